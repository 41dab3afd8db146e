package unnamed;

/**
 * A figure of the round at a point of the level's layout. move() walks it dx and dy steps a frame.
 */
public class Tile {
	public int active;
	int x, y, dx, dy;
	int state, step, id;
	int speed = 100;
	int life = 1;

	public final void setup(int state, int step, int id) {
		this.state = state;
		this.step = step;
		this.id = id;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void setSpeed(int speed) {
		this.speed = speed;
	}

	public final void setLife(int life) {
		this.life = life;
	}

	void move() {
		x += dx * step;
		y += dy * step;
	}
}
