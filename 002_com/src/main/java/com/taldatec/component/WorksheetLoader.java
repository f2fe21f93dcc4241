package com.taldatec.component;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * WorksheetLoader is a ClassLoader that loads class files from a list of
 * directories after first trying the system class loader. It caches and
 * resolves the classes it loads.
 */
public class WorksheetLoader extends ClassLoader
{
  private static final boolean DEBUG = false;
  /**
   * Caches only classes defined by this loader, keyed by class name; system classes are not
   * stored.
   */
  private Hashtable _classes = new Hashtable();
  private List _classesDirs = new ArrayList();
  /**
   * Add a directory as the path to a root directory of class files. Order from
   * first addition (highest priority, 0) to later ones.
   *
   * @param dir Root directory of class files to add to search path
   */
  public void addDirectory(File dir)
  {
    // Null is ignored. Directories are searched in the order they were added, the first one having
    // the highest priority.
    if(dir!=null) {
      _classesDirs.add(dir);
    }
  }
  /**
   * Returns the class used for the specified className.
   * @param className		The name of the class being loaded.
   * @return The java.lang.Class instance used to represent the newly loaded class.
   */
  public Class loadClass (String className) throws ClassNotFoundException {
    return loadClass(className,true);
  }
  /**
   * Returns the class used for the specified className.
   * @param className		Name of class to load.
   * @param resolveIt		Indicates call method should resolve the class instance.
   * @return The java.lang.Class instance used to represent the newly loaded class.
   */
  public synchronized Class loadClass (String className, boolean resolveIt) throws ClassNotFoundException{
    // Lookup order is this loader's cache, then the system class loader, then the directories. A
    // class the system loader can find is never defined here, even if a directory holds a copy.
    // Synchronized so two threads cannot define the same name twice, which defineClass rejects.
    Class result;
    byte[] classData;

    // Check cache of loaded classes first
    result = (Class)_classes.get(className);
    if (result != null) {
      return result;
    }

    // Checking system domain. If not there, go on.
    //
    try { return super.findSystemClass(className); }
    catch (ClassNotFoundException cnfe) {
    }

    // Try to find the class' bytecodes in the class directories
    classData = loadClassData(className);
    if (classData == null) {
      // Thrown without a message when no directory holds the class file or reading it failed.
      throw new ClassNotFoundException();
    }
    result = defineClass(className, classData, 0, classData.length);
    if (result == null) {
      throw new ClassFormatError();
    }
    if (resolveIt) {
      resolveClass(result);
    }
    // Cached only after a successful define, and after resolving when requested.
    _classes.put(className, result);
    return result;
  }
  /**
   * Find the first resource having the given name in the class directories.
   * @param name		Name of resource to locate.
   * @return	URL of the resource, or null if none was found.
   */
  protected  URL findResource (String name) {
    // The name is taken relative to each directory; the first directory holding the file wins.
    URL result=null;
    final int count = _classesDirs.size();
    for(int nDir=0; nDir<count; nDir++) {
      File aDir = (File)_classesDirs.get(nDir);
      File resFile = new File(aDir, name );
      if(resFile!=null && resFile.exists()) {
        try {
          result = resFile.toURL();
          return  result;
        } catch (MalformedURLException eBadURLFile) {
          eBadURLFile.printStackTrace();
        }
      }
    }
    return result;
  }
  /**
   * Read the bytes of the class file for the given class name from the
   * class directories.
   *
   * @param className 	Name of class to load
   * @return Byte array of data after attempt to load it.
   */
  private byte[] loadClassData(String className) {
    // "a.b.Foo" maps to "a/b/Foo.class", using the platform separator.
    String classfilename = className.replace('.', File.separatorChar)+".class";
    File classFile=null;
    final int count = _classesDirs.size();
    // The first directory containing the file wins. If none does, classFile is the last,
    // nonexistent candidate, or null when there are no directories, and null is returned.
    for(int nDir=0;nDir<count; nDir++) {
      File aDir = (File)_classesDirs.get(nDir);
      classFile = new File(aDir, classfilename);
      if(classFile!=null && classFile.exists()) {
        break;
      }
    }
    FileInputStream cfileStream = null;
    byte[] buf=null;

    if(classFile!=null && classFile.exists()) {
      // Open an input stream
      try {
        cfileStream = new FileInputStream(classFile);

        // Obtain a buffer and read entire .class file into core memory. Return this as
        // byte array.
        int fileLen = cfileStream.available();
        buf = new byte[fileLen];
        cfileStream.read(buf);

        cfileStream.close();
        return buf;
      }
      catch (Exception e){
        // Any read error returns null, which loadClass reports as ClassNotFoundException.
        return null;
      }
    }
    return buf;
  }

  /**
   * A null array gives a loader with no directories, so only the cache and the system class loader
   * are searched.
   */
  public WorksheetLoader(File[] dirs) {
    if(dirs!=null) {
      for(int nDir=0; nDir<dirs.length; nDir++) {
        addDirectory(dirs[nDir]);
      }
    }
  }


}
