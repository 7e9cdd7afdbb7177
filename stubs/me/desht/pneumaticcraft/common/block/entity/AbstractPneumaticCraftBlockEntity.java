// Stand-in for PneumaticCraft's machine block entity: four upgrade slots, whose counts it reads again when told they changed.
package me.desht.pneumaticcraft.common.block.entity;

import java.util.HashMap;
import java.util.Map;

import me.desht.pneumaticcraft.api.upgrade.PNCUpgrade;
import me.desht.pneumaticcraft.common.upgrades.IUpgradeHolder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public class AbstractPneumaticCraftBlockEntity extends BlockEntity implements IUpgradeHolder {
    private final ItemStackHandler upgradeHandler = new ItemStackHandler(4);
    private final Map<PNCUpgrade, Integer> upgradeCache = new HashMap<>();

    public AbstractPneumaticCraftBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public IItemHandler getUpgradeHandler() {
        return upgradeHandler;
    }

    @Override
    public void onUpgradesChanged() {
        upgradeCache.clear();
        for (int i = 0; i < upgradeHandler.getSlots(); i++) {
            ItemStack stack = upgradeHandler.getStackInSlot(i);
            if (!stack.isEmpty()) upgradeCache.merge(PNCUpgrade.from(stack), stack.getCount(), Integer::sum);
        }
    }

    /** The upgrades of that kind the machine works with, as counted at the last change. */
    public int getUpgrades(PNCUpgrade upgrade) {
        return upgradeCache.getOrDefault(upgrade, 0);
    }
}
