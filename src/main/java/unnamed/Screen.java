package unnamed;

import game.Board;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the round: the street, the Romans and the barbarians from the top of the screen down, the
 * missiles, and a line of time, points, lives and power.
 */
public final class Screen {
	public static int selectedIndex;
	public Image image, overlay, btnImage, altButtonImage, iconTop, iconMiddle, iconBottom;
	public Image[] digits;
	public String[] lines;
	public GameBoard board;
	public int[][] slotLayout, tileLayout;
	private final Round round;
	private Image roman, captain, missile;
	private Image[] barbarians;

	public Screen(Round round) {
		this.round = round;
	}

	/**
	 * One layout row for each barbarian and for each Roman.
	 */
	public final void setup(PlayerSlot[] enemies, Bullet[] bullets, Tile[] blocks, Bullet[] hazards) {
		slotLayout = new int[enemies.length][2];
		tileLayout = new int[blocks.length][2];
	}

	/**
	 * Loads the figures of a new game and the tally's row labels.
	 */
	public final void reset() {
		roman = GameMenu.loadImage("/g/r");
		captain = GameMenu.loadImage("/g/c");
		missile = GameMenu.loadImage("/g/m");
		barbarians = new Image[3];
		for (int i = 0; i < barbarians.length; i++) {
			barbarians[i] = GameMenu.loadImage("/g/b" + (i + 1));
		}
		iconTop = GameMenu.loadImage("/i/0");
		iconMiddle = GameMenu.loadImage("/i/1");
		iconBottom = GameMenu.loadImage("/i/2");
	}

	public final void draw(Graphics g) {
		board.draw(g);
		for (int i = 0; i < tileLayout.length; i++) {
			Tile tile = round.blocks[tileLayout[i][0]];
			if (tile.life > 0) {
				drawFigure(g, roman, tile);
			}
		}
		if (round.goal.life > 0) {
			drawFigure(g, captain, round.goal);
		}
		for (int i = 0; i < slotLayout.length; i++) {
			PlayerSlot slot = round.enemies[slotLayout[i][0]];
			drawFigure(g, barbarians[slot.kind - 1], slot);
		}
		for (int i = 0; i < round.bullets.length; i++) {
			if (round.bullets[i].state == 1 || round.enemies[i].active == 1) {
				drawShot(g, round.bullets[i]);
			}
		}
		for (int i = 0; i < round.hazards.length; i++) {
			if (round.hazards[i].state == 1) {
				drawShot(g, round.hazards[i]);
			}
		}
		if (round.goalShot.state == 1) {
			drawShot(g, round.goalShot);
		}
		Board.drawLeft(g, "T" + round.timeLeft + " P" + round.points + " L" + round.listener.player.life + " F" + round.pending, 1, 1, GameMenu.wallImage);
	}

	private void drawFigure(Graphics g, Image figure, Tile tile) {
		g.drawImage(figure, board.screenX(tile.x), board.screenY(tile.y), Graphics.BOTTOM | Graphics.HCENTER);
	}

	private void drawShot(Graphics g, Bullet shot) {
		g.drawImage(missile, board.screenX(shot.x), board.screenY(shot.y - shot.height), Graphics.VCENTER | Graphics.HCENTER);
	}

	/**
	 * Draws value from the digit images, step pixels apart, padded with zeros to minDigits; x is the
	 * right edge when alignRight is set.
	 */
	public final void drawNumber(Graphics g, Image[] digits, int x, int y, int value, int step, int minDigits, boolean alignRight) {
		String text = String.valueOf(value);
		while (text.length() < minDigits) {
			text = "0" + text;
		}
		if (alignRight) {
			x -= text.length() * step;
		}
		for (int i = 0; i < text.length(); i++) {
			g.drawImage(digits[text.charAt(i) - '0'], x + i * step, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
