package unnamed;

import java.util.Vector;

import game.GameCanvas;

/**
 * One game in the street: the barbarians (enemies, their missiles bullets) against the Romans
 * queued at the gate (blocks, their missiles hazards) and their captain (goal, goalShot). The
 * layout runs down the screen from the gate to the street.
 */
public final class Round {
	private static final int MAX_POWER = 40, RANGE_PER_POWER = 4, REACH = 12, FIGHT_Y = 110;
	private static Vector registered = new Vector();
	public static int hits, bonus;
	public GameMenu config;
	public GameBoard board;
	public Tile goal;
	public Bullet goalShot;
	public int count = 5;
	public int total, score, points, timeLeft, pending, phase;
	Screen screen;
	GameCanvas listener;
	PlayerSlot[] enemies;
	Bullet[] bullets, hazards;
	Tile[] blocks;
	private Vector objects = new Vector();
	private boolean charging;
	private int frame;

	public final void addScreen(Screen screen) {
		this.screen = screen;
	}

	public final void addListener(GameCanvas listener) {
		this.listener = listener;
	}

	/**
	 * Collects a figure or missile of the level being built; start() hands them to the round.
	 */
	public static void register(Tile tile) {
		registered.addElement(tile);
	}

	public final void setup(PlayerSlot[] enemies, Bullet[] bullets, Tile[] blocks, Bullet[] hazards) {
		this.enemies = enemies;
		this.bullets = bullets;
		this.blocks = blocks;
		this.hazards = hazards;
		total = count;
		hits = 0;
	}

	/**
	 * The objects registered since the last start are the ones moved from now on; the last game's
	 * are dropped.
	 */
	public final void start() {
		objects = registered;
		registered = new Vector();
		charging = false;
		frame = 0;
	}

	public final void press(int key) {
		PlayerSlot selected = enemies[Screen.selectedIndex];
		if (key == config.upKeyX || key == config.upKeyY) {
			selected.dy = -1;
		} else if (key == config.downKeyX || key == config.downKeyY) {
			selected.dy = 1;
		} else if (key == config.leftKeyX || key == config.leftKeyY) {
			selected.dx = -1;
		} else if (key == config.rightKeyX || key == config.rightKeyY) {
			selected.dx = 1;
		} else if (key == config.fireKeyX || key == config.fireKeyY) {
			charging = true;
		} else if (key == config.labelX) {
			selected.dx = 0;
			selected.dy = 0;
			Screen.selectedIndex = (Screen.selectedIndex + 1) % enemies.length;
			enemies[Screen.selectedIndex].active = 1;
		}
	}

	/**
	 * Releasing fire throws the selected barbarian's missile, if it is at his hand, as far as the
	 * power held allows.
	 */
	public final void release(int key) {
		PlayerSlot selected = enemies[Screen.selectedIndex];
		if (key == config.upKeyX || key == config.upKeyY || key == config.downKeyX || key == config.downKeyY) {
			selected.dy = 0;
		} else if (key == config.leftKeyX || key == config.leftKeyY || key == config.rightKeyX || key == config.rightKeyY) {
			selected.dx = 0;
		} else if ((key == config.fireKeyX || key == config.fireKeyY) && charging) {
			charging = false;
			Bullet shot = bullets[Screen.selectedIndex];
			if (shot.state == 0) {
				shot.launch(shot.x, pending * RANGE_PER_POWER);
			}
			pending = 0;
		}
	}

	/**
	 * Moves the round on by a frame. Phase 1 begins it with the full time, phase 2 plays it, and
	 * phase 0 is over.
	 */
	public final void render() {
		if (phase == 1) {
			timeLeft = GameMenu.timeLimit;
			phase = 2;
		}
		if (phase != 2) {
			return;
		}
		frame++;
		if (charging) {
			pending = Math.min(MAX_POWER, pending + enemies[Screen.selectedIndex].charge);
		}
		for (int i = 0; i < objects.size(); i++) {
			((Tile) objects.elementAt(i)).move();
		}
		for (int i = 0; i < enemies.length; i++) {
			enemies[i].setPosition(Math.max(65, Math.min(240, enemies[i].x)), Math.max(140, Math.min(180, enemies[i].y)));
			hold(bullets[i], enemies[i]);
			if (hits < total && hit(bullets[i], blocks[hits])) {
				blocks[hits].life = 0;
				hits++;
				points += 10;
			} else if (hit(bullets[i], goal) && --goal.life == 0) {
				bonus = 50;
			}
		}
		if (hits < total) {
			Tile roman = blocks[hits];
			if (roman.active == 0) {
				roman.active = 1;
				roman.dy = 1;
			}
			if (roman.y >= FIGHT_Y) {
				roman.dy = 0;
			}
			shoot(roman, hazards[hits]);
		}
		if (hits > 0) {
			goal.active = 1;
		}
		shoot(goal, goalShot);
		if (listener.player.life <= 0) {
			phase = 0;
			score = points + bonus;
			listener.finishLevel();
		} else if (timeLeft <= 0 || hits >= total || goal.life <= 0) {
			phase = 0;
			listener.showTotalScore();
		}
	}

	/**
	 * A standing Roman throws at the selected barbarian every 9000 / speed frames; each barbarian his
	 * missile reaches costs a life.
	 */
	private void shoot(Tile thrower, Bullet shot) {
		hold(shot, thrower);
		PlayerSlot target = enemies[Screen.selectedIndex];
		if (thrower.active == 1 && thrower.dy == 0 && shot.state == 0 && frame % (9000 / thrower.speed) == 0) {
			shot.launch(target.x, target.y - shot.y);
		}
		for (int i = 0; i < enemies.length; i++) {
			if (hit(shot, enemies[i])) {
				listener.player.life--;
			}
		}
	}

	private static void hold(Bullet shot, Tile thrower) {
		if (shot.state == 0) {
			shot.setPosition(thrower.x + 15, thrower.y);
		}
	}

	/**
	 * A flying missile that reaches a target in the fight stops there, back in its thrower's hand.
	 */
	private static boolean hit(Bullet shot, Tile target) {
		if (shot.state != 1 || target.active != 1 || target.life <= 0
				|| Math.abs(shot.x - target.x) >= REACH || Math.abs(shot.y - target.y) >= REACH) {
			return false;
		}
		shot.state = 0;
		return true;
	}
}
