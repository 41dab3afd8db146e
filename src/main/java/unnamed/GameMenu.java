/*
 * Sets up per-platform screen size, page length and key-code pairs, then loads shared images and a
 * Board sized to the screen. It also picks menu item lists for a game state, plays looping MIDI
 * background music, and gives integer sine and cosine lookups. applyPlatform must run first,
 * because loadAudioForState and setMenuItems read the static platformName it stores. The screen
 * size, platformName, board and images are static, so every instance shares them and each
 * applyPlatform call replaces them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Random;

import game.Board;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class GameMenu {
	public int leftKeyX; 
	public int leftKeyY; 
	public int rightKeyX; 
	public int rightKeyY; 
	public int fireKeyX; 
	public int fireKeyY; 
	public int upKeyX; 
	public int upKeyY; 
	public int downKeyX; 
	public int downKeyY; 
	public int softKeyX;
	public int softKeyY;
	public int menuX; 
	public int menuY; 
	public int labelX; 
	public int labelY;
	public int scoreX; 
	public int scoreY;
	
	public int hudX; 
	public int hudY;
	
	/**
	 * Static screen size written by applyPlatform and passed to the Board it builds; an
	 * unrecognised platform id leaves these at their earlier values, which are 0 before any call.
	 */
	public static int screenWidth; 
	public static int screenHeight; 
    private static Image cachedImage;
    public static String platformName; 
	
	private int volumeLevel; 
    public static final Random random = new Random();

	private Image volumeOnIcon;
	private Image volumeOffIcon;
	
	/**
	 * Holds the raw bytes of the background MIDI between readResource and startMusic;
	 * setMenuItems(1) sets it back to null.
	 */
	private byte[] midiData; 
	private Player midiPlayer; 
	private VolumeControl volumeControl; 
    public int cursorX; 
    public int cursorY; 
    public String[] menuItems;
    public int answerBarHeight;
    /**
     * Rows per page, reset to 11 on each applyPlatform call and lowered to 6 or 8 for the smaller
     * or landscape screens.
     */
    public int linesPerPage;
    public static int defaultSpeed;
    public static String gameId;
    public static Board board;
    public static Image backgroundImage;
    public static Image wallImage;
    public static int timeLimit;

	static
	{
		GameMenu.defaultSpeed = 20;
		GameMenu.timeLimit = 400;
		// Approximate tangent table scaled by 256; built but never referenced
		int[] tangentTable = {
	        0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 44, 48, 53, 57, 61, 66, 70, 74, 79, 83,
	        91, 97, 103, 108, 113, 118, 124, 128, 135, 141, 147, 153, 159, 165, 171, 178, 185, 192, 199, 206,
	        213, 221, 229, 237, 246, 255, 264, 273, 283, 293, 303, 314, 326, 338, 350, 364, 378, 392, 408, 424,
	        441, 460, 479, 500, 522, 546, 573, 600, 631, 664, 700, 740, 784, 834, 889, 951, 1022, 1104, 1199, 1311,
	        1446, 1610, 1814, 2076, 2426, 2914, 3646, 4865
	    };
	}

	public GameMenu() {
		volumeLevel = 5;
	}

	/**
	 * Worked case: "M320_240" gives a 320 by 240 screen, linesPerPage 8 and the second key group,
	 * while "BB_320_240" gives the same size but the first key group, partly overwritten by the
	 * block below.
	 */
	public final void applyPlatform(String platformId) {
		linesPerPage = 11;
		// An id that matches no branch keeps the previous static screen size and linesPerPage 11.
		if (platformId.equals("N60") || platformId.equals("M2") || platformId.equals("S4")) {
			screenWidth = 176;
			screenHeight = 208;
			linesPerPage = 6;
		} else if (platformId.equals("N240_320") || platformId.equals("M3") || platformId.equals("S3")) {
			screenWidth = 240;
			screenHeight = 320;
		}  else if (platformId.equals("N40") || platformId.equals("S1") || platformId.equals("S2") || platformId.equals("SE1")) {
			screenWidth = 128;
			screenHeight = 128;
			linesPerPage = 6;
		} else if (platformId.equals("N40_128_160")) {
			screenWidth = 128;
			screenHeight = 160;
			linesPerPage = 6;
		} else if (platformId.equals("BB_320_240") || platformId.equals("N320_240") || platformId.equals("M320_240") || platformId.equals("S320_240")) {
			screenWidth = 320;
			screenHeight = 240;
			linesPerPage = 8;
		} else if (platformId.equals("BB_240_260")) {
            screenWidth = 240;
            screenHeight = 260;
            linesPerPage = 8;
		}
		GameMenu.platformName = platformId;
		// These ids and the three ids in the next branch together cover every id named in the size
		// branches, so any recognised id sets all key pairs; an unknown id keeps the key fields
		// from the earlier call.
		if (platformId.equals("N60") || platformId.equals("N40") || platformId.equals("S1") || platformId.equals("S2") || platformId.equals("S3") || platformId.equals("S4") || platformId.equals("SE1") || platformId.equals("N240_320") || platformId.equals("N40_128_160") || platformId.equals("BB_320_240") || platformId.equals("BB_240_260") || platformId.equals("N320_240") || platformId.equals("S320_240")) {
			fireKeyX = 53;
			fireKeyY = -5;
			upKeyX = 50;
			upKeyY = -1;
			downKeyX = 56;
			downKeyY = -2;
			leftKeyX = 52;
			leftKeyY = -3;
			rightKeyX = 54;
			rightKeyY = -4;
			softKeyX = 42;
			softKeyY = -6;
			menuX = 35;
			menuY = -7;
		} else if (platformId.equals("M2") || platformId.equals("M3") || platformId.equals("M320_240")) {
			fireKeyX = 53;
			fireKeyY = -20;
			upKeyX = 50;
			upKeyY = -1;
			downKeyX = 56;
			downKeyY = -6;
			leftKeyX = 52;
			leftKeyY = -2;
			rightKeyX = 54;
			rightKeyY = -5;
			softKeyX = 42;
			softKeyY = -21;
			menuX = 35;
			menuY = -22;
		}
		labelX = 48;
		labelY = 49;
		scoreX = 50;
		scoreY = 51;
		hudX = 55;
		hudY = 56;
		// Both BB ids take the soft-key and menu pairs from the second group and their own
		// arrow-key pairs, but keep the fire-key pair from the first group.
		if (platformId.equals("BB_320_240") || platformId.equals("BB_240_260")) {
			softKeyX = 42;
			softKeyY = -21;
			menuX = 35;
			menuY = -22;
			upKeyX = 1;
			upKeyY = 116;
			downKeyX = 6;
			downKeyY = 118;
			leftKeyX = 2;
			leftKeyY = 97;
			rightKeyX = 5;
			rightKeyY = 108;
		}
        // Built only after the size is settled, so the board gets the new width and height, or the
        // earlier ones for an unknown id.
        board = new Board(screenWidth, screenHeight);
		backgroundImage = loadImage("/t/bNT");
		wallImage = loadImage("/t/wNT");
	}

	public final void loadAudioForState(int gameState) {
	
		// Clearing first means any state other than 0 and 99, or state 0 on an unrecognised
		// platform, leaves menuItems null.
		if (menuItems != null) {
			menuItems = null;
		}
		switch (gameState) {
		case 0: 
			if (platformName.equals("N60") || platformName.equals("M2") || platformName.equals("S4") || platformName.equals("N240_320") || platformName.equals("M3") || platformName.equals("S3") || platformName.equals("BB_320_240") || platformName.equals("BB_240_260") || platformName.equals("N320_240") || platformName.equals("M320_240") || platformName.equals("S320_240")) {
                // Stops and closes any earlier player before midiData is replaced, so that player
                // is not left open when a new one starts.
                stopMusic();

                System.out.println("11111");
				if (volumeOnIcon == null) {
					volumeOnIcon = loadImage("/s/vol0");
				}
				if (volumeOffIcon == null) {
					volumeOffIcon = loadImage("/s/vol1");
				}

                System.out.println("1111");
				midiData = readResource("/s/bg.mid");
				startMusic();

                System.out.println("22222");
                // The bytes read here are discarded; nothing keeps a reference to them.
                readResource("/s/hit.mid");
                // setMenuItems(1) stops and closes the player that startMusic just created and
                // sets midiData to null.
                setMenuItems(1);
				return;
			}  else if (platformName.equals("N40_128_160") || platformName.equals("N40") || platformName.equals("S1") || platformName.equals("S2") || platformName.equals("SE1")) 
                setMenuItems(2);
			break;
        // State 99 builds the in-game menu through setMenuItems(3), which checks the platform
        // again to decide whether to add the sound entry.
        case 99:
            setMenuItems(3);
        break;
		}
	}

	public final void setCursor(int x, int unused, int y) {
		cursorX = x;
		cursorY = y;
	}

	/**
	 * Returns null when the player cannot be created; startMusic's prefetch call then throws, and
	 * its catch block swallows that exception.
	 */
	private static Player createMidiPlayer(byte[] midiData) {
		try {
			ByteArrayInputStream stream = new ByteArrayInputStream(midiData);
			return Manager.createPlayer(stream, "audio/midi");
		} catch (Exception e) {
			System.out.println(e);
		}
		return null;
	}

	/**
	 * Copies the stream one byte at a time into a buffer; any exception before toByteArray, such
	 * as a missing resource, leaves the result null.
	 */
	private byte[] readResource(String resourcePath) {
		byte[] data = null;

        try {
            DataInputStream stream = new DataInputStream(getClass().getResourceAsStream(resourcePath));
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int b;
            while((b = stream.read()) > -1) {
                output.write(b);
            }
            data = output.toByteArray();
            stream.close();
            output.close();
        } catch (Exception ioException) {}
        return data;
	}

	/**
	 * The loop count of -1 makes the player repeat without end; volumeControl is read only after
	 * start succeeds, and any exception stops the sequence without a message.
	 */
	private void startMusic() {
		try {
			midiPlayer = null;
			midiPlayer = createMidiPlayer(midiData);
			midiPlayer.prefetch();
			midiPlayer.realize();
			midiPlayer.setLoopCount(-1);
			midiPlayer.start();
			volumeControl = (VolumeControl) midiPlayer.getControl("VolumeControl");
		} catch (Exception me) {}
	}
	
	/**
	 * Safe to call with no player; it sets midiPlayer to null so the next startMusic or stopMusic
	 * begins from a known state.
	 */
	public final void stopMusic() {
		try {
			if (midiPlayer != null) {
                midiPlayer.stop();
                midiPlayer.close();
                midiPlayer = null;
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
		System.gc();
	}

	/**
	 * Lists for kinds 1 and 3 on larger screens put "SOUND OFF" at index 2, giving 7 and 5
	 * entries, and the small-screen lists leave that entry out; a kind other than 1, 2 or 3 leaves
	 * menuItems null.
	 */
	public final void setMenuItems(int menuKind) {
		menuItems = null;
		switch (menuKind) {
			// Besides building the list, this case releases the MIDI player and its bytes, so
			// music started earlier stops here.
			case 1:
                menuItems = new String[]{ "START GAME", "INSTRUCTIONS", "", "TOP SCORE", "GLOBAL SCORECARD", "ABOUT PEBBLESOFT", "EXIT" };
                menuItems[2] = "SOUND OFF";
				try {
					if (midiPlayer != null) {
						midiPlayer.stop();
						midiPlayer.close();
					}
				} catch (Exception e) {}
				midiData = null;
				midiPlayer = null;
				break;
			case 2:
                menuItems = new String[]{ "START GAME", "INSTRUCTIONS", "TOP SCORE", "GLOBAL SCORECARD", "ABOUT PEBBLESOFT", "EXIT" };
                break;
			case 3:
                if (platformName.equals("N40_128_160") || platformName.equals("N40") || platformName.equals("S1") || platformName.equals("S2") || platformName.equals("SE1")) {
                    menuItems = new String[]{ "CONTINUE", "NEW GAME","MAIN MENU", "EXIT" };
                } else
                {
                    menuItems = new String[]{ "CONTINUE", "NEW GAME", "", "MAIN MENU", "EXIT" };
                    menuItems[2] = "SOUND OFF";
                }
                System.out.println("soundswitch = 2");
				break;
		}
		System.gc();
	}

	public static int normalizeKey(int keyCode) {
		if (keyCode >= 97 && keyCode <= 122)
			return keyCode;
		else
			return keyCode;
	}

	// Sine of 0..90 degrees, scaled to 0..255
	private static int[] sineTable = { 
        0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 44, 48, 53, 57, 61, 66, 70, 74, 79, 83, 87, 91,
        95, 100, 104, 108, 112, 116, 120, 124, 128, 131, 135, 139, 143, 146, 150, 154, 157, 161, 164, 167,
        171, 174, 177, 181, 184, 187, 190, 193, 196, 198, 201, 204, 207, 209, 212, 214, 217, 219, 221, 223,
        226, 228, 230, 232, 233, 235, 237, 238, 240, 242, 243, 244, 246, 247, 248, 249, 250, 251, 252, 252,
        253, 254, 254, 255, 255, 255, 255, 255, 255 
    };

	public static int sineOf(int angle) {
		if (angle < 0)
			return -sineOf(-angle);
		// Negative angles and the half turn from 180 to 360 give the negated sine, and 90 to 180
		// mirror 0 to 90, so the table needs 91 entries; sineOf(30) returns sineTable[30] = 128,
		// about 0.5 × 256.
		angle %= 360;
		// Examples: sineOf(200) returns -sineOf(20) = -87, and sineOf(-30) returns -128.
		if (angle >= 180)
			return -sineOf(angle - 180);
		return sineTable[angle <= 90 ? angle : 180 - angle];
	}
	
	/**
	 * Uses the identity cos a = sin(90 - a); cosineOf(0) = sineOf(90) = 255, and cosineOf(120) =
	 * sineOf(-30) = -128.
	 */
	public static int cosineOf(int angle) {
		return sineOf(90 - angle);
	}

	/**
	 * Appends ".png" to the path and stores the result in the shared static cachedImage, so a
	 * failed load returns the image from the last successful call, or null if none has succeeded.
	 */
	public static Image loadImage(String path) {
		try {
			cachedImage = Image.createImage(path + ".png");
		} catch (Exception ioerror) {}
        return cachedImage;
	}

    public static void setGameId(String gameId) {
        GameMenu.gameId = gameId;
    }
}
