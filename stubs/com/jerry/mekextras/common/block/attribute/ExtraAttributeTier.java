// Stand-in for Mekanism Extras' tier attribute: the advanced tier of a block.
package com.jerry.mekextras.common.block.attribute;

import com.jerry.mekextras.api.tier.AdvancedTier;

import mekanism.common.block.attribute.Attribute;

public record ExtraAttributeTier(AdvancedTier tier) implements Attribute {
}
