// Stand-in for Mekanism's AttributeUpgradeable: the block that a block becomes at the next tier.
package mekanism.common.block.attribute;

import java.util.function.Supplier;

import mekanism.api.tier.BaseTier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class AttributeUpgradeable implements Attribute {
    private final Supplier<? extends Block> upgradeBlock;

    public AttributeUpgradeable(Supplier<? extends Block> upgradeBlock) {
        this.upgradeBlock = upgradeBlock;
    }

    public BlockState upgradeResult(BlockState current, BaseTier tier) {
        return upgradeBlock.get().defaultBlockState();
    }
}
