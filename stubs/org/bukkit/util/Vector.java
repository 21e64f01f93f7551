// Stand-in for Paper's server API.
package org.bukkit.util;

public record Vector(double x, double y, double z) {
    /**
     * Returns a new vector and leaves this one unchanged; Bukkit's changes this one.
     */
    public Vector setY(double y) { return new Vector(x, y, z); }
    public Vector multiply(double m) { return new Vector(x * m, y * m, z * m); }
}
