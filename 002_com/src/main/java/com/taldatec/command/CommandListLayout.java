package com.taldatec.command;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Stacks the visible children top to bottom at their preferred sizes, left aligned, with vgap
 * between them.
 */
public class CommandListLayout implements LayoutManager2 {
    private static final String RCS_ID =
        "@(#)$Id: CommandListLayout.java,v 1.5 1999/10/03 09:39:51 devuser Exp $";

    private Insets insets;
    private int vgap;
    private int preferredWidth, preferredHeight;

	public Insets getInsets() { return insets; }
	public void setInsets(Insets i) { insets = i; }
    
	public void setVgap(int vgap) { this.vgap = vgap; }
	public int getVgap() { return vgap; }

	public void addLayoutComponent(String name, Component comp) {
        // All components will have no alignment constraints
	}
	public void addLayoutComponent(Component comp, Object constraints) {
        // All components will have no alignment constraints
	}
	public void removeLayoutComponent(Component comp) {
        // We have stored nothing for the component
	}

	/**
	 * For child heights 20 and 30 with vgap 5, the height is 20+5+30+5-5 = 55. With no visible
	 * child it comes out as -vgap.
	 */
	public void calculateSize(Container target) {
		// Calculates the bounding box for the target container
		// layout using this layout manager
        preferredWidth = 0;
        preferredHeight = 0;

		int n = target.getComponentCount();
		Component comp;
		Dimension dim;

		for (int i=0; i<n; i++) {
			comp = target.getComponent(i);
            if (comp.isVisible()) {
				dim = comp.getPreferredSize();
				preferredWidth = Math.max(preferredWidth, dim.width);
				preferredHeight += dim.height + vgap;
            }
		}
        // Subtract last vgap since it is added automatically after each comp
		preferredHeight -= vgap;
	}

	public Dimension preferredLayoutSize(Container target) {
		Dimension dim = new Dimension(0, 0);

        calculateSize(target);

		Insets targetInsets = target.getInsets();
		dim.width = preferredWidth + insets.left + insets.right + targetInsets.left + targetInsets.right;
		dim.height = preferredHeight + insets.top + insets.bottom + targetInsets.top + targetInsets.bottom;

		// Set absolute minimum dimensions of empty command lists
		// otherwise, no mouse events will be passed to that panel
		if (target.getComponentCount() <= 0) {
			if (dim.width < 100)
				dim.width = 100;
			if (dim.height < 50)
				dim.height = 50;
		}

		return dim;
	}

	/**
	 * The minimum size is the preferred size, so the list is never laid out smaller than its
	 * content.
	 */
	public Dimension minimumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}


	public float getLayoutAlignmentX(Container target) {
		return 0.0f;
	}
	public float getLayoutAlignmentY(Container target) {
		return 0.0f;
	}
	public void invalidateLayout(Container target) {
	}

	/**
	 * Children are not clipped to the container's width. The loop stops once the next position
	 * passes the bottom, so later children keep their previous bounds.
	 */
	public void layoutContainer(Container target) {
		// Loop through all the components and layout each one.
        Dimension size = target.getSize();
        Insets targetInsets = target.getInsets();

        // Effective constraints
        int itop    = targetInsets.top  + insets.top;
        int ileft   = targetInsets.left + insets.left;
        int ibottom = size.height - targetInsets.bottom - insets.bottom;
        int iright  = size.width  - targetInsets.right  - insets.right;

        // Position of first child in layout
        int x = ileft;
        int y = itop;

		int n = target.getComponentCount();
		for (int i=0; i<n; i++) {
			Component c = target.getComponent(i);
			if (!c.isVisible()) continue;
			int w = c.getPreferredSize().width;
			int h = c.getPreferredSize().height;
			c.setBounds(x, y, w, h);
            y += h + vgap;
            if (y > ibottom) {
                break; // WE ARE DONE - MOVED BEYOND COMMAND LIST
            }
        }
    }
    
    public CommandListLayout() { this(null, 0); }
    public CommandListLayout(Insets insets) { this(insets, 0); }
    public CommandListLayout(int vgap) { this(null, vgap); }
    /**
     * Null insets are replaced by zero insets so the layout code never has to check for null.
     */
    public CommandListLayout(Insets insets, int vgap) {
        if (insets == null) {
            this.insets = new Insets(0, 0, 0, 0);
        } else {
            this.insets = insets;
        }
        this.vgap = vgap;
    }
}
