/*
 * Holds each player's core name, tier and XP in memory maps keyed by UUID. The first time
 * assignCore sees a player, it picks a random core from the config's cores section. Kills feed XP
 * through dropShard into addXP, which lets checkUpgrade step the tier by threshold, while
 * forceUpgrade raises the tier directly for commands and the upgrade menu. A timer offers the
 * upgrade menu to players carrying all three upgrade materials.
 */
package com.jalvivex.corefall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class CoreManager {

    private final CorefallPlugin plugin;
    private final List<String> coreTypes;
    private final Map<UUID, String> playerCore = new HashMap<>();
    private final Map<UUID, Integer> playerTier = new HashMap<>();
    private final Map<UUID, Integer> playerXP = new HashMap<>();

    public CoreManager(CorefallPlugin plugin) {
        this.plugin = plugin;
        // Core names are the top-level keys under cores, read once here, so the section must exist
        // and be non-empty before assignCore can pick one.
        coreTypes = new ArrayList<>(plugin.getConfig().getConfigurationSection("cores").getKeys(false));
    }

    public void assignCore(Player p) {
        // A player keeps their first core for as long as these maps hold it, so later joins or
        // give commands do nothing.
        if (playerCore.containsKey(p.getUniqueId())) return;
        String core = coreTypes.get(new Random().nextInt(coreTypes.size()));
        playerCore.put(p.getUniqueId(), core);
        playerTier.put(p.getUniqueId(), 1);
        giveCoreRod(p, core);
        p.sendMessage("You received Core " + core + " (Tier I)");
    }

    private void giveCoreRod(Player p, String core) {
        // The icon string must be the exact name of a Material constant, because valueOf throws
        // otherwise.
        ItemStack rod = new ItemStack(Material.valueOf(plugin.getConfig().getString("cores." + core + ".icon")));
        ItemMeta m = rod.getItemMeta();
        m.displayName(Component.text(core + " Core Ability"));
        m.lore(List.of(Component.text("✅ Ready!")));
        rod.setItemMeta(m);
        p.getInventory().addItem(rod);
    }

    public String getCore(Player p) { return playerCore.get(p.getUniqueId()); }
    /**
     * Players without an entry read as tier 1.
     */
    public int getTier(Player p)   { return playerTier.getOrDefault(p.getUniqueId(), 1); }

    /**
     * XP accumulates and is never reset when the tier rises, so the thresholds act as running
     * totals.
     */
    public void addXP(Player p, int amount) {
        playerXP.put(p.getUniqueId(), playerXP.getOrDefault(p.getUniqueId(), 0) + amount);
        checkUpgrade(p);
    }

    private void checkUpgrade(Player p) {
        int tier = getTier(p);
        int xp = playerXP.getOrDefault(p.getUniqueId(), 0);
        ConfigurationSection up = plugin.getConfig().getConfigurationSection("upgrade");
        // The tier rises by one step per call: with tier2XP 100 and tier3XP 300, a tier 1 player
        // reaching 350 becomes tier 2 now and tier 3 on the next addXP.
        if (tier == 1 && xp >= up.getInt("tier2XP")) {
            playerTier.put(p.getUniqueId(), 2);
            p.sendMessage("Core is now Tier II");
        } else if (tier == 2 && xp >= up.getInt("tier3XP")) {
            playerTier.put(p.getUniqueId(), 3);
            p.sendMessage("Core is now Tier III - drawback removed");
        }
    }

    public void forceUpgrade(Player p) {
        // Capped at 3, so calling it again at tier III only repeats the message.
        int t = Math.min(3, getTier(p) + 1);
        playerTier.put(p.getUniqueId(), t);
        p.sendMessage("Force upgraded to Tier " + t);
    }

    public void dropShard(Player dead, Player killer) {
        String core = getCore(dead);
        int t = getTier(dead);
        ItemStack shard = new ItemStack(Material.PRISMARINE_SHARD);
        ItemMeta m = shard.getItemMeta();
        m.displayName(Component.text(core + " Shard (Tier " + t + ")"));
        shard.setItemMeta(m);
        dead.getWorld().dropItemNaturally(dead.getLocation(), shard);
        // A null killer, as for deaths not caused by a player or for the shard command, drops the
        // shard without awarding XP.
        if (killer != null) addXP(killer, plugin.getConfig().getInt("upgrade.killXP"));
    }

    public boolean hasUpgradeMaterials(Player p) {
        // Each check needs at least one of that material anywhere in the inventory.
        return p.getInventory().contains(Material.NETHER_STAR)
                && p.getInventory().contains(Material.ECHO_SHARD)
                && p.getInventory().contains(Material.PRISMARINE_SHARD);
    }

    /** Periodically check if player is eligible to upgrade and send message with clickable text */
    public void startUpgradeCheckTask() {
        // Every 100 ticks, each qualifying player gets the message again until the materials are
        // gone; clicking it sends the command that EventListeners intercepts.
        new BukkitRunnable() {
            public void run() {
                for (Player p : plugin.getServer().getOnlinePlayers()) {
                    if (hasUpgradeMaterials(p)) {
                        Component msg = Component.text("You can upgrade your Core! ")
                                .append(Component.text("[Click here]")
                                        .color(NamedTextColor.AQUA)
                                        .clickEvent(net.kyori.adventure.text.event.ClickEvent.runCommand("/corefall openupgrade"))
                                        .hoverEvent(net.kyori.adventure.text.event.HoverEvent.showText(Component.text("Open the Core Upgrader"))));
                        p.sendMessage(msg);
                    }
                }
            }
        }.runTaskTimer(plugin, 0, 100); // every 5 seconds
    }
}
