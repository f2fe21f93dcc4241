/*
 * Builds the editable Swing view of one method: a trigger shown on a tab, plus a panel holding a
 * twist-down arrow, a comment box, and either the rule list or a label counting its rules. The
 * twist arrow's data decides which of the two sits in the panel. Its listener calls
 * showRuleCommandList or hideRuleCommandList, so setShowRules, double-clicks and addRuleCommand
 * all switch views by changing that data. The method command registers itself as mouse and
 * property-change listener on its parts, so their events reach it. The nested CmdPanelImpl paints
 * the panel background according to the command.skin preference and draws a highlight frame while
 * the command is selected.
 */
package com.taldatec.command;

import com.taldatec.component.ComponentController;
import com.taldatec.prefs.ASJPreferences;
import com.taldatec.typeinteractor.CmdLabel;
import com.taldatec.typeinteractor.CommentBoxType;
import com.taldatec.typeinteractor.TwistDownType;
import com.taldatec.typeinteractor.TypeInteractor;
import com.taldatec.util.CurvedBorder;
import com.taldatec.util.GroupBorder;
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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/* MethodCommand - Represent method. A trigger and rules.
 */
public class MethodCommand extends TabbedCommand {
    private static final boolean DEBUG = false;
    /**
     * Insets around the whole method (4 top, 2 left, 4 bottom, 4 right), applied as this
     * component's border in initComponents.
     */
    private static final Border MARGIN_BORDER = new EmptyBorder(4, 2, 4, 4);
    private static final ASJPreferences _prefs = ASJPreferences.getInstance();

    /**
     * Assigned only through setTriggerCommand, which also makes it the tab content; a null
     * argument there is first replaced by a trigger built from a default prototype.
     */
    private TriggerCommand triggerCommand;
    /**
     * At any time either this list or ruleCountLabel is in the command panel, chosen by the twist
     * arrow's state.
     */
    private RuleCommandList ruleCmdList;

    private TwistDownType twistArrow;
    private CommentBoxType commentBox;

    /**
     * Stands in for the rule list while the rules are hidden; its count is refreshed each time
     * hideRuleCommandList runs.
     */
    private RuleCounterLabel ruleCountLabel = new RuleCounterLabel();


    /** Try to explain the meaning of this method. Each command implements
        a simple explanation strategy.
        @param explainText text that is supposed to be spoken when explained
        @param nestedTexts sub texts
        @param numberOfTimesExplained nested depth
    */
    public void explain(String explainText, String[] nestedTexts, int numberOfTimesExplained) throws InterruptedException {
        // The caller's nestedTexts are not passed on; the trigger receives these three fixed
        // sentences together with the caller's text and depth.
        String[] explainTexts = new String[]{"Rules in a method are tested from top to bottom.",
                                             "The first rule with all conditions true will execute all of its actions.",
                                             "No more rules will then be tested."};
        triggerCommand.explain(explainText, explainTexts, numberOfTimesExplained);
    }

    public String toXMLString() {
        // The trigger and comment go through VatToXml.mapToXML before being quoted, while dispatch
        // is always written as the fixed value firsttopdown.
        StringBuffer sb = new StringBuffer("  <method trigger=\"");
        sb.append(VatToXml.mapToXML(triggerCommand.toString()));
        sb.append("\"\n");
        sb.append("          dispatch=\"firsttopdown\"\n");
        sb.append("          twistdown=\"").append(twistArrow.toString());
        sb.append("\"\n");
        sb.append("          comment=");
        String comment = VatToXml.mapToXML(commentBox.getData());
        // Length is measured after XML mapping: a mapped comment of 61 characters starts on a new
        // line, one of 60 or fewer stays right after comment=.
        if (comment.length() > 60) sb.append("\n");
        sb.append("\"").append(comment).append("\">\n");
        sb.append(ruleCmdList.toXMLString());
        sb.append("  </method>");
        return sb.toString();
    }

    protected List getArgumentsAsList() {
        // Only the rule list is reported as an argument; the trigger lives in the tab rather than
        // in this list.
        return Arrays.asList(new RuleCommandList[]{ruleCmdList});
    }

