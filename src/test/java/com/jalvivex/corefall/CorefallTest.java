/*
 * Drives the Corefall plugin through an in-process Server and checks its replies by the lines in
 * server.log, one line per chat message, sound, drop, view change or look. Before each test the
 * plugin is loaded into a fresh temporary plugins folder, and then Alice joins. Alice's core name
 * is read back from coreManager, and expected strings are built from it. Helpers type /corefall
 * commands as Alice, give items and read the last log line. Many assertions index server.log by
 * position, and they rely on the join message being entry 0.
 */
package com.jalvivex.corefall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job, driven through the stand-in server as its console does. */
class CorefallTest {
    /**
     * JUnit gives each test a new empty folder, so an edited config never carries over between
     * tests.
     */
    @TempDir File plugins;
    Server server = new Server();
    CorefallPlugin plugin;
    Player alice;
    String core;

    @BeforeEach
    void start() throws Exception {
        // load reads plugin.yml, builds the main class named there and calls onEnable; the cast
        // holds only if that class is CorefallPlugin.
        plugin = (CorefallPlugin) JavaPlugin.load(server, plugins);
        alice = server.join("Alice");
        core = plugin.coreManager.getCore(alice);
    }

    /**
     * On an empty log get(-1) would throw; after start the join message is already entry 0.
     */
    String last() { return server.log.get(server.log.size() - 1); }
    /**
     * look writes its line through the same log, so last() returns exactly that line.
     */
    String look(Player p) { p.look(); return last(); }
    void type(String... commands) { for (String c : commands) server.command(alice, "/corefall " + c); }
    /**
     * addItem fills the first free slot; slot 0 already holds the core, so these items land in
     * slot 1 and up.
     */
    void give(Player p, Material... materials) { for (Material m : materials) p.getInventory().addItem(new ItemStack(m)); }
    void giveMaterials() { give(alice, Material.NETHER_STAR, Material.ECHO_SHARD, Material.PRISMARINE_SHARD); }

    @Test
    void enableReadsTheEditedConfigOnTheNextStart() throws Exception {
        // Overwrites the config that the first load left in Corefall/; the new Server builds a
        // fresh plugin that reads it, so Stone, the only core listed, is the one Bob receives.
        Files.writeString(new File(plugins, "Corefall/config.yml").toPath(), "cores:\n  Stone:\n    icon: ANVIL\n");
        Server again = new Server();
        JavaPlugin.load(again, plugins);
        again.join("Bob");
        assertEquals(List.of("Bob: chat You received Core Stone (Tier I)"), again.log);
    }

    @Test
    void joinGivesOneCoreWithItsItemAndGiveChangesNothingAfter() {
        // Exactly one line so far: the join gave one core and sent one message.
        assertEquals(List.of("Alice: chat You received Core " + core + " (Tier I)"), server.log);
        String icon = plugin.getConfig().getString("cores." + core + ".icon");
        String held = look(alice);
        // The core item is in slot 0, with the configured icon as its material and a single Ready
        // lore line.
        assertTrue(held.contains("[0: " + icon + " \"" + core + " Core Ability\" lore [✅ Ready!]]"));
        type("give");
        // give with a core already held leaves the look line unchanged, so no second item was
        // added.
        assertEquals(held, look(alice));
        assertEquals(1, plugin.coreManager.getTier(alice));
    }

    @Test
    void usageAndUnknownSubcommand() {
        // "/corefall " splits to the label alone, with no arguments, and gets the usage line;
        // "foo" is unknown; subList(1, 3) skips the join line.
        type("", "foo");
        assertEquals(List.of("Alice: chat Usage: /corefall <give|upgrade|tier|shard|menu|openupgrade>",
                "Alice: chat Unknown subcommand."), server.log.subList(1, 3));
    }

    @Test
    void upgradeStopsAtTierThree() {
        type("upgrade", "upgrade", "upgrade", "tier");
        // Entries 1 to 3 answer the three upgrades from tier 1: 2, 3 and 3 again, so the third is
        // capped.
        assertEquals("Alice: chat Force upgraded to Tier 3", server.log.get(3));
        assertEquals("Alice: chat Tier: 3", last());
    }

    @Test
    void shardIsDroppedWhereThePlayerStands() {
        type("shard");
        // The drop is logged under Alice because the location passed to dropItemNaturally names
        // her.
        assertEquals("Alice: dropped PRISMARINE_SHARD \"" + core + " Shard (Tier 1)\"", last());
    }

    @Test
    void killsDropAShardAndRaiseTheKillerOneTierAtEachThreshold() {
        Player bob = server.join("Bob");
        int[] tiers = new int[4];
        for (int kill = 0; kill < 4; kill++) {
            server.kill(bob, alice);
            tiers[kill] = plugin.coreManager.getTier(bob);
        }
        // The tier rises after Bob's second and fourth kill and holds after the third.
        assertEquals("[1, 2, 2, 3]", java.util.Arrays.toString(tiers));
        assertTrue(server.log.containsAll(List.of("Alice: dropped PRISMARINE_SHARD \"" + core + " Shard (Tier 1)\"",
                "Bob: chat Core is now Tier II", "Bob: chat Core is now Tier III - drawback removed")));
    }

