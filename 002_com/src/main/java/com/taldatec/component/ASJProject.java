/*
 * Models a project on disk: a directory holding an .apj XML file, an applet directory with a
 * backgrounds directory, and a documentation directory. The constructor creates a new layout when
 * the given path does not exist. Otherwise it finds an existing .apj file and parses it into a
 * ProjectElement, whose base paths decide where the subdirectories lie. The getters resolve
 * behavior, depiction, worksheet and class files against those directories. writeNewProjectFile
 * wraps the output of writeProjectHeader and writeProjectEnd around an empty gallery and one open
 * gallery window.
 */
package com.taldatec.component;

import com.taldatec.util.FileExtFilter;
import com.taldatec.util.VatToXml;
import com.taldatec.util.rsc;
import com.taldatec.xml.GalleryElement;
import com.taldatec.xml.ProjectElement;
import com.taldatec.xml.WindowElement;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import uTaldatec.NameMapper;

public final class ASJProject {
    private static final String PROJFILE_EXT = "apj";
    private static final String SIMPROPSFILE_EXT = "sip";
    private static final String BEHAVIORFILE_EXT = "vat";
    private static final String DEPICTIONFILE_EXT = "gif";
    private static final String WKSFILE_EXT = "ws";

    /**
     * Default base for applet, depiction, worksheet and properties files in a new project;
     * backgrounds go in a subdirectory of it.
     */
    private static final String RISTRETTO_DIRNAME = "classes";
    private static final String BGIMG_DIRNAME = "backgrounds";

    private String _appletBase;
    private String _behaviorBase;
    private String _depictionBase;
    private String _worksheetBase;
    private String _simPropsBase;
    private String _backgroundBase;
    /**
     * Never read from the project file, so the documentation directory is always the documentation
     * subdirectory of the project directory.
     */
    private String _docBase = "documentation";

    private File _projectFile;
    private ProjectElement _projectElement;

    private File _projectDirectory;
    private File _appletDirectory;
    private File backgroundsDirectory;
    private File _docDirectory;

    /**
     * Example: for /work/Demo this creates /work/Demo, /work/Demo/classes and
     * /work/Demo/classes/backgrounds, then writes /work/Demo/Demo.apj and reads it back.
     */
    private void initNewProject(File projectDirectory)
	    throws InvalidProjectException {
	_appletBase = RISTRETTO_DIRNAME;
	_behaviorBase = ".";
	_depictionBase = RISTRETTO_DIRNAME;
	_worksheetBase = RISTRETTO_DIRNAME;
	_simPropsBase = RISTRETTO_DIRNAME;
	_backgroundBase = RISTRETTO_DIRNAME + "/" + BGIMG_DIRNAME;
	_projectDirectory = projectDirectory;
	_appletDirectory = new File(_projectDirectory, _appletBase);
	backgroundsDirectory = new File(_projectDirectory, _backgroundBase);
	_docDirectory = new File(_projectDirectory, _docBase);

	try {
	    // The applet directory must be made before the nested backgrounds directory. mkdirs
	    // returns false if the project directory already exists. So an existing folder or any
	    // failed step ends in InvalidProjectException, and || stops at the first failure.
	    if (!_projectDirectory.mkdirs() || !_appletDirectory.mkdir()
		    || !backgroundsDirectory.mkdir()) {
		Object[] args = { _projectDirectory.getPath() };
		throw new InvalidProjectException(rsc.fstr("826", args));
	    }
	} catch (SecurityException e) {
	    throw new InvalidProjectException(e.getMessage());
	}

	String name = _projectDirectory.getName();
	String path = name + "." + PROJFILE_EXT;
	_projectFile = new File(_projectDirectory, path);

	// _projectElement is still null here, so getProjectName inside the header falls back to the
	// directory name.
	writeNewProjectFile(_projectFile);
	_projectElement = new ProjectFileReader(_projectFile).getProjectElement();
    }

    public String getName() {
	return getProjectName();
    }

    public String getProjectName() {
	if (_projectElement != null) {
	    return _projectElement.getName();
	} else {
	    return _projectDirectory.getName();
	}
    }

    public File getBaseDirectory() {
	return getProjectDirectory();
    }

    public File getProjectDirectory() {
	return _projectDirectory;
    }

