/*
 * Builds a Popup for the canvas on a separate thread, gives it eleven empty text buffers, stores
 * the lines it builds and prints the lines and buffers to the console.
 */
package game;

final class ScoreThread extends Thread {
	private GameCanvas owner;
	ScoreThread(GameCanvas canvas) {
		this.owner = canvas;
	}
	public final void run() {
		owner.popup = new Popup(owner.midlet, owner.config);
		owner.popup.texts = new StringBuffer[11];
		for (int i=0; i<owner.popup.texts.length; i++) {
			owner.popup.texts[i] = new StringBuffer("");
		}
		owner.popup.lines = owner.popup.build();
		// build must return at least 10 lines.
		for (int i=0; i<10; i++) {
			System.out.println(owner.popup.lines[i]);
		}


		for (int i=0; i<owner.popup.texts.length; i++) {
			System.out.println("score="+owner.popup.texts[i]);
		}
		System.out.println("run ... ");
	}
}
