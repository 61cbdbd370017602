// Stand-in for Bukkit's Messenger: the plug-in channels and the listeners of incoming messages.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {

	private final Map<String, List<PluginMessageListener>> incoming = new HashMap<>();
	private final Set<String> outgoing = new HashSet<>();

	public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		// Channel names go unchecked and a repeated registration adds the listener twice, whereas
		// Bukkit validates names and rejects duplicates.
		incoming.computeIfAbsent(channel, c -> new ArrayList<>()).add(listener);
	}

	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		outgoing.add(channel);
	}

	public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
		for (PluginMessageListener listener : incoming.getOrDefault(channel, new ArrayList<>())) {
			listener.onPluginMessageReceived(channel, source, message);
		}
	}
}
