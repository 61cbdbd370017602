// Stand-in for Bukkit's PlayerResourcePackStatusEvent: a client's answer to a resource pack.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerResourcePackStatusEvent extends PlayerEvent {

	private final Status status;

	public PlayerResourcePackStatusEvent(Player player, Status status) {
		super(player);
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}

	public enum Status {
		SUCCESSFULLY_LOADED, DECLINED, FAILED_DOWNLOAD, ACCEPTED
	}
}
