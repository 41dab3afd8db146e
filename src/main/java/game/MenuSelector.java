/*
 * Draws the country picker: the row's letter between arrows, then the code at row and col of
 * items, all centred in the wall font, with an OK(5) soft key.
 */
package game;

import javax.microedition.lcdui.Graphics;

import unnamed.GameMenu;

/**
 * The country picker: a row for each letter, A to Z, of three-letter country codes.
 */
final class MenuSelector {
	final String[][] items = {
			{"ARG", "AUS", "AUT"}, {"BEL", "BRA"}, {"CAN", "CHE", "CHN"}, {"DEU", "DNK"}, {"EGY", "ESP"},
			{"FIN", "FRA"}, {"GBR", "GRC"}, {"HKG", "HUN"}, {"IDN", "IND", "ITA"}, {"JPN"}, {"KEN", "KOR"},
			{"LUX"}, {"MEX", "MYS"}, {"NLD", "NOR", "NZL"}, {"OMN"}, {"POL", "PRT"}, {"QAT"}, {"ROU", "RUS"},
			{"SGP", "SWE"}, {"THA", "TUR"}, {"UKR", "USA"}, {"VNM"}, {"WSM"}, {"XKX"}, {"YEM"}, {"ZAF", "ZWE"}
	};
	/**
	 * row picks the letter, with 0 as A. col picks the code within that row, so it must stay below
	 * that row's length.
	 */
	int row, col;

	MenuSelector(GameCanvas canvas) {
	}

	final void draw(Graphics g) {
		int x = GameMenu.screenWidth / 2;
		Board.drawCenter(g, "YOUR COUNTRY", x, 20, GameMenu.wallImage);
		Board.drawCenter(g, "< " + (char) ('A' + row) + " >", x, 45, GameMenu.wallImage);
		Board.drawCenter(g, items[row][col], x, 65, GameMenu.wallImage);
		GameCanvas.drawSoftKeys("", "OK(5)", g);
	}
}
