/*
 * A trigger command drawn as a yellow panel, solid or a gradient under "gradientLook", crossed by
 * black diagonal stripes, with a shared bevelled border and a double highlight frame when
 * selected. It accepts only the trigger flavor: a "<trash/>" drop deletes the trigger, and other
 * data becomes a new command from CommandFactory, placed into the nearest enclosing CommandList at
 * this trigger's index or set as the trigger of the nearest enclosing MethodCommand.
 */
package com.taldatec.command;

import com.taldatec.prefs.ASJPreferences;
import com.taldatec.util.AlphaBevelBorder;
import com.taldatec.util.GroupBorder;
import com.taldatec.util.JVATResources;
import com.taldatec.util.VatToXml;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
* A trigger command, drawn as a yellow panel with black diagonal stripes.
*/
public class TriggerCommand extends Command {
    private static final boolean DEBUG = false;
    private static final ASJPreferences _prefs = ASJPreferences.getInstance();
    private static Border border;
    private Paint _gradientPaint = null;

    /**
    * {@inheritDoc}
    */
    public String toXMLString() {
        StringBuffer buf = new StringBuffer();
        // Output has the form <trigger command="TEXT"/> after eight spaces, where TEXT is toString
        // passed through VatToXml.mapToXML.
        buf.append( "        <trigger command=\"" );
        buf.append( VatToXml.mapToXML(toString()) );
        buf.append( "\"/>" );
        return buf.toString();
    }

    /**
     * {@inheritDoc}
     */
    public void paintBorder(Graphics g) {
        super.paintBorder(g);
        int h = getHeight();
        int w = getWidth();
     
        if (isSelected()) {
          Color oldColor = g.getColor();
          g.setColor(JVATResources.getHighlightColor());
          // Two nested one-pixel rectangles form a two-pixel frame; for a 50 by 20 command the
          // outer spans x 0..49, y 0..19 and the inner x 1..48, y 1..18.
          g.drawRect(0,0,w-1,h-1);
          g.drawRect(1,1,w-1-1-1,h-1-1-1);
          g.setColor(oldColor);
        }
    }
    
    /**
     * {@inheritDoc}
     */
	public void paintComponent( Graphics g ) {
		super.paintComponent(g);
        
		Graphics2D g2d = (Graphics2D) g;
		Color oldColor = g2d.getColor();
		Stroke oldStroke = g2d.getStroke();
        Rectangle oldClip = g2d.getClipBounds();
        
        Dimension  size = getSize();
        String skinName = _prefs.getPreference("command.skin", "classicLook");
        if( skinName.equalsIgnoreCase("gradientLook")) {
            Paint oldPaint = g2d.getPaint();
            g2d.setPaint(getGradientPaint());
            Rectangle2D.Double rect = new Rectangle2D.Double(0,0,size.width,size.height);
            g2d.fill(rect);
            g2d.setPaint(oldPaint);
        } else { // default: classicLook
    		g2d.setColor (Color.yellow);
            Rectangle2D.Double rect = new Rectangle2D.Double(0,0,size.width,size.height);
    		g2d.fill(rect);
        }
		g2d.setColor (Color.black);
		g2d.setStroke( new BasicStroke (3.0f) );
		
		// the line extends a little outside the component to avoid the side effects
		// of antialising on edges
        g2d.clipRect( 0,0, size.width, size.height);
        // Each line joins (0,o) to (o,0), giving 45-degree stripes every 9 pixels; o runs up to
        // width plus height so stripes keep covering toward the bottom-right corner. For 40 by 20,
        // o takes 2, 11, 20, 29, 38, 47 and 56, so seven stripes.
        for (int o=2; o < size.width+size.height; o+=9)  {
            g2d.draw( new Line2D.Double(0,o,o,0) );
        }
		g2d.setStroke(oldStroke);
		g2d.setClip( oldClip );
		g2d.setColor (oldColor);
	}

    private Paint getGradientPaint () {
        if (_gradientPaint == null ) {
            Color c1 = new Color (255, 217, 117);
            Color c2 = new Color (255, 255, 0, 175);
            Dimension size = getSize();
            // The gradient spans the height at the time of the first call and is then kept by this
            // instance, so a later change of height keeps the first span.
            _gradientPaint = new GradientPaint (0, 0, c1,  0, size.height, c2);
        }
        return _gradientPaint;
    }
    	
