// Stand-in for the part of NeoForge's loader that starts mods when the game (a client with its integrated server) starts.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ModLoader {
    private static IEventBus modBus;
    private static RegisterKeyMappingsEvent keyMappings;

    /**
     * Loads the mod whose META-INF/neoforge.mods.toml is on the class path, once: sets the mod list (the mod and
     * the other mods installed), constructs its {@link Mod} class, puts its {@link EventBusSubscriber} classes on
     * their buses, loads and saves its configs in the config folder, registers key mappings and reads lang files.
     */
    public static synchronized void load(Path configDir, String... otherMods) throws Exception {
        if (modBus != null) return;
        modBus = BusBuilder.builder().build();
        ClassLoader classLoader = ModLoader.class.getClassLoader();
        Path root = Path.of(classLoader.getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, classLoader));
            }
        }
        ModList.get().loaded.addAll(Arrays.asList(otherMods));
        classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).forEach(c -> ModList.get().loaded.add(c.getAnnotation(Mod.class).value()));

        for (Class<?> modClass : classes) {
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod == null) continue;
            ModContainer container = new ModContainer(mod.value());
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            Files.createDirectories(configDir);
            for (var config : container.configs.entrySet()) {
                Path file = configDir.resolve(mod.value() + "-" + config.getKey().extension() + ".toml");
                CommentedFileConfig fileConfig = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build();
                fileConfig.load();
                config.getValue().acceptConfig(fileConfig);
            }
        }
        for (Class<?> subscriber : classes) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            if (annotation != null && Arrays.asList(annotation.value()).contains(Dist.CLIENT)) {
                (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
            }
        }
        keyMappings = modBus.post(new RegisterKeyMappingsEvent());

        for (String modId : ModList.get().loaded) {
            for (URL lang : Collections.list(classLoader.getResources("assets/" + modId + "/lang/en_us.json"))) {
                try (var reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                    Language.getInstance().putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                }
            }
        }
    }

    /** The key mappings registered at start, as the controls screen lists them. */
    public static RegisterKeyMappingsEvent keyMappings() {
        return keyMappings;
    }
}
