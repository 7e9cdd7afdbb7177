// Stand-in for Minecraft's ChatFormatting: the colours the mod writes in.
package net.minecraft;

public enum ChatFormatting {
    AQUA(0x55FFFF), GREEN(0x55FF55), YELLOW(0xFFFF55);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
