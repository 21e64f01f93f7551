// Stand-in for Paper's server API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final Player player;
    private final Inventory view;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Player player, Inventory view, int slot) {
        this.player = player;
        this.view = view;
        this.slot = slot;
    }

    public Player getWhoClicked() { return player; }
    /**
     * Gives the open inventory itself, not Bukkit's InventoryView with top and bottom halves.
     */
    public Inventory getView() { return view; }
    public int getRawSlot() { return slot; }
    public ItemStack getCurrentItem() { return view.getItem(slot); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
