package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The street a round is fought in, and the map that shows a point of the level's layout on the
 * screen at point / cellSize + offset.
 */
public class GameBoard {
	public int offsetX, offsetY;
	int x, y, level, first, last;
	int cellSize = 1;
	int speed = 1;

	public final void setSize(int first, int last) {
		this.first = first;
		this.last = last;
	}

	public final void setCellSize(int cellSize) {
		this.cellSize = cellSize;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setSpeed(int speed) {
		this.speed = speed;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final int screenX(int layoutX) {
		return layoutX / cellSize + offsetX;
	}

	public final int screenY(int layoutY) {
		return layoutY / cellSize + offsetY;
	}

	public void draw(Graphics g) {
	}
}
