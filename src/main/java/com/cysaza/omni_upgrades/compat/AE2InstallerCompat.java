package com.cysaza.omni_upgrades.compat;

import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import appeng.api.parts.SelectedPart;
import appeng.api.upgrades.IUpgradeableObject;

import com.cysaza.omni_upgrades.config.ConfigUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Generic base for AE2-extension "installer item" compats — items which are
 * installed into machines by simulating an in-world right-click (synthesized
 * {@link BlockHitResult}).
 * <p>
 * Subclasses just describe their items, target blocks, target parts and colour.
 * The block / part / synthetic-hit-test plumbing is shared.
 */
public abstract class AE2InstallerCompat implements IUpgradeCompat {

    /**
     * When false, the item, machine and colour checks report nothing.
     */
    private final boolean loaded;

    protected AE2InstallerCompat(boolean loaded) {
        this.loaded = loaded;
    }

    // ── Subclass hooks ─────────────────────────────────────────────────

    /** Returns true if {@code stack} is one of this compat's installer items. */
    protected abstract boolean isInstallerItem(ItemStack stack);

    /** True if the given block entity is a valid target for the given installer. */
    protected abstract boolean isValidTargetBlock(ItemStack installer, BlockEntity be);

    /** True if the given AE2 part is a valid target for the given installer. */
    protected abstract boolean isValidTargetPart(ItemStack installer, IPart part);

    /**
     * Fallback used in {@link #isMachine} when the block entity is neither an
     * upgradeable object nor a part host.
     */
    protected abstract boolean isPotentialMachineBlock(BlockEntity be);

    /** Raw RGB used for the tooltip name (0-255 each). */
    protected abstract int[] getColorRaw();

    // ── IUpgradeCompat dispatch ────────────────────────────────────────

    @Override
    public final boolean isUpgradeItem(ItemStack stack) {
        return loaded && isInstallerItem(stack);
    }

    @Override
    public final boolean isMachine(Level level, BlockPos pos) {
        if (!loaded) return false;

        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return false;

        // Any AE2 upgradeable object or part host counts as a machine even if this installer
        // targets none of its parts; canAccept makes the final decision.
        if (be instanceof IUpgradeableObject || be instanceof IPartHost) return true;
        // When no AE2 path matches, fall back to the subclass's predicate.
        return isPotentialMachineBlock(be);
    }

    @Override
    public final boolean canMachineAcceptUpgrade(Level level, BlockPos pos, ItemStack upgrade) {
        return canAccept(level, pos, upgrade, null);
    }

    @Override
    public final boolean canMachineAcceptUpgrade(Level level, BlockPos pos, ItemStack upgrade, @Nullable Vec3 clickPos) {
        return canAccept(level, pos, upgrade, clickPos);
    }

    @Override
    public final boolean installUpgrade(Player player, InteractionHand hand, Level level, BlockPos pos, ItemStack upgrade) {
        return install(player, hand, level, pos, upgrade, null);
    }

    @Override
    public final boolean installUpgrade(Player player, InteractionHand hand, Level level, BlockPos pos,
                                        @Nullable Vec3 clickPos, ItemStack upgrade) {
        return install(player, hand, level, pos, upgrade, clickPos);
    }

    @Override
    public int[] getColor(ItemStack stack) {
        // Plain white when the mod is absent.
        return loaded ? getColorRaw() : new int[]{255, 255, 255};
    }

    @Override
    public Component getDisplayName(ItemStack stack) {
        int[] rgb = getColor(stack);
        int color = (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
        return ConfigUtil.withColor(stack.getHoverName(), color);
    }

    // ── Shared machine logic ───────────────────────────────────────────

    private boolean canAccept(Level level, BlockPos pos, ItemStack upgrade, @Nullable Vec3 clickPos) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return false;

        // A click on a part host tests only the part that was hit, with no fallback to the block
        // or to other parts.
        if (be instanceof IPartHost host && clickPos != null) {
            SelectedPart sp = host.selectPartWorld(clickPos);
            return sp.part != null && isValidTargetPart(upgrade, sp.part);
        }

        // The block itself is checked before its parts are scanned.
        if (isValidTargetBlock(upgrade, be)) return true;

        if (be instanceof IPartHost host) {
            for (Direction side : PART_SIDES) {
                IPart part = host.getPart(side);
                if (part != null && isValidTargetPart(upgrade, part)) return true;
            }
        }

        return false;
    }

    private boolean install(Player player, InteractionHand hand, Level level, BlockPos pos,
                            ItemStack upgrade, @Nullable Vec3 clickPos) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return false;

        // Synthesize the right-click ourselves so the item's own useOn handler
        // does the install.
        Vec3 location;
        // The real click position is reused so the item's useOn resolves the same part that was
        // checked.
        if (clickPos != null && be instanceof IPartHost host) {
            SelectedPart sp = host.selectPartWorld(clickPos);
            if (sp.part == null || !isValidTargetPart(upgrade, sp.part)) return false;
            location = clickPos;
        } else if (!isValidTargetBlock(upgrade, be)) {
            if (!(be instanceof IPartHost host)) return false;
            Direction targetSide = null;
            for (Direction side : PART_SIDES) {
                IPart part = host.getPart(side);
                if (part != null && isValidTargetPart(upgrade, part)) {
                    targetSide = side;
                    break;
                }
            }
            if (targetSide == null) return false;
            // No usable click, and the block is not a target, so aim at the first matching part in
            // PART_SIDES order.
            location = synthesizeHitLocation(pos, targetSide);
        } else {
            // The block itself is the target, so its centre is used.
            location = Vec3.atCenterOf(pos);
        }

        // The face is always UP; only the hit location tells a part host which part was clicked.
        BlockHitResult hitResult = new BlockHitResult(location, Direction.UP, pos, false);
        UseOnContext context = new UseOnContext(player, hand, hitResult);

        // Succeeds only if useOn reports a consuming action; any change to the stack is left to
        // the item.
        return upgrade.getItem().useOn(context).consumesAction();
    }

    /**
     * Puts the hit 0.4375 (7/16) out from the centre along the side's normal. For example, pos
     * (10, 64, -3) with NORTH gives (10.5, 64.5, -2.9375).
     */
    private static Vec3 synthesizeHitLocation(BlockPos pos, Direction side) {
        Vec3i n = side.getNormal();
        return new Vec3(
                pos.getX() + 0.5 + n.getX() * 0.4375,
                pos.getY() + 0.5 + n.getY() * 0.4375,
                pos.getZ() + 0.5 + n.getZ() * 0.4375
        );
    }

    /**
     * The null slot comes first, then the six faces; install targets the first match in this
     * order.
     */
    private static final Direction[] PART_SIDES = {
            null, Direction.DOWN, Direction.UP, Direction.NORTH,
            Direction.SOUTH, Direction.WEST, Direction.EAST
    };
}
