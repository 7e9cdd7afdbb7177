package com.cysaza.omni_upgrades.event;

import com.cysaza.omni_upgrades.OmniUpgrades;
import com.cysaza.omni_upgrades.compat.CompatManager;
import com.cysaza.omni_upgrades.compat.IUpgradeCompat;
import com.cysaza.omni_upgrades.config.OmniConfig;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Event handler for single and batch upgrade installation.
 *
 * <p>Right-click on a machine block with an upgrade item installs it on that machine;
 * Shift + Right-click installs it on all connected machines that can accept it.
 * In batch mode, once the held stack runs out, matching stacks from the player's
 * inventory are moved into the hand.
 *
 * <p>Registered to the NeoForge event bus via
 * {@link EventBusSubscriber @EventBusSubscriber}.
 */
@EventBusSubscriber(modid = OmniUpgrades.MODID)
public class BatchInstallInteractionHandler {

    /**
     * Handles right-click on a block with an upgrade item.
     * Supports single and batch upgrade installation based on Shift key state.
     *
     * @param event the right click block event
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only handle main hand interactions
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Player player = event.getEntity();
        ItemStack heldItem = player.getItemInHand(event.getHand());
        
        // Check if held item is a valid upgrade
        IUpgradeCompat compat = CompatManager.getCompatFor(heldItem);
        if (compat == null) return;

        Level level = event.getLevel();
        // Clicks on any part of a machine are mapped to its main position, and every later check
        // uses that position.
        BlockPos startPos = compat.resolveMainPos(level, event.getPos());
        
        // Verify block is a machine of the correct type
        if (!compat.isMachine(level, startPos)) return;

        // Cancel the event and indicate success
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        // This handler runs on both client and server; sounds, messages and block syncing happen
        // on the server only.
        boolean isClient = level.isClientSide;
        Component itemName = compat.getDisplayName(heldItem);
        boolean isBatch = player.isShiftKeyDown();

        // Batch install targets all connected machines, single install only the clicked one
        List<BlockPos> targets = new ArrayList<>();
        if (isBatch) {
            targets = findConnectedMachines(level, startPos, heldItem, compat);
        } else if (compat.canMachineAcceptUpgrade(level, startPos, heldItem)) {
            targets.add(startPos);
        }

        if (targets.isEmpty()) {
            if (!isClient) {
                level.playSound(null, startPos, SoundEvents.COPPER_BULB_TURN_OFF, SoundSource.BLOCKS, 1.0f, 1.5f);
                player.displayClientMessage(Component.translatable("message.omni_upgrades.batch_install.fail"), true);
            }
            return;
        }

        int totalConsumed = 0;
        // The held stack is changed in place and may be emptied, so this copy keeps the item and
        // components for refilling and for the creative stack.
        ItemStack template = heldItem.copy();
        int searchStartIndex = 0;
        boolean outOfItems = false;

        Set<BlockPos> fullMachines = new HashSet<>();
        Set<BlockPos> successfulMachines = new HashSet<>();

        // Install one item per machine per round until every machine is full or items run out
        while (fullMachines.size() < targets.size() && !outOfItems) {
            boolean anyInstalledInThisRound = false;

            for (BlockPos targetPos : targets) {
                if (fullMachines.contains(targetPos)) {
                    continue;
                }
                if (outOfItems) {
                    break;
                }

                // Read again on every pass because installing or refilling may have replaced or
                // emptied the hand stack.
                ItemStack currentHandItem = player.getItemInHand(event.getHand());
                if (currentHandItem.isEmpty()) {
                    if (!isBatch) {
                        outOfItems = true;
                        break;
                    }
                    if (player.isCreative()) {
                        // Creative players get a full fresh stack, so creative installs end only
                        // when every machine refuses.
                        currentHandItem = template.copyWithCount(template.getMaxStackSize());
                        player.setItemInHand(event.getHand(), currentHandItem);
                    } else {
                        // Refill the hand from the next matching inventory slot
                        int slot = findMatchingSlot(player, template, searchStartIndex);
                        if (slot == -1) {
                            outOfItems = true;
                            break;
                        }
                        currentHandItem = player.getInventory().getItem(slot);
                        player.setItemInHand(event.getHand(), currentHandItem);
                        // Clearing the slot after moving its stack into the hand stops the same
                        // stack from sitting in two places.
                        player.getInventory().setItem(slot, ItemStack.EMPTY);
                        // The slot just taken is now empty and earlier slots did not match, so the
                        // next search starts after it.
                        searchStartIndex = slot + 1;
                    }
                }

                // Offer a single item to the machine, then restore the remaining count
                int originalCount = currentHandItem.getCount();
                // Capping the hand stack at one item means installUpgrade can take at most one.
                // The change in count then shows how many it used.
                currentHandItem.setCount(1);
                boolean success = compat.installUpgrade(player, event.getHand(), level, targetPos, currentHandItem);
                if (success) {
                    anyInstalledInThisRound = true;
                    successfulMachines.add(targetPos);
                    // This is 1 if the install shrank the stack and 0 if it left the stack alone.
                    // For example, a hand of 16 shrunk to 0 gives consumed 1, and the hand is
                    // restored to 15.
                    int consumed = 1 - currentHandItem.getCount();
                    currentHandItem.setCount(originalCount - consumed);
                    if (currentHandItem.isEmpty()) {
                        player.setItemInHand(event.getHand(), ItemStack.EMPTY);
                    }
                    if (!player.isCreative()) {
                        totalConsumed += consumed;
                    }
                    // Sequential fill: the next round starts again at the first machine that is not full
                    if (OmniConfig.SEQUENTIAL_FILL_MODE.get()) {
                        // With sequential fill on, each round installs at most one item, and the
                        // next round begins again at the first machine that is not full.
                        break;
                    }
                } else {
                    currentHandItem.setCount(originalCount);
                    // A machine that refuses once is treated as full and is skipped in all later
                    // rounds.
                    fullMachines.add(targetPos);
                }
            }

            // Stops the loop when a whole round installs nothing, so it cannot spin forever.
            if (!anyInstalledInThisRound) {
                break;
            }
        }

        int successMachines = successfulMachines.size();

        // Only machines that took an upgrade are marked changed and sent to clients.
        if (!isClient) {
            for (BlockPos pos : successfulMachines) {
                BlockEntity be = level.getBlockEntity(pos);
                if (be != null) {
                    be.setChanged();
                    level.sendBlockUpdated(pos, be.getBlockState(), be.getBlockState(), Block.UPDATE_ALL);
                }
            }
            if (successMachines > 0) {
                level.playSound(null, startPos, SoundEvents.ARMOR_EQUIP_GOLD.value(), SoundSource.BLOCKS, 1.0f, 1.0f);
                Component numMachines = Component.literal(String.valueOf(successMachines)).withStyle(ChatFormatting.AQUA);
                Component numConsumed = Component.literal(String.valueOf(totalConsumed)).withStyle(ChatFormatting.AQUA);
                player.displayClientMessage(Component.translatable("message.omni_upgrades.batch_install.success", 
                        numMachines, 
                        itemName, 
                        numConsumed), true);
            } else {
                level.playSound(null, startPos, SoundEvents.COPPER_BULB_TURN_OFF, SoundSource.BLOCKS, 1.0f, 1.5f);
                player.displayClientMessage(Component.translatable("message.omni_upgrades.batch_install.fail"), true);
            }
        }
    }

    /**
     * Finds the first non-empty inventory slot, starting at the given index,
     * whose stack has the same item and components as the template.
     *
     * @param player the player whose inventory is searched
     * @param template the stack to match
     * @param startIndex the first slot index to check
     * @return the matching slot index, or -1 if none was found
     */
    private static int findMatchingSlot(Player player, ItemStack template, int startIndex) {
        for (int i = startIndex; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && ItemStack.isSameItemSameComponents(stack, template)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds all connected machines of the same type using breadth-first search.
     *
     * <p>Starts from the given machine position and finds all machines
     * that are physically connected (see {@link #neighbors}) within a limited
     * Manhattan distance. Only includes machines that can accept the upgrade item.
     *
     * @param level the world level
     * @param startPos the starting machine position
     * @param heldItem the upgrade item to check compatibility
     * @param compat the upgrade compatibility handler for this item type
     * @return list of connected machine positions that can accept the upgrade
     */
    private static List<BlockPos> findConnectedMachines(Level level, BlockPos startPos, ItemStack heldItem, IUpgradeCompat compat) {
        List<BlockPos> result = new ArrayList<>();
        Queue<BlockPos> queue = new ArrayDeque<>(128);

        // 已访问的方块位置（以 long 形式存储）
        LongOpenHashSet visitedParts = new LongOpenHashSet();
        Set<BlockPos> validBases = new LinkedHashSet<>();

        queue.add(startPos);
        visitedParts.add(startPos.asLong());

        final int MAX_RADIUS = 16;
        final int MAX_TARGETS = 1000;

        // The search stops after 1000 distinct bases even if positions are still queued.
        while (!queue.isEmpty() && validBases.size() < MAX_TARGETS) {
            BlockPos currentPart = queue.poll();

            // 解析当前 part 所属的 base
            BlockPos currentBase = compat.resolveMainPos(level, currentPart);
            // Positions that are not machines are neither collected nor expanded, so the search
            // only travels through machine parts.
            if (!compat.isMachine(level, currentBase)) {
                continue;
            }

            if (compat.canMachineAcceptUpgrade(level, currentBase, heldItem)) {
                // A base reached through several of its parts is kept once, in the order the
                // search first found it.
                validBases.add(currentBase);
            }

            // 把邻接检查放在 BFS 展开阶段——即便是同一 base 的相邻 part，也会被展开
            for (BlockPos neighbor : neighbors(currentPart)) {
                // Distance is measured from the main position, not the clicked part. For example,
                // an offset of (16,0,0) is searched but (16,1,0) is not. The add call also marks
                // the neighbor as visited, so each position is queued at most once.
                if (startPos.distManhattan(neighbor) <= MAX_RADIUS && visitedParts.add(neighbor.asLong())) {
                    queue.add(neighbor);
                }
            }
        }

        result.addAll(validBases);
        return result;
    }

    /**
     * The positions connected to a part: its 6 faces, and with diagonal detection on
     * also the 20 blocks that touch it only at an edge or a corner.
     *
     * @param pos the part's position
     * @return the positions connected to it
     */
    public static List<BlockPos> neighbors(BlockPos pos) {
        List<BlockPos> result = new ArrayList<>();
        boolean diagonal = OmniConfig.DIAGONAL_DETECTION_MODE.get();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    int steps = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
                    // One step reaches the 6 faces. With diagonal detection, two steps add the 12
                    // edges and three steps add the 8 corners. Zero steps is the position itself
                    // and is never added.
                    if (steps == 1 || (diagonal && steps > 1)) {
                        result.add(pos.offset(dx, dy, dz));
                    }
                }
            }
        }
        return result;
    }
}
