/*
 * Installs PneumaticCraft upgrade items into PneumaticCraft machines through the shared upgrade
 * interface. Each public method first checks whether the mod is loaded and only then delegates to
 * the nested class, which holds every reference to PneumaticCraft types. The acceptance check
 * totals the matching upgrades already in the machine against its per-machine limit and then
 * simulates inserting one item. Installation repeats that count, inserts up to the remaining
 * allowance, takes the items from the player outside creative mode and notifies the machine.
 */
package com.cysaza.omni_upgrades.compat;

import me.desht.pneumaticcraft.api.upgrade.IUpgradeItem;
import me.desht.pneumaticcraft.api.upgrade.PNCUpgrade;
import me.desht.pneumaticcraft.common.upgrades.ApplicableUpgradesDB;
import me.desht.pneumaticcraft.common.upgrades.IUpgradeHolder;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

public class PneumaticCraftCompat implements IUpgradeCompat {

	/**
	 * Evaluated once, when the class is initialised.
	 */
	public static final boolean IS_LOADED = ModList.get().isLoaded("pneumaticcraft");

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

	@Override
	public int[] getColor(ItemStack stack) {
		// A fixed grey, whatever the stack.
		return new int[]{110, 110, 110};
	}

	@Override
	public Component getDisplayName(ItemStack stack) {
		int[] rgb = getColor(stack);
		// Packs the channels into 0xRRGGBB, so 110, 110, 110 gives 0x6E6E6E.
		int color = (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
		// Copies the hover name before colouring it, so the stack's own name component is not
		// recoloured.
		return stack.getHoverName().copy().withColor(color);
	}

	private static class Internal {

		static boolean isUpgradeItem(ItemStack stack) {
			return stack.getItem() instanceof IUpgradeItem;
		}

		static boolean isMachine(Level level, BlockPos pos) {
			return level.getBlockEntity(pos) instanceof IUpgradeHolder;
		}

		static boolean canMachineAcceptUpgrade(Level level, BlockPos pos, ItemStack upgrade) {
			BlockEntity be = level.getBlockEntity(pos);

			if (be instanceof IUpgradeHolder holder) {
				PNCUpgrade pncUpgrade = PNCUpgrade.from(upgrade);
				// Stacks that map to no PneumaticCraft upgrade are refused.
				if (pncUpgrade == null) return false;

				int maxAllowed = ApplicableUpgradesDB.getInstance().getMaxUpgrades(be, pncUpgrade);
				// A limit of zero or less means this machine takes none of this upgrade.
				if (maxAllowed <= 0) return false;

				IItemHandler handler = holder.getUpgradeHandler();
				int currentCount = 0;
				for (int i = 0; i < handler.getSlots(); i++) {
					ItemStack inSlot = handler.getStackInSlot(i);
					// Matches by upgrade identity and adds whole stack counts, so one upgrade kind
					// spread over several slots is counted once in total.
					if (!inSlot.isEmpty() && PNCUpgrade.from(inSlot) == pncUpgrade) {
						currentCount += inSlot.getCount();
					}
				}

				// Stops when the machine already holds its limit, even if free slots remain.
				if (currentCount >= maxAllowed) return false;

				// Simulate to see if at least one item can be physically inserted
				ItemStack simulatedRemainder = ItemHandlerHelper.insertItem(handler, upgrade.copyWithCount(1), true);
				return simulatedRemainder.isEmpty();
			}

			return false;
		}

		static boolean installUpgrade(Player player, InteractionHand hand, Level level, BlockPos pos, ItemStack upgrade) {
			BlockEntity be = level.getBlockEntity(pos);
			if (be instanceof IUpgradeHolder holder) {
				PNCUpgrade pncUpgrade = PNCUpgrade.from(upgrade);
				if (pncUpgrade == null) return false;

				int maxAllowed = ApplicableUpgradesDB.getInstance().getMaxUpgrades(be, pncUpgrade);
				if (maxAllowed <= 0) return false;

				IItemHandler handler = holder.getUpgradeHandler();
				int currentCount = 0;
				for (int i = 0; i < handler.getSlots(); i++) {
					ItemStack inSlot = handler.getStackInSlot(i);
					if (!inSlot.isEmpty() && PNCUpgrade.from(inSlot) == pncUpgrade) {
						currentCount += inSlot.getCount();
					}
				}

				// For example, a limit of 4 with 3 installed leaves 1, so a held stack of 16
				// inserts only 1.
				int allowedToInsert = maxAllowed - currentCount;
				if (allowedToInsert <= 0) return false;

				int amountToInsert = Math.min(upgrade.getCount(), allowedToInsert);
				ItemStack toInsert = upgrade.copyWithCount(amountToInsert);

				// Perform actual insertion
				ItemStack remainder = ItemHandlerHelper.insertItem(handler, toInsert, false);

				// The remainder is what the handler would not take, so only the difference is
				// charged to the player.
				int actuallyInserted = amountToInsert - remainder.getCount();
				if (actuallyInserted > 0) {
					// Creative players keep their stack unchanged.
					if (!player.isCreative()) {
						upgrade.shrink(actuallyInserted);
					}
					// Called only when at least one item went in.
					holder.onUpgradesChanged();
					return true;
				}

				return false;
			}

			return false;
		}
	}

}
