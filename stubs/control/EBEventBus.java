// Stand-in for control.EBEventBus: delivers posted events on the main thread to @Subcriber methods by type and tag.
package control;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import control.annotation.Subcriber;

public class EBEventBus {
    private final List<Object> subscribers = new ArrayList<Object>();

    public static EBEventBus createEventBus(boolean flag) {
        return new EBEventBus();
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        post(event, "");
    }

    /** Delivers at once when called on the main thread, else queues the delivery on the main looper. */
    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(event, tag);
            }
        });
    }

    private void deliver(Object event, String tag) {
        List<Object> copy;
        synchronized (this) {
            copy = new ArrayList<Object>(subscribers);
        }
        for (Object s : copy) {
            Set<String> called = new HashSet<String>();
            for (Class<?> c = s.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subcriber a = m.getAnnotation(Subcriber.class);
                    Class<?>[] p = m.getParameterTypes();
                    if (a == null || p.length != 1 || !a.tag().equals(tag) || !p[0].isInstance(event)
                            || !called.add(m.getName() + "(" + p[0].getName() + ")")) {
                        continue;
                    }
                    m.setAccessible(true);
                    try {
                        m.invoke(s, event); // virtual call: a subclass override runs even without the annotation
                    } catch (InvocationTargetException ex) {
                        Throwable cause = ex.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    } catch (IllegalAccessException ex) {
                        throw new RuntimeException(ex);
                    }
                }
            }
        }
    }
}
