package BraleNia;

import static BraleNia.ServidorDeTeste.arquivo;
import static BraleNia.ServidorDeTeste.configurar;
import static BraleNia.ServidorDeTeste.restaurarConfig;
import static BraleNia.ServidorDeTeste.rodar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The lifecycle, bStats and the console side of /antihack. */
class PluginTest {

	@BeforeAll
	static void iniciar() throws Exception {
		ServidorDeTeste.iniciar();
	}

	@Test
	void ciclo_de_vida_copia_os_arquivos_e_mostra_os_banners() {
		String inicio = ServidorDeTeste.inicio;
		// ServidorDeTeste.inicio holds what startup printed; the loading banner must come before
		// the enabled banner.
		assertTrue(inicio.indexOf("CARREGANDO") >= 0 && inicio.indexOf("CARREGANDO") < inicio.indexOf("ATIVADO"), inicio);
		for (String nome : new String[] { "config.yml", "dados.yml", "playerdata.yml" }) {
			assertTrue(new File(ServidorDeTeste.DADOS, nome).isFile(), nome);
		}
		// Empties the buffer so the next call returns only what onDisable prints.
		rodar(0);
		Main.getInstance().onDisable();
		assertTrue(rodar(0).contains("DESATIVADO"));
	}

	@Test
	void bstats_escreve_a_sua_configuracao() {
		// The path climbs out of the plug-in folder, so it reads plugins/bStats/config.yml.
		assertTrue(arquivo("../bStats/config.yml").contains("serverUuid"));
	}

	@Test
	void antihack_sem_argumento_mostra_o_estado() {
		// The console sender holds every permission, so this shows the plain status message.
		assertEquals("§aO AntiHack está ativado.\n", rodar(0, "antihack"));
	}

	@Test
	void antihack_sem_permissao_ou_com_argumentos_demais() {
		String saida = rodar(0, "@join SemPerm", "@cmd SemPerm antihack", "antihack on off");
		assertTrue(saida.contains("[SemPerm] §cVocê não tem permissão para executar este comando."), saida);
		// Two arguments that match no sub-command get the usage line.
		assertTrue(saida.contains("§cUso correto: /antihack <on:off:reload>"), saida);
	}

	@Test
	void antihack_off_e_on_guardam_o_estado_em_dados() {
		try {
			assertEquals("§cO AntiHack foi desativado.\n", rodar(0, "antihack off"));
			// A default of true means a missing AntiHack key fails the assertion instead of
			// passing as false.
			assertFalse(arquivo("dados.yml").getBoolean("AntiHack", true));
			assertEquals("§cO AntiHack já está desativado.\n", rodar(0, "antihack off"));
			// With the system off, a join sends no pack even after 100 ticks.
			assertFalse(rodar(100, "@join ComSistemaDesligado").contains("[ComSistemaDesligado] (pacote"));
		} finally {
			assertEquals("§aO AntiHack foi ativado.\n", rodar(0, "antihack on"));
		}
		assertTrue(arquivo("dados.yml").getBoolean("AntiHack"));
		assertEquals("§cO AntiHack já está ativado.\n", rodar(0, "antihack on"));
	}

	@Test
	void reload_le_a_configuracao_e_avisa_sem_bloqueios() throws Exception {
		try {
			// configurar returns the reload output, which is checked here together with the new
			// message.
			assertTrue(configurar("Mensagens.SistemaEstaAtivado", "&aLigado!").contains("§aConfiguração recarregada com sucesso!"));
			assertEquals("§aLigado!\n", rodar(0, "antihack"));
			assertTrue(configurar("Bloqueios", null).contains("§cOcorreu um erro ao recarregar a configuração."));
			// After the failed reload, arquivos still holds three entries, and it holds three
			// again after the restore.
			assertEquals(3, Main.getInstance().arquivos.size());
		} finally {
			restaurarConfig();
		}
		assertEquals(3, Main.getInstance().arquivos.size());
	}

	@Test
	void kick_do_console_usa_o_ultimo_arquivo_enviado() {
		// 61 ticks let the check send the Wurst pack, which the console kick then names as the
		// reason.
		rodar(61, "@join Kickado");
		String saida = rodar(0, "antihack kick Kickado");
		assertTrue(saida.contains("[Kickado] (expulso: §cVocê foi expulso por usar Wurst (versions/Wurst/Wurst.json))"), saida);
	}

	@Test
	void kick_digitado_por_um_jogador_e_recusado() {
		// ComUse has antihack.use but is refused for being a player, and SemUse is refused for
		// lacking the permission.
		String saida = rodar(0, "@perm ComUse antihack.use", "@join ComUse", "@join SemUse", "@cmd ComUse antihack kick SemUse", "@cmd SemUse antihack kick ComUse");
		assertTrue(saida.contains("[ComUse] §cApenas o §7CONSOLE §cpode executar este comando."), saida);
		assertTrue(saida.contains("[SemUse] §cVocê não tem permissão para executar este comando."), saida);
		assertFalse(saida.contains("expulso"), saida);
	}
}
