/*
 * Drives the game's single canvas as a state machine. The integer state field picks what paint
 * draws and how keyPressed reacts, and most key handlers move between screens by assigning it. The
 * constructor wires a Round to its Screen and schedules a FrameTicker on a java.util.Timer, while
 * run repaints in a loop paced to about 60 ms and counts whole seconds. Menu screens are delegated
 * to the Menu held in stage, whose own state picks the sub-screen. The static levelScore means a
 * text page, a chosen option or a score depending on that sub-state, and MenuSelector and
 * HighScores are created on demand and dropped again by releaseResources and returnToGame.
 */
package game;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Bullet;
import unnamed.GameBoard;
import unnamed.GameMenu;
import unnamed.PlayerSlot;
import unnamed.Round;
import unnamed.Screen;
import unnamed.Tile;

/**
 * Acts both as the Canvas that paint draws on and as the Runnable whose run loop requests the
 * repaints.
 */
public final class GameCanvas extends Canvas implements Runnable {
	public GameMIDlet midlet;
	public GameMenu config;
	/**
	 * Its meaning depends on the Menu sub-state: a text page index on paged screens, 1 or 2 in
	 * sub-state 30, and otherwise the score passed to HighScores.setup.
	 */
	public static int levelScore;
	/**
	 * Advanced inside paint, so it moves once per repaint; the splash bar, the loading dots and
	 * state -3 each read it and reset or cap it.
	 */
	int animTick;
	/**
	 * Starts at -1 (splash with progress bar). Both paint and keyPressed switch on it, and other
	 * methods jump between screens by assigning it.
	 */
	int state;
	Menu stage;
	Image splash;
	HighScores highScores;
	Popup popup;
	MenuSelector selector;
	public LevelBuilder level;
	PlayerSlot enemies[];
	Tile blocks[];
	public Bullet bullets[], hazards[], player;
	GameBoard board;
	Round round;
	Screen screen;
	boolean paused;
	private boolean loadingStarted;
	/**
	 * Whole seconds counted by run; startLevel resets it to zero.
	 */
	private static int secondsElapsed;
	private long frameStart;
	private long frameTime;
	/**
	 * Stamped once per second: run sets secondMarked after stamping and clears it after 1000 ms,
	 * so the next pass stamps a fresh mark.
	 */
	private long lastSecondMark;
	private boolean secondMarked;
	/**
	 * Animate the total-score screen (state 11): subState picks which row is sliding in and
	 * subCounter counts frames within that row; showTotalScore zeroes both.
	 */
	private int subState, subCounter;
	private FrameTicker frameTimer;

	public GameCanvas(GameMIDlet midlet, GameMenu config) {
		this.midlet = midlet;
		this.config = config;
		round = new Round();
		// Round gets its config and screen here, and lists this canvas as a listener, before any
		// frame is painted.
		round.config = config;
		screen = new Screen(round);
		round.addScreen(screen);
		round.addListener(this);
		// With the loading image in screen.image, state -1 makes the first frames show the splash
		// and progress bar.
		state = -1;
		screen.image = GameMenu.loadImage("/loading");
		frameTimer = new FrameTicker(this, this);
		Timer timer = new Timer();
		// First run after 1 ms, then every 1000 / 11 = 90 ms, since the division is integer.
		timer.schedule(frameTimer, 1L, 1000 / 11);

	}

	/**
	 * Fills enemies and bullets with three new objects each; blocks, hazards and player are not
	 * touched here.
	 */
	public final void initArrays() {
		int arrayLength = 3;
		enemies = new PlayerSlot[arrayLength];
		bullets = new Bullet[arrayLength];
		for (int i = 0; i < arrayLength; i++) {
			enemies[i] = new PlayerSlot();
			bullets[i] = new Bullet();
		}
	}

	/**
	 * Resets per-level counters and builds a fresh LevelBuilder from this canvas. State 3 then
	 * sends keys to round and makes paint draw the game.
	 */
	public final void startLevel() {
		animTick = 0;
		state = 3;
		paused = false;
		secondsElapsed = 0;
		levelScore = 0;
		// Runs before the LevelBuilder is built, so the dropped selector and high-score objects
		// can be collected by its gc call first.
		releaseResources();
		level = new LevelBuilder(this);
		// The round restarts at phase 1 with nothing pending.
		round.pending = 0;
		round.phase = 1;
	}

	/**
	 * Callers that need these objects test for null and rebuild them, as keyPressed does in menu
	 * sub-state 7 and state 11.
	 */
	public final void releaseResources() {
		highScores = null;
		selector = null;
		System.gc();
	}//call gc for free resources

