import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text with the handset's own lcdui fonts in one of three colour styles: 0 yellow for the
 * selected main menu item, 1 white for plain text and 2 orange for the selected sub menu item.
 */
public final class TextRenderer {
	static final int normalStyle = 1; // Unselected text on the country screen
	static final int highlightStyle = 0; // Selected letter and country on the country screen
	private static final int[] STYLE_COLOURS = { 0xffff00, 0xffffff, 0xff8000 }; // Colour of each style
	private int style = normalStyle; // Current style
	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL); // Current font
	private Graphics graphics; // Target of drawString(String, int, int, int)
	private static final TextRenderer letterRenderer = new TextRenderer(); // Draws for drawText()

	/*
	 * Draws text one character at a time, letterSpacing pixels apart, from a left anchor point
	 */
	static void drawText(Graphics g, String text, int x, int y, int anchor, int letterSpacing, int style) {
		letterRenderer.setStyle(style);
		for (int i = 0; i < text.length(); i++) {
			letterRenderer.drawString(g, text.substring(i, i + 1), x, y, anchor);
			x += letterRenderer.font.charWidth(text.charAt(i)) + letterSpacing;
		}
	}

	void setStyle(int style) {
		this.style = style;
	}

	void setFont(Font font) {
		this.font = font;
	}

	void setGraphics(Graphics graphics) {
		this.graphics = graphics;
	}

	void drawString(String text, int x, int y, int anchor) {
		drawString(graphics, text, x, y, anchor);
	}

	void drawString(Graphics g, String text, int x, int y, int anchor) {
		g.setFont(font);
		g.setColor(STYLE_COLOURS[style]);
		g.drawString(text, x, y, anchor);
	}
}
