// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import standin.StandInServer;

public final class Bukkit {

    /**
     * Overwritten by each new StandInServer, unlike Bukkit's setServer, which refuses a second
     * server.
     */
    public static StandInServer server;

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }
}
