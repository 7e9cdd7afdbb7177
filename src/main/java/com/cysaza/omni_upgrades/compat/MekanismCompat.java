/*
 * Bridges a generic upgrade interface to Mekanism machines, with Mekanism Extras installers
 * checked alongside. Each public method returns a neutral result (false, white, the plain name or
 * the same position) when Mekanism is absent. Otherwise it delegates to Internal, which is the
 * only place Mekanism types are referenced. Callers can use resolveMainPos first so that a click
 * on a bounding block is checked and upgraded against its main machine block.
 */
package com.cysaza.omni_upgrades.compat;

import mekanism.api.Upgrade;
import mekanism.api.tier.BaseTier;
import mekanism.common.block.BlockBounding;
import mekanism.common.block.attribute.Attribute;
import mekanism.common.block.attribute.AttributeUpgradeable;
import mekanism.common.item.ItemTierInstaller;
import mekanism.common.item.interfaces.IUpgradeItem;
import mekanism.common.registries.MekanismBlocks;
import mekanism.common.tile.component.TileComponentUpgrade;
import mekanism.common.tile.interfaces.ITierUpgradable;
import mekanism.common.tile.interfaces.IUpgradeTile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

public class MekanismCompat implements IUpgradeCompat {

	/**
	 * Evaluated once, when this class is initialised, and reused by every method below.
	 */
	public static final boolean IS_LOADED = ModList.get().isLoaded("mekanism");

	@Override
	public boolean isUpgradeItem(ItemStack stack) {
		if (!IS_LOADED) return false;
		return Internal.isUpgradeItem(stack) || MekExtrasCompat.isInstaller(stack);
	}

	@Override
	public boolean isMachine(Level level, BlockPos pos) {
		if (!IS_LOADED) return false;
		return Internal.isMachine(level, pos);
	}

	@Override
	public boolean canMachineAcceptUpgrade(Level level, BlockPos pos, ItemStack upgrade) {
		if (!IS_LOADED) return false;
		return Internal.canMachineAcceptUpgrade(level, pos, upgrade) || MekExtrasCompat.isValid(level, pos, upgrade);
	}

	@Override
	public boolean installUpgrade(Player player, InteractionHand hand, Level level, BlockPos pos, ItemStack upgrade) {
		if (!IS_LOADED) return false;
		return Internal.installUpgrade(player, hand, level, pos, upgrade);
	}

	@Override
	public int[] getColor(ItemStack stack) {
		// White is the neutral colour, the same fallback Internal uses for unrecognised items.
		if (!IS_LOADED) return new int[]{255, 255, 255};

		// Mekanism Extras
		if (MekExtrasCompat.isInstaller(stack)) return MekExtrasCompat.getColor(stack);

		// Mekanism
		return Internal.getColor(stack);
	}

