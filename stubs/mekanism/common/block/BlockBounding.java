// Stand-in for Mekanism's BlockBounding: the block of a multiblock machine's other parts.
package mekanism.common.block;

import mekanism.common.tile.TileEntityBoundingBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class BlockBounding extends Block {
    public static BlockPos getMainBlockPos(Level level, BlockPos thisPos) {
        return level.getBlockEntity(thisPos) instanceof TileEntityBoundingBlock bounding ? bounding.getMainPos() : null;
    }
}
