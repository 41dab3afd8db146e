package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

/**
 * The score server's answer to a submission. OK goes back to the menu; after a failed send, Back
 * goes back to the score form to try again.
 */
final class ResultForm extends Form implements CommandListener {
	private final GameMIDlet midlet;
	final Command ok = new Command("OK", Command.OK, 1);
	final Command back = new Command("Back", Command.BACK, 1);

	ResultForm(GameMIDlet midlet, String[] entries, SubmitInfo submitInfo) {
		super(submitInfo.failed ? "SUBMIT FAILED" : "SCORE SUBMITTED");
		this.midlet = midlet;
		for (int i = 0; i < entries.length; i++) {
			append(entries[i] + "\n");
		}
		addCommand(ok);
		if (submitInfo.failed) {
			addCommand(back);
		}
		setCommandListener(this);
	}

	ResultForm(GameMIDlet midlet, String[] entries, SubmitInfo submitInfo, Image image) {
		this(midlet, entries, submitInfo);
		append(image);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == back) {
			midlet.showMenu();
		} else {
			midlet.canvas.returnToGame();
		}
	}
}