    @Test
    void abilityLaunchesOnceThenIsOnCooldownAndOtherItemsDoNothing() {
        server.use(alice);
        assertEquals(1.2, alice.getVelocity().y());
        // Entries 1 to 3 come in this order: sound, then particles, then chat.
        assertEquals(List.of("Alice: sound ENTITY_PLAYER_LEVELUP", "Alice: particles 80 HAPPY_VILLAGER",
                "Alice: chat " + core + " ability activated!"), server.log.subList(1, 4));
        // Velocity is zeroed so the second use can show that no second launch happens.
        alice.setVelocity(new Vector(0, 0, 0));
        server.use(alice);
        assertTrue(last().startsWith("Alice: action bar On cooldown: "));
        assertEquals(0, alice.getVelocity().y());
        // A plain nether star without meta in the main hand must log nothing at all.
        alice.getInventory().setItem(0, new ItemStack(Material.NETHER_STAR));
        int before = server.log.size();
        server.use(alice);
        assertEquals(before, server.log.size());
    }

    @Test
    void passiveEffectEveryHundredTicks() {
        String[] passive = plugin.getConfig().getString("cores." + core + ".passive").split(":");
        assertTrue(look(alice).contains("effects []"));
        server.tick(100);
        // The passive value reads "TYPE:level"; the expected amplifier is the level minus one, so
        // level 2 gives amplifier 1, with duration 100.
        assertTrue(look(alice).contains("[PotionEffect[type=" + passive[0] + ", duration=100, amplifier=" + (Integer.parseInt(passive[1]) - 1)));
    }

    @Test
    void actionBarShowsReadyThenTheCooldown() {
        server.tick(20);
        assertEquals("Alice: action bar ✅ Ability Ready", last());
        server.use(alice);
        server.tick(20);
        // The remaining seconds vary, hence \d+s.
        assertTrue(last().matches("Alice: action bar ⏳ Cooldown: \\d+s"));
    }

    @Test
    void heldCoreItemLoreShowsTheCooldownBoldThenItalic() {
        server.use(alice);
        server.tick(10);
        // After 10 ticks the lore line is bold, and after 20 it is italic.
        assertTrue(look(alice).matches(".*lore \\[⏳ Cooldown: \\d+s \\(bold\\)].*"));
        server.tick(10);
        assertTrue(look(alice).matches(".*lore \\[⏳ Cooldown: \\d+s \\(italic\\)].*"));
    }

    @Test
    void upgradeNoticeOnlyForAPlayerWithAllThreeMaterials() {
        // Bob lacks the prismarine shard, so he must get no notice.
        give(server.join("Bob"), Material.NETHER_STAR, Material.ECHO_SHARD);
        giveMaterials();
        server.tick(100);
        assertTrue(server.log.contains("Alice: chat You can upgrade your Core! [Click here] [click: /corefall openupgrade]"));
        assertFalse(server.log.stream().anyMatch(l -> l.startsWith("Bob: chat You can")));
    }

    @Test
    void upgradeViewNeedsTheMaterialsThenTakesThemAndRaisesTheTier() {
        type("openupgrade");
        // The upgrade view shows the three required materials in slots 3, 4 and 5.
        assertEquals(List.of("Alice: view Core Upgrade [3: NETHER_STAR, 4: ECHO_SHARD, 5: PRISMARINE_SHARD]"), server.log.subList(1, 2));
        server.click(alice, 4);
        // Without materials the click replies and closes the view, in log entries 2 and 3.
        assertEquals(List.of("Alice: chat You don't have the required materials!", "Alice: view closed"), server.log.subList(2, 4));
        giveMaterials();
        type("openupgrade");
        server.click(alice, 4);
        assertEquals(2, plugin.coreManager.getTier(alice));
        // The regex allows a single item, slot 0, so the materials were taken; "view none" means
        // the view closed.
        assertTrue(look(alice).matches("Alice: inventory \\[0: [^,]*]; .*view none"));
        giveMaterials();
        // "upgrade" lifts the tier from 2 to 3 before the view is reopened.
        type("upgrade", "openupgrade");
        server.click(alice, 4);
        assertTrue(alice.getInventory().contains(Material.ECHO_SHARD));
    }

    @Test
    void coreMenuItemsStayAndItsButtonOpensTheUpgradeView() {
        type("menu");
        server.click(alice, 4);
        // Server.click would move an uncancelled item into the inventory, so the nether star
        // staying out shows that the menu click was cancelled.
        assertFalse(alice.getInventory().contains(Material.NETHER_STAR));
        server.click(alice, 8);
        // Slot 8 is the menu's button, and clicking it replaces the menu with the upgrade view.
        assertEquals("Core Upgrade", alice.view.getTitle());
    }
}
