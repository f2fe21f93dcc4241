package dac;

import com.taldatec.util.rsc;

import dac.datatypes.vatAgentType;
import dac.exceptions.AppletCompilerException;

import jas.ClassCP;
import jas.ClassEnv;
import jas.CodeAttr;
import jas.Insn;
import jas.MethodCP;
import jas.StringCP;
import jas.jasError;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
	<code>AppletCompiler</code> is used to generate the initialization
	class of an Taldatec applet, a subclass of TaldatecSubstrate
	with a constructor and an <code>init()</code> method.
	<p>
	DAC inserts the calls to Taldatec functions using jas. The
	functions which DAC inserts MUST be defined in both this class and
	TaldatecSubstrate.
	<p>
	See: {@link FunctionDefinition}.
*/
public class AppletCompiler {
	//
	//	Parameters and constants.
	//
	
	/** file extension for image file files */
	private static final String IMAGE_EXTENSION = ".gif";
	
	/** file extension for class files */
	private static final String CLASS_EXTENSION = ".class";

	/**
		The number of agents per row in the applet's gallery menu
	*/
	private static final int AGENTS_PER_ROW = 10;
	
	//
	//	Instance variables.
	//
	
	/** gallery containing agent definitions for this project */
	private Gallery projectGallery;

	/** definition for TaldatecSubstrate's initialization method */
	private FunctionDefinition initializeApplet;

	/** definition for TaldatecSubstrate's set depictionArraySize method */
	private FunctionDefinition setDepictArraySize;

	/** Taldatec' register depiction method */
	private FunctionDefinition registerDepiction;

	/** Taldatec' registration complete method */
	private FunctionDefinition registrationComplete;

	/** Taldatec' method for adding an agent to the gallery menu */
	private FunctionDefinition addGalleryAgent;
	
	/**
		Generate the initialization definition file which will be added to
		the applet.
		<p>
		@param outputFile class file for the applet initialization
		@param agentWidth width of the agents
		@param agentHeight height of the agents
		@throws AppletCompilerException generally an io exception
	*/
	public void createInitializationFile(File outputFile,
										 int agentWidth,
										 int agentHeight) throws AppletCompilerException {
		// Can not proceed without a valid file.
		if (outputFile == null) {
			throw new NullPointerException();
		}
		String className;
		CodeAttr init;
		CodeAttr constructor;
		
		// Obtain the name of the applet.
		if ( (className = outputFile.getName()) == null) {
			Object[] as = { outputFile.getAbsolutePath() };
			throw new AppletCompilerException(rsc.fstr("625", as));
		}
		
		if (!className.endsWith(AppletCompiler.CLASS_EXTENSION)) {
			Object[] as = { outputFile.getAbsolutePath() };
			throw new AppletCompilerException(rsc.fstr("626", as));
		}

		// The extension is removed to get the class name, for example "Demo.class" gives "Demo". A
		// file named just ".class" leaves an empty name, rejected below.
		className = className.substring(0, className.length() - AppletCompiler.CLASS_EXTENSION.length());
			
		// If zero it means that the string is empty.
		if (className.compareTo("") == 0) {
			Object[] as = { outputFile.getAbsolutePath() };
			throw new AppletCompilerException(rsc.fstr("627", as));
		}
		
		// Build the class environment (public access).
		ClassEnv ce = new ClassEnv();
		// Access flag 1 is ACC_PUBLIC in the class file format.
		ce.setClassAccess((short)1);
		ce.setSuperClass(new ClassCP("uTaldatec/TaldatecSubstrate"));
		ce.setClass(new ClassCP(className));

		if ((constructor = createConstructor()) == null) {
			throw new AppletCompilerException(rsc.str("628"));
		}
	
		// This is the public no-argument constructor. The descriptor "()V" must match the code
		// built by createConstructor.
		ce.addMethod((short)1, "<init>", "()V", constructor, null);

		// Create the method.
		if ((init = createInit(agentWidth, agentHeight)) == null) {
			throw new AppletCompilerException(rsc.str("629"));
		}
		
		// This is the public init() method, which does all of the project-dependent setup.
		ce.addMethod((short)1, "init", "()V", init, null);

		// Write out class file.
		try {
			// Generation errors (jasError) and I/O errors are reported with different messages,
			// both naming the output path.
			DataOutputStream out = new DataOutputStream(new FileOutputStream(outputFile));
			ce.write(out);
			out.flush();
			out.close();
		} catch (jasError je) {
			Object[] as = { outputFile.getAbsolutePath() };
			throw new AppletCompilerException(rsc.fstr("630", as));
		} catch (IOException e) {
			Object[] as = { outputFile.getAbsolutePath() };
			throw new AppletCompilerException(rsc.fstr("631", as));
		}
	}
	
