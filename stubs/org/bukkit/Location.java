// Stand-in for Paper's server API.
package org.bukkit;

/** Where a player stands, named by that player. */
public record Location(String who) {}
