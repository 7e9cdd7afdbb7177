// Stand-in for Mekanism's ItemTierInstaller: used on a machine of its from-tier, turns it into the to-tier one.
package mekanism.common.item;

import mekanism.api.tier.BaseTier;
import mekanism.common.block.attribute.Attribute;
import mekanism.common.block.attribute.AttributeUpgradeable;
import mekanism.common.tile.interfaces.ITierUpgradable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ItemTierInstaller extends Item {
    private final BaseTier fromTier;
    private final BaseTier toTier;

    public ItemTierInstaller(BaseTier fromTier, BaseTier toTier) {
        this.fromTier = fromTier;
        this.toTier = toTier;
    }

    public BaseTier getFromTier() {
        return fromTier;
    }

    public BaseTier getToTier() {
        return toTier;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        AttributeUpgradeable upgradeable = Attribute.get(state.getBlockHolder(), AttributeUpgradeable.class);
        if (!(level.getBlockEntity(pos) instanceof ITierUpgradable) || upgradeable == null
                || Attribute.getBaseTier(state.getBlockHolder()) != fromTier) {
            return InteractionResult.PASS;
        }
        level.setBlock(pos, upgradeable.upgradeResult(state, toTier), 3);
        if (!context.getPlayer().isCreative()) context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
