// Stand-in for NeoForge's RegisterKeyMappingsEvent: records the mappings registered.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings = new ArrayList<>();

    /**
     * Only stored here; the real event adds the key to the game options.
     */
    public void register(KeyMapping key) {
        mappings.add(key);
    }

    /** Host side: the mappings registered, as the controls screen lists them. */
    public List<KeyMapping> getMappings() {
        return mappings;
    }
}
