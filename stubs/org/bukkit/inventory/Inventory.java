// Stand-in for Paper's server API.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.StringJoiner;

import org.bukkit.Material;

/** Slots of items under a title; one item a slot. */
public class Inventory {
    private final String title;
    private final ItemStack[] items;

    public Inventory(String title, int size) {
        this.title = title;
        items = new ItemStack[size];
    }

    public String getTitle() { return title; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    /**
     * No stacking; items without a free slot are lost, where Bukkit returns leftovers.
     */
    public void addItem(ItemStack... added) {
        for (ItemStack item : added) {
            int free = Arrays.asList(items).indexOf(null);
            if (free >= 0) items[free] = item;
        }
    }

    public boolean contains(Material material) {
        return Arrays.stream(items).anyMatch(item -> item != null && item.getType() == material);
    }

    /**
     * Matches by type alone; Bukkit compares meta too.
     */
    public void removeItem(ItemStack... removed) {
        for (ItemStack gone : removed) {
            for (int slot = 0; slot < items.length; slot++) {
                if (items[slot] != null && items[slot].getType() == gone.getType()) {
                    items[slot] = null;
                    break;
                }
            }
        }
    }

    @Override
    public String toString() {
        StringJoiner all = new StringJoiner(", ", "[", "]");
        for (int slot = 0; slot < items.length; slot++) if (items[slot] != null) all.add(slot + ": " + items[slot]);
        return all.toString();
    }
}
