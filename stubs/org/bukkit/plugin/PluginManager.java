// Stand-in for Paper's server API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Hands each event to every @EventHandler method whose parameter it fits. */
public class PluginManager {
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) handlers.put(m, listener);
        }
    }

    public void callEvent(Object event) {
        handlers.forEach((m, listener) -> {
            if (!m.getParameterTypes()[0].isInstance(event)) return;
            try {
                m.invoke(listener, event);
            } catch (ReflectiveOperationException e) {
                // A handler's exception is rethrown to the caller, where Bukkit logs it and goes
                // on to the next handler.
                throw new IllegalStateException(e);
            }
        });
    }
}
