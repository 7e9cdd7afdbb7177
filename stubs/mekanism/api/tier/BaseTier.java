// Stand-in for Mekanism's BaseTier: machine tiers and their colours.
package mekanism.api.tier;

public enum BaseTier {
    BASIC(95, 255, 184), ADVANCED(255, 128, 106), ELITE(75, 248, 255), ULTIMATE(247, 135, 255);

    private final int[] rgb;

    BaseTier(int... rgb) {
        this.rgb = rgb;
    }

    public int[] getRgbCode() {
        return rgb;
    }

    public int getPackedColor() {
        return rgb[0] << 16 | rgb[1] << 8 | rgb[2];
    }
}
