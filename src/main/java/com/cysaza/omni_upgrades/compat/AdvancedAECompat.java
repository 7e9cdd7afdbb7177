/*
 * Connects Advanced AE's two installer items to the shared installer base by supplying the item
 * check, target checks, machine fallback and tooltip colour. Every target check compares exact
 * runtime classes, so subclasses of the listed entities and parts do not match. ExtendedAE
 * providers are accepted only through its plugin and only when ExtendedAE is loaded. The type of
 * the held installer decides which block and part classes count as targets.
 */
package com.cysaza.omni_upgrades.compat;

import appeng.api.parts.IPart;
import appeng.blockentity.crafting.PatternProviderBlockEntity;
import appeng.parts.crafting.PatternProviderPart;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.pedroksl.advanced_ae.common.entities.AdvPatternProviderEntity;
import net.pedroksl.advanced_ae.common.entities.SmallAdvPatternProviderEntity;
import net.pedroksl.advanced_ae.common.items.AdvPatternProviderCapacityUpgradeItem;
import net.pedroksl.advanced_ae.common.items.AdvPatternProviderUpgradeItem;
import net.pedroksl.advanced_ae.common.parts.SmallAdvPatternProviderPart;
import net.pedroksl.advanced_ae.xmod.eae.ExtendedAEPlugin;

/**
 * Advanced AE pattern provider installers.
 * <p>
 * Covers two items:
 * <ul>
 *   <li>{@link AdvPatternProviderUpgradeItem} — targets AE2 pattern providers
 *       (and ExtendedAE ones when ExtendedAE is loaded).</li>
 *   <li>{@link AdvPatternProviderCapacityUpgradeItem} — targets Advanced AE's
 *       small pattern providers.</li>
 * </ul>
 */
public class AdvancedAECompat extends AE2InstallerCompat {

    /**
     * Passed to the base constructor, which makes the base return false or white instead of
     * calling these hooks when Advanced AE is absent.
     */
    public static final boolean IS_LOADED = ModList.get().isLoaded("advanced_ae");
    /**
     * Guards every ExtendedAEPlugin call; the short-circuit && skips the plugin entirely when
     * ExtendedAE is missing.
     */
    private static final boolean EAE_LOADED = ModList.get().isLoaded("extendedae");

    public AdvancedAECompat() {
        super(IS_LOADED);
    }

    @Override
    protected boolean isInstallerItem(ItemStack stack) {
        return stack.getItem() instanceof AdvPatternProviderUpgradeItem
            || stack.getItem() instanceof AdvPatternProviderCapacityUpgradeItem;
    }

    @Override
    protected boolean isValidTargetBlock(ItemStack installer, BlockEntity be) {
        return Internal.isValidTargetBlock(installer, be);
    }

    @Override
    protected boolean isValidTargetPart(ItemStack installer, IPart part) {
        return Internal.isValidTargetPart(installer, part);
    }

    @Override
    protected boolean isPotentialMachineBlock(BlockEntity be) {
        return Internal.isPotentialMachineBlock(be);
    }

    @Override
    protected int[] getColorRaw() {
        // Packed by the base class to 0xFF8C3C.
        return new int[]{0xFF, 0x8C, 0x3C};
    }

    // Nested class holding the target checks.
    private static class Internal {

        /**
         * Exact class equality, so a subclass of PatternProviderBlockEntity returns false here.
         */
        static boolean isValidTargetBlock(ItemStack installer, BlockEntity be) {
            var clazz = be.getClass();
            if (installer.getItem() instanceof AdvPatternProviderUpgradeItem) {
                return clazz == PatternProviderBlockEntity.class
                    || (EAE_LOADED && ExtendedAEPlugin.isEntityProvider(clazz));
            }
            if (installer.getItem() instanceof AdvPatternProviderCapacityUpgradeItem) {
                return clazz == SmallAdvPatternProviderEntity.class;
            }
            // Any other item has no block targets.
            return false;
        }

        static boolean isValidTargetPart(ItemStack installer, IPart part) {
            var clazz = part.getClass();
            if (installer.getItem() instanceof AdvPatternProviderUpgradeItem) {
                return clazz == PatternProviderPart.class
                    || (EAE_LOADED && ExtendedAEPlugin.isPartProvider(clazz));
            }
            if (installer.getItem() instanceof AdvPatternProviderCapacityUpgradeItem) {
                return clazz == SmallAdvPatternProviderPart.class;
            }
            return false;
        }

        /**
         * Independent of the held installer, this recognises plain AE2, small and full Advanced AE
         * provider entities, and ExtendedAE providers when that mod is loaded.
         */
        static boolean isPotentialMachineBlock(BlockEntity be) {
            var clazz = be.getClass();
            return clazz == PatternProviderBlockEntity.class
                || clazz == SmallAdvPatternProviderEntity.class
                || clazz == AdvPatternProviderEntity.class
                || (EAE_LOADED && ExtendedAEPlugin.isEntityProvider(clazz));
        }
    }
}
