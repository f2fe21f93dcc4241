package com.taldatec.typeinteractor;

/**
 * A name field is a very special EditableTextType. Whenever the data
 * contains a "-" it is replaced by a "_".
 * Also has a InputValidator that accepts names starting with a letter,
 * without whitespace, whose ASCII characters are letters, digits or "_".
 * ASCII length is up to 25 characters, Unicode length is up to 9 characters.
 */
public class NameField extends EditableTextType {
	/**
	 *	Can not be changed by users.
	 */

    private int _maxAsciiLen = 25;
	/**
	 * ASCII-only names may have up to 25 characters. A name with any non-ASCII character may have
	 * only up to 9.
	 */
	private int _maxUnicodeLen = 9;

	// FILTER FUNCTIONALITY
    /* Override to replace "-" by "_"
     *
     */
    public void setData(String a) {
	    if (a != null) {
		    // The replacement happens before super.setData, so "my-name" is stored as "my_name". A
		    // "-" would otherwise fail validation because it is not in VALID_CHARS.
		    a = a.replace('-', '_');
		}
		super.setData(a);
	}

	protected void setMaxAsciiLength(int newMax) {
        // A limit of 0 is accepted but rejects every name, because an empty name is already
        // invalid.
        if (newMax < 0) {
			throw new IllegalArgumentException("Max length cannot be negative");
		}

        _maxAsciiLen = newMax;
	}

	protected void setMaxUnicodeLength(int newMax) {
		if (newMax < 0) {
			throw new IllegalArgumentException("Max length cannot be negative");
		}

        _maxUnicodeLen = newMax;
	}

	public NameField() {
		this(null);
	}

	public NameField (String start)
    {
		super(start);
		setValidator(new NameValidator());

    }
    protected class NameValidator implements InputValidator {
		
    	/* ASCII characters allowed in a name: letters, digits and underline
    	*/
    	private static final String VALID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_0123456789";

		/**
	    	* Validates the input string if it contains a valid value for his
	    	* interactor. It is assumed that the string is the value of the
	    	* TypeInteractor when called. In our case :
	    	* - length between 1 and the ASCII maximum for ASCII-only names
	    	* - length between 1 and the Unicode maximum otherwise
	    	* - it starts with a letter and has only valid characters
	    	* @param input - a String potentially representing a valid value for a
	    	* TypeInteractor which implements InputValidator.
	    	* @return True if input is a valid value for a TypeInteractor.
	    	*/
		public boolean validate(String input) {

			if (input == null) {
				return false;
			}

			int len = input.length();	// length == 0 means empty string which is invalid
			// The limit depends on the whole string. Twelve ASCII letters pass, but the same
			// twelve with one "é" among them fail against the limit of 9.
			int maxLen = containsAsciiOnly(input)?_maxAsciiLen:_maxUnicodeLen;  //get maxlen as ascii or unicode num

			if ( len == 0 || len > maxLen) {
				return false;
			}

			// check if the start is a letter
			if (!Character.isLetter(input.charAt(0))){
				return false;
			}

			// Starts at 1 because the first character was checked above. Non-ASCII characters
			// other than whitespace are accepted without further checks.
			for (int i = 1; i < len; i++)  //check itself
			{
				char c = input.charAt(i);
				if (Character.isWhitespace(c)) {
					return false;
				}							
				
				if (isAscii(c) && isInvalidChar(c)) {
					return false;
				}
			}

		    return true;
	    }

		/**Boolean tests if the string contains only ASCII chars between 0 - 127
		 * @param a The string containing the ascii chars
		 * @return True if every char is an ASCII char
		 */
		private boolean containsAsciiOnly(String a) {
			char c;
			int len = a.length();

			for (int i = 0; i < len; i++) {
			   c = a.charAt(i);
			   if (c < 0x0000 || c > 0x007F) {
			       return false;
			   }
			}
			return true;
		}
	
		/**
		 * Boolean tests if the char is an ASCII char
		 * @param a The char
		 * @return True if the char is between 0 and 127
		 */
		private boolean isAscii(char a) {
			return ( a >= 0x0000 && a <= 0x007F );
		}

		/**
		 * Boolean test if the char is an invalid character (not listed in the valid char list)
		 * @param a The char
		 * @return True if the char is not a valid char
		 */
		private boolean isInvalidChar(char a) {
	   
			// Only ASCII characters reach this check, so VALID_CHARS only needs to list ASCII.
			return VALID_CHARS.indexOf(a) < 0;
		}
    }
}
