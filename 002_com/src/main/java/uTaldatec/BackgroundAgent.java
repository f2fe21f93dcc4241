package uTaldatec;

/**
 * The agent at the bottom of every cell: it stands for the empty spot.
 */
public class BackgroundAgent extends Agent {

	public BackgroundAgent(int column, int row, Agentsheet sheet) {
		super(column, row, sheet);
		// -1 is no depiction id, so a background agent paints nothing and is of no family.
		depiction = -1;
	}
}
