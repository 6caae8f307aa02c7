// Stand-in for RoboBinding's RadioGroupBinding: maps the event "onCheckedChange" (CheckedChangeEvent) on RadioGroup.
package org.robobinding.widget.radiogroup;

import android.widget.RadioGroup;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.viewattribute.ViewBinding;
import org.robobinding.viewattribute.event.EventViewAttribute;

public class RadioGroupBinding implements ViewBinding<RadioGroup> {
    public void mapBindingAttributes(BindingAttributeMappings<RadioGroup> mappings) {
        mappings.mapEvent(OnCheckedChangeAttribute.class, "onCheckedChange");
    }

    public static class OnCheckedChangeAttribute implements EventViewAttribute<RadioGroup> {
        public void bind(RadioGroup view, final Command command) {
            // Replaces any earlier OnCheckedChangeListener, unlike RoboBinding, which adds to a
            // shared RadioGroupListeners.
            view.setOnCheckedChangeListener((group, checkedId) -> command.invoke(new CheckedChangeEvent(checkedId)));
        }
    }
}
