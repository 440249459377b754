/*
 * Handles the chunkloader command. "load <size>" marks out a square of chunks around the player,
 * clears the shared key list, and then loads the square one row per delayed task, adding each
 * chunk's key so the unload listener keeps it loaded. "unload" cancels the pending row task and
 * clears that list. The progress counters and the current task are fields of this single executor
 * instance, so a new load resets them and replaces any earlier run.
 */
package de.daldatra.chunkloader.command;

import de.daldatra.chunkloader.ChunkLoader;

import java.text.DecimalFormat;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ChunkLoaderCommand implements CommandExecutor {

    /**
     * Counts across the rows of the current load; amountOfChunks is a float so the percentage in
     * load is not integer division.
     */
    private int loadedChunks = 0;
    private float amountOfChunks;
    /**
     * Holds the most recently scheduled row task; each row replaces it, so cancelling it stops all
     * remaining rows.
     */
    private BukkitRunnable task;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders get no reply, and every path returns true, so the server never prints
        // the usage text.
        if(sender instanceof Player) {
            Player player = (Player) sender;
            if (player.hasPermission("chunkloader.load")) {
                if (args.length == 1)
                    if (args[0].equalsIgnoreCase("unload")) {
                        // This stops a running load and empties the protected list; the server
                        // unloads those chunks later on its own.
                        if (task != null)
                            task.cancel();
                        int stored = ChunkLoader.getInstance().getNoUnload().size();
                        ChunkLoader.getInstance().getNoUnload().clear();
                        player.sendMessage(ChunkLoader.getInstance().getPrefix()+ChatColor.GREEN+"Successfully unloaded "+ChatColor.YELLOW+stored+ChatColor.GREEN+" stored chunks. "+ChatColor.GRAY+"Chunks may now unload again.");
                        return true;
                    } else
                    sendWrongSyntax(player);
                else if (args.length == 2)
                    if(args[0].equalsIgnoreCase("load")) {
                        // -1 marks a failed parse, so a literal argument of -1 also skips the
                        // load.
                        int size = -1;
                        try {
                            size = Integer.parseInt(args[1]);
                        } catch (NumberFormatException ex) {
                            player.sendMessage(ChunkLoader.getInstance().getPrefix()+ChatColor.RED+"Size must be a number.");
                        }
                        if (size != -1) {
                            // size is in blocks, and add moves center in place, so each corner is
                            // measured from the previous step: offsets +size,+size, then
                            // -size,+size, then +size,-size from the player.
                            Location center = player.getLocation();
                            center.add(size, 0, size);
                            Chunk leftTopCorner = center.getChunk(); // Left top corner
                            center.add(-1 * (size * 2.0), 0, 0);
                            Chunk rightTopCorner = center.getChunk(); // Right top corner
                            center.add(0, 0, -1 * (size * 2.0));
                            center.add(size * 2.0, 0, 0);
                            Chunk leftBottomCorner = center.getChunk(); // Left bottom corner

                            loadedChunks = 0;
                            amountOfChunks = 0;
                            // Counts the rows and columns that load will visit: z from the top
                            // chunk down to the bottom one, and x from one past the top-left chunk
                            // down to the top-right one. Example: a player at block 0,0 with size
                            // 16 gives chunks (1,1), (-1,1) and (1,-1), so 3 rows of 4 columns
                            // make 12 chunks.
                            for(int z = leftTopCorner.getZ();z >= leftBottomCorner.getZ();z--) {

                                for(int i = (leftTopCorner.getX()+1);i >= rightTopCorner.getX();i--) {
                                    amountOfChunks += 1;
                                }
                            }

                            // A new load stops a running one and replaces the previously protected
                            // chunks instead of adding to them.
                            if (task != null)
                                task.cancel();
                            ChunkLoader.getInstance().getNoUnload().clear();


                            // Starts at the top row; the message below is sent at once, before the
                            // first row runs 20 ticks later.
                            load(leftTopCorner.getZ(), leftBottomCorner, leftTopCorner, rightTopCorner,player.getWorld(), player);

                            player.sendMessage(ChunkLoader.getInstance().getPrefix()+ChatColor.GREEN+"Chunks within a "+ChatColor.YELLOW+size+ChatColor.GRAY+"x"+ChatColor.YELLOW+size+ChatColor.GREEN+" radius from your current position will now be pre-rendered.");
                        }
                    } else
                    sendWrongSyntax(player);
                else {
                    sendWrongSyntax(player);
                    sendDeveloperInformation(player);
                }
            } else {
                player.sendMessage(ChunkLoader.getInstance().getNoPermission());
                sendDeveloperInformation(player);
            }
        }
        return true;
    }

    private void sendWrongSyntax(Player player) {
        player.sendMessage(ChunkLoader.getInstance().getPrefix()+ChatColor.GRAY+"You may use: "+ChatColor.YELLOW+"/chunkloader load <size> "+ChatColor.GRAY+" or "+ChatColor.YELLOW+"/chunkloader unload");
    }

    private void sendDeveloperInformation(Player player) {
        player.sendMessage(ChunkLoader.getInstance().getPrefix()+ChatColor.GRAY+"Plugin by "+ChatColor.AQUA+"Example Development Team"+ChatColor.GRAY+".");
        player.sendMessage(ChunkLoader.getInstance().getPrefix()+ChatColor.GRAY+"Visit our "+ChatColor.BLUE+"Discord "+ChatColor.GRAY+"at " +ChatColor.BLUE+ChatColor.BOLD+"http://chat.example/"+ChatColor.GRAY+".");
    }

    public void load(int z, Chunk leftBottomCorner, Chunk leftTopCorner, Chunk rightTopCorner, World world, Player player) {
        // Each call schedules one row 20 ticks later, and that row schedules the next lower z, so
        // rows load one at a time instead of all at once; once z passes the bottom row, the
        // completion message is sent instead.
        if (z >= leftBottomCorner.getZ()) {
            (task = new BukkitRunnable() {

                @Override
                public void run() {
                    for (int i = (leftTopCorner.getX() + 1); i >= rightTopCorner.getX(); i--) {
                        Chunk chunk = world.getChunkAt(i, z);
                        // Passing true lets the server generate the chunk if it does not exist
                        // yet.
                        chunk.load(true);
                        // Must match the listener's world:x:z key exactly, or the unload is not
                        // cancelled.
                        ChunkLoader.getInstance().getNoUnload().add(world.getName() + ":" + chunk.getX() + ":" + chunk.getZ());
                        loadedChunks++;
                    }

                    // With 12 chunks in total, the first row of 4 reports 33.33%.
                    player.sendMessage(ChunkLoader.getInstance().getPrefix()+ChatColor.YELLOW+loadedChunks+ChatColor.GRAY+" chunks have been loaded so far "+ChatColor.DARK_GRAY+"("+ChatColor.GRAY+new DecimalFormat("#0.00").format(loadedChunks/amountOfChunks * 100)+"%"+ChatColor.DARK_GRAY+")");

                    load(z - 1, leftBottomCorner, leftTopCorner, rightTopCorner, world, player);
                }
            }).runTaskLater(ChunkLoader.getInstance(), 20L);
        } else {
            player.sendMessage(ChunkLoader.getInstance().getPrefix()+ChatColor.GREEN+"The world has been successfully pre-rendered with "+ChatColor.YELLOW+loadedChunks+" chunks.");
        }
    }
}
