/*
 * Forwards server events to the managers. Joins assign a core, deaths drop a shard and reward the
 * killer, using a rod runs its ability, inventory clicks go to the GUI, and the upgrade-menu
 * command is handled before normal command dispatch.
 */
package com.jalvivex.corefall;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

public class EventListeners implements Listener {

    private final CorefallPlugin plugin;

    public EventListeners(CorefallPlugin p, CoreManager cm, AbilityManager am, GUIManager gm) {
        plugin = p;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        plugin.coreManager.assignCore(e.getPlayer());
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        plugin.coreManager.dropShard(e.getEntity(), e.getEntity().getKiller());
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        ItemStack in = e.getItem();
        // Any interaction while holding a rod triggers the ability, whichever button or action
        // caused it.
        if (in != null && plugin.abilityManager.isCoreRod(in)) {
            plugin.abilityManager.activate(e.getPlayer());
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // GUIManager's own handler is reached only through this forwarding, since onEnable
        // registers only this listener.
        plugin.guiManager.onInventoryClick(e);
    }

    // Intercept command to open upgrade GUI (for clickable message)
    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
        if (e.getMessage().startsWith("/corefall openupgrade")) {
            // Cancelling stops the command from reaching CorefallCommand, so the menu opens only
            // once.
            e.setCancelled(true);
            plugin.guiManager.openUpgradeMenu(e.getPlayer());
        }
    }
}
