package dac;

import com.taldatec.command.InvalidVATException;
import com.taldatec.command.VATTokenizer;
import com.taldatec.util.rsc;
import com.taldatec.xml.BehaviorElement;
import com.taldatec.xml.CommandElement;
import com.taldatec.xml.MethodElement;
import com.taldatec.xml.RuleElement;

import dac.datatypes.vatAgentType;
import dac.datatypes.vatMethodNameType;
import dac.exceptions.ArgumentNotFoundException;
import dac.exceptions.CommandNotFoundException;
import dac.exceptions.InvalidArgumentException;
import dac.exceptions.RistrettoCompilerEx;

import jas.ClassCP;
import jas.ClassEnv;
import jas.CodeAttr;
import jas.Insn;
import jas.Label;
import jas.MethodCP;
import jas.StringCP;
import jas.jasError;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;


/**
 * Compiles each agent's behavior into a class that extends uTaldatec/ActiveAgent and writes it as
 * className.class in the output directory. One instance can compile several agents. init must run
 * before each compileBehavior, because the constructor never creates newAgent and only init clears
 * the method tables and the class environment.
 */
public class RistrettoDACCompiler 
{

    private Hashtable usedMethodsTable;
    private ClassEnv newAgent;
	private Label endOfRule;
    private Hashtable mouseClickMethodsTable;
	private CodeAttr codeAttributes;
	/**
	 * Counter behind the endOfRule label names. It is never reset, so every rule this instance
	 * compiles gets its own name: endOfRule0, endOfRule1, and so on.
	 */
	private int unique;
	private CommandTable commandTable;
    private Hashtable methodMapTable;
    private Hashtable unimplementedMethodTable;
    private Hashtable unimplementedCommandTable;

    private String currentMethodName = null;
    private String currentAgentName = null;

    private File outPutDir;
        
	// depending on the current state of the Ristrette system we don't 
	// support all methods.  We put these unsupported methods in 
	// a special table and just ignore them.

    private static final String labelLabel = "dac_";
    private static final String ourJasLabel = "endOfRule";
    /**
     * Minimum operand stack depth for every generated method. Local slots are always 4, which
     * covers this plus the three arguments of the second constructor (int, int, Agentsheet).
     */
    private static final int DEFAULT_STACK_SIZE = 10;
    private static final int DEFAULT_VAR_COUNT = 4;

