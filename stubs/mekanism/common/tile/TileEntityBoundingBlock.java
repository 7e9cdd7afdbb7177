// Stand-in for Mekanism's TileEntityBoundingBlock: a part of a multiblock machine, pointing at its main block.
package mekanism.common.tile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityBoundingBlock extends BlockEntity {
    private final BlockPos mainPos;

    public TileEntityBoundingBlock(BlockPos pos, BlockState state, BlockPos mainPos) {
        super(pos, state);
        this.mainPos = mainPos;
    }

    public BlockPos getMainPos() {
        return mainPos;
    }
}
