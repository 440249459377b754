package de.daldatra.chunkloader.listener;

import de.daldatra.chunkloader.ChunkLoader;

import org.bukkit.Chunk;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkUnloadEvent;

public class ChunkUnloadListener implements Listener  {

    /**
     * Cancels the unload of any chunk whose "world:x:z" key a load stored; contains scans the
     * whole list.
     */
    @EventHandler
    public void onChunkUnload(ChunkUnloadEvent e) {
        Chunk chunk = e.getChunk();
        if (ChunkLoader.getInstance().getNoUnload().contains(chunk.getWorld().getName()+":"+chunk.getX()+":"+chunk.getZ()))
            e.setCancelled(true);
    }

}
