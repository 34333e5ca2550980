/*
 * A screen built on AbstractInfoScreen that dismisses itself on any key or pointer press. When its
 * timeout is positive, showing it starts a DelayedTask that receives the timeout and the show
 * time. Dismissing either returns to the previous screen or passes DISMISS_COMMAND to the
 * registered listener. shownAt is refreshed on both show and hide, and package-level static
 * accessors expose it and dismiss to other classes in the package.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;

public final class SplashScreen extends AbstractInfoScreen {
    /**
     * Passed to the listener on dismissal, so a listener can recognise it by identity.
     */
    public static final Command DISMISS_COMMAND = new Command("Dismiss", Command.OK, 0);

    private int timeout;
    private boolean dismissOnInput;
    private long shownAt;

    public SplashScreen(Display display) {
        super(display);
        // Defaults to 5000 ms, that is, five seconds.
        this.timeout = 5000;
        this.dismissOnInput = true;
    }

    public final void setTimeout(int millis) {
        // Zero or less disables the timed dismissal in showNotify.
        this.timeout = millis;
    }

    /**
     * Any key dismisses the screen while dismissOnInput is true.
     */
    protected final void keyPressed(int keyCode) {
        if (this.dismissOnInput) {
            this.dismiss();
        }

    }

    protected final void pointerPressed(int x, int y) {
        if (this.dismissOnInput) {
            this.dismiss();
        }

    }

    protected final void showNotify() {
        super.showNotify();
        // Recorded before the task starts, so the task receives this showing's time.
        this.shownAt = System.currentTimeMillis();
        if (this.timeout > 0) {
            DelayedTask task = new DelayedTask(this, this.timeout, this.shownAt);
            task.start();
        }

    }

    protected final void hideNotify() {
        super.hideNotify();
        // Updated on hide as well, so shownAt differs from the value the task received once the
        // screen has been hidden.
        this.shownAt = System.currentTimeMillis();
    }

    /**
     * With no listener the alert returns to the previous screen itself; otherwise the listener
     * receives DISMISS_COMMAND.
     */
    private void dismiss() {
        CommandListener listener = this.getCommandListener();
        if (listener == null) {
            this.showPrevious();
        } else {
            listener.commandAction(DISMISS_COMMAND, this);
        }
    }

    /**
     * Reads the private shownAt for callers in the same package.
     */
    static long getShownAt(SplashScreen splashScreen) {
        return splashScreen.shownAt;
    }

    static void dismissFrom(SplashScreen splashScreen) {
        splashScreen.dismiss();
    }
}
