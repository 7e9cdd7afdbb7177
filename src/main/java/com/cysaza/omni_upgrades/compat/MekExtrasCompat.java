/*
 * Static helpers for another mod's tier installer items; each public method checks IS_LOADED
 * before calling Internal, which alone names that mod's types. isValid accepts a block that has
 * the upgradeable attribute and whose current tier equals the installer's source tier, and
 * getColor reports the installer's target tier color.
 */
package com.cysaza.omni_upgrades.compat;

import com.jerry.mekextras.api.tier.AdvancedTier;
import com.jerry.mekextras.common.block.attribute.ExtraAttribute;
import com.jerry.mekextras.common.block.attribute.ExtraAttributeUpgradeable;
import com.jerry.mekextras.common.item.ItemExtraTierInstaller;

import mekanism.common.block.attribute.Attribute;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;

public class MekExtrasCompat {

    public static final boolean IS_LOADED = ModList.get().isLoaded("mekanism_extras");

    public static boolean isInstaller(ItemStack stack) {
        return IS_LOADED && Internal.isInstaller(stack);
    }

    public static boolean isValid(Level level, BlockPos pos, ItemStack stack) {
        return IS_LOADED && Internal.isValid(level, pos, stack);
    }

    public static int[] getColor(ItemStack stack) {
        // White is returned when the mod is absent.
        return IS_LOADED ? Internal.getColor(stack) : new int[]{255, 255, 255};
    }

    private static class Internal {
        static boolean isInstaller(ItemStack stack) {
            return stack.getItem() instanceof ItemExtraTierInstaller;
        }

        static boolean isValid(Level level, BlockPos pos, ItemStack stack) {
            if (!(stack.getItem() instanceof ItemExtraTierInstaller installer)) return false;

            BlockState state = level.getBlockState(pos);

            // 检查是否有 ExtraAttributeUpgradeable
            ExtraAttributeUpgradeable upgradeableBlock = Attribute.get(state.getBlockHolder(), ExtraAttributeUpgradeable.class);
            // Blocks without the upgradeable attribute are rejected before their tier is read.
            if (upgradeableBlock == null) return false;

            // 检查是否有 MekExtras 层级，匹配安装器的源层级，且不为安装器的目标层级
            AdvancedTier advancedTier = ExtraAttribute.getAdvancedTier(state.getBlockHolder());
            // The tier must equal the installer's source tier and differ from its target, so an
            // installer whose source and target match never accepts.
            return advancedTier == installer.getFromTier() && advancedTier != installer.getToTier();
        }

        static int[] getColor(ItemStack stack) {
            if (stack.getItem() instanceof ItemExtraTierInstaller installer) {
                // The target tier's own RGB array is returned, so the color follows the tier being
                // installed.
                return installer.getToTier().getRgbCode();
            }
            return new int[]{255, 255, 255};
        }
    }
}
