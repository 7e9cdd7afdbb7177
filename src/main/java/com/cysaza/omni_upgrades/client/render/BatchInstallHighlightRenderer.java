/*
 * Draws client-side outlines around machines that the held upgrade item could be installed into.
 * After particles each frame, it picks a compat layer from the main hand, falling back to the off
 * hand, and resolves the targeted block to its main position. It rebuilds a shared static box
 * cache only when that target, the sneak state or a 250 ms timer changes. Without sneaking the
 * cache holds at most the targeted machine; while sneaking it floods through connected machines.
 * The cached boxes are then emitted as thick translucent edge bars in one quad batch.
 */
package com.cysaza.omni_upgrades.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.cysaza.omni_upgrades.OmniUpgrades;
import com.cysaza.omni_upgrades.compat.CompatManager;
import com.cysaza.omni_upgrades.compat.IUpgradeCompat;
import com.cysaza.omni_upgrades.event.BatchInstallInteractionHandler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = OmniUpgrades.MODID, value = Dist.CLIENT)
public class BatchInstallHighlightRenderer {

    /**
     * One highlighted cuboid in world coordinates: x, y, z is the minimum corner and w, h, d are
     * sizes in blocks.
     */
    private static class RenderBox {
        final float x, y, z, w, h, d;
        final BlockPos centerPos;

        RenderBox(BlockPos basePos, float w, float h, float d) {
            this.x = basePos.getX();
            this.y = basePos.getY();
            this.z = basePos.getZ();
            this.w = w; this.h = h; this.d = d;
            // centerPos is only used for distance culling; for the 1×1×1 boxes built in
            // updateCache, h / 2 truncates to 0, so it equals basePos.
            this.centerPos = basePos.above((int) (h / 2.0f));
        }
    }

    // 缓存相关变量
    private static BlockPos cachedSeedPos = null;
    /**
     * Boxes built for cachedSeedPos; the list is cleared and refilled in place, while
     * lastCacheTime and wasShiftDown record when and in which mode it was filled.
     */
    private static final List<RenderBox> cachedBoxes = new ArrayList<>();
    private static long lastCacheTime = 0;
    private static boolean wasShiftDown = false;

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires at several stages; drawing only at AFTER_PARTICLES gives one pass per
        // frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;
        if (player == null || level == null) return;

        ItemStack heldItem = player.getItemInHand(InteractionHand.MAIN_HAND);
        IUpgradeCompat compat = CompatManager.getCompatFor(heldItem);

        // 左手兼容性检测
        if (compat == null) {
            // The off hand is checked only when the main-hand item has no compat layer, so a
            // recognised main-hand item always wins.
            heldItem = player.getItemInHand(InteractionHand.OFF_HAND);
            compat = CompatManager.getCompatFor(heldItem);

            if (compat == null) {
                // Clearing also nulls the seed, so the next frame with a valid target always
                // rebuilds instead of drawing a stale list.
                clearCache();
                return;
            }
        }

        HitResult hit = mc.hitResult;
        if (hit == null || hit.getType() != HitResult.Type.BLOCK) {
            clearCache();
            return;
        }

        BlockHitResult blockHit = (BlockHitResult) hit;
        BlockPos hitPos = blockHit.getBlockPos();

        // 智能解析触发位置
        hitPos = compat.resolveMainPos(level, hitPos);

        boolean isShiftDown = player.isShiftKeyDown();
        long currentTime = Util.getMillis();
        // Rebuild when the seed moves, sneaking toggles, or more than 250 ms have passed; staring
        // at one machine therefore recomputes about four times a second, which picks up changes in
        // the world.
        if (cachedSeedPos == null || !cachedSeedPos.equals(hitPos) || isShiftDown != wasShiftDown || currentTime - lastCacheTime > 250) {
            cachedSeedPos = hitPos;
            wasShiftDown = isShiftDown;
            lastCacheTime = currentTime;
            updateCache(level, hitPos, heldItem, isShiftDown, compat);
        }

        if (cachedBoxes.isEmpty()) return;

        PoseStack poseStack = event.getPoseStack();
        Camera camera = event.getCamera();
        Vec3 camPos = camera.getPosition();

