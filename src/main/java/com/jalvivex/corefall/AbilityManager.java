/*
 * Drives each player's core ability. A repeating task reapplies the core's configured passive
 * potion effect, and activate runs the ability behind a per-player cooldown. Two more repeating
 * tasks show that cooldown on the action bar and in the lore of the rod held in the main hand.
 * Cooldown state lives in the cooldowns map, which only activate writes and getRemainingCooldown
 * reads; the core and tier come from CoreManager. Each start method is meant to be called once,
 * since every call schedules another timer.
 */
package com.jalvivex.corefall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class AbilityManager {

    private final CorefallPlugin plugin;
    private final CoreManager coreManager;
    /**
     * Last activation time in epoch milliseconds per player UUID, kept only in memory; a missing
     * entry reads as 0, so a player who never used the ability counts as ready.
     */
    Map<UUID, Long> cooldowns = new HashMap<>();

    public AbilityManager(CorefallPlugin p, CoreManager cm) {
        plugin = p; coreManager = cm;
    }

    public void startPassiveTask() {
        new BukkitRunnable() {
            public void run() {
                for (Player p : plugin.getServer().getOnlinePlayers()) {
                    String core = coreManager.getCore(p);
                    if (core == null) continue;
                    int tier = coreManager.getTier(p);
                    // The passive is read as NAME:level, so SPEED:2 becomes effect SPEED with
                    // amplifier 1, because potion amplifiers count from zero.
                    String pass = plugin.getConfig().getString("cores." + core + ".passive");
                    if (pass != null) {
                        String[] parts = pass.split(":");
                        PotionEffectType type = PotionEffectType.getByName(parts[0]);
                        int lvl = Integer.parseInt(parts[1]);
                        // The duration of 100 ticks equals the timer period below, so the effect
                        // is renewed just as it would run out; the flags make it ambient with no
                        // particles.
                        p.addPotionEffect(new PotionEffect(type, 100, lvl - 1, true, false));
                    }
                    if (tier < 3 && tier > 0) {
                        // drawback for tiers below III; currently has no effect
                        p.getEquipment().getArmorContents();
                    }
                }
            }
        }.runTaskTimer(plugin, 0, 100);
    }

    public void activate(Player p) {
        String core = coreManager.getCore(p);
        if (core == null) return;

        // The cooldown is in seconds and defaults to 10 when the core sets none.
        int cdSec = plugin.getConfig().getInt("cores." + core + ".abilityCooldown", 10);
        long last = cooldowns.getOrDefault(p.getUniqueId(), 0L);
        // Integer division floors the elapsed seconds: with a 10 s cooldown and 9.5 s since last
        // use, elapsed is 9 and the player is told 1s remains.
        long elapsed = (System.currentTimeMillis() - last) / 1000;

        if (elapsed < cdSec) {
            p.sendActionBar(Component.text("On cooldown: " + (cdSec - elapsed) + "s").color(NamedTextColor.RED));
            return;
        }

        // The timestamp is recorded before the effects run, so any further call within the
        // cooldown is refused.
        cooldowns.put(p.getUniqueId(), System.currentTimeMillis());

        // Ability effect: sound, particles and an upward launch
        p.getWorld().playSound(p.getLocation(), org.bukkit.Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
        p.spawnParticle(org.bukkit.Particle.HAPPY_VILLAGER, p.getLocation(), 80, 1, 1, 1);
        // Y is set to 1.0 and then the whole vector is scaled, so the lift becomes 1.2 and any
        // horizontal speed also grows by 20 percent.
        p.setVelocity(p.getVelocity().setY(1.0).multiply(1.2));
        p.sendMessage(core + " ability activated!");
    }

    /**
     * Uses the same arithmetic as activate, clamped at zero so that callers can treat 0 as ready;
     * players without a core always get 0.
     */
    public long getRemainingCooldown(Player p) {
        String core = coreManager.getCore(p);
        if (core == null) return 0L;
        int cdSec = plugin.getConfig().getInt("cores." + core + ".abilityCooldown", 10);
        long last = cooldowns.getOrDefault(p.getUniqueId(), 0L);
        long elapsed = (System.currentTimeMillis() - last) / 1000;
        return Math.max(0L, cdSec - elapsed);
    }

    public boolean isCoreRod(ItemStack stack) {
        if (stack == null || !stack.hasItemMeta()) return false;
        Component name = stack.getItemMeta().displayName();
        if (name == null) return false;
        // Matches when the display name's string form contains Core Ability, the suffix
        // giveCoreRod puts in each rod's name; any item named that way counts as a rod.
        return name.toString().contains("Core Ability");
    }

    /**
     * Runs every 20 ticks (one second), and only for players holding a rod in the main hand, so
     * its text replaces the cooldown message from activate within a second.
     */
    public void startActionBarCooldownTask() {
        new BukkitRunnable() {
            public void run() {
                for (Player p : plugin.getServer().getOnlinePlayers()) {
                    if (!isCoreRod(p.getInventory().getItemInMainHand())) continue;
                    long rem = getRemainingCooldown(p);
                    if (rem > 0) {
                        p.sendActionBar(Component.text("⏳ Cooldown: " + rem + "s").color(NamedTextColor.RED));
                    } else {
                        p.sendActionBar(Component.text("✅ Ability Ready").color(NamedTextColor.GREEN));
                    }
                }
            }
        }.runTaskTimer(plugin, 0, 20);
    }

    public void startAnimatedLoreTask() {
        new BukkitRunnable() {
            // Flipped once per run, so the line alternates between bold and italic every 10 ticks.
            boolean bold = false;
            public void run() {
                bold = !bold;
                for (Player p : plugin.getServer().getOnlinePlayers()) {
                    ItemStack held = p.getInventory().getItemInMainHand();
                    if (!isCoreRod(held)) continue;
                    ItemMeta m = held.getItemMeta();
                    List<Component> lore = new ArrayList<>();
                    long rem = getRemainingCooldown(p);
                    Component line;
                    if (rem > 0) {
                        line = Component.text("⏳ Cooldown: " + rem + "s")
                                .decorate(bold ? TextDecoration.BOLD : TextDecoration.ITALIC)
                                .color(NamedTextColor.YELLOW);
                    } else {
                        line = Component.text("✅ Ready!")
                                .decorate(bold ? TextDecoration.BOLD : TextDecoration.ITALIC)
                                .color(NamedTextColor.GREEN);
                    }
                    lore.add(line);
                    // The lore is replaced by this single line, dropping any other lore, and the
                    // meta must be set back on the stack for the change to show.
                    m.lore(lore);
                    held.setItemMeta(m);
                }
            }
        }.runTaskTimer(plugin, 0, 10);
    }
}