    public File getRistrettoDirectory() {
	return _appletDirectory;
    }

    public File getAppletDirectory() {
	return _appletDirectory;
    }

    public File getBackgroundsDirectory() {
	return backgroundsDirectory;
    }

    public File getDocumentationDirectory() {
	return _docDirectory;
    }

    public File getProjectFile() {
	return _projectFile;
    }

    public File getDescriptionFile() {
	return new File(_docDirectory, "introduction.txt");
    }

    public File getBehaviorFile(String behaviorName) {
	// Behavior files lie directly in the project directory; the name is passed through
	// NameMapper.encode before the extension is added.
	String fname = NameMapper.encode(behaviorName) + "." + BEHAVIORFILE_EXT;
	return new File(_projectDirectory, fname);
    }

    public File getBehaviorClassFile(String behaviorName) {
	String fname = NameMapper.encode(behaviorName) + ".class";
	return new File(_appletDirectory, fname);
    }

    public File getDepictionFile(String depictionName) {
	String fname = NameMapper.encode(depictionName) + '.' + DEPICTIONFILE_EXT;
	return new File(_appletDirectory, fname);
    }

    public File getWorksheetFile(String wksfile) {
	return new File(_appletDirectory, wksfile);
    }

    public String getAppletClassName() {
	return "__mysimulation__";
    }

    public File getAppletClassFile() {
	return new File(_appletDirectory, getAppletClassName() + ".class");
    }

    public File getReadmeFile() {
	File files[] = _projectDirectory.listFiles();
	for (int i = 0; i < files.length; i++) {
	    // Case-insensitive prefix match, so README.txt and Readme both qualify. The first match in
	    // listFiles order wins, and File does not define that order.
	    if (files[i].getName().toLowerCase().startsWith("readme")) {
		return files[i];
	    }
	}
	return null;
    }

    public File getSimulationPropertiesFile() {
	FileExtFilter extFilter = new FileExtFilter(SIMPROPSFILE_EXT);
	// The cast picks the FilenameFilter overload of listFiles. With several .sip files only the
	// first listed is returned; null means none was found or the directory could not be listed.
	File simpropfiles[] = _appletDirectory.listFiles((FilenameFilter) extFilter);
	if (simpropfiles != null && simpropfiles.length > 0) {
	    return simpropfiles[0];
	}
	return null;
    }

    public File[] getAllWorksheetFiles() {
	FileExtFilter extFilter = new FileExtFilter(WKSFILE_EXT);
	return _appletDirectory.listFiles((FilenameFilter) extFilter);
    }

    public Dimension getAgentSize() {
	return _projectElement.getAgentSize();
    }

    ProjectElement getProjectElement() {
	return _projectElement;
    }

    GalleryElement getGalleryElement() {
	return _projectElement.getGalleryElement();
    }

    WindowElement[] getOpenWindowsElements() {
	return _projectElement.getOpenWindowsElements();
    }

    /**
     * Must run before the constructor builds the directory fields, because they are resolved from
     * the base paths read here.
     */
    private void parseProjectFile() {
	_projectElement = new ProjectFileReader(_projectFile).getProjectElement();
	_appletBase = _projectElement.getAppletBase();
	_behaviorBase = _projectElement.getBehaviorBase();
	_depictionBase = _projectElement.getDepictionBase();
	_worksheetBase = _projectElement.getWorksheetBase();
	_simPropsBase = _projectElement.getSimPropertiesBase();
	_backgroundBase = _projectElement.getBackgroundBase();
    }

