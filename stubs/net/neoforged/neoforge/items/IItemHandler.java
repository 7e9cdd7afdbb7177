// Stand-in for NeoForge's IItemHandler: an inventory of slots.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Puts what fits of the stack into the slot and returns the rest; with simulate, changes nothing. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);
}
