// Stand-in for the Bukkit API.
package org.bukkit;

public class Chunk {

    private final World world;
    private final int x, z;
    /**
     * Read and cleared directly by StandInServer; Bukkit offers isLoaded() instead.
     */
    public boolean loaded;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    /**
     * Ignores generate and returns nothing, while Bukkit's load(boolean) reports success as a
     * boolean.
     */
    public void load(boolean generate) {
        loaded = true;
    }
}