    /**
     * Writes the XML declaration, the opening project tag, the file layout and a files list built
     * from what is on disk now; the caller writes the rest and closes the writer. IOExceptions are
     * printed, not thrown, so a failed write can leave a partial file.
     */
    void writeProjectHeader(Writer writer) {
	try {
	    writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n");
	    writer.write("<project name=\"");
	    writer.write(VatToXml.mapToXML(getProjectName()));

	    // The agent size comes from ResourceManager, not from _projectElement.
	    Dimension agentSize = ResourceManager.getDepictionSize();

	    writer.write("\" agentwidth=\"");
	    writer.write(String.valueOf(agentSize.width));
	    writer.write("\" agentheight=\"");
	    writer.write(String.valueOf(agentSize.height));

	    writer.write("\" version=\"");
	    writer.write("2.0");
	    writer.write("\" application=\"");
	    writer.write("asj-2.1.0.4");
	    writer.write("\">\n");

	    // write out file info
	    writer.write("  <filelayout appletbase=\"");
	    writer.write(_appletBase);
	    writer.write("\"\n");
	    writer.write("              behaviorbase=\"");
	    writer.write(_behaviorBase);
	    writer.write("\"\n");
	    writer.write("              depictionbase=\"");
	    writer.write(_depictionBase);
	    writer.write("\"\n");
	    writer.write("              worksheetbase=\"");
	    writer.write(_worksheetBase);
	    writer.write("\"\n");
	    writer.write("              simpropertiesbase=\"");
	    writer.write(_simPropsBase);
	    writer.write("\"\n");
	    writer.write("              backgroundbase=\"");
	    writer.write(_backgroundBase);
	    writer.write("\"/>\n");

	    File readmeFile = getReadmeFile();
	    File simPropsFile = getSimulationPropertiesFile();
	    File[] wksFiles = getAllWorksheetFiles();
	    // The files element is written only when a readme, a properties file or at least one
	    // worksheet exists; otherwise it is left out entirely.
	    if (readmeFile != null || simPropsFile != null
		    || (wksFiles != null && wksFiles.length > 0)) {
		writer.write("  <files>\n");
		if (readmeFile != null) {
		    writer.write("    <readmefile url=\"");
		    writer.write(readmeFile.getName());
		    writer.write("\"/>\n");
		}
		if (simPropsFile != null) {
		    writer.write("    <simpropertiesfile url=\"");
		    writer.write(simPropsFile.getName());
		    writer.write("\"/>\n");
		}
		if (wksFiles != null) {
		    for (int i = 0; i < wksFiles.length; i++) {
			writer.write("    <worksheetfile url=\"");
			writer.write(wksFiles[i].getName());
			writer.write("\"/>\n");
		    }
		}
		writer.write("  </files>\n");
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    void writeProjectEnd(Writer writer) {
	try {
	    writer.write("</project>\n");
	} catch (IOException e) {
	    e.printStackTrace();
	}

    }

    /**
     * Produces a complete minimal project file encoded as UTF-8, matching the declaration in the
     * header.
     */
    private void writeNewProjectFile(File projFile) {
	try {
	    FileOutputStream fos = new FileOutputStream(projFile);
	    OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
	    writeProjectHeader(writer);
	    writer.write("  <gallery>\n");
	    writer.write("  </gallery>\n");
	    writer.write("  <openwindows>\n");
	    writer.write("    <gallerywindow x=\"0\" y=\"77\" width=\"250\" height=\"600\"/>\n");
	    writer.write("  </openwindows>\n");
	    writeProjectEnd(writer);
	    writer.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    /**
     * A missing path starts a new project, and an existing directory is searched for an .apj file.
     * Any other existing path is taken as the project file itself, with its parent as the project
     * directory.
     */
    public ASJProject(File projFile) throws InvalidProjectException {
	if (!projFile.exists()) {
	    initNewProject(projFile);
	} else {
	    if (projFile.isDirectory()) {
		_projectDirectory = projFile;
		FileExtFilter extFilter = new FileExtFilter(PROJFILE_EXT);
		File projFiles[] = _projectDirectory.listFiles((FilenameFilter) extFilter);
		if (projFiles == null || projFiles.length == 0) {
		    String[] args = { '\'' + projFile.getPath() + '\'' };
		    throw new InvalidProjectException(rsc.fstr("825", args));
		}
		// With more than one .apj file, the first entry returned by listFiles is used.
		_projectFile = projFiles[0];
	    } else {
		_projectFile = projFile;
		_projectDirectory = projFile.getParentFile();
	    }
	    parseProjectFile();
	    // Resolved from the bases just parsed, so the project file decides where the applet and
	    // backgrounds directories lie.
	    _appletDirectory = new File(_projectDirectory, _appletBase);
	    backgroundsDirectory = new File(_projectDirectory, _backgroundBase);
	    _docDirectory = new File(_projectDirectory, _docBase);
	}
    }
}