        poseStack.pushPose();
        // Vertices are written in world coordinates, so shifting the pose by minus the camera
        // position makes them camera-relative.
        poseStack.translate(-camPos.x, -camPos.y, -camPos.z);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth test off lets outlines show through blocks in front; depth writes off keep them
        // from hiding later geometry. Both are restored after the draw.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        Tesselator tesselator = Tesselator.getInstance();
        BufferBuilder buffer = tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        Matrix4f pose = poseStack.last().pose();

        // 颜色参数
        int[] rgb = compat.getColor(heldItem);
        int r = rgb[0];
        int g = rgb[1];
        int b = rgb[2];
        // Alpha 200 out of 255 leaves the bars slightly translucent with blending on.
        int a = 200;

        // inflate pushes the outline 0.04 outside the block and thick is the bar width; for a
        // block at x = 10 the outline spans 9.96 to 11.04.
        float inflate = 0.04f;
        float thick = 0.05f;

        for (RenderBox box : cachedBoxes) {
            // Boxes more than 64 blocks from the camera are skipped this frame but stay cached.
            if (box.centerPos.closerToCenterThan(camPos, 64)) {
                drawBoxOutline(buffer, pose, box.x, box.y, box.z, box.w, box.h, box.d, inflate, thick, r, g, b, a);
            }
        }