	@Override
	public Component getDisplayName(ItemStack stack) {
		if (!IS_LOADED) return stack.getHoverName();

		// Mekanism Extras
		if (MekExtrasCompat.isInstaller(stack)) {
			int[] rgb = MekExtrasCompat.getColor(stack);
			// Packs the three channels into one 0xRRGGBB value: for example {255, 128, 0} gives
			// 0xFF8000.
			int color = (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
			return stack.getHoverName().copy().withColor(color);
		}

		// Mekanism
		return Internal.getDisplayName(stack);
	}

	@Override
	public BlockPos resolveMainPos(Level level, BlockPos pos) {
		if (!IS_LOADED) return pos;
		return Internal.resolveMainPos(level, pos);
	}

	/**
	 * Holds every direct Mekanism type use, and is reached only after an IS_LOADED check.
	 */
	private static class Internal {

		static boolean isUpgradeItem(ItemStack stack) {
			return stack.getItem() instanceof IUpgradeItem || stack.getItem() instanceof ItemTierInstaller;
		}

		static boolean isMachine(Level level, BlockPos pos) {
			BlockEntity be = level.getBlockEntity(pos);
			// Covers both machines that hold upgrade items and machines that change tier, so
			// either install path can apply.
			return be instanceof IUpgradeTile || be instanceof ITierUpgradable;
		}

		static boolean canMachineAcceptUpgrade(Level level, BlockPos pos, ItemStack upgrade) {
			BlockEntity be = level.getBlockEntity(pos);

			if (upgrade.getItem() instanceof IUpgradeItem upgradeItem) {
				Upgrade type = upgradeItem.getUpgradeType(upgrade);
				if (be instanceof IUpgradeTile upgradeTile) {
					TileComponentUpgrade component = upgradeTile.getComponent();
					// Accepts only while the installed count is below the type's cap: with 7 of a
					// max 8 this is true, and with 8 it is false. Unsupported types fall through
					// to false.
					if (component != null && component.supports(type))
						return component.getUpgrades(type) < type.getMax();
				}
			} else if (upgrade.getItem() instanceof ItemTierInstaller mekInstaller) {
				if (!(be instanceof ITierUpgradable)) return false;

				BlockState state = level.getBlockState(pos);
				Holder<Block> block = state.getBlockHolder();
				AttributeUpgradeable upgradeableBlock = Attribute.get(block, AttributeUpgradeable.class);
				if (upgradeableBlock != null) {
					BaseTier baseTier = Attribute.getBaseTier(block);
					// The block must be exactly at the installer's source tier and not already at
					// its target tier.
					return baseTier == mekInstaller.getFromTier() && baseTier != mekInstaller.getToTier();
				}
			}

			return false;
		}

		static boolean installUpgrade(Player player, InteractionHand hand, Level level, BlockPos pos, ItemStack upgrade) {
			BlockEntity be = level.getBlockEntity(pos);

			if (upgrade.getItem() instanceof IUpgradeItem upgradeItem) {
				Upgrade type = upgradeItem.getUpgradeType(upgrade);
				if (be instanceof IUpgradeTile upgradeTile) {
					TileComponentUpgrade component = upgradeTile.getComponent();
					if (component != null && component.supports(type)) {
						// addUpgrades reports how many were actually fitted, which can be fewer
						// than the stack size. Only that many are taken from the stack, and
						// nothing is taken in creative mode.
						int added = component.addUpgrades(type, upgrade.getCount());
						if (added > 0) {
							if (!player.isCreative()) upgrade.shrink(added);
							return true;
						}
					}
				}
			} else if (upgrade.getItem() instanceof ItemTierInstaller || MekExtrasCompat.isInstaller(upgrade)) {
				// Builds a synthetic click at the block's centre on its top face. This lets the
				// installer's own useOn run its usual tier change, and consumesAction reports
				// whether it went through.
				BlockHitResult hitResult = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
				UseOnContext context = new UseOnContext(player, hand, hitResult);
				InteractionResult result = upgrade.getItem().useOn(context);
				return result.consumesAction();
			}

			return false;
		}

		static int[] getColor(ItemStack stack) {
			if (stack.getItem() instanceof IUpgradeItem upgradeItem) {
				// An upgrade item takes its colour from its upgrade type.
				return upgradeItem.getUpgradeType(stack).getColor().getRgbCode();
			} else if (stack.getItem() instanceof ItemTierInstaller installer) {
				// A tier installer takes the colour of the tier it upgrades to.
				return installer.getToTier().getRgbCode();
			}

			return new int[]{255, 255, 255};
		}

		static Component getDisplayName(ItemStack stack) {
			if (stack.getItem() instanceof IUpgradeItem upgradeItem) {
				Upgrade type = upgradeItem.getUpgradeType(stack);
				// The name comes from the upgrade type's translation key rather than the item's
				// hover name, tinted with the type's packed colour.
				return Component.translatable(type.getTranslationKey()).withColor(type.getColor().getPackedColor());
			} else if (stack.getItem() instanceof ItemTierInstaller installer) {
				return stack.getHoverName().copy().withColor(installer.getToTier().getPackedColor());
			}

			return stack.getHoverName();
		}

		static BlockPos resolveMainPos(Level level, BlockPos pos) {
			BlockState state = level.getBlockState(pos);
			// Multiblock machines fill their extra cells with bounding blocks, so those cells are
			// mapped to the main block. A null main position leaves the clicked position
			// unchanged.
			if (state.is(MekanismBlocks.BOUNDING_BLOCK)) {
				BlockPos mainPos = BlockBounding.getMainBlockPos(level, pos);
				if (mainPos != null) return mainPos;
			}

			return pos;
		}
	}
}
