package com.taldatec.typeinteractor;

import com.taldatec.component.DialogHelper;
import com.taldatec.util.UserInputValidator;
import com.taldatec.util.rsc;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Just like a NameField but the behavior is validating the text when the focus
 * lost event is fired. If the name is invalid, just select it and ask for
 * focus.
 * 
 */
  
public class MethodNameType extends NameField
								implements FocusListener					  
{

    private static int _count = 0;	// this is in fact a count on all types, regardless of instance

	
	/* FOCUS LISTENER */ 
	
	public void focusGained(FocusEvent f) {}

	public void focusLost(FocusEvent f) {
		if (!f.isTemporary()) {
			// Only the value checked is trimmed. The field text itself keeps its surrounding
			// spaces.
			String theMethodName = getText().trim();
			
			if (!isValidMethodName(theMethodName)){
				notifyInvalidMethodName(theMethodName);
			}
		}	
	}

	
	private static String getNewMethodName() { 
		// Post-increment: the first default name uses 0, the next 1, and so on across every
		// instance.
		return rsc.strf("987", new Integer[] { new Integer(_count++) });
	} 
	
	/**
	 * @return TRUE if the name is a valid method name.
	 */
	private boolean isValidMethodName(String name) {
		return UserInputValidator.validateMethodName(name);
	}
	
	/**
	 * Present an error dialog
	 *  @param val	The invalid value
	 */
	private void notifyInvalidMethodName(String val) {
		DialogHelper.showErrorDialog(	rsc.str("934"),
								rsc.strf("935",
	                            new String[]	{	"'"+val+"'" } )
									);
		requestFocus();
		selectAll();
	}
	
	public MethodNameType() {
		this(getNewMethodName());
	}

	public MethodNameType (String start)
    {
		super(start);
		setMaxAsciiLength(25);
		// This raises NameField's Unicode limit from 9 to 25, so non-ASCII names get the same
		// limit as ASCII ones.
		setMaxUnicodeLength(25);
		addFocusListener(this);
    }

}
