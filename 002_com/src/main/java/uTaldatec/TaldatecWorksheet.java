package uTaldatec;

/**
 * The simulation worksheet. Its time stamp changes whenever its contents
 * change, so that a host can tell whether it was modified since it was saved.
 */
public class TaldatecWorksheet extends Agentsheet {

	/**
	 * A host compares this with the value it kept when saving.
	 */
	private long simTimeStamp = 0;

	public TaldatecWorksheet(TaldatecSubstrate substrate, int rows, int columns, int cellWidth, int cellHeight) {
		super(substrate, rows, columns, cellWidth, cellHeight);
	}

	public long getSimTimeStamp() {
		return simTimeStamp;
	}

	void setSimTimeStamp(long stamp) {
		simTimeStamp = stamp;
	}

	void modified() {
		// step() calls this every cycle, so any run marks the worksheet modified.
		simTimeStamp++;
	}

	/** Removes every agent of that kind, as when its class is deleted from the gallery. */
	public void removeAllAgentsOfType(String agentType) {
		// A snapshot, so removing agents does not disturb the loop.
		Agent[] agents = getAllAgents();
		for (int i = 0; i < agents.length; i++) {
			if (ActiveAgent.isOfType(agents[i], agentType)) removeAgent(agents[i]);
		}
	}
}
