// Stand-in for Bukkit's JavaPlugin: standin.Servidor gives it its server, plugin.yml and data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private boolean enabled;

	public final void iniciar(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/**
	 * Runs the hook even when the state does not change, whereas Bukkit's setEnabled acts only on
	 * a change.
	 */
	public final void setEnabled(boolean enabled) {
		if (enabled) {
			this.enabled = true;
			onEnable();
		} else {
			onDisable();
			this.enabled = false;
		}
	}

	public final boolean isEnabled() {
		return enabled;
	}

	@Override
	public final PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	public final File getDataFolder() {
		return dataFolder;
	}

	public final Server getServer() {
		return server;
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	/** Copies a resource of the plug-in's jar into the data folder; a missing resource throws. */
	public void saveResource(String resourcePath, boolean replace) {
		resourcePath = resourcePath.replace('\\', '/');
		File destino = new File(dataFolder, resourcePath);
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
			if (in == null) {
				throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
			}
			// An existing file is kept without a message when replace is false, whereas Bukkit
			// logs a warning then.
			if (replace || !destino.exists()) {
				destino.getParentFile().mkdirs();
				Files.copy(in, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			getLogger().severe("Could not save " + destino + ": " + e);
		}
	}
}
