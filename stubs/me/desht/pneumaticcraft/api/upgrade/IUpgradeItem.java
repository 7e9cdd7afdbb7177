// Stand-in for PneumaticCraft's IUpgradeItem: an item that is an upgrade of one kind.
package me.desht.pneumaticcraft.api.upgrade;

public interface IUpgradeItem {
    PNCUpgrade getUpgradeType();
}
