/*
 * Editable comment text area with a padded, patterned border on a pale yellow background.
 * Programmatic changes through setData and user edits both fire "TypeInteractor.data". The
 * document listener is attached only after the initial text is set, so construction reports just
 * one change.
 */
package com.taldatec.typeinteractor;

import com.taldatec.component.ASJTextArea;
import com.taldatec.util.PatternBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Standard TypeInteractor for agent's CommentBox attribute.
 */
public class CommentBoxType extends ASJTextArea implements TypeInteractor {

    private static final Color bgColor = new Color(255, 255, 205);
    private static Border border;

    /**
     * Sets the data for this type interactor to the given value.
     *
     * @param data The comment text; ignored if null.
     */
    public void setData(String data) {
        // A null value is ignored and fires nothing. Once the document listener is installed,
        // setText also fires through it, with a null old value.
        if (data != null){
            String oldData = getText();
            setText(data);
            firePropertyChange("TypeInteractor.data", oldData, data);
        }
    }

    public String getData() {
        return getText();
    }

    /**
     * Returns the contents of this type editor in a generic format.
     * For a comment box, this is the comment text.
     */
    public Object getMappedData() {
        return getText();
    }

    public String toString() {
        return "\"" + getData() + "\"";
    }

    /**
     * A preferred width of zero leaves the width to the layout while keeping the text's natural
     * height.
     */
    public Dimension getPreferredSize() {
        Dimension ps = super.getPreferredSize();
        ps.width = 0;
        return ps;
    }

    /**
     * The height follows the preferred height, and the unbounded width lets layouts stretch the
     * area across the available space.
     */
    public Dimension getMaximumSize() {
        Dimension ms = getPreferredSize();
        ms.width = Integer.MAX_VALUE;
        return ms;
    }

    /**
     * The anonymous document listener uses this to reach JComponent's firePropertyChange.
     */
    private void superFirePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    private void installDocumentListener() {
        DocumentListener l = new DocumentListener() {
            // Attribute-only changes do not alter the text, so nothing is reported.
            public void changedUpdate(DocumentEvent e) {
                // nothing
            }
            // The old value is null, so each insertion fires even when listeners cannot tell what
            // changed.
            public void insertUpdate(DocumentEvent e) {
                // notify listeners
                CommentBoxType.this.superFirePropertyChange(
                    "TypeInteractor.data", null, getText());
            }
            public void removeUpdate(DocumentEvent e) {
                // notify listeners
                CommentBoxType.this.superFirePropertyChange(
                    "TypeInteractor.data", null, getText());
            }
        };
        getDocument().addDocumentListener(l);
    }

    public CommentBoxType() {
        this("");
    }

    public CommentBoxType(String data) {
        setAlignmentY(Component.TOP_ALIGNMENT);
        setBackground(bgColor);

        // assemble border
        if (border == null) {
            Color borderColor = new Color(255, 175, 0);
            EmptyBorder b1 = new EmptyBorder(2, 4, 2, 4);
            PatternBorder b2 = new PatternBorder(PatternBorder.THICK_SLASH, borderColor);
            border = new CompoundBorder(b2, b1);
        }
        setBorder(border);

        // The initial text is set before the listener exists, so it fires only the single explicit
        // event from setData.
        setData(data);
        installDocumentListener();
    }
}
