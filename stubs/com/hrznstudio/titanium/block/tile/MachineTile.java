// Stand-in for Titanium's MachineTile: a machine with four augment slots and the augment types it allows.
package com.hrznstudio.titanium.block.tile;

import com.buuz135.industrial.item.addon.AddonItem;
import com.hrznstudio.titanium.component.inventory.SidedInventoryComponent;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class MachineTile<T extends MachineTile<T>> extends BlockEntity {
    private final SidedInventoryComponent<T> augmentInventory = new SidedInventoryComponent<>(4);
    private final Set<String> augmentTypes;

    public MachineTile(BlockPos pos, BlockState state, String... augmentTypes) {
        super(pos, state);
        this.augmentTypes = Set.of(augmentTypes);
    }

    public SidedInventoryComponent<T> getAugmentInventory() {
        return augmentInventory;
    }

    /** Takes an augment of a type the machine allows, when it holds none of that type yet. */
    public boolean canAcceptAugment(ItemStack augment) {
        if (!(augment.getItem() instanceof AddonItem addon) || !augmentTypes.contains(addon.getType())) return false;
        for (int i = 0; i < augmentInventory.getSlots(); i++) {
            if (augmentInventory.getStackInSlot(i).getItem() instanceof AddonItem installed && installed.getType().equals(addon.getType())) return false;
        }
        return true;
    }
}