	/**
	 * Keys are the trigger strings built in compileBehavior; for example, MOUSE shift-control
	 * becomes MOUSE-SHIFT-CONTROL. Hashtable lookups are exact and case-sensitive. Values here
	 * become the generated method names without a prefix.
	 */
	private void createMappings() 
	{
		// These are the prims in UML and the names of the methods in Ristrette that implement them.
		// If a prim does not have a corresponding method in Ristrette, it's name is index with the empty
        // string
	   	
	    methodMapTable.put("WHILE-RUNNING", "tasks");
	    methodMapTable.put("WHEN-CREATING-NEW-AGENT", "whenCreatingNewAgent");
	    methodMapTable.put("TOOL-OPERATE-ON", "operate_on");
	    methodMapTable.put("TOOL-DRAW", "draw");
	    methodMapTable.put("TOOL-ERASE", "erase");
	    methodMapTable.put("TOOL-WHACK", "whack");
	    methodMapTable.put("TOOL-POINT", "point");
	    methodMapTable.put("TOOL-GET-INFO", "get_info");
		methodMapTable.put("MOUSE-<NO-MODIFIER>", "mouse_no_modifier_click");
		methodMapTable.put("MOUSE-CONTROL", "mouse_control_click");
		methodMapTable.put("MOUSE-ALT", "mouse_alt_click");
		// ALT and OPTION map to the same method name, so an agent that defines both triggers fails
		// the duplicate check in compileBehavior with 606.
		methodMapTable.put("MOUSE-OPTION", "mouse_alt_click");
		methodMapTable.put("MOUSE-SHIFT-CONTROL", "mouse_shift_control_click");
		methodMapTable.put("MOUSE-SHIFT-ALT", "mouse_shift_alt_click");
		methodMapTable.put("MOUSE-SHIFT-OPTION", "mouse_shift_option_click");
		methodMapTable.put("MOUSE-DOUBLE", "mouse_double_click");
		methodMapTable.put("MOUSE-RIGHT", "mouse_right_click");

        // methods that are in UML but have not been implemented in Ristrette
		unimplementedMethodTable.put("BALLOON-HELP","");

        // commands that are in UML but have not been implemented in Ristrette
		unimplementedCommandTable.put("SOUND-LEVEL","");
		unimplementedCommandTable.put("SOUND","");
		unimplementedCommandTable.put("RECORD","");
		unimplementedCommandTable.put("PLAY-NOTE","");
		unimplementedCommandTable.put("STOP-NOTE","");
		unimplementedCommandTable.put("STOP-ALL-MUSIC","");
		unimplementedCommandTable.put("ALIGN","");
		unimplementedCommandTable.put("MOVE-OUT","");

		unimplementedCommandTable.put("BALLOON-MESSAGE","");

        unimplementedCommandTable.put("NOTE","");
	}

	
	// this method is added to each class and it's job is to route the on-methods of taldatec
	// to the compiled methods in this class.
	private CodeAttr makeOnMethod(Hashtable methodTable, String agentClassName) throws RistrettoCompilerEx
	{
		// Generates on(String). For each key, if the argument equals the key, the method named by
		// that key's value is invoked on this and on returns; otherwise control falls to the next
		// label. Keys are distinct, so Hashtable order does not change which method runs.
		CodeAttr onMethod = new CodeAttr();
		String methodKey;
		int labelCount = 0;

		Enumeration e = methodTable.keys();

		while(e.hasMoreElements())
		{	
			methodKey = (String)e.nextElement();
			// Label names only need to be unique within this one method, so numbering restarts at
			// ON_METHOD0 on every call.
			Label nextLabel = new Label(new StringBuffer("ON_METHOD").append(labelCount).toString());
			labelCount++;

			try 
			{
				onMethod.addInsn(new Insn(Opcode.opc_aload_1));
				onMethod.addInsn(new Insn(Opcode.opc_ldc, new StringCP(methodKey)));
				// compareTo returns 0 only for equal strings, so ifne skips this entry on any
				// mismatch.
				onMethod.addInsn(new Insn(Opcode.opc_invokevirtual, new MethodCP("java/lang/String", "compareTo", "(Ljava/lang/String;)I")));
				onMethod.addInsn(new Insn(Opcode.opc_ifne,nextLabel));
				onMethod.addInsn(new Insn(Opcode.opc_aload_0));	
				// Invokes the value, not the key: for user methods the value carries the dac_
				// prefix, so key x dispatches to dac_x().
				onMethod.addInsn(new Insn(Opcode.opc_invokevirtual, new MethodCP(agentClassName,(String)methodTable.get(methodKey),"()V")));
				onMethod.addInsn(new Insn(Opcode.opc_return));
				onMethod.addInsn(nextLabel);
			}
			catch (jasError err)
			{
				Object[] o = { "'" + currentAgentName + "'" };
				throw new RistrettoCompilerEx(rsc.fstr("600",o));
			}
		}

        try
        {	
			// Reached only when no key matched; the unmatched name goes to the superclass
			// implementation.
			onMethod.addInsn(new Insn(Opcode.opc_aload_0));	
			onMethod.addInsn(new Insn(Opcode.opc_aload_1));	
			onMethod.addInsn(new Insn(Opcode.opc_invokespecial, new MethodCP("uTaldatec/Agent","on","(Ljava/lang/String;)V")));
			onMethod.addInsn(new Insn(Opcode.opc_return));

			onMethod.setStackSize((short)DEFAULT_STACK_SIZE);	
			onMethod.setVarSize((short) DEFAULT_VAR_COUNT);
		}
		catch(jasError err)
		{
			Object[] o = { "'" + currentAgentName + "'" };
			throw new RistrettoCompilerEx(rsc.fstr("601",o));
		}
		return onMethod;
	}

