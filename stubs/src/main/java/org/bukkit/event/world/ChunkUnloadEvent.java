// Stand-in for the Bukkit API.
package org.bukkit.event.world;

import org.bukkit.Chunk;

/**
 * Not a subclass of Bukkit's Event, so PluginManager here takes any object as an event.
 */
public class ChunkUnloadEvent {

    private final Chunk chunk;
    public boolean cancelled;

    public ChunkUnloadEvent(Chunk chunk) {
        this.chunk = chunk;
    }

    public Chunk getChunk() {
        return chunk;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