    public void setTriggerCommand(TriggerCommand command) {
        // Read before the trigger is replaced, so the property change fired at the end can report
        // both the old and the new value.
        TriggerCommand oldValue = (TriggerCommand) getTab().getContent();
        // A null trigger becomes a WHILE-RUNNING trigger built from its XML prototype; if building
        // fails, the exception is swallowed and command stays null.
        if (command == null) {
            try {
                    command = CommandFactory.newTriggerCommand("<trigger command=\"(WHILE-RUNNING)\"/>");
            } catch (com.taldatec.command.VATCommandException e) {
            }
        }
        triggerCommand = command;
        // Hooks up mouse monitor to all subcomponents so that controller can work properly.
        triggerCommand.removeMouseListener(triggerCommand);
        triggerCommand.addMouseListener(this);
        Vector args = triggerCommand.getArguments();
        for (int i = 0; i < args.size(); i++) {
            Component component = (Component) args.get(i);
            // CmdLabel arguments keep their existing listeners; every other argument component is
            // rewired to this method command like the trigger itself.
            if (!(component instanceof CmdLabel)) {
                component.removeMouseListener(triggerCommand);
                component.addMouseListener(this);
            }
        }
        // Property changes of the trigger are routed to this command, then the trigger is shown on
        // the tab and listeners learn the arguments changed.
        triggerCommand.addPropertyChangeListener(this);
        setTabContent(triggerCommand);
        firePropertyChange("com.taldatec.command.arguments", oldValue, command);
    }

    public RuleCommandList getRuleCommandList() {
        return ruleCmdList;
    }

    public void setRuleCommandList(RuleCommandList list) {
        // A list currently on screen is taken out first, because the show and hide calls below
        // only touch whichever list is stored in ruleCmdList.
        if (ruleCmdList != null && twistArrow.isTwistedDown()) {
            hideRuleCommandList();
        }
        // A null list becomes a fresh list holding one new RuleCommand, so a method never starts
        // with zero rules through this path.
        if (list == null) {
            list = new RuleCommandList();
            list.addRuleCommand(new RuleCommand());
        }
        ruleCmdList = list;
        // This command listens for both selection and property changes of the new list.
        ruleCmdList.addSelectionListener(this);
        ruleCmdList.addPropertyChangeListener(this);

        // The new list is shown or replaced by the count label to match the arrow's current state.
        if (twistArrow.isTwistedDown()) {
            showRuleCommandList();
        } else {
            hideRuleCommandList();
        }

        // Make sure that the comment fits it.
        Dimension size = commentBox.getPreferredSize();
        // Only the width is taken from the rule list; the height stays the comment box's own
        // preferred height.
        size.width = ruleCmdList.getPreferredSize().width;
        commentBox.setSize(size);
    }

    public void addRuleCommand(RuleCommand cmd) {
        // If the rules are hidden, the arrow is opened so the new rule can be seen; the list
        // itself appears through the arrow's listener.
        ruleCmdList.addRuleCommand(cmd);
        // Show the list if it is hidden.
        if (!twistArrow.isTwistedDown())
            setShowRules(true);
    }

    public String toString() {
        // Side effect: the rule list keeps this separator, a newline plus four spaces, after the
        // call.
        ruleCmdList.setSeparatorString("\n    ");
        StringBuffer sb = new StringBuffer();
        sb.append("(").append(getName()).append(" ");
        sb.append(triggerCommand).append("\n   ");
        sb.append(ruleCmdList).append("\n   ");
        sb.append(twistArrow).append(" ").append(commentBox).append(")");
        return sb.toString();
    }

    public void setShowRules(boolean flag) {
        // The flag is stored as the text "true" or "false"; showing or hiding the list is left to
        // the arrow's listener from initComponents, which reacts to a TypeInteractor.data change.
        if (flag)
            twistArrow.setData("true");
        else
            twistArrow.setData("false");
    }

    public void setComment(String comment) {
        commentBox.setData(comment);
    }

    protected void mouseDoubleClicked(MouseEvent event) {
        Object obj = event.getSource();
        // Double-click targets: the trigger opens the trigger palette, the command panel toggles
        // the arrow, a type interactor does nothing, and anything else falls back to the
        // superclass.
        if (obj instanceof TriggerCommand) {
           ComponentController.defaultController().showTriggerPalette();
        } else if (obj instanceof CmdPanelImpl) {
            if (twistArrow.isTwistedDown())
                twistArrow.setData("false");
            else
                twistArrow.setData("true");
        } else if (obj instanceof TypeInteractor) {
            /// Nothing happens when we double click a comment.
        } else {
            super.mouseDoubleClicked(event);
        }
    }

