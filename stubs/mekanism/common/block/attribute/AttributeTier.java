// Stand-in for Mekanism's AttributeTier: the tier of a block.
package mekanism.common.block.attribute;

import mekanism.api.tier.BaseTier;

public record AttributeTier(BaseTier tier) implements Attribute {
}
