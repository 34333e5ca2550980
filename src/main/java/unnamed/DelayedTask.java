package unnamed;

/**
 * Waits delay milliseconds and then dismisses the owning alert only if that alert was not shown
 * again in the meantime.
 */
final class DelayedTask extends Thread
{
  private int delay;
  private long snapshot;
  private final TimedAlert owner;
  
  private DelayedTask( TimedAlert o, int t, long s, byte b )
  {
    owner=o;
    delay=t;
    // snapshot is the alert's shown-at value when this task was made; a newer showing replaces
    // that value, so a stale task does nothing.
    snapshot=s;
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
    if( snapshot==TimedAlert.getShownAt( owner ) )
      TimedAlert.dismissFrom( owner );
  }
  
  DelayedTask( TimedAlert o, int t, long s )
  {
    this( o, t, s, (byte)0 );
  }
};
