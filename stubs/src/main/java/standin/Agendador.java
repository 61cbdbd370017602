// Stand-in for Bukkit's scheduler: every task runs on the tick thread.
// A period of 0 or less repeats every tick; a delay counts ticks from the next one.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Agendador implements BukkitScheduler {

	private final List<Tarefa> tarefas = new ArrayList<>();

	/**
	 * The plugin argument is ignored here and below, whereas Bukkit throws
	 * IllegalArgumentException when it is null.
	 */
	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return agendar(task, 0, -1);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return agendar(task, delay, Math.max(period, 1));
	}

	private BukkitTask agendar(Runnable task, long delay, long periodo) {
		Tarefa tarefa = new Tarefa(task, Math.max(delay, 1), periodo);
		tarefas.add(tarefa);
		return tarefa;
	}

	public void tick() {
		for (Tarefa tarefa : new ArrayList<>(tarefas)) {
			if (!tarefa.cancelada && --tarefa.espera <= 0) {
				try {
					tarefa.task.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				tarefa.espera = tarefa.periodo;
				tarefa.cancelada |= tarefa.periodo < 0;
			}
			if (tarefa.cancelada) {
				tarefas.remove(tarefa);
			}
		}
	}

	private static class Tarefa implements BukkitTask {

		final Runnable task;
		final long periodo;
		long espera;
		boolean cancelada;

		Tarefa(Runnable task, long espera, long periodo) {
			this.task = task;
			this.espera = espera;
			this.periodo = periodo;
		}

		@Override
		public void cancel() {
			cancelada = true;
		}
	}
}
