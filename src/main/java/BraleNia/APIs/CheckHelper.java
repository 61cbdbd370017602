/*
 * Screens players for client mods and cheat files. A listener on the client brand channel notes
 * Lunar Client and acts on Vape, Forge, LiteLoader or Fabric loaders. checkHack sends each
 * configured file to the player as a resource pack on a timer, and kick carries out the configured
 * punishment after a delay. The static maps and lists are state shared between these steps: the
 * last entry sent, the loader that caused a kick, and the players being checked or skipped.
 * verificarAsVezes repeats checkHack for online players on a fixed interval, and Register must be
 * called for a channel before its messages arrive.
 */
package BraleNia.APIs;

import BraleNia.Main;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.scheduler.BukkitRunnable;

public class CheckHelper implements PluginMessageListener{
	
	/**
	 * Resolved once at class load, so Main's instance must already be set before this class is
	 * first used.
	 */
	private static Main pl = Main.getInstance();
	private static ConsoleCommandSender sc = Bukkit.getConsoleSender();
	
	/**
	 * Name from pl.hacks and path from pl.arquivos of the entry last sent to each player; kick
	 * reads both for its messages and command.
	 */
	public static HashMap<Player, String> playersHacks = new HashMap<Player, String>();
	public static HashMap<Player, String> playersArquivos = new HashMap<Player, String>();
	/**
	 * Loader that triggered a kick; only the first one found per player is kept, and kick uses it
	 * in place of the hack name and path.
	 */
	public static HashMap<Player, String> loaderDetectado = new HashMap<Player, String>();
	
	/**
	 * A player in detectados cancels their running checkHack at its next step.
	 */
	public static ArrayList<Player> detectados = new ArrayList<Player>();
	/**
	 * Players in a check started on join; they are removed once the file list runs out.
	 */
	public static ArrayList<Player> verificando = new ArrayList<Player>();
	public static ArrayList<Player> autorizacaoPendente = new ArrayList<Player>();
	public static ArrayList<Player> interagiu = new ArrayList<Player>();
	public static ArrayList<Player> moveu = new ArrayList<Player>();
	/**
	 * Players whose brand named Lunar Client; checkHack returns at once for them.
	 */
	public static ArrayList<Player> lunarClient = new ArrayList<Player>();
	
	@Override
	public void onPluginMessageReceived(String channel, Player p, byte[] value) {
		// The whole payload is decoded as UTF-8 text, which the loader tests below search.
		String brand = new String(value, StandardCharsets.UTF_8);
		
		// Both the namespaced and the legacy brand channel names are accepted.
		if((channel.equalsIgnoreCase("minecraft:brand")) || (channel.equalsIgnoreCase("MC|BRAND"))){
			if(pl.antiHack){
				if(!p.hasPermission("antihack.bypass")){
					if(pl.nicks){
						if(pl.nicksList.contains(p.getName())) return;
					}
					
					// A match here is only recorded; nothing in this method kicks for it.
					if(brand.toLowerCase().contains("Lunar-Client") || brand.toLowerCase().contains("lunar-client")){
						if(!lunarClient.contains(p)){
							lunarClient.add(p);
						}
					}
					
					// Only the first matching test in this else-if chain acts, so a brand
					// containing both fabric and forge counts as Forge.
					if(brand.toLowerCase().contains("lolimahcker")){
						if(pl.bloquearVape){
							// Stored before kick is scheduled, so its delayed task reports the
							// loader name rather than a hack file.
							if(!loaderDetectado.containsKey(p)){
								loaderDetectado.put(p, "vape");
							}
							
							kick(p, "Vape");
						}
					}else
						if(brand.toLowerCase().contains("fml") || brand.toLowerCase().contains("forge")){
							if(pl.bloquearForge){
								if(!loaderDetectado.containsKey(p)){
									loaderDetectado.put(p, "forge");
								}
								
								kick(p, "Forge");
							}
						}else
							if(brand.toLowerCase().contains("liteloader") || brand.toLowerCase().contains("lite")){
								if(pl.bloquearLiteLoader){
									if(!loaderDetectado.containsKey(p)){
										loaderDetectado.put(p, "LiteLoader");
									}
									
									kick(p, "LiteLoader");
								}
							}else
								if(brand.toLowerCase().contains("fabric")){
									if(pl.bloquearFabric){
										if(!loaderDetectado.containsKey(p)){
											loaderDetectado.put(p, "fabric");
										}
										
										kick(p, "Fabric");
									}
								}
				}
			}
		}
	}
	
