package com.taldatec.command;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
 * A vertical command list shown in its own scroll pane, as the root of
 * the gallery, the palettes and the behavior editor.
 */
public class ScrollableCommandList extends CommandList implements Scrollable {

    private JScrollPane scrollPane;

    /**
     * Returns the scroll pane that shows this list; it is added to a frame
     * instead of the list itself.
     */
    public JScrollPane getScrollPane() {
        // The pane is made once, so every caller gets the same pane and the list has a single
        // parent.
        if (scrollPane == null) {
            scrollPane = new JScrollPane(this);
            // The viewport takes the list's background, so the area beyond the list matches it.
            scrollPane.getViewport().setBackground(getBackground());
        }
        return scrollPane;
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // One unit scroll moves 16 pixels; a block scroll moves one visible height or width.
        return 16;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return (orientation == javax.swing.SwingConstants.VERTICAL) ? visibleRect.height : visibleRect.width;
    }

    public boolean getScrollableTracksViewportWidth() {
        // The list fills the viewport only when the viewport is wider than the list wants.
        // Otherwise it scrolls sideways.
        return getParent() instanceof JViewport
                && getParent().getWidth() > getPreferredSize().width;
    }

    public boolean getScrollableTracksViewportHeight() {
        return getParent() instanceof JViewport
                && getParent().getHeight() > getPreferredSize().height;
    }

    private void initComponents() {
        setOpaque(true);
        setLayout(new CommandListLayout(new Insets(4, 4, 4, 4), 4));
    }

    public ScrollableCommandList() {
        // A null array is passed on to the super constructor.
        this(null);
    }

    public ScrollableCommandList(Command[] commands) {
        super(commands);
        initComponents();
    }
}
