/*
 * Shared harness for the tests. Its static block loads the mod once, with the four integrated mods
 * and a temporary config folder, and keeps what was written to standard error during the load in
 * LOAD_LOG. Each instance makes a fresh level and player and installs them in the Minecraft
 * singleton, so events posted afterwards act on the newest host. Helpers place machines, set the
 * held item, post right-click and render events, and read back the action bar and the drawn mesh.
 */
package com.cysaza.omni_upgrades;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import mekanism.api.Upgrade;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** The host's part in tests: the mod started once through the loader, and a fresh world and player for each test. */
class TestHost {
    static final Path CONFIG_DIR;
    static final String LOAD_LOG;
    static final Block MACHINE_BLOCK = new Block();

    static {
        // Standard error is swapped for a buffer during the load and restored in finally, so it
        // comes back even when loading fails.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try {
            CONFIG_DIR = Files.createTempDirectory("omni-config");
            System.setErr(new PrintStream(log, true));
            ModLoader.load(CONFIG_DIR, "mekanism", "mekanism_extras", "pneumaticcraft", "industrialforegoing");
        } catch (Exception e) {
            // A failure here fails initialisation of this class, so every test that uses TestHost
            // fails with it.
            throw new ExceptionInInitializerError(e);
        } finally {
            System.setErr(err);
        }
        LOAD_LOG = log.toString();
    }

    final Level level = new Level();
    final LocalPlayer player = new LocalPlayer(level);

    /**
     * Setting the singleton's player and level replaces those of any earlier host. The hit result
     * is reset so nothing is targeted until frame sets one.
     */
    TestHost() {
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().level = new ClientLevel(level);
        Minecraft.getInstance().hitResult = null;
    }

    static <T extends Item> T register(String id, T item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), item);
    }

    <T extends BlockEntity> T place(T blockEntity) {
        // Flag 3 asks for both a block update and a client update.
        level.setBlock(blockEntity.getBlockPos(), blockEntity.getBlockState(), 3);
        level.setBlockEntity(blockEntity);
        return blockEntity;
    }

    /**
     * The second coordinate is z, and every machine sits at y 64.
     */
    TileEntityMekanism mekanism(int x, int z, Upgrade... supported) {
        return place(new TileEntityMekanism(new BlockPos(x, 64, z), MACHINE_BLOCK.defaultBlockState(), supported));
    }

    void hold(Item item, int count) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
    }

    PlayerInteractEvent.RightClickBlock rightClick(BlockPos pos, boolean shift) {
        // The shift state stays on the player after the event, so later frames and clicks see it.
        player.setShiftKeyDown(shift);
        // Returns the posted event so tests can check whether it was cancelled.
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, null));
    }

    String actionBar() {
        return player.getActionBar() == null ? null : player.getActionBar().getString();
    }

    /** Looks at a block (or at air, for null) and renders a frame; returns the mesh drawn, or null. */
    MeshData frame(BlockPos lookingAt) {
        // The hit is at the block's centre, on its top face.
        Minecraft.getInstance().hitResult = lookingAt == null ? null : new BlockHitResult(Vec3.atCenterOf(lookingAt), Direction.UP, lookingAt, false);
        Camera camera = new Camera();
        camera.setPosition(new Vec3(0, 66, -3));
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, new PoseStack(), camera));
        return BufferUploader.takeLastDrawn();
    }

    /** Outline boxes in a mesh: 12 edges of 24 vertices each. */
    static int boxes(MeshData mesh) {
        // Uses integer division, and a null mesh counts as no boxes: 864 positions give 3 boxes.
        return mesh == null ? 0 : mesh.positions().size() / 288;
    }
}