	/**
	 * Sends the files of pl.arquivos one per tempoEntreVerificacoesTempo ticks, after a first wait
	 * of tempoAntesDaVerificacaoTempo ticks. Each step records the pl.hacks name at the same
	 * index, so the two lists must match entry for entry. aoEntrar marks the player in verificando
	 * for the length of the run.
	 */
	public static void checkHack(Player p, boolean aoEntrar){
		if(lunarClient.contains(p)) return;
		
		new BukkitRunnable() {
			
			// x indexes both lists and grows by one after every run.
			int x = 0;
			int size = pl.arquivos.size();
			
			@Override
			public void run() {
				if(x <= size){
					// once x runs past the last file, get(x) throws and the check ends in the catch
					try{
						if(aoEntrar){
							if(!verificando.contains(p)){
								verificando.add(p);
							}
						}
						
						// Each step overwrites the maps, so only the entry most recently sent is
						// kept; once the player is in detectados the task cancels and that entry
						// is the one kick reports.
						if(!detectados.contains(p)){
							if(!playersHacks.containsKey(p)){
								playersHacks.put(p, pl.hacks.get(x));
							}else{
								playersHacks.replace(p, pl.hacks.get(x));
							}
							
							if(!playersArquivos.containsKey(p)){ 
								playersArquivos.put(p, pl.arquivos.get(x));
							}else{
								playersArquivos.replace(p, pl.arquivos.get(x));
							}
							
							p.setResourcePack(pl.arquivos.get(x));
						}else{
							cancel();
						}
					}catch(Exception e){
						// The completion message goes only to a player held in moveu, or in
						// interagiu when movement blocking is off, and the player is then removed
						// from that list.
						verificando.remove(p);
						
						if(pl.naoMoverDuranteAVerificacao){
							if(moveu.contains(p)){
								p.sendMessage(pl.verificacaoConcluida.replace("&", "§").replace("@p", p.getName()));
								moveu.remove(p);
							}
						}else if(pl.naoInteragirDuranteAVerificacao){
							if(interagiu.contains(p)){
								p.sendMessage(pl.verificacaoConcluida.replace("&", "§").replace("@p", p.getName()));
								interagiu.remove(p);
							}
						}
						
						cancel();
					}
				}
				
				++x;
			}
		}.runTaskTimer(pl, pl.tempoAntesDaVerificacaoTempo, pl.tempoEntreVerificacoesTempo);
	}
	
	/**
	 * Starts one repeating task when verificarAsVezes is on; each run begins a fresh checkHack for
	 * every eligible online player, without marking them in verificando.
	 */
	public static void verificarAsVezes(){
		if(pl.verificarAsVezes){
			// The delay and period are 20 ticks a second times 60 times delayDeVerificacao, so the
			// setting counts minutes: 5 gives 6000 ticks.
			new BukkitRunnable() {
				
				@Override
				public void run() {
					// Built again on every run, so each pass reads playerdata.yml as it is on
					// disk.
					ConfigAPI dados = new ConfigAPI(null, "playerdata.yml", false);
					
					for(Player p : Bukkit.getOnlinePlayers()){
						if(pl.autorizacaoAtivar){
							// With authorization on, only players whose <name>.Autorizou is true
							// are checked; a missing key reads as false.
							if(dados.getConfig().getBoolean(p.getName() + ".Autorizou")){
								if(pl.antiHack){
									if(!p.hasPermission("antihack.bypass")){
										if(pl.nicks){
											if(pl.nicksList.contains(p.getName())) continue;
										}
										
										checkHack(p, false);
									}
								}
							}
						}else{
							if(pl.antiHack){
								if(!p.hasPermission("antihack.bypass")){
									if(pl.nicks){
										if(pl.nicksList.contains(p.getName())) continue;
									}
									
									checkHack(p, false);
								}
							}
						}
					}
				}
			}.runTaskTimer(pl, (20 * pl.delayDeVerificacao) * 60, (20 * pl.delayDeVerificacao) * 60);
		}
	}
	
