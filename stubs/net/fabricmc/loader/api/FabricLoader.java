// Stand-in for the host (Fabric Loader): the config folder under the game directory (the working directory),
// and the mods and entry points that the fabric.mod.json files on the class path name.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    public List<String> getModIds() {
        return modDescriptions().stream().map(mod -> mod.get("id").getAsString()).toList();
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : modDescriptions()) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all != null && all.has(key)) {
                // Only plain class names are read here; Fabric Loader also takes entries written
                // as objects with an adapter and a value.
                for (JsonElement name : all.getAsJsonArray(key)) {
                    try {
                        entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                    } catch (ReflectiveOperationException e) {
                        // Fabric Loader reports such failures with its EntrypointException
                        // instead.
                        throw new IllegalStateException("Cannot create entry point " + name, e);
                    }
                }
            }
        }
        return entrypoints;
    }

    private static List<JsonObject> modDescriptions() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }
}
