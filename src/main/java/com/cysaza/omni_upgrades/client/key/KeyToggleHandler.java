package com.cysaza.omni_upgrades.client.key;

import com.cysaza.omni_upgrades.config.OmniConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "omni_upgrades", value = Dist.CLIENT)
public class KeyToggleHandler {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        while (OmniKeyMappings.TOGGLE_SEQUENTIAL_FILL.m_90859_()) {
            toggle(OmniKeyMappings.TOGGLE_SEQUENTIAL_FILL, OmniConfig.SEQUENTIAL_FILL_MODE);
        }
        while (OmniKeyMappings.TOGGLE_DIAGONAL_DETECTION.m_90859_()) {
            toggle(OmniKeyMappings.TOGGLE_DIAGONAL_DETECTION, OmniConfig.DIAGONAL_DETECTION_MODE);
        }
    }

    private static void toggle(KeyMapping key, ForgeConfigSpec.BooleanValue configValue) {
        boolean newState = !configValue.get();
        configValue.set(newState);

        if (OmniConfig.SPEC.isLoaded()) {
            OmniConfig.SPEC.save();
        }

        String keyBase = key == OmniKeyMappings.TOGGLE_SEQUENTIAL_FILL
                ? "message.omni_upgrades.sequential_fill"
                : "message.omni_upgrades.diagonal_detection";

        Component msg = Component.m_237115_(keyBase + (newState ? ".enabled" : ".disabled"))
                .m_130940_(newState ? ChatFormatting.GREEN : ChatFormatting.YELLOW);

        // Show action bar message
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            player.m_5661_(msg, true);
        }
    }
}
