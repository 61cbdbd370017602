package BraleNia;

import org.bstats.bukkit.Metrics;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats metrics of the plugin; the id is the plugin's id on bStats.
 */
public class Dados extends Metrics {

    public Dados(JavaPlugin plugin, int id) {
        super(plugin, id);
    }

}
