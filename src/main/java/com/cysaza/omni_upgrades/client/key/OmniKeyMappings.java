/*
 * Defines the two client key mappings that toggle sequential fill and diagonal detection, rebinds
 * each default to Shift plus its letter, and registers both when key mappings are registered.
 * KeyToggleHandler polls these same static instances every tick, so both fields must stay public
 * and final.
 */
package com.cysaza.omni_upgrades.client.key;

import com.cysaza.omni_upgrades.OmniUpgrades;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.lwjgl.glfw.GLFW;

/**
 * Listens on the mod bus because key mapping registration is a mod-lifecycle event, and only on
 * the client dist.
 */
@EventBusSubscriber(modid = OmniUpgrades.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class OmniKeyMappings {

    // Default: Shift + N
    public static final KeyMapping TOGGLE_SEQUENTIAL_FILL = new KeyMapping(
            "key.omni_upgrades.toggle_sequential_fill",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_N,
            "key.categories.omni_upgrades"
    );

    // Default: Shift + M
    public static final KeyMapping TOGGLE_DIAGONAL_DETECTION = new KeyMapping(
            "key.omni_upgrades.toggle_diagonal_detection",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_M,
            "key.categories.omni_upgrades"
    );

    static {
        // Bootstrap default keybinds to Shift + key
        TOGGLE_SEQUENTIAL_FILL.setKeyModifierAndCode(KeyModifier.SHIFT, InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_N));
        // Runs once at class load, after both constructors, so the Shift modifier replaces the
        // bare-key binding the constructors set.
        TOGGLE_DIAGONAL_DETECTION.setKeyModifierAndCode(KeyModifier.SHIFT, InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_M));
    }

    /**
     * Adds both mappings to the game's key options under the shared category key given in their
     * constructors.
     */
    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_SEQUENTIAL_FILL);
        event.register(TOGGLE_DIAGONAL_DETECTION);
    }
}