    /**
     *  Builds onMouseClick(int): for each registered mouse-click method the click value is
     *  compared with that method's modifier; on a match the method is invoked and control
     *  jumps to the end.  Otherwise super.onMouseClick(clickType) is called.
     */
	private CodeAttr makeOnMouseClickMethod(String agentClassName) throws RistrettoCompilerEx
	{
        // Each entry maps a generated method name to its value from getMouseClickModifier. The int
        // argument in slot 1 is compared for equality, not tested bit by bit, so an argument of 3
        // reaches only the SHIFT-CONTROL method.
        CodeAttr onMethod = new CodeAttr();

        Enumeration keys = mouseClickMethodsTable.keys();
        int labelCount = 0;

        String methodName = null;
        Integer mouseClick = null;

        // jump here after invoking a mouseClick method
        Label nextLabel = new Label("END_OF_ON_MOUSE_CLICK");

        try
        {
            while (keys.hasMoreElements())
            {
                methodName = (String) keys.nextElement();
                mouseClick = (Integer) mouseClickMethodsTable.get(methodName);
                Label modifierLabel = new Label(new StringBuffer("MODIFIER").append(labelCount).toString());
                labelCount++;

                //  iload_1  This gets the switch value.
                onMethod.addInsn(new Insn(Opcode.opc_iload_1));

                //  The instructions below here must be written twice -- once for int 0
                //  for <-no modifiers->,  once for values >= 1 for all other clicks.

                int mod = mouseClick.intValue();
                // For 0 no operand is pushed; ifne tests the argument against zero directly.
                if (mod == 0)
                {
                    onMethod.addInsn(new Insn(Opcode.opc_ifne,modifierLabel));
                }
                else
                {
                    // The modifier is pushed so if_icmpne compares it with the argument; the stack
                    // depth is 2 here.
                    onMethod.addInsn(Bytecodes.pushInt(mod));

                    onMethod.addInsn(new Insn(Opcode.opc_if_icmpne,modifierLabel));
                }

                onMethod.addInsn(new Insn(Opcode.opc_aload_0));	
                // invokespecial targets this class's own method, which compileBehavior emits with
                // private access.
                onMethod.addInsn(new Insn(Opcode.opc_invokespecial, new MethodCP(agentClassName,methodName,"()V")));
                onMethod.addInsn(new Insn(Opcode.opc_goto, nextLabel));

                onMethod.addInsn(modifierLabel);
            }
        
            // Reached when no modifier matched, including a click value for which no method was
            // compiled.
            onMethod.addInsn(new Insn(Opcode.opc_aload_0));	
            onMethod.addInsn(new Insn(Opcode.opc_iload_1));
            onMethod.addInsn(new Insn(Opcode.opc_invokespecial, new MethodCP("uTaldatec/Agent","onMouseClick","(I)V")));
        }
		catch(jasError err)
		{
            String[] list = { "'" + currentAgentName + "'", "'" + methodName + "'" };
			throw new RistrettoCompilerEx(rsc.fstr("612",list));
		}
		
        try
        {
            // The super call falls through to this label, so matched and unmatched clicks share
            // one return.
            onMethod.addInsn(nextLabel);
			onMethod.addInsn(new Insn(Opcode.opc_return));

			onMethod.setStackSize((short)DEFAULT_STACK_SIZE);	
			onMethod.setVarSize((short)DEFAULT_VAR_COUNT);
		}
		catch(jasError err)
		{
			Object[] o = { "'" + currentAgentName + "'" };
            throw new RistrettoCompilerEx(rsc.fstr("601",o));
		}

        return onMethod;
	}

