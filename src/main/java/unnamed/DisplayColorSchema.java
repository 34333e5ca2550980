package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;

/**
 * Adapter between a javax.microedition.lcdui.Display and a ColorSchema
 */
public final class DisplayColorSchema extends ColorSchema
{
  /**
   * One adapter per Display, keyed by the display itself; Hashtable is synchronized, but the
   * get-then-put pair is not atomic.
   */
  private static Hashtable instances=new Hashtable(1);
  
  private Display display;
  
  /**
   * Private: getInstance is the only way to get an adapter, which keeps it to one per Display.
   */
  private DisplayColorSchema(Display d) {display=d;}
  
  /**
   * Returns a DisplayColorSchema instance adapted to a javax.microedition.lcdui.Display
   * @param d a display instance
   * @return a DisplayColorSchema instance adapting the given display
   */
  public static DisplayColorSchema getInstance(Display d)
  {
    // Hashtable rejects null keys, so a null Display is turned away before the lookup.
    if (d==null)
      throw new IllegalArgumentException("Display parameter cannot be null");
    
    DisplayColorSchema instance=(DisplayColorSchema)instances.get(d);
    if (instance==null)
    {
      instance=new DisplayColorSchema(d);
      // Entries are never removed, so each Display stays referenced from this table.
      instances.put(d,instance);
    }
    
    return instance;
  }
  
  /**
   * Passes colorId straight to Display.getColor.
   */
  public final int getColor(int colorId) {return display.getColor(colorId);}
}
