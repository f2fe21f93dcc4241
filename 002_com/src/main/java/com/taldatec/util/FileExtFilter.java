package com.taldatec.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts files by their extension (given without the dot, in any case),
 * and folders unless told otherwise. Serves file choosers and folder listings.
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
		if (file.isDirectory()) return _acceptDirectory;
		String name = file.getName().toLowerCase();
		for (int i = 0; i < _exts.length; i++) {
			if (name.endsWith("." + _exts[i].toLowerCase())) return true;
		}
		return false;
	}

	public boolean accept(File dir, String name) {
		return accept(new File(dir, name));
	}
}
