/*
 * Registers the chunkloader command executor and the chunk unload listener when the plugin is
 * enabled. It exposes a static instance and a shared list of chunk keys. The command fills and
 * clears that list, and the listener reads it to cancel unloads.
 */
package de.daldatra.chunkloader;

import de.daldatra.chunkloader.command.ChunkLoaderCommand;
import de.daldatra.chunkloader.listener.ChunkUnloadListener;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point; holds the shared list of "world:x:z" chunk keys that the unload listener
 * keeps loaded.
 */
public class ChunkLoader extends JavaPlugin {

    private final String prefix = ChatColor.DARK_GRAY+"["+ChatColor.RED+"ChunkLoader"+ChatColor.DARK_GRAY+"] ";
    private final String noPermission = prefix+ChatColor.RED+"You do not have enough permission to execute this command!";


    /**
     * Plain list, so the same key can appear more than once; the command clears it before each
     * load and on unload.
     */
    private List<String> noUnload = new ArrayList<>();

    private static ChunkLoader instance;

    @Override
    public void onLoad() {
        // Set in onLoad so getInstance works for the executor and listener created in onEnable.
        instance = this;
        super.onLoad();
    }

    @Override
    public void onEnable() {
        getCommand("chunkloader").setExecutor(new ChunkLoaderCommand());
        Bukkit.getPluginManager().registerEvents(new ChunkUnloadListener(), this);
        super.onEnable();
    }

    public static ChunkLoader getInstance() {
        return instance;
    }

    public List<String> getNoUnload() {
        return noUnload;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getNoPermission() {
        return noPermission;
    }
}
