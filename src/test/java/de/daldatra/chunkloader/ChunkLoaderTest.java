/*
 * Drives the ChunkLoader plugin through a StandInServer: each test builds a fresh server and loads
 * the compiled plugin from target/classes. It then sends commands as the server's one player and
 * advances ticks. Checks compare the exact printed text, how many world chunks are marked loaded,
 * and the plugin's no-unload set. Most tests send "op" first, because Player.hasPermission here
 * answers with op alone.
 */
package de.daldatra.chunkloader;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Chunk;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class ChunkLoaderTest {

    private static final String USAGE = "[ChunkLoader] You may use: /chunkloader load <size>  or /chunkloader unload\n";
    private static final String DEVELOPER = "[ChunkLoader] Plugin by Example Development Team.\n"
            + "[ChunkLoader] Visit our Discord at http://chat.example/.\n";

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;
    private Object plugin;

    @BeforeEach
    void startServer() throws Exception {
        server = new StandInServer(new PrintStream(output, true));
        plugin = server.load(new File("target/classes"));
    }

    /**
     * Resets the buffer first, so the result holds only this line's output plus that of the
     * following ticks; a null line just ticks.
     */
    private String run(String line, int ticks) throws Exception {
        output.reset();
        if (line != null)
            server.handle(line);
        for (int i = 0; i < ticks; i++)
            server.tick();
        return output.toString().replace(System.lineSeparator(), "\n");
    }

    private long loadedChunks() {
        return server.world.chunks.values().stream().filter(chunk -> chunk.loaded).count();
    }

    @Test
    void startLoadsThePlugin() {
        // No run call has reset the buffer yet, so the enable line printed by load is still there.
        assertTrue(output.toString().startsWith("Enabled ChunkLoader 1.0"));
        assertSame(plugin, ChunkLoader.getInstance());
    }

    @Test
    void load() throws Exception {
        run("op", 0);
        assertTrue(run("chunkloader load 32", 19).endsWith("will now be pre-rendered.\n"));
        // Counting the 19 earlier ticks, this is tick 20 after the command: 6 of 30 chunks,
        // 20.00%.
        assertEquals("[ChunkLoader] 6 chunks have been loaded so far (20.00%)\n", run(null, 1));
        assertTrue(run(null, 80).endsWith("30 chunks have been loaded so far (100.00%)\n"
                + "[ChunkLoader] The world has been successfully pre-rendered with 30 chunks.\n"));
        assertEquals(30, loadedChunks());
        assertTrue(ChunkLoader.getInstance().getNoUnload().containsAll(java.util.Arrays.asList("world:3:2", "world:-2:-2")));
        // Only the second line is compared, which skips the start message; 4 of 12 chunks is
        // 33.33%.
        assertEquals("[ChunkLoader] 4 chunks have been loaded so far (33.33%)\n", run("chunkloader load 16", 20).split("\n", 2)[1]);
        assertTrue(run(null, 40).endsWith("pre-rendered with 12 chunks.\n"));
        run("chunkloader load 32", 20);
        // A 16 load sent while the 32 load still runs is expected to finish with 12 chunks,
        // leaving exactly 12 stored keys.
        assertTrue(run("chunkloader load 16", 100).endsWith("(100.00%)\n[ChunkLoader] The world has been successfully pre-rendered with 12 chunks.\n"));
        assertEquals(12, ChunkLoader.getInstance().getNoUnload().size());
    }

    @Test
    void storedChunksStayLoaded() throws Exception {
        run("op", 0);
        run("chunkloader load 32", 100);
        Chunk other = server.world.getChunkAt(9, 9);
        other.load(true);
        // The pass offers every loaded chunk for unloading; only the 30 stored ones are expected
        // to be kept, so chunk 9,9 unloads.
        assertEquals("30 chunks stayed loaded.\n", run("unload-pass", 0));
        assertFalse(other.loaded);
        assertEquals(30, loadedChunks());
    }

    @Test
    void unload() throws Exception {
        run("op", 0);
        run("chunkloader load 32", 100);
        assertTrue(run("chunkloader unload", 0).contains("Successfully unloaded 30 stored chunks."));
        assertEquals("0 chunks stayed loaded.\n", run("unload-pass", 0));
        run("chunkloader load 32", 40);
        run("chunkloader unload", 0);
        // An unload sent mid-run is expected to stop the pending load, so 100 more ticks print
        // nothing.
        assertEquals("", run(null, 100));
        assertEquals("0 chunks stayed loaded.\n", run("unload-pass", 0));
    }

    @Test
    void errorPaths() throws Exception {
        assertEquals("[ChunkLoader] You do not have enough permission to execute this command!\n" + DEVELOPER,
                run("chunkloader load 32", 100));
        run("op", 0);
        assertEquals("[ChunkLoader] Size must be a number.\n", run("chunkloader load big", 100));
        assertEquals(0, loadedChunks());
        assertEquals(USAGE, run("chunkloader load", 0));
        assertEquals(USAGE, run("chunkloader reload 32", 0));
        assertEquals(USAGE + DEVELOPER, run("chunkloader", 0));
        assertEquals(USAGE + DEVELOPER, run("chunkloader load 32 now", 0));
    }
}
