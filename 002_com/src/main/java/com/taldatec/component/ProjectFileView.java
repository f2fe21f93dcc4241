/*
 * Lets a file chooser enter a directory only when no file in it passes FileExtFilter for "apj";
 * plain files are never traversable.
 */
package com.taldatec.component;

import com.taldatec.util.FileExtFilter;

import java.io.File;

public class ProjectFileView extends ASJFileView {
  public Boolean isTraversable(File file) {
    if (file.isDirectory()) {
      String files[] = file.list(new FileExtFilter("apj"));
      if (files != null && files.length > 0) {
        return Boolean.FALSE;
      } else {
        return Boolean.TRUE;
      }
    } else {
      return Boolean.FALSE;
    }
  }
}
