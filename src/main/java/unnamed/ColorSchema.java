package unnamed;

/**
 * A base class to determine the color scheme of a displayable.
 * 
 */
public abstract class ColorSchema {

	/**
	 * Returns the color for key.
	 * 
	 * @param key the color key.
	 * @return the color.
	 */
	public abstract int getColor(int key);

}
