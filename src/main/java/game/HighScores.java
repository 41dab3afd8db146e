package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * The local top five, kept as the one record of a RecordStore in the form startApp parses, and the
 * form where the player gives the name and e-mail a score is kept and submitted under.
 */
final class HighScores extends Form implements CommandListener {
	private static final String STORE = "scores";
	// The marks that end each label and each value of the five pairs, in order.
	private static final String MARKS = "@/*~^()!#%";
	static String data;
	String[] entries;
	final StringItem country = new StringItem("Country", "");
	private final GameMIDlet midlet;
	private final TextField name, email;
	private final StringItem points = new StringItem("Score", "");
	final Command ok = new Command("OK", Command.OK, 1);
	final Command back = new Command("Back", Command.BACK, 1);
	private boolean submit, kept;
	private int score;

	HighScores(GameMIDlet midlet) {
		super("SUBMIT SCORE");
		this.midlet = midlet;
		name = new TextField("Name", midlet.playerName, 16, TextField.ANY);
		email = new TextField("E-mail", midlet.playerEmail, 40, TextField.EMAILADDR);
		append(name);
		append(email);
		append(country);
		append(points);
		addCommand(ok);
		addCommand(back);
		setCommandListener(this);
	}

	static void load() {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0) {
				data = new String(store.getRecord(1));
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Arms a score: show() keeps it once, and OK on the form submits it when submit is set.
	 */
	final void setup(boolean submit, int score) {
		this.submit = submit;
		this.score = score;
		kept = false;
		points.setText(String.valueOf(score));
	}

	/**
	 * Puts the armed score into the midlet's five where it ranks, best first, under the player's
	 * name, and saves them.
	 */
	final void show() {
		if (kept) {
			return;
		}
		kept = true;
		int rank = 0;
		while (rank < 5 && midlet.values[rank] >= score) {
			rank++;
		}
		for (int i = 4; i > rank; i--) {
			midlet.labels[i] = midlet.labels[i - 1];
			midlet.values[i] = midlet.values[i - 1];
		}
		if (rank < 5) {
			midlet.labels[rank] = text(midlet.playerName);
			midlet.values[rank] = score;
		}
		StringBuffer record = new StringBuffer();
		for (int i = 0; i < 5; i++) {
			record.append(midlet.labels[i]).append(MARKS.charAt(2 * i)).append(midlet.values[i]).append(MARKS.charAt(2 * i + 1));
		}
		record.append(text(midlet.playerName)).append('&').append(text(midlet.playerEmail)).append('$').append(text(midlet.playerCountry)).append('+');
		try {
			byte[] bytes = record.toString().getBytes();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(bytes, 0, bytes.length);
			} else {
				store.setRecord(1, bytes, 0, bytes.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	private static String text(String field) {
		return field == null ? "" : field;
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == back) {
			midlet.canvas.returnToGame();
			return;
		}
		midlet.playerName = name.getString();
		midlet.playerEmail = email.getString();
		show();
		if (submit) {
			midlet.submitInfo = new SubmitInfo(midlet, this, score);
			midlet.submitInfo.start();
		} else {
			midlet.canvas.returnToGame();
		}
	}
}
