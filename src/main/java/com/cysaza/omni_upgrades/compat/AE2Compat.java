/*
 * Adapts AE2 upgrade cards to the shared upgrade-compat interface: it recognises cards, detects
 * upgradeable block entities and cable part hosts, checks whether a card fits, and inserts as many
 * cards as the target allows. Every public method checks IS_LOADED before calling the nested
 * Internal class, so AE2 types are only resolved when AE2 is present. On a part host, a click
 * position picks one part; without it, the parts are tried in PART_SIDES order. Installation
 * simulates an insert first, then commits that amount and shrinks the held stack unless the player
 * is in creative.
 */
package com.cysaza.omni_upgrades.compat;

import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import appeng.api.parts.SelectedPart;
import appeng.api.upgrades.IUpgradeInventory;
import appeng.api.upgrades.IUpgradeableObject;
import appeng.api.upgrades.Upgrades;
import appeng.items.materials.UpgradeCardItem;

import com.cysaza.omni_upgrades.config.ConfigUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;

public class AE2Compat implements IUpgradeCompat {
    /**
     * Evaluated once, when this class initialises.
     */
    public static final boolean IS_LOADED = ModList.get().isLoaded("ae2");

    @Override
    public boolean isUpgradeItem(ItemStack stack) {
        return IS_LOADED && Internal.isUpgradeItem(stack);
    }

    @Override
    public boolean isMachine(Level level, BlockPos pos) {
        return IS_LOADED && Internal.isMachine(level, pos);
    }

    @Override
    public boolean canMachineAcceptUpgrade(Level level, BlockPos pos, ItemStack upgrade) {
        // A null click position makes part hosts search every side instead of one selected part.
        return IS_LOADED && Internal.canAccept(level, pos, upgrade, null);
    }

    @Override
    public boolean canMachineAcceptUpgrade(Level level, BlockPos pos, ItemStack upgrade, @Nullable Vec3 clickPos) {
        return IS_LOADED && Internal.canAccept(level, pos, upgrade, clickPos);
    }

    @Override
    public boolean installUpgrade(Player player, InteractionHand hand, Level level, BlockPos pos, ItemStack upgrade) {
        return IS_LOADED && Internal.install(player, hand, level, pos, null, upgrade);
    }

    @Override
    public boolean installUpgrade(Player player, InteractionHand hand, Level level, BlockPos pos,
                                  @Nullable Vec3 clickPos, ItemStack upgrade) {
        return IS_LOADED && Internal.install(player, hand, level, pos, clickPos, upgrade);
    }

    @Override
    public int[] getColor(ItemStack stack) {
        // The same colour for every stack, one 0-255 value per channel.
        return new int[]{0xA2, 0x66, 0xFF};
    }

    @Override
    public Component getDisplayName(ItemStack stack) {
        int[] rgb = getColor(stack);
        // Packs the channels as 0xRRGGBB, for example 0xA2, 0x66, 0xFF becomes 0xA266FF.
        int color = (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
        return ConfigUtil.withColor(stack.getHoverName(), color);
    }

    // Nested class ensures AE2 API classes are never loaded when AE2 is absent
    private static class Internal {

        /**
         * Built lazily on first lookup and then reused; volatile lets the unlocked fast path see a
         * fully built set.
         */
        private static volatile Set<Item> EXTRA_CARDS = null;

        static boolean isUpgradeItem(ItemStack stack) {
            if (Upgrades.isUpgradeCardItem(stack)) return true;

            // Covers items registered with AE2 upgrade associations that the card check above does
            // not report.
            return getExtraRegisteredCards().contains(stack.getItem());
        }

        static Set<Item> getExtraRegisteredCards() {
            // Reads the volatile field once into a local so the null check and the return use the
            // same value.
            Set<Item> cached = EXTRA_CARDS;
            if (cached != null) return cached;

            synchronized (Internal.class) {
                // Rechecked inside the lock so only the first thread builds the set.
                if (EXTRA_CARDS == null) {
                    EXTRA_CARDS = buildExtraCards();
                }
                return EXTRA_CARDS;
            }
        }

        private static Set<Item> buildExtraCards() {
            try {
                // Reads AE2's private static association map by reflection; any failure returns an
                // empty set, which is then cached, so the reflection is not retried.
                Field field = Upgrades.class.getDeclaredField("ASSOCIATIONS");
                field.setAccessible(true);
                var associations = (Map<?, ?>) field.get(null);

                // An identity set, since items are compared by reference.
                Set<Item> extras = Collections.newSetFromMap(new IdentityHashMap<>());
                for (var key : associations.keySet()) {
                    // Keys that are not items are skipped, and UpgradeCardItem instances are left
                    // out.
                    if (key instanceof Item item && !(item instanceof UpgradeCardItem)) {
                        extras.add(item);
                    }
                }
                return extras;
            } catch (Throwable ignored) {
                return Set.of();
            }
        }

        static boolean isMachine(Level level, BlockPos pos) {
            BlockEntity be = level.getBlockEntity(pos);
            return be instanceof IUpgradeableObject
                    || be instanceof IPartHost;
        }

        static boolean canAccept(Level level, BlockPos pos, ItemStack upgrade, @Nullable Vec3 clickPos) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be == null) return false;

            // With a click position only the selected part decides; if it is not upgradeable the
            // result is false and the block itself is not checked.
            if (be instanceof IPartHost host && clickPos != null) {
                SelectedPart sp = host.selectPartWorld(clickPos);
                if (sp.part instanceof IUpgradeableObject part) {
                    return accepts(part.getUpgrades(), upgrade);
                }
                return false;
            }

            if (be instanceof IUpgradeableObject uo) {
                return accepts(uo.getUpgrades(), upgrade);
            }

            // Succeeds if any part on any side can take the card.
            if (be instanceof IPartHost host) {
                for (IUpgradeInventory inv : collectPartInventories(host)) {
                    if (accepts(inv, upgrade)) return true;
                }
            }

            return false;
        }

