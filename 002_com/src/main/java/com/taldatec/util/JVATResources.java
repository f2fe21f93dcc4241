/*
 * Serves images, icons, cursors, sound clips and colors from one name-keyed Hashtable that also
 * acts as a cache. Static fields initialize in textual order. The table is created first, then the
 * cursor and dialog-icon fields load their images through getIcon, and only after that does the
 * static block add the directory strings and the highlight color.
 */
package com.taldatec.util;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

//////////
//////////  Resource Access Point
//////////

public final class JVATResources {

    private static final String RESOURCE_DIR = "/com/taldatec/resources/";
    private static final String IMG_DIR      = RESOURCE_DIR+"images/";
    private static final String SOUND_DIR    = "resources/Sounds/wav";
    /**
     * Must stay declared above the cursor and icon fields, because their initializers put entries
     * into it while the class is still initializing.
     */
    private static Hashtable resources       = new Hashtable(30);

    //////////
    ////////// Cursor Icons
    //////////
    public static final Cursor PENCIL_CURSOR    = createCustomCursor("cursor-pencil.gif",  new Point(12,22));
    public static final Cursor ERASER_CURSOR    = createCustomCursor("cursor-eraser.gif",  new Point(8,23));
    public static final Cursor BUCKET_CURSOR    = createCustomCursor("cursor-bucket.gif",  new Point(21,22));
    public static final Cursor EYEDROPPER_CURSOR= createCustomCursor("cursor-dropper.gif", new Point(9,22));
    public static final Cursor HANDDRAG_CURSOR  = createCustomCursor("cursor-handdrag.gif", new Point(15, 8));

    //////////
    ////////// Dialog Glyphs
    //////////
    public static final Icon QUESTION_ICON  = getIcon("dialog-question.gif");
    public static final Icon INFO_ICON      = getIcon("dialog-info.gif");
    public static final Icon WARN_ICON      = getIcon("dialog-warn.gif");
    public static final Icon ERROR_ICON     = getIcon("dialog-stop.gif");

    /**
     * Set lazily by getIcon while the cursor fields above initialize; an initializer here would
     * run after them and reset it.
     */
    private static Class jvatResourcesClass;

    static {
 	// Initialize
        initResources();
    }

    ///
    ///  Resource Lookup
    ///

    /**
     * Returns a cached Icon for the given name; instantiates and adds icon if necessary.
     * @param res
     * @return Icon
     */
    public static Icon getIcon( String res ) {
        // Icons, sounds, strings and colors share this table, so a name equal to another kind's
        // key, such as "hiliteColor", returns that object and the cast fails.
        Icon icon = (Icon)resources.get(res);
        if (icon == null) {
            Class cls = jvatResourcesClass;
            if (cls == null) {
                cls = jvatResourcesClass = loadClass("com.taldatec.util.JVATResources");
            }
            // IMG_DIR starts with a slash, so the name is resolved from the class-path root rather
            // than this class's package.
            URL imgURL = cls.getResource( IMG_DIR+res );
            icon = new ImageIcon(imgURL);
            resources.put(res, icon);
        }
        return icon;
    }

    public static Image getImage( String res ) {
        ImageIcon icn = (ImageIcon)getIcon(res);
        return(icn.getImage());
    }

    public static AudioClip getAudioClip(String soundName) {
        AudioClip soundClip = (AudioClip)resources.get(soundName);

        if (soundClip == null) {
            // The relative path is resolved against the working directory, not the class path, and
            // ".wav" is appended to the name.
            File soundFile = new File(SOUND_DIR, soundName + ".wav");

            // A missing file gives null and is not cached, so later calls check the disk again.
            if (soundFile.exists()) {
                try {
                    soundClip = Applet.newAudioClip(soundFile.toURL());
                    resources.put(soundName, soundClip);
                } catch (MalformedURLException e) {
                    soundClip = null;   // just in case.
                }
            }
        }

        return soundClip;
    }

    public static Color getColor( String res ) {
	return (Color)resources.get(res);
    }

    public static Color getHighlightColor() {
        return getColor("hiliteColor");
    }

    ///
    ///  Initialization/Destruction
    ///

    private JVATResources () {}

    private static void initResources () {
 	loadResourceStrings();
 	loadColors();
    }

    private static void loadResourceStrings() {
        resources.put("imageDir", IMG_DIR);
        resources.put("soundDir", SOUND_DIR);
    }

    private static void loadColors() {
	resources.put("hiliteColor", Color.cyan);
    }

    ///
    ///  Utilities
    ///

    // a re-usable cursor creation method
    private static Cursor createCustomCursor(String resourceName, Point location) {
	Image cursorImg = getImage(resourceName);
	Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, location, resourceName);

	return cursor;
    }

    static Class loadClass(String s) {
	    try {
	        return Class.forName(s);
	    }
	    catch(ClassNotFoundException classnotfoundexception) {
	        // Rethrown as an unchecked Error, so static initializers and callers need not handle a
	        // checked exception.
	        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	    }
    }
}
