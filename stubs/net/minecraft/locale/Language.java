// Stand-in for Minecraft's Language: the texts of the lang files that the loader read.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> texts = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }

    /** Loader side: adds the texts of one lang file. */
    public void putAll(Map<String, String> langFile) {
        texts.putAll(langFile);
    }
}
