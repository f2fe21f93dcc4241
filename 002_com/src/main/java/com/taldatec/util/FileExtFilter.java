package com.taldatec.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts files by their extension (given without the dot, in any case).
 * As a FileFilter it also accepts folders unless told otherwise, so that a
 * file chooser can open them; as a FilenameFilter it lists files only.
 */
public class FileExtFilter extends javax.swing.filechooser.FileFilter
		implements java.io.FileFilter, FilenameFilter {

	private final String[] _exts;
	private boolean _acceptDirectory = true;
	private String _description;

	public FileExtFilter(String ext) {
		this(new String[] { ext });
	}

	public FileExtFilter(String[] exts) {
		_exts = exts;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < exts.length; i++) {
			// The default description lists the patterns: {"gif", "png"} gives "*.gif, *.png".
			buf.append(i == 0 ? "*." : ", *.").append(exts[i]);
		}
		_description = buf.toString();
	}

	public void setAcceptDirectory(boolean acceptDirectory) {
		_acceptDirectory = acceptDirectory;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public String getDescription() {
		return _description;
	}

	public boolean accept(File file) {
		// Folders are accepted by default so the chooser can enter them; setAcceptDirectory(false)
		// hides them.
		if (file.isDirectory()) return _acceptDirectory;
		return hasExtension(file.getName());
	}

	/** As a file name filter it selects files only. */
	public boolean accept(File dir, String name) {
		// The name is resolved against dir, because on its own it would be relative to the current
		// folder.
		return !new File(dir, name).isDirectory() && hasExtension(name);
	}

	private boolean hasExtension(String fileName) {
		String name = fileName.toLowerCase();
		for (int i = 0; i < _exts.length; i++) {
			// The dot is part of the match, so "gif" does not accept "xgif". Both sides are
			// compared in lower case.
			if (name.endsWith("." + _exts[i].toLowerCase())) return true;
		}
		return false;
	}
}
