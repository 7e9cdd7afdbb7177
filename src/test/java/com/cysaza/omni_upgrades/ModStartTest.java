/*
 * Checks that the mod logs its start message while loading, read from TestHost.LOAD_LOG. It also
 * checks that right-clicking a machine with a stick leaves the event uncancelled, since no
 * integration handles that item.
 */
package com.cysaza.omni_upgrades;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mekanism.api.Upgrade;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.junit.jupiter.api.Test;

class ModStartTest {
    private static final Item STICK = TestHost.register("minecraft:stick", new Item());

    @Test
    void modLoadsAndLeavesItemsNoCompatKnowsAlone() {
        assertTrue(TestHost.LOAD_LOG.contains("Omni Upgrades initialized!"), TestHost.LOAD_LOG);

        TestHost host = new TestHost();
        BlockEntity machine = host.mekanism(0, 0, Upgrade.SPEED);
        host.hold(STICK, 1);
        assertFalse(host.rightClick(machine.getBlockPos(), false).isCanceled());
    }
}
