package com.taldatec.typeinteractor;

import java.awt.Dimension;

/**
 * A medium sized formula for defining and showing an arithmetic function
 */
  
public class MediumFormulaType extends FormulaType
{
	private static final Dimension MEDIUM_SIZE = new Dimension(100, 20);
	
	public MediumFormulaType () {
        this("0");
    }
	
	public MediumFormulaType (String formula)
    {
		super(formula);
		
		// The size is set after super() so these values replace any size set by FormulaType's
		// constructor. The field is fixed at 100 by 20.
		setPreferredSize(MEDIUM_SIZE);
		setMinimumSize(MEDIUM_SIZE);
		setMaximumSize(MEDIUM_SIZE);

    }
}
