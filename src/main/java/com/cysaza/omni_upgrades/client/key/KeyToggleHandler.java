/*
 * Each client tick, this code drains every queued press of the two toggle key mappings and flips
 * the matching boolean config option once per press. After each flip it writes the config to disk
 * when the spec is loaded, then shows a coloured enabled or disabled message to the local player.
 * The key mapping objects are the shared static instances from OmniKeyMappings, which also decide
 * which message family is used.
 */
package com.cysaza.omni_upgrades.client.key;

import com.cysaza.omni_upgrades.OmniUpgrades;
import com.cysaza.omni_upgrades.config.OmniConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = OmniUpgrades.MODID, value = Dist.CLIENT)
public class KeyToggleHandler {

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // consumeClick yields true once per queued press, so two presses within one tick flip the
        // option twice and leave it where it started.
        while (OmniKeyMappings.TOGGLE_SEQUENTIAL_FILL.consumeClick()) {
            toggle(OmniKeyMappings.TOGGLE_SEQUENTIAL_FILL, OmniConfig.SEQUENTIAL_FILL_MODE);
        }
        while (OmniKeyMappings.TOGGLE_DIAGONAL_DETECTION.consumeClick()) {
            toggle(OmniKeyMappings.TOGGLE_DIAGONAL_DETECTION, OmniConfig.DIAGONAL_DETECTION_MODE);
        }
    }

    private static void toggle(KeyMapping key, ModConfigSpec.BooleanValue configValue) {
        // set only changes the in-memory value; the save below is what persists it, and it is
        // skipped while the spec is not loaded.
        boolean newState = !configValue.get();
        configValue.set(newState);

        if (OmniConfig.SPEC.isLoaded()) {
            OmniConfig.SPEC.save();
        }

        // Any key other than sequential fill falls to the diagonal detection messages.
        String keyBase = key == OmniKeyMappings.TOGGLE_SEQUENTIAL_FILL
                ? "message.omni_upgrades.sequential_fill"
                : "message.omni_upgrades.diagonal_detection";

        // For example, enabling sequential fill yields the translation key
        // "message.omni_upgrades.sequential_fill.enabled" in green; disabling uses ".disabled" in
        // yellow.
        Component msg = Component.translatable(keyBase + (newState ? ".enabled" : ".disabled"))
                .withStyle(newState ? ChatFormatting.GREEN : ChatFormatting.YELLOW);

        // Show action bar message
        LocalPlayer player = Minecraft.getInstance().player;
        // With no local player the option still flips and saves, but no message appears.
        if (player != null) {
            player.displayClientMessage(msg, true);
        }
    }
}