        // All visible boxes share one buffer and go to the GPU in a single draw call.
        BufferUploader.drawWithShader(buffer.buildOrThrow());

        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        poseStack.popPose();
    }

    private static void clearCache() {
        cachedBoxes.clear();
        cachedSeedPos = null;
    }

    /**
     * Refills cachedBoxes from startPos; isBatch is the sneak state, where false tests only
     * startPos and true runs a breadth-first search.
     */
    private static void updateCache(Level level, BlockPos startPos, ItemStack testItem, boolean isBatch, IUpgradeCompat compat) {
        cachedBoxes.clear();
        Set<BlockPos> validBases = new LinkedHashSet<>();

        // 单点模式
        if (!isBatch) {
            if (compat.canMachineAcceptUpgrade(level, startPos, testItem)) {
                validBases.add(startPos);
            }
        }
        // 批量模式
        else {
            Queue<BlockPos> queue = new ArrayDeque<>(128);
            // visitedParts holds raw positions already queued, while validBases holds resolved
            // main positions; the LinkedHashSet drops a base reached through several parts and
            // keeps discovery order.
            Set<BlockPos> visitedParts = new HashSet<>();
            queue.add(startPos);
            visitedParts.add(startPos);
            int maxRadius = 16;
            int maxTargets = 1000;

            // The search ends when the queue empties or 1000 bases have been accepted.
            while (!queue.isEmpty() && validBases.size() < maxTargets) {
                BlockPos currentPart = queue.poll();

                // 智能解析主方块
                BlockPos currentBase = compat.resolveMainPos(level, currentPart);

                // Only positions whose main block is a machine spread to their neighbours, so the
                // flood follows connected machines; a machine that rejects the upgrade still
                // passes the search on.
                if (compat.isMachine(level, currentBase)) {
                    if (compat.canMachineAcceptUpgrade(level, currentBase, testItem)) {
                        validBases.add(currentBase);
                    }

                    for (BlockPos neighbor : BatchInstallInteractionHandler.neighbors(currentPart)) {
                        // Distance is checked before visitedParts.add, so out-of-range positions
                        // are never marked; from seed (0,0,0), (10,6,1) at distance 17 is never
                        // queued.
                        if (startPos.distManhattan(neighbor) <= maxRadius && visitedParts.add(neighbor)) {
                            queue.add(neighbor);
                        }
                    }
                }
            }
        }

        for (BlockPos basePos : validBases) {
            // Every base gets a single-block box, whatever the machine's real size.
            cachedBoxes.add(new RenderBox(basePos, 1f, 1f, 1f));
        }
    }

    /**
     * Outlines the inflated box with 12 bars, 4 around the bottom, 4 around the top and 4
     * vertical, each a cuboid t thick across and full length along its edge.
     */
    private static void drawBoxOutline(BufferBuilder buffer, Matrix4f pose, float x, float y, float z, float w, float h, float d, float inf, float t, int r, int g, int b, int a) {
        float minX = x - inf; float minY = y - inf; float minZ = z - inf;
        float maxX = x + w + inf; float maxY = y + h + inf; float maxZ = z + d + inf;
        // 底面
        drawEdge(buffer, pose, minX, minY, minZ, maxX, minY + t, minZ + t, r, g, b, a);
        drawEdge(buffer, pose, minX, minY, maxZ - t, maxX, minY + t, maxZ, r, g, b, a);
        drawEdge(buffer, pose, minX, minY, minZ, minX + t, minY + t, maxZ, r, g, b, a);
        drawEdge(buffer, pose, maxX - t, minY, minZ, maxX, minY + t, maxZ, r, g, b, a);
        // 顶面
        drawEdge(buffer, pose, minX, maxY - t, minZ, maxX, maxY, minZ + t, r, g, b, a);
        drawEdge(buffer, pose, minX, maxY - t, maxZ - t, maxX, maxY, maxZ, r, g, b, a);
        drawEdge(buffer, pose, minX, maxY - t, minZ, minX + t, maxY, maxZ, r, g, b, a);
        drawEdge(buffer, pose, maxX - t, maxY - t, minZ, maxX, maxY, maxZ, r, g, b, a);
        // 垂直
        drawEdge(buffer, pose, minX, minY, minZ, minX + t, maxY, minZ + t, r, g, b, a);
        drawEdge(buffer, pose, maxX - t, minY, minZ, maxX, maxY, minZ + t, r, g, b, a);
        drawEdge(buffer, pose, minX, minY, maxZ - t, minX + t, maxY, maxZ, r, g, b, a);
        drawEdge(buffer, pose, maxX - t, minY, maxZ - t, maxX, maxY, maxZ, r, g, b, a);
    }

    /**
     * Emits an axis-aligned cuboid between the two corners as six quads of four vertices, 24 in
     * all, so each bar is solid from every side; one box costs 12 × 24 = 288 vertices.
     */
    private static void drawEdge(BufferBuilder b, Matrix4f m, float x1, float y1, float z1, float x2, float y2, float z2, int r, int g, int bl, int a) {
        vertex(b, m, x1, y1, z1, r, g, bl, a); vertex(b, m, x2, y1, z1, r, g, bl, a); vertex(b, m, x2, y1, z2, r, g, bl, a); vertex(b, m, x1, y1, z2, r, g, bl, a);
        vertex(b, m, x1, y2, z2, r, g, bl, a); vertex(b, m, x2, y2, z2, r, g, bl, a); vertex(b, m, x2, y2, z1, r, g, bl, a); vertex(b, m, x1, y2, z1, r, g, bl, a);
        vertex(b, m, x1, y2, z1, r, g, bl, a); vertex(b, m, x2, y2, z1, r, g, bl, a); vertex(b, m, x2, y1, z1, r, g, bl, a); vertex(b, m, x1, y1, z1, r, g, bl, a);
        vertex(b, m, x1, y1, z2, r, g, bl, a); vertex(b, m, x2, y1, z2, r, g, bl, a); vertex(b, m, x2, y2, z2, r, g, bl, a); vertex(b, m, x1, y2, z2, r, g, bl, a);
        vertex(b, m, x1, y1, z2, r, g, bl, a); vertex(b, m, x1, y2, z2, r, g, bl, a); vertex(b, m, x1, y2, z1, r, g, bl, a); vertex(b, m, x1, y1, z1, r, g, bl, a);
        vertex(b, m, x2, y1, z1, r, g, bl, a); vertex(b, m, x2, y2, z1, r, g, bl, a); vertex(b, m, x2, y2, z2, r, g, bl, a); vertex(b, m, x2, y1, z2, r, g, bl, a);
    }

    private static void vertex(BufferBuilder b, Matrix4f m, float x, float y, float z, int r, int g, int bl, int a) {
        // Each position is transformed by the camera-relative pose matrix before being stored with
        // the color.
        b.addVertex(m, x, y, z).setColor(r, g, bl, a);
    }
}
