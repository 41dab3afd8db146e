/*
 * Builds a level's sprites on the owning canvas: board settings, a row of tiles with their
 * bullets, enemies with their bullets, and, once the round count reaches its total, a player and
 * goal pair. Every sprite placed here is passed to Round.register, and then the round and the
 * screen receive the same arrays through setup. The constructor runs initLevel once and then
 * clears the round's time, points and bonus. initLevel can be called again to rebuild the level
 * from owner.round.count.
 */
package game;

import unnamed.BoardSprite;
import unnamed.Bullet;
import unnamed.GameMenu;
import unnamed.Round;
import unnamed.Screen;
import unnamed.Tile;

public final class LevelBuilder {
	final GameCanvas owner;

	LevelBuilder(GameCanvas canvas) {
		this.owner = canvas;
		owner.board = new BoardSprite();
		owner.board.setSize(0, 1);
		owner.board.setCellSize(2);
		owner.board.setLevel(0);
		owner.board.setSpeed(100);
		owner.board.offsetX = -18;
		owner.board.offsetY = 10;
		owner.board.setPosition(190 , -25);

		owner.initArrays();

		owner.blocks = null;
		owner.hazards = null;
		System.gc();

		initLevel();


		// These counters are cleared after initLevel, so whatever initLevel left in them is
		// overwritten.
		owner.round.timeLeft = 0;
		owner.round.points = 0;
		Round.bonus = 0;


	}

	public final void initLevel() {
		owner.blocks = null;
		owner.hazards = null;
		System.gc();
		// Both arrays are sized by round.count, so a count of zero creates no tiles or hazards.
		owner.blocks = new Tile[owner.round.count];
		owner.hazards = new Bullet[owner.round.count];
		for (int i = 0; i < owner.blocks.length; ++i) {
			owner.blocks[i] = new Tile();
			owner.hazards[i] = new Bullet();

			owner.blocks[i].setup(0, 3, i);
			owner.blocks[i].active = 0;
			owner.hazards[i].setup(0, -1);



			if (i<30) {

				// Tiles below index 30 step diagonally in pairs: i=0 sits at (95,70), i=1 and 2 at
				// (93,72), and i=3 and 4 at (91,74). Each hazard sits 15 pixels right of its tile.
				owner.blocks[i].setPosition(95-2*((i+1)/2), 150 + 2 *((i+1) / 2)-80);
			    owner.hazards[i].setPosition(owner.blocks[i].getX()+15,
									owner.blocks[i].getY());
			}
			else {
					owner.blocks[i].setPosition(85, 80);
			owner.hazards[i].setPosition(owner.blocks[i].getX()+15,
							owner.blocks[i].getY());

			}
			Round.register(owner.blocks[i]);
			Round.register(owner.hazards[i]);

		}

		// Enemies and bullets are not created here, so both arrays must already hold objects, and
		// bullets must be at least as long as enemies.
		for (int i = 0; i < owner.enemies.length; ++i) {
			owner.enemies[i].setup(0, 3, 1, i);
			owner.bullets[i].setup(0, 1);

			if (i == 0) {
				owner.enemies[i].active = 1;
				Screen.selectedIndex = 0;
			}
			else
				owner.enemies[i].active = 0;
				// The else covers only the assignment above, so this switch runs for every enemy;
				// enemies past index 2 get no position here.
				switch(i) {
				   case 0:
					   owner.enemies[i].setPosition(180, 170);
				break;
				   case 1:
					   owner.enemies[i].setPosition(200, 175);
				break;
				   case 2:
					   owner.enemies[i].setPosition(210, 150);
				break;
				}
			owner.bullets[i].setPosition(owner.enemies[i].getX() + 15,
									 owner.enemies[i].getY());
			Round.register(owner.enemies[i]);
			Round.register(owner.bullets[i]);
			// Masking the sign bit keeps the remainder non-negative, so kind is 1, 2 or 3.
			owner.enemies[i].kind = ((GameMenu.random.nextInt() & 0x7fffffff) % 3) + 1;
		}
		owner.round.setup(owner.enemies, owner.bullets, owner.blocks,owner.hazards);
		owner.round.config = owner.config;

		owner.screen.setup(owner.enemies, owner.bullets, owner.blocks,owner.hazards);

		// A count above total builds the player and goal without resetting the screen; only an
		// exact match calls screen.reset.
		if (owner.round.count>=owner.round.total) {

			if (owner.round.count==owner.round.total) {
				owner.screen.reset();
			}
			owner.player = null;
				owner.round.goal = null;
			owner.round.goalShot = null;
			owner.round.board = owner.board;
			 owner.screen.board = owner.board;
			owner.player = new Bullet();
			owner.player.setup( -1, -2);
			owner.player.setLife(6);
			owner.player.setup(0);
			owner.player.setSpeed(150);
			owner.player.setPosition(200, 90);
			owner.round.goal = new Tile();
			owner.round.goalShot = new Bullet();
			owner.round.goal.setup(0, 3, -1);
			owner.round.goal.active = 0;
			owner.round.goalShot.setup(0, -1);

			owner.round.goal.setSpeed(150);
			owner.round.goal.setLife(4);
			owner.round.goal.setPosition(owner.player.getX() +
						 32, owner.player.getY() - 25);
			owner.round.goalShot.setPosition(owner.round.goal.getX() + 15,
								owner.round.goal.getY());
			Round.register(owner.round.goal);
			Round.register(owner.round.goalShot);

			owner.round.start();
				}
	}





/**
 * Fills each row with [index, y], then bubble-sorts the filled rows ascending by y. Rows with
 * equal y keep their order. The order array needs at least tiles.length rows of two ints.
 */
static void sortIndexByValue(Tile [] tiles, int [][] order){
    int i,j,k,l;
    for(i=0;i<tiles.length;i++){
        order[i][ 0 ] = i ;
        order[i][ 1 ] =tiles[i].getY();
    }
    for(i=1;i<tiles.length;i++)
        for(j=0;j<tiles.length-1;j++)
            if(order[j][1]>order[j+1][1]){
                k = order[j+1][0];
                order[j+1][0] = order[j][0] ;
                order[j][0] = k ;
                l=order[j+1][1];
                order[j+1][1] = order[j][1];
                order[j][1] = l ;
            }
}








}
