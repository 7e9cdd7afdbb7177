// Stand-in for Minecraft's KeyMapping with NeoForge's key modifier: counts the clicks that consumeClick takes back.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private InputConstants.Key key;
    private KeyModifier keyModifier = KeyModifier.NONE;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        ALL.add(this);
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public KeyModifier getKeyModifier() {
        return keyModifier;
    }

    public void setKeyModifierAndCode(KeyModifier keyModifier, InputConstants.Key key) {
        this.keyModifier = keyModifier;
        this.key = key;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Host side: a key pressed, with or without Shift held, clicks each mapping bound to that combination. */
    public static void click(InputConstants.Key key, boolean shiftDown) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key.equals(key) && (mapping.keyModifier == KeyModifier.SHIFT) == shiftDown) mapping.clickCount++;
        }
    }
}
