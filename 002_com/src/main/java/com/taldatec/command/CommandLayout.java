/*
 * Lays out a container's visible components left to right in rows, wrapping when a row would pass
 * a fixed width limit rather than the container's own width. preferredLayoutSize runs
 * calculateSize, which stores the measured row extent in two fields, then adds this layout's
 * insets and the container's insets. Minimum and maximum sizes both return the preferred size.
 * layoutContainer places each component at its preferred size using the same wrap test.
 */
package com.taldatec.command;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 *  This class is a layout manager that sequentially arranges components from left 
 *  to right in a <code>Container</code> until the next component would not fit on 
 *  the current row.  When the current row is full, it creates a new row and continues
 *  the arrangement.  This is very similar to the <code>FlowLayout</code> except 
 *  that rows wrap at a fixed maximum row width rather than at the width of the 
 *  <code>Container</code>.
 */

public class CommandLayout implements LayoutManager2 {
  /**
   * Row wrap limit in pixels, measured from the left inset; only the (hgap, vgap, width)
   * constructor replaces the default.
   */
  private int _maxWidth = 215;
  private Insets insets;
  private int hgap;
  private int vgap;
  /**
   * Written by calculateSize and read straight after by preferredLayoutSize, so they hold only the
   * last container measured.
   */
  private int preferredWidth;
  private int preferredHeight;

  //################################  PROPERTIES  ##################################//

  public Insets getInsets()            { return insets; }
  public void setInsets(Insets insets) { this.insets = insets; }

  public void setHgap(int hgap)        { this.hgap = hgap; }
  public int  getHgap()                { return hgap; }
  public void setVgap(int vgap)        { this.vgap = vgap; }
  public int  getVgap()                { return vgap; }

  //############################  BASIC METHODS  ###################################//

  public void addLayoutComponent(String name, Component component)           {}
  public void addLayoutComponent(Component component, Object constraints)    {}
  public void removeLayoutComponent(Component component)                     {}

  private void calculateSize(Container container) {
    int maxWidth = 0;
    int currentWidth = 0;
    int maxHeight = _maxWidth;
    int currentHeight = 0;
    int rowHeight = 0;

    for (int i = 0, n = container.getComponentCount(); i < n; i++) {
      Component component = container.getComponent(i);

      if (component.isVisible()) {
        Dimension componentSize = component.getPreferredSize();

        // The currentWidth > 0 test puts the first component of a row on that row even when it
        // alone is wider than the limit. With limit 215, hgap 5 and widths 100, 100, 100:
        // currentWidth reaches 210, then 210 + 100 > 215, so the third component starts a new row.
        if (currentWidth > 0 && currentWidth + componentSize.width > maxHeight) {
          maxWidth = Math.max(maxWidth, currentWidth);
          maxHeight = Math.max(maxHeight, maxWidth);
          currentHeight += rowHeight + vgap;
          currentWidth = hgap + componentSize.width + hgap;
          rowHeight = componentSize.height;
        }
        else {
          currentWidth += componentSize.width + hgap;
          rowHeight = Math.max(rowHeight, componentSize.height);
        }
      }
    }

    // The last row is never folded into maxWidth inside the loop, so it is compared here.
    preferredWidth = Math.max(maxWidth, currentWidth);
    // Earlier rows and their vgaps are summed in currentHeight, plus the last row's height; an
    // empty container measures 0 by 0 before insets.
    preferredHeight = currentHeight + rowHeight;
  } //calculateSize()

  //#################################  LAYOUT  ################################//

  public Dimension preferredLayoutSize(Container container) {
    calculateSize(container);

    Insets containerInsets = container.getInsets();
    Dimension result = new Dimension(0, 0);

    result.width = preferredWidth + insets.left + insets.right +
      containerInsets.left + containerInsets.right;
    result.height = preferredHeight + insets.top + insets.bottom +
      containerInsets.top + containerInsets.bottom;

    return(result);
  } //preferredLayoutSiz()

  /**
   * Returning the preferred size keeps the container from being sized smaller or larger than its
   * rows need.
   */
  public Dimension minimumLayoutSize(Container container) {
    return(preferredLayoutSize(container));
  } //minimumLayoutSize()

  public Dimension maximumLayoutSize(Container container) {
    return(preferredLayoutSize(container));
  } //maximumLayoutSize()

  public float getLayoutAlignmentX(Container container) { return(0.0F); }
  public float getLayoutAlignmentY(Container container) { return(0.0F); }
  /**
   * Nothing is cached between calls, since every size query measures the components again.
   */
  public void invalidateLayout(Container container)     {}

  public void layoutContainer(Container container) {
    Dimension containerSize = container.getSize();
    Insets containerInsets = container.getInsets();
    int top = containerInsets.top + insets.top;
    int left = containerInsets.left + insets.left;
    int bottom = containerSize.height - containerInsets.bottom - insets.bottom;
    int right = containerSize.width - containerInsets.right - insets.right;
    int currentX = left;
    int currentY = top;
    int rowHeight = 0;
    // Right edge used for wrapping.
    int maxX = _maxWidth + left;

    for (int i = 0, n = container.getComponentCount(); i < n; i++) {
      Component component = container.getComponent(i);

      if (component.isVisible()) {
        int componentWidth = component.getPreferredSize().width;
        int componentHeight = component.getPreferredSize().height;

        // Uses the same rule as calculateSize, so an oversized component sits alone at the row
        // start; each wrapped row starts hgap past left, while the first row starts at left.
        if (currentX > left && currentX + componentWidth > maxX) {
          maxX = Math.max(maxX, currentX);
          currentX = hgap + left;
          currentY += rowHeight + vgap;
          rowHeight = componentHeight;
        }

        // Components always get their preferred size and are not clipped to the container's
        // bounds.
        component.setBounds(currentX, currentY, componentWidth, componentHeight);

        currentX += hgap + componentWidth;
        rowHeight = Math.max(rowHeight, componentHeight);
      }
    }
  } //layoutContainer()

  //##############################  CONSTRUCTORS  ###################################//

  public CommandLayout()                         { this(null, 0, 0); }
  public CommandLayout(Insets insets)            { this(insets, 0, 0); }
  public CommandLayout(int hgap, int vgap)       { this(null, hgap, vgap); }

  public CommandLayout(int hgap, int vgap, int width) {
    this(null, hgap, vgap);
    // Set after the delegating call, so it overrides the default limit.
    _maxWidth = width;
  }

  public CommandLayout(Insets insets, int hgap, int vgap) {
    // A null insets value is replaced by zero insets and negative gaps are raised to 0, so the
    // size arithmetic always has an Insets object and gaps of at least 0.
    if (insets == null) { insets = new Insets(0, 0, 0, 0); }
    if (hgap < 0)       { hgap = 0; }
    if (vgap < 0)       { vgap = 0; }

    this.insets = insets;
    this.hgap = hgap;
    this.vgap = vgap;
  }
} //CommandLayout
