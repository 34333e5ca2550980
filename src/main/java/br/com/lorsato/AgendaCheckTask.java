package br.com.lorsato;

import java.util.TimerTask;

/**
 * Um objeto dessa classe é utilizado pelo Timer do Agendamento para chamar o
 * método verificaAcaoAgenda() do MIDlet.
 */
public final class AgendaCheckTask extends TimerTask {
	/**
	 * Timer task that runs the MIDlet's agenda check each time it is scheduled.
	 */
	private final LorsaTo lorsaTo;

	public AgendaCheckTask(LorsaTo lorsaTo) {
		this.lorsaTo = lorsaTo;
	}

	public final void run() {
		// Conferir a agenda
		lorsaTo.verificaAcaoAgenda();
	}
}
