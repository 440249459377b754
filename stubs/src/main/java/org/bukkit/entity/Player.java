// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    public boolean op;

    /**
     * Ignores the name and answers with op alone; Bukkit also weighs granted permissions and each
     * permission's default.
     */
    public boolean hasPermission(String name) {
        return op;
    }

    /**
     * Prints to the server output with each colour code removed.
     */
    public void sendMessage(String message) {
        Bukkit.server.out.println(message.replaceAll("\u00A7.", ""));
    }

    public Location getLocation() {
        return new Location(getWorld(), 0, 64, 0);
    }

    public World getWorld() {
        return Bukkit.server.world;
    }
}
