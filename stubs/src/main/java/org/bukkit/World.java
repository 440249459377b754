// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

public class World {

    public final Map<String, Chunk> chunks = new LinkedHashMap<>();
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Makes and keeps an unloaded chunk on first request; a real server's getChunkAt loads, or
     * generates, the chunk before returning it.
     */
    public Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(x + ":" + z, key -> new Chunk(this, x, z));
    }
}
