/*
 * Shows a thumbnail of the file selected in a JFileChooser. The constructor registers for the
 * chooser's property events. propertyChange records each newly selected file and reloads and
 * repaints only while the component is showing, and paint loads the image itself when no thumbnail
 * exists yet.
 */
package com.taldatec.component;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/** An image preview component for a JFileChooser.
*  You just need to construct one of these and chain it to a JFileChooser
*  using:  <code>yourFileChooser.setAccessory(new ImagePreview(yourFileChooser));</code>
*/
public class ImagePreview extends JComponent implements PropertyChangeListener 
{  
    ImageIcon thumbnail = null;
    File file = null;
    
    public void loadImage() 
    {
        if( file == null )
            return;
        
        ImageIcon tmpIcon = new ImageIcon(file.getPath());
                
        if(tmpIcon.getIconWidth() > 90) 
        {
            // Images wider than 90 pixels are scaled to width 90; the height of -1 keeps the
            // aspect ratio, so 180x120 becomes 90x60.
            thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(90, -1, Image.SCALE_DEFAULT));
        } else 
        { 
            thumbnail = tmpIcon;
        }
    }
    
    public void propertyChange(PropertyChangeEvent e) 
    {
        String propertyName = e.getPropertyName();
        // Matches the value of JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.
        if(propertyName.equals("SelectedFileChangedProperty")) 
        {
            file = (File) e.getNewValue();
            if( isShowing() ) 
            {
                loadImage();
                repaint();
            }		
        }
    }
    
    public void paint(Graphics g) 
    { 
        if( thumbnail == null ) 
        {
            loadImage();
        }
        if( thumbnail != null )
        {
            // Centres the thumbnail but keeps x at least 5 and y at least 0. For example, with
            // width 80 and thumbnail width 90, x = 40 - 45 = -5, which becomes 5.
            int x = getWidth()/2 - thumbnail.getIconWidth()/2;
            int y = getHeight()/2 - thumbnail.getIconHeight()/2;
            
            if(y < 0) {
                y = 0;
            }
            
            if(x < 5) {
                x = 5;
            }
            thumbnail.paintIcon(this, g, x, y);
        }
    }
    
    public ImagePreview(JFileChooser fc) 
    {
        setPreferredSize(new Dimension(100, 50));
        fc.addPropertyChangeListener(this);
    }
}