	/**
		Create the code for an Taldatec applet constructor. It is only
		a simple call to the parent's constructor and a return statement.
		@returns the CodeAttr required to construct the applet
	*/
	private CodeAttr createConstructor() {
		CodeAttr applet = new CodeAttr();
		
		// Add the code: aload_0, invokespecial, return.
		try {
			// Opcode 42 is aload_0, 183 is invokespecial and 177 is return. So the constructor
			// pushes this, calls the superclass constructor and returns.
			applet.addInsn(new Insn(42));
			applet.addInsn(new Insn(183, new MethodCP("uTaldatec/TaldatecSubstrate", "<init>", "()V")));
			applet.addInsn(new Insn(177));
		
			// Only one operand slot and local 0 (this) are used, so these sizes are more than
			// enough.
			applet.setStackSize((short)10);
			applet.setVarSize((short)4);
		} catch (jasError je) {
			// The caller turns a null result into an AppletCompilerException.
			return null;
		}
		
		return applet;
	}
		
	/**
		Create the code required to initialize the Taldatec applet
		from which all agents in this project subclass. Place this
		code in a function and return it. The <code>init()</code>
		call makes the applet totally project dependent.
		<p>
		Parameters passed to <code>initializeApplet</code>:
		<ul>
		<li>Rows in the gallery menu.
		<li>Agents per row in the gallery menu.
		<li>Width of the agent.
		<li>Height of the agent.
		</ul>
		<p>
		@return the new method initializing the new applet
		@throws AppletCompilerException The conversion of the agent name may fail
	*/
	private CodeAttr createInit(int agentWidth, int agentHeight)
	throws AppletCompilerException {
		CodeAttr init = new CodeAttr();
		
	 	int agentNumber = projectGallery.getNumOfDepictions();
		int agents = projectGallery.getNumOfAgents();
		
		// Initialize applet.
		try {
			init.addInsn(new Insn(42));
			// Rows is the agent count divided by AGENTS_PER_ROW, rounded up, with a minimum of 1.
			// For example, 23 agents give 3 rows and 0 agents still give 1 row.
			init.addInsn(Bytecodes.pushInt( (int)Math.max(1, Math.ceil(agents / (double)AppletCompiler.AGENTS_PER_ROW)) ));
			init.addInsn(Bytecodes.pushInt(AppletCompiler.AGENTS_PER_ROW));
			init.addInsn(Bytecodes.pushInt(agentWidth));
			init.addInsn(Bytecodes.pushInt(agentHeight));
			
			// Each call pushes aload_0 (this) first, then its arguments in descriptor order. The
			// descriptor is parameters key plus return key, here "(IIII)V".
			init.addInsn(new Insn(initializeApplet.getOpcode(),
						new MethodCP(initializeApplet.getjavaClassName(),
									 initializeApplet.getjavaMethodName(),
							    	 initializeApplet.getjavaMethodParametersKey() + initializeApplet.getjavaMethodReturnKey())));
	
			init.addInsn(new Insn(42));
			// The depiction array is sized before any depiction is registered, so every index
			// registered in the loop below fits.
			init.addInsn(Bytecodes.pushInt(agentNumber));
			
			init.addInsn(new Insn(setDepictArraySize.getOpcode(),
							  new MethodCP(setDepictArraySize.getjavaClassName(),
							  			   setDepictArraySize.getjavaMethodName(),
							  			   setDepictArraySize.getjavaMethodParametersKey() + setDepictArraySize.getjavaMethodReturnKey())));
						  			   
			// Register the depiction information.
			for (int index = 0; index < agentNumber; index++) {
				String name = projectGallery.getDepiction(index);
				String image;
				
				// Get image file name.
				if ( (image = getFileName(name)) == null) {
					String[] as = { '\'' + name + '\'' };
					throw new AppletCompilerException(rsc.fstr("632", as));
				}
				
				init.addInsn(new Insn(42));
				// Opcode 18 is ldc. It pushes the image file name from the constant pool.
				init.addInsn(new Insn(18, new StringCP(image)));
				init.addInsn(Bytecodes.pushInt(projectGallery.getMinFamilyValue(name)));
				init.addInsn(Bytecodes.pushInt(projectGallery.getMaxFamilyValue(name)));
				// The descriptor declares this last argument as a byte (B). On the operand stack a
				// byte is passed as an int, so pushInt is used.
				init.addInsn(Bytecodes.pushInt(projectGallery.getConnectivity(name)));
				
				init.addInsn(new Insn(registerDepiction.getOpcode(),
									  new MethodCP(registerDepiction.getjavaClassName(),
														   registerDepiction.getjavaMethodName(),
														   registerDepiction.getjavaMethodParametersKey() + registerDepiction.getjavaMethodReturnKey())));
									  
			}

			// Tell Taldatec that all agents are registered.
			init.addInsn(new Insn(42));
			
			// This call must come after the last registerDepiction and before any addGalleryAgent.
			init.addInsn(new Insn(registrationComplete.getOpcode(),
							  new MethodCP(registrationComplete.getjavaClassName(),
								  				   registrationComplete.getjavaMethodName(),
								  				   registrationComplete.getjavaMethodParametersKey() + registrationComplete.getjavaMethodReturnKey())));
								  			   
			//
			//	Add agents to the menu.
			// 	There is no difference between a menu position
			//	and a pallete position. Both are literal indexes in a table
			// 	of agents.
			//	
			Enumeration agents_en = projectGallery.getAllAgents();
			int agentType = 0;
			int row = 0;
			int column = 0;
			while (agents_en.hasMoreElements()) {
				String name = (String)agents_en.nextElement();
				String agent;

				// Get checked name.
				if ((agent = vatAgentType.mapAgentName(name)) == null) {
					String[] as = {'\'' + name + '\''};
					throw new AppletCompilerException(rsc.fstr("633", as));
				}

				init.addInsn(new Insn(42));
				init.addInsn(new Insn(18, new StringCP(agent)));
				init.addInsn(Bytecodes.pushInt(row));
				init.addInsn(Bytecodes.pushInt(column));
				init.addInsn(Bytecodes.pushInt(projectGallery.getIndexOf(name)));
				
				init.addInsn(new Insn(addGalleryAgent.getOpcode(),
								  new MethodCP(addGalleryAgent.getjavaClassName(),
								  			   addGalleryAgent.getjavaMethodName(),
								  			   addGalleryAgent.getjavaMethodParametersKey() + addGalleryAgent.getjavaMethodReturnKey())));
				
				// The position is derived from the running count. For example, after the 12th
				// agent, column is 12 % 10 = 2 and row is 1.
				++agentType;
				column = agentType % AppletCompiler.AGENTS_PER_ROW;
				row = (int)Math.floor(agentType / (double)AppletCompiler.AGENTS_PER_ROW);
			}

			// Finish initialization method.
			init.addInsn(new Insn(177));
		} catch (jasError je) {
			// The caller turns a null result into an AppletCompilerException.
			return null;
		}
		// The most operand slots any call here needs at once is 5: this plus four arguments. 10
		// covers that.
		init.setStackSize((short)10);
		init.setVarSize((short)4);
		
		return init;
	}

