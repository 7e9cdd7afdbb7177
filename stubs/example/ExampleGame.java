// The example: plays the host's part. It starts the mod through the loader stand-in, builds a small world with a
// machine of each supported mod, and plays a few minutes of the game, printing what the player sees after each step.
package example;

import com.buuz135.industrial.item.addon.AddonItem;
import com.hrznstudio.titanium.block.tile.MachineTile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.desht.pneumaticcraft.api.upgrade.PNCUpgrade;
import me.desht.pneumaticcraft.common.block.entity.AbstractPneumaticCraftBlockEntity;
import me.desht.pneumaticcraft.common.item.UpgradeItem;
import me.desht.pneumaticcraft.common.upgrades.ApplicableUpgradesDB;
import mekanism.api.Upgrade;
import mekanism.common.item.ItemUpgrade;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.lwjgl.glfw.GLFW;

public class ExampleGame {
    private static final Minecraft MC = Minecraft.getInstance();
    private static final Level LEVEL = new Level();
    private static final List<BlockEntity> MACHINES = new ArrayList<>();
    private static final PNCUpgrade PNC_SPEED = new PNCUpgrade();

    public static void main(String[] args) throws Exception {
        ModLoader.load(Path.of("config"), "mekanism", "mekanism_extras", "pneumaticcraft", "industrialforegoing");

        Block machineBlock = new Block();
        for (int x = 0; x < 3; x++) {
            place(new TileEntityMekanism(new BlockPos(x, 64, 0), machineBlock.defaultBlockState(), Upgrade.SPEED));
        }
        place(new AbstractPneumaticCraftBlockEntity(new BlockPos(0, 64, 5), machineBlock.defaultBlockState()));
        ApplicableUpgradesDB.getInstance().addApplicableUpgrades(AbstractPneumaticCraftBlockEntity.class, PNC_SPEED, 4);
        place(new MachineTile<>(new BlockPos(0, 64, 10), machineBlock.defaultBlockState(), "speed"));

        LocalPlayer player = new LocalPlayer(LEVEL);
        MC.player = player;
        MC.level = new ClientLevel(LEVEL);

        Item mekanismSpeed = register("mekanism:upgrade_speed", new ItemUpgrade(Upgrade.SPEED));
        hold(mekanismSpeed, 5);
        rightClick("Right-click the first Mekanism machine with 5 speed upgrades", new BlockPos(0, 64, 0));

        press("Shift+N", GLFW.GLFW_KEY_N);
        hold(mekanismSpeed, 12);
        player.setShiftKeyDown(true);
        rightClick("Shift+right-click the Mekanism row with 12 speed upgrades", new BlockPos(1, 64, 0));
        player.setShiftKeyDown(false);
        press("Shift+N", GLFW.GLFW_KEY_N);

        press("Shift+M", GLFW.GLFW_KEY_M);
        press("Shift+M", GLFW.GLFW_KEY_M);

        hold(register("pneumaticcraft:speed_upgrade", new UpgradeItem(PNC_SPEED)), 6);
        rightClick("Right-click the PneumaticCraft machine with 6 speed upgrades", new BlockPos(0, 64, 5));

        hold(register("industrialforegoing:speed_addon_1", new AddonItem("speed")), 1);
        rightClick("Right-click the Industrial Foregoing machine with a speed addon I", new BlockPos(0, 64, 10));
        hold(register("industrialforegoing:speed_addon_2", new AddonItem("speed")), 1);
        rightClick("Right-click it again with a speed addon II", new BlockPos(0, 64, 10));
    }

    private static void place(BlockEntity machine) {
        LEVEL.setBlock(machine.getBlockPos(), machine.getBlockState(), 3);
        LEVEL.setBlockEntity(machine);
        MACHINES.add(machine);
    }

    private static Item register(String id, Item item) {
        // This stub lets items be registered at any time, unlike Minecraft, whose built-in
        // registries are frozen after bootstrap and throw if something is registered into them
        // then.
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), item);
    }

    private static void hold(Item item, int count) {
        MC.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
    }

    private static void rightClick(String step, BlockPos pos) {
        MC.hitResult = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        int outlines = renderFrame();
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(MC.player, InteractionHand.MAIN_HAND, pos, (BlockHitResult) MC.hitResult));
        show(step, outlines);
    }

    private static void press(String step, int keyCode) {
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(keyCode), true);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        show(step, renderFrame());
    }

    /** Renders a frame and counts the outlines drawn: 12 edges of 24 vertices each. */
    private static int renderFrame() {
        Camera camera = new Camera();
        camera.setPosition(new Vec3(1, 66, -3));
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, new PoseStack(), camera));
        MeshData mesh = BufferUploader.takeLastDrawn();
        return mesh == null ? 0 : mesh.positions().size() / 288;
    }

    private static void show(String step, int outlines) {
        System.out.println("> " + step);
        System.out.println("  outlines drawn: " + outlines + "; action bar: " + (MC.player.getActionBar() == null ? "" : MC.player.getActionBar().getString()));
        List<String> machines = new ArrayList<>();
        for (BlockEntity machine : MACHINES) {
            machines.add(upgrades(machine));
        }
        System.out.println("  machines: " + String.join(" | ", machines));
    }

    private static String upgrades(BlockEntity machine) {
        if (machine instanceof TileEntityMekanism mek) return "Mekanism speed x" + mek.getComponent().getUpgrades(Upgrade.SPEED);
        if (machine instanceof AbstractPneumaticCraftBlockEntity pnc) return "PneumaticCraft speed x" + pnc.getUpgrades(PNC_SPEED);
        List<String> addons = new ArrayList<>();
        var augments = ((MachineTile<?>) machine).getAugmentInventory();
        for (int i = 0; i < augments.getSlots(); i++) {
            if (!augments.getStackInSlot(i).isEmpty()) addons.add(BuiltInRegistries.ITEM.getKey(augments.getStackInSlot(i).getItem()).getPath());
        }
        return "Industrial Foregoing " + addons;
    }
}
