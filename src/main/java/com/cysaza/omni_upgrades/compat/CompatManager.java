/*
 * Maps an item stack to the first registered compat layer that claims it, caching the answer per
 * Item both ways so later lookups skip the scan. Empty stacks return null without touching either
 * cache.
 */
package com.cysaza.omni_upgrades.compat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CompatManager {

    private static final List<IUpgradeCompat> COMPATS = new ArrayList<>();

    // 缓存：物品 -> 兼容层实例
    private static final Map<Item, IUpgradeCompat> COMPAT_CACHE = new ConcurrentHashMap<>();
    /**
     * Items no layer claimed; since lookups are keyed by Item, the decision made for one stack
     * applies to every stack of that item.
     */
    private static final Map<Item, Boolean> INVALID_CACHE = new ConcurrentHashMap<>();

    static {
        // 注册所有兼容层实现
        COMPATS.add(new MekanismCompat());
        COMPATS.add(new IndustrialForegoingCompat());
        COMPATS.add(new PneumaticCraftCompat());

        // 未来添加新模组，写个新类，并加到这里
    }

    public static IUpgradeCompat getCompatFor(ItemStack stack) {
        if (stack.isEmpty()) return null;
        Item item = stack.getItem();

        // 1. 检查缓存
        if (INVALID_CACHE.containsKey(item)) return null;
        IUpgradeCompat cached = COMPAT_CACHE.get(item);
        if (cached != null) return cached;

        // 2. 遍历注册列表
        for (IUpgradeCompat compat : COMPATS) {
            // Registration order settles overlaps: the first layer that accepts the stack wins.
            if (compat.isUpgradeItem(stack)) {
                COMPAT_CACHE.put(item, compat);
                return compat;
            }
        }

        // 3. 标记为无效
        INVALID_CACHE.put(item, true);
        return null;
    }
}
