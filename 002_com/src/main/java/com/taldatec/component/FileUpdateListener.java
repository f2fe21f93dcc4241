package com.taldatec.component;

import java.util.EventListener;

/**
 * Notifies a file that it has been updated 
 */

public interface FileUpdateListener extends EventListener {
    
    /**
     * Receives the updated file and its type constant.
     */
    public void fileUpdated( FileUpdateEvent e );

}
