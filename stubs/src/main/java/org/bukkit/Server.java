// Stand-in for a Bukkit server (not a Minecraft server): it loads the plug-in jars in plugins/,
// runs console lines on its one main thread and simulates players by console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.console = out::println;
        Bukkit.setServer(this);
    }

    /** Started in a folder that has plugins/ in it; reads console lines until stop. */
    public static void main(String[] args) throws IOException {
        Server server = new Server(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.console(line);
        }
        server.stop();
    }

    /** Loads the plug-in in a jar (or a classes folder) in a class loader of its own and enables it. */
    public void load(File source) {
        onMainThread(() -> {
            URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, getClass().getClassLoader());
            PluginDescriptionFile description;
            try (InputStream stream = loader.getResourceAsStream("plugin.yml")) {
                description = new PluginDescriptionFile(stream);
            }
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(folder, "plugins/" + description.getName()), out);
            plugins.add(plugin);
            plugin.onEnable();
        });
    }

    /** Runs a console line: op, chat, or a command as typed at a server console. */
    public void console(String line) {
        String[] words = line.trim().split(" ", 3);
        onMainThread(() -> {
            if (words[0].equals("op") && words.length == 2) {
                player(words[1]).setOp(true);
            } else if (words[0].equals("chat") && words.length == 3) {
                chat(player(words[1]), words[2]);
            } else if (!line.isBlank()) {
                dispatchCommand(console, line.trim());
            }
        });
    }

    /** Calls each plug-in's onDisable; tasks still waiting are dropped. */
    public void stop() {
        for (JavaPlugin plugin : plugins) {
            onMainThread(plugin::onDisable);
        }
        mainThread.shutdownNow();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ");
        for (JavaPlugin plugin : plugins) {
            for (String name : plugin.getDescription().getCommands().keySet()) {
                if (name.equalsIgnoreCase(words[0])) {
                    return plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
                }
            }
        }
        sender.sendMessage("Unknown command: " + line);
        return false;
    }

    public void runTaskLater(Runnable task, long delay) {
        mainThread.schedule(() -> guarded(task::run), delay * 50, TimeUnit.MILLISECONDS);
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, key -> new Player(key, out));
    }

    private void chat(Player player, String text) throws ReflectiveOperationException {
        if (text.startsWith("/")) {
            dispatchCommand(player, text);
            return;
        }
        // The event is fired here on the main thread, unlike on a Bukkit server, which fires it
        // for player chat off the main thread.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            out.println("<" + player.getDisplayName() + "> " + event.getMessage());
        }
    }

    private void onMainThread(Action action) {
        try {
            mainThread.submit(() -> guarded(action)).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As on a real server, what a plug-in throws is printed and the server goes on. */
    private void guarded(Action action) {
        try {
            action.run();
        } catch (InvocationTargetException e) {
            e.getCause().printStackTrace(out);
        } catch (Throwable e) {
            e.printStackTrace(out);
        }
    }

    private interface Action {
        void run() throws Exception;
    }
}
