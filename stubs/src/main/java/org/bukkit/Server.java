// Stand-in for a Spigot server (not a Minecraft server): it holds the players, the commands, the plug-in
// channels, the scheduler and the listeners of the one plug-in that standin.Servidor loads.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final Messenger messenger = new Messenger();
	private final World world = new World("world");
	private final Collection<Player> players = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Set<String>> permissions = new HashMap<>();
	private final BukkitScheduler scheduler;

	public Server(BukkitScheduler scheduler) {
		this.scheduler = scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<Player> getOnlinePlayers() {
		return players;
	}

	public Player getPlayerExact(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public World mundo() {
		return world;
	}

	/** The nodes given to a player name; the stand-in has no ops and no default permissions. */
	public Set<String> permissoes(String nome) {
		return permissions.computeIfAbsent(nome.toLowerCase(), n -> new HashSet<>());
	}

	public void registrar(PluginCommand command) {
		commands.put(command.getName().toLowerCase(), command);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Runs a command line (without the slash); a false result prints the command's usage line. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] partes = commandLine.trim().split(" +");
		PluginCommand command = getPluginCommand(partes[0]);
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command: " + partes[0]);
			return false;
		}
		if (!command.getExecutor().onCommand(sender, command, partes[0], Arrays.copyOfRange(partes, 1, partes.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", partes[0]));
		}
		return true;
	}
}
