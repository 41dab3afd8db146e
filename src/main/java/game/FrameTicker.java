package game;

import java.util.TimerTask;

/**
 * The canvas's clock. The first tick starts its repaint loop on a thread of its own; every tick
 * while a round is played and not paused counts down the round's time.
 */
final class FrameTicker extends TimerTask {
	private final GameCanvas canvas;
	private final Runnable loop;
	private boolean started;

	FrameTicker(GameCanvas canvas, Runnable loop) {
		this.canvas = canvas;
		this.loop = loop;
	}

	public final void run() {
		if (!started) {
			started = true;
			new Thread(loop).start();
		}
		if (canvas.state == 3 && !canvas.paused && canvas.round.phase == 2) {
			canvas.round.timeLeft--;
		}
	}
}
