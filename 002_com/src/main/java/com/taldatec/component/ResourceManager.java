/*
 * Keeps static, process-wide lists of a project's class names and depiction icons, plus sound
 * names read from a fixed wav directory. The first construction binds the store to one ASJProject
 * and its directories; later constructions change nothing until clear() nulls the collections.
 * Depictions load from project files, or a scaled default image is saved at the missing path.
 * Removing a class or depiction also deletes its file.
 */
package com.taldatec.component;

import com.taldatec.util.ASJUtils;
import com.taldatec.util.FileExtFilter;
import com.taldatec.util.FileIO;
import com.taldatec.util.IconTransform;
import com.taldatec.util.JVATResources;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;

import uTaldatec.NameMapper;

/***
  The ResourceManager is responsible of maintaining all data associated with a
  behavior's resources.
*/
public class ResourceManager {

  //--------------------------------------------------------------------------
  // CONSTANTS
  //--------------------------------------------------------------------------
  private final static boolean DEBUG = false;

  // Resources  
  private final static int VAT_TYPE = 0;
  private final static int DEPICTION_TYPE = 1;
  private final static int SOUND_TYPE = 2;
  private final static int CLASS_TYPE = 3;
  
  private final static Dimension DEFAULT_DEPICTION_SIZE = new Dimension(32, 32);

  private final static String DEPICTION_DIR_NAME="classes";
  private final static String CLASS_DIR_NAME = "classes";

  //--------------------------------------------------------------------------
  // VARIABLES
  //--------------------------------------------------------------------------

  // Variables for storing lists of available resources.
  private static Vector classNameVector;

  /**
   * Keys are lowercased depiction names; null means never built or cleared, which the constructor
   * tests to decide whether to initialize.
   */
  private static Map depictionHashtable;

  // Variable used to keep track of the project directory
  private static File projectDir;

  // Variable used to keep track of depiction directory
  private static File depictionDir;

  // Variable used to keep track of the class directory
  private static File _classDir;

  // Sound Directory
  private static File _soundDir = new File("resources/Sounds/wav");

  // Depiction size
  private static Dimension depictionSize;

  /**
   * Every file lookup goes through this project, so a ResourceManager must be constructed before
   * the static methods are used.
   */
  private static ASJProject _project;

  // Public Methods
  //--------------------------------------------------------------------------
  /** Returns the current depictions directory. */
  public static File getDepictionDirectory() {
    return depictionDir;
  }

  /** Loads the depiction <b>resourceName</b> into the ResourceManager. */
  public static void loadDepiction(String resourceName) {
    // Make case invariant, "Pink" == "pink"
    resourceName = resourceName.toLowerCase();

    Toolkit toolkit = Toolkit.getDefaultToolkit();

    // Load the depiction.
    File depictionFile = _project.getDepictionFile(resourceName);
    ImageIcon depiction = (ImageIcon)depictionHashtable.get(resourceName);
    // An already cached icon keeps its object and only gets a new image, so components holding
    // that ImageIcon show the reloaded picture.
    if(depictionFile.exists()) { // Only add if file is there
      if(depiction == null) { // Load
        depiction = new ImageIcon(depictionFile.getPath());
      }
      else { // Reload
        depiction.setImage(toolkit.createImage(depictionFile.getPath()));
      }
      
    }
    else { // Use a default image
      // The default image is scaled to getDepictionSize() and written to the expected path, so
      // later loads find a real file.
      depiction = createDefaultIcon(depictionFile);
    }
    // Finally put the image where it can be found again
    depictionHashtable.put(resourceName, depiction);
  }

  /** Reloads a given file in to an image. */
  public static void reloadFile(File file) {
    String resourceName = file.getName();
    // The name is cut at the last dot and decoded by NameMapper before lookup.
    resourceName = NameMapper.decode(extractName(resourceName));
    loadDepiction(resourceName);
  }

  /** Removes the resource associated with <b>resourceName</b> from the manager. */
  public static boolean removeDepiction(String depictionName) {
    // The original-case name is used for the file lookup, while the lowercased copy is the map
    // key.
    String resourceName = depictionName;
    depictionName = depictionName.toLowerCase();
    ImageIcon depiction = (ImageIcon)depictionHashtable.get(depictionName);
    if (depiction != null) {
      boolean result;
      File image = _project.getDepictionFile(resourceName);
      // The cache entry goes only after the file is deleted; an uncached name, a missing file or a
      // failed delete all return false.
      if ((image != null) && (image.exists())) {
        result = image.delete();
        if (result) {
          depictionHashtable.remove(depictionName);
          return result;
        }        
      }
    }
    return false;
  }


  public static boolean removeClassName(String className) {
    // Names go through ASJUtils.capitalize here, as in addClassName and classNameExists, so
    // lookups match however the caller cased them.
    className = ASJUtils.capitalize (className);
    if (classNameVector.contains (className)) {
      File behavior = _project.getBehaviorFile(className);
      boolean result;
      if ((behavior != null) && (behavior.exists())) {
        result = behavior.delete();
        if (result) {
          File bClass = _project.getBehaviorClassFile(className);
          bClass.delete(); // not check that is correctly removed...
          result = classNameVector.remove (className);
          return result;
        }
      }
    }
    return false;
  }

