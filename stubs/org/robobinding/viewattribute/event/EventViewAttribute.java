// Stand-in for RoboBinding's event attributes: sets a listener on a view that runs the bound PM method.
package org.robobinding.viewattribute.event;

public interface EventViewAttribute<V> {
    void bind(V view, Command command);

    interface Command {
        /** Calls the PM method with the event (or with no argument) and returns its result. */
        Object invoke(Object event);
    }
}
