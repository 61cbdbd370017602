/*
 * Exercises the file check, the brand rules, holding players during a check and the repeat check,
 * all timed in server ticks. Each test joins names of its own because players and data persist on
 * the shared server. Tests that change config.yml restore it in finally. contar counts occurrences
 * so that tests can assert how many packs, cancels or notices appeared.
 */
package BraleNia;

import static BraleNia.ServidorDeTeste.configurar;
import static BraleNia.ServidorDeTeste.restaurarConfig;
import static BraleNia.ServidorDeTeste.rodar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The file check, the client brand, the periodic check and what holds players during a check. */
class VerificacaoTest {

	@BeforeAll
	static void iniciar() throws Exception {
		ServidorDeTeste.iniciar();
	}

	private static int contar(String texto, String parte) {
		// The part is quoted because it holds [ and (, and the -1 limit keeps trailing empty
		// strings, so "a[x]b[x]" split on "[x]" gives three pieces, that is two occurrences.
		return texto.split(Pattern.quote(parte), -1).length - 1;
	}

	@Test
	void arquivo_no_cliente_e_registrado_avisado_e_expulso() {
		// Vigia joins first with antihack.notify so it is online to get the notice, the message
		// naming Trapaceiro and the sound.
		String saida = rodar(130, "@perm Vigia antihack.notify", "@join Vigia", "@join Trapaceiro Impact/config.json");
		assertTrue(saida.contains("§c[AntiHack] Trapaceiro usou Impact (Impact/config.json)"), saida);
		assertTrue(saida.contains("[Vigia] §c[AntiHack] §fVigia, o jogador Trapaceiro usou Impact (Impact/config.json)"), saida);
		assertTrue(saida.contains("[Vigia] (som BLOCK_NOTE_BLOCK_PLING)"), saida);
		assertTrue(saida.contains("[Trapaceiro] (expulso: §cVocê foi expulso por usar Impact (Impact/config.json))"), saida);
	}

	@Test
	void jogador_sem_arquivos_passa_por_todos_e_fica() {
		String saida = rodar(140, "@join Limpo");
		// A clean player gets three packs in 140 ticks, one per entry in arquivos, and is never
		// kicked.
		assertEquals(3, contar(saida, "[Limpo] (pacote de recursos level://../"), saida);
		assertFalse(saida.contains("[Limpo] (expulso"), saida);
		assertNotNull(Bukkit.getPlayerExact("Limpo"));
	}

	@Test
	void nao_move_nem_interage_durante_a_verificacao() {
		// After 61 ticks the check is running, so the moves below fall inside it.
		rodar(61, "@join Parado");
		String saida = rodar(0, "@move Parado", "@move Parado");
		assertEquals(2, contar(saida, "[Parado] (movimento: cancelado)"), saida);
		// Both moves are cancelled but the warning appears once, because moveu remembers the
		// player.
		assertEquals(1, contar(saida, "[Parado] §cNão se mova durante a verificação, Parado."), saida);
		assertTrue(rodar(0, "@interact Parado").contains("[Parado] (interação: cancelado)"));
		// 60 more ticks end the check, after which movement is allowed again.
		assertTrue(rodar(60).contains("[Parado] §aVerificação concluída, Parado."));
		assertTrue(rodar(0, "@move Parado").contains("[Parado] (movimento: permitido)"));
	}

	@Test
	void marca_forge_expulsa_com_o_nome_do_loader() {
		// A forge brand is kicked under the loader's name within 30 ticks and before any pack is
		// sent.
		String saida = rodar(30, "@join Forjado", "@brand Forjado fml,forge");
		assertTrue(saida.contains("[Forjado] (expulso: §cVocê foi expulso por usar forge)"), saida);
		assertFalse(saida.contains("[Forjado] (pacote"), saida);
	}

	@Test
	void regras_da_marca_vape_primeiro_e_bloqueio_desligado() throws Exception {
		try {
			configurar("BloquearFabric", false);
			// The Vapeiro brand also contains forge but is kicked as vape, so the vape rule is
			// checked first; fabric passes because BloquearFabric is off.
			String saida = rodar(100, "@join Vapeiro", "@brand Vapeiro lolimahcker forge", "@join Tecelao", "@brand Tecelao fabric");
			assertTrue(saida.contains("[Vapeiro] (expulso: §cVocê foi expulso por usar vape)"), saida);
			assertFalse(saida.contains("[Tecelao] (expulso"), saida);
		} finally {
			restaurarConfig();
		}
	}

	@Test
	void bypass_e_lista_de_nicks_nao_sao_verificados() throws Exception {
		try {
			configurar("NicksParaNaoVerificar.Ativar", true);
			configurar("NicksParaNaoVerificar.Nicks", Arrays.asList("Apelido"));
			// Isento holds the Wurst file and a forge brand but has antihack.bypass, and Apelido
			// is on the nick list, so neither is checked.
			String saida = rodar(100, "@perm Isento antihack.bypass", "@join Isento versions/Wurst/Wurst.json", "@brand Isento forge",
					"@join Apelido versions/Wurst/Wurst.json");
			assertFalse(saida.contains("[Isento] (pacote"), saida);
			assertFalse(saida.contains("[Apelido] (pacote"), saida);
			assertFalse(saida.contains("expulso"), saida);
		} finally {
			restaurarConfig();
		}
	}

	@Test
	void comando_reescrito_e_som_desconhecido_expulsam_uma_vez() throws Exception {
		try {
			// A rewritten Comando and a Som that names no sound still give exactly one notice and
			// a kick that names the detected file.
			configurar("Comando", "/antihack kick @p &cmotivo");
			configurar("Som", "NADA");
			String saida = rodar(100, "@perm Guarda antihack.notify", "@join Guarda", "@join Reescrito versions/Wurst/Wurst.json");
			assertTrue(saida.contains("[Reescrito] (expulso: §cVocê foi expulso por usar Wurst (versions/Wurst/Wurst.json))"), saida);
			assertEquals(1, contar(saida, "[Guarda] §c[AntiHack] §fGuarda, o jogador Reescrito"), saida);
		} finally {
			restaurarConfig();
		}
	}

	@Test
	void verificacao_periodica_verifica_de_novo() {
		// One pass sends three packs, so six or more over 6200 ticks show the check ran again
		// without a new join.
		String saida = rodar(6200, "@join Periodico");
		assertTrue(contar(saida, "[Periodico] (pacote de recursos level://../") >= 6, saida);
	}
}
