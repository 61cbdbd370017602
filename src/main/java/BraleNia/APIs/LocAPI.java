/*
 * Keeps two fixed places, an entry and an exit, in dados.yml under Autorizacao.LocEntrada and
 * Autorizacao.LocSaida. salvarLocalizacao writes the player's current world, coordinates and
 * facing and saves at once. teleportarPlayer reads them back into a Location and moves the player
 * there.
 */
package BraleNia.APIs;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class LocAPI {
	
	/**
	 * Loaded once when the class is first used, and the bundled dados.yml is copied if absent;
	 * since it is never reloaded, changes made to the file by other means are not seen.
	 */
	private static ConfigAPI dados = new ConfigAPI(null, "dados.yml", false);
	
	public static void salvarLocalizacao(Player p, String tipo){
		String world = p.getLocation().getWorld().getName();
		
		double x = p.getLocation().getX();
		double y = p.getLocation().getY();
		double z = p.getLocation().getZ();
		
		float pitch = p.getLocation().getPitch();
		float yaw = p.getLocation().getYaw();
		
		// Any tipo other than ENTRADA, in any letter case, writes the exit location.
		if(tipo.equalsIgnoreCase("ENTRADA")){
			dados.getConfig().set("Autorizacao.LocEntrada.World", world);
			dados.getConfig().set("Autorizacao.LocEntrada.X", x);
			dados.getConfig().set("Autorizacao.LocEntrada.Y", y);
			dados.getConfig().set("Autorizacao.LocEntrada.Z", z);
			dados.getConfig().set("Autorizacao.LocEntrada.Pitch", pitch);
			dados.getConfig().set("Autorizacao.LocEntrada.Yaw", yaw);
			dados.save();
			
			p.sendMessage("§aLocalização de entrada definida com sucesso!");
		}else{
			dados.getConfig().set("Autorizacao.LocSaida.World", world);
			dados.getConfig().set("Autorizacao.LocSaida.X", x);
			dados.getConfig().set("Autorizacao.LocSaida.Y", y);
			dados.getConfig().set("Autorizacao.LocSaida.Z", z);
			dados.getConfig().set("Autorizacao.LocSaida.Pitch", pitch);
			dados.getConfig().set("Autorizacao.LocSaida.Yaw", yaw);
			dados.save();
			
			p.sendMessage("§aLocalização de saída definida com sucesso!");
		}
	}
	
	public static void teleportarPlayer(Player p, String tipo){
		// Teleports only when both sections are present, so with only one location set, both kinds
		// of call do nothing.
		if((dados.getConfig().getString("Autorizacao.LocEntrada")) != null && (dados.getConfig().getString("Autorizacao.LocSaida") != null)){
			if(tipo.equalsIgnoreCase("ENTRADA")){
				// Bukkit.getWorld returns null if no loaded world has the saved name.
				World world = Bukkit.getWorld(dados.getConfig().getString("Autorizacao.LocEntrada.World"));
			
				double x = dados.getConfig().getDouble("Autorizacao.LocEntrada.X");
				double y = dados.getConfig().getDouble("Autorizacao.LocEntrada.Y");
				double z = dados.getConfig().getDouble("Autorizacao.LocEntrada.Z");
				
				float pitch= (float) dados.getConfig().getDouble("Autorizacao.LocEntrada.Pitch");
				float yaw= (float) dados.getConfig().getDouble("Autorizacao.LocEntrada.Yaw");
				// Location takes yaw before pitch, the reverse of the order they are read in.
				Location loc = new Location(world, x, y, z, yaw, pitch);
				p.teleport(loc);
			}else{
				World world = Bukkit.getWorld(dados.getConfig().getString("Autorizacao.LocSaida.World"));
			
				double x = dados.getConfig().getDouble("Autorizacao.LocSaida.X");
				double y = dados.getConfig().getDouble("Autorizacao.LocSaida.Y");
				double z = dados.getConfig().getDouble("Autorizacao.LocSaida.Z");
				
				float pitch= (float) dados.getConfig().getDouble("Autorizacao.LocSaida.Pitch");
				float yaw= (float) dados.getConfig().getDouble("Autorizacao.LocSaida.Yaw");
				Location loc = new Location(world, x, y, z, yaw, pitch);
				p.teleport(loc);
			}
		}
	}
}
