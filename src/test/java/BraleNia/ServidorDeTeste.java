package BraleNia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.Servidor;

/**
 * Starts the stand-in server with the plug-in once per test JVM (the plug-in's statics stay bound to
 * the first Main) and gives back what the console and the players were sent.
 */
class ServidorDeTeste {

	static final File DADOS = new File("target/servidor-de-teste/plugins/BraleNia");

	private static final ByteArrayOutputStream saida = new ByteArrayOutputStream();

	static String inicio;

	static synchronized void iniciar() throws Exception {
		if (inicio != null) {
			return;
		}
		File pasta = DADOS.getParentFile().getParentFile();
		if (pasta.exists()) {
			try (Stream<Path> arquivos = Files.walk(pasta.toPath())) {
				arquivos.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		System.setOut(new PrintStream(saida, true, "UTF-8"));
		Servidor.iniciar(pasta, ServidorDeTeste.class.getClassLoader());
		inicio = rodar(0);
	}

	/**
	 * Runs the lines as the console types them (@ verbs for the clients), then the ticks, and gives
	 * back all that was printed since the last call.
	 */
	static String rodar(int ticks, String... linhas) {
		for (String linha : linhas) {
			Servidor.executar(linha);
		}
		for (int i = 0; i < ticks; i++) {
			Servidor.tick();
		}
		String texto = lerSaida();
		saida.reset();
		return texto;
	}

	/** Writes a value into plugins/BraleNia/config.yml and reloads it with /antihack reload. */
	static String configurar(String chave, Object valor) throws IOException {
		File arquivo = new File(DADOS, "config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(arquivo);
		config.set(chave, valor);
		config.save(arquivo);
		return rodar(0, "antihack reload");
	}

	/** Puts the bundled config.yml back and reloads it. */
	static void restaurarConfig() throws IOException {
		try (InputStream config = ServidorDeTeste.class.getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(config, new File(DADOS, "config.yml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		rodar(0, "antihack reload");
	}

	static YamlConfiguration arquivo(String nome) {
		return YamlConfiguration.loadConfiguration(new File(DADOS, nome));
	}

	private static String lerSaida() {
		try {
			return saida.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
