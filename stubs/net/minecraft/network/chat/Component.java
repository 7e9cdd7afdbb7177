// Stand-in for Minecraft's Component: a chat text, literal or translated.
package net.minecraft.network.chat;

public interface Component {

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, null, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(null, text);
    }

    MutableComponent copy();

    /** The text as the player reads it, in the language loaded. */
    String getString();
}
