package com.taldatec.typeinteractor;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * A primitive text label type for showing non changing text.
 * The "border" static field is shared among all instances of the same class.
 * Similarly, for the default font.
 */

public class LabelType extends AbstractLabelType {
   
    private static final Font DEFAULT_FONT = new Font("Dialog", Font.BOLD, 14);   

    /**
     * Built once by the first constructor call and then shared by every LabelType instance.
     */
    private static Border border;

    /**
     * null is ignored, so the label keeps its current text.
     */
    public void setData(String data) {
        if (data != null) {
            super.setData(data);
        }
    }
    
    public LabelType () {
        this("");
    }

    public LabelType (String data) {
    	setFont(DEFAULT_FONT);
        setAlignmentY((float) CENTER_ALIGNMENT);

        /* create the "border" only once for all labels:
         * a lowered bevel with an inner offset of 2 on the left and right
         */
        if (border == null) {
	        Border emptyBorder = new EmptyBorder(0, 2, 0, 2);
	        Border thinloweredBevel = BorderFactory.createLoweredBevelBorder();
	        border = new CompoundBorder(thinloweredBevel, emptyBorder);
        }
        setBorder(border);
        setData(data);
    }

}
