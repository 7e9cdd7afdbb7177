// Stand-in for NeoForge's ModConfigSpec: boolean values kept in a TOML file (NightConfig), with their comments.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.ArrayList;
import java.util.List;

public class ModConfigSpec {
    private final List<BooleanValue> values;
    private CommentedFileConfig config;

    private ModConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return config != null;
    }

    public void save() {
        config.save();
    }

    /** Loader side: takes the loaded file, adds the values it lacks with their defaults and comments, and saves it. */
    public void acceptConfig(CommentedFileConfig config) {
        for (BooleanValue value : values) {
            if (!(config.get(value.path) instanceof Boolean)) config.set(value.path, value.defaultValue);
            config.setComment(value.path, value.comment);
        }
        config.save();
        this.config = config;
    }

    public static class Builder {
        private final List<BooleanValue> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path, defaultValue, comment);
            values.add(value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values);
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class BooleanValue {
        private final String path;
        private final boolean defaultValue;
        private final String comment;
        private ModConfigSpec spec;

        private BooleanValue(String path, boolean defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /**
         * Reads the file config on each call, with no cache; before acceptConfig the config is
         * null here, where NeoForge throws IllegalStateException.
         */
        public Boolean get() {
            return spec.config.get(path);
        }

        public void set(Boolean value) {
            spec.config.set(path, value);
        }
    }
}
