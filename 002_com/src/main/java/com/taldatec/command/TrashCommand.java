/*
 * A fixed-size command that shows a trash can image and accepts drops of any of eight command and
 * definition flavors. Accepting a drop only plays a crumple sound; the dropped data is not used.
 * The plain and red-tinted images and the preferred size are static, loaded by the first instance
 * constructed and shared by every instance. showFeedbackBorder switches which of the two images is
 * drawn.
 */
package com.taldatec.command;

import com.taldatec.util.IconTransform;
import com.taldatec.util.JVATResources;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;

import javax.swing.border.EmptyBorder;

/**
* The trash command is a way to get rid of undesired commands.
*/

public class TrashCommand extends Command {

    private static Image _image = null;
    private static Image _colorizedImage;    
    private static Dimension size;

    private static final DataFlavor[] acceptableFlavors = { CommandTransferable.actionCommand,
                                                            CommandTransferable.conditionCommand,
                                                            CommandTransferable.triggerCommand,
                                                            CommandTransferable.noteCommand,
                                                            CommandTransferable.ruleCommand,
                                                            CommandTransferable.methodCommand,
                                                            CommandTransferable.agentDefinition,
                                                            CommandTransferable.depictionDefinition };

    /**
     * Loaded once with the class; playSoundEffect checks for null, so a missing clip just means
     * silence.
     */
    private static final AudioClip SOUND_EFFECT = JVATResources.getAudioClip("paper_crumple");
    
    // instance variables
    private boolean _showColorized = false;
    
    
    /**
     * {@inheritDoc}
     * 
     */
    
    public void paintComponent( Graphics g ) {    
	super.paintComponent(g);  
	if( _showColorized ) {
	    // Drawn at (2,2) so the image sits inside the 2-pixel empty border set in the constructor.
	    g.drawImage(_colorizedImage, 2, 2, this);
	} else {
	    g.drawImage(_image, 2, 2, this);
	}
    }
    
    /**
    * Switches between the red colorized trash image and the plain one,
    * used as feedback while a compatible command is dragged over.
    */
   
    protected void showFeedbackBorder( boolean colorized ) {
        _showColorized = colorized;
        repaint();
    }
    
    /**
     * {@inheritDoc}
     */

    public Dimension getPreferredSize() {
       // Preferred, minimum and maximum sizes all return this one shared Dimension, so layouts can
       // neither stretch nor shrink the trash.
       return size;
    }

    /**
     * {@inheritDoc}
     */

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * {@inheritDoc}
     */

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
    
    /**
     * {@inheritDoc}
     */

    public String toString() {
        return "(TRASH)";
    }
    
    /**
     * {@inheritDoc}
     */

    public String toXMLString () {
        return ("<trash/>");
    
    }
    
    /**
	  * {@inheritDoc}
	  */

    protected DataFlavor chooseDropFlavor (DropTargetDropEvent dropEvent) {
        int n = acceptableFlavors.length;
    
        // Flavors are tested in array order, so when a drop offers several, the earliest listed
        // one wins; null means the drop is refused.
        for( int i=0; i<n; i++ ) {
            if( dropEvent.isDataFlavorSupported( acceptableFlavors[i] ) )
                return acceptableFlavors[i];
        }
    
        return null;
    }
    
    /**
     * {@inheritDoc}
     */

    public void acceptTransferData( String data,boolean onlyToUpperLevel ) {
        // The data string and flag are ignored; accepting a drop only plays the sound.
        putTrash(null);
    }    
       
    /**
     * Plays the trash sound effect; the given command itself is not touched.
     */

    public static void putTrash (Command cmd) {
        playSoundEffect();
    }
    
    /**
     * {@inheritDoc}
     */

    public boolean isDataFlavorAcceptable (DataFlavor flavor) {
        int n = acceptableFlavors.length;
    
        for( int i=0; i<n; i++ )
            if( flavor.equals(acceptableFlavors[i]) )
                return true;
    
        return false;
    }
    
    /**
     * Load images from resources
     */

    private static void loadImages(Component comp) {    
        _image = JVATResources.getImage("trash_empty.gif");    
        // Adds 4 to each dimension for the 2-pixel border on every side, e.g. a 24 by 30 image
        // gives a 28 by 34 size.
        size = new Dimension(_image.getWidth(comp)+4,_image.getHeight(comp)+4);
        _colorizedImage = IconTransform.colorize(_image, Color.red);    
    }   

    protected void mouseRightClicked(MouseEvent evt){
        // no properties menu
    }

    /**
     * Plays the paper crumple sound effect
     */
    private static void playSoundEffect() {
        if (SOUND_EFFECT != null) {
            SOUND_EFFECT.play();
        }
    }

    /**
     * Create a trash command.
     */

    public TrashCommand() {
        super();        
        setOpaque (false);
 
        setAlignmentX(Component.LEFT_ALIGNMENT);
        setAlignmentY(Component.TOP_ALIGNMENT);
        setBorder( new EmptyBorder(2, 2, 2, 2) );

         // need this here to set the "cached" size of the image
        if (_image == null) {
            // Only the first instance loads, so later instances reuse the same images and size;
            // this component serves as the image observer when width and height are read.
            loadImages (this);
        }
    }
}
