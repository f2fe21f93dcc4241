/*
 * Static checks on user-typed names and sizes. Each validate method returns normally on valid
 * input, or throws InvalidInputException with a localized message from rsc. It tests in a fixed
 * order: missing or empty, then length, then allowed characters. validateMethodName differs: it
 * returns a boolean instead of throwing.
 */
package com.taldatec.util;

/**
* A high-level API for validating user input such as file names, etc.
* An exception is thrown when the input is invalid.
*/
public final class UserInputValidator {
	
	
	public static void validateProjectName(String projName) 
		throws InvalidInputException 
	{
		// The limit counts UTF-16 chars, so a 31-letter name passes and a 32-letter name gets
		// message 756.
		final int MAX_PROJ_NAME_LENGTH = 31;
		
		if (projName == null || (projName.length() == 0) ) {
			throw new InvalidInputException(rsc.str("755"));		
		}
		
		int projNameLength = projName.length();
		
		if (projNameLength > MAX_PROJ_NAME_LENGTH) {
			Object[] args = new Object[] {
				"'"+projName+"'",
				String.valueOf(MAX_PROJ_NAME_LENGTH)
			};
			throw new InvalidInputException(rsc.fstr("756", args));
		}
		
		// Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII; besides
		// those, only hyphen, underscore and space pass, so "My Proj-1" is accepted and "proj.1"
		// is rejected.
		for ( int i=0; i<projNameLength; ++i) {
			char ch = projName.charAt(i);
			if ( !Character.isLetterOrDigit(ch) && 
					!(ch == '-') && 
					!(ch == '_') && 
					(ch != ' ')) 
			{
				Object[] args = new Object[] { "'"+projName+"'"	};
				throw new InvalidInputException(rsc.fstr("757", args));		
			}
		}
	}
	
	public static void validateWorksheetFilename(String filename) 
		throws InvalidInputException 
	{		
		final int MAX_WORKSHEET_FILENAME_LENGTH = 31;
		
		if ( (filename == null) || (filename.length() == 0)) {
			throw new InvalidInputException(rsc.str("758"));		
		}
		
		int filenameLength = filename.length();
		String WORKSHEET_FILE_EXT = ".ws";
		
		// The length check runs before the extension is removed, so ".ws" counts toward the 31:
		// "abc.ws" has length 6.
		if (filenameLength > MAX_WORKSHEET_FILENAME_LENGTH) {
			Object[] args = new Object[] {
				"'"+filename+"'",
				String.valueOf(MAX_WORKSHEET_FILENAME_LENGTH),
				WORKSHEET_FILE_EXT
			};
			throw new InvalidInputException(rsc.fstr("759", args));
		}
		
		// Only the part before the first ".ws" is character-checked: "my-sheet.ws" checks
		// "my-sheet", while ".ws" alone leaves an empty name and gets message 760.
		int idx = filename.indexOf(WORKSHEET_FILE_EXT);
		
		if (idx >= 0) {
			filename = filename.substring(0, idx);
			filenameLength = filename.length();
			if (filenameLength == 0) {
				Object[] args = new Object[] {	WORKSHEET_FILE_EXT } ;
				throw new InvalidInputException(rsc.fstr("760", args));	
			}
		}
		
		for ( int i=0; i<filenameLength; ++i) {
			char ch = filename.charAt(i);
			if ( !Character.isLetterOrDigit(ch) && 
					!(ch == '-') && 
					!(ch == '_') && 
					(ch != ' ')) 
			{
				Object[] args = new Object[] { filename	};
				throw new InvalidInputException(rsc.fstr("761", args));		
			}
		}
	}
	
