package com.taldatec.util;

import java.io.File;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * A file view that shows the icon registered for a file's extension.
 */
public class ExampleFileView extends FileView {

	private Hashtable icons = new Hashtable(5);

	public ExampleFileView() {
	}

	/** Shows the icon for files with the extension (without the dot). */
	public void putIcon(String extension, Icon icon) {
		// The extension is stored in lower case, and getIcon lowers the file's extension too, so
		// "GIF" finds the icon of "gif".
		icons.put(extension.toLowerCase(), icon);
	}

	public Icon getIcon(File file) {
		String ext = ASJUtils.getDotFileExt(file.getName());
		// Folders and files without an extension get null, which leaves the file chooser's default
		// icon.
		if (file.isDirectory() || ext.length() == 0) return null;
		return (Icon) icons.get(ext.substring(1).toLowerCase());
	}
}
