package com.taldatec.component;

import java.io.File;
import java.util.EventObject;

/**
 * Notifies a file that has been modifed or renamed in the palette
 */
public class FileUpdateEvent extends EventObject {

    /**
     * fileType is meant to be one of these; the constructor stores any int without checking.
     */
    public static final int DEPICTION_FILE = 1;
    public static final int BEHAVIOR_FILE  = 2;
    public static final int PROJECT_FILE   = 3;
     
    private int fileType = 0;
    private File file    = null;

    public int getFileType() { return fileType; }
   
    public File getFile() { return file; }
    
    // constructor
    public FileUpdateEvent( Object source, int fileType, File file ) {
        super( source );
        this.fileType = fileType;
        this.file = file;
    }    
    
}