	/**
		Map agent names to filenames. Extend the given name with
		the file extensions expected by Taldatec.
		@param agentName name used in the Applet to identify the agent
		@return filename for the given <code>agent</code> of <code>null</code> if there are any problems
	*/
	private String getFileName(String agentName) {
		String name;
		
		// Both the image file name and the menu entry use the same mapped agent name.
		if ((name = vatAgentType.mapAgentName(agentName)) == null) {
			return null;
		}
		return name + AppletCompiler.IMAGE_EXTENSION;
	}
	
	//
	//	Initialization
	//
	
	/**
		Creates the compiler using the specified gallery
		<p>
		Set up definitions for all of the Taldatec functions which
		this class inserts into the Applet. If anything is changed here,
		<code>TaldatecSubstrate.java</code> MUST also be changed.
		<p>
		@param gallery the gallery for our project
	*/
	public AppletCompiler(Gallery gallery) {
		// createInit reads the gallery, so it cannot be missing.
		if (gallery == null) {
			throw new NullPointerException();
		}
		
		projectGallery = gallery;
		
		// All functions are called with invokevirtual (182).
		initializeApplet = new FunctionDefinition("initializeApplet",
										   		  "(IIII)",
										   		  "V",
										   		  "uTaldatec/TaldatecSubstrate",
										   		  4,
										   		  182);
			
		setDepictArraySize = new FunctionDefinition("setDepictArraySize",
													"(I)",
													"V",
													"uTaldatec/TaldatecSubstrate",
													1,
													182);
		
		registerDepiction = new FunctionDefinition("registerDepiction",
											 	   "(Ljava/lang/String;IIB)",
											 	   "V",
											 	   "uTaldatec/TaldatecSubstrate",
											 	   4,
											 	   182);

		registrationComplete = new FunctionDefinition("registrationComplete",
											 		  "()",
											 		  "V",
											 		  "uTaldatec/TaldatecSubstrate",
											 		  0,
											 		  182);
		
		addGalleryAgent = new FunctionDefinition("addGalleryAgent",
											     "(Ljava/lang/String;III)",
									 			 "V",										 
										 		 "uTaldatec/TaldatecSubstrate",
										 		 4,
									     		 182);
									     		 
	}
}
