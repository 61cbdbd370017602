// Stand-in for Bukkit's Player (not a Minecraft client): a simulated client that holds a set of files
// and prints, with its name, everything the server sends it.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent.Status;

public class Player implements CommandSender {

	private final String name;
	private final Set<String> arquivos;
	private final Spigot spigot = new Spigot();
	private Location location;

	public Player(String name, Collection<String> arquivos, Location location) {
		this.name = name;
		this.arquivos = new HashSet<>(arquivos);
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		mostrar(message);
	}

	@Override
	public boolean hasPermission(String name) {
		return Bukkit.getServer().permissoes(this.name).contains(name);
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location location) {
		this.location = location;
		mostrar("(teleportado para " + location + ")");
		return true;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		mostrar("(som " + sound + ")");
	}

	public void kickPlayer(String message) {
		mostrar("(expulso: " + message + ")");
		Bukkit.getServer().getOnlinePlayers().remove(this);
	}

	/** The client holds a level://../path pack when it holds path; it answers on the next tick. */
	public void setResourcePack(String url) {
		if (!Bukkit.getOnlinePlayers().contains(this)) {
			return;
		}
		mostrar("(pacote de recursos " + url + ")");
		Status status = url.startsWith("level://../") && arquivos.contains(url.substring(11)) ? Status.ACCEPTED : Status.FAILED_DOWNLOAD;
		Bukkit.getScheduler().runTask(null, () -> {
			mostrar("(responde " + status + ")");
			Bukkit.getPluginManager().callEvent(new PlayerResourcePackStatusEvent(this, status));
		});
	}

	public Spigot spigot() {
		return spigot;
	}

	/** What is sent to a player who has left goes nowhere, as on a server. */
	private void mostrar(String texto) {
		if (Bukkit.getOnlinePlayers().contains(this)) {
			System.out.println("[" + name + "] " + texto);
		}
	}

	public class Spigot {

		public void sendMessage(BaseComponent component) {
			mostrar(component.toLegacyText() + " (clique: " + component.getClickEvent().getValue() + ")");
		}
	}
}
