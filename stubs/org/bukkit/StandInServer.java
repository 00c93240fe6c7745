// Stand-in for the Minecraft server: loads the plug-in that plugin.yml names, as a server does,
// then plays the README's lines as players and the console. It is also the console sender, with
// every permission, and the log's handler. Argument: the server folder.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer extends Handler implements CommandSender {

	private final PrintStream out;
	private final Map<String, Object> description;
	private final Logger logger;
	public final JavaPlugin plugin;

	public StandInServer(File folder, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.players.clear();
		Bukkit.pluginManager = new PluginManager();
		description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		logger = Logger.getLogger("" + description.get("name"));
		logger.setUseParentHandlers(false);
		for(Handler h : logger.getHandlers()) {
			logger.removeHandler(h);
		}
		logger.addHandler(this);
		JavaPlugin.nextDataFolder = new File(folder, "plugins/" + description.get("name"));
		plugin = (JavaPlugin) Class.forName("" + description.get("main")).newInstance();
		plugin.onEnable();
	}

	public void run(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		// Names match exactly, ignoring case, whereas Bukkit's getPlayer also falls back to the
		// closest name that starts with the given text.
		CommandSender sender = words[0].equalsIgnoreCase("console") ? this : Bukkit.getPlayer(words[0]);
		if(words.length > 1 && words[0].equals("join")) {
			Bukkit.players.add(new Player(words[1], new HashSet<String>(Arrays.asList(words).subList(2, words.length)), out));
		} else if(words.length > 1 && words[0].equals("click") && Bukkit.getPlayer(words[1]) != null) {
			InventoryClickEvent event = new InventoryClickEvent(Bukkit.getPlayer(words[1]).getOpenInventory());
			Bukkit.getPluginManager().callEvent(event);
			out.println("[" + words[1] + " clicks] " + (event.isCancelled() ? "cancelled" : "not cancelled"));
		} else if(sender != null && words.length > 1 && ((Map<?, ?>) description.get("commands")).containsKey(words[1].toLowerCase())) {
			// A bare Command is passed and the result of onCommand is ignored, whereas Bukkit
			// passes the command declared in plugin.yml and sends its usage text when onCommand
			// returns false.
			plugin.onCommand(sender, new Command(), words[1], Arrays.copyOfRange(words, 2, words.length));
		} else {
			out.println("Unknown line: " + line);
		}
	}

	public String getName() {
		return "CONSOLE";
	}

	public void sendMessage(String message) {
		out.println("[to CONSOLE] " + message);
	}

	public boolean hasPermission(String permission) {
		return true;
	}

	public void publish(LogRecord record) {
		out.println("[" + record.getLoggerName() + "] " + record.getMessage());
	}

	public void flush() {
	}

	public void close() {
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for(String line = in.readLine(); line != null; line = in.readLine()) {
			if(!line.trim().isEmpty()) {
				server.run(line);
			}
		}
	}
}
