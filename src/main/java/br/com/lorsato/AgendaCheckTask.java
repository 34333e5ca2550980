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

	public AgendaCheckTask(LorsaTo lorsaTo1) {
		this.lorsaTo = lorsaTo1;
	}

	public final void run() {
		// Conferir a agenda
		lorsaTo.verificaAcaoAgenda();
	}
}