  public static boolean addClassName(String className) {
    if (className != null){
      className = ASJUtils.capitalize(className);
      // Duplicates and null names return false and leave the list unchanged.
      if (classNameVector.contains(className)) {
        return false;
      }
      else {
        return classNameVector.add (className);
      }
    }
    else {
      return false;
    }
  }

  public static ImageIcon getDepiction(String resourceName) {
    resourceName = resourceName.toLowerCase();
    ImageIcon loaded = (ImageIcon)depictionHashtable.get(resourceName);
    if(loaded == null)
      return null;
    else {
      // An icon whose image is null counts as not loaded.
      if(loaded.getImage() == null) {
        return null;
      }
      return loaded;
    }
  }
  
  public static String[] getAllDepictionNames() {
  Set keys = depictionHashtable.keySet();
  if (keys == null) return new String[0];
  String[] result = (String[])keys.toArray(new String[0]);
  Arrays.sort(result);
  return result;
  }

  public static String[] getAllClassNames() {
  // The result is a sorted array copy; sorting it does not reorder the vector.
  String[] result = (String[]) classNameVector.toArray(new String[0]);
  Arrays.sort(result);
  return result;
  }

  public static String[] getAvailableSoundNames() {
    FileExtFilter filter = new FileExtFilter ("wav");
    String result[] = _soundDir.list(filter);
    for (int i = 0 ; i < result.length ; i++) {
      result[i] = ASJUtils.stripFileExt(result[i]);
    }
    Arrays.sort (result);
    return result;
  }

  /** Returns the first element in the classNameVector. */
  public static String getClassName() {
    // The first class name added, or null when there are none.
    if (classNameVector.size() > 0)
      return (String)classNameVector.elementAt(0);
    else 
      return null;
  }

  public static boolean depictionNameExists(String depictionName) {
    depictionName = depictionName.toLowerCase();
    return depictionHashtable.containsKey(depictionName);
  }
  
  public static boolean classNameExists (String className) {
    return classNameVector.contains (ASJUtils.capitalize (className));
  }

  /** Returns the depiction size. */
  public static Dimension getDepictionSize() {
    // Computed once: the size of the first class's depiction, or 32x32 if it has none. The value
    // stays until setDepictionSize or clear replaces it.
    if (depictionSize == null) {
      String className = ResourceManager.getClassName();
      ImageIcon temp = (className == null) ? null : ResourceManager.getDepiction (className);
      if (temp != null) {
        depictionSize = new Dimension (temp.getIconWidth(), temp.getIconHeight());
      }
      else {
        depictionSize = DEFAULT_DEPICTION_SIZE;
      }
    }
    return depictionSize;
  }

  /** Sets the depiction size. */
  public static void setDepictionSize(Dimension newSize) {
    depictionSize = newSize;
  }

  /** Clear the internal data */
  public static void clear() {
    // After this, the collections are null, so other static methods need a new construction, which
    // rebinds the project and directories.
    if (depictionHashtable != null) {
      depictionHashtable.clear();
      depictionHashtable = null;
    }
    if (classNameVector != null) {
      classNameVector.clear();
      classNameVector = null;
    }
    depictionSize = null;
    depictionDir = null;
    _classDir = null;
    projectDir = null;
  }

  private static String extractName(String fileName) {
    int dotOffset = fileName.lastIndexOf(".");
    // Everything before the last dot; the extension is dropped.
    String resourceName = fileName.substring(0,dotOffset);
    return resourceName;
  }

  private static ImageIcon createDefaultIcon(File fileToSave) {
    // The scaled default image is returned even if saving it fails; the IOException is only
    // printed.
    Image image = IconTransform.scale(JVATResources.getImage ("default.gif"),
                                    getDepictionSize().width, getDepictionSize().height, Image.SCALE_DEFAULT);
    try
    {
      FileIO.saveImage(image, fileToSave);
    }
    catch(java.io.IOException e)
    {
      e.printStackTrace();
    }
    return new ImageIcon(image);
  }

  //--------------------------------------------------------------------------
  // CONSTRUCTOR
  //--------------------------------------------------------------------------

  /** Constructor: Builds the vectors if necessary. */
  public ResourceManager(ASJProject project) {
    // Only the first construction, or the first after clear(), initializes; other calls ignore
    // their project argument.
    if (depictionHashtable == null) {
      _project = project;
      projectDir = project.getProjectDirectory();
      classNameVector = new Vector(25);
      depictionHashtable = new HashMap(50);

      // Check if we indeed have the projectDir
      if(!projectDir.isDirectory()) {
        System.err.println(projectDir.toString() + " is not a directory.");
        // The process exits with status 0 when the project path is not a directory.
        System.exit(0);
      }

      // Retrieve the path for the depictions
      depictionDir = project.getRistrettoDirectory ();

      // Retrieve the Class directory name
      _classDir = project.getRistrettoDirectory ();
      
      if (!depictionDir.exists ()) {
        System.out.println ("Invalid project directory.");
        // The process also ends if that directory does not exist.
        System.exit (0);
      }
    }
  }
}
