// Stand-in for Industrial Foregoing's AddonItem: an augment of one type, registered under an id such as "speed_addon_2".
package com.buuz135.industrial.item.addon;

import net.minecraft.world.item.Item;

public class AddonItem extends Item {
    private final String type;

    public AddonItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
