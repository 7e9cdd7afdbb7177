// Stand-in for PneumaticCraft's UpgradeItem.
package me.desht.pneumaticcraft.common.item;

import me.desht.pneumaticcraft.api.upgrade.IUpgradeItem;
import me.desht.pneumaticcraft.api.upgrade.PNCUpgrade;

import net.minecraft.world.item.Item;

public class UpgradeItem extends Item implements IUpgradeItem {
    private final PNCUpgrade upgrade;

    public UpgradeItem(PNCUpgrade upgrade) {
        this.upgrade = upgrade;
    }

    @Override
    public PNCUpgrade getUpgradeType() {
        return upgrade;
    }
}
