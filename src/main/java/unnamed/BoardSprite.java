package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The street drawn from the image of its level, /b/level: frames first to last stacked in it, each
 * shown speed ms, with the top centre of the frame at the board's position.
 */
public final class BoardSprite extends GameBoard {
	private Image image;
	private int imageLevel = -1;

	public final void draw(Graphics g) {
		if (imageLevel != level) {
			image = GameMenu.loadImage("/b/" + level);
			imageLevel = level;
		}
		int frameHeight = image.getHeight() / (last + 1);
		int frame = first + (int) (System.currentTimeMillis() / speed % (last - first + 1));
		int top = screenY(y);
		g.setClip(0, top, GameMenu.screenWidth, frameHeight);
		g.drawImage(image, screenX(x), top - frame * frameHeight, Graphics.TOP | Graphics.HCENTER);
		g.setClip(0, 0, GameMenu.screenWidth, GameMenu.screenHeight);
	}
}
