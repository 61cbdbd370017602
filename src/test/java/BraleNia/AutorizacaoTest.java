package BraleNia;

import static BraleNia.ServidorDeTeste.arquivo;
import static BraleNia.ServidorDeTeste.configurar;
import static BraleNia.ServidorDeTeste.restaurarConfig;
import static BraleNia.ServidorDeTeste.rodar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The authorization step, with Autorizacao.Ativar and NaoFazerNada on. */
class AutorizacaoTest {

	@BeforeAll
	static void iniciar() throws Exception {
		ServidorDeTeste.iniciar();
		configurar("Autorizacao.Ativar", true);
		configurar("Autorizacao.Negativo.AoNegar.NaoFazerNada", true);
	}

	@AfterAll
	static void restaurar() throws Exception {
		restaurarConfig();
	}

	@Test
	void entrada_pede_autorizacao_e_segura_o_jogador() {
		// 100 ticks pass while the player is still pending, and the last assertion proves that no
		// resource pack is sent before an answer.
		String saida = rodar(100, "@join Visitante", "@move Visitante", "@interact Visitante");
		assertTrue(saida.contains("[Visitante] §eOlá Visitante, este servidor verifica o seu cliente."), saida);
		assertTrue(saida.contains("[Visitante] §f§a§l[ACEITAR] (clique: /antihack aceitar)"), saida);
		assertTrue(saida.contains("[Visitante] §f§c§l[NEGAR] (clique: /antihack negar)"), saida);
		assertTrue(saida.contains("[Visitante] (movimento: cancelado)"), saida);
		assertTrue(saida.contains("[Visitante] (interação: cancelado)"), saida);
		assertFalse(saida.contains("[Visitante] (pacote"), saida);
	}

	@Test
	void aceitar_guarda_e_verifica_uma_vez() {
		// 61 ticks are enough for the check started by the acceptance to send its first pack, the
		// Wurst one.
		String saida = rodar(61, "@join Aceitante", "@cmd Aceitante antihack aceitar");
		assertTrue(saida.contains("[Aceitante] §aObrigado, Aceitante! A verificação vai começar."), saida);
		assertTrue(saida.contains("[Aceitante] (pacote de recursos level://../versions/Wurst/Wurst.json)"), saida);
		assertTrue(arquivo("playerdata.yml").getBoolean("Aceitante.Autorizou"));
		// assertEquals on the whole output proves a second acceptance yields exactly that one line
		// and starts nothing else.
		assertEquals("[Aceitante] §cVocê já autorizou a verificação.\n", rodar(0, "@cmd Aceitante antihack aceitar"));
	}

	@Test
	void negar_registra_e_pede_de_novo() {
		// Joining in its own call discards the prompt, so the next output holds only what the
		// refusal and the move produce.
		rodar(0, "@join Negante");
		String saida = rodar(0, "@cmd Negante antihack negar", "@move Negante");
		assertTrue(saida.contains("[Negante] §cVocê precisa aceitar a verificação para jogar."), saida);
		assertTrue(saida.contains("[Negante] §f§a§l[ACEITAR] (clique: /antihack aceitar)"), saida);
		// With NaoFazerNada on, the refused player is no longer held, while a pending player's
		// move is cancelled in the first test.
		assertTrue(saida.contains("[Negante] (movimento: permitido)"), saida);
		assertTrue(arquivo("playerdata.yml").getBoolean("Negante.Negou"));
	}

	@Test
	void localizacoes_de_entrada_e_saida() throws Exception {
		// The console has no location, so setentrada refuses it.
		assertTrue(rodar(0, "antihack setentrada").contains("§cApenas jogadores in-game podem executar este comando."));
		String saida = rodar(0, "@perm Guarda antihack.use", "@join Guarda", "@cmd Guarda antihack setentrada", "@cmd Guarda antihack setsaida");
		assertTrue(saida.contains("[Guarda] §aLocalização de saída definida com sucesso!"), saida);
		// setentrada stores the Guarda's position under Autorizacao.LocEntrada in dados.yml, and
		// the world name proves it.
		assertEquals("world", arquivo("dados.yml").getString("Autorizacao.LocEntrada.World"));
		// Turning on EscolherLocalizacao makes the join handler teleport a pending player to the
		// stored entrance.
		configurar("Autorizacao.EscolherLocalizacao", true);
		assertTrue(rodar(0, "@join Chegando").contains("[Chegando] (teleportado para world"));
		configurar("Autorizacao.Ativar", false);
		assertTrue(rodar(0, "@cmd Guarda antihack setentrada").contains("[Guarda] §cO sistema de autorização não está ativado."));
		// Authorization is switched back on because the other tests in this class run in no fixed
		// order and rely on it.
		configurar("Autorizacao.Ativar", true);
	}

	@Test
	void lunar_client_nao_e_verificado() {
		// The Lunar-Client brand arrives before the acceptance, and even after 100 ticks no pack
		// is sent to that player.
		String saida = rodar(100, "@join Lunar", "@brand Lunar Lunar-Client", "@cmd Lunar antihack aceitar");
		assertFalse(saida.contains("[Lunar] (pacote"), saida);
	}
}
