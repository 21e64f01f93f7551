// Stand-in for Paper's server API.
package org.bukkit.inventory;

/** A player's inventory: the main hand is its first slot. */
public class PlayerInventory extends Inventory {
    public PlayerInventory() { super("inventory", 36); }

    /**
     * Always slot 0 here; Paper uses the selected hotbar slot.
     */
    public ItemStack getItemInMainHand() { return getItem(0); }
    public ItemStack[] getArmorContents() { return new ItemStack[4]; }
}
