/*
 * Registry mapping each command name to its CommandDefinition. The constructor fills it with the
 * built-in conditions and actions first, then with those the plugin manager supplies. Names must
 * be unique: adding an existing name throws CommandDefinedException, so a plugin command that
 * reuses a built-in name is reported and skipped while the built-in entry stays. Callers look
 * commands up with getCommandDefinition, which throws rather than returning null for an unknown
 * name.
 */
package dac;

import com.taldatec.plugin.PluginManager;

import dac.datatypes.vatAgentType;
import dac.datatypes.vatAttributeType;
import dac.datatypes.vatComparatorType;
import dac.datatypes.vatDepictionType;
import dac.datatypes.vatDirectionType;
import dac.datatypes.vatFormulaType;
import dac.datatypes.vatFourDirectionType;
import dac.datatypes.vatIntegerType;
import dac.datatypes.vatKeyCodeType;
import dac.datatypes.vatMethodNameType;
import dac.datatypes.vatSoundType;
import dac.datatypes.vatStringType;
import dac.datatypes.vatThrowAwayStringType;
import dac.datatypes.vatType;
import dac.datatypes.vatURLType;
import dac.exceptions.CommandDefinedException;
import dac.exceptions.CommandNotFoundException;

import java.util.Hashtable;

/**
 * Keys are the Strings from getvatName and values are CommandDefinition objects; the plain
 * Hashtable compares keys case-sensitively, so "move" does not find "MOVE".
 */
public class CommandTable extends Hashtable
{
	/**
	 * Calling this again on a filled table adds nothing: every base name already exists and those
	 * exceptions are swallowed, while each repeated plugin name prints a stack trace.
	 */
	public void initTable()
	{
		createBaseCommands();
		loadPluginCommands();
	}
	public void	addCommandDefinition (CommandDefinition entry)
	throws CommandDefinedException
	{
		// A null entry is ignored without error.
		if (entry == null) return;
		
		// Checking before put is what enforces uniqueness, since Hashtable.put alone would
		// silently replace the earlier definition.
		if (super.containsKey(entry.getvatName()))
			throw new CommandDefinedException(
				"Can not redefine command: " +
				entry.getvatName());
				
		super.put (entry.getvatName(), entry);
	}

