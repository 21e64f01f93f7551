// Stand-in for Paper's server API.
package org.bukkit.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final UUID id = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private Vector velocity = new Vector(0, 0, 0);
    /** Set by the server: who killed this player last, and the view open for this player. */
    public Player killer;
    public Inventory view;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public UUID getUniqueId() { return id; }
    public PlayerInventory getInventory() { return inventory; }
    /**
     * Hands back the inventory itself; in Bukkit equipment is a separate EntityEquipment.
     */
    public PlayerInventory getEquipment() { return inventory; }
    /**
     * Carries only the player's name, with no world or coordinates.
     */
    public Location getLocation() { return new Location(name); }
    public World getWorld() { return server.world; }
    public Vector getVelocity() { return velocity; }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }
    public Player getKiller() { return killer; }
    public void addPotionEffect(PotionEffect effect) { effects.put(effect.type(), effect); }

    public void sendMessage(String message) { server.say(name, "chat " + message); }
    public void sendMessage(Component message) { sendMessage(Server.text(message)); }
    public void sendActionBar(Component message) { server.say(name, "action bar " + Server.text(message)); }

    /**
     * Location and offsets are ignored; only count and type are logged.
     */
    public void spawnParticle(Particle particle, Location at, int count, double dx, double dy, double dz) {
        server.say(name, "particles " + count + " " + particle);
    }

    public void openInventory(Inventory inv) {
        view = inv;
        server.say(name, "view " + inv.getTitle() + " " + inv);
    }

    public void closeInventory() {
        view = null;
        server.say(name, "view closed");
    }

    /** The console's look: what this player holds and is. */
    public void look() {
        server.say(name, "inventory " + inventory + "; effects " + effects.values() + "; velocity " + velocity
                + "; view " + (view == null ? "none" : view.getTitle()));
    }
}
