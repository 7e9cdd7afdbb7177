package com.cysaza.omni_upgrades;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(OmniUpgrades.MODID)
public class OmniUpgrades {

    public static final String MODID = "omni_upgrades";
    public static final Logger LOGGER = LogUtils.getLogger();

    public OmniUpgrades(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Omni Upgrades initialized!");
    }
}
