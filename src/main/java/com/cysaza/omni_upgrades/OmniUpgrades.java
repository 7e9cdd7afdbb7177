/*
 * Mod entry point: the loader builds this class once with the mod event bus and container, and the
 * constructor registers the common config spec before logging startup.
 */
package com.cysaza.omni_upgrades;

import com.cysaza.omni_upgrades.config.OmniConfig;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(OmniUpgrades.MODID)
public class OmniUpgrades {

    /**
     * Also used as the modid in the client renderer's event subscriber annotation.
     */
    public static final String MODID = "omni_upgrades";
    public static final Logger LOGGER = LogUtils.getLogger();

    public OmniUpgrades(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, OmniConfig.SPEC);
        LOGGER.info("Omni Upgrades initialized!");
    }
}
