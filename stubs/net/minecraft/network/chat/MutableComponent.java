// Stand-in for Minecraft's MutableComponent: keeps its key, arguments and colour.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String key;
    private final String text;
    private final Object[] args;
    private Integer color;

    MutableComponent(String key, String text, Object... args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    /**
     * Keeps only the format's colour and drops bold, italic and the rest, which Minecraft's
     * withStyle adds to the style.
     */
    public MutableComponent withStyle(ChatFormatting format) {
        color = format.getColor();
        return this;
    }

    public MutableComponent withColor(int color) {
        this.color = color;
        return this;
    }

    /** The RGB colour the text shows in, or null for the default. */
    public Integer getColor() {
        return color;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(key, text, args);
        copy.color = color;
        return copy;
    }

    @Override
    public String getString() {
        if (key == null) return text;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        return String.format(Language.getInstance().getOrDefault(key), shown);
    }
}
