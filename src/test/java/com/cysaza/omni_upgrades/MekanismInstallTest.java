/*
 * Tests installing Mekanism upgrades and tier installers by posting right-click events through
 * TestHost. A plain click fills only the clicked machine, from the held stack. A sneaking click
 * spreads the items over connected machines in rounds and also draws on the rest of the inventory.
 * Each test checks the machines, the stacks left, the event's cancellation and the action-bar
 * summary.
 */
package com.cysaza.omni_upgrades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jerry.mekextras.api.tier.AdvancedTier;
import com.jerry.mekextras.common.block.attribute.ExtraAttributeTier;
import com.jerry.mekextras.common.block.attribute.ExtraAttributeUpgradeable;
import com.jerry.mekextras.common.item.ItemExtraTierInstaller;

import mekanism.api.Upgrade;
import mekanism.api.tier.BaseTier;
import mekanism.common.block.attribute.AttributeTier;
import mekanism.common.block.attribute.AttributeUpgradeable;
import mekanism.common.block.prefab.BlockTile;
import mekanism.common.item.ItemTierInstaller;
import mekanism.common.item.ItemUpgrade;
import mekanism.common.registries.MekanismBlocks;
import mekanism.common.tile.TileEntityBoundingBlock;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

class MekanismInstallTest {
    private static final ItemUpgrade SPEED = TestHost.register("mekanism:upgrade_speed", new ItemUpgrade(Upgrade.SPEED));
    private static final ItemTierInstaller BASIC_TO_ADVANCED = TestHost.register("mekanism:basic_tier_installer", new ItemTierInstaller(BaseTier.BASIC, BaseTier.ADVANCED));
    private static final ItemExtraTierInstaller ABSOLUTE_TO_SUPREME = TestHost.register("mekanism_extras:absolute_tier_installer", new ItemExtraTierInstaller(AdvancedTier.ABSOLUTE, AdvancedTier.SUPREME));
    private final TestHost host = new TestHost();

