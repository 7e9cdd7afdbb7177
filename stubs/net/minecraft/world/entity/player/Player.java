// Stand-in for Minecraft's Player: hands, inventory, Shift and creative, and the action bar.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private final Inventory inventory = new Inventory();
    private ItemStack offhand = ItemStack.EMPTY;
    private boolean shiftKeyDown;
    private boolean creative;
    private Component actionBar;

    public Player(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getItem(inventory.selected) : offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.setItem(inventory.selected, stack);
        } else {
            offhand = stack;
        }
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isCreative() {
        return creative;
    }

    /** Host side: the game mode. */
    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public void displayClientMessage(Component message, boolean overlay) {
        // A message with overlay false is dropped here, whereas Minecraft shows it in the chat
        // instead of above the hotbar.
        if (overlay) actionBar = message;
    }

    /** Host side: the message shown above the hotbar, or null. */
    public Component getActionBar() {
        return actionBar;
    }
}