        static boolean install(Player player, InteractionHand hand, Level level, BlockPos pos,
                               @Nullable Vec3 clickPos, ItemStack upgrade) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be == null) return false;

            // Targets are listed in priority order, and installation stops at the first one that
            // takes at least one card, so a stack is never split across parts.
            List<IUpgradeInventory> targets = new ArrayList<>(8);
            if (be instanceof IPartHost host && clickPos != null) {
                SelectedPart sp = host.selectPartWorld(clickPos);
                // A selected part that cannot be upgraded ends the install at once.
                if (!(sp.part instanceof IUpgradeableObject part)) return false;
                targets.add(part.getUpgrades());
            } else if (be instanceof IUpgradeableObject uo) {
                targets.add(uo.getUpgrades());
            } else if (be instanceof IPartHost host) {
                targets.addAll(collectPartInventories(host));
            }

            for (IUpgradeInventory inv : targets) {
                if (feed(inv, player, upgrade)) return true;
            }
            return false;
        }

        static List<IUpgradeInventory> collectPartInventories(IPartHost host) {
            List<IUpgradeInventory> result = new ArrayList<>(7);
            // The null entry asks the host for its part with no side, before the six faces.
            for (Direction side : PART_SIDES) {
                IPart part = host.getPart(side);
                if (part instanceof IUpgradeableObject upgradable) {
                    result.add(upgradable.getUpgrades());
                }
            }
            return result;
        }

        static boolean accepts(IUpgradeInventory inv, ItemStack upgrade) {
            Item card = upgrade.getItem();
            int maxInstalled = inv.getMaxInstalled(card);
            // A maximum of zero or less means this inventory does not take this card at all.
            if (maxInstalled <= 0) return false;
            if (inv.getInstalledUpgrades(card) >= maxInstalled) return false;
            // Simulates adding one card; an empty remainder means it would fit.
            return inv.simulateAdd(upgrade.copyWithCount(1)).isEmpty();
        }

        static boolean feed(IUpgradeInventory inv, Player player, ItemStack upgrade) {
            Item card = upgrade.getItem();
            int maxInstalled = inv.getMaxInstalled(card);
            if (maxInstalled <= 0) return false;

            int allowed = maxInstalled - inv.getInstalledUpgrades(card);
            if (allowed <= 0) return false;

            // Example: maximum 3, installed 1 and a held stack of 5 give allowed 2 and toInsert 2.
            int toInsert = Math.min(upgrade.getCount(), allowed);
            ItemStack remainder = inv.simulateAdd(upgrade.copyWithCount(toInsert));
            // Whatever the simulation could not place is subtracted, so only cards that fit are
            // committed.
            int insertable = toInsert - remainder.getCount();
            if (insertable <= 0) return false;

            // The real insert can still leave a remainder, so the shrink below uses the count
            // actually inserted.
            remainder = inv.addItems(upgrade.copyWithCount(insertable));
            int inserted = insertable - remainder.getCount();
            if (inserted <= 0) return false;

            // Creative players keep their stack; in the example above a survival stack of 5 drops
            // to 3.
            if (!player.isCreative()) {
                upgrade.shrink(inserted);
            }

            return true;
        }

    }

    /**
     * Seven entries, matching the list capacity in collectPartInventories; Internal reads this
     * outer field.
     */
    private static final Direction[] PART_SIDES = {
            null, Direction.DOWN, Direction.UP, Direction.NORTH,
            Direction.SOUTH, Direction.WEST, Direction.EAST
    };
}