    @Test
    void rightClickInstallsWhatTheMachineTakesFromTheHand() {
        TileEntityMekanism machine = host.mekanism(0, 0, Upgrade.SPEED);
        host.hold(SPEED, 10);
        // A second stack in slot 5, which a plain click must leave alone.
        host.player.getInventory().setItem(5, new ItemStack(SPEED, 5));

        PlayerInteractEvent.RightClickBlock event = host.rightClick(machine.getBlockPos(), false);

        // A successful install cancels the event with SUCCESS.
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.SUCCESS, event.getCancellationResult());
        // 10 held against a cap of 8: 8 go in and 2 stay in the hand.
        assertEquals(8, machine.getComponent().getUpgrades(Upgrade.SPEED));
        assertEquals(2, host.player.getInventory().getItem(0).getCount());
        assertEquals(5, host.player.getInventory().getItem(5).getCount());
        assertEquals("Installed Speed on 1 machine(s), 8 used", host.actionBar());
    }

    @Test
    void shiftRightClickFillsConnectedMachinesWithinRangeOnePerRound() {
        TileEntityMekanism[] row = new TileEntityMekanism[18];
        for (int x = 0; x < row.length; x++) {
            row[x] = host.mekanism(x, 0, Upgrade.SPEED);
        }
        // A plain block at z 1 separates the machine at z 2 from the row, so that machine is not
        // connected.
        host.level.setBlock(new BlockPos(0, 64, 1), new Block().defaultBlockState(), 3);
        TileEntityMekanism pastTheGap = host.mekanism(0, 2, Upgrade.SPEED);
        host.hold(SPEED, 8);
        // With the 20 in slot 3, 28 upgrades are available in all.
        host.player.getInventory().setItem(3, new ItemStack(SPEED, 20));

        host.rightClick(row[0].getBlockPos(), true);

        for (int x = 0; x < row.length; x++) {
            // 17 machines are reached and machine 17 is not. The first round gives one to each of
            // the 17, and the remaining 11 go to machines 0 to 10 in the second round. So machines
            // 0 to 10 hold 2 and machines 11 to 16 hold 1.
            assertEquals(x < 11 ? 2 : x < 17 ? 1 : 0, row[x].getComponent().getUpgrades(Upgrade.SPEED), "machine " + x);
        }
        assertEquals(0, pastTheGap.getComponent().getUpgrades(Upgrade.SPEED));
        // All 28 are used, so the sneaking click drew on slot 3 as well as the hand.
        assertTrue(host.player.getInventory().getItem(0).isEmpty());
        assertEquals("Installed Speed on 17 machine(s), 28 used", host.actionBar());
    }

    @Test
    void creativeFillsEveryMachineAndUsesNothing() {
        // In creative mode, each reached machine is filled to 8 and the held stack keeps its
        // count.
        host.player.setCreative(true);
        TileEntityMekanism first = host.mekanism(0, 0, Upgrade.SPEED);
        TileEntityMekanism second = host.mekanism(1, 0, Upgrade.SPEED);
        host.hold(SPEED, 1);

        host.rightClick(first.getBlockPos(), true);

        assertEquals(8, first.getComponent().getUpgrades(Upgrade.SPEED));
        assertEquals(8, second.getComponent().getUpgrades(Upgrade.SPEED));
        assertEquals(1, host.player.getInventory().getItem(0).getCount());
        assertEquals("Installed Speed on 2 machine(s), 0 used", host.actionBar());
    }

    @Test
    void fullOrUnsupportingMachineRefuses() {
        TileEntityMekanism full = host.mekanism(0, 0, Upgrade.SPEED);
        full.getComponent().addUpgrades(Upgrade.SPEED, 8);
        // Placed at z 5, away from the full machine, and it supports only energy upgrades.
        TileEntityMekanism energyOnly = host.mekanism(0, 5, Upgrade.ENERGY);

        for (TileEntityMekanism machine : new TileEntityMekanism[]{full, energyOnly}) {
            host.hold(SPEED, 4);
            // A refusal still cancels the event and takes none of the 4 held.
            assertTrue(host.rightClick(machine.getBlockPos(), false).isCanceled());
            assertEquals("No machine here can take this upgrade", host.actionBar());
            assertEquals(4, host.player.getInventory().getItem(0).getCount());
        }
        assertEquals(8, full.getComponent().getUpgrades(Upgrade.SPEED));
        assertEquals(0, energyOnly.getComponent().getUpgrades(Upgrade.SPEED));
    }

    @Test
    void tierInstallersUpgradeEachMachineOfTheirTierOnce() {
        Block advanced = new BlockTile(new AttributeTier(BaseTier.ADVANCED));
        Block basic = new BlockTile(new AttributeTier(BaseTier.BASIC), new AttributeUpgradeable(() -> advanced));
        Block supreme = new BlockTile(new ExtraAttributeTier(AdvancedTier.SUPREME));
        Block absolute = new BlockTile(new ExtraAttributeTier(AdvancedTier.ABSOLUTE), new ExtraAttributeUpgradeable(() -> supreme));
        // Three basic, one advanced and two absolute machines in one connected row.
        Block[] blocks = {basic, basic, basic, advanced, absolute, absolute};
        for (int x = 0; x < blocks.length; x++) {
            host.place(new TileEntityMekanism(new BlockPos(x, 64, 0), blocks[x].defaultBlockState()));
        }

        host.hold(BASIC_TO_ADVANCED, 5);
        host.rightClick(new BlockPos(0, 64, 0), true);
        // Only the item name before this suffix varies. The three basic machines take one
        // installer each, leaving 2 of 5, and the advanced machine is skipped.
        assertTrue(host.actionBar().endsWith("on 3 machine(s), 3 used"), host.actionBar());
        assertEquals(2, host.player.getInventory().getItem(0).getCount());

        host.hold(ABSOLUTE_TO_SUPREME, 5);
        host.rightClick(new BlockPos(4, 64, 0), true);
        // Clicking machine 4, only the two absolute machines take an installer, so 3 of 5 remain.
        assertEquals(3, host.player.getInventory().getItem(0).getCount());

        Block[] upgraded = {advanced, advanced, advanced, advanced, supreme, supreme};
        for (int x = 0; x < upgraded.length; x++) {
            assertSame(upgraded[x], host.level.getBlockState(new BlockPos(x, 64, 0)).getBlock(), "machine " + x);
        }
    }

    @Test
    void clickingABoundingBlockInstallsIntoTheMainBlock() {
        TileEntityMekanism main = host.mekanism(0, 0, Upgrade.SPEED);
        BlockPos part = new BlockPos(0, 65, 0);
        // A bounding block one above the machine, pointing at the main block's position.
        host.place(new TileEntityBoundingBlock(part, MekanismBlocks.BOUNDING_BLOCK.value().defaultBlockState(), main.getBlockPos()));
        host.hold(SPEED, 3);

        host.rightClick(part, false);

        // The click on the bounding block puts all 3 held into the main machine.
        assertEquals(3, main.getComponent().getUpgrades(Upgrade.SPEED));
    }
}