    /**
     * Builds the shared border once and sets it on this command.
     */
    private void initBorder() {
        // The border is static and built only once, then set on every trigger; it groups a dark
        // line, a translucent raised bevel and a 2-pixel spacer.
        if (border == null) {
            LineBorder flatborder = new LineBorder(Color.darkGray);
            Color light = new Color (255, 255, 0, 100);
            Color dark = new Color (64, 64, 64, 100);
            AlphaBevelBorder bevelborder = new AlphaBevelBorder (BevelBorder.RAISED, 4, light, dark, 15);
            Border spacer = new EmptyBorder( 2,2,2,2 );
            border = new GroupBorder( new Border[] {flatborder, bevelborder, spacer} );
        }
        setBorder( border );
    }

    /**
     * Initializes cursor, alignment, layout and border.
     */
    private void initComponents() {        
        // Initialize its behaviour
        setCursor( JVATResources.HANDDRAG_CURSOR );
        setAlignmentX  (Component.LEFT_ALIGNMENT);
        setAlignmentY  (Component.TOP_ALIGNMENT);        
        setLayout( new CommandLayout(4,4) );

    
        // create UI elements
        initBorder();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isDataFlavorAcceptable(DataFlavor flavor) {
        // both have to match
        DataFlavor expectedFlavor = CommandTransferable.triggerCommand;
        String nameExpectedFlavor = expectedFlavor.getHumanPresentableName();
        String nameRequestFlavor = flavor.getHumanPresentableName();
        // DataFlavor.equals compares MIME type and representation class but not the presentable
        // name, so the name check also rejects flavors that differ only in their label.
        if( (flavor.equals(expectedFlavor)) && (nameRequestFlavor.equals(nameExpectedFlavor)) ) {
            return true;
        }
        
        return false;
    }

    /**
     * {@inheritDoc}
     */
    protected DataFlavor chooseDropFlavor(DropTargetDropEvent dropEvent) {
        DataFlavor triggerCommand = CommandTransferable.triggerCommand;
        
        if (dropEvent.isDataFlavorSupported(triggerCommand)) {
            return triggerCommand;
        }
        
        return null;
    }
          
    /**
     * {@inheritDoc}
     */
    public void acceptTransferData( String transferData, boolean copyCommand ) {
        // "<trash/>" is what TrashCommand.toXMLString produces, so dropping the trash onto a
        // trigger removes the trigger.
        if (transferData.trim().equalsIgnoreCase ("<trash/>")) {
            //			Drop the command
            this.delete();
        } else {
            // look first for commmand list generic reference
            Component p = getParent();
            // Climbs the ancestors to the nearest CommandList or MethodCommand; if neither is
            // found, p ends null and the drop does nothing.
            while (p != null) {
                if( p instanceof CommandList || p instanceof MethodCommand ){
                    break;
                } else {
                    p = p.getParent(); // try again upward in hierarchy
                }
            }
                
            try {
                if (p != null) {
                    Command newCommand = CommandFactory.newCommand(transferData);
                    if( p instanceof CommandList){
                        CommandList panel = (CommandList)p;
                        int index = panel.getCommandIndex(this);
                        // The new command goes in at the index this trigger holds; copyCommand is
                        // handed on unchanged.
                        panel.addCommand(index, newCommand, copyCommand);
                    }else{
                        // must be method command
                        MethodCommand	mp = (MethodCommand)p;
                        // chooseDropFlavor accepts only the trigger flavor, so the new command is
                        // expected to be a TriggerCommand here.
                        TriggerCommand triggerCommand = (TriggerCommand)newCommand;
                        mp.setTriggerCommand(triggerCommand);
                    }
                }
            }
            catch (com.taldatec.command.VATCommandException e) {
                // A factory failure is only printed to standard error, and nothing is added.
                System.err.println( e );
            }
        }
    }

    /**
     * Constructor for the TriggerCommand object
     */
    TriggerCommand() {
        super();
        initComponents();
    }

    /**
     * Creates a trigger command with a given vector of arguments.
     *
     * @param args Vector with arguments for a trigger
     */	
     public TriggerCommand(Vector args) {
        this();
        setArguments( args );
    }
}
