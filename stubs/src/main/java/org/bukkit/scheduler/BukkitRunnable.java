// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    /**
     * Returns nothing and silently reschedules an already scheduled task, where Bukkit returns a
     * BukkitTask and throws IllegalStateException.
     */
    public void runTaskLater(JavaPlugin plugin, long delay) {
        Bukkit.server.tasks.put(this, Bukkit.server.tick + delay);
    }

    public void cancel() {
        Bukkit.server.tasks.remove(this);
    }
}
