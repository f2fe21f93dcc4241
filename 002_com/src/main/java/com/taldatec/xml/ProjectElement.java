package com.taldatec.xml;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class implements access to the XML project description elements, i.e. the
 * <code>&lt;manifest></code> element that describes the files, the gallery and the
 * open windows of a project.
 */
public final class ProjectElement implements VATElement {
    /** Used to index inside the _fileLayout field. */
    private static final int APPLETBASE= 0;
    /** Used to index inside the _fileLayout field. */
    private static final int BEHAVIORBASE= 1;
    /** Used to index inside the _fileLayout field. */
    private static final int DEPICTIONBASE= 2;
    /** Used to index inside the _fileLayout field. */
    private static final int WORKSHEETBASE= 3;
    /** Used to index inside the _fileLayout field. */
    private static final int SIMPROPSBASE= 4;
    /** Used to index inside the _fileLayout field. */
    private static final int BACKGROUNDBASE= 5;
    /** Used to index inside the _optionalFiles field. */
    private static final int READMEFILE= 0;
    /** Used to index inside the _optionalFiles field. */
    private static final int SIMPROPSFILE= 1;
    /** The name of the project as specified in the <code>&lt;manifest></code> start tag. */
    private final String _name;
    /** The version of the project as specified in the <code>&lt;manifest></code> start tag. */
    private final String _version;
    /** The default agent size of the project as specified in the <code>&lt;manifest></code> start tag. */
    private final Dimension _agentSize;
    /** The directory layout of the project as specified in the <code>&lt;filelayout></code> element. */
    private final String[] _fileLayout;
    /** The project read me and simulation properties files as specified in the <code>&lt;files></code> element. */
    private final String[] _optionalFiles;
    /** The worksheet file urls as specified in the <code>&lt;files></code> elements. */
    private final String[] _worksheetFiles;
    /** The user-defined gallery as specified in the <code>&lt;gallery></code> element. */
    private final GalleryElement _gallery;
    /** List of window elements of windows that are open when the project is stored. */
    private final WindowElement[] _openWindows;
// Atrributes of the <manifest> start tag. These are parsed a initialization of
// the corresponding final fields.
    /** The name of the project. */
    public String getName() {
        return _name;
    }
    /** The version of the project. */
    public String getVersion() {
        return _version;
    }
    /** The default agent size for the project. */
    public Dimension getAgentSize() {
        // Returns a fresh copy because Dimension is mutable; changing it leaves the project
        // unaffected.
        return new Dimension(_agentSize.width, _agentSize.height);
    }
// <filelayout> element. Again, these are parsed at initialization and used to initialize
// the corresponding fields.
    /** The base directory of the applet files. */
    public String getAppletBase() {
        return _fileLayout[APPLETBASE];
    }
    /** The base directory of the behavior files. */
    public String getBehaviorBase() {
        return _fileLayout[BEHAVIORBASE];
    }
    /** The base directory of the depiction files. */
    public String getDepictionBase() {
        return _fileLayout[DEPICTIONBASE];
    }
    /** The base directory of the worksheet files. */
    public String getWorksheetBase() {
        return _fileLayout[WORKSHEETBASE];
    }
    /**
     * The base directory of the background files.
     */
    public String getBackgroundBase() {
        return _fileLayout[BACKGROUNDBASE];
    }
    /** The base directory of the simulation properties file. */
    public String getSimPropertiesBase() {
        return _fileLayout[SIMPROPSBASE];
    }
// <files> element. Again, these are parsed at initialization and used to initialize
// the corresponding fields. Note that in contrast to filelayout info the file elements
// are contained as optional subelements of a quite placeholder element such that
// each of them may be omitted while the other may occur.
    /** The url of the project read me file. May be null. */
    public String getReadmeFile() {
        // Null when the files element or its readmefile child is absent; an empty string when the
        // child has no url attribute.
        return _optionalFiles[READMEFILE];
    }
    /** The url of the simulation properties file. May be null. */
    public String getSimpropertiesFile() {
        return _optionalFiles[SIMPROPSFILE];
    }
    /** The list of url strings for the worksheet files. May have zero elements. */
    public String[] getWorksheetFiles() {
        // A copy; since Strings cannot change, callers cannot alter the stored list.
        return (String[]) _worksheetFiles.clone();
    }
    /** The gallery object references in the project. */
    public GalleryElement getGalleryElement() {
        // Returned without copying; GalleryElement itself exposes only copies of its array.
        return _gallery;
    }
// <openwindows> element. Again, these are parsed at initialization and used to initialize
// the corresponding fields.
    /** The list of data objects describing the windows that are opened when the project is loaded. */
    public WindowElement[] getOpenWindowsElements() {
        return (WindowElement[]) _openWindows.clone();
    }
// <filelayout> element: Parses the attributes and returns as String array.
    private String[] parseFileLayout(Element aElement) {
        // Six slots, indexed by the BASE constants above; adding a base directory needs a larger
        // array.
        String[] theDirectoryLayout= new String[6];
        /* Exactly one <filelayout> element is mandatory. */
        Element theLayoutElement= (Element) aElement.getElementsByTagName("filelayout").item(0);
        // Throws NullPointerException when no filelayout element exists; missing attributes become
        // empty strings.
        theDirectoryLayout[APPLETBASE]= theLayoutElement.getAttribute("appletbase");
        theDirectoryLayout[BEHAVIORBASE]= theLayoutElement.getAttribute("behaviorbase");
        theDirectoryLayout[DEPICTIONBASE]= theLayoutElement.getAttribute("depictionbase");
        theDirectoryLayout[WORKSHEETBASE]= theLayoutElement.getAttribute("worksheetbase");
        theDirectoryLayout[SIMPROPSBASE]= theLayoutElement.getAttribute("simpropertiesbase");
        theDirectoryLayout[BACKGROUNDBASE]= theLayoutElement.getAttribute("backgroundbase");
        return theDirectoryLayout;
    }
// <files> element: Returns the first <files> DOM element, or null if there is none.
    private Element getFilesElement(Element aRoot) {
        // Searches at any depth, so a files element nested anywhere under the root can match.
        NodeList theMatch= aRoot.getElementsByTagName("files");
        if (theMatch.getLength() > 0)
            return (Element) theMatch.item(0);
        else
            return null;
    }
// <files> element: Parses the attributes and returns as String array.
    private String[] parseWorksheetFiles(Element aFilesElement) {
        // A null files element means no worksheets; callers get an empty array rather than null.
        if (aFilesElement != null) {
            NodeList theList= aFilesElement.getElementsByTagName("worksheetfile");
            int theSheetCount= theList.getLength();
            String[] theResult= new String[theSheetCount];
            for (int i= 0; i < theSheetCount; i++)
                theResult[i]= ((Element) theList.item(i)).getAttribute("url");
            return theResult;
        } else {
            return new String[0];
        }
    }
// <files> element: Parses the attributes and returns as String array.
    private String[] parseOptionalFiles(Element aFilesElement) {
        // Slots stay null for absent files; only the first readmefile and the first
        // simpropertiesfile are read.
        String[] theOptionalFiles= new String[2];
        if (aFilesElement != null) {
            NodeList theFiles= aFilesElement.getElementsByTagName("readmefile");
            if (theFiles.getLength() > 0)
                theOptionalFiles[READMEFILE]= ((Element) theFiles.item(0)).getAttribute("url");
            theFiles= aFilesElement.getElementsByTagName("simpropertiesfile");
            if (theFiles.getLength() > 0)
                theOptionalFiles[SIMPROPSFILE]= ((Element) theFiles.item(0)).getAttribute("url");
        }
        return theOptionalFiles;
    }
// <openwindows> element: Parses the attributes and returns as WindowElement array.
    private WindowElement[] parseOpenWindows(Element aElement) {
        /* The <openwindows> element is mandatory but there may be not
         * currently opened window when the project is stored. This
         * is represented by an empty but nevertheless valid <openwindows>
         * element.
         */
        Element theOpenWindows= (Element) aElement.getElementsByTagName("openwindows").item(0);
        // The lookup above throws NullPointerException when openwindows is missing. 15 is only the
        // initial capacity; more windows grow the list.
        List theResult= new ArrayList(15);
        NodeList theList;
        /* Looking for the gallery window and add if found. */
        theList= theOpenWindows.getElementsByTagName("gallerywindow");
        // Only the first gallery window is kept; later ones with the same tag are ignored, as for
        // the other single windows below.
        if (theList.getLength() > 0)
            theResult.add(new WindowElement((Element) theList.item(0)));


        /* Looking for the condition palette and add if found. */
        theList= theOpenWindows.getElementsByTagName("conditionpalettewindow");
        if (theList.getLength() > 0)
            theResult.add(new WindowElement((Element) theList.item(0)));
        /* Looking for the action palette and add if found. */
        theList= theOpenWindows.getElementsByTagName("actionpalettewindow");
        if (theList.getLength() > 0)
            theResult.add(new WindowElement((Element) theList.item(0)));
        /* Looking for the trigger palette and add if found. */
        theList= theOpenWindows.getElementsByTagName("triggerpalettewindow");
        if (theList.getLength() > 0)
            theResult.add(new WindowElement((Element) theList.item(0)));




        /* Looking for the simulation properties editor window and add if found. */
        theList= theOpenWindows.getElementsByTagName("simpropertieswindow");
        if (theList.getLength() > 0)
            theResult.add(new WindowElement((Element) theList.item(0)));

        /* Looking for the behavior editor windows and add all of them. */
        theList= theOpenWindows.getElementsByTagName("behavioreditorwindow");
        // Every behavior editor window is kept. The resulting order is gallery, condition, action
        // and trigger palettes, simulation properties, behavior editors, then worksheets.
        int theBEWindowCount= theList.getLength();
        for (int i= 0; i < theBEWindowCount; i++)
            theResult.add(new WindowElement((Element) theList.item(i)));
        /* Looking for the worksheet windows and add all of them. */
        theList= theOpenWindows.getElementsByTagName("worksheetwindow");
        int theSEWindowCount= theList.getLength();
        for (int i= 0; i < theSEWindowCount; i++)
            theResult.add(new WindowElement((Element) theList.item(i)));
        // Tags not looked up above are dropped; no open windows give an empty array.
        return (WindowElement[]) theResult.toArray(new WindowElement[0]);
    }
// <manifest> attributes: Reads them from XML and returns as Dimension object.
    private Dimension parseAgentSize(Element aElement) {
        try {
        // Either dimension missing or non-numeric makes both fall back to 32 by 32.
        int theAgentWidth= Integer.parseInt(aElement.getAttribute("agentwidth"));
        int theAgentHeight= Integer.parseInt(aElement.getAttribute("agentheight"));
        return new Dimension(theAgentWidth, theAgentHeight);
        } catch (NumberFormatException e) {
            return new Dimension(32, 32);
        }
    }
// Reads information about the agent gallery.
    private GalleryElement parseGallery(Element aElement) {
        /* The <gallery> element is mandatory. */
        Element theGalleryElement= (Element) aElement.getElementsByTagName("gallery").item(0);
        // Throws NullPointerException when the gallery element is missing, because item(0) then
        // returns null.
        return new GalleryElement(theGalleryElement);
    }
   //******************************* CONSTRUCTION **********************************\\
    public ProjectElement(Element aRoot) {
        /* Get the manifest attributes. */
        _name= aRoot.getAttribute("name");
        _version= aRoot.getAttribute("version");
        _agentSize= parseAgentSize(aRoot);
        // Gallery, file layout and open windows are mandatory; each of these calls throws
        // NullPointerException when its element is absent, so construction fails as a whole.
        _gallery= parseGallery(aRoot);
        _fileLayout= parseFileLayout(aRoot);
        _openWindows= parseOpenWindows(aRoot);
        /* Read the optional file elements. */
        Element theFilesElement= getFilesElement(aRoot);
        // The same files element feeds both parses, so worksheets and optional files always come
        // from the first files element.
        _worksheetFiles= parseWorksheetFiles(theFilesElement);
        _optionalFiles= parseOptionalFiles(theFilesElement);
    }
}
