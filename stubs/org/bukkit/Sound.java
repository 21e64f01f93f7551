// Stand-in for Paper's server API.
package org.bukkit;

public enum Sound { ENTITY_PLAYER_LEVELUP }
