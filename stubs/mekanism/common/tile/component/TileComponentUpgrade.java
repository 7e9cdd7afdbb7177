// Stand-in for Mekanism's TileComponentUpgrade: the upgrades a machine supports and holds.
package mekanism.common.tile.component;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import mekanism.api.Upgrade;

public class TileComponentUpgrade {
    private final Set<Upgrade> supported;
    private final Map<Upgrade, Integer> upgrades = new EnumMap<>(Upgrade.class);

    public TileComponentUpgrade(Set<Upgrade> supported) {
        this.supported = supported;
    }

    public boolean supports(Upgrade type) {
        return supported.contains(type);
    }

    public int getUpgrades(Upgrade type) {
        return upgrades.getOrDefault(type, 0);
    }

    /** Adds up to count upgrades, as many as the maximum still allows; returns how many it added. */
    public int addUpgrades(Upgrade type, int count) {
        int added = supports(type) ? Math.max(0, Math.min(count, type.getMax() - getUpgrades(type))) : 0;
        upgrades.merge(type, added, Integer::sum);
        return added;
    }
}
