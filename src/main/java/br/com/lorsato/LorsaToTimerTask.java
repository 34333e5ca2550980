package br.com.lorsato;

import java.util.TimerTask;

/**
 * Tarefa de timer que repassa o disparo ao objeto principal.
 */
public final class LorsaToTimerTask extends TimerTask {
	
	/**
	 * Referencia ao objeto principal LorsaTo.
	 */
	private final LorsaTo lorsaTo;

    public LorsaToTimerTask(LorsaTo lorsaTo) {
        super();
        this.lorsaTo = lorsaTo;
    }

    /**
     * Repassa o disparo do timer ao objeto principal.
     */
    public final void run() {
    	// Runs on the timer thread; the tick handling itself is in LorsaTo.
    	LorsaTo.vibrar(lorsaTo);
    }
    
}
