// Stand-in for Mekanism's Attribute: reads a block's attributes.
package mekanism.common.block.attribute;

import mekanism.api.tier.BaseTier;
import mekanism.common.block.prefab.BlockTile;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;

public interface Attribute {

    static <T extends Attribute> T get(Holder<Block> block, Class<T> type) {
        if (block.value() instanceof BlockTile tile) {
            for (Attribute attribute : tile.getAttributes()) {
                if (type.isInstance(attribute)) return type.cast(attribute);
            }
        }
        return null;
    }

    static BaseTier getBaseTier(Holder<Block> block) {
        AttributeTier tier = get(block, AttributeTier.class);
        return tier == null ? null : tier.tier();
    }
}
