// Stand-in for Mekanism's MekanismBlocks: the bounding block.
package mekanism.common.registries;

import mekanism.common.block.BlockBounding;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;

public class MekanismBlocks {
    public static final Holder<Block> BOUNDING_BLOCK = new BlockBounding().builtInRegistryHolder();
}
