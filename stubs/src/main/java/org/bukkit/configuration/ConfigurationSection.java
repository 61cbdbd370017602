// Stand-in for Bukkit's ConfigurationSection: a map of maps, read and written with dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	protected Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	public Object get(String path) {
		Object valor = map;
		for (String chave : path.split("\\.")) {
			if (!(valor instanceof Map)) {
				return null;
			}
			valor = ((Map<?, ?>) valor).get(chave);
		}
		return valor;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] chaves = path.split("\\.");
		Map<String, Object> atual = map;
		for (int i = 0; i < chaves.length - 1; i++) {
			atual = (Map<String, Object>) atual.compute(chaves[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<String, Object>());
		}
		if (value == null) {
			atual.remove(chaves[chaves.length - 1]);
		} else {
			atual.put(chaves[chaves.length - 1], value);
		}
	}

	/** Only what is missing is set, as copyDefaults(true) would do on save. */
	public void addDefault(String path, Object value) {
		if (!isSet(path)) {
			set(path, value);
		}
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/**
	 * Same as contains here. Bukkit's isSet ignores defaults, but this stub stores defaults as
	 * values, so a defaulted path counts as set.
	 */
	public boolean isSet(String path) {
		return contains(path);
	}

	public String getString(String path) {
		Object valor = get(path);
		return valor == null ? null : valor.toString();
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def) {
		Object valor = get(path);
		return valor instanceof Boolean ? (Boolean) valor : def;
	}

	public int getInt(String path) {
		Object valor = get(path);
		return valor instanceof Number ? ((Number) valor).intValue() : 0;
	}

	public double getDouble(String path) {
		Object valor = get(path);
		return valor instanceof Number ? ((Number) valor).doubleValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> lista = new ArrayList<>();
		Object valor = get(path);
		if (valor instanceof List) {
			for (Object item : (List<?>) valor) {
				lista.add(String.valueOf(item));
			}
		}
		return lista;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object valor = get(path);
		return valor instanceof Map ? new ConfigurationSection((Map<String, Object>) valor) : null;
	}

	/** The keys in the file's order; only deep = false, the form the plug-in calls, is served. */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}
}
