// Stand-in for Minecraft's Level: block states and block entities by position; sounds and updates do nothing.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private static final BlockState AIR = new Block().defaultBlockState();

    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> states;
    private final Map<BlockPos, BlockEntity> blockEntities;

    /** Host side: an empty server level. */
    public Level() {
        this.isClientSide = false;
        this.states = new HashMap<>();
        this.blockEntities = new HashMap<>();
    }

    /** The client's view of a server level: the same blocks. */
    protected Level(Level server) {
        this.isClientSide = true;
        this.states = server.states;
        this.blockEntities = server.blockEntities;
    }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, AIR);
    }

    /**
     * Flags are ignored and the block entity stays, taking the new state; Minecraft's setBlock
     * removes a block entity that the new block lacks and gives false when the state is unchanged.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        states.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null) be.setBlockState(state);
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }
}