	/**
	 * Runs once, after tempoParaKickarTempo ticks; an exception ends the task too. A loader found
	 * before any check sent a file has no path, so @diretorio is empty.
	 */
	public static void kick(Player p, String tipo){
		// Started as a timer but cancelled after its single run.
		new BukkitRunnable() {
			
			@Override
			public void run() {
				try{
					// hack is null when no check has sent this player a file; the branches that
					// insert it then throw, and the catch ends the task with nothing sent.
					String hack = playersHacks.get(p);
					String diretorio = playersArquivos.getOrDefault(p, "").replace("level://../", "");
					
					if(pl.logsNoConsole){
						if(!loaderDetectado.containsKey(p)){
							sc.sendMessage(pl.msgLogs.replace("&", "§").replace("@p", p.getName()).replace("@hack", hack).replace("@diretorio", diretorio));
						}else{
							String loader = loaderDetectado.get(p);
							// With a loader, @hack takes the loader name and the path part is
							// dropped. For example "@hack (@diretorio)" becomes
							// "@hack(@diretorio)", then "forge(@diretorio)", then "forge()", and
							// finally "forge".
							sc.sendMessage(pl.msgLogs.replace("&", "§").replace("@p", p.getName()).replace("@hack ", "@hack").replace("@hack", loader).replace("@diretorio", "").replace("()", ""));
						}
					}
					
					// Every online player with antihack.notify gets the message, with @staff set
					// to their own name.
					if(pl.avisarStaff){
						for(Player staff : Bukkit.getOnlinePlayers()){
							if(staff.hasPermission("antihack.notify")){
								if(!loaderDetectado.containsKey(p)){
									staff.sendMessage(pl.mensagemStaff.replace("&", "§").replace("@p", p.getName()).replace("@hack", hack).replace("@diretorio", diretorio).replace("@staff", staff.getName()));
								}else{
									String loader = loaderDetectado.get(p);
									staff.sendMessage(pl.mensagemStaff.replace("&", "§").replace("@p", p.getName()).replace("@hack ", "@hack").replace("@hack", loader).replace("@diretorio", "").replace("()", "").replace("@staff", staff.getName()));
								}
								
								if(pl.executarSom){
									// an unknown Som name loses only the sound
									try{
										staff.playSound(staff.getLocation(), Sound.valueOf(pl.som), 1, 1);
									}catch(IllegalArgumentException e){}
								}
							}
						}
					}
					
					// Each known loader has its own configured command. A command containing
					// antihack kick is replaced by a plain "antihack kick <name>", so anything
					// else written in it is dropped.
					if(tipo.equalsIgnoreCase("Forge")){
						String cmd = pl.comandoForge.replace("&", "§").replace("@p", p.getName()).replace("@hack", "Forge");
						
						if(!cmd.contains("antihack kick")){
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd);
						}else{
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "antihack kick " + p.getName());
						}
					}else if(tipo.equalsIgnoreCase("LiteLoader")){
						String cmd = pl.comandoLiteLoader.replace("&", "§").replace("@p", p.getName()).replace("@hack", "LiteLoader");
						
						if(!cmd.contains("antihack kick")){
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd);
						}else{
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "antihack kick " + p.getName());
						}
					}else if(tipo.equalsIgnoreCase("Fabric")){
						String cmd = pl.comandoFabric.replace("&", "§").replace("@p", p.getName()).replace("@hack", "Fabric");
						
						if(!cmd.contains("antihack kick")){
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd);
						}else{
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "antihack kick " + p.getName());
						}
					}else if(tipo.equalsIgnoreCase("Vape")){
						String cmd = pl.comandoVape.replace("&", "§").replace("@p", p.getName()).replace("@hack", "Vape");
						
						if(!cmd.contains("antihack kick")){
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd);
						}else{
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "antihack kick " + p.getName());
						}
					}else{
						// Any other tipo uses the general command, which also fills in the hack
						// name and path.
						String cmd = pl.cmd.replace("&", "§").replace("@p", p.getName()).replace("@hack", hack).replace("@diretorio", diretorio);
						
						if(!cmd.contains("antihack kick")){
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd);
						}else{
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "antihack kick " + p.getName());
						}
					}
					
					cancel();
				}catch(Exception e){
					cancel();
				}
			}
		}.runTaskTimer(pl, pl.tempoParaKickarTempo, 0);
	}
	
	
	/**
	 * Registers ch as the listener for channel and opens the channel for outgoing messages. Any
	 * failure, such as a channel name the server refuses, is swallowed so the caller carries on.
	 */
	public static void Register(CheckHelper ch, String channel){
		try{
			pl.getServer().getMessenger().registerIncomingPluginChannel(pl, channel, ch);
			pl.getServer().getMessenger().registerOutgoingPluginChannel(pl, channel);
		}catch(Exception e){}
	}
}
