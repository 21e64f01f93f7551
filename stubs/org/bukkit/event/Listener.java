// Stand-in for Paper's server API.
package org.bukkit.event;

public interface Listener {}
