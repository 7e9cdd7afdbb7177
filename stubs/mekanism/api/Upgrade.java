// Stand-in for Mekanism's Upgrade: the kinds of machine upgrade, how many a machine takes and their colour.
package mekanism.api;

import java.util.Locale;

import mekanism.api.text.EnumColor;

public enum Upgrade {
    SPEED(8, EnumColor.RED), ENERGY(8, EnumColor.BRIGHT_GREEN);

    private final int max;
    private final EnumColor color;

    Upgrade(int max, EnumColor color) {
        this.max = max;
        this.color = color;
    }

    public int getMax() {
        return max;
    }

    public EnumColor getColor() {
        return color;
    }

    public String getTranslationKey() {
        return "upgrade.mekanism." + name().toLowerCase(Locale.ROOT);
    }
}