	// adds the two public constructors: ()V calls super(0, 0, null) and
	// (IILuTaldatec/Agentsheet;)V passes its arguments on to the super constructor
	private void makeInit(ClassEnv appClass) throws RistrettoCompilerEx
	{
        CodeAttr initMethod1 = new CodeAttr();
		CodeAttr initMethod2 = new CodeAttr();

		try 
		{
			initMethod1.addInsn(new Insn(Opcode.opc_aload_0));
			initMethod1.addInsn(new Insn(Opcode.opc_iconst_0));
			initMethod1.addInsn(new Insn(Opcode.opc_iconst_0));
			initMethod1.addInsn(new Insn(Opcode.opc_aconst_null));
			initMethod1.addInsn(new Insn(Opcode.opc_invokespecial, new MethodCP("uTaldatec/ActiveAgent","<init>","(IILuTaldatec/Agentsheet;)V")));
			initMethod1.addInsn(new Insn(Opcode.opc_return));

			initMethod1.setStackSize((short)DEFAULT_STACK_SIZE);	
			initMethod1.setVarSize((short)DEFAULT_VAR_COUNT);

			// public
			appClass.addMethod((short)1, "<init>", "()V", initMethod1, null);

			// Slots 1 to 3 hold the int, int and Agentsheet arguments, which is why
			// DEFAULT_VAR_COUNT must be at least 4.
			initMethod2.addInsn(new Insn(Opcode.opc_aload_0));
			initMethod2.addInsn(new Insn(Opcode.opc_iload_1));
			initMethod2.addInsn(new Insn(Opcode.opc_iload_2));
			initMethod2.addInsn(new Insn(Opcode.opc_aload_3));
			initMethod2.addInsn(new Insn(Opcode.opc_invokespecial, new MethodCP("uTaldatec/ActiveAgent","<init>","(IILuTaldatec/Agentsheet;)V")));
			initMethod2.addInsn(new Insn(Opcode.opc_return));

			initMethod2.setStackSize((short)DEFAULT_STACK_SIZE);	
			initMethod2.setVarSize((short) DEFAULT_VAR_COUNT);

			appClass.addMethod((short)1,"<init>","(IILuTaldatec/Agentsheet;)V", initMethod2, null);
		}
		catch (jasError ex)
		{
			Object[] o = { "'" + currentAgentName + "'" };
			throw new RistrettoCompilerEx(rsc.fstr("602",o));
		}
	}

    /**
     * Sets the directory the class files are written to and resets the
     * tables and the class environment for the next agent.
     */
	public void init(File outFile) 
	{
        // unique and endOfRule are not reset here, so label numbering continues across agents.
        this.outPutDir = outFile;

		usedMethodsTable = new Hashtable();
        mouseClickMethodsTable = new Hashtable();
        newAgent = new ClassEnv();
	}

