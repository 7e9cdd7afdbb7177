// Stand-in for Mekanism Extras' ExtraAttributeUpgradeable: the block that a block becomes at the next advanced tier.
package com.jerry.mekextras.common.block.attribute;

import com.jerry.mekextras.api.tier.AdvancedTier;

import java.util.function.Supplier;

import mekanism.common.block.attribute.Attribute;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ExtraAttributeUpgradeable implements Attribute {
    private final Supplier<? extends Block> upgradeBlock;

    public ExtraAttributeUpgradeable(Supplier<? extends Block> upgradeBlock) {
        this.upgradeBlock = upgradeBlock;
    }

    public BlockState upgradeResult(BlockState current, AdvancedTier tier) {
        return upgradeBlock.get().defaultBlockState();
    }
}
