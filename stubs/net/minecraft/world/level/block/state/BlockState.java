// Stand-in for Minecraft's BlockState: a block (no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public Holder<Block> getBlockHolder() {
        return block.builtInRegistryHolder();
    }

    public boolean is(Holder<Block> block) {
        return block.value() == this.block;
    }
}
