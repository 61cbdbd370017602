/*
 * Sends a player clickable chat choices. The positive text runs /antihack aceitar and the negative
 * one runs /antihack negar; each shows its configured hover text, and & is turned into § color
 * codes.
 */
package BraleNia.APIs;

import BraleNia.Main;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class JsonAPI {
	
	private static Main pl = Main.getInstance();
	
	public static void enviarTextoSim(Player p){
		TextComponent texto = new TextComponent(pl.positivoNome.replace("&", "§"));
		ComponentBuilder builder = new ComponentBuilder(pl.positivoTexto.replace("&", "§"));
		BaseComponent[] lista = builder.create();
		HoverEvent hover = new HoverEvent(HoverEvent.Action.SHOW_TEXT, lista);
		texto.setHoverEvent(hover);
		
		// Clicking makes the client run this command as the player.
		ClickEvent click = new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/antihack aceitar");
		texto.setClickEvent(click);
		
		// spigot().sendMessage carries the click and hover events, which a plain text sendMessage
		// cannot.
		p.spigot().sendMessage(texto);
	}
	
	public static void enviarTextoNao(Player p){
		TextComponent texto = new TextComponent(pl.negativoNome.replace("&", "§"));
		ComponentBuilder builder = new ComponentBuilder(pl.negativoTexto.replace("&", "§"));
		BaseComponent[] lista = builder.create();
		HoverEvent hover = new HoverEvent(HoverEvent.Action.SHOW_TEXT, lista);
		texto.setHoverEvent(hover);
		
		ClickEvent click = new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/antihack negar");
		texto.setClickEvent(click);
		
		p.spigot().sendMessage(texto);
	}
}
