package game;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

import unnamed.GameMenu;

/**
 * The global scorecard: the top ten of this game on the score server, a page of
 * config.linesPerPage rows at a time.
 */
final class Popup {
	StringBuffer[] texts;
	String[] lines;
	boolean closed;
	private final GameMIDlet midlet;
	private final GameMenu config;
	private int top;

	Popup(GameMIDlet midlet, GameMenu config) {
		this.midlet = midlet;
		this.config = config;
	}

	/**
	 * Row i's rank, name and country go into the line returned, its score into texts[i], and how the
	 * fetch went into texts[10]. A failed fetch gives ten lines that say so.
	 */
	final String[] build() {
		String[] rows = new String[10];
		try {
			HttpConnection connection = SubmitInfo.open(midlet, "top?game=" + SubmitInfo.encode(GameMenu.gameId));
			String[] answer;
			try {
				answer = SubmitInfo.lines(SubmitInfo.read(connection));
			} finally {
				connection.close();
			}
			for (int i = 0; i < rows.length; i++) {
				rows[i] = (i + 1) + ". -";
				if (i < answer.length) {
					int tab = answer[i].indexOf('\t');
					rows[i] = (i + 1) + ". " + answer[i].substring(0, tab);
					texts[i].append(answer[i].substring(tab + 1));
				}
			}
			texts[10].append("TOP TEN");
		} catch (Exception e) {
			System.out.println(e);
			for (int i = 0; i < rows.length; i++) {
				rows[i] = "";
			}
			rows[0] = "NETWORK FAILED";
			rows[1] = "TRY AGAIN LATER";
			texts[10].append("NETWORK FAILED");
		}
		lines = rows;
		closed = true;
		return rows;
	}

	final void paint(Graphics g) {
		Board.drawCenter(g, "GLOBAL SCORECARD", GameMenu.screenWidth / 2, 4, GameMenu.wallImage);
		for (int i = 0; i < config.linesPerPage && top + i < lines.length; i++) {
			Board.drawLeft(g, lines[top + i], 4, 20 + 14 * i, GameMenu.wallImage);
			Board.drawRight(g, texts[top + i].toString(), GameMenu.screenWidth - 4, 20 + 14 * i, GameMenu.wallImage);
		}
		GameCanvas.drawSoftKeys(texts[10].toString(), "BACK(5)", g);
	}

	final void keyPressed(int key) {
		if ((key == config.upKeyX || key == config.upKeyY) && top > 0) {
			top--;
		} else if ((key == config.downKeyX || key == config.downKeyY) && top < lines.length - config.linesPerPage) {
			top++;
		}
	}
}
