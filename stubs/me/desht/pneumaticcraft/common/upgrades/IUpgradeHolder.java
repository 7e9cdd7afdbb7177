// Stand-in for PneumaticCraft's IUpgradeHolder: a machine with upgrade slots.
package me.desht.pneumaticcraft.common.upgrades;

import net.neoforged.neoforge.items.IItemHandler;

public interface IUpgradeHolder {
    void onUpgradesChanged();

    IItemHandler getUpgradeHandler();
}
