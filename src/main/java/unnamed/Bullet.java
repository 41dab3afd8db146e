package unnamed;

/**
 * A missile. It waits at its thrower's hand (state 0) until launched (state 1), then flies along a
 * half circle: its ground path is the circle's diameter and height its lift above the ground.
 * Direction 1 throws up the screen, -1 and -2 down.
 */
public final class Bullet extends Tile {
	int direction, fromX, fromY, toX, toY, angle, height;

	public final void setup(int state, int direction) {
		this.state = state;
		this.direction = direction;
	}

	public final void setup(int state) {
		this.state = state;
	}

	/**
	 * The missile lands at toX, range along its direction from where it is now.
	 */
	final void launch(int toX, int range) {
		fromX = x;
		fromY = y;
		this.toX = toX;
		toY = direction > 0 ? y - range : y + range;
		angle = 0;
		state = 1;
	}

	final void move() {
		if (state != 1) {
			return;
		}
		angle += 12;
		if (angle >= 180) {
			setPosition(toX, toY);
			height = 0;
			state = 0;
			return;
		}
		int a = angle < 90 ? angle : 180 - angle;
		int cos = angle < 90 ? GameMenu.cosineOf(a) : -GameMenu.cosineOf(a);
		int part = (256 - cos) / 2;
		setPosition(fromX + (toX - fromX) * part / 256, fromY + (toY - fromY) * part / 256);
		height = (Math.abs(toX - fromX) + Math.abs(toY - fromY)) * GameMenu.sineOf(a) / 512;
	}
}
