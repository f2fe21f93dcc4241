/*
 * Visual command block for the action part of a rule. It holds typed arguments and writes itself
 * out as an action XML element. It can be test-run against an agent: it looks up a reflective
 * method under its name and invokes it with the evaluated arguments. Painting picks a background
 * from the command.skin preference; the texture paints and the border are built once and kept in
 * static fields, while the gradient paint is cached per instance. Its popup lists action
 * definitions from the command table, and choosing one inserts a new action into the enclosing
 * ActionCommandList at this command's position.
 */
package com.taldatec.command;

import com.taldatec.component.ActionPalette;
import com.taldatec.component.DialogHelper;
import com.taldatec.prefs.ASJPreferences;
import com.taldatec.typeinteractor.AbstractLabelType;
import com.taldatec.typeinteractor.FormulaType;
import com.taldatec.typeinteractor.TypeInteractor;
import com.taldatec.util.CurvedBorder;
import com.taldatec.util.FormulaEvaluator;
import com.taldatec.util.GroupBorder;
import com.taldatec.util.InvalidFormulaException;
import com.taldatec.util.JVATResources;
import com.taldatec.util.VatToXml;
import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import uTaldatec.ActiveAgent;
import uTaldatec.Agent;

/**
 * A command in the action part of a rule.
 */

public class ActionCommand extends Command {
    private static final boolean DEBUG = false;
    private static final ASJPreferences _prefs = ASJPreferences.getInstance();
    private Paint _gradientPaint = null;
    
    /**
     *  Returns the XML <tt>action</tt> element for this command.
     */
    public String toXMLString() {
        // Produces one line indented by eight spaces, for example `        <action
        // command="..."/>`, with toString() passed through mapToXML so its text fits inside the
        // attribute.
        StringBuffer buffer = new StringBuffer("        <action command=\"");
        buffer.append(VatToXml.mapToXML(toString()))
                .append("\"/>");
        return buffer.toString();
        
    }    
    
    
    
    /**
     * Testing command on given agent
     */
    public boolean testOn(Agent thisAgent) {
        // Lower bound, in milliseconds, on how long the test border stays visible; see the sleep
        // near the end.
        final int minTime =500;
        long startTime = System.currentTimeMillis();
        
        // Every return path below calls repaintBorder, which undoes this highlight.
        paintTestBorder(true); //momentarily set the testBorder for the whole list
        
        TypeInteractor[] types;
        Method method;
        
        types = (TypeInteractor[]) getArgumentsAsList().toArray(new TypeInteractor[0]);
        List<Object> collectedArguments = new ArrayList<Object>(types.length);
        
        // Collection starts at index 1, so the argument at index 0 is never passed to the method.
        // Label arguments are skipped, formulas are evaluated against the agent, and every other
        // argument contributes its mapped data, keeping the original order.
        for (int i = 1; i < types.length; i++) {
            if (types[i] instanceof AbstractLabelType) {
                continue;
            } else if (types[i] instanceof FormulaType) {
                try {
                    String formula = types[i].getData();
                    // The agent is cast through Object to ActiveAgent. An invalid formula shows an
                    // error dialog, restores the border and fails the test.
                    Object value = FormulaEvaluator.evalFormula(
                            (ActiveAgent) (Object) thisAgent,
                            formula);
                    collectedArguments.add(value);
                }
                catch (InvalidFormulaException ife) {
                    DialogHelper.showErrorDialog(rsc.str("552"),
                            ife.toString());
                    ife.printStackTrace();
                    repaintBorder();
                    return false;
                }
            } else collectedArguments.add(types[i].getMappedData()); // use first mapping name
            
        }
        // The method is found under this command's name in the default command table; if nothing
        // is mapped, the user is told and the test fails.
        method = UICommandTable.getDefaultTable().getMappedMethod(getName());
        
        if (method != null) {
            try {
                // Arguments are positional, so the order of the collected list must match the
                // mapped method's parameter order.
                method.invoke(thisAgent, collectedArguments.toArray());
            }
            catch (Throwable thr) {
                
                // Unwraps the reflection wrapper so the dialog shows the exception thrown by the
                // agent's method itself.
                if (thr instanceof InvocationTargetException)
                    thr = ((InvocationTargetException) thr)
                            .getTargetException();
                
                DialogHelper.showErrorDialog(rsc.str("552"),
                        thr.toString());
                thr.printStackTrace();
                repaintBorder();
                return false;
            }
        } else {
            repaintBorder();
            Object[] args2 = {getName()};
            DialogHelper.showInfoDialog(rsc.str("638"),
                    rsc.fstr("784", args2));
            return false;
        }
        
        // Pads short runs. If the call took 120 ms, the thread sleeps 380 ms, so the highlight
        // lasts about 500 ms in total; an interrupt just ends the wait early.
        long duration = System.currentTimeMillis() - startTime;
        if (duration < minTime) {
            try {
                Thread.sleep(minTime - duration);
            } catch (InterruptedException e) {}
            
        }
        
        repaintBorder();
        return true;
    }

