// Stand-in for Mekanism's ItemUpgrade.
package mekanism.common.item;

import mekanism.api.Upgrade;
import mekanism.common.item.interfaces.IUpgradeItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemUpgrade extends Item implements IUpgradeItem {
    private final Upgrade upgrade;

    public ItemUpgrade(Upgrade upgrade) {
        this.upgrade = upgrade;
    }

    @Override
    public Upgrade getUpgradeType(ItemStack stack) {
        return upgrade;
    }
}
