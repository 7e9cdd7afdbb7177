// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;

    private final BlockState defaultState = new BlockState(this);
    /**
     * A direct holder, unlike Minecraft's registry reference holder.
     */
    private final Holder<Block> holder = Holder.direct(this);

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public Holder<Block> builtInRegistryHolder() {
        return holder;
    }
}
