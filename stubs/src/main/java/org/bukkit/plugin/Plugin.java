// Stand-in for Bukkit's Plugin: the members that bStats and the scheduler use.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {

	PluginDescriptionFile getDescription();

	Logger getLogger();
}
