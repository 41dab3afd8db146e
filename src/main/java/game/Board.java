package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text from a bitmap font strip: one equal-width cell per character of CHARS, in that order.
 * A character outside CHARS, such as the space, draws nothing and only moves on by one cell.
 */
public final class Board {
	private static final String CHARS = "!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";
	private static int clipWidth, clipHeight;
	private String[] message = new String[0];

	public Board(int screenWidth, int screenHeight) {
		clipWidth = screenWidth;
		clipHeight = screenHeight;
	}

	static int cellWidth(Image font) {
		return font.getWidth() / CHARS.length();
	}

	/**
	 * Each character is the font cell at its index, drawn through a clip one cell wide. The clip is
	 * given back to the whole screen afterwards.
	 */
	public static void drawLeft(Graphics g, String text, int x, int y, Image font) {
		int w = cellWidth(font);
		for (int i = 0; i < text.length(); i++, x += w) {
			int cell = CHARS.indexOf(text.charAt(i));
			if (cell >= 0) {
				g.setClip(x, y, w, font.getHeight());
				g.drawImage(font, x - cell * w, y, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setClip(0, 0, clipWidth, clipHeight);
	}

	public static void drawRight(Graphics g, String text, int x, int y, Image font) {
		drawLeft(g, text, x - text.length() * cellWidth(font), y, font);
	}

	public static void drawCenter(Graphics g, String text, int x, int y, Image font) {
		drawLeft(g, text, x - text.length() * cellWidth(font) / 2, y, font);
	}

	/**
	 * Keeps the text wrapped at width characters, breaking at the last space that fits; a word longer
	 * than a line is cut.
	 */
	public final void showMessage(String text, int width) {
		Vector lines = new Vector();
		text = text.trim();
		while (text.length() > width) {
			int cut = text.lastIndexOf(' ', width);
			if (cut <= 0) {
				cut = width;
			}
			lines.addElement(text.substring(0, cut));
			text = text.substring(cut).trim();
		}
		lines.addElement(text);
		message = new String[lines.size()];
		lines.copyInto(message);
	}

	public final void draw(Graphics g, int x, int y, Image font) {
		for (int i = 0; i < message.length; i++) {
			drawLeft(g, message[i], x, y + i * (font.getHeight() + 5), font);
		}
	}
}
