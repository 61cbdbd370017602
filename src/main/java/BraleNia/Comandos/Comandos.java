/*
 * Handles the /antihack command, choosing a branch by its first argument. The "aceitar", "negar"
 * and "kick" branches are tested before the permission check, so any sender reaches them.
 * Accepting or denying records the player's choice in playerdata.yml, reads the plugin's settings
 * held in pl, and updates the pending set shared with CheckHelper. The console-only "kick" branch
 * builds its message from what CheckHelper recorded for the player. Senders with antihack.use can
 * see the state, switch it on or off, save the two locations, or reload config.yml and dados.yml
 * into pl's fields.
 */
package BraleNia.Comandos;

import BraleNia.APIs.CheckHelper;
import BraleNia.APIs.ConfigAPI;
import BraleNia.APIs.JsonAPI;
import BraleNia.APIs.LocAPI;
import BraleNia.Main;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Comandos implements CommandExecutor {

	/**
	 * Taken once when the class loads, so Main.getInstance() must already return the plugin by
	 * then; every branch reads and writes its fields directly.
	 */
	private static Main pl = Main.getInstance();


	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only a different command name returns false; every other path returns true, so Bukkit
		// never shows a usage text for this command.
		if(! cmd.getName().equalsIgnoreCase("antihack") ) { 
			return false; 
		} else {
			// Stays empty when no argument is given, so the equalsIgnoreCase tests below all fail
			// and control falls through to the permission block.
			String arg = "";
			
			if(args.length >= 1) {
				arg = args[0];
			}

			// Opened on every call, even by branches that never use it; entries are keyed "<player
			// name>.Autorizou" and "<player name>.Negou".
			ConfigAPI dados = new ConfigAPI(null, "playerdata.yml", false);

			// autorização - aceitar
			if(arg.equalsIgnoreCase("aceitar")) {
				// With the authorization system off, aceitar does nothing at all but still returns
				// true.
				if(pl.autorizacaoAtivar) {
					if(sender instanceof Player) {
						Player p = (Player)sender;

						if(pl.limparChatAutorizar) {
							// 300 blank lines push earlier chat out of view.
							for(int i = 0; i < 300; i++) {
								p.sendMessage("");
							}
						}
						// The player leaves the pending set whether or not this is the first
						// acceptance.
						if(CheckHelper.autorizacaoPendente.contains(p)) {
							CheckHelper.autorizacaoPendente.remove(p);
						}
						// Only the first acceptance is stored and triggers the message, teleport and
						// the kick or the check. Later attempts just get the jaAutorizou message.
						if(! dados.getConfig().getBoolean(p.getName()+".Autorizou")) {
							dados.getConfig().set(p.getName()+".Autorizou", true);
							dados.save();
							// enviar a mensagem ao aceitar
							if(! pl.aoAutorizar.isEmpty()) {
								// In every message here "&" becomes the "§" colour sign and "@p"
								// the player's name, e.g. "&aOk @p" for Steve becomes "§aOk
								// Steve".
								p.sendMessage(pl.aoAutorizar.replace("&", "§").replace("@p", p.getName()));
							}
							if(pl.escolherLocalizacao) {
								// Goes to the location saved under "SAIDA" by /antihack setsaida.
								LocAPI.teleportarPlayer(p, "SAIDA");
							}
							// kickar o player ao aceitar; a verificação começa quando ele entrar de novo
							if(pl.autorizarKick) {
								p.kickPlayer(pl.autorizarKickMensagem.replace("&", "§").replace("@p", p.getName()));
							} else {
								// Without the kick, the check starts at once instead of at the
								// next join.
								CheckHelper.checkHack(p, true);
							}
						} else {
							p.sendMessage(pl.jaAutorizou.replace("&", "§").replace("@p", p.getName()));
						}
					} else {
						sender.sendMessage("§cApenas jogadores in-game podem executar este comando.");
					}
				}
				return true;

			}
			// autorização - negar
			if(arg.equalsIgnoreCase("negar")) {
				if(pl.autorizacaoAtivar) {
					if(sender instanceof Player) {
						Player p = (Player)sender;
						if(pl.limparChatNegar) {
							for(int i = 0; i < 300; i++) {
								p.sendMessage("");
							}
						}

						// fazer nada
						if(pl.naoFazerNada) {
							if(CheckHelper.autorizacaoPendente.contains(p)) {
								CheckHelper.autorizacaoPendente.remove(p);
							}
							dados.getConfig().set(p.getName()+".Negou", true);
							dados.save();
							if(pl.escolherLocalizacao) {
								LocAPI.teleportarPlayer(p, "SAIDA");
							}
						}
						// executar um comando ao negar
						if(pl.executarComando) {
							// Runs as the console, so the player's own permissions do not limit
							// it.
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), pl.comando.replace("&", "§").replace("@p", p.getName()));
						}
						// enviar a mensagem ao negar
						if(! pl.aoNegar.isEmpty()) {
							p.sendMessage(pl.aoNegar.replace("&", "§").replace("@p", p.getName()));
						}

						// reenviar mensagem de autorização
						if(pl.reenviarMensagemDeAutorizacao) {
							// Resends the prompt: a blank line, each configured line in order,
							// then the clickable yes and no options, optionally separated by a
							// blank line.
							p.sendMessage("");
							for(int i = 0; i < pl.mensagemAutorizacao.size(); i++) {
								p.sendMessage(pl.mensagemAutorizacao.get(i).replace("&", "§").replace("@p", p.getName()));
							}

							JsonAPI.enviarTextoSim(p);
							if(pl.espacoEntreAsOpcoes) {
								p.sendMessage("");
							}
							JsonAPI.enviarTextoNao(p);
							p.sendMessage("");
						}
					} else {
						sender.sendMessage("§cApenas jogadores in-game podem executar este comando.");
					}
				}
				return true;

			}
			// kickar player
			if(arg.equalsIgnoreCase("kick")) {
				// Only a non-player sender such as the console may kick; a player gets a different
				// refusal depending on antihack.use.
				if(! (sender instanceof Player)) {
					if(args.length >= 2) {
						// Needs the exact name; an offline or unknown name makes the branch do
						// nothing and still return true.
						Player player = Bukkit.getPlayerExact(args[1]);
						if(player != null) {
							// With no recorded loader, this path expects playersHacks and
							// playersArquivos to both hold an entry for the player.
							if(! CheckHelper.loaderDetectado.containsKey(player)) {
								String hack = CheckHelper.playersHacks.get(player);
								String diretorio = CheckHelper.playersArquivos.get(player).replace("level://../", "");
								player.kickPlayer(pl.mensagemKick.replace("&", "§").replace("@p", player.getName()).replace("@hack", hack).replace("@diretorio", diretorio));
							} else { // forge, fabric, liteloader e vape
								String loader = CheckHelper.loaderDetectado.get(player);
								// Dropping the space after "@hack" and then removing "()" cleans
								// up an empty directory part, e.g. "Kicked: @hack (@diretorio)"
								// with loader "Forge" becomes "Kicked: @hack(@diretorio)", then
								// "Kicked: Forge(@diretorio)", "Kicked: Forge()" and finally
								// "Kicked: Forge".
								player.kickPlayer(pl.mensagemKick.replace("&", "§").replace("@p", player.getName()).replace("@hack ", "@hack").replace("@hack", loader).replace("@diretorio", "").replace("()", ""));
							}
						}
					}
				} else {
					Player p = (Player)sender;
					if(p.hasPermission("antihack.use")) {
						p.sendMessage("§cApenas o §7CONSOLE §cpode executar este comando.");
					} else {
						p.sendMessage("§cVocê não tem permissão para executar este comando.");
					}
				}
				return true;
			}


			// Everything below needs antihack.use; with no argument it reports the in-memory
			// switch.
			if(sender.hasPermission("antihack.use")) {
				if(args.length == 0) {
					if(pl.antiHack) {
						sender.sendMessage(pl.sistemaEstaAtivado.replace("&", "§").replace("@p", sender.getName()));
					} else {
						sender.sendMessage(pl.sistemaEstaDesativado.replace("&", "§").replace("@p", sender.getName()));
					}
				} else if(args.length == 1) {
					// Only on, off and reload use these; on and off persist just the "AntiHack"
					// key in dados.yml, and any other single argument gets no reply.
					ConfigAPI config = new ConfigAPI(null, "config.yml", false);
					ConfigAPI dadosCF = new ConfigAPI(null, "dados.yml", false);

					if(arg.equalsIgnoreCase("on")) {
						if(! pl.antiHack) {
							// The in-memory flag and dados.yml are changed together so a later
							// reload or restart sees the same value.
							pl.antiHack = true;
							dadosCF.getConfig().set("AntiHack", true);
							dadosCF.save();
							sender.sendMessage(pl.sistemaFoiAtivado.replace("&", "§").replace("@p", sender.getName()));
						} else {
							sender.sendMessage(pl.sistemaJaAtivado.replace("&", "§").replace("@p", sender.getName()));
						}
					} else if(arg.equalsIgnoreCase("off")) {
						if(pl.antiHack) {
							pl.antiHack = false;
							dadosCF.getConfig().set("AntiHack", false);
							dadosCF.save();
							sender.sendMessage(pl.sistemaFoiDesativado.replace("&", "§").replace("@p", sender.getName()));
						} else {
							sender.sendMessage(pl.sistemaJaDesativado.replace("&", "§").replace("@p", sender.getName()));
						}
					} else if(arg.equalsIgnoreCase("setentrada")) {
						if(sender instanceof Player) {
							Player p = (Player)sender;
							if(pl.autorizacaoAtivar) {
								// Saves the sender's current location under this key, which the
								// accept and deny branches later teleport to through LocAPI.
								LocAPI.salvarLocalizacao(p, "ENTRADA");
							} else {
								p.sendMessage("§cO sistema de autorização não está ativado.");
							}
						} else {
							sender.sendMessage("§cApenas jogadores in-game podem executar este comando.");
						}
					} else if(arg.equalsIgnoreCase("setsaida")) {
						if(sender instanceof Player) {
							Player p = (Player)sender;
							if(pl.autorizacaoAtivar) {
								LocAPI.salvarLocalizacao(p, "SAIDA");
							} else {
								p.sendMessage("§cO sistema de autorização não está ativado.");
							}
						} else {
							sender.sendMessage("§cApenas jogadores in-game podem executar este comando.");
						}
					} else if(arg.equalsIgnoreCase("reload") || arg.equalsIgnoreCase("rl")) {
						try {
							// Any exception during the reload jumps to the error message, and
							// fields assigned before the failing read keep their new values.
							pl.antiHack = dadosCF.getConfig().getBoolean("AntiHack");
							pl.logsNoConsole = config.getConfig().getBoolean("LogsNoConsole");
							pl.bloquearForge = config.getConfig().getBoolean("BloquearForge");
							pl.bloquearFabric = config.getConfig().getBoolean("BloquearFabric");
							pl.bloquearLiteLoader = config.getConfig().getBoolean("BloquearLiteLoader");
							pl.bloquearVape = config.getConfig().getBoolean("BloquearVape");
							pl.avisarStaff = config.getConfig().getBoolean("AvisarStaff");
							pl.autorizacaoAtivar = config.getConfig().getBoolean("Autorizacao.Ativar");
							pl.naoFazerNada = config.getConfig().getBoolean("Autorizacao.Negativo.AoNegar.NaoFazerNada");
							pl.limparChatAutorizar = config.getConfig().getBoolean("Autorizacao.Positivo.AoAceitar.LimparChat");
							pl.limparChatNegar = config.getConfig().getBoolean("Autorizacao.Negativo.AoNegar.LimparChat");
							pl.naoMover = config.getConfig().getBoolean("Autorizacao.NaoMover");
							pl.naoInteragirAutorizacao = config.getConfig().getBoolean("Autorizacao.NaoInteragir");
							pl.naoMoverDuranteAVerificacao = config.getConfig().getBoolean("NaoMoverDuranteAVerificacao");
							pl.naoInteragirDuranteAVerificacao = config.getConfig().getBoolean("NaoInteragirDuranteAVerificacao");
							pl.autorizarKick = config.getConfig().getBoolean("Autorizacao.Positivo.AoAceitar.Kickar.Ativar");
							pl.executarComando = config.getConfig().getBoolean("Autorizacao.Negativo.AoNegar.ExecutarComando");
							pl.executarSom = config.getConfig().getBoolean("ExecutarSom");
							pl.reenviarMensagemDeAutorizacao = config.getConfig().getBoolean("Autorizacao.Negativo.AoNegar.ReenviarMensagemDeAutorizacao");
							pl.espacoEntreAsOpcoes = config.getConfig().getBoolean("Autorizacao.EspacoEntreAsOpcoes");
							pl.escolherLocalizacao = config.getConfig().getBoolean("Autorizacao.EscolherLocalizacao");
							pl.verificarAsVezes = config.getConfig().getBoolean("VerificarAsVezes.Ativar");
							pl.cmd = config.getConfig().getString("Comando");
							pl.msgLogs = config.getConfig().getString("MensagemLogs");
							pl.comandoForge = config.getConfig().getString("ComandoForge");
							pl.comandoFabric = config.getConfig().getString("ComandoFabric");
							pl.comandoLiteLoader = config.getConfig().getString("ComandoLiteLoader");
							pl.comandoVape = config.getConfig().getString("comandoVape");
							pl.mensagemKick = config.getConfig().getString("MensagemKick");
							pl.som = config.getConfig().getString("Som");
							pl.mensagemStaff = config.getConfig().getString("MensagemStaff");
							pl.mensagemPraEnviar = config.getConfig().getString("MensagemPraEnviar");
							pl.verificacaoConcluida = config.getConfig().getString("VerificacaoConcluida");
							pl.sistemaEstaAtivado = config.getConfig().getString("Mensagens.SistemaEstaAtivado");
							pl.sistemaEstaDesativado = config.getConfig().getString("Mensagens.SistemaEstaDesativado");
							pl.sistemaFoiAtivado = config.getConfig().getString("Mensagens.SistemaFoiAtivado");
							pl.sistemaFoiDesativado = config.getConfig().getString("Mensagens.SistemaFoiDesativado");
							pl.sistemaJaAtivado = config.getConfig().getString("Mensagens.SistemaJaAtivado");
							pl.sistemaJaDesativado = config.getConfig().getString("Mensagens.SistemaJaDesativado");
							pl.jaAutorizou = config.getConfig().getString("Autorizacao.JaAutorizou");
							pl.positivoNome = config.getConfig().getString("Autorizacao.Positivo.Nome");
							pl.positivoTexto = config.getConfig().getString("Autorizacao.Positivo.Texto");
							pl.negativoNome = config.getConfig().getString("Autorizacao.Negativo.Nome");
							pl.negativoTexto = config.getConfig().getString("Autorizacao.Negativo.Texto");
							pl.autorizarKickMensagem = config.getConfig().getString("Autorizacao.Positivo.AoAceitar.Kickar.MensagemKick");
							// The "AoAutorizar" key is preferred when present; otherwise the
							// message comes from "AoAceitar.Mensagem".
							if(config.getConfig().contains("Autorizacao.Positivo.AoAutorizar")) {
								pl.aoAutorizar = config.getConfig().getString("Autorizacao.Positivo.AoAutorizar");
							} else {
								pl.aoAutorizar = config.getConfig().getString("Autorizacao.Positivo.AoAceitar.Mensagem");
							}
							pl.aoNegar = config.getConfig().getString("Autorizacao.Negativo.AoNegar.Mensagem");
							pl.comando = config.getConfig().getString("Autorizacao.Negativo.AoNegar.Comando");
							pl.tempoEntreVerificacoes = config.getConfig().getDouble("TempoEntreVerificacoes");
							// Falls back to 3.0 when the key is missing, which becomes 60 after
							// the tick conversion below.
							if(config.getConfig().contains("TempoAntesDaVerificacao")) {
								pl.tempoAntesDaVerificacao = config.getConfig().getDouble("TempoAntesDaVerificacao");
							} else {
								pl.tempoAntesDaVerificacao = 3.0;
							}
							pl.delayDeVerificacao = config.getConfig().getInt("VerificarAsVezes.Delay");
							pl.tempoParaKickar = config.getConfig().getDouble("TempoParaKickar");
							pl.nicks = config.getConfig().getBoolean("NicksParaNaoVerificar.Ativar");

							// Read before the lists are cleared, so a missing "Bloqueios.Arquivos"
							// section throws here and arquivos and hacks keep their old entries.
							Set<String> bloqueios = config.getConfig().getConfigurationSection("Bloqueios.Arquivos").getKeys(false);

							// The lists are emptied and refilled, not merged, so entries removed
							// from config.yml disappear.
							pl.nicksList.clear();
							pl.arquivos.clear();
							pl.hacks.clear();
							pl.mensagemAutorizacao.clear();
							
							pl.nicksList.addAll(config.getConfig().getStringList("NicksParaNaoVerificar.Nicks"));
							pl.mensagemAutorizacao.addAll(config.getConfig().getStringList("Autorizacao.Mensagem"));

							// fazer calculos & salvar tempos
							pl.tempoEntreVerificacoesTempo = (int)(pl.tempoEntreVerificacoes*20);
							pl.tempoParaKickarTempo = (int)(pl.tempoParaKickar*20);
							pl.tempoAntesDaVerificacaoTempo = (int)(pl.tempoAntesDaVerificacao*20);

							for(String file : bloqueios) {

								// The list is read again from the configuration on every iteration
								// and on every index access.
								for(int i = 0; i < config.getConfig().getStringList("Bloqueios.Arquivos."+file).size(); i++) {

									// caminho do arquivo 
									pl.arquivos.add("level://../" + config.getConfig().getStringList("Bloqueios.Arquivos."+file).get(i));
									pl.hacks.add(file);
								}

							}

							// Values read here replace pl's fields, but anything other code copied
							// at startup keeps its old value, hence the warning.
							sender.sendMessage("§aConfiguração recarregada com sucesso!");
							sender.sendMessage("§c§lAVISO: §cAlgumas alterações só serão aplicadas quando o plugin ou servidor for reinicializado.");

						} catch (Exception e) {
							sender.sendMessage("§cOcorreu um erro ao recarregar a configuração.");
						}
					}

				} else {
					// Reached with two or more arguments when the first is not aceitar, negar or
					// kick.
					sender.sendMessage("§cUso correto: /antihack <on:off:reload>");
				}

			} else {
				sender.sendMessage("§cVocê não tem permissão para executar este comando.");
			}
		}
		return true;
	}

}
