/*
 * Runs the plugin's lifecycle: load, enable and disable each print a console banner through one
 * dispatcher, and enable alone also reads config.yml and dados.yml into public fields that other
 * classes reach through the static instance. Times given in seconds are turned into server ticks,
 * and blocked file names are paired with the hack name they belong to. Only after all settings are
 * loaded are the command, the event listener and the channel checks registered and the periodic
 * check started. Because the instance is stored on enable, getInstance returns null before that
 * point, including during load.
 */
package BraleNia;

import BraleNia.APIs.CheckHelper;
import BraleNia.APIs.ConfigAPI;
import BraleNia.Comandos.Comandos;
import BraleNia.Eventos.Eventos;

import java.io.File;
import java.util.ArrayList;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Set only in the ON branch, so it stays null through onLoad and whenever enable has not run.
     */
    private static Main pl;

    public static File database;

    public String cmd, msgLogs;
    public boolean antiHack, logsNoConsole, nicks;

    public boolean bloquearForge, bloquearFabric, bloquearLiteLoader, bloquearVape;


    public boolean avisarStaff, executarSom;

    public boolean verificarAsVezes;

    public boolean autorizacaoAtivar, naoFazerNada, naoMover, naoMoverDuranteAVerificacao,
            naoInteragirDuranteAVerificacao, executarComando, reenviarMensagemDeAutorizacao, escolherLocalizacao, espacoEntreAsOpcoes, autorizarKick,
    limparChatAutorizar, limparChatNegar, naoInteragirAutorizacao;

    public String comandoForge, comandoFabric, comandoLiteLoader, comandoVape,
            mensagemStaff, som, mensagemKick, positivoNome, positivoTexto, negativoNome, negativoTexto, aoAutorizar, aoNegar, comando, jaAutorizou,
            mensagemPraEnviar, verificacaoConcluida,
    sistemaEstaAtivado, sistemaEstaDesativado, sistemaFoiAtivado, sistemaFoiDesativado, sistemaJaAtivado, sistemaJaDesativado, autorizarKickMensagem;

    /**
     * arquivos and hacks are filled in step, so the entry at index i of one belongs with index i
     * of the other.
     */
    public ArrayList<String> arquivos = new ArrayList<>(), hacks = new ArrayList<>(), nicksList = new ArrayList<>(), mensagemAutorizacao = new ArrayList<>();

    /**
     * Seconds as read from config.yml; the int fields below hold the same values in ticks.
     */
    public double tempoAntesDaVerificacao, tempoEntreVerificacoes, tempoParaKickar;

    /**
     * Each is the matching double times 20 ticks per second, truncated by the int cast, e.g. 1.5 s
     * gives 30 and 0.07 s gives 1.
     */
    public int tempoAntesDaVerificacaoTempo, tempoEntreVerificacoesTempo, tempoParaKickarTempo;

    public int delayDeVerificacao;

    @Override
    public void onEnable() {
        executar("ON");
    }

    @Override
    public void onDisable() {
        executar("OFF");
    }

    @Override
    public void onLoad() {
        executar("LOAD");
    }

    /**
     * Dispatches on the lifecycle name compared without case; any other value prints nothing and
     * does nothing.
     */
    private void executar(final String estado) {

        final ConsoleCommandSender sc = Bukkit.getConsoleSender();

        final String nomeDoPlugin = "BraleNia";
        final String versao = getDescription().getVersion();
        final String desenvolvedorDoPlugin = "AutorExemplo";

        if (estado.equalsIgnoreCase("ON")) {

            // Stored first so anything built later in this branch can already reach the instance
            // through getInstance.
            pl = this;

            sc.sendMessage("");
            sc.sendMessage("§4-=========================-");
            sc.sendMessage("§bPlugin: §f" + nomeDoPlugin);
            sc.sendMessage("§bStatus: §fATIVADO");
            sc.sendMessage("§bVersão: §f" + versao);
            sc.sendMessage("§bDesenvolvedor: §f" + desenvolvedorDoPlugin);
            sc.sendMessage("§4-=========================-");
            sc.sendMessage("");

            final ConfigAPI config = new ConfigAPI(null, "config.yml", false);

            {
                // Kept in its own block so the dados.yml handle serves this one flag only; unlike
                // every other setting here, this flag comes from dados.yml rather than config.yml.
                final ConfigAPI dadosCF = new ConfigAPI(null, "dados.yml", false);

                antiHack = dadosCF.getConfig().getBoolean("AntiHack");

            }

            // Bukkit's getBoolean yields false for a missing key, so each absent switch below is
            // off; getString likewise yields null and getDouble 0.
            logsNoConsole = config.getConfig().getBoolean("LogsNoConsole");

            bloquearForge = config.getConfig().getBoolean("BloquearForge");

            bloquearFabric = config.getConfig().getBoolean("BloquearFabric");

            bloquearLiteLoader = config.getConfig().getBoolean("BloquearLiteLoader");

            bloquearVape = config.getConfig().getBoolean("BloquearVape");

            avisarStaff = config.getConfig().getBoolean("AvisarStaff");

            executarSom = config.getConfig().getBoolean("ExecutarSom");

            autorizacaoAtivar = config.getConfig().getBoolean("Autorizacao.Ativar");

            naoFazerNada = config.getConfig().getBoolean("Autorizacao.Negativo.AoNegar.NaoFazerNada");

            limparChatAutorizar = config.getConfig().getBoolean("Autorizacao.Positivo.AoAceitar.LimparChat");

            limparChatNegar = config.getConfig().getBoolean("Autorizacao.Negativo.AoNegar.LimparChat");

            naoMover = config.getConfig().getBoolean("Autorizacao.NaoMover");
            naoInteragirAutorizacao = config.getConfig().getBoolean("Autorizacao.NaoInteragir");
            naoMoverDuranteAVerificacao = config.getConfig().getBoolean("NaoMoverDuranteAVerificacao");

            naoInteragirDuranteAVerificacao = config.getConfig().getBoolean("NaoInteragirDuranteAVerificacao");

            autorizarKick = config.getConfig().getBoolean("Autorizacao.Positivo.AoAceitar.Kickar.Ativar");

            executarComando = config.getConfig().getBoolean("Autorizacao.Negativo.AoNegar.ExecutarComando");

            reenviarMensagemDeAutorizacao = config.getConfig().getBoolean("Autorizacao.Negativo.AoNegar.ReenviarMensagemDeAutorizacao");

            espacoEntreAsOpcoes = config.getConfig().getBoolean("Autorizacao.EspacoEntreAsOpcoes");

            escolherLocalizacao = config.getConfig().getBoolean("Autorizacao.EscolherLocalizacao");

            verificarAsVezes = config.getConfig().getBoolean("VerificarAsVezes.Ativar");

            cmd = config.getConfig().getString("Comando");

            msgLogs = config.getConfig().getString("MensagemLogs");

            comandoForge = config.getConfig().getString("ComandoForge");

            comandoFabric = config.getConfig().getString("ComandoFabric");

            comandoLiteLoader = config.getConfig().getString("ComandoLiteLoader");

            comandoVape = config.getConfig().getString("comandoVape");

            mensagemStaff = config.getConfig().getString("MensagemStaff");

            mensagemKick = config.getConfig().getString("MensagemKick");

            som = config.getConfig().getString("Som");

            mensagemPraEnviar = config.getConfig().getString("MensagemPraEnviar");

            verificacaoConcluida = config.getConfig().getString("VerificacaoConcluida");

            sistemaEstaAtivado = config.getConfig().getString("Mensagens.SistemaEstaAtivado");

            sistemaEstaDesativado = config.getConfig().getString("Mensagens.SistemaEstaDesativado");

            sistemaFoiAtivado = config.getConfig().getString("Mensagens.SistemaFoiAtivado");

            sistemaFoiDesativado = config.getConfig().getString("Mensagens.SistemaFoiDesativado");

            sistemaJaAtivado = config.getConfig().getString("Mensagens.SistemaJaAtivado");

            sistemaJaDesativado = config.getConfig().getString("Mensagens.SistemaJaDesativado");

            jaAutorizou = config.getConfig().getString("Autorizacao.JaAutorizou");

            positivoNome = config.getConfig().getString("Autorizacao.Positivo.Nome");

            positivoTexto = config.getConfig().getString("Autorizacao.Positivo.Texto");

            negativoNome = config.getConfig().getString("Autorizacao.Negativo.Nome");

            negativoTexto = config.getConfig().getString("Autorizacao.Negativo.Texto");

            autorizarKickMensagem = config.getConfig().getString("Autorizacao.Positivo.AoAceitar.Kickar.MensagemKick");

            // Reads the AoAutorizar key when it is present and otherwise falls back to the nested
            // AoAceitar.Mensagem key.
            if(config.getConfig().contains("Autorizacao.Positivo.AoAutorizar")) {
                aoAutorizar = config.getConfig().getString("Autorizacao.Positivo.AoAutorizar");
            } else {
                aoAutorizar = config.getConfig().getString("Autorizacao.Positivo.AoAceitar.Mensagem");
            }

            aoNegar = config.getConfig().getString("Autorizacao.Negativo.AoNegar.Mensagem");

            this.comando = config.getConfig().getString("Autorizacao.Negativo.AoNegar.Comando");

            tempoEntreVerificacoes = config.getConfig().getDouble("TempoEntreVerificacoes");

            // A missing key falls back to 3 seconds, which becomes 60 ticks below; an explicit 0
            // in the file is kept as 0.
            if(config.getConfig().contains("TempoAntesDaVerificacao")) {
                tempoAntesDaVerificacao = config.getConfig().getDouble("TempoAntesDaVerificacao");
            } else {
                tempoAntesDaVerificacao = 3;
            }

            // Read straight as an int with no tick conversion, unlike the times above.
            delayDeVerificacao = config.getConfig().getInt("VerificarAsVezes.Delay");

            tempoParaKickar = config.getConfig().getDouble("TempoParaKickar");

            nicks = config.getConfig().getBoolean("NicksParaNaoVerificar.Ativar");

            // Nicks are appended to the list created with the field, so it holds exactly the
            // config entries only when ON runs once for this instance.
            nicksList.addAll(config.getConfig().getStringList("NicksParaNaoVerificar.Nicks"));

            mensagemAutorizacao.addAll(config.getConfig().getStringList("Autorizacao.Mensagem"));

            // The conversions run after every seconds value is read, so the tick fields reflect
            // the final values, including the 3-second default.
            tempoEntreVerificacoesTempo = (int) (tempoEntreVerificacoes * 20);

            tempoParaKickarTempo = (int) (tempoParaKickar * 20);

            tempoAntesDaVerificacaoTempo = (int) (tempoAntesDaVerificacao * 20);

            for (String file : config.getConfig().getConfigurationSection("Bloqueios.Arquivos").getKeys(false)) {

                for (int i = 0; i < config.getConfig().getStringList("Bloqueios.Arquivos." + file).size(); i++) {

                    arquivos.add("level://../" + config.getConfig().getStringList("Bloqueios.Arquivos." + file).get(i));

                    hacks.add(file);

                }

            }

            final int ID = 12474;

            // Starts bStats reporting under the fixed plugin ID.
            new Metrics(this, ID);

            // Registered only after all fields are loaded, so the command and listener see the
            // final settings.
            registrarComandos();

            registrarEventos();

            // One shared handler is registered for every channel below, covering the client brand
            // channel in both its legacy and namespaced forms.
            final CheckHelper ch = new CheckHelper();

            CheckHelper.Register(ch, "MC|Brand");

            CheckHelper.Register(ch, "minecraft:brand");

            CheckHelper.Register(ch, "FML|HS");

            CheckHelper.Register(ch, "FML|MP");

            CheckHelper.Register(ch, "FML");

            CheckHelper.Register(ch, "LOLIMAHCKER");

            CheckHelper.Register(ch, "Lunar-Client");

            CheckHelper.Register(ch, "LunarClient");

            // Called last, after the settings and channel handlers are in place.
            CheckHelper.verificarAsVezes();

        } else if (estado.equalsIgnoreCase("OFF")) {

            // Disable only prints the banner; nothing is read or written here.
            sc.sendMessage("");
            sc.sendMessage("§4-=========================-");
            sc.sendMessage("§bPlugin: §f" + nomeDoPlugin);
            sc.sendMessage("§bStatus: §fDESATIVADO");
            sc.sendMessage("§bVersão: §f" + versao);
            sc.sendMessage("§bDesenvolvedor: §f" + desenvolvedorDoPlugin);
            sc.sendMessage("§4-=========================-");
            sc.sendMessage("");

        } else if (estado.equalsIgnoreCase("LOAD")) {

            // Load runs before enable, so at this point the instance is still null and the config
            // fields hold their defaults.
            sc.sendMessage("");
            sc.sendMessage("§4-=========================-");
            sc.sendMessage("§bPlugin: §f" + nomeDoPlugin);
            sc.sendMessage("§bStatus: §fCARREGANDO");
            sc.sendMessage("§bVersão: §f" + versao);
            sc.sendMessage("§bDesenvolvedor: §f" + desenvolvedorDoPlugin);
            sc.sendMessage("§4-=========================-");
            sc.sendMessage("");

        }
    }

    public static Main getInstance() {
        return pl;
    }

    private void registrarComandos() {
        // The command must be declared in the plugin descriptor, since getCommand returns null for
        // an unknown name and setExecutor would then fail.
        getCommand("antihack").setExecutor(new Comandos());
    }

    private void registrarEventos() {
        PluginManager pm = Bukkit.getPluginManager();
        // A single Eventos instance handles every event it listens for, tied to this plugin so
        // Bukkit drops it when the plugin is disabled.
        pm.registerEvents(new Eventos(), this);
    }

}
