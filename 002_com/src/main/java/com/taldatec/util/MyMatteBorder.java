/*
 * Paints each edge once per call. It moves the origin to the border's corner, draws either four
 * solid rectangles or four clipped tile grids, then restores the origin and color. The color and
 * tileIcon fields inherited from MatteBorder choose the branch.
 */
package com.taldatec.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.border.MatteBorder;

/** Matte border that paints its insets once per call to paintBorder,
  * either filled with a color or tiled with an icon.
  */
public class MyMatteBorder extends MatteBorder {

  public void paintBorder(Component c, Graphics g,
                          int x, int y, int width, int height) {

      Insets insets = getBorderInsets(c);
      Color oldColor = g.getColor();
      g.translate(x, y);

      // An icon without a width is painted as a gray border
      if (tileIcon != null)
          color = (tileIcon.getIconWidth() == -1) ? Color.gray : null;

      // The check above writes the inherited color field itself, so an icon replaces any color set
      // earlier. The rectangles share no corner: width 100, height 50 and insets of 5 give top
      // (0,0,95,5), left (0,5,5,45), bottom (5,45,95,5) and right (95,0,5,45).
      if (color != null) {
          g.setColor(color);
          g.fillRect(0, 0, width - insets.right, insets.top);
          g.fillRect(0, insets.top, insets.left, height - insets.top);
          g.fillRect(insets.left, height - insets.bottom,
                     width - insets.left, insets.bottom);
          g.fillRect(width - insets.right, 0,
                     insets.right, height - insets.bottom);
      } else if (tileIcon != null) {
          int tileW = tileIcon.getIconWidth();
          int tileH = tileIcon.getIconHeight();
          int xOffset = 0;
          int yOffset = 0;
          // Each edge paints through its own clipped copy of g, disposed afterwards, so tiles
          // overrunning the edge are cut off. Tile width and height must be positive, since the
          // offsets divide by them and the loops step by them.
          Graphics cg;

          // Top edge

          cg = g.create();
          cg.clipRect(0, 0, width, insets.top);
          for (int offs = 0; insets.top - offs > 0; offs += tileH) {
              for (xOffset = 0; width - xOffset > 0; xOffset += tileW) {
                  tileIcon.paintIcon(c, cg, xOffset, offs);
              }
          }
          cg.dispose();

          // Left edge

          cg = g.create();
          cg.clipRect(0, insets.top, insets.left, height - insets.top);
          xOffset = 0;
          // Rounds the start down to a multiple of tileH so rows line up with the top edge's grid;
          // insets.top 5 and tileH 4 give 4.
          yOffset = insets.top - insets.top % tileH;
          for (int offs = yOffset; (height - offs) > 0; offs += tileH) {
              for (int xOff = xOffset; insets.left - xOff > 0; xOff += tileW) {
                  tileIcon.paintIcon(c, cg, xOff, offs);
              }
          }
          cg.dispose();

          // Bottom edge

          cg = g.create();
          cg.clipRect(insets.left, height - insets.bottom,
                      width - insets.left, insets.bottom);
          xOffset = insets.left - insets.left % tileW;
          yOffset = height - insets.bottom -
                             (height - insets.bottom) % tileH;
          for (int offs = yOffset; (height - offs) > 0; offs += tileH) {
              for (int xOff = xOffset; (width - xOff) > 0; xOff += tileW) {
                  tileIcon.paintIcon(c, cg, xOff, offs);
              }
          }
          cg.dispose();

          // Right edge

          cg = g.create();
          cg.clipRect(width - insets.right, insets.top, insets.right,
                      height - insets.top - insets.bottom);
          xOffset = width - insets.right -
                              (width - insets.right) % tileW;
          yOffset = insets.top - insets.top % tileH;
          for (int offs = yOffset; (height - offs) > 0; offs += tileH) {
              for (int xOff = xOffset; (width - xOff) > 0; xOff += tileW) {
                  tileIcon.paintIcon(c, cg, xOff, offs);
              }
          }
          cg.dispose();
      }

      g.translate(-x, -y);
      g.setColor(oldColor);
  }

  /**
   * Insets are taken from the icon's size.
   */
  public MyMatteBorder(Icon tileIcon) {
    super(tileIcon);
  }

  public MyMatteBorder(int top, int left, int bottom, int right,
                       Icon tileIcon) {
    super(top, left, bottom, right, tileIcon);
  }
}
