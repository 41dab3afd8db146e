package game;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator, headless, and drives its canvas on the emulator's event
 * thread as a player's keys do, with the SE1 key codes.
 */
final class Emulator {
	static final int FIRE = 53, UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, ZERO = 48, STAR = 42, POUND = 35;
	static GameMIDlet midlet;
	static GameCanvas canvas;
	private static Graphics screen;

	/**
	 * A fresh MIDlet, with a fresh record store, on its loading bar.
	 */
	static GameCanvas start() {
		Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--propertiesjad", "midlet.jad", "game.GameMIDlet"});
		midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		canvas = midlet.canvas;
		screen = Image.createImage(128, 128).getGraphics();
		return canvas;
	}

	/**
	 * A fresh MIDlet past its intro, on the main menu.
	 */
	static GameCanvas menu() {
		start();
		waitFor(() -> canvas.state == 0);
		key(FIRE);
		return canvas;
	}

	static void on(Runnable action) {
		Throwable[] failure = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		midlet.display.callSerially(() -> {
			try {
				action.run();
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				done.countDown();
			}
		});
		try {
			assertTrue("the event thread answers", done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}

	static void press(int key) {
		on(() -> canvas.keyPressed(key));
	}

	static void release(int key) {
		on(() -> canvas.keyReleased(key));
	}

	static void key(int key) {
		press(key);
		release(key);
	}

	static void frame() {
		on(() -> canvas.paint(screen));
	}

	/**
	 * Paints a frame every 5 ms until done holds; fails after 20 seconds.
	 */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("waited 20 s in vain, canvas state " + canvas.state);
			}
			frame();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
