// Stand-in for PneumaticCraft's PNCUpgrade: a kind of upgrade, one instance per kind.
package me.desht.pneumaticcraft.api.upgrade;

import net.minecraft.world.item.ItemStack;

public class PNCUpgrade {
    public static PNCUpgrade from(ItemStack stack) {
        return stack.getItem() instanceof IUpgradeItem upgradeItem ? upgradeItem.getUpgradeType() : null;
    }
}