	public static void validateAgentSize(String wsText, String hsText) 
		throws InvalidInputException
	{
		final int MIN_SIZE = 1;
		final int MAX_SIZE = 128;
		
		if ( (wsText == null || wsText.length() == 0) ||
				(hsText == null || hsText.length() == 0 )) 
		{
			throw new InvalidInputException(rsc.str("762"));		
		}
		
		int ws = -1, hs = -1;
		
		// Both values share one catch, so a bad width or a bad height gives the same message 763
		// with the allowed range.
		try {		
			ws = Integer.parseInt(wsText);
			hs = Integer.parseInt(hsText);
		} catch (NumberFormatException nfe) {
			Object[] args = new Object[] { new Integer(MIN_SIZE),
					new Integer(MAX_SIZE) };
			throw new InvalidInputException(rsc.fstr("763", args));
		}
		
		// The bounds are inclusive: "1" and "128" pass, "0" and "129" fail. Integer.parseInt
		// accepts a sign, so "-5" parses and then fails here.
		if ( (ws < MIN_SIZE || ws > MAX_SIZE) ||
			 (hs < MIN_SIZE || hs > MAX_SIZE) ) 
		{
			Object[] args = new Object[] { new Integer(MIN_SIZE),
				new Integer(MAX_SIZE) };
			throw new InvalidInputException(rsc.fstr("763", args ));
		}		
	}
	
	public static void validateAgentName(String agentName) 
		throws InvalidInputException
	{
		final int MAX_AGENT_NAME_LENGTH = 25;
		
		if (agentName == null || agentName.length() == 0) {
			throw new InvalidInputException(rsc.str("764"));		
		}
		
		int agentNameLength = agentName.length();
		
		if (agentNameLength > MAX_AGENT_NAME_LENGTH) {
			Object[] args = new Object[] {
				"'"+agentName+"'",
				String.valueOf(MAX_AGENT_NAME_LENGTH)
			};
			throw new InvalidInputException(rsc.fstr("765", args));		
		}
		
		// Agent names allow only letters, digits and underscore, with no hyphen or space, unlike
		// project names.
		for( int i=0; i<agentNameLength; ++i) {
			char ch = agentName.charAt(i);
			if ( !Character.isLetterOrDigit(ch) && !(ch == '_') ) {
				Object[] args = new Object[] { "'"+agentName+"'" };
				throw new InvalidInputException(rsc.fstr("766", args));		
			}
		}
		
		// This runs after the character checks, which the reserved name passes; equalsIgnoreCase
		// also rejects variants such as "__MySimulation__".
		if (agentName.equalsIgnoreCase("__mysimulation__")) {
			Object[] params = new String[] { "'__mysimulation__'" };
			String msg = rsc.fstr("991", params );
			throw new InvalidInputException(msg);
		}
		
	}
	
	public static void validateDepictionName(String depictionName) 
		throws InvalidInputException
	{
		final int MAX_DEPICTION_NAME_LENGTH = 25;
		
		if (depictionName == null || depictionName.length() == 0) {
			throw new InvalidInputException(rsc.str("767"));		
		}
		
		int length = depictionName.length();
		
		if ( length > MAX_DEPICTION_NAME_LENGTH ) {
			Object[] args = new Object[] {
				"'"+depictionName+"'",
				String.valueOf(MAX_DEPICTION_NAME_LENGTH)
			};
			throw new InvalidInputException(rsc.fstr("768", args));		
		}
		for( int i=0; i<length; ++i) {
			char ch = depictionName.charAt(i);
			if ( !Character.isLetterOrDigit(ch) && !(ch == '_') ) {
				Object[] args = new Object[] { "'"+depictionName+"'" };
				throw new InvalidInputException(rsc.fstr("769", args));
			}
		}
	}
	
	public static boolean validateMethodName( String methodName ) {
		return isValidJavaIdentifier( methodName );
	}
	
	/**
	 * Checks only character classes: "$run1" and "_x" return true, while "1run" returns false
	 * because a digit cannot start an identifier.
	 */
	private static boolean isValidJavaIdentifier( String s ) {
        /* 
            We check the first character separately.
            Dollar sign is acceptable.
        */     
		if (s == null || s.length() == 0)
			return false;            
        char c = s.charAt(0);
        if  ( !Character.isJavaIdentifierStart( c )) {
        	return false; 
        } 
		int n = s.length();
        for ( int i=1; i<n; ++i) {
			c = s.charAt(i);
			if ( !Character.isJavaIdentifierPart( c )) {
				return false;
			}
		}
		return true;
	}
	/*
		Returns true if the character is A-Z, a-z or 0-9
	*/
	private static boolean isAToZOrDigit(char c ) {
		if ((c >= 'A' && c <= 'Z') || 
			(c >= 'a' && c <= 'z') ||
			(c >= '0' && c <= '9'))
		{
			return true;
		}
		return false;
	}
	
	private UserInputValidator() { // non-instantiable
	}
}