    private JMenuItem createTriggerMenuItem(String prototype) {
       // The trigger is built once when the menu item is made; choosing the item installs that
       // same instance through setTriggerCommand.
       TriggerCommand trigger = null;
       try {
            trigger = CommandFactory.newTriggerCommand(prototype);
       } catch (com.taldatec.command.VATCommandException e) {
            e.printStackTrace();
       }
       final TriggerCommand theTrigger = trigger;
       JMenuItem item = new JMenuItem(trigger.getName());
       item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setTriggerCommand(theTrigger);
            }
       });
       return item;
    }

    /** For a trigger, adds a menu of the available triggers to the default popup.
        With the alt key down, only the triggers are shown.
    */
    protected JPopupMenu createCommandPopup(MouseEvent event) {
        // Only popups on the trigger get trigger entries; every other source gets the superclass
        // popup unchanged.
        if (event.getSource() instanceof TriggerCommand) {
            String[] triggerPaletteDefinition = UICommandTable.getDefaultTable().getTriggerPaletteDefinition();
            // With Alt held the popup lists only triggers; otherwise the trigger submenu and a
            // separator are placed above the base entries.
            if (event.isAltDown()) {
                // add the trigger commands only
                JPopupMenu popup = new JPopupMenu(rsc.str("818"));
                for (int i = 0; i < triggerPaletteDefinition.length; i++) {
                    // Only palette entries that begin with "<trigger" become menu items; other
                    // palette entries are skipped.
                    if (triggerPaletteDefinition[i].startsWith("<trigger")) {
                        popup.add(createTriggerMenuItem(triggerPaletteDefinition[i]));
                    }
                }
                return popup;
            } else {
                // add the base command popup and a trigger menu.
                JPopupMenu popup = super.createCommandPopup(event);
                JMenu triggerSubMenu = new JMenu(rsc.str("818"));
                // Submenu at index 0 and separator at index 1 put the trigger choices at the top
                // of the base popup.
                popup.insert(triggerSubMenu, 0);
                popup.insert(new JPopupMenu.Separator(), 1);
                for (int i = 0; i < triggerPaletteDefinition.length; i++) {
                    if (triggerPaletteDefinition[i].startsWith("<trigger")) {
                        triggerSubMenu.add(createTriggerMenuItem(triggerPaletteDefinition[i]));
                    }
                }
                return popup;
            }
        } else {
            return super.createCommandPopup(event);
        }
    }

    private void showRuleCommandList() {
        // Swaps the count label out and the list in; add appends at the end, which is below the
        // comment row added first in initComponents.
        CmdPanelImpl container = (CmdPanelImpl) getCommandPanel();
        container.remove(ruleCountLabel);
        container.add(ruleCmdList);
        revalidate();
        repaint();
    }

    private void hideRuleCommandList() {
        // The count is taken from the list before it is removed, so the label shows the number of
        // rules at the moment of hiding.
        ruleCountLabel.setCount(ruleCmdList.getCommandCount());
        CmdPanelImpl container = (CmdPanelImpl) getCommandPanel();
        container.remove(ruleCmdList);
        container.add(ruleCountLabel);
        revalidate();
        repaint();
    }

    private void initComponents() {
        setBorder(MARGIN_BORDER);
        twistArrow = new TwistDownType();
        // This listener is what actually shows or hides the rules whenever the arrow's data
        // changes.
        twistArrow.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("TypeInteractor.data")) {
                    if (twistArrow.isTwistedDown()) {
                        showRuleCommandList();
                    } else {
                        hideRuleCommandList();
                    }
                }
            }
        });
        // The method command also hears arrow changes and receives its mouse events, like the
        // comment box below.
        twistArrow.addPropertyChangeListener(this);
        twistArrow.addMouseListener(this);
        commentBox = new CommentBoxType(rsc.str("377"));
        commentBox.addPropertyChangeListener(this);
        commentBox.addMouseListener(this);

        // Horizontal row holding the arrow, a 10-pixel gap and the comment box, with 6 pixels of
        // space below it.
        JPanel comment = new JPanel();
        comment.setOpaque(false);
        comment.setBorder(new EmptyBorder(0, 0, 6, 0));
        comment.setAlignmentX(0.0f);
        comment.setLayout(new BoxLayout(comment, BoxLayout.X_AXIS));
        comment.add(twistArrow);
        comment.add(Box.createRigidArea(new Dimension(10, 0)));
        comment.add(commentBox);

        // The panel comes from createCommandPanel, so it is a CmdPanelImpl unless overridden; the
        // count label is added after the comment row, matching the hidden state until
        // setRuleCommandList decides.
        JPanel panel = createCommandPanel();
        panel.add(comment);
        panel.add(ruleCountLabel);
        setCommandPanel(panel);
    }

    protected JPanel createCommandPanel() {
        return new CmdPanelImpl(this);
    }

    /** Repaints just the border of this object.
    */
    protected void repaintBorder() {
        // Paints the border straight onto the panel's graphics instead of scheduling a repaint;
        // getGraphics can return null when the panel is not displayable, in which case nothing is
        // drawn.
        CmdPanelImpl panel = (CmdPanelImpl) getCommandPanel();
        if (panel != null) {
            Graphics g = panel.getGraphics();
            if (g != null) {
              panel.paintBorder(g);
              g.dispose();
            }
        }
    }

    /** Makes this component paint passing, failing, and breaking commands
        on its command panel.
    */
    protected void paintTestBorder(boolean flag) {
        // Delegates to the superclass overload using the command panel's graphics and size, then
        // disposes the graphics context it obtained.
        JPanel panel = getCommandPanel();
        if (panel != null) {
            Graphics g = panel.getGraphics();
            if (g != null) {
                super.paintTestBorder(flag, g,panel.getSize());
                g.dispose();
            }
        }
    }

    /** Creates an instance of just a method.
    */
    public MethodCommand(TriggerCommand trigger, RuleCommandList list, boolean showRules, String comment) {
        // Rules visibility and comment are applied after the two-argument constructor has built
        // the components and installed trigger and list.
        this(trigger, list);
        setShowRules(showRules);
        setComment(comment);
    }

    public MethodCommand() {
        // A default method gets the WHILE-RUNNING trigger, a one-rule list and its rules shown.
        this(null, null);
        setShowRules(true);
    }

    public MethodCommand(TriggerCommand command) {
        this(command, null);
    }

    public MethodCommand(TriggerCommand trigger, RuleCommandList list) {
        // initComponents must come first: setRuleCommandList uses twistArrow, commentBox and the
        // command panel created there.
        initComponents();
        setName("METHOD");
        setTriggerCommand(trigger);
        setRuleCommandList(list);
    }

    /** A simple panel that shows the number of rules in the associated rule list.
    */
    static private final class RuleCounterLabel extends JPanel {
        /**
         * Last count passed to setCount; 0 until the first hide.
         */
        private int ruleCount;
        private CmdLabel label;

        public void setCount(int count) {
            ruleCount = count;
            // Only counts above one use the plural, so 0 and 1 both read "rule" and 2 reads "2
            // rules".
            if (ruleCount > 1) {
                label.setData(new StringBuffer().append(ruleCount).append(" rules").toString());
            } else {
                label.setData(new StringBuffer().append(ruleCount).append(" rule").toString());
            }
        }

        public int getCount() {
            return ruleCount;
        }

        public RuleCounterLabel() {
            this(0);
        }

        public RuleCounterLabel(int count) {
           setOpaque(false);
           setAlignmentX(0.0f);
           setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
           // A 23-pixel rigid area indents the label from the panel's left edge.
           add(Box.createRigidArea(new Dimension(23, 0)));
           add(label = new CmdLabel());
           setCount(count);
        }
    }

    static final class CmdPanelImpl extends JPanel {

        /**
         * Shared by every panel and built on first use, so all method panels tile the same texture
         * images.
         */
        private static Paint classicPaint = null;
        private static Paint macPaint = null;

        private TabbedCommand parentCommand;

        /**
         * Kept per panel because the gradient depends on this panel's height; rebuilt on every
         * resize.
         */
        Paint _gradientPaint = null;

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            Paint oldPaint = g2.getPaint();
            Color oldColor = g2.getColor();

            // (1) Background
            Dimension size = getSize();
            // The preference is read on every paint, so a skin change shows at the next repaint;
            // plainLook is matched ignoring case and fills one solid colour.
            if (_prefs.getPreference("command.skin", "classicLook").equalsIgnoreCase("plainLook")) {
                g2.setColor(new Color(156, 49, 99)); // default background color
                g2.fillRect(0, 0, size.width, size.height);
                g2.setColor(oldColor);
            } else {
                g2.setPaint(getCurrentBackgroundPaint());
                g2.fill(new Rectangle2D.Double(0, 0, size.width, size.height));
                g2.setPaint(oldPaint);
            }
        }

        public void paintBorder(Graphics g) {
            super.paintBorder(g);
            // Draws the highlight only while the owning command is selected, on top of the normal
            // border.
            boolean selected = parentCommand.isSelected();
            if (selected) {
                int x = 0;
                int y = 0;
                int height = getHeight();
                int width = getWidth();
                Color c = g.getColor();
                g.setColor(JVATResources.getHighlightColor());
                // Two nested one-pixel rectangles form a two-pixel frame; for a width of 100 the
                // outer spans x 0 to 99 and the inner x 1 to 98.
                g.drawRect(x, y, width - 1, height - 1);
                g.drawRect(x + 1, y + 1, width - 1 - 1 - 1, height - 1 - 1 - 1);
                g.setColor(c);
            }
        }

        /** Returns the paints that needs to be used for the background of this Cmd
            depending on some user preference.
        */
        private Paint getCurrentBackgroundPaint() {
            String bgType = _prefs.getPreference("command.skin", "classicLook");
            // Matched case-sensitively here, and any value other than macLook or gradientLook
            // falls back to the classic texture.
            if (bgType.equals("macLook")) {
                return getMacPaint();
            } else if (bgType.equals("gradientLook")) {
                return getGradientPaint();
            } else {
                return getClassicPaint();
            }
        }

        /** Returns the paint that is used for creating a background of
            the command with a mac-like texture.
        */
        private Paint getMacPaint() {
            if (macPaint == null) {
                macPaint = createTexturePaint("act_tile_mac.gif");
            }
            return macPaint;
        }

        /** Returns the paint that is used as the background when the
            user as chosen 'classicLook' as his background type.
        */
        private Paint getClassicPaint() {
            if (classicPaint == null) {
                classicPaint = createTexturePaint("act_tile.gif");
            }
            return classicPaint;
        }

        private Paint getGradientPaint() {
            if (_gradientPaint == null) {
                _gradientPaint = createGradientPaint();
            }
            return _gradientPaint;
        }

        private Paint createTexturePaint(String name) {
            Image image = JVATResources.getImage(name);
            // The image is copied at its reported size into an ARGB buffer so TexturePaint can
            // tile it from the panel's origin.
            int width = image.getWidth(this);
            int height = image.getHeight(this);
            BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D big = bi.createGraphics();
            big.drawImage(image, new AffineTransform(), this);
            big.dispose();
            Rectangle rect = new Rectangle(0, 0, width, height);
            return new TexturePaint(bi, rect);
        }

        /** Creates the gradient paint that is used for the gradient look.
        */
        final Paint createGradientPaint() {
            // The components work out to (137, 43, 87) opaque at the top and (225, 3, 108) with
            // alpha 150 at the bottom, blended vertically over the panel height.
            Color cPink = new Color(255 - 118, 255 - 212, 255 - 168);
            Color cRed = new Color(255 - 30, 255 - 252, 255 - 147, 150);
            Dimension size = getSize();

            return new GradientPaint(0.0f, 0.0f, cPink, 0.0f, size.height, cRed);
        }

        public CmdPanelImpl(TabbedCommand parentCommand) {
            setOpaque(false);
            setAlignmentX(0.0f);
            setAlignmentY(0.0f);
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            // The border is built by the first panel and then reused by all later panels, since
            // the field is static.
            if (border == null) {
                Color color = new Color(180, 49, 123);
                Border outer = new LineBorder(color.darker().darker());
                Border inner = new CurvedBorder(0, 0, 5, 25, color);
                Border margin = new EmptyBorder(4, 4, 4, 4);
                border = new GroupBorder(new Border[]{outer, inner, margin});
            }
            setBorder(border);
            this.parentCommand = parentCommand;
            // The owning command receives mouse events on the panel, which is how a double-click
            // on the panel reaches mouseDoubleClicked as a CmdPanelImpl source.
            addMouseListener(parentCommand);
            addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent event) {
                    // Recreate the gradient fill to fit the new size.
                    _gradientPaint = createGradientPaint();
                    repaint();
                }
            });
        }
        /** Border used by this component. Shared by all instances.
        */
        private static Border border;

    }
}
