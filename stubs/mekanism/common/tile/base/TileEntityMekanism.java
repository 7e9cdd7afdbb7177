// Stand-in for Mekanism's TileEntityMekanism: a machine, with an upgrade component when it supports upgrades.
package mekanism.common.tile.base;

import java.util.EnumSet;
import java.util.List;

import mekanism.api.Upgrade;
import mekanism.common.tile.component.TileComponentUpgrade;
import mekanism.common.tile.interfaces.ITierUpgradable;
import mekanism.common.tile.interfaces.IUpgradeTile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityMekanism extends BlockEntity implements IUpgradeTile, ITierUpgradable {
    private final TileComponentUpgrade upgradeComponent;

    public TileEntityMekanism(BlockPos pos, BlockState state, Upgrade... supported) {
        super(pos, state);
        upgradeComponent = supported.length == 0 ? null : new TileComponentUpgrade(EnumSet.copyOf(List.of(supported)));
    }

    @Override
    public TileComponentUpgrade getComponent() {
        return upgradeComponent;
    }
}
