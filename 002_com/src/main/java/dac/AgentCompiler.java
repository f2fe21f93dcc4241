package dac;

import com.taldatec.component.ProjectFileReader;
import com.taldatec.util.rsc;
import com.taldatec.xml.ProjectElement;

import dac.datatypes.vatDepictionType;
import dac.exceptions.AgentCompilerException;
import dac.exceptions.AppletCompilerException;
import com.taldatec.component.GalleryException;
import dac.exceptions.RistrettoCompilerEx;
import dac.exceptions.vatReaderException;

import java.awt.Dimension;
import java.io.File;

import uTaldatec.NameMapper;

/**
	<code>AgentCompiler</code> defines various methods for the Taldatec compiler.
	It is the central "glue" between all the elements of the compilation process.
	@see AppletCompiler
*/
public class AgentCompiler {
	//
	//	Parameters and constants
	//
	
	/**
		<code>file extension</code> attached to files which
		contain Taldatec VAT code.
	*/
	private final static String VATEXT = "vat";
	//
	// 	Instance variables
	//
	
	/**
		The gallery of the project's agents, built from the project's
		gallery element.
	*/
	private Gallery gallery;
	
	/** Compiler's command table. */
	private CommandTable ctable = new CommandTable();
	
	/** Compiler within this agent compiler. */
	private RistrettoDACCompiler rdc = new RistrettoDACCompiler(ctable);
	
	//
	//  Private Methods
	//
	
	/**
		Call the compiler on the specified <code>.vat</code> file.
		<p>
		Reads the behavior of the vat file and passes it to the Ristretto compiler.
		<p>
		@param vatFile the file containing vat code for a single agent
		@param outputFile directory file used for writing class files
		@throws AgentCompilerException if reading or compiling the behavior fails
	*/
	private void compile(File vatFile, File outputFile)
	throws AgentCompilerException {
		try {
			// If the behavior file cannot be read, the loop of behavior files is stopped before
			// the compiler is touched.
			vatFileReader vbc = new vatFileReader(vatFile);
			
			// The same compiler and command table are reused for every behavior file. They are
			// re-initialised with the output directory before each one.
			rdc.init(outputFile);
			rdc.compileBehavior(vbc.getBehaviorElement());
			
		} catch (vatReaderException e) {
			// Reader errors keep their own message. Compiler and other errors below are prefixed
			// with the quoted agent name.
			throw new AgentCompilerException(e.getMessage());
		} catch (RistrettoCompilerEx rce) {
			String name = '\'' + parseAgentName(vatFile) + '\'';
			String[] as = { name };
			String msg = rsc.fstr("601", as) + "\n" + rce.getMessage();
			throw new AgentCompilerException(msg);
		} catch (Exception e) {
			String name = '\'' + parseAgentName(vatFile) + '\'';
			String[] as = { name };
			String msg = rsc.fstr("601", as) + "\n" + e.getMessage();
			throw new AgentCompilerException(msg);
		}
	}
	
	//
	//  Public Methods
	//
	
