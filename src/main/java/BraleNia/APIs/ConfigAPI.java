/*
 * Wraps one YAML file in the plugin's data folder. The constructor builds the folder path, makes
 * sure the file exists and then loads it, and getConfig, save and reload all work on that loaded
 * copy.
 */
package BraleNia.APIs;

import BraleNia.Main;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigAPI {
	
	private Main main = Main.getInstance();
	
	private Boolean isNewFile;
	private File currentDirectory;
	private File file;
	private FileConfiguration fileConfig;
	
	public ConfigAPI(String directory, String fileName, boolean isNewFile){
		this.isNewFile = isNewFile;
		// Order matters: criarFile places the file in the currentDirectory set here, and a null
		// directory means the data folder root.
		criarDiretorio(directory);
		criarFile(directory, fileName);
		fileConfig = YamlConfiguration.loadConfiguration(file);
	}
	
	private void criarDiretorio(String directory){
		currentDirectory = main.getDataFolder();
		
		if(directory != null){
			currentDirectory = new File(main.getDataFolder(), directory.replace("/", File.separator));
			currentDirectory.mkdirs();
		}
	}
	
	private void criarFile(String directory, String fileName){
		file = new File(currentDirectory, fileName);
		
		if(!file.exists()){
			if(isNewFile){
				try{
					file.createNewFile();
				}catch(Exception e){}
			}else{
				// Copies the bundled resource at the same path without overwriting; with isNewFile
				// an empty file is created instead.
				main.saveResource(directory != null ? (directory + File.separator + fileName) : (fileName), false);
			}
		}
	}
	
	public FileConfiguration getConfig(){
		return fileConfig;
	}
	
	public void save(){
		try{
			fileConfig.save(file);
		}catch(Exception e){}
	}
	
	public void reload(){
		// Rereads from disk, discarding any changes not yet saved.
		fileConfig = YamlConfiguration.loadConfiguration(file);
	}
}
