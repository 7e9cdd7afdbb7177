package com.cysaza.omni_upgrades.client.key;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "omni_upgrades", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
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
        TOGGLE_SEQUENTIAL_FILL.setKeyModifierAndCode(KeyModifier.SHIFT, InputConstants.Type.KEYSYM.m_84895_(GLFW.GLFW_KEY_N));
        TOGGLE_DIAGONAL_DETECTION.setKeyModifierAndCode(KeyModifier.SHIFT, InputConstants.Type.KEYSYM.m_84895_(GLFW.GLFW_KEY_M));
    }

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_SEQUENTIAL_FILL);
        event.register(TOGGLE_DIAGONAL_DETECTION);
    }
}