	/**
		Compiles all agents in the directory of the specified
		project file. The class files generated from the
		compilation are written in the directory of the output
		file, and the applet initialization class is written
		to the output file.
		<p>
		@param projectSourceFile File descriptor for Taldatec project file.
		@param outputFile the applet initialization class file
		@throws AgentCompilerException Various compilation errors can occur
	*/
	public void compileProject(File projectSourceFile, File outputFile)
	throws AgentCompilerException {
		// Both files are needed: the project file gives the source directory and the output file
		// gives the class file directory.
		if (projectSourceFile == null || outputFile == null) {
			throw new AgentCompilerException("AgentCompiler.compileProject(...) received a null parameter.");
		}
		ProjectFileReader reader = new ProjectFileReader(projectSourceFile);
		ProjectElement projectElement = reader.getProjectElement();
		File srcDir = projectSourceFile.getParentFile();
		File dstDir = outputFile.getParentFile();
		// The agent size is read before any compilation and is only used for the applet
		// initialization class.
		Dimension agentSize = projectElement.getAgentSize();
		int agentWidth = agentSize.width;
		int agentHeight = agentSize.height;
		// File.list returns null if the source directory is not a directory or cannot be read. The
		// check below treats that like an empty directory.
		String[] vatFileNames = srcDir.list(new DACFileFilter(AgentCompiler.VATEXT));
		
		if (vatFileNames == null || vatFileNames.length == 0) {
			throw new AgentCompilerException("The directory:\n"
					+ srcDir.getAbsolutePath()
					+ "\ndoes not contain any " + "behavior files.");
		}

		// Get the gallery of images.
		try {
			// The depiction table is installed before the loop, so every behavior file compiles
			// against this project's gallery.
			gallery = new Gallery(projectElement.getGalleryElement());
			vatDepictionType.setDepictionTable(gallery);
			
			
			// Compile all behavior files in the project's directory.
			for (int index = 0; index < vatFileNames.length; index++) {
				File vatFile = new File(srcDir, vatFileNames[index]);
				// The first failing file throws and stops the loop. Later files are not compiled
				// and no initialization class is written.
				compile(vatFile, dstDir);
			}
		} catch (GalleryException ge) {
			throw new AgentCompilerException(ge.getMessage());
		}
		
		// Create the applet initialization class file.
		try {
			// This only runs after every behavior file has compiled. The class files go into the
			// output file's parent directory, next to the initialization class.
			new AppletCompiler(gallery).createInitializationFile(outputFile, agentWidth, agentHeight);
		} catch (AppletCompilerException ace) {
			throw new AgentCompilerException(ace.getMessage());
		}
	}

	/**
		Compiles the agent created from
		the specified behavior file and places the resulting
		class file into the project's applet base directory.
		<p>
		@param agentProjectFile project file.
		@param agentVatFile agent behavior file.
		@throws AgentCompilerException
			If the compilation process fails.
	*/
	public void compileAgent(File agentProjectFile, File agentVatFile)
	throws AgentCompilerException {
		compileAgent(agentProjectFile, agentVatFile, null);
	}
	
	/**
		Compiles the agent created from
		the specified behavior file and places the resulting
		class file into the destination directory.
		<p>
		@param agentProjectFile project file.
		@param agentVatFile agent behavior file.
		@param dstDir class file output directory; if null, the project's
			applet base directory is used.
		@throws AgentCompilerException
			If the compilation process fails.
	*/
	public void compileAgent(File agentProjectFile, File agentVatFile, File dstDir)
	throws AgentCompilerException {
		if (agentProjectFile == null || agentVatFile == null) {
			throw new AgentCompilerException("AgentCompiler.compileAgent(...) received a null parameter.");
		}
		ProjectFileReader projectReader = new ProjectFileReader(agentProjectFile);
		ProjectElement projectElement = projectReader.getProjectElement();
		// A null destination falls back to the applet base directory named in the project,
		// resolved against the project file's directory.
		if (dstDir == null) {
			File projectDir = agentProjectFile.getParentFile();
			dstDir = new File(projectDir, projectElement.getAppletBase());
		}
		
		try {
			// Get the gallery of images.
			gallery = new Gallery(projectElement.getGalleryElement());
			vatDepictionType.setDepictionTable(gallery);
			
			// Compile agent.
			compile(agentVatFile, dstDir);
		} catch (GalleryException ge) {
			throw new AgentCompilerException(ge.getMessage());
		}
	}
	
	/**
		Extracts agent name from the specified behavior file.
		The agent name becomes the name of the class.
		<p>
		@param vatFile the file
		@return the agent name.
	*/
	private String parseAgentName(File vatFile) {
		// The name up to the last dot is decoded to the agent name, for example "Fish.vat" gives
		// the decoded form of "Fish".
		String name = vatFile.getName();
		int split = name.lastIndexOf('.');
		return NameMapper.decode(name.substring(0, split));
	}
}
