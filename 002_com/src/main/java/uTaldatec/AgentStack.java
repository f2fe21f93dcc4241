package uTaldatec;

import java.util.Stack;

/**
 * The agents of one cell, bottom first. A BackgroundAgent is always at the bottom.
 */
public class AgentStack extends Stack {

	public AgentStack(BackgroundAgent bottom) {
		// The stack is never empty, so peek always has an agent to return.
		push(bottom);
	}

	/** @return the top agent, never null */
	public Agent peek() {
		return (Agent) super.peek();
	}

	/** @return the agents of the cell, bottom first, as they are now */
	public Agent[] toAgentArray() {
		// A copy, so callers can loop over it while agents are added to or removed from the cell.
		Object[] all = toArray();
		Agent[] agents = new Agent[all.length];
		System.arraycopy(all, 0, agents, 0, all.length);
		return agents;
	}
}
