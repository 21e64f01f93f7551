// Stand-in for Paper's server API.
package org.bukkit.potion;

public enum PotionEffectType {
    FIRE_RESISTANCE, SPEED, WATER_BREATHING;

    /**
     * An unknown name throws here; Bukkit returns null.
     */
    public static PotionEffectType getByName(String name) { return valueOf(name); }
}
