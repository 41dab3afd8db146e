package unnamed;

/**
 * A barbarian: kind 1 to 3 is his look, and charge is the power a frame of held fire adds to his
 * throw.
 */
public final class PlayerSlot extends Tile {
	public int kind;
	int charge;

	public final void setup(int state, int step, int charge, int id) {
		setup(state, step, id);
		this.charge = charge;
	}
}
