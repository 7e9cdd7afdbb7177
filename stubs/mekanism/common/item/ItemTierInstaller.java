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
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        AttributeUpgradeable upgradeable = Attribute.get(state.getBlockHolder(), AttributeUpgradeable.class);
        boolean fits = upgradeable != null && Attribute.getBaseTier(state.getBlockHolder()) == fromTier;
        return install(context, fits ? upgradeable.upgradeResult(state, toTier) : null);
    }

    /** Puts the upgraded block in place of a tier-upgradable machine and uses one installer unless in creative. */
    public static InteractionResult install(UseOnContext context, BlockState upgraded) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (upgraded == null || !(level.getBlockEntity(pos) instanceof ITierUpgradable)) return InteractionResult.PASS;
        // The block entity at pos stays and only takes the new state (see Level.setBlock), whereas
        // Mekanism carries the machine's upgrade data over into the new tier's block entity.
        level.setBlock(pos, upgraded, 3);
        if (!context.getPlayer().isCreative()) context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
