/*
 * Handles /corefall by passing its first argument, case-insensitively, to the matching CoreManager
 * or GUIManager call through the plugin's public fields.
 */
package com.jalvivex.corefall;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CorefallCommand implements CommandExecutor {

    private final CorefallPlugin plugin;

    public CorefallCommand(CorefallPlugin plugin, CoreManager cm, AbilityManager am, GUIManager gm) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Senders other than players are ignored, and returning true in every case keeps the
        // server from printing its own usage text.
        if (!(sender instanceof Player p)) return true;
        if (args.length == 0) {
            p.sendMessage("Usage: /corefall <give|upgrade|tier|shard|menu|openupgrade>");
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "give" -> plugin.coreManager.assignCore(p);
            case "upgrade" -> plugin.coreManager.forceUpgrade(p);
            case "tier" -> p.sendMessage("Tier: " + plugin.coreManager.getTier(p));
            // Drops the sender's own shard with no killer, so no XP is awarded.
            case "shard" -> plugin.coreManager.dropShard(p, null);
            case "menu" -> plugin.guiManager.openCoreMenu(p);
            case "openupgrade" -> plugin.guiManager.openUpgradeMenu(p);
            default -> p.sendMessage("Unknown subcommand.");
        }
        return true;
    }
}
