// Stand-in for Mekanism Extras' ExtraAttribute: reads a block's advanced tier.
package com.jerry.mekextras.common.block.attribute;

import com.jerry.mekextras.api.tier.AdvancedTier;

import mekanism.common.block.attribute.Attribute;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;

public interface ExtraAttribute {
    static AdvancedTier getAdvancedTier(Holder<Block> block) {
        ExtraAttributeTier tier = Attribute.get(block, ExtraAttributeTier.class);
        return tier == null ? null : tier.tier();
    }
}
