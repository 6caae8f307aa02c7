// Stand-in for RoboBinding's view binder: inflates a layout, binds its bind: attributes to a PM and keeps the views up to date.
package org.robobinding.binder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robobinding.ViewBinder;
import org.robobinding.itempresentationmodel.ItemPresentationModel;
import org.robobinding.viewattribute.event.EventViewAttribute;
import org.robobinding.viewattribute.property.MultiTypePropertyViewAttribute;
import org.robobinding.viewattribute.property.PropertyViewAttribute;
import org.robobinding.widget.adapterview.ItemClickEvent;
import org.robobinding.widget.view.ClickEvent;
import org.robobinding.widget.view.TouchEvent;

public class BindingViewBinder implements ViewBinder {
    static final String NS = "http://robobinding.org/android";
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    /** Bindings per PM; views are held weakly so a PM does not keep old screens alive. Main thread only. */
    private static final Map<Object, List<Binding>> BINDINGS = new WeakHashMap<Object, List<Binding>>();

    private final Context context;
    private final BinderFactory factory;

    BindingViewBinder(Context context, BinderFactory factory) {
        this.context = context;
        this.factory = factory;
    }

    /** Called by PresentationModelAspect after pm.set&lt;Name&gt;(..) returned; runs on the main thread. */
    public static void propertyChanged(final Object pm, final String name) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> propertyChanged(pm, name));
            return;
        }
        List<Binding> bindings = BINDINGS.get(pm);
        if (bindings == null || name.isEmpty()) {
            return;
        }
        bindings.removeIf(b -> b.view.get() == null);
        String property = decapitalize(name);
        for (Binding b : new ArrayList<Binding>(bindings)) {
            if (b.property.equals(property)) {
                b.refresh(pm);
            }
        }
    }

    public View inflateAndBind(int layoutId, Object presentationModel) {
        return inflate(layoutId, presentationModel, null);
    }

    private View inflate(int layoutId, Object pm, ViewGroup parent) {
        final List<View> views = new ArrayList<View>();
        final List<Map<String, String>> attributes = new ArrayList<Map<String, String>>();
        final LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            public View onCreateView(View parentView, String name, Context ctx, AttributeSet attrs) {
                Map<String, String> bind = new LinkedHashMap<String, String>();
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                    String value = attrs.getAttributeValue(NS, attrs.getAttributeName(i));
                    if (value != null) {
                        bind.put(attrs.getAttributeName(i), value);
                    }
                }
                if (bind.isEmpty()) {
                    return null;
                }
                View view = createView(inflater, ctx, name, attrs);
                views.add(view);
                attributes.add(bind);
                return view;
            }

            public View onCreateView(String name, Context ctx, AttributeSet attrs) {
                return onCreateView(null, name, ctx, attrs);
            }
        });
        View root = inflater.inflate(layoutId, parent, false);
        for (int i = 0; i < views.size(); i++) {
            bindView(views.get(i), attributes.get(i), pm);
        }
        return root;
    }

    private static View createView(LayoutInflater inflater, Context ctx, String name, AttributeSet attrs) {
        try {
            if (name.indexOf('.') >= 0) {
                return inflater.createView(ctx, name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(ctx, name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
            throw new ClassNotFoundException(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no view class " + name, e);
        }
    }

    private void bindView(View view, Map<String, String> bind, Object pm) {
        for (Map.Entry<String, String> e : bind.entrySet()) {
            String attribute = e.getKey();
            String value = e.getValue().trim();
            try {
                if (value.startsWith("{") || value.startsWith("${")) {
                    bindProperty(view, attribute, value, pm, bind.get("itemLayout"));
                } else if (!attribute.equals("itemLayout")) {
                    bindEvent(view, attribute, value, pm);
                }
            } catch (RuntimeException ex) {
                throw new IllegalStateException("bind:" + attribute + "=\"" + value + "\" on " + view.getClass().getName()
                        + " with " + pm.getClass().getName() + ": " + ex, ex);
            }
        }
    }

    private void bindProperty(View view, String attribute, String value, final Object pm, String itemLayout) {
        boolean twoWay = value.startsWith("$");
        final String property = value.substring(twoWay ? 2 : 1, value.length() - 1).trim();
        Method getter = method(pm.getClass(), "get" + capitalize(property), 0);
        if (getter == null) {
            getter = method(pm.getClass(), "is" + capitalize(property), 0);
        }
        if (getter == null) {
            throw new IllegalStateException("no getter for property " + property);
        }
        Object target;
        // Only itemLayout is read alongside source here, while RoboBinding also reads more
        // attributes for adapter views, such as a drop-down layout and item mappings.
        if (attribute.equals("source")) {
            RowAdapter adapter = new RowAdapter(
                    getter.getAnnotation(org.robobinding.annotation.ItemPresentationModel.class).value(), layoutId(itemLayout));
            @SuppressWarnings({"unchecked", "rawtypes"})
            AdapterView<BaseAdapter> adapterView = (AdapterView) view;
            adapterView.setAdapter(adapter);
            target = adapter;
        } else {
            Class<?> attributeClass = factory.find(view.getClass(), attribute);
            target = attributeClass == null ? attribute : newInstance(attributeClass);
            if (target instanceof MultiTypePropertyViewAttribute) {
                @SuppressWarnings("unchecked")
                MultiTypePropertyViewAttribute<View> multi = (MultiTypePropertyViewAttribute<View>) target;
                target = multi.create(view, boxed(getter.getReturnType()));
            }
        }
        Binding binding = new Binding(view, property, getter, target);
        binding.refresh(pm);
        List<Binding> bindings = BINDINGS.get(pm);
        if (bindings == null) {
            bindings = new ArrayList<Binding>();
            BINDINGS.put(pm, bindings);
        }
        bindings.add(binding);
        if (twoWay) {
            final Method setter = method(pm.getClass(), "set" + capitalize(property), 1);
            // Two-way binding works only for bind:text here, while RoboBinding also offers it for
            // other attributes, such as checked on a CompoundButton.
            if (!attribute.equals("text") || setter == null) {
                throw new IllegalStateException("two-way binding needs bind:text and a setter");
            }
            ((TextView) view).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    call(setter, pm, s.toString());
                }
            });
        }
    }

    private void bindEvent(View view, String attribute, String methodName, final Object pm) {
        Method m = method(pm.getClass(), methodName, 1);
        final Method handler = m != null ? m : method(pm.getClass(), methodName, 0);
        if (handler == null) {
            throw new IllegalStateException("no method " + methodName);
        }
        final EventViewAttribute.Command command = event -> handler.getParameterTypes().length == 0
                ? call(handler, pm) : call(handler, pm, event);
        // Without a mapping class, only onClick, onLongClick, onTouch and onItemClick are known
        // here, while RoboBinding binds further view events.
        Class<?> attributeClass = factory.find(view.getClass(), attribute);
        if (attributeClass != null) {
            @SuppressWarnings("unchecked")
            EventViewAttribute<View> eventAttribute = (EventViewAttribute<View>) newInstance(attributeClass);
            eventAttribute.bind(view, command);
        } else if (attribute.equals("onClick")) {
            view.setOnClickListener(v -> command.invoke(new ClickEvent(v)));
        } else if (attribute.equals("onLongClick")) {
            view.setOnLongClickListener(v -> {
                command.invoke(new ClickEvent(v));
                return true;
            });
        } else if (attribute.equals("onTouch")) {
            view.setOnTouchListener((v, e) -> Boolean.TRUE.equals(command.invoke(new TouchEvent(e))));
        } else if (attribute.equals("onItemClick")) {
            ((AdapterView<?>) view).setOnItemClickListener(
                    (parent, row, position, id) -> command.invoke(new ItemClickEvent(row, position)));
        } else {
            throw new IllegalStateException("unknown event attribute");
        }
    }

    /**
     * Only the attributes listed here are set when no mapping class matches, and any other throws,
     * while RoboBinding's stock mappings cover more attributes on more widgets.
     */
    @SuppressWarnings("unchecked")
    private static void setStock(View view, String attribute, Object value) {
        if (attribute.equals("text")) {
            CharSequence text = value == null ? "" : value instanceof CharSequence ? (CharSequence) value : String.valueOf(value);
            if (!TextUtils.equals(((TextView) view).getText(), text)) {
                ((TextView) view).setText(text);
            }
        } else if (attribute.equals("hint")) {
            ((TextView) view).setHint(value == null ? null : String.valueOf(value));
        } else if (attribute.equals("textColor")) {
            ((TextView) view).setTextColor((Integer) value);
        } else if (attribute.equals("visibility")) {
            view.setVisibility(value instanceof Boolean ? ((Boolean) value ? View.VISIBLE : View.GONE) : (Integer) value);
        } else if (attribute.equals("enabled")) {
            view.setEnabled((Boolean) value);
        } else if (attribute.equals("background")) {
            if (value instanceof Drawable) {
                view.setBackground((Drawable) value);
            } else {
                view.setBackgroundResource((Integer) value);
            }
        } else if (attribute.equals("backgroundColor")) {
            view.setBackgroundColor((Integer) value);
        } else if (attribute.equals("checked")) {
            ((CompoundButton) view).setChecked((Boolean) value);
        } else if (attribute.equals("rating")) {
            ((RatingBar) view).setRating(((Number) value).floatValue());
        } else if (attribute.equals("numStars")) {
            ((RatingBar) view).setNumStars((Integer) value);
        } else {
            throw new IllegalStateException("unknown attribute " + attribute + " on " + view.getClass().getName());
        }
    }

    private int layoutId(String reference) {
        if (reference == null) {
            throw new IllegalStateException("bind:source needs bind:itemLayout=\"@layout/...\"");
        }
        String name = reference.substring(1);
        return TextUtils.isDigitsOnly(name) ? Integer.parseInt(name)
                : context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    private static Method method(Class<?> c, String name, int parameterCount) {
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == parameterCount) {
                m.setAccessible(true);
                return m;
            }
        }
        return null;
    }

    static Object call(Method m, Object target, Object... args) {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> c) {
        try {
            java.lang.reflect.Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + c.getName(), e);
        }
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        return type == int.class ? Integer.class : type == boolean.class ? Boolean.class : type == float.class ? Float.class
                : type == long.class ? Long.class : type == double.class ? Double.class : type;
    }

    private static String capitalize(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** java.beans rule: "Nick_name" -> "nick_name", "URL" stays "URL". */
    private static String decapitalize(String s) {
        if (s.length() > 1 && Character.isUpperCase(s.charAt(0)) && Character.isUpperCase(s.charAt(1))) {
            return s;
        }
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static void refreshAll(Object pm) {
        List<Binding> bindings = BINDINGS.get(pm);
        if (bindings != null) {
            for (Binding b : new ArrayList<Binding>(bindings)) {
                b.refresh(pm);
            }
        }
    }

    private static final class Binding {
        final WeakReference<View> view;
        final String property;
        final Method getter;
        /** A PropertyViewAttribute, a RowAdapter, or the name of a stock attribute. */
        final Object target;

        Binding(View view, String property, Method getter, Object target) {
            this.view = new WeakReference<View>(view);
            this.property = property;
            this.getter = getter;
            this.target = target;
        }

        @SuppressWarnings("unchecked")
        void refresh(Object pm) {
            View v = view.get();
            if (v == null) {
                return;
            }
            Object value = call(getter, pm);
            if (target instanceof RowAdapter) {
                ((RowAdapter) target).setData(value);
            } else if (target instanceof PropertyViewAttribute) {
                ((PropertyViewAttribute<View, Object>) target).updateView(v, value);
            } else {
                setStock(v, (String) target, value);
            }
        }
    }

    /** Rows of bind:source: one item PM per row view, updated with updateData(position, item) on (re)use. */
    private final class RowAdapter extends BaseAdapter {
        private final Class<?> itemPMClass;
        private final int itemLayout;
        private final Map<View, ItemPresentationModel<Object>> rows = new WeakHashMap<View, ItemPresentationModel<Object>>();
        private List<?> items = Collections.emptyList();

        RowAdapter(Class<?> itemPMClass, int itemLayout) {
            this.itemPMClass = itemPMClass;
            this.itemLayout = itemLayout;
        }

        /** Copies the list, so in-place changes show after the next setter call, never half-way. */
        void setData(Object data) {
            items = data == null ? Collections.emptyList() : new ArrayList<Object>((Collection<?>) data);
            notifyDataSetChanged();
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemPresentationModel<Object> itemPM = convertView == null ? null : rows.get(convertView);
            if (itemPM == null) {
                itemPM = (ItemPresentationModel<Object>) newInstance(itemPMClass);
                itemPM.updateData(position, items.get(position));
                convertView = inflate(itemLayout, itemPM, parent);
                rows.put(convertView, itemPM);
            } else {
                itemPM.updateData(position, items.get(position));
                refreshAll(itemPM);
            }
            return convertView;
        }
    }
}