	/**
	 * Draws one frame for the current state. Several branches also advance counters or change
	 * state, so the rate of paint calls sets the pace of every animation.
	 */
	public final void paint(Graphics g) {
		switch (state) {
		// Confirm screen: white background, screen.image anchored by its bottom edge at the
		// middle, and YES/NO soft-key labels.
		case -11:
			g.setColor(0x00ffffff);
			g.fillRect(0, 0, GameMenu.screenWidth, GameMenu.screenHeight);
			g.drawImage(screen.image, GameMenu.screenWidth / 2, GameMenu.screenHeight / 2, Graphics.HCENTER | Graphics.BOTTOM);
			drawSoftKeys("YES(*)", "NO(#)", g);
			return;
		// Draws nothing, leaving the previous frame on screen.
		case -5:
			return;
		// drawLoading switches here once the popup reports closed; the popup is drawn over the
		// background.
		case -4:
			drawBackground(g);
			popup.paint(g);
			break;

		case 8:
			drawBackground(g);
			break;

		// Black screen. animTick climbs to 21 and is knocked back to 20, so after twenty-one
		// frames it holds at 20.
		case -3:
			g.setColor(0);
			g.fillRect(0, 0, GameMenu.screenWidth, GameMenu.screenHeight);

			animTick++;
			switch (animTick) {
			case 21:
				animTick--;
				break;

			default:
				break;
			}

			return;
		// The loading screen. drawLoading also starts the score thread and watches the popup.
		case 12:
			drawBackground(g);
			drawLoading(g);
			break;
		// Splash progress. animTick gains 2 per frame, plus 1 while it is between 11 and 90, minus
		// 1 between 16 and 60. The net step is 3 from 11 to 15 and from 61 to 90, and 2 elsewhere.
		case -1:
			g.setColor(0xffffff);
			g.fillRect(0, 0, GameMenu.screenWidth, GameMenu.screenHeight);
			g.drawImage(screen.image, (GameMenu.screenWidth / 2), (GameMenu.screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
			animTick += 2;
			if (animTick <= 105 && animTick >= 5) {
				if (animTick > 10 && animTick <= 90) {
					animTick++;
				}
				if (animTick > 15 && (animTick <= 60)) {
					animTick--;
				}

				g.setColor(0xff0000);
				// The red bar is animTick - 5 pixels wide inside a 100-pixel frame; for example,
				// animTick 55 fills 50 pixels.
				g.fillRect((GameMenu.screenWidth - 100) / 2, GameMenu.screenHeight - 10, animTick - 5, 3);
				g.setColor(0);
				g.drawRect((GameMenu.screenWidth - 100) / 2, GameMenu.screenHeight - 10, 100, 3);

			}
			// Past 105 the splash image is replaced by the intro, and state 0 waits for fire.
			if (animTick > 105) {
				screen.image = null;
				screen.image = GameMenu.loadImage("/intro");
				state = 0;
			}
			System.out.println("count1 = " + animTick);
			break;
		case 0:
			g.drawImage(screen.image, 0, 0, Graphics.TOP | Graphics.LEFT);
			break;
		// States 1 and 10 share this case: 10 draws the country selector over the background, and
		// 1 lets the Menu paint itself.
		case 1:
		case 10:
			if (state == 10) {
				drawBackground(g);
				selector.draw(g);
			} else {
				stage.paint(g);
			}
			break;
		// Total-score screen. Three rows slide in from the right one after another: subState 0
		// moves the hits row, 1 the percentage row and 2 the bottom row. Any later value draws all
		// three at rest.
		case 11:
			drawBackground(g);
			int bottom, mid;
			if (round.total == 0) {
				bottom = 0;
			} else {
				// Percentage times hits, with the integer division done before the second
				// multiply: 7 hits of 10 gives 700 / 10 = 70, then 70 * 7 = 490. A zero total
				// gives 0 rather than dividing.
				bottom = (Round.hits * 100) / round.total * Round.hits;
			}
			switch (subState) {
			case 0:
				// Each frame moves the icon 10 pixels further left. After 9 frames it rests at
				// screenWidth - 90, and the next frame hands over to the next row.
				if (subCounter < 9) {
					subCounter++;
					g.drawImage(screen.iconTop, GameMenu.screenWidth - (subCounter * 10), 4,
							Graphics.TOP | Graphics.LEFT);
					screen.drawNumber(g, screen.digits, GameMenu.screenWidth - (subCounter * 10) + 38, 15,
							Round.hits, 9, 0, false);
				} else {
					g.drawImage(screen.iconTop, GameMenu.screenWidth - (10 * 9), 4, Graphics.TOP | Graphics.LEFT);
					screen.drawNumber(g, screen.digits, GameMenu.screenWidth - (10 * 9) + 38, 15, Round.hits, 9, 0, false);
					subState = 1;
					subCounter = 0;
				}
				break;
			case 1:
				g.drawImage(screen.iconTop, GameMenu.screenWidth - (10 * 9), 4, Graphics.TOP | Graphics.LEFT);
				screen.drawNumber(g, screen.digits, GameMenu.screenWidth - (10 * 9) + 38, 15, Round.hits, 9, 0, false);

				// Equal counts give 100 directly; otherwise integer division truncates, so 2 of 3
				// gives 66.
				if (round.total == 0) {
					mid = 0;
				} else if (round.total == Round.hits) {
					mid = 100;
				} else {

					mid = (Round.hits * 100) / round.total;
				}

				// The middle row takes 11 frames and rests at screenWidth - 110.
				if (subCounter < 11) {
					subCounter++;
					g.drawImage(screen.iconMiddle, GameMenu.screenWidth - (subCounter * 10), 37,
							Graphics.TOP | Graphics.LEFT);
					screen.drawNumber(g, screen.digits, GameMenu.screenWidth - (subCounter * 10) + 38, 48,
							 mid, 9, 0, false);
				} else {
					g.drawImage(screen.iconMiddle, GameMenu.screenWidth - (10 * 11), 37, Graphics.TOP | Graphics.LEFT);
					screen.drawNumber(g, screen.digits, GameMenu.screenWidth - (10 * 11) + 38, 48, mid, 9, 0, false);
					subState = 2;
					subCounter = 0;
				}
				break;
			case 2:
				g.drawImage(screen.iconTop, GameMenu.screenWidth - (10 * 9), 4, Graphics.TOP | Graphics.LEFT);
				screen.drawNumber(g, screen.digits, GameMenu.screenWidth - (10 * 9) + 38, 15, Round.hits, 9, 0, false);

				if (round.total == 0) {
					mid = 0;
				} else if (round.total == Round.hits) {
					mid = 100;
				} else {

					mid = (Round.hits * 100) / round.total;
				}

				g.drawImage(screen.iconMiddle, GameMenu.screenWidth - (10 * 11), 37, Graphics.TOP | Graphics.LEFT);
				screen.drawNumber(g, screen.digits, GameMenu.screenWidth - (10 * 11) + 38, 48, mid, 9, 0, false);

				if (round.total == 0) {
					bottom = 0;
				} else {
					bottom = (Round.hits * 100) / round.total * Round.hits;
				}

				if (subCounter < 9) {
					subCounter++;
					g.drawImage(screen.iconBottom, GameMenu.screenWidth - (subCounter * 10), 70,
							Graphics.TOP | Graphics.LEFT);
					screen.drawNumber(g, screen.digits, GameMenu.screenWidth - (subCounter * 10) + 38, 80,
							 bottom, 9, 0, false);
				} else {
					g.drawImage(screen.iconBottom, GameMenu.screenWidth - (10 * 9), 70, Graphics.TOP | Graphics.LEFT);
					screen.drawNumber(g, screen.digits, GameMenu.screenWidth - (10 * 9) + 38, 80, bottom, 9, 0, false);
					subState = 3;
					subCounter = 0;
				}
				break;
			default:

				g.drawImage(screen.iconTop, GameMenu.screenWidth - (10 * 9), 4, Graphics.TOP | Graphics.LEFT);
				screen.drawNumber(g, screen.digits, GameMenu.screenWidth - (10 * 9) + 38, 15, Round.hits, 9, 0, false);

				if (round.total == 0) {
					mid = 0;
				} else if (round.total == Round.hits) {
					mid = 100;
				} else {

					mid = (Round.hits * 100) / round.total;
				}

				g.drawImage(screen.iconMiddle, GameMenu.screenWidth - (10 * 11), 37, Graphics.TOP | Graphics.LEFT);
				screen.drawNumber(g, screen.digits, GameMenu.screenWidth - (10 * 11) + 38, 48, mid, 9, 0, false);

				if (round.total == 0) {
					bottom = 0;
				} else {
					bottom = (Round.hits * 100) / round.total * Round.hits;
				}

				g.drawImage(screen.iconBottom, GameMenu.screenWidth - (10 * 9), 70, Graphics.TOP | Graphics.LEFT);
				screen.drawNumber(g, screen.digits, GameMenu.screenWidth - (10 * 9) + 38, 80, bottom, 9, 0, false);
				break;
			}

			// Written on every frame of this screen. The value picks the left soft key: zero
			// offers a replay, anything else a submit.
			round.score = bottom;
			if (round.score == 0) {
				drawSoftKeys("Play Again(*)", "Menu(#)", g);
			} else {
				drawSoftKeys("Submit(*)", "Menu(#)", g);
			}



			return;

		// Game frame: the screen draws first, then the enemy and block arrays go to
		// LevelBuilder.sortIndexByValue with the screen's layout arrays, and round renders last.
		case 3:
			screen.draw(g);
			LevelBuilder.sortIndexByValue(enemies, screen.slotLayout);
			LevelBuilder.sortIndexByValue(blocks, screen.tileLayout);
			round.render();
		}
		return;
	}

	/**
	 * animTick runs from 0 to 20 and wraps, and one dot is drawn per four ticks, so up to five
	 * dots appear after the text.
	 */
	private void drawLoading(Graphics g) {
		Board.drawCenter(g, "PLEASE WAIT", GameMenu.screenWidth / 2, GameMenu.screenHeight / 2, GameMenu.wallImage);
		animTick++;
		if (animTick > 20) {
			animTick = 0;
		}
		for (int counter = 0; counter < animTick / 4; counter++) {
			Board.drawCenter(g, ".", GameMenu.screenWidth / 2 - 10 + (5 * counter), GameMenu.screenHeight / 2 + 10, GameMenu.wallImage);
		}
		// The score thread starts on the first tick that equals 1. loadingStarted stops later
		// cycles from starting it again until the fire handler of state -4 clears the flag.
		if (animTick == 1 && !loadingStarted) {
			(new ScoreThread(this)).start();
			loadingStarted = true;
		}
		// animTick is zeroed on leaving, so the next animation starts from the beginning.
		if (popup != null && popup.closed) {
			state = -4;
			animTick = 0;
		}



	}

	/**
	 * The code is normalised through GameMenu.normalizeKey first. Most actions then accept the
	 * MIDP constant or either of two configured codes from config.
	 */
	public final void keyPressed(int keyCode) {
		getGameAction(keyCode);
		keyCode = GameMenu.normalizeKey(keyCode);
		switch (state) {
		case -5:
			break;
		case 12:
			break;
		// Both the YES and the NO keys load the intro image and go to state 0.
		case -11:
			if (keyCode == KEY_STAR || keyCode == config.softKeyX || keyCode == config.softKeyY) {
				screen.image = null;
				screen.image = GameMenu.loadImage("/intro");
				state = 0;
				System.out.println("menu sound..");
				break;
			}
			if (keyCode == KEY_POUND || keyCode == config.menuX || keyCode == config.menuY) {
				screen.image = null;
				screen.image = GameMenu.loadImage("/intro");
				state = 0;
			}
			break;
		case -10:
			// Fire drops the screen image and opens the menu state.
			if (keyCode == FIRE || keyCode == config.fireKeyX || keyCode == config.fireKeyY) {
				state = 1;
				screen.image = null;
				break;
			}
			break;

		case -4:
			// Fire leaves the popup for the main menu and clears loadingStarted, so a later visit
			// to state 12 starts the thread again. Other keys go to the popup.
			if (keyCode == FIRE || keyCode == config.fireKeyX || keyCode == config.fireKeyY) {
				state = 1;
				stage.setMenu(0);
				popup = null;
				loadingStarted = false;
				break;
			}
			popup.keyPressed(keyCode);
			break;

		case 0:
			// Fire frees the intro images and builds the main Menu at sub-state 0; the gc call can
			// then reclaim them.
			if (keyCode == FIRE || keyCode == config.fireKeyX || keyCode == config.fireKeyY) {
				screen.image = null;
				splash = null;
				stage = new Menu(this, 0);
				state = 1;
				System.gc();
			}
			break;

		case 8:
			break;

		case -3:
			if (keyCode == FIRE || keyCode == config.fireKeyX || keyCode == config.fireKeyY) {
				// A Menu sub-state of -99 returns fire to the main menu; any other sub-state
				// starts a new level.
				if (stage.state == -99) {
					stage.setMenu(0);
				} else {
					startLevel();
				}
				break;
			}


			break;


		case -1:
		case -2:
			break;

		case 1:
			Menu menu = stage;
			int key = keyCode;
			// In state 1 the Menu's own sub-state decides what the key does.
			switch (menu.state) {
			case -200:
				if (key == FIRE || key == menu.owner.config.fireKeyX || key == menu.owner.config.fireKeyY) {
					menu.setMenu(-20);
				}
				break;
			// Sub-states 1 and 2 flip between two help pages: levelScore holds page 0 or 1, and
			// showHelpPage sets it. Fire leaves for sub-state 10 or 0.
			case 1:
				if (key == FIRE || key == menu.owner.config.fireKeyX || key == menu.owner.config.fireKeyY) {
					menu.setMenu(10);
				} else if (key == DOWN || key == menu.owner.config.downKeyX || key == menu.owner.config.downKeyY) {
					if (levelScore == 0) {
						menu.owner.showHelpPage(menu.state, 1);
					}
				} else if (key == UP || key == menu.owner.config.upKeyX || key == menu.owner.config.upKeyY) {
					if (levelScore == 1) {
						menu.owner.showHelpPage(menu.state, 0);
					}
				}
				break;
			case 2:
				if (key == FIRE || key == menu.owner.config.fireKeyX || key == menu.owner.config.fireKeyY) {
					menu.setMenu(0);
				} else if (key == DOWN || key == menu.owner.config.downKeyX || key == menu.owner.config.downKeyY) {
					if (levelScore == 0) {
						menu.owner.showHelpPage(menu.state, 1);
					}
				} else if (key == UP || key == menu.owner.config.upKeyX || key == menu.owner.config.upKeyY) {
					if (levelScore == 1) {
						menu.owner.showHelpPage(menu.state, 0);
					}
				}

				break;

			case 3:
				if (key == KEY_POUND || key == menu.owner.config.menuX || key == menu.owner.config.menuY) {
					menu.setMenu(0);
				} else if (key == FIRE || key == menu.owner.config.fireKeyX || key == menu.owner.config.fireKeyY) {
					menu.setMenu(0);
				}
				break;

			// Star moves the canvas to state 12, the loading screen that starts the score thread.
			case 4:
				if (key == KEY_POUND || key == menu.owner.config.menuX || key == menu.owner.config.menuY) {
					menu.setMenu(0);
				} else if (key == KEY_STAR || key == menu.owner.config.softKeyX || key == menu.owner.config.softKeyY) {
					menu.owner.state = 12;
				}


				break;

			// Any key here switches the Menu to sub-state 66 and the canvas to state 6.
			case 6:
				menu.setMenu(66);
				menu.owner.state = 6;
				break;

			// Star prepares the selector and HighScores with setup(true, score) and opens country
			// selection (state 10). Pound calls setup(false, score) and show, then returns to the
			// main menu.
			case 7:
				if (key == KEY_STAR || key == menu.owner.config.softKeyX || key == menu.owner.config.softKeyY) {

					if (menu.owner.selector == null) {
						menu.owner.selector = new MenuSelector(menu.owner);
					}
					if (menu.owner.highScores == null) {
						menu.owner.highScores = new HighScores(menu.owner.midlet);
					}
					levelScore = menu.owner.round.score;
					menu.owner.highScores.setup(true, levelScore);
					menu.owner.state = 10;
				} else if (key == KEY_POUND || key == menu.owner.config.menuX || key == menu.owner.config.menuY) {
					if (menu.owner.highScores == null) {
						menu.owner.highScores = new HighScores(menu.owner.midlet);
					}
					levelScore = menu.owner.round.score;
					menu.owner.highScores.setup(false, levelScore);
					menu.owner.highScores.show();
					menu.setMenu(0);
					menu.owner.state = 1;
				}
				break;

			default:
				if (key == FIRE || key == menu.owner.config.fireKeyX || key == menu.owner.config.fireKeyY) {
					switch (menu.state) {
					case -20:
						// Option 0 goes back to the main menu. Any other choice sets sub-state
						// -200 directly, without setMenu, with levelScore 1.
						switch (menu.selected) {
						case 0:
							menu.setMenu(0);
							break;
						default:
							menu.owner.animTick = 0;
							levelScore = 1;
							menu.state = -200;
							break;
						}
						break;
					case 0:
						// Main-menu indices 0 to 4 open sub-states 10, 21, 3, 4 and 5; index 5
						// stops the music and quits.
						switch (menu.selected) {
						case 0:
							menu.setMenu(10);
							break;
						case 1:
							menu.setMenu(21);
							break;
						case 2:
							menu.setMenu(3);
							break;
						case 3:
							menu.setMenu(4);
							break;
						case 4:
							menu.setMenu(5);
							break;
						case 5:
							menu.owner.config.stopMusic();
							menu.owner.midlet.quit();
							break;
						}
						break;
					case 5:
					case 21:
						menu.setMenu(0);
						break;
					case 10:
						levelScore = 0;
						menu.owner.config.stopMusic();
						menu.owner.startLevel();
						menu.owner.config.menuItems = null;
						System.out.println("game start...");
						break;
					case 30:
						menu.owner.state = 3;
						levelScore = 0;
						break;
					case 99:
						// Pause list: 0 resumes, 1 restarts the level, 2 frees resources and
						// returns to the main menu, 3 quits.
						switch (menu.selected) {
						case 0:
							menu.owner.state = 3;
							menu.owner.paused = false;
							break;
						case 1:
							menu.owner.startLevel();

							break;
						case 2:
							menu.owner.releaseResources();
							menu.owner.stage.setMenu(0);
							menu.owner.state = 1;
							break;
						case 3:
							menu.owner.midlet.quit();

						}
						break;
					case 211:
					case 212:
						menu.setMenu(21);
						break;
					}
				} else if (key == DOWN || key == menu.owner.config.downKeyX || key == menu.owner.config.downKeyY) {
					switch (menu.state) {
					case 0:
					case 99:
						// Wraps with a modulo: with 6 items, 5 + 1 becomes 0.
						menu.selected = ((menu.selected + 1) % menu.owner.config.menuItems.length);
						break;
					case 5:
					case 10:
					case 21:
						// levelScore is the text page here. It rises to at most (lines.length - 1) /
						// linesPerPage + 1; for example, 30 lines with linesPerPage 6 allows pages up
						// to 5.
						if (levelScore <= (menu.owner.screen.lines.length - 1) / menu.owner.config.linesPerPage) {
							levelScore++;
						}


						System.out.println("55----55");
						break;
					case 30:
						levelScore = 2;
						break;
					}
				} else if (key == UP || key == menu.owner.config.upKeyX || key == menu.owner.config.upKeyY) {
					switch (menu.state) {
					case 0:
					case 99:
						menu.selected--;
						if (menu.selected < 0) {
							// Adding the length wraps -1 to the last item, for example 5 of 6.
							menu.selected += menu.owner.config.menuItems.length;
						}
						break;
					case 5:
					case 10:
					case 21:
						// Pages never go below 1 on the way up.
						if (levelScore > 1) {
							levelScore -= 1;
						}


						System.out.println("5555");
						break;
					case 30:
						levelScore = 1;
						break;
					}
				} else if (key == KEY_POUND || key == menu.owner.config.menuX || key == menu.owner.config.menuY) {
					// Pound sends text pages 5, 21 and 3 back to the main menu. In sub-state 10 it
					// starts the level just as fire does; elsewhere it does nothing.
					if (menu.state != 5 && menu.state != 21 && menu.state != 3) {
						if (menu.state == 10) {
							levelScore = 0;
							menu.owner.startLevel();
							menu.owner.config.menuItems = null;
							System.out.println("game start...");
						}
					} else {
						menu.setMenu(0);
					}
				}
				// Checked apart from the chain above, so star returns to the main menu from any of
				// these sub-states.
				if (key == KEY_STAR || key == menu.owner.config.softKeyX || key == menu.owner.config.softKeyY) {
					menu.setMenu(0);
				}
				break;
			}

			break;

		case 3:
			// Only the two configured menu codes pause. The Menu switches to pause list 99 while
			// state stays 3, and every other key goes to round.press.
			if (keyCode == config.menuX || keyCode == config.menuY) {
				paused = true;
				stage.setMenu(99);
				break;
			}
			round.press(keyCode);
			break;

		case 10:
			MenuSelector menuselector = selector;
			// Left and right step through rows 0 to 25 and wrap at both ends. Changing row resets
			// col, since rows can differ in length.
			if (keyCode == LEFT || keyCode == config.leftKeyX || keyCode == config.leftKeyY) {
				if (menuselector.row <= 0) {
					menuselector.row += 25;
				} else {
					menuselector.row--;
				}
				menuselector.col = 0;
			} else if (keyCode == RIGHT || keyCode == config.rightKeyX || keyCode == config.rightKeyY) {
				if (menuselector.row >= 25) {
					menuselector.row = 0;
				} else {
					menuselector.row++;
				}
				menuselector.col = 0;
			} else if (keyCode == UP || keyCode == config.upKeyX || keyCode == config.upKeyY) {
				// Up and down wrap col inside the current row: from 0, up jumps to the row's last
				// index.
				if (menuselector.col <= 0) {
					menuselector.col += menuselector.items[menuselector.row].length - 1;
				} else {
					menuselector.col--;
				}
			} else if (keyCode == DOWN || keyCode == config.downKeyX || keyCode == config.downKeyY) {
				if (menuselector.col >= menuselector.items[menuselector.row].length - 1) {
					menuselector.col = 0;
				} else {
					menuselector.col++;
				}
			} else if (keyCode == FIRE || keyCode == config.fireKeyX || keyCode == config.fireKeyY) {
				// Fire stores the chosen entry as the player's country and opens score entry.
				midlet.playerCountry = menuselector.items[menuselector.row][menuselector.col];
				showScoreEntry();
			}
			break;

		case 11:
			// A round score of zero or less restarts the level. A positive score prepares
			// HighScores with setup(true, ...) and opens score entry.
			if (keyCode == KEY_STAR || keyCode == config.softKeyX || keyCode == config.softKeyY) {
				if (round.total == 0) {
					levelScore = 0;
				} else {
					levelScore = (Round.hits * 100) / round.total * Round.hits;
				}
				if (round.score <= 0) {
					levelScore = 0;
					level = null;
					startLevel();
					config.menuItems = null;
					System.out.println("game start...");
				} else {
					if (selector == null) {
						selector = new MenuSelector(this);
					}
					if (highScores == null) {
						highScores = new HighScores(midlet);
					}
					levelScore = round.score;
					highScores.setup(true, levelScore);
					showScoreEntry();
				}
			} else if (keyCode == KEY_POUND || keyCode == config.menuX || keyCode == config.menuY) {
				// Pound calls setup(false, ...) and show, then restores the main Menu and
				// background image before returning to state 1.
				if (highScores == null) {
					highScores = new HighScores(midlet);
				}
				levelScore = round.score;
				highScores.setup(false, levelScore);
				highScores.show();
				if (stage == null) {
					stage = new Menu(this, 0);
				} else {
					stage.setMenu(0);
				}
				if (splash == null) {
					splash = GameMenu.loadImage("/mbg");
				}
				System.out.println("go to menu");
				state = 1;
			}
			break;
		}
		return;
	}

	public final void keyReleased(int keyCode) {
		switch (state) {
		// Key releases reach round only during play (state 3).
		case 3:
			round.release(keyCode);
			return;
		default:
			break;
		}
		return;
	}

	/**
	 * Endless loop. Each pass requests a repaint and sleeps for the rest of 60 ms, so 15 ms of
	 * work sleeps 45 ms, and slower passes skip the sleep. MIDP repaint only queues a paint, so
	 * frameTime measures the request rather than the drawing.
	 */
	public final void run() {
		while (true) {
			frameStart = System.currentTimeMillis();
			if (!secondMarked) {
				lastSecondMark = System.currentTimeMillis();
				secondMarked = true;
			}

			repaint();

			frameTime = System.currentTimeMillis() - frameStart;
			if (frameTime < 60L) {
				try {
					Thread.sleep(60L - frameTime);
				} catch (InterruptedException interruptedexception) {
				}
			}
			// Counts once per full second. Clearing secondMarked restamps the mark on the next
			// pass, so time past the 1000 ms is dropped.
			if (System.currentTimeMillis() - lastSecondMark >= 1000L) {

				secondsElapsed++;
				secondMarked = false;
			}

		}
	}

	/**
	 * Text is changed only while state is 1, but levelScore becomes page in every state.
	 */
	final void showHelpPage(int menuState, int page) {
		// Which lines go into screen.lines depends on the Menu sub-state. The paging code in
		// keyPressed bounds levelScore by lines.length and config.linesPerPage.
		switch (state) {
		case -2:
		case -1:
		default:
			break;

		case 1:
			switch (menuState) {
			case 7:
				String help = "SUBMIT YOUR SCORE TO COMPETE WITH GAMERS ALL AROUND THE GLOBE. (THIS FEATURE WILL DEPEND ON CARRIER NETWORKS AND HANDSET COMPATIBILITY)";
				GameMenu.board.showMessage(help, 20);
				break;

			case 10:
				screen.lines = null;
				screen.lines = (new String[]{
							"", "At the start of  ", "the first        ", "millennia, the   ", "Roman empire was ", "in decline, beset", "", "with decadence   ", "and incompetence.", "But the fall of  ", "Rome itself, was ", "hastened by      ", "",
							"barbarians at the", "city gates. These", "nomadic vandals  ", "besieged the city", "and fought their ", "", "way through the  ", "streets in       ",
							"probably the     ", "first case of    ", "urban warfare.   ", "", "As street after  ", "street fell, so  ",
							"did the power of ", "Rome..           ", ""
						});

				break;
			case 5:
				screen.lines = null;
				screen.lines = (new String[]{
							"ABOUT ZEBRAPLAY ", "DID YOU KNOW    ", "THAT FUGU IS A  ", "FATAL DELICACY? ", "NOW EXPERIENCE  ", "THE SAME HEART  ", "ABOUT ZEBRAPLAY ",
							"POUNDING  BUT   ", "YET DELICIOUSLY ", "PREPARED MENU   ", "OF GAMES        ", "@WWW.ZEBRAPLAY. ", "ABOUT ZEBRAPLAY ", "EXAMPLE. WHAT R U",
							"WAITING FOR?    ", "GET HOOKED!     ", "", ""
						});

				break;
			case 4:
				screen.lines = null;
				screen.lines = (new String[]{
							"GLOBAL SCORECARD", "RETRIEVAL OF GLOBAL", "SCORECARD DEPENDS  ", "ON CARRIER NETWORK ", "AND HANDSET        ",
							"COMPATIBILITY      "
						});

				break;
			case 21:
				screen.lines = null;
				screen.lines = (new String[]{
							"INSTRUCTIONS",
							"Use the joystick  ",
							"or mobile keypad  ",
							"(2,4,6,8) to move ",
							"around the screen.",
							" Keep 5 /joystick ",
							"INSTRUCTIONS",
							"pressed to throw ",
							"with increasing  ",
							"power. Press 0 to",
							"select the       ",
							"barbarian        "
						});

				System.out.println("instricoution...");
				break;

			}

			break;
		}

		levelScore = page;
	}

	/**
	 * Frees the in-game images, copies the round score to levelScore, and moves the Menu to
	 * sub-state 7, the score prompt. The canvas state is left unchanged.
	 */
	public final void finishLevel() {
		screen.image = null;
		screen.overlay = null;
		levelScore = round.score;
		if (stage == null) {
			stage = new Menu(this, 7);
		} else {
			stage.setMenu(7);
		}
		System.out.println("GameCanvas levelScore = " + levelScore);
	}

	/**
	 * Puts the canvas back on the display after score entry and sets state 10 with the main Menu.
	 * midlet.submitInfo is dismissed only while a HighScores object exists; then every score-entry
	 * object is dropped and garbage collected.
	 */
	public final void returnToGame() {
		levelScore = 0;
		state = 10;
		if (stage == null) {
			stage = new Menu(this, 0);
		} else {
			stage.setMenu(0);
		}
		midlet.display.setCurrent(midlet.canvas);
		if (highScores != null && midlet.submitInfo != null) {
			midlet.submitInfo.dismiss();
		}
		midlet.submitInfo = null;
		highScores = null;
		selector = null;
		midlet.resultForm = null;
		System.gc();
	}

	/**
	 * Loads the ten digit images /nm/0 to /nm/9 used by drawNumber, reloads the background, and
	 * enters state 11 with the slide animation reset.
	 */
	public final void showTotalScore() {
		screen.digits = new Image[10];
		for (int counter = 0; counter < screen.digits.length; counter++) {
			screen.digits[counter] = GameMenu.loadImage("/nm/" + counter);
		}
		splash = null;
		splash = GameMenu.loadImage("/mbg");
		state = 11;
		System.gc();
		System.out.println("gototalScore");
		subState = 0;
		subCounter = 0;
	}

	/**
	 * Labels sit 2 pixels in from each side and 14 pixels above the bottom edge.
	 */
	static void drawSoftKeys(String sLeft, String sRight, Graphics g) {
		Board.drawLeft(g, sLeft, 2, GameMenu.screenHeight - 14, GameMenu.wallImage);
		Board.drawRight(g, sRight, GameMenu.screenWidth - 2, GameMenu.screenHeight - 14, GameMenu.wallImage);
	}

	public final void drawBackground(Graphics g) {
		g.drawImage(splash, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Falls back to "USA" when no country was chosen. highScores must already exist; the state 11
	 * path creates it just before this call.
	 */
	public final void showScoreEntry() {
		if (midlet.playerCountry == null || midlet.playerCountry.length() == 0) {
			midlet.playerCountry = "USA";
		}
		highScores.country.setText(midlet.playerCountry);
		midlet.display.setCurrent(highScores);
	}

}
