/*
 * Tests installing PneumaticCraft upgrades and Industrial Foregoing addons. A PneumaticCraft
 * machine takes a counted upgrade up to the maximum registered for its class in
 * ApplicableUpgradesDB. An Industrial Foregoing machine keeps one addon of each allowed type in
 * its augment slots. A higher addon replaces a lower one, and the old addon goes back to the
 * player.
 */
package com.cysaza.omni_upgrades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.buuz135.industrial.item.addon.AddonItem;
import com.hrznstudio.titanium.block.tile.MachineTile;

import me.desht.pneumaticcraft.api.upgrade.PNCUpgrade;
import me.desht.pneumaticcraft.common.block.entity.AbstractPneumaticCraftBlockEntity;
import me.desht.pneumaticcraft.common.item.UpgradeItem;
import me.desht.pneumaticcraft.common.upgrades.ApplicableUpgradesDB;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;

class PneumaticIndustrialInstallTest {
    private static final PNCUpgrade PNC_SPEED = new PNCUpgrade();
    private static final UpgradeItem PNC_SPEED_ITEM = TestHost.register("pneumaticcraft:speed_upgrade", new UpgradeItem(PNC_SPEED));
    /**
     * This upgrade is never registered as applicable, so machines refuse it.
     */
    private static final UpgradeItem PNC_VOLUME_ITEM = TestHost.register("pneumaticcraft:volume_upgrade", new UpgradeItem(new PNCUpgrade()));
    private static final AddonItem SPEED_1 = TestHost.register("industrialforegoing:speed_addon_1", new AddonItem("speed"));
    /**
     * Both addons have type speed and differ only in their registered id; the tests show the
     * second one outranking the first.
     */
    private static final AddonItem SPEED_2 = TestHost.register("industrialforegoing:speed_addon_2", new AddonItem("speed"));
    private final TestHost host = new TestHost();

    static {
        // Static fields and this block run in text order, so PNC_SPEED is already set here. Each
        // pneumatic machine may hold at most 3 speed upgrades.
        ApplicableUpgradesDB.getInstance().addApplicableUpgrades(AbstractPneumaticCraftBlockEntity.class, PNC_SPEED, 3);
    }

    private AbstractPneumaticCraftBlockEntity pneumatic(int x) {
        return host.place(new AbstractPneumaticCraftBlockEntity(new BlockPos(x, 64, 0), TestHost.MACHINE_BLOCK.defaultBlockState()));
    }

    private MachineTile<?> industrial(int x) {
        return host.place(new MachineTile<>(new BlockPos(x, 64, 0), TestHost.MACHINE_BLOCK.defaultBlockState(), "speed"));
    }

    private Item augment(MachineTile<?> machine, int slot) {
        return machine.getAugmentInventory().getStackInSlot(slot).getItem();
    }

    @Test
    void pneumaticCraftTakesUpToItsMaximumThenRefuses() {
        AbstractPneumaticCraftBlockEntity machine = pneumatic(0);
        host.hold(PNC_SPEED_ITEM, 5);
        host.rightClick(machine.getBlockPos(), false);
        // 5 held against a maximum of 3: 3 are installed and 2 stay in the hand.
        assertEquals(3, machine.getUpgrades(PNC_SPEED));
        assertEquals(2, host.player.getInventory().getItem(0).getCount());
        assertEquals("Installed Speed Upgrade on 1 machine(s), 3 used", host.actionBar());

        host.rightClick(machine.getBlockPos(), false);
        assertEquals("No machine here can take this upgrade", host.actionBar());
        host.hold(PNC_VOLUME_ITEM, 1);
        // Clears the earlier refusal so that the next message can only come from the volume
        // upgrade.
        host.player.displayClientMessage(null, true);
        host.rightClick(machine.getBlockPos(), false);
        assertEquals("No machine here can take this upgrade", host.actionBar());
        assertEquals(1, host.player.getInventory().getItem(0).getCount());
    }

    @Test
    void pneumaticCraftBatchFillsConnectedMachines() {
        AbstractPneumaticCraftBlockEntity first = pneumatic(0);
        AbstractPneumaticCraftBlockEntity second = pneumatic(1);
        host.hold(PNC_SPEED_ITEM, 5);
        host.rightClick(first.getBlockPos(), true);
        assertEquals(3, first.getUpgrades(PNC_SPEED));
        // 5 held over two machines with a maximum of 3 leaves 3 in the first and 2 in the second.
        assertEquals(2, second.getUpgrades(PNC_SPEED));
    }

    @Test
    void industrialForegoingAddsReplacesLowerTierAndRefusesSameTier() {
        MachineTile<?> machine = industrial(0);
        host.hold(SPEED_1, 1);
        host.rightClick(machine.getBlockPos(), false);
        assertSame(SPEED_1, augment(machine, 0));

        host.hold(SPEED_2, 1);
        host.rightClick(machine.getBlockPos(), false);
        assertSame(SPEED_2, augment(machine, 0));
        assertTrue(host.player.getInventory().getItem(0).isEmpty());
        // The hand slot is left empty, and the replaced addon lands in slot 1.
        assertSame(SPEED_1, host.player.getInventory().getItem(1).getItem());

        host.hold(SPEED_2, 1);
        host.rightClick(machine.getBlockPos(), false);
        assertEquals("No machine here can take this upgrade", host.actionBar());
        assertEquals(1, host.player.getInventory().getItem(0).getCount());
        // An addon of the same tier is refused and is not added to a second augment slot.
        assertTrue(machine.getAugmentInventory().getStackInSlot(1).isEmpty());
    }

    @Test
    void industrialForegoingBatchAddsToConnectedMachines() {
        MachineTile<?> first = industrial(0);
        MachineTile<?> second = industrial(1);
        host.hold(SPEED_1, 2);
        host.rightClick(first.getBlockPos(), true);
        assertSame(SPEED_1, augment(first, 0));
        assertSame(SPEED_1, augment(second, 0));
        // Each machine takes one addon, which uses both of the 2 held.
        assertTrue(host.player.getInventory().getItem(0).isEmpty());
    }
}
