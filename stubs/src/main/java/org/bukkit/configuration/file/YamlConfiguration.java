// Stand-in for Bukkit's YamlConfiguration, reading and writing YAML with snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	private final YamlConfigurationOptions options = new YamlConfigurationOptions();

	/** A missing or unreadable file gives an empty configuration, as in Bukkit. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
			Object yml = new Yaml().load(reader);
			// A top level that is not a map gives an empty configuration silently here, whereas
			// Bukkit logs it as a file it cannot load.
			if (yml instanceof Map) {
				config.map = comChavesDeTexto((Map<?, ?>) yml);
			}
		} catch (Exception e) {
			if (file.exists()) {
				System.out.println("Cannot load " + file + ": " + e);
			}
		}
		return config;
	}

	private static Map<String, Object> comChavesDeTexto(Map<?, ?> mapa) {
		Map<String, Object> resultado = new LinkedHashMap<>();
		for (Map.Entry<?, ?> e : mapa.entrySet()) {
			resultado.put(String.valueOf(e.getKey()), e.getValue() instanceof Map ? comChavesDeTexto((Map<?, ?>) e.getValue()) : e.getValue());
		}
		return resultado;
	}

	public YamlConfigurationOptions options() {
		return options;
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			if (options.header != null) {
				writer.write("# " + options.header.replace("\n", "\n# ") + "\n\n");
			}
			new Yaml(dumper).dump(map, writer);
		}
	}
}
