/*
 * Builds a colour-picking panel with a current-colour button spanning two columns and two rows,
 * followed by fourteen preset swatches placed seven per row. Clicking a swatch, or picking in the
 * chooser dialog opened by the current-colour button, goes through setCurrentColor.
 * setCurrentColor stores the colour, repaints the button, updates its tooltip and passes the
 * colour to the canvas of the DE given at construction.
 */
package com.taldatec.component.depictioneditor;

import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * Implements a custom color chooser based on int RGB format.
 */
final class CustomColor extends JPanel
{
	private final ColorSwatch[] colorSwatches =
	{
		new ColorSwatch(Color.red),
		new ColorSwatch(Color.green),
		new ColorSwatch(Color.blue),
		new ColorSwatch(Color.cyan),
		new ColorSwatch(Color.magenta),
		new ColorSwatch(Color.yellow),
		new ColorSwatch(Color.black),
		new ColorSwatch(new Color(204, 102, 0)),
		new ColorSwatch(Color.orange),
		new ColorSwatch(Color.pink),
		new ColorSwatch(Color.white),
		new ColorSwatch(Color.lightGray),
		new ColorSwatch(Color.gray),
		new ColorSwatch(Color.darkGray),
	};
	
	private DE depictionEditor;
	private JButton currentColorButton;
	
	private Color current_color = Color.black;
	
	/**
	 * The field is assigned before rgbValueString runs, so a null colour reaches the button and
	 * canvas before the tooltip step throws IllegalArgumentException.
	 */
	public void setCurrentColor(Color color)
	{
		current_color = color;
		currentColorButton.setBackground(current_color);
	
		depictionEditor.getCanvas().setColor(current_color);
		Object[] args = {"("+rgbValueString(current_color)+")"};
		currentColorButton.setToolTipText(rsc.fstr("100", args));
	}
		
	public Color getCurrentColor()
	{ return current_color; }
	
	
	CustomColor( DE depictionEditor )
	{
		this.depictionEditor = depictionEditor;
		setLayout(new GridBagLayout());
		
		// One constraints object is reused for every add; GridBagLayout copies constraints on add,
		// so later changes to c do not move earlier components.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(1, 1, 1, 1);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.BOTH;
		
		// Add current color selection button
		currentColorButton = new JButton();
		currentColorButton.setBackground(current_color);
		currentColorButton.setFocusPainted(false);
		currentColorButton.addActionListener(new ColorChooserListener());
		Object[] args = { rgbValueString(current_color) };
		currentColorButton.setToolTipText(rsc.fstr("100", args));
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.gridheight = 2;
		add(currentColorButton, c);
		
		// Add fixed set of color swatches
		int base_x = c.gridwidth;
		int COLORS_PER_ROW = 7;
		for (int i = 0; i < colorSwatches.length; i++)
		{
			// Swatches start after the two columns of the current-colour button; swatch 8 lands at
			// x = 2 + 8 % 7 = 3, y = 8 / 7 = 1.
			int x = base_x + (i % COLORS_PER_ROW);
			int y = (i / COLORS_PER_ROW);
			addColorSwatch(colorSwatches[i],c,x,y);
		}	
		
	}
	
	
	public void showPreviewColor(Color color) {
		// Paints straight onto the button without changing the stored colour, so the next normal
		// repaint restores it; the button must be displayable, since getGraphics otherwise returns
		// null.
		Graphics g = currentColorButton.getGraphics();
		g.setColor(color);
		Dimension size = currentColorButton.getSize();
		Insets buttonInsets = new Insets(2,2,2,2);
		// Leaves a 2-pixel margin: a 40 by 30 button gets a 36 by 26 fill at (2, 2).
		g.fillRect (buttonInsets.top,
					buttonInsets.left,
					size.width - buttonInsets.right - buttonInsets.left,
					size.height - buttonInsets.top - buttonInsets.bottom);
		g.dispose();
	}
	
    /**
     * Example: Color(204, 102, 0) gives "204, 102, 0"; alpha is left out.
     */
    static String rgbValueString(Color color)
    {
        if ( color == null )
            throw new IllegalArgumentException("No color is specified");
        return color.getRed() + ", " + color.getGreen() + ", " + color.getBlue();
    }

	/**
	 * Stops the panel from growing past its preferred size in layouts that honour maximum size.
	 */
	public Dimension getMaximumSize()
	{ return getPreferredSize(); }

	
	private void addColorSwatch(ColorSwatch colorswatch,GridBagConstraints c,int x,int y)
	{
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = 1;
		c.gridheight = 1;
		add(colorswatch, c);
		colorswatch.addActionListener(new ColorActionListener());
	}
	
	private class ColorActionListener implements ActionListener {

		public void actionPerformed(ActionEvent actionevent)
		{
			ColorSwatch swatch = (ColorSwatch)actionevent.getSource();
			setCurrentColor(swatch.getColor());
		}
		
	}
	
	private class ColorChooserListener implements ActionListener
	{
		public void actionPerformed(ActionEvent actionevent)
		{
			Color color = JColorChooser.showDialog( depictionEditor, rsc.str("101"), current_color );	
			// showDialog returns null on cancel, which leaves the current colour unchanged.
			if (color!=null)
				setCurrentColor(color);
			}
	}
	
}
