// Stand-in for Bukkit's YamlConfigurationOptions: the header written above the values.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

	String header;

	public YamlConfigurationOptions header(String value) {
		header = value;
		return this;
	}

	/** Defaults are already copied by addDefault in this stand-in. */
	public YamlConfigurationOptions copyDefaults(boolean value) {
		return this;
	}
}
