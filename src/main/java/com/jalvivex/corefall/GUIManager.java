/*
 * Builds two nine-slot chest menus and handles clicks in them, telling the menus apart only by
 * their exact titles. Slot 8 of the core menu opens the upgrade menu, whose middle slot confirms
 * an upgrade. A confirmed upgrade checks the tier cap and materials through CoreManager, takes one
 * of each material from the player and raises the tier by one.
 */
package com.jalvivex.corefall;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIManager implements Listener {

    private final CorefallPlugin plugin;
    private final CoreManager coreManager;
    private final AbilityManager abilityManager;

    public GUIManager(CorefallPlugin plugin, CoreManager cm, AbilityManager am) {
        this.plugin = plugin;
        this.coreManager = cm;
        this.abilityManager = am;
    }

    /** Open the main core menu GUI for a player */
    public void openCoreMenu(Player p) {
        Inventory inv = Bukkit.createInventory(null, 9, "Your Mythic Core");
        inv.setItem(4, createCoreDisplayItem(p));
        // Slot 8 is the button that onInventoryClick watches for in this menu.
        inv.setItem(8, createUpgradeButton(p));
        p.openInventory(inv);
    }

    /** Open the upgrade GUI (shows required items) */
    public void openUpgradeMenu(Player p) {
        Inventory inv = Bukkit.createInventory(null, 9, "Core Upgrade");
        // These three items only show what is needed; clicking slot 4 is what confirms the
        // upgrade.
        inv.setItem(3, new ItemStack(Material.NETHER_STAR));
        inv.setItem(4, new ItemStack(Material.ECHO_SHARD));
        inv.setItem(5, new ItemStack(Material.PRISMARINE_SHARD));
        p.openInventory(inv);
    }

    /** Create the core display item */
    private ItemStack createCoreDisplayItem(Player p) {
        ItemStack item = new ItemStack(Material.NETHER_STAR);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§bYour Mythic Core");
        meta.setLore(Arrays.asList("§7Displays your current core info", "§8(More features coming soon)"));
        item.setItemMeta(meta);
        return item;
    }

    /** Create the upgrade button */
    private ItemStack createUpgradeButton(Player p) {
        ItemStack item = new ItemStack(Material.ANVIL);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§6Upgrade Core Tier");
        meta.setLore(Arrays.asList("§eClick to upgrade your core tier", "§7(if eligible)"));
        item.setItemMeta(meta);
        return item;
    }

    /** Handle GUI click events (for upgrade confirmation) */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // The titles checked here must match the strings passed to createInventory exactly, or
        // clicks go unhandled.
        if (e.getView().getTitle().equals("Core Upgrade")) {
            // Cancelling every click keeps players from taking the display items.
            e.setCancelled(true);
            // Raw slot 4 is the middle of the top inventory; clicks in the player's own inventory
            // have raw slots of 9 and above.
            if (e.getRawSlot() == 4 && e.getCurrentItem() != null) {
                Player p = (Player) e.getWhoClicked();
                // The tier cap is checked before the materials, so a tier III player keeps them.
                if (coreManager.getTier(p) >= 3) {
                    p.sendMessage(ChatColor.RED + "Your core is already at Tier III!");
                } else if (coreManager.hasUpgradeMaterials(p)) {
                    // Consume required materials
                    p.getInventory().removeItem(new ItemStack(Material.NETHER_STAR));
                    p.getInventory().removeItem(new ItemStack(Material.ECHO_SHARD));
                    p.getInventory().removeItem(new ItemStack(Material.PRISMARINE_SHARD));
                    // Raises the tier by exactly one, capped at 3.
                    coreManager.forceUpgrade(p);
                    p.sendMessage(ChatColor.GREEN + "Your core tier has been upgraded!");
                } else {
                    p.sendMessage(ChatColor.RED + "You don't have the required materials!");
                }
                // The menu closes after any confirm attempt, whether it succeeded or not.
                p.closeInventory();
            }
        } else if (e.getView().getTitle().equals("Your Mythic Core")) {
            e.setCancelled(true);
            // The click is cancelled first, so the anvil stays in place when the upgrade menu
            // replaces this one.
            if (e.getRawSlot() == 8) openUpgradeMenu((Player) e.getWhoClicked());
        }
    }
}