	/**
	 * Chooses the definition class from commandType: 0 builds an ActionDefinition and 1 a
	 * ConditionDefinition; any other value adds nothing and raises no error.
	 */
	public void	addCommandDefinition (	String vatName,
				String javaMethodName,
				vatType[] arguementTypes,
				int numArgs,
				int commandType)
	throws CommandDefinedException
	{
		switch (commandType)
		{
			case 0: // action
				addCommandDefinition(
				new ActionDefinition(vatName,
				javaMethodName, arguementTypes, numArgs));
				break;
			case 1: // condition
				addCommandDefinition(
				new ConditionDefinition(vatName, 
				javaMethodName, arguementTypes, numArgs));
				break;
				
		}
	}
	/**
	 * Throws CommandNotFoundException for a null name or one not in the table, so a successful
	 * call never returns null.
	 */
	public CommandDefinition getCommandDefinition(String vatName)
	throws CommandNotFoundException
	{
		if (vatName == null)
			throw new CommandNotFoundException
			("Need command name to find command.");
				
		if (!super.containsKey(vatName))
			throw new CommandNotFoundException
			("Can not find command: " + vatName);

		return (CommandDefinition)super.get(vatName);
	}
	/**
	 * Each built-in is registered with its command name, the Java method name it is bound to, and
	 * an ordered argument-type array whose length is passed as numArgs. Every registration
	 * allocates a new array, so no two definitions share one, and each swallows
	 * CommandDefinedException so one clash does not stop the rest.
	 */
	public void createBaseCommands()
	{
		vatType[] types;

		// Condition commands, SEE through WWW-READ, come first and are all built as
		// ConditionDefinition.
		types = new vatType[2];
		types[0] = new vatDirectionType();
		types[1] = new vatDepictionType();
		try
		{
		addCommandDefinition(new ConditionDefinition("SEE", "see",
		types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[2];
		types[0] = new vatDirectionType();
		types[1] = new vatAgentType();
		try
		{
		addCommandDefinition(new ConditionDefinition("SEE-A", "see_a",
		types, types.length));
		}
		catch (CommandDefinedException cde)
		{}
		
		types = new vatType[3];
		types[0] = new vatComparatorType();
		types[1] = new vatFormulaType("I");
		types[2] = new vatDepictionType();
		try
		{
		addCommandDefinition(new ConditionDefinition("NEXT-TO", 
		"next_to", types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[1];
		types[0] = new vatDirectionType();
		try
		{
		addCommandDefinition(new ConditionDefinition("EMPTY", "empty",
				types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[1];
		types[0] = new vatKeyCodeType();
		try
		{
		addCommandDefinition(new ConditionDefinition("KEY", "key",
				types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[1];
		types[0] = new vatFormulaType("I");
		try
		{
		addCommandDefinition(
			new ConditionDefinition("%-CHANCE", "percent_chance",
				types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		// The vatThrowAwayStringType slot still counts toward numArgs, so ONCE-EVERY is registered
		// with 2: one formula and the "Secs" slot.
		types = new vatType[2];
		types[0] = new vatFormulaType("F");
		types[1] = new vatThrowAwayStringType("Secs");
		try
		{
		addCommandDefinition
			(new ConditionDefinition("ONCE-EVERY", "once_every",
				types, types.length));
		}
		catch (CommandDefinedException cde)
		{}
		
		types = new vatType[1];
		types[0] = new vatStringType();
		try
		{
		addCommandDefinition(
			new ConditionDefinition("HEAR", "hear",
				types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[3];
		types[0] = new vatFormulaType("F");
		types[1] = new vatComparatorType();
		types[2] = new vatFormulaType("F");
		try
		{
		addCommandDefinition(
			new ConditionDefinition("TEST", "test",
				types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[2];
		types[0] = new vatDirectionType();
		types[1] = new vatAttributeType();
		try
		{
		addCommandDefinition(new ConditionDefinition
			("HAS-ATTRIBUTE", "hasAttribute", types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[1];
		types[0] = new vatDirectionType();
		try
		{
		addCommandDefinition(   new ConditionDefinition
			("DIRECTION", "direction", types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		// Command and Java method names need not match: ON-TOP-OF is bound to "above", and MESSAGE
		// is later bound to "make".
		types = new vatType[3];
		types[0] = new vatAgentType();
		types[1] = new vatThrowAwayStringType("with Output");
		types[2] = new vatFourDirectionType();
		try
		{
		addCommandDefinition(new ConditionDefinition
			("ON-TOP-OF", "above", types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		// WWW-READ has five slots, two of them throw-away labels, so numArgs is 5.
		types = new vatType[5];
		types[0] = new vatStringType();
		types[1] = new vatThrowAwayStringType("into:");
		types[2] = new vatAttributeType();
		types[3] = new vatThrowAwayStringType("URL:");
		types[4] = new vatURLType();
		try
		{
		addCommandDefinition(new ConditionDefinition("WWW-READ", "wwwRead",
			types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		// Action commands start here and are built as ActionDefinition.
		types = new vatType[1];
		types[0] = new vatDirectionType();
		try
		{
		addCommandDefinition(new ActionDefinition("MOVE", "move", types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[1];
		types[0] = new vatDepictionType();
		try
		{
		addCommandDefinition(new ActionDefinition("MOVE-RANDOM-ON", 
		"move_randomly_on", types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[2];
		types[0] = new vatDirectionType();
		types[1] = new vatDepictionType();
		try
		{
		addCommandDefinition(new ActionDefinition("CHANGE", "change",
			types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[2];
		types[0] = new vatDirectionType();
		types[1] = new vatDepictionType();
		try
		{
		// The Java name is "new_" because new is a reserved word in Java and cannot name a method.
		addCommandDefinition(new ActionDefinition("NEW", "new_",
			types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[1];
		types[0] = new vatDirectionType();
		try
		{
		addCommandDefinition(new ActionDefinition("ERASE", "erase",
			types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[1];
		types[0] = new vatIntegerType();
		try
		{
		addCommandDefinition(new ActionDefinition("SET-COLOR-TO", "set_color",
			types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[2];
		types[0] = new vatDirectionType();
		types[1] = new vatMethodNameType();
		try
		{
		addCommandDefinition(new ActionDefinition
		("MESSAGE", "make", types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		// REPEAT-MESSAGE repeats MESSAGE's direction and method-name slots, then adds a formula
		// and a "times" label, giving numArgs 4.
		types = new vatType[4];
		types[0] = new vatDirectionType();
		types[1] = new vatMethodNameType();
		types[2] = new vatFormulaType("F");
		types[3] = new vatThrowAwayStringType("times");
		try
		{
		addCommandDefinition
		(new ActionDefinition("REPEAT-MESSAGE", "repeatMake",
			types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		// BROADCAST takes an agent type in its first slot where MESSAGE takes a direction.
		types = new vatType[2];
		types[0] = new vatAgentType();
		types[1] = new vatMethodNameType();
		try
		{
		addCommandDefinition
		(new ActionDefinition("BROADCAST", "broadcast",
			types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[1];
		types[0] = new vatFormulaType("F");
		try
		{
		addCommandDefinition
		(new ActionDefinition("WAIT", "wait_", types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[1];
		types[0] = new vatSoundType();
		try
		{
		addCommandDefinition
		(new ActionDefinition("PLAY-SOUND","play_sound",types,types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[1];
		types[0] = new vatStringType();
		try
		{
		addCommandDefinition
		(new ActionDefinition("SAY", "say", types, types.length));
		}
		catch (CommandDefinedException cde)
		{}

		types = new vatType[3];
		types[0] = new vatAttributeType();
		types[1] = new vatThrowAwayStringType("to");
		types[2] = new vatFormulaType("F");

		try
		{
		addCommandDefinition(new ActionDefinition
		("SET", "set", types, types.length));
		}
		catch(CommandDefinedException cde) {}
		
		// numArgs is 10: one attribute, two integers, two formulas and five throw-away labels.
		types = new vatType[10];
		types[0] = new vatAttributeType();
		types[1] = new vatThrowAwayStringType("to Color");
		types[2] = new vatThrowAwayStringType("between");
		types[3] = new vatIntegerType();
		types[4] = new vatThrowAwayStringType("for");
		types[5] = new vatFormulaType("F");
		types[6] = new vatThrowAwayStringType("and");
		types[7] = new vatIntegerType();
		types[8] = new vatThrowAwayStringType("for");
		types[9] = new vatFormulaType("F");
		try
		{
		addCommandDefinition(new ActionDefinition
		("MAP", "map", types, types.length));
		}
		catch(CommandDefinedException cde) {}
		
		// numArgs is 11: one attribute, three formulas, two integers and five throw-away labels.
		types = new vatType[11];
		types[0] = new vatAttributeType();
		types[1] = new vatThrowAwayStringType("between");
		types[2] = new vatFormulaType("F");
		types[3] = new vatThrowAwayStringType("and");
		types[4] = new vatFormulaType("F");
		types[5] = new vatThrowAwayStringType("in Color:");
		types[6] = new vatIntegerType();
		types[7] = new vatThrowAwayStringType("on Color:");
		types[8] = new vatIntegerType();
		types[9] = new vatThrowAwayStringType("paper advance steps:");
		types[10] = new vatFormulaType("F");
		try
		{
		addCommandDefinition(new ActionDefinition("PLOT-ATTRIBUTE",
			"plot_attribute", types, types.length));
		}
		catch(CommandDefinedException cde) {}

		types = new vatType[1];
		types[0] = new vatURLType();
		
		try
		{
		addCommandDefinition
		(new ActionDefinition("OPEN-URL","openURL",types,types.length));
		}
		catch (CommandDefinedException cde)
		{}
		
		types = new vatType[1];
		types[0] = new vatDirectionType();
		try
		{
		addCommandDefinition
		(new ActionDefinition("SET-DIRECTION", "set_direction",
			types,types.length));
		}
		catch (CommandDefinedException cde)
		{}
		
		types = new vatType[1];
		types[0] = new vatStringType();
		try
		{
		addCommandDefinition
		(new ActionDefinition("LOAD-BACKGROUND","loadBackground", 
			types,types.length));
		}
		catch (CommandDefinedException cde)
		{}
		
		types = new vatType[1];
		types[0] = new vatStringType();
		try
		{
		addCommandDefinition
		(new ActionDefinition("SWITCH-TO-WORKSHEET","loadWorksheet",
			types,types.length));
		}
		catch (CommandDefinedException cde)
		{}
		
		// Zero-length arrays give the three simulation-control actions numArgs 0.
		types = new vatType[0];
		try
		{
		addCommandDefinition
		(new ActionDefinition("STOP-SIMULATION","stopSimulation",
			types,types.length));
		}
		catch (CommandDefinedException cde)
		{}
		
		types = new vatType[0];
		try
		{
		addCommandDefinition
		(new ActionDefinition("RESET-SIMULATION","resetSimulation",
			types,types.length));
		}
		catch (CommandDefinedException cde)
		{}
		
		types = new vatType[0];
		try
		{
		addCommandDefinition
		(new ActionDefinition("CLEAR-SIMULATION","clearSimulation",
			types,types.length));
		}
		catch (CommandDefinedException cde)
		{}
	}
	
	/**
	 * Unlike the built-ins, a clash here is not swallowed silently: the stack trace is printed and
	 * the loop moves on. Plugin actions are added before plugin conditions, so when an action and
	 * a condition share a name, the action is kept.
	 */
	private void loadPluginCommands()
	{
		final PluginManager pluginManager = PluginManager.getInstance();
		final ActionDefinition[] actions 
		= pluginManager.getCompilerActionDefinitions();
		
		for (int i=0; i<actions.length; ++i) {
			try {
				addCommandDefinition(actions[i]);
			} catch (CommandDefinedException cde) {
				cde.printStackTrace();
			}
		}
		
		final ConditionDefinition[] conditions 
		= pluginManager.getCompilerConditionDefinitions();
		for (int i=0; i<conditions.length; ++i) {
			try {
				addCommandDefinition(conditions[i]);
			} catch (CommandDefinedException cde) {
				cde.printStackTrace();
			}
		}		
	}
	
	/**
	 * Construction consults the PluginManager singleton, so it must be usable by the time a
	 * CommandTable is created.
	 */
	public CommandTable ()
	{
		initTable();
	}
}