    /**
     * Gives subclasses the superclass test behaviour, without this class's argument evaluation,
     * timing and dialogs.
     */
    protected boolean basicTestOn(Agent agent) {
        return super.testOn(agent);
    }
    
    
    /**
     * Walks up the parent chain. Returns true once any ancestor is an ActionPalette, and false
     * when the chain ends at null.
     */
    private boolean inActionPalette() {
        Component ancestor = getParent();
        while (ancestor != null && !(ancestor instanceof ActionPalette)) {
            ancestor = ancestor.getParent();
        }
        return ancestor != null;
    }    

    /**
     * Builds a fresh ActionCommand from the definition each time the popup is made. Choosing the
     * item inserts that action into the parent ActionCommandList at the index this command holds
     * at click time. Nothing happens if the parent is not such a list.
     */
    private JMenuItem createActionMenuItem(String actionDef) {
        ActionCommand theAction = null;
        try {
            theAction = CommandFactory.newActionCommand(actionDef);
        } catch (VATCommandException e) {
            e.printStackTrace();
        }
        
        JMenuItem mi = new JMenuItem(theAction.getName());
        final ActionCommand insertAction = theAction;
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                Command parent = getParentCommand();
                if (parent != null && parent instanceof ActionCommandList) {
                    ActionCommandList actionCommandList = (ActionCommandList) parent;
                    actionCommandList.addActionCommand(
                            actionCommandList.getCommandIndex(ActionCommand.this),
                            insertAction);
                }
            }
        });       
        return mi;
    }
    
    protected JPopupMenu basicCreateCommandPopup(MouseEvent mev) {
        return super.createCommandPopup(mev);
    }    
    
    /**
     * Three cases. Inside the palette, this returns the plain superclass popup. With Alt held, it
     * returns a popup listing only the action definitions. Otherwise it returns the superclass
     * popup with an actions submenu at position 0 and a separator at position 1. Only definitions
     * starting with "<action" become items.
     */
    protected JPopupMenu createCommandPopup(MouseEvent mev) {
        JPopupMenu pm = null;
                
        if (!inActionPalette()) {
            String[] actionDefs = UICommandTable.getDefaultTable().getActionPaletteDefinition();
            if (mev.isAltDown()) {
                pm = new JPopupMenu(rsc.str("785"));
                for (int i = 0; i < actionDefs.length; i++) {
                    if (actionDefs[i].startsWith("<action"))
                        pm.add(createActionMenuItem(actionDefs[i]));
                }
                return pm;
                
            } else {
                pm = super.createCommandPopup(mev);
                JMenu actionMenu = new JMenu(rsc.str("785"));
                pm.insert(actionMenu, 0);
                pm.insert(new JPopupMenu.Separator(), 1);
                for (int i = 0; i < actionDefs.length; i++) {
                    if (actionDefs[i].startsWith("<action"))
                        actionMenu.add(createActionMenuItem(actionDefs[i]));
                }
                return pm;
            }
        } else {
            pm = super.createCommandPopup(mev);
            return pm;
        }
        
    }          
    
    
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        
        // Saved so the fill below does not carry its paint or colour into later painting on the
        // same Graphics.
        Paint oldPaint = g2.getPaint();
        Color  oldColor = g2.getColor();
        Dimension size = getSize();
        
        // plainLook, matched in any case, gives a solid fill. Every other value goes through
        // getCurrentBackgroundPaint, which matches macLook and gradientLook exactly and falls back
        // to the classic texture for anything else, including the default classicLook.
        if ( _prefs.getPreference( "command.skin", "classicLook" ).equalsIgnoreCase( "plainLook" ) ) {
            g2.setColor(new Color(156,49,99) );
            g2.fillRect(0,0,size.width, size.height);
            g2.setColor(oldColor);
        } else {
            g2.setPaint(getCurrentBackgroundPaint());
            g2.fill(new Rectangle2D.Double(0, 0, size.width, size.height));
            // Reset old state
            g2.setPaint(oldPaint);
        }
    }

    
    public void paintBorder(Graphics g) {
        super.paintBorder(g);
        
        // Selection is drawn as a two-pixel frame of nested rectangles. drawRect covers width+1
        // pixels, hence w-1: for a 100x40 command, the outer box spans 0..99 by 0..39 and the
        // inner box spans 1..98 by 1..38.
        if (isSelected()) {
            int x = 0;
            int y = 0;
            int h = getHeight();
            int w = getWidth();
            Color oldColor = g.getColor();
            g.setColor(JVATResources.getHighlightColor());
            g.drawRect(x, y, w-1, h-1);
            g.drawRect(x+1, y+1, w-1-1-1, h-1-1-1);
            g.setColor(oldColor);
       }
        
    }    
    
    private Paint getCurrentBackgroundPaint() {
        String skin    = _prefs.getPreference( "command.skin", "classicLook" );
        if (skin.equals("macLook")) return getMacPaint();
        else if (skin.equals("gradientLook")) return getGradientPaint();
        else return getClassicPaint();
    }
    
    /**
     * Static, so all action commands share each texture once it is first built.
     */
    private static Paint classicPaint = null;
    private static Paint macPaint = null;
    
    private Paint getMacPaint() {
        if (macPaint == null) {
            macPaint = createTexturePaint("act_tile_mac.gif");
        }
        return macPaint;
    }    
    
    private Paint getClassicPaint() {
        if (classicPaint==null) {
            classicPaint = createTexturePaint("act_tile.gif");
        }
        
        return classicPaint;
    }

    /**
     * Cached per instance because it depends on this component's height, unlike the shared
     * textures.
     */
    protected Paint getGradientPaint() {
        if (_gradientPaint == null) {
            _gradientPaint = createGradientPaint();
        }
        return _gradientPaint;
    }

    /**
     * Copies the image into an ARGB BufferedImage, which TexturePaint requires. The anchor matches
     * the tile size, so tiles repeat from the component's origin.
     */
    private Paint createTexturePaint(String tileImageName) {
        // Draw the image
        Image tileImage = JVATResources.getImage(tileImageName);
        int imageWidth  = tileImage.getWidth(this);
        int imageHeight = tileImage.getHeight(this);
        BufferedImage bufferdTileImage =
            new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufferdTileImage.createGraphics();
        g2.drawImage(tileImage, new AffineTransform(), this);
        g2.dispose();

        Rectangle anchor = new Rectangle(0, 0, imageWidth, imageHeight);
        TexturePaint usedPaint = new TexturePaint(bufferdTileImage, anchor);
        return usedPaint;
    }  

    /**
     * Vertical gradient from an opaque colour at the top to a translucent one (alpha 150 of 255)
     * at the component's current height. The size is read only here, so after a resize
     * recreateGradientPaint must be called for the gradient to span the new height.
     */
    protected Paint createGradientPaint() {
        Color foreground = new Color(137,43,87);
        Color background = new Color(225,3,108, 150);
        Dimension size = getSize();
        GradientPaint paint = new GradientPaint(0.0f,0.0f,foreground,0.0f,size.height,background);
        return paint;
    }
    
    protected void recreateGradientPaint() {
        _gradientPaint = createGradientPaint();
    }

    private void initComponents() {
        setCursor(JVATResources.HANDDRAG_CURSOR);
        setOpaque(false);
        setAlignmentX(0.0f);
        setAlignmentY(0.0f);
        
        setLayout(new CommandLayout(4,4));
        
        initBorder();
    }
    
    // NOTE: This border is shared by all action commands
    private static Border border = null;

    /**
     * Built once into the static field from a line border, a curved border and a two-pixel empty
     * margin, then set on every instance.
     */
    private void initBorder() {
        if (border==null) {
            Color shadeColor = new Color(180,49,123);
            Border innerBorder = new LineBorder(shadeColor.darker().darker());
            Border outerBorder = new CurvedBorder(0,0,5,25, shadeColor);
            Border extraBorder = new EmptyBorder(2,2,2,2);
            border = new GroupBorder(new Border[] {innerBorder,outerBorder, extraBorder });
        }
        setBorder(border );
    }

    // Constructors
    ActionCommand() {
        initComponents();
    }
        
    /**
     * The arguments are set only after the no-arg constructor has set up the layout and border.
     */
    public ActionCommand(Vector args) {
        this();
        setArguments(args);
    }   
    

}
