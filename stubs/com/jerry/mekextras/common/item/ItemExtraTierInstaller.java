// Stand-in for Mekanism Extras' ItemExtraTierInstaller: used on a machine of its from-tier, turns it into the to-tier one.
package com.jerry.mekextras.common.item;

import com.jerry.mekextras.api.tier.AdvancedTier;
import com.jerry.mekextras.common.block.attribute.ExtraAttribute;
import com.jerry.mekextras.common.block.attribute.ExtraAttributeUpgradeable;

import mekanism.common.block.attribute.Attribute;
import mekanism.common.item.ItemTierInstaller;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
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
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        ExtraAttributeUpgradeable upgradeable = Attribute.get(state.getBlockHolder(), ExtraAttributeUpgradeable.class);
        boolean fits = upgradeable != null && ExtraAttribute.getAdvancedTier(state.getBlockHolder()) == fromTier;
        return ItemTierInstaller.install(context, fits ? upgradeable.upgradeResult(state, toTier) : null);
    }
}
