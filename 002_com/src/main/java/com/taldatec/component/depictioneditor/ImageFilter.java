package com.taldatec.component.depictioneditor;

import com.taldatec.util.FileExtFilter;

/**
 * Shows the folders and the GIF images, the only images the depiction editor reads and writes.
 */
public class ImageFilter extends FileExtFilter {

    public ImageFilter() {
        super("gif");
        // The label shown in the file chooser's type list.
        setDescription("GIF (*.gif)");
    }
}
