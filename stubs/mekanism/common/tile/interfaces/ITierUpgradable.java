// Stand-in for Mekanism's ITierUpgradable: a block entity whose block a tier installer may replace.
package mekanism.common.tile.interfaces;

public interface ITierUpgradable {
}
