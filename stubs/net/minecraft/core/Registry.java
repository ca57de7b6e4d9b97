// Stand-in for the host (Minecraft's Registry): values by identifier, in registration order.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.Identifier;

/**
 * Registering an identifier twice here just replaces the value, whereas Minecraft's registry
 * rejects a duplicate key.
 */
public class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new HashMap<>();

    public <V extends T> V register(Identifier id, V value) {
        byId.put(id, value);
        keys.put(value, id);
        return value;
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }
}