	// compiles the behavior of one agent into its own class file
    public void compileBehavior(BehaviorElement behaviorIn) throws RistrettoCompilerEx
	{
        // An agent name with no class-name mapping fails with 603 before anything is generated.
        // Each method element becomes one ()V method. Then on(String) is added, plus
        // onMouseClick(int) when mouse triggers exist, and the class file is written.
        String methodTrigger= null;
        String methodTriggerKey = null;
		String methodDACName = null;

        String tupleName = behaviorIn.getName();

        String className = vatAgentType.mapAgentName(tupleName);

        if (className == null)
		{
			Object[] o = { "'" + tupleName + "'" };
			throw new RistrettoCompilerEx(rsc.fstr("603", o));
		}
        
		currentAgentName = tupleName;

		// public
		newAgent.setClassAccess((short)1);
		// Must match the class whose constructor makeInit calls.
		newAgent.setSuperClass(new ClassCP("uTaldatec/ActiveAgent"));
		newAgent.setClass(new ClassCP(className));

        makeInit(newAgent);

        MethodElement[] methodElement =  behaviorIn.getMethodElements();

		for(int mel = 0; mel < methodElement.length; mel++)
		{
			// compileMethod replaces this again. compileRule and compileVatCommand append to the
			// field, not to a local.
			codeAttributes = new CodeAttr();
			// rule methods are public synchronized unless they handle a mouse click
	        int mcAccess = 33;

			methodTriggerKey = methodElement[mel].getTrigger();

            VATTokenizer vt;
            try
            {
                vt = new VATTokenizer(methodTriggerKey);
            }
            catch (InvalidVATException iex)
            {
                Object[] o = { "'" + currentAgentName + "'" };
    			throw new RistrettoCompilerEx(rsc.fstr("604",o));
            }

            try
            {
                // A NoSuchElementException while reading these tokens is reported as 605.
                methodTrigger = vt.nextToken();

                // User methods (e.g., ON WASHME) are given as two separate tokens, so the
                // method name is the token after ON.  TOOL and MOUSE triggers are mapped
                // to a single key; any other trigger is used as it is.
                if (methodTrigger.equalsIgnoreCase("ON"))
                {
                    methodTrigger = vt.nextToken();
                }
                else if (methodTrigger.equalsIgnoreCase("TOOL"))
                {
                    // TOOL draw becomes TOOL-DRAW, which must match a methodMapTable key. An
                    // unmapped tool name is handled below like any other trigger.
                    methodTrigger = vt.nextToken().trim();
                    methodTrigger = new StringBuffer("TOOL-").append(methodTrigger.toUpperCase()).toString();
                }
                else if (methodTrigger.equalsIgnoreCase("MOUSE"))
                {
                    // log whether or not this button click should modify shift, control, or alt.
                    // and if this trigger is a double-click.
                    String mouseType = vt.nextToken().trim();
                    mouseType = mouseType.toUpperCase();
                    methodTrigger = new StringBuffer("MOUSE-").append(mouseType).toString();

                    // replace the mouse-click trigger with the appropriate method name
                    String mappedMouseClick = (String) methodMapTable.get(methodTrigger);
                    // Both lookups must succeed; for example, MOUSE shift-alt gives the key
                    // MOUSE-SHIFT-ALT and modifier 5.
                    Integer click = getMouseClickModifier(mouseType);
        
                    if(mappedMouseClick == null || click == null)
                    {
                        String[] info = { "'" + currentAgentName + "'", mouseType };
                        throw new RistrettoCompilerEx(rsc.fstr("922",info));
                    }
                    else
                    {
                        // These methods are private; onMouseClick switches to the
                        // appropriate one depending on the mouse click.
					    mcAccess = 2;
                        mouseClickMethodsTable.put(mappedMouseClick, click);
                    }
                }
            }
            catch (NoSuchElementException nose)
            {
                Object[] o = { "'" + currentAgentName + "'" };
    			throw new RistrettoCompilerEx(rsc.fstr("605",o));
            }

            // make the current method name visible to the entire class so it can be referenced
            // by error messages which occur deep in the compiler.
            currentMethodName = methodTrigger;

            // map method name -> name in Ristrette, if necessary
	        if ( methodMapTable.get(methodTrigger) != null ) 
	        {
				// Built-in methods keep their mapped name unchanged, so TOOL-DRAW compiles to
				// draw(). A second trigger that maps to the same name fails with 606.
				methodDACName = (String) methodMapTable.get(methodTrigger);

                if (usedMethodsTable.containsKey(methodDACName))
                {
                    Object[] o = { "'" + currentAgentName + "'", "'"+ currentMethodName +"'" };
        			throw new RistrettoCompilerEx(rsc.fstr("606",o));
                }
                else
					usedMethodsTable.put(methodDACName, methodDACName);
			} 
			else if ( unimplementedMethodTable.get(methodTrigger) != null )
			{
				//just skip over it
				continue;
			}
			// user methods are mapped to java names through vatMethodNameType
			else
			{
                // User methods get the dac_ prefix on the generated method while the table key
                // stays unprefixed: a mapped name x produces dac_x, reached by on("x"). A null
                // mapping fails with 607, a repeat with 608.
                methodDACName = vatMethodNameType.mapUserMethodName(methodTrigger);

                if (methodDACName == null)
                {
                    Object[] o = { "'" + currentAgentName + "'", "'"+ currentMethodName +"'" };
					throw new RistrettoCompilerEx(rsc.fstr("607", o));
                }

                if(usedMethodsTable.containsKey(methodDACName))
				{
                    Object[] o = { "'" + currentAgentName + "'", "'"+ currentMethodName +"'" };
					throw new RistrettoCompilerEx(rsc.fstr("608", o));
                }
                else
                {

                    usedMethodsTable.put(methodDACName, new StringBuffer(labelLabel).append(methodDACName).toString());
                }
			}
		
			// so now we have to compile all the rules and stick them into chunks of Java byte codes
            int stackSize = compileMethod(methodElement[mel]);
			
            // The larger of the rules' need and the default is used: a rule needing 12 gives 12,
            // one needing 3 gives 10.
            if (stackSize < DEFAULT_STACK_SIZE)
            {
			    codeAttributes.setStackSize((short)DEFAULT_STACK_SIZE);
			    codeAttributes.setVarSize((short)DEFAULT_VAR_COUNT);
            }
            else
            {
			    codeAttributes.setStackSize((short)stackSize);
			    codeAttributes.setVarSize((short)DEFAULT_VAR_COUNT);
            }
    
			String methodName = (String)usedMethodsTable.get(methodDACName);

			// Access flags are JVM bit sums: 33 is ACC_PUBLIC 0x01 plus ACC_SYNCHRONIZED 0x20, and
			// mouse-click methods use 2, ACC_PRIVATE.
			newAgent.addMethod((short) mcAccess, methodName,"()V", codeAttributes,null);
		}

        // The on method dispatches a method name to the compiled method that
        // executes the user's code.
        codeAttributes = makeOnMethod(usedMethodsTable, className);

        // public synchronized
        newAgent.addMethod((short) 33, "on" , "(Ljava/lang/String;)V", codeAttributes,null);

        // Added only when at least one mouse trigger was compiled; otherwise the class keeps the
        // inherited onMouseClick.
        if (mouseClickMethodsTable.size() > 0)
        {
            CodeAttr mouseClickMethod = makeOnMouseClickMethod(className);
        
            // protected
            newAgent.addMethod((short) 4, "onMouseClick" , "(I)V", mouseClickMethod,null);
        }
    
		try
        {
            // FileOutputStream overwrites any existing class file of the same name.
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(new File(outPutDir, new StringBuffer().append(className).append(".class").toString())));

            newAgent.write(dos);
        
            dos.flush();
        
            dos.close();
        }
        catch (jasError err)
        {
            Object[] o = { "'" + currentAgentName + "'" };
		    throw new RistrettoCompilerEx(rsc.fstr("609",o));
        }
        catch (IOException ioe)
        {
            Object[] o = { "'" + currentAgentName + "'", outPutDir.getAbsolutePath(), className };
		    throw new RistrettoCompilerEx(rsc.fstr("610",o));
        }
        catch (NullPointerException npe)
        {
            Object[] o = { "'" + currentAgentName + "'" };
    		throw new RistrettoCompilerEx(rsc.fstr("611",o));
        }
	}

	// compiles all the rules of a method and returns the largest
	// stack size any of them needs
	private int compileMethod(MethodElement methodIn) throws RistrettoCompilerEx
	{		
		// Rules are emitted in order. A rule whose conditions all hold returns after its actions,
		// so only the first matching rule runs on each call.
		int maxStack = 0;
        int possibleStack = 0;

		codeAttributes = new CodeAttr();
		RuleElement[] rule = null;
		rule = methodIn.getRuleElements();
		
		for(int index = 0; index < rule.length; index++)
		{
            possibleStack = compileRule(rule[index]); 
            if (possibleStack > maxStack)
            {
                maxStack = possibleStack;
            }
		}

		try
		{
			// Reached when no rule matched; it also gives the last rule's end label an instruction
			// to mark.
			codeAttributes.addInsn(new Insn(Opcode.opc_return));
		}
		catch (jasError err)
		{
	        String[] list = { "'" + currentAgentName + "'", "'" + currentMethodName + "'" };
			throw new RistrettoCompilerEx(rsc.fstr("612",list));
		}
        return maxStack;
	}

	// compiles the conditions and actions of one rule
	private int compileRule(RuleElement ruleIn) throws RistrettoCompilerEx
	{
        // Layout: each condition followed by ifeq endOfRule, then the actions, then return, then
        // the label. A zero from any condition skips to the next rule. The stack need is the
        // maximum, not the sum, because each condition's int is popped by its ifeq before the next
        // command runs.
        int stackSize = 0;
        int possibleStackSize = 0;

        CommandElement[] commandElement; 
		
		commandElement = ruleIn.getConditionElements();

		int index = 0;
		for (index=0; index < commandElement.length; index++)
		{
		    // 1: condition command
		    possibleStackSize = compileVatCommand(commandElement[index], 1);

            if (possibleStackSize > stackSize)
            {
                stackSize = possibleStackSize;
            }

			try 
			{	
				codeAttributes.addInsn(new Insn(Opcode.opc_ifeq, endOfRule));
			}
			catch (jasError err)
			{
                String[] list = { "'" + currentAgentName + "'", "'" + currentMethodName + "'" };
				throw new RistrettoCompilerEx(rsc.fstr("613",list));
			}
		}

		commandElement = ruleIn.getActionElements();
		for(index = 0; index < commandElement.length; index++)
		{
            
		    // 0: action command
		    possibleStackSize = compileVatCommand(commandElement[index], 0);

			if (possibleStackSize > stackSize)
            {
                stackSize = possibleStackSize;
            }
		}

		//we now got them all
		try 
		{
			// this marks the end of the rule.  any conditionals before this would jump to this command
			// and try the next rule.
			codeAttributes.addInsn(new Insn(Opcode.opc_return));
			codeAttributes.addInsn(endOfRule);
			// Each rule needs its own end label; unique keeps the names distinct, for example
			// endOfRule3 then endOfRule4.
			unique++;
			endOfRule = new Label(new StringBuffer(ourJasLabel).append(unique).toString());	
		}
		catch (jasError err)		
		{
            String[] list = { "'" + currentAgentName + "'", "'" + currentMethodName + "'" };
			throw new RistrettoCompilerEx(rsc.fstr("614",list));
		}

        return stackSize; 
	}

	// this method will compile a single VAT command that is passed to it
	// and return the stack size its arguments need
	private int compileVatCommand(CommandElement elementIn, int commandType) throws RistrettoCompilerEx
	{
        // commandType is 1 for a condition and 0 for an action, and it must equal the definition's
        // type. An action used as a condition fails with 618; a condition used as an action fails
        // with 619. The returned size counts only what this command pushes for its arguments.
        int stackSize = 0; 

		// a condition leaves an int on the stack; the caller adds an ifeq that
		// jumps to the end of the current rule, which might not be the end
		// of the method.
		
		VATTokenizer vat;

		try
		{
			vat = new VATTokenizer(elementIn.getCommand());
		}
        catch(InvalidVATException e)
		{
			Object[] o = { "'" + currentAgentName + "'" };
			throw new RistrettoCompilerEx(rsc.fstr("615",o));
		}

		// containsKey matches the command token exactly, including case.
		String commandName = vat.nextToken();

        // Unimplemented commands generate no call.
		if (unimplementedCommandTable.containsKey(commandName))
        {
            // if this command appears in a ? vat, push 1 so that the condition is always true.
            if(commandType==1)
            {
                try
                {
                    // Makes the caller's ifeq fall through so the rule goes on; an action from
                    // this table emits nothing.
                    codeAttributes.addInsn(new Insn(Opcode.opc_iconst_1));
                    stackSize = 1;
                }
                catch(jasError je)
                {
                    String[] list = { "'" + currentAgentName + "'", "'" + currentMethodName + "'" };
                    throw new RistrettoCompilerEx(rsc.fstr("616",list));
                }
            }

		    return stackSize;
        }

        CommandDefinition def;

        try
        {
            def = commandTable.getCommandDefinition(commandName);
        }
        catch (CommandNotFoundException knfe)
        {
            Object[] o = { "'" + currentMethodName + "'", "'" + currentAgentName + "'", "'" + commandName + "'" };
            throw new RistrettoCompilerEx(rsc.fstr("617", o));
        }

        if (def.getCommandType() != commandType)
        {
            if (commandType == 1)
            {
    			Object[] o = { "'" + currentMethodName + "'", "'" + currentAgentName + "'", "'" + commandName + "'" };
                throw new RistrettoCompilerEx(rsc.fstr("618",o));
            }
            else
            {
    			Object[] o = { "'" + currentMethodName + "'", "'" + currentAgentName + "'", "'" + commandName + "'" };
                throw new RistrettoCompilerEx(rsc.fstr("619",o));
            }
        }

        int invocationCommand = def.getJavaMethodInvocationOpcode();
        if (invocationCommand !=  Opcode.opc_invokestatic)
        {
            // i.e. this execution is going to require a reference to the object itself
            // to do instance methods.
            try
            {
                // The receiver must be on the stack beneath the arguments for an instance call, so
                // it is pushed first.
                codeAttributes.addInsn(new Insn(Opcode.opc_aload_0));
            }
            catch(jasError je)
            {
                String[] list = { "'" + currentAgentName + "'", "'" + currentMethodName + "'" };
                throw new RistrettoCompilerEx(rsc.fstr("620",list));
            }
        }

        int args = def.getNumArguments();

		for (int i=0; i < args; i++)
		{
            // Note: These are the bytecodes for the arguments to commands, not the bytecodes
            // for the commands themselves.
            try
            {
			    // Each argument token is converted by its declared type and appends its own push
			    // instructions; the returned counts add up to the stack need.
			    stackSize += def.getArgumentType(i).mapToJava(vat.nextToken(), codeAttributes);

            }
            catch (jasError e)
            {
                    Object[] o = { "'" + currentAgentName + "'" };
                    throw new RistrettoCompilerEx(rsc.fstr("621", o));
            }
            catch(InvalidArgumentException e)
            {
                Object[] o = { "'" + currentMethodName + "'", "'" + currentAgentName + "'", new Integer(i+1), "'" + elementIn.getCommand() + "'", (e.getMessage() == null? "" : e.getMessage()) };
                throw new RistrettoCompilerEx(rsc.fstr("622", o));
            }
            catch (ArgumentNotFoundException anfe)
            {
                Object[] o = { "'" + currentAgentName + "'" };
                throw new RistrettoCompilerEx(rsc.fstr("623", o));
            }
            catch (NullPointerException npe)
            {
                Object[] o = { "'" + currentMethodName + "'", "'" + currentAgentName + "'", "'" + elementIn.getCommand() + "'" };
                throw new RistrettoCompilerEx(rsc.fstr("624", o));
            }
            
		}
        try
        {
            // The parameters key followed by the return key must form a JVM method descriptor. For
            // a condition, the result must be an int that the caller's ifeq can test.
            codeAttributes.addInsn(new Insn(invocationCommand, new MethodCP(def.getjavaClassName(), def.getjavaMethodName(), def.getjavaMethodParametersKey() + def.getjavaMethodReturnKey())));
        }
        catch(jasError je)
        {
            String[] list = { currentAgentName };
            throw new RistrettoCompilerEx(rsc.fstr("623",list));
        }
        return stackSize;
	}

    /**
     * Expects the upper-cased word after MOUSE; an unknown word returns null, which
     * compileBehavior reports as 922. Each SHIFT- variant is its plain value plus 1: CONTROL 2
     * gives 3, ALT 4 gives 5. onMouseClick(int) compares its argument against exactly these
     * numbers.
     */
    private Integer getMouseClickModifier(String mouseClickType)
    {
        if ("<NO-MODIFIER>".equals(mouseClickType))
        {
            return new Integer(0);
        }
        else if ("CONTROL".equals(mouseClickType))
        {
            return new Integer(2);
        }
        else if ("ALT".equals(mouseClickType) || "OPTION".equals(mouseClickType))
        {
            return new Integer(4);
        }
        else if ("SHIFT-CONTROL".equals(mouseClickType))
        {
            return new Integer(3);
        }
        else if ("SHIFT-ALT".equals(mouseClickType) || "SHIFT-OPTION".equals(mouseClickType))
        {
            return new Integer(5);
        }
        else if ("DOUBLE".equals(mouseClickType))
        {
            return new Integer(8);
        }
        else if ("RIGHT".equals(mouseClickType))
        {
            return new Integer(16);
        }

        return null;
    }

	public RistrettoDACCompiler(CommandTable table)
	{
		commandTable = table;
		unique = 0;
		// End label of the first rule; compileRule replaces it after placing each one.
		endOfRule = new Label(new StringBuffer(ourJasLabel).append(unique).toString());	
        usedMethodsTable = new Hashtable();
        mouseClickMethodsTable = new Hashtable();
        methodMapTable = new Hashtable();
        unimplementedMethodTable = new Hashtable();
        // These tables must exist before createMappings fills them.
        unimplementedCommandTable = new Hashtable();

		// create the mappings for stuff that has not been totally implemented
		// or where the format of the total implemented one will have to be changed 
		createMappings();
	}
}
