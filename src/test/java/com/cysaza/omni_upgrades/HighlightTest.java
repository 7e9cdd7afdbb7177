/*
 * Checks the outlines drawn while an upgrade is held. Looking at a machine outlines it alone, and
 * sneaking outlines each connected machine, in the upgrade's colour. Each test starts from three
 * adjacent speed-accepting machines and counts boxes in the mesh that TestHost.frame returns.
 */
package com.cysaza.omni_upgrades;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.blaze3d.vertex.MeshData;

import mekanism.api.Upgrade;
import mekanism.common.item.ItemUpgrade;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HighlightTest {
    private static final ItemUpgrade SPEED = TestHost.register("mekanism:upgrade_speed", new ItemUpgrade(Upgrade.SPEED));
    private static final Item STICK = TestHost.register("minecraft:stick", new Item());
    private final TestHost host = new TestHost();
    private TileEntityMekanism[] row;

    @BeforeEach
    void threeConnectedMachines() {
        host.frame(null);
        row = new TileEntityMekanism[]{host.mekanism(0, 0, Upgrade.SPEED), host.mekanism(1, 0, Upgrade.SPEED), host.mekanism(2, 0, Upgrade.SPEED)};
    }

    @Test
    void outlinesTheMachineLookedAtOrWithShiftEveryConnectedOne() {
        host.hold(SPEED, 4);
        MeshData mesh = host.frame(row[1].getBlockPos());
        assertEquals(1, TestHost.boxes(mesh));
        int[] red = Upgrade.SPEED.getColor().getRgbCode();
        // The first vertex carries the upgrade's RGB with alpha 200.
        assertArrayEquals(new int[]{red[0], red[1], red[2], 200}, mesh.colors().get(0));

        host.player.setShiftKeyDown(true);
        // Sneaking outlines all three machines, reached from the middle one.
        assertEquals(3, TestHost.boxes(host.frame(row[1].getBlockPos())));

        // Looking at air, or holding an item that is not an upgrade, draws nothing, so the mesh is
        // null.
        assertNull(host.frame(null));
        host.hold(STICK, 1);
        assertNull(host.frame(row[1].getBlockPos()));
    }

    @Test
    void offHandUpgradeIsUsedWhenTheMainHandHoldsNone() {
        host.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(SPEED, 1));
        // The main hand is empty here, so the off-hand stack decides the outline.
        assertEquals(1, TestHost.boxes(host.frame(row[0].getBlockPos())));
    }

    @Test
    void fullMachineGetsNoOutline() {
        row[2].getComponent().addUpgrades(Upgrade.SPEED, 8);
        host.hold(SPEED, 1);
        // Eight speed upgrades fill the machine, so its own box is dropped. Sneaking still
        // outlines the other two, so the full machine remains the start of the connected search.
        assertNull(host.frame(row[2].getBlockPos()));
        host.player.setShiftKeyDown(true);
        assertEquals(2, TestHost.boxes(host.frame(row[2].getBlockPos())));
    }
}
