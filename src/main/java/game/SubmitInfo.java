package game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

import unnamed.GameMenu;

/**
 * Sends a score to the score server that the descriptor's Score-Server names, on a thread of its
 * own, and hands the answer to the midlet: its text lines as highScores.entries, or its picture.
 */
final class SubmitInfo extends Thread {
	private final GameMIDlet midlet;
	private final HighScores highScores;
	private final int score;
	private HttpConnection connection;
	private boolean dismissed;
	boolean failed;

	SubmitInfo(GameMIDlet midlet, HighScores highScores, int score) {
		this.midlet = midlet;
		this.highScores = highScores;
		this.score = score;
	}

	public final void run() {
		Image image = null;
		try {
			connection = open(midlet, "submit?game=" + encode(GameMenu.gameId) + "&name=" + encode(midlet.playerName)
					+ "&country=" + encode(midlet.playerCountry) + "&score=" + score);
			byte[] answer = read(connection);
			if ("image/png".equals(connection.getType())) {
				image = Image.createImage(answer, 0, answer.length);
				highScores.entries = new String[0];
			} else {
				highScores.entries = lines(answer);
			}
		} catch (Exception e) {
			System.out.println(e);
			failed = true;
			highScores.entries = new String[]{"NETWORK FAILED", "THE SCORE WAS NOT SENT"};
		}
		close();
		if (!dismissed) {
			midlet.submit(image);
		}
	}

	/**
	 * Ends a pending send; the midlet is not called when it is over.
	 */
	final void dismiss() {
		dismissed = true;
		close();
	}

	private void close() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (IOException e) {
		}
		connection = null;
	}

	static HttpConnection open(GameMIDlet midlet, String path) throws IOException {
		return (HttpConnection) Connector.open(midlet.getAppProperty("Score-Server") + path);
	}

	static byte[] read(HttpConnection connection) throws IOException {
		if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		InputStream in = connection.openInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) > -1) {
			out.write(b);
		}
		in.close();
		return out.toByteArray();
	}

	static String[] lines(byte[] text) {
		Vector lines = new Vector();
		String rest = new String(text);
		while (rest.length() > 0) {
			int end = rest.indexOf('\n');
			if (end < 0) {
				end = rest.length();
			}
			lines.addElement(rest.substring(0, end));
			rest = rest.substring(Math.min(end + 1, rest.length()));
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * URL-encodes a value: letters and digits stay, every other character is sent as %XX of its
	 * bytes.
	 */
	static String encode(String value) {
		StringBuffer encoded = new StringBuffer();
		byte[] bytes = value.getBytes();
		for (int i = 0; i < bytes.length; i++) {
			char c = (char) (bytes[i] & 0xff);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				encoded.append(c);
			} else {
				encoded.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
			}
		}
		return encoded.toString();
	}
}
