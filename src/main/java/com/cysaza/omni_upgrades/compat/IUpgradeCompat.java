/*
 * Contract each supported mod implements: recognising its upgrade items and machines, checking and
 * performing installs, and giving a color and name for display. CompatManager selects the
 * implementation by held item.
 */
package com.cysaza.omni_upgrades.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface IUpgradeCompat {

    /**
     * 判断物品是否为本模组的升级/增幅物品
     */
    boolean isUpgradeItem(ItemStack stack);

    /**
     * 判断该方块是否是机器
     */
    boolean isMachine(Level level, BlockPos pos);

    /**
     * 是否可以装入
     */
    boolean canMachineAcceptUpgrade(Level level, BlockPos pos, ItemStack upgrade);

    /**
     * 执行装入
     */
    boolean installUpgrade(Player player, InteractionHand hand, Level level, BlockPos pos, ItemStack upgrade);

    /**
     * 获取粒子或描边颜色
     * @return int数组, [0]=R, [1]=G, [2]=B
     */
    int[] getColor(ItemStack stack);

    /**
     * 获取显示名称的组件 (用于渲染文字，如: "工业升级 II")
     */
    Component getDisplayName(ItemStack stack);

    /**
     * 定义主方块位置
     */
    default BlockPos resolveMainPos(Level level, BlockPos pos) {
        // By default every position is its own main block; the renderer calls this on the hit and
        // on each searched position.
        return pos;
    }
}
