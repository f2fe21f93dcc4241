/*
 * Checked exception with an optional message and no extra state.
 */
package com.taldatec.component;

public class GalleryException extends Exception {
    public GalleryException() {
        super();
    }

    public GalleryException(String s) {
        super(s);       
    }
}
