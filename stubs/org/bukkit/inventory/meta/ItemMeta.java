// Stand-in for Paper's server API.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Server;

/** An item's name and lore. */
public class ItemMeta {
    private Component name;
    private List<Component> lore = List.of();

    public Component displayName() { return name; }
    public void displayName(Component name) { this.name = name; }
    public void lore(List<Component> lore) { this.lore = lore; }
    public void setDisplayName(String name) { displayName(Component.text(name)); }
    public void setLore(List<String> lore) { lore(lore.stream().<Component>map(Component::text).toList()); }

    @Override
    public String toString() {
        return "\"" + Server.text(name) + "\"" + (lore.isEmpty() ? "" : " lore " + lore.stream().map(Server::text).toList());
    }
}
