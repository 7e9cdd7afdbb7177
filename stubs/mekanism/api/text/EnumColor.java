// Stand-in for Mekanism's EnumColor: the colours of its upgrades.
package mekanism.api.text;

public enum EnumColor {
    RED(255, 56, 56), BRIGHT_GREEN(85, 255, 85);

    private final int[] rgb;

    EnumColor(int... rgb) {
        this.rgb = rgb;
    }

    public int[] getRgbCode() {
        return rgb;
    }

    public int getPackedColor() {
        return rgb[0] << 16 | rgb[1] << 8 | rgb[2];
    }
}
