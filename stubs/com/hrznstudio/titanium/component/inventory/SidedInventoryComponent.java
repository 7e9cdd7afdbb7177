// Stand-in for Titanium's SidedInventoryComponent: a machine's inventory of slots.
package com.hrznstudio.titanium.component.inventory;

import net.neoforged.neoforge.items.ItemStackHandler;

public class SidedInventoryComponent<T> extends ItemStackHandler {
    public SidedInventoryComponent(int size) {
        super(size);
    }
}
