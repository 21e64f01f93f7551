/*
 * Boots the plugin in order: config first, then the managers in dependency order, then the command
 * and listener wiring, and finally the repeating tasks.
 */
package com.jalvivex.corefall;

import org.bukkit.plugin.java.JavaPlugin;

public class CorefallPlugin extends JavaPlugin {

    public CoreManager coreManager;
    public AbilityManager abilityManager;
    public GUIManager guiManager;

    @Override
    public void onEnable() {
        // The default config must be on disk before CoreManager's constructor reads the cores
        // section.
        saveDefaultConfig();

        coreManager = new CoreManager(this);
        abilityManager = new AbilityManager(this, coreManager);
        guiManager = new GUIManager(this, coreManager, abilityManager);

        getCommand("corefall").setExecutor(new CorefallCommand(this, coreManager, abilityManager, guiManager));
        getServer().getPluginManager().registerEvents(new EventListeners(this, coreManager, abilityManager, guiManager), this);

        abilityManager.startPassiveTask();
        abilityManager.startActionBarCooldownTask();
        abilityManager.startAnimatedLoreTask();
        coreManager.startUpgradeCheckTask();
    }
}
