/*
 * A palette button bound to one fixed colour: the colour is its background, its RGB values are its
 * tooltip, it uses the eyedropper cursor and keeps a 20 by 15 size.
 */
package com.taldatec.component.depictioneditor;

import com.taldatec.util.JVATResources;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;

class ColorSwatch extends JButton
{
	private static final Dimension SWATCH_SIZE = new Dimension( 20, 15 );

	private Color color;
	public Color getColor()
	{ return color; }
	
	
	public ColorSwatch( Color color )
	{
		this.color = color;
		setBackground( color );
		setToolTipText( CustomColor.rgbValueString( color ) );
		setFocusPainted( false );
		setCursor( JVATResources.EYEDROPPER_CURSOR );
        setMinimumSize( SWATCH_SIZE );
        setPreferredSize( SWATCH_SIZE );
	}

} // end ColorSwatch
