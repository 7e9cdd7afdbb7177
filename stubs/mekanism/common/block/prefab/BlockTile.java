// Stand-in for Mekanism's BlockTile: a machine block with its attributes.
package mekanism.common.block.prefab;

import java.util.List;

import mekanism.common.block.attribute.Attribute;

import net.minecraft.world.level.block.Block;

public class BlockTile extends Block {
    private final List<Attribute> attributes;

    public BlockTile(Attribute... attributes) {
        this.attributes = List.of(attributes);
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }
}
