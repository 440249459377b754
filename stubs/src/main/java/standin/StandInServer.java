// Stand-in for the game server: one world, one player at block 0,64,0, 20 ticks a second, and the
// host's part in loading a plugin and running its commands, tasks and events. Not a real server.
package standin;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    public final PrintStream out;
    public final World world = new World("world");
    public final Player player = new Player();
    public final PluginManager pluginManager = new PluginManager();
    public final Map<String, Command> commands = new HashMap<>();
    public final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    public long tick;

    public StandInServer(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    /** Loads the plugin in a jar or folder by its plugin.yml. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File path) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        // Reads only the command names; Bukkit also reads each command's aliases, permission and
        // usage from plugin.yml.
        for (String name : ((Map<String, Object>) description.get("commands")).keySet())
            commands.put(name, new Command());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onLoad();
        plugin.onEnable();
        out.println("Enabled " + description.get("name") + " " + description.get("version"));
        return plugin;
    }

    public void tick() {
        tick++;
        List<Runnable> due = new ArrayList<>();
        tasks.entrySet().removeIf(task -> task.getValue() <= tick && due.add(task.getKey()));
        due.forEach(Runnable::run);
    }

    /** A plugin command, typed by the player, or one of the server's own; false on stop. */
    public boolean handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        Command command = commands.get(words[0]);
        // Besides plugin commands, only op, deop, unload-pass and stop are known, and op takes no
        // player name, unlike the game's own command.
        if (command != null)
            command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
        else if (line.equals("op") || line.equals("deop"))
            player.op = line.equals("op");
        else if (line.equals("unload-pass"))
            unloadPass();
        else if (line.equals("stop"))
            return false;
        else
            out.println("Unknown command.");
        return true;
    }

    private void unloadPass() throws Exception {
        int stayed = 0;
        // Offers every loaded chunk for unloading in one pass, while a real server unloads only
        // chunks no longer in use.
        for (Chunk chunk : world.chunks.values()) {
            if (!chunk.loaded)
                continue;
            ChunkUnloadEvent event = new ChunkUnloadEvent(chunk);
            pluginManager.callEvent(event);
            if (event.cancelled)
                stayed++;
            else
                chunk.loaded = false;
        }
        out.println(stayed + " chunks stayed loaded.");
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            while (in.ready())
                if (!server.handle(in.readLine()))
                    return;
            server.tick();
            Thread.sleep(50);
        }
    }
}
