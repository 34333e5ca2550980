package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;

/**
 * Adapter between a javax.microedition.lcdui.Display and a ColorBase
 */
public final class DisplayColors extends ColorBase
{
  /**
   * One adapter per Display, keyed by the display itself; Hashtable is synchronized, but the
   * get-then-put pair is not atomic.
   */
  private static Hashtable instances=new Hashtable(1);
  
  private Display display;
  
  private DisplayColors(Display d) {display=d;}
  
  /**
   * Returns a DisplayColors instance adapted to a javax.microedition.lcdui.Display
   * @param d a display instance
   * @return a DisplayColors instance adapting the given display
   */
  public static DisplayColors getInstance(Display d)
  {
    if (d==null)
      throw new IllegalArgumentException("Display parameter cannot be null");
    
    DisplayColors instance=(DisplayColors)instances.get(d);
    if (instance==null)
    {
      instance=new DisplayColors(d);
      instances.put(d,instance);
    }
    
    return instance;
  }
  
  /**
   * Passes colorId straight to Display.getColor.
   */
  public final int getColor(int colorId) {return display.getColor(colorId);}
}
