// Stand-in for Mekanism Extras' AdvancedTier: the tiers past Mekanism's and their colours.
package com.jerry.mekextras.api.tier;

public enum AdvancedTier {
    ABSOLUTE(95, 0, 184), SUPREME(255, 212, 0), COSMIC(0, 90, 255), INFINITE(255, 0, 90);

    private final int[] rgb;

    AdvancedTier(int... rgb) {
        this.rgb = rgb;
    }

    public int[] getRgbCode() {
        return rgb;
    }
}
