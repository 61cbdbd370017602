// Stand-in host (not a Minecraft server): it loads the plug-in as Spigot would, ticks 20 times a second,
// runs each console line as a console command and stands in for the clients with these verbs:
//   @join NAME [file...]   a client that holds these files joins
//   @perm NAME node        gives a permission to a player name
//   @cmd NAME command      the player runs a command (as a chat button does)
//   @brand NAME text       the client sends its brand on minecraft:brand
//   @move NAME, @interact NAME, @quit NAME
// `stop` disables the plug-in and ends.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Servidor {

	private static final Agendador agendador = new Agendador();
	private static Server server;
	private static JavaPlugin plugin;

	/** java -jar servidor.jar PLUGIN.jar; the data folder is ./plugins/NAME. */
	public static void main(String[] args) throws Exception {
		iniciar(new File("."), new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Servidor.class.getClassLoader()));
		Queue<String> linhas = new ConcurrentLinkedQueue<>();
		Thread leitor = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String linha; (linha = in.readLine()) != null;) {
					linhas.add(linha);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			linhas.add("stop");
		});
		leitor.setDaemon(true);
		leitor.start();
		while (true) {
			for (String linha; (linha = linhas.poll()) != null;) {
				if (linha.trim().equalsIgnoreCase("stop")) {
					plugin.setEnabled(false);
					System.exit(0);
				}
				executar(linha);
			}
			tick();
			Thread.sleep(50);
		}
	}

	/** Reads plugin.yml from the loader, registers its commands, then calls onLoad and onEnable. */
	public static void iniciar(File pasta, ClassLoader loader) throws Exception {
		server = new Server(agendador);
		Bukkit.setServer(server);
		PluginDescriptionFile descricao = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		for (Map.Entry<String, Map<String, Object>> comando : descricao.getCommands().entrySet()) {
			server.registrar(new PluginCommand(comando.getKey(), String.valueOf(comando.getValue().getOrDefault("usage", "/<command>"))));
		}
		plugin = (JavaPlugin) Class.forName(descricao.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.iniciar(server, descricao, new File(pasta, "plugins/" + descricao.getName()));
		plugin.onLoad();
		plugin.setEnabled(true);
	}

	public static void tick() {
		agendador.tick();
	}

	public static void executar(String linha) {
		String[] partes = linha.trim().split(" +", 3);
		if (partes[0].isEmpty()) {
			return;
		}
		if (!partes[0].startsWith("@")) {
			server.dispatchCommand(server.getConsoleSender(), linha);
			return;
		}
		if (partes.length < 2) {
			System.out.println("Uso: " + partes[0] + " NOME ...");
			return;
		}
		String nome = partes[1];
		String resto = partes.length > 2 ? partes[2] : "";
		if (partes[0].equals("@join")) {
			Player p = new Player(nome, Arrays.asList(resto.split(" +")), new Location(server.mundo(), 0, 64, 0, 0, 0));
			server.getOnlinePlayers().add(p);
			System.out.println("[" + nome + "] (entrou)");
			server.getPluginManager().callEvent(new PlayerJoinEvent(p));
			return;
		}
		if (partes[0].equals("@perm")) {
			server.permissoes(nome).add(resto);
			return;
		}
		Player p = server.getPlayerExact(nome);
		if (p == null) {
			System.out.println(nome + " não está online.");
		} else if (partes[0].equals("@cmd")) {
			server.dispatchCommand(p, resto.startsWith("/") ? resto.substring(1) : resto);
		} else if (partes[0].equals("@brand")) {
			server.getMessenger().dispatchIncomingMessage(p, "minecraft:brand", resto.getBytes(StandardCharsets.UTF_8));
		} else if (partes[0].equals("@move")) {
			mostrarSeCancelado(p, new PlayerMoveEvent(p), "movimento");
		} else if (partes[0].equals("@interact")) {
			mostrarSeCancelado(p, new PlayerInteractEvent(p), "interação");
		} else if (partes[0].equals("@quit")) {
			server.getOnlinePlayers().remove(p);
			System.out.println("[" + nome + "] (saiu)");
		} else {
			System.out.println("Verbo desconhecido: " + partes[0]);
		}
	}

	private static void mostrarSeCancelado(Player p, Event evento, String nome) {
		server.getPluginManager().callEvent(evento);
		System.out.println("[" + p.getName() + "] (" + nome + (((Cancellable) evento).isCancelled() ? ": cancelado)" : ": permitido)"));
	}
}
