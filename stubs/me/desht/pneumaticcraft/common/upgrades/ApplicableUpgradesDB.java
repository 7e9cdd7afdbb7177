// Stand-in for PneumaticCraft's ApplicableUpgradesDB: how many of each upgrade a kind of machine takes.
package me.desht.pneumaticcraft.common.upgrades;

import java.util.HashMap;
import java.util.Map;

import me.desht.pneumaticcraft.api.upgrade.PNCUpgrade;

import net.minecraft.world.level.block.entity.BlockEntity;

public class ApplicableUpgradesDB {
    private static final ApplicableUpgradesDB INSTANCE = new ApplicableUpgradesDB();
    private final Map<Class<?>, Map<PNCUpgrade, Integer>> maxUpgrades = new HashMap<>();

    public static ApplicableUpgradesDB getInstance() {
        return INSTANCE;
    }

    public void addApplicableUpgrades(Class<? extends BlockEntity> type, PNCUpgrade upgrade, int max) {
        maxUpgrades.computeIfAbsent(type, t -> new HashMap<>()).put(upgrade, max);
    }

    public int getMaxUpgrades(BlockEntity te, PNCUpgrade upgrade) {
        return maxUpgrades.getOrDefault(te.getClass(), Map.of()).getOrDefault(upgrade, 0);
    }
}
