// Stand-in for Paper's server API.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    private final Server server;

    public World(Server server) { this.server = server; }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        // Only logged; volume and pitch are ignored.
        server.say(at.who(), "sound " + sound);
    }

    public void dropItemNaturally(Location at, ItemStack item) {
        // Only logs the drop and returns nothing, where Bukkit spawns an Item entity and returns
        // it.
        server.say(at.who(), "dropped " + item);
    }
}
