/*
 * Routes each joining player either into the authorization prompt or straight into
 * CheckHelper.checkHack. It then holds them while they wait or are being checked, and turns a
 * positive resource pack answer into a kick. All state is in static collections on CheckHelper:
 * autorizacaoPendente, verificando, moveu, interagiu, playersHacks and detectados. The handlers
 * only read or add to these collections. The flags and messages come from the Main instance held
 * in pl.
 */
package BraleNia.Eventos;

import BraleNia.APIs.CheckHelper;
import BraleNia.APIs.ConfigAPI;
import BraleNia.APIs.JsonAPI;
import BraleNia.APIs.LocAPI;
import BraleNia.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent.Status;

/**
 * Starts the check (or the authorization) on join, holds players during both, and reads the
 * answers to the resource packs that CheckHelper.checkHack sends.
 */
public class Eventos implements Listener {
	
	/**
	 * Captured once when the class initializes and never refreshed, so every handler reads the
	 * Main that existed when Eventos was first loaded.
	 */
	private static Main pl = Main.getInstance();
	
	@EventHandler
	public void aoEntrar(PlayerJoinEvent e){
		Player p = e.getPlayer();
		
		// The order of exits matters: the global switch, then the bypass permission, then the nick
		// list, and only after these is playerdata.yml read.
		if(!pl.antiHack) return;
		if(p.hasPermission("antihack.bypass")) return;
		if(pl.nicks){
			if(pl.nicksList.contains(p.getName())) return;
		}
		
		// Read again on every join; a name with no Autorizou key reads as false, so a player seen
		// for the first time is asked.
		ConfigAPI dados = new ConfigAPI(null, "playerdata.yml", false);
		
		if(pl.autorizacaoAtivar && !dados.getConfig().getBoolean(p.getName() + ".Autorizou")){
			CheckHelper.autorizacaoPendente.add(p);
			
			if(pl.escolherLocalizacao){
				LocAPI.teleportarPlayer(p, "ENTRADA");
			}
			
			p.sendMessage("");
			for(int i = 0; i < pl.mensagemAutorizacao.size(); i++){
				// Each line gets & turned into § and @p into the name, e.g. "&eOlá @p" for
				// Visitante becomes "§eOlá Visitante".
				p.sendMessage(pl.mensagemAutorizacao.get(i).replace("&", "§").replace("@p", p.getName()));
			}
			
			JsonAPI.enviarTextoSim(p);
			if(pl.espacoEntreAsOpcoes){
				p.sendMessage("");
			}
			JsonAPI.enviarTextoNao(p);
			p.sendMessage("");
		}else{
			CheckHelper.checkHack(p, true);
		}
	}
	
	@EventHandler
	public void aoMover(PlayerMoveEvent e){
		Player p = e.getPlayer();
		
		// The pending branch wins when a player is in both sets but sends no warning; if naoMover
		// is off, a pending player still falls through to the check branch.
		if(CheckHelper.autorizacaoPendente.contains(p) && pl.naoMover){
			e.setCancelled(true);
		}else if(CheckHelper.verificando.contains(p) && pl.naoMoverDuranteAVerificacao){
			e.setCancelled(true);
			
			// moveu is only added to here, so the warning goes out once however many moves are
			// cancelled: two moves give two cancels and one message.
			if(!CheckHelper.moveu.contains(p)){
				CheckHelper.moveu.add(p);
				p.sendMessage(pl.mensagemPraEnviar.replace("&", "§").replace("@p", p.getName()));
			}
		}
	}
	
	@EventHandler
	public void aoInteragir(PlayerInteractEvent e){
		Player p = e.getPlayer();
		
		if(CheckHelper.autorizacaoPendente.contains(p) && pl.naoInteragirAutorizacao){
			e.setCancelled(true);
		}else if(CheckHelper.verificando.contains(p) && pl.naoInteragirDuranteAVerificacao){
			e.setCancelled(true);
			
			if(!CheckHelper.interagiu.contains(p)){
				CheckHelper.interagiu.add(p);
				p.sendMessage(pl.mensagemPraEnviar.replace("&", "§").replace("@p", p.getName()));
			}
		}
	}
	
	/**
	 * A client accepts a level://../ pack only when it holds that file, so ACCEPTED or
	 * SUCCESSFULLY_LOADED is a detection of the file CheckHelper.playersHacks names right now.
	 */
	@EventHandler
	public void aoResponderPacote(PlayerResourcePackStatusEvent e){
		Player p = e.getPlayer();
		
		if(e.getStatus() == Status.ACCEPTED || e.getStatus() == Status.SUCCESSFULLY_LOADED){
			// detectados keeps one player from being kicked twice, since a client may answer
			// ACCEPTED and then SUCCESSFULLY_LOADED for the same pack.
			if(CheckHelper.playersHacks.containsKey(p) && !CheckHelper.detectados.contains(p)){
				CheckHelper.detectados.add(p);
				CheckHelper.kick(p, "Arquivo");
			}
		}
	}
}
