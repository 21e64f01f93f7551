// Stand-in for Paper's server API.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** The server: players, commands, events and ticks, and a console whose lines act as players. */
public class Server {
    public final List<String> log = new ArrayList<>();
    public final Map<String, Command> commands = new HashMap<>();
    public final World world = new World(this);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    /** Each timer task with its next tick and its period. */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long now;

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        JavaPlugin.load(server, new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.run(line.trim().split(" +"));
            } catch (RuntimeException e) {
                System.out.println("? " + line + ": " + e.getMessage());
            }
        }
    }

    private void run(String[] w) {
        if (w[0].equals("join")) { join(w[1]); return; }
        if (w[0].equals("tick")) { tick(Integer.parseInt(w[1])); return; }
        Player p = player(w[0]);
        switch (w[1]) {
            case "use" -> use(p);
            case "click" -> click(p, Integer.parseInt(w[2]));
            case "give" -> p.getInventory().addItem(new ItemStack(Material.valueOf(w[2])));
            case "kill" -> kill(p, player(w[2]));
            case "look" -> p.look();
            default -> {
                if (!w[1].startsWith("/")) throw new IllegalArgumentException("unknown line");
                command(p, String.join(" ", Arrays.copyOfRange(w, 1, w.length)));
            }
        }
    }

    public Player player(String name) {
        Player p = players.get(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    public Player join(String name) {
        Player p = new Player(this, name);
        players.put(name, p);
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    /** A typed command: PlayerCommandPreprocessEvent first, then the declared command unless cancelled. */
    public void command(Player p, String message) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, message);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        String[] words = message.substring(1).split(" ");
        Command command = commands.get(words[0]);
        if (command == null) p.sendMessage("Unknown command.");
        else command.execute(p, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Fires one event with the main-hand item and no action or hand; the game can fire it once per
     * hand.
     */
    public void use(Player p) {
        pluginManager.callEvent(new PlayerInteractEvent(p, p.getInventory().getItemInMainHand()));
    }

    /** A click on a slot of the open view; unless cancelled, its item goes into the player's inventory. */
    public void click(Player p, int slot) {
        Inventory view = p.view;
        if (view == null) throw new IllegalStateException("no view open");
        InventoryClickEvent event = new InventoryClickEvent(p, view, slot);
        ItemStack item = view.getItem(slot);
        pluginManager.callEvent(event);
        if (event.isCancelled() || item == null) return;
        // In the game a plain click lifts the item onto the cursor; here it moves straight into
        // the player's inventory.
        view.setItem(slot, null);
        p.getInventory().addItem(item);
    }

    public void kill(Player killer, Player victim) {
        // The killer is set outright and only PlayerDeathEvent fires, with no damage or health
        // change; in the game the killer comes from the last player damage.
        victim.killer = killer;
        pluginManager.callEvent(new PlayerDeathEvent(victim));
    }

    /** N ticks: each runs the tasks that are due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            now++;
            for (Map.Entry<Runnable, long[]> task : List.copyOf(tasks.entrySet())) {
                long[] at = task.getValue();
                if (at[0] > now) continue;
                at[0] += at[1];
                task.getKey().run();
            }
        }
    }

    public void schedule(Runnable run, long delay, long period) {
        tasks.put(run, new long[] {now + Math.max(1, delay), period});
    }

    public Collection<Player> getOnlinePlayers() { return players.values(); }
    public PluginManager getPluginManager() { return pluginManager; }

    /** What the plugin sends a player, one line, colour codes left out. */
    public void say(String who, String what) {
        String line = who + ": " + what.replaceAll("§.", "");
        log.add(line);
        System.out.println(line);
    }

    /** A component as text, with its decorations and its parts' click commands. */
    public static String text(Component c) {
        StringBuilder s = new StringBuilder(PlainTextComponentSerializer.plainText().serialize(c));
        for (TextDecoration d : TextDecoration.values()) if (c.hasDecoration(d)) s.append(" (").append(d).append(")");
        for (Component k : c.children()) if (k.clickEvent() != null) s.append(" [click: ").append(k.clickEvent().value()).append("]");
        return s.toString();
    }
}
