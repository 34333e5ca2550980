package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen base that has support for color scheme.
 * 
 */
public abstract class AbstractInfoScreen extends Canvas {

	/**
	 * this is the image displayed on the screen.
	 */
	private Image image;
	/**
	 * this is the text displayed on the screen.
	 */
	private String text;
	/**
	 * this is the default font to display on the screen.
	 */
	private static Font defaultFont = Font.getFont(Font.FONT_STATIC_TEXT);
	/**
	 * this is the font to display on the screen.
	 */
	private Font font = defaultFont;
	/**
	 * the previous screen.
	 */
	private Displayable previousDisplayable;
	private Display display;

	private CommandListener commandListener;

	private ColorSchema colorScheme;

	/**
	 * Initiates a new AbstractInfoScreen.
	 * 
	 * @param display
	 *            The display to use
	 */
	public AbstractInfoScreen(Display display) {
		// Passing a null scheme makes the constructor fall back to the colors of the Display
		// itself.
		this(display, null);
	}

	/**
	 * Both public paths end here. Display is required because showPrevious and showNotify use it;
	 * a null scheme falls back to DisplayColorSchema.getInstance(display).
	 */
	private AbstractInfoScreen(Display display, ColorSchema colorScheme) {
		if (display == null) {
			throw new IllegalArgumentException(
					"Display parameter cannot be null.");
		}

		this.display = display;

		if (colorScheme != null) {
			this.colorScheme = colorScheme;
		} else {
			// One adapter is shared per Display, so every screen on the same Display reads the
			// same colors.
			this.colorScheme = DisplayColorSchema.getInstance(display);
		}
	}

	/**
	 * Sets the text to display.
	 * 
	 * @param text
	 *            the text to display.
	 */
	public final void setText(String text) {
		// A null text draws nothing; paint only draws strings when text is not null.
		this.text = text;
		repaint();
	}

	/**
	 * Sets the image to display.
	 * 
	 * @param image
	 *            the image to display.
	 */
	public final void setImage(Image image) {
		this.image = image;
		repaint();
	}

	/**
	 * Returns the command listener.
	 * 
	 * @return the command listener.
	 */
	protected final CommandListener getCommandListener() {
		return commandListener;
	}

	/**
	 * Displayable gives no way to read the listener back, so a copy is kept for
	 * getCommandListener.
	 */
	public void setCommandListener(CommandListener commandListener) {
		super.setCommandListener(commandListener);
		this.commandListener = commandListener;

	}

	/**
	 * Paints the background, then the image and the text in the center.
	 */
	protected void paint(Graphics graphics) {
		// Read once into a local so the whole paint uses one scheme.
		ColorSchema colorScheme = this.colorScheme;

		if (graphics == null) {
			throw new IllegalArgumentException(
					"Graphics parameter cannot be null");
		}

		int originalColor = graphics.getColor();
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();

		// Only the clip area is filled. Pixels outside it keep what an earlier paint left, so a
		// partial repaint redraws just that part.
		graphics.setColor(colorScheme.getColor(Display.COLOR_BACKGROUND));

		graphics.fillRect(clipX, clipY, clipWidth, clipHeight);

		graphics.setColor(originalColor);

		graphics.setColor(colorScheme.getColor(Display.COLOR_FOREGROUND));
		// font is private and never reassigned here, so this is always the FONT_STATIC_TEXT font.
		graphics.setFont(font);

		// Centers on the clip, not the whole canvas: a clip of 0,0,240,320 gives 120,160.
		int textX = graphics.getClipWidth() / 2 + graphics.getClipX();
		int textY = graphics.getClipHeight() / 2 + graphics.getClipY();

		// The image is centered on that point, so the text goes below it.
		if (image != null) {
			graphics.drawImage(image, textX, textY, Graphics.VCENTER
					| Graphics.HCENTER);
		}

		if ((image == null) && (text != null)) {
			// With no image the baseline sits on the center, so the letters stand just above the
			// center point.
			graphics.drawString(text, textX, textY, Graphics.BASELINE
					| Graphics.HCENTER);
		} else if ((image != null) && (text != null)) {
			// The baseline moves down by the full image height plus 5 px: center 160 and a 40 px
			// image give 205.
			textY += image.getHeight() + 5;

			// Past the bottom of the clip, the baseline is pulled up to 5 px above it.
			if (textY > clipY + clipHeight) {
				textY = clipY + clipHeight - 5;
			}

			graphics.drawString(text, textX, textY, Graphics.BASELINE
					| Graphics.HCENTER);
		}
	}

	/**
	 * Repaints the screen when the size changes.
	 */
	protected void sizeChanged(int w, int h) {
		repaint();
	}

	/**
	 * Switches to the previous screen.
	 */
	protected final void showPrevious() {
		// Does nothing until showNotify has recorded a screen.
		if (previousDisplayable != null) {
			display.setCurrent(previousDisplayable);
		}
	}

	/**
	 * Remembers the previous screen.
	 */
	protected void showNotify() {
		// Stores whatever Display reports as current when this canvas is shown, as the target for
		// showPrevious.
		previousDisplayable = display.getCurrent();
		// The previous screen is recorded before super.showNotify runs, so it is already set when
		// any subclass code runs after this call.
		super.showNotify();
	}

}
