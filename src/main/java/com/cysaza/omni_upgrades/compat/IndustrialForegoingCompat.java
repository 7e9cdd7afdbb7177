/*
 * Bridges to another mod whose upgrades are addon items and whose machines are tiles with an
 * augment inventory. The check and the install scan that inventory for an addon of the same base
 * type: a strictly higher held tier replaces it and the old one goes back to the player. With no
 * same-type addon, the new one goes into the first empty slot if the machine accepts it. Base type
 * and tier are parsed from the item's registry path and cached per Item.
 */
package com.cysaza.omni_upgrades.compat;

import com.buuz135.industrial.item.addon.AddonItem;
import com.hrznstudio.titanium.block.tile.MachineTile;
import com.hrznstudio.titanium.component.inventory.SidedInventoryComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.items.ItemHandlerHelper;

public class IndustrialForegoingCompat implements IUpgradeCompat {

    /**
     * Each public method tests this before calling into Internal, the only class here that names
     * the other mod's types, so they are reached only when that mod is loaded.
     */
    public static final boolean IS_LOADED = ModList.get().isLoaded("industrialforegoing");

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
        return IS_LOADED && Internal.canMachineAcceptUpgrade(level, pos, upgrade);
    }

    @Override
    public boolean installUpgrade(Player player, InteractionHand hand, Level level, BlockPos pos, ItemStack upgrade) {
        return IS_LOADED && Internal.installUpgrade(player, hand, level, pos, upgrade);
    }

    // 默认颜色：浅蓝色
    @Override
    public int[] getColor(ItemStack stack) {
        // A new array per call, so callers may change it.
        return new int[]{135, 206, 235};
    }

    @Override
    public Component getDisplayName(ItemStack stack) {
        int[] rgb = getColor(stack);
        // Packs the channels into one 0xRRGGBB int, red in bits 16-23, green in 8-15 and blue in
        // 0-7, then tints a copy of the hover name with it.
        int color = (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
        return stack.getHoverName().copy().withColor(color);
    }

    private static class Internal {
        /**
         * Parse results per Item, filled on first use by getBaseName and getTier.
         */
        private static final Map<Item, String> BASE_NAME_CACHE = new ConcurrentHashMap<>();
        private static final Map<Item, Integer> TIER_CACHE = new ConcurrentHashMap<>();

        static boolean isUpgradeItem(ItemStack stack) {
            return stack.getItem() instanceof AddonItem;
        }

        static boolean isMachine(Level level, BlockPos pos) {
            return level.getBlockEntity(pos) instanceof MachineTile;
        }

        static boolean canMachineAcceptUpgrade(Level level, BlockPos pos, ItemStack upgrade) {
            BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof MachineTile<?> machineTile)) return false;

            // Read only here; installUpgrade repeats the same scan but writes the slots.
            SidedInventoryComponent<? extends MachineTile<?>> augmentInv = machineTile.getAugmentInventory();
            String playerBase = getBaseName(upgrade);
            int playerTier = getTier(upgrade);
            boolean hasSameType = false;

            for (int i = 0; i < augmentInv.getSlots(); i++) {
                ItemStack installed = augmentInv.getStackInSlot(i);

                // Empty slots and non-addon stacks take no part in the type match.
                if (installed.isEmpty() || !(installed.getItem() instanceof AddonItem)) continue;

                // The first installed addon with the same base settles the answer: only a strictly
                // higher held tier returns true, so tier 2 over tier 2 or tier 3 gives false.
                if (playerBase.equals(getBaseName(installed))) {
                    hasSameType = true;
                    if (playerTier > getTier(installed)) return true; // 同类型同主方块，需顶替掉原升级
                    return false;
                }
            }

            // With no same-type addon, the machine must accept the augment and have at least one
            // empty slot.
            if (!hasSameType && machineTile.canAcceptAugment(upgrade)) {
                for (int i = 0; i < augmentInv.getSlots(); i++) {
                    if (augmentInv.getStackInSlot(i).isEmpty()) {
                        return true; // 不同类型同主方块，安装到空槽位
                    }
                }
            }

            return false;
        }

        static boolean installUpgrade(Player player, InteractionHand hand, Level level, BlockPos pos, ItemStack upgrade) {
            BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof MachineTile<?> machineTile)) return false;

            SidedInventoryComponent<? extends MachineTile<?>> augmentInv = machineTile.getAugmentInventory();
            String playerBase = getBaseName(upgrade);
            int playerTier = getTier(upgrade);
            boolean hasSameType = false;

            for (int i = 0; i < augmentInv.getSlots(); i++) {
                ItemStack installed = augmentInv.getStackInSlot(i);

                if (installed.isEmpty() || !(installed.getItem() instanceof AddonItem)) continue;

                if (playerBase.equals(getBaseName(installed))) {
                    hasSameType = true;
                    // 同类型同主方块，需顶替掉原升级，返回原升级
                    if (playerTier > getTier(installed)) {
                        // The old addon is cleared before asking canAcceptAugment, so the check
                        // sees the machine without it; if refused, the old stack is written back
                        // and false returned.
                        augmentInv.setStackInSlot(i, ItemStack.EMPTY);
                        if (machineTile.canAcceptAugment(upgrade)) {
                            // copyWithCount(1) stores a single item and leaves the held stack's
                            // count alone until the shrink below.
                            augmentInv.setStackInSlot(i, upgrade.copyWithCount(1));

                            // Give the old addon back while the hand still holds the new one, or it lands in the hand's slot
                            ItemHandlerHelper.giveItemToPlayer(player, installed);
                            // In creative mode the held stack is not consumed.
                            if (!player.isCreative()) upgrade.shrink(1);

                            return true;
                        }
                        augmentInv.setStackInSlot(i, installed);
                    }
                    return false;
                }
            }

            if (!hasSameType && machineTile.canAcceptAugment(upgrade)) {
                for (int i = 0; i < augmentInv.getSlots(); i++) {
                    if (augmentInv.getStackInSlot(i).isEmpty()) {
                        // 不同类型同主方块，安装到空槽位
                        augmentInv.setStackInSlot(i, upgrade.copyWithCount(1));

                        if (!player.isCreative()) upgrade.shrink(1);
                        return true;
                    }
                }
            }

            return false;
        }

        // 解析类型，例如 "advanced_machine_upgrade_3" -> "advanced_machine_upgrade"
        private static String getBaseName(ItemStack stack) {
            // A path x_tier_2 becomes x_2 and then base x; a path with no underscore is its own
            // base.
            return BASE_NAME_CACHE.computeIfAbsent(stack.getItem(), item -> {
                String path = BuiltInRegistries.ITEM.getKey(item).getPath();
                path = path.replace("_tier_", "_");
                int index = path.lastIndexOf('_');
                return index != -1 ? path.substring(0, index) : path;
            });
        }

        // 解析等级 (例如 "..._3" -> 3)
        private static int getTier(ItemStack stack) {
            // Parses the text after the last underscore; x_tier_2 gives 2, while a path with no
            // underscore or a non-numeric suffix gives tier 0.
            return TIER_CACHE.computeIfAbsent(stack.getItem(), item -> {
                String path = BuiltInRegistries.ITEM.getKey(item).getPath();
                path = path.replace("_tier_", "_");
                int index = path.lastIndexOf('_');
                if (index != -1) {
                    try {
                        return Integer.parseInt(path.substring(index + 1));
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
                return 0;
            });
        }
    }
}
