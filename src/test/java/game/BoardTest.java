/*
 * Paints text onto a black 128 by 128 image and reads one pixel row back. This checks where left,
 * right and centred text lands, that spaces stay blank, and how a message wraps into lines spaced
 * the font height plus 5 apart.
 */
package game;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GameMenu;

/**
 * Text drawn with the white font strip on black: the lit columns of a row show where it went.
 */
public class BoardTest {
	private static Image font;
	private Image screen = Image.createImage(128, 128);
	private Graphics g = screen.getGraphics();

	@BeforeClass
	public static void emulator() {
		Emulator.start();
		font = GameMenu.loadImage("/t/wNT");
	}

	/**
	 * The first and last lit column of row y, and how many are lit.
	 */
	private int[] lit(int y) {
		int[] row = new int[128];
		screen.getRGB(row, 0, 128, 0, y, 128, 1);
		int first = -1, last = -1, count = 0;
		for (int x = 0; x < 128; x++) {
			if ((row[x] & 0xffffff) != 0) {
				first = first < 0 ? x : first;
				last = x;
				count++;
			}
		}
		return new int[]{first, last, count};
	}

	private void clear() {
		g.setColor(0);
		g.fillRect(0, 0, 128, 128);
	}

	@Test
	public void textIsAnchoredAtItsLeftEdgeRightEdgeOrCentreAndSpacesStayBlank() {
		// Each cell is 94 wide because CHARS has 94 characters, the same way Board.cellWidth works
		// it out.
		int cell = font.getWidth() / 94;
		clear();
		Board.drawLeft(g, "A B", 10, 20, font);
		assertEquals(10, lit(20)[0]);
		// "A B" spans three cells from 10, but the space draws nothing, so only two cells are lit.
		assertEquals(10 + 3 * cell - 1, lit(20)[1]);
		assertEquals(2 * cell, lit(20)[2]);
		clear();
		Board.drawRight(g, "AB", 100, 20, font);
		assertEquals(100 - 2 * cell, lit(20)[0]);
		assertEquals(99, lit(20)[1]);
		clear();
		Board.drawCenter(g, "ABCD", 64, 20, font);
		assertEquals(64 - 2 * cell, lit(20)[0]);
		assertEquals(64 + 2 * cell - 1, lit(20)[1]);
	}

	@Test
	public void aMessageIsWrappedAtTheWidthBetweenWordsAndDrawnLineUnderLine() {
		Board board = new Board(128, 128);
		// The text wraps to SUBMIT, YOUR SCORE and TO COMPETE, breaking at the spaces at index 6
		// and then index 10.
		board.showMessage("SUBMIT YOUR SCORE TO COMPETE", 10);
		clear();
		board.draw(g, 0, 0, font);
		int line = font.getHeight() + 5;
		int cell = font.getWidth() / 94;
		assertEquals(6 * cell, lit(0)[2]);
		assertEquals(9 * cell, lit(line)[2]);
		assertEquals(10 * cell - 1, lit(line)[1]);
		assertEquals(9 * cell, lit(2 * line)[2]);
		// No fourth line exists, so its row stays dark.
		assertEquals(0, lit(3 * line)[2]);
	}
}
