package unnamed;

/**
 * Waits delay milliseconds and then dismisses the owning alert only if that alert was not shown
 * again in the meantime.
 */
final class DelayedTask extends Thread
{
  private int delay;
  private long snapshot;
  private final SplashScreen owner;
  
  DelayedTask( SplashScreen owner, int delay, long shownAt )
  {
    this.owner=owner;
    this.delay=delay;
    // snapshot is the alert's shown-at value when this task was made; a newer showing replaces
    // that value, so a stale task does nothing.
    snapshot=shownAt;
  }
  
  public final void run()
  {
    try
    {
      // An interrupt ends the wait early but the dismiss check still runs.
      Thread.sleep( delay );
    }
    catch( InterruptedException e ) {}
    
    // dismiss only if the alert was not shown again in the meantime
    if( snapshot==SplashScreen.getShownAt( owner ) )
      SplashScreen.dismissFrom( owner );
  }
};
