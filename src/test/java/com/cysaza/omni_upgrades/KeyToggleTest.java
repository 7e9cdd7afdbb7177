/*
 * Tests the two shift key bindings that toggle sequential fill and diagonal detection, and what
 * each mode changes in installing and outlining. A key press is a KeyMapping.click followed by a
 * posted client tick. After it the test reads the OmniConfig value, the saved TOML file and the
 * action-bar message. The modes are static config values, so they stay set across tests until the
 * @AfterEach reset.
 */
package com.cysaza.omni_upgrades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cysaza.omni_upgrades.config.OmniConfig;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;
import java.util.List;

import mekanism.api.Upgrade;
import mekanism.common.item.ItemUpgrade;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.settings.KeyModifier;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class KeyToggleTest {
    private static final ItemUpgrade SPEED = TestHost.register("mekanism:upgrade_speed", new ItemUpgrade(Upgrade.SPEED));
    private final TestHost host = new TestHost();

    @AfterEach
    void modesOff() {
        // Without this reset, a mode left on would change the fill order or the reach of whichever
        // test runs next.
        OmniConfig.SEQUENTIAL_FILL_MODE.set(false);
        OmniConfig.DIAGONAL_DETECTION_MODE.set(false);
    }

    @Test
    void keyMappingsAreShiftNAndShiftM() {
        List<KeyMapping> mappings = ModLoader.keyMappings().getMappings();
        // There are exactly two mappings, in order: N for sequential fill, then M for diagonal
        // detection, both needing shift.
        assertEquals(2, mappings.size());
        assertEquals(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_N), mappings.get(0).getKey());
        assertEquals(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_M), mappings.get(1).getKey());
        mappings.forEach(mapping -> assertEquals(KeyModifier.SHIFT, mapping.getKeyModifier()));
        assertEquals("Toggle Sequential Fill", Language.getInstance().getOrDefault(mappings.get(0).getName()));
        assertEquals("Toggle Diagonal Detection", Language.getInstance().getOrDefault(mappings.get(1).getName()));
    }

    @Test
    void shiftKeyTogglesModeSavesItAndTellsThePlayer() throws Exception {
        toggles(GLFW.GLFW_KEY_N, OmniConfig.SEQUENTIAL_FILL_MODE, "sequentialFillMode", "Sequential fill");
        toggles(GLFW.GLFW_KEY_M, OmniConfig.DIAGONAL_DETECTION_MODE, "diagonalDetectionMode", "Diagonal detection");
    }

    /**
     * Runs one mode through off, on and off again. A plain press changes nothing, and each shifted
     * press flips the value, writes it to the config file and reports it, in green when enabled
     * and in yellow when disabled.
     */
    private void toggles(int key, ModConfigSpec.BooleanValue mode, String name, String text) throws Exception {
        press(key, false);
        assertEquals(false, mode.get());
        assertNull(host.actionBar());

        press(key, true);
        assertEquals(true, mode.get());
        // The file is read straight after the press, so the toggle must save the config at once.
        assertTrue(Files.readString(TestHost.CONFIG_DIR.resolve("omni_upgrades-common.toml")).contains(name + " = true"));
        assertEquals(text + ": enabled", host.actionBar());
        assertEquals(ChatFormatting.GREEN.getColor(), ((MutableComponent) host.player.getActionBar()).getColor());

        press(key, true);
        assertEquals(false, mode.get());
        assertTrue(Files.readString(TestHost.CONFIG_DIR.resolve("omni_upgrades-common.toml")).contains(name + " = false"));
        assertEquals(text + ": disabled", host.actionBar());
        assertEquals(ChatFormatting.YELLOW.getColor(), ((MutableComponent) host.player.getActionBar()).getColor());
        // Clears the action bar so that the null check at the helper's start holds when it runs
        // for the second mode.
        host.player.displayClientMessage(null, true);
    }

    private static void press(int key, boolean shift) {
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(key), shift);
        // The click only registers on the mapping; the toggle happens once the client tick event
        // is posted.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    @Test
    void sequentialFillFillsEachMachineBeforeTheNext() {
        // Runs once with sequential fill and once without. The second pass places new machines at
        // the same positions, over the first ones.
        for (boolean sequential : new boolean[]{true, false}) {
            OmniConfig.SEQUENTIAL_FILL_MODE.set(sequential);
            TileEntityMekanism[] row = {host.mekanism(0, 0, Upgrade.SPEED), host.mekanism(1, 0, Upgrade.SPEED), host.mekanism(2, 0, Upgrade.SPEED)};
            for (TileEntityMekanism machine : row) {
                machine.getComponent().addUpgrades(Upgrade.SPEED, 6);
            }
            host.hold(SPEED, 3);
            host.rightClick(row[0].getBlockPos(), true);
            // Each machine starts at 6 of 8 and the hand holds 3. Sequential fill gives 2 to the
            // first machine and 1 to the second (8, 7, 6). Without it, each machine gets one in
            // turn (7, 7, 7).
            int[] expected = sequential ? new int[]{8, 7, 6} : new int[]{7, 7, 7};
            for (int i = 0; i < row.length; i++) {
                assertEquals(expected[i], row[i].getComponent().getUpgrades(Upgrade.SPEED));
            }
        }
    }

    @Test
    void diagonalDetectionReachesMachinesTouchingAtAnEdge() {
        host.frame(null);
        TileEntityMekanism clicked = host.mekanism(0, 0, Upgrade.SPEED);
        // This machine sits one block up and one across, so it touches the clicked one only along
        // an edge.
        TileEntityMekanism edge = host.place(new TileEntityMekanism(new BlockPos(1, 65, 0), TestHost.MACHINE_BLOCK.defaultBlockState(), Upgrade.SPEED));
        host.hold(SPEED, 2);
        host.player.setShiftKeyDown(true);
        assertEquals(1, TestHost.boxes(host.frame(clicked.getBlockPos())));
        host.rightClick(clicked.getBlockPos(), true);
        // Without diagonal detection, both held upgrades go to the clicked machine.
        assertEquals(0, edge.getComponent().getUpgrades(Upgrade.SPEED));

        OmniConfig.DIAGONAL_DETECTION_MODE.set(true);
        host.hold(SPEED, 2);
        host.frame(null);
        assertEquals(2, TestHost.boxes(host.frame(clicked.getBlockPos())));
        host.rightClick(clicked.getBlockPos(), true);
        // With it, the clicked machine (now at 2) and the edge machine each take one of the 2
        // held, so the edge machine ends at 1.
        assertEquals(1, edge.getComponent().getUpgrades(Upgrade.SPEED));
    }
}
