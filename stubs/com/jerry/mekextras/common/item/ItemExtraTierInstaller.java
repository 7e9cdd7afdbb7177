// Stand-in for Mekanism Extras' ItemExtraTierInstaller: used on a machine of its from-tier, turns it into the to-tier one.
package com.jerry.mekextras.common.item;

import com.jerry.mekextras.api.tier.AdvancedTier;
import com.jerry.mekextras.common.block.attribute.ExtraAttribute;
import com.jerry.mekextras.common.block.attribute.ExtraAttributeUpgradeable;

import mekanism.common.block.attribute.Attribute;
import mekanism.common.tile.interfaces.ITierUpgradable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ItemExtraTierInstaller extends Item {
    private final AdvancedTier fromTier;
    private final AdvancedTier toTier;

    public ItemExtraTierInstaller(AdvancedTier fromTier, AdvancedTier toTier) {
        this.fromTier = fromTier;
        this.toTier = toTier;
    }

    public AdvancedTier getFromTier() {
        return fromTier;
    }

    public AdvancedTier getToTier() {
        return toTier;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        ExtraAttributeUpgradeable upgradeable = Attribute.get(state.getBlockHolder(), ExtraAttributeUpgradeable.class);
        if (!(level.getBlockEntity(pos) instanceof ITierUpgradable) || upgradeable == null
                || ExtraAttribute.getAdvancedTier(state.getBlockHolder()) != fromTier) {
            return InteractionResult.PASS;
        }
        level.setBlock(pos, upgradeable.upgradeResult(state, toTier), 3);
        if (!context.getPlayer().isCreative()) context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
