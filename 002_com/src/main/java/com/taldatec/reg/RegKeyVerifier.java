package com.taldatec.reg;

import java.math.BigInteger;

//-----------------------------------------------------------------------------
/**
 * Returns registration information from a given key and name, including
 * whether the key is valid.
 */

public final class RegKeyVerifier extends RegKeyTool {

    //-------------------------------------------------------------------------
    /**
     * Decode and return the RegKeyInfo stored in the registration key,
     * using the given name, if applicable.
     *
     * @param key the registration key
     * @param name the registered name, null if checking the name is not needed
	 * @return decoded RegKeyInfo object
     */

    public static RegKeyInfo getKeyInfo(String key, String name) {
        if (key == null) {
            throw new IllegalArgumentException("key cannot be null");
        }

		// Digits are in base 34 (25 letters plus 9 digits). For example, "BC" = 1 * 34 + 2 = 36.
		BigInteger keyNum = keyToNumber(key);

		// determine if key is a product based on one-bit flag
		boolean isProduct = keyNum.testBit(0);

		keyNum = keyNum.shiftRight(1);

		// With a null name, or the flag clear, the name plays no part in decoding. A different
		// name changes the bits and so the decoded secret.
		if (isProduct && name != null) {
			// unscramble number using the name
			keyNum = keyNum.xor(nameToNumber(name));			
		}

		// return the bits to normal - undo bit twists
		keyNum = untwistBits(keyNum).xor(SECRET_XOR_MASK);


		// From bit 0 the layout is product 15, sales 30, secret 55, expiration 11 and reserved 16
		// bits: 127 bits above the flag, 128 with it.
		int prodID     = getBitField(0, PROD_ID_LEN, keyNum).intValue();
		int salesID    = getBitField(PROD_ID_LEN, SALES_ID_LEN, keyNum).intValue();
		BigInteger sec = getBitField(PROD_ID_LEN + SALES_ID_LEN, SECRET_NUM_LEN, keyNum);
		int exp        = getBitField(PROD_ID_LEN + SALES_ID_LEN + SECRET_NUM_LEN, EXP_DATE_LEN, keyNum).intValue();
		int reserved   = getBitField(PROD_ID_LEN + SALES_ID_LEN + SECRET_NUM_LEN + EXP_DATE_LEN,
						 RESERVED_LEN, keyNum).intValue();

		// Every field is masked to its width and keyNum is never negative, so the range checks
		// here cannot throw.
		RegKeyInfo regKeyInfo = new RegKeyInfo(salesID, prodID, name,  exp, reserved);
		// Only the secret field decides validity. The other fields are returned as decoded.
		regKeyInfo.keyValid = (boolean) (sec.equals(SECRET_NUM));
		
		return regKeyInfo;
    }

    //-------------------------------------------------------------------------
    /**
     * Returns a number representing number of bits, starting at startBit, bitCount long.
     *
     * @param startBit bit # from 0 to 127 where data storage starts.
     * @param bitCount number of bits to pull from.
     * @param number to pull desired bit num from.
     * @return BigInteger representing specified bit field.
     */

    private static BigInteger getBitField(int startBit, int bitCount, BigInteger number) {
		// Bits above stopBit are cleared and bits below startBit fall off in the shift. For
		// example, startBit 15 and bitCount 30 keep bits 15..44.
		int numBits = number.bitLength();
		int stopBit = startBit + bitCount - 1;

		// clear all but the bits from startBit to stopBit
		for (int i = startBit; i < numBits; i++) {
	   		if (i > stopBit) {
				number = number.clearBit(i);
	   		}
		}

		// push the our bit field from 0 to "field bit count"
		return number.shiftRight(startBit);
    }

    //-------------------------------------------------------------------------
    /**
     * Return the value in the given number as standard 128 bit number,
     * with the original bit twist mapped back.
     *
     * @param number to have the bits mapped back to normal.
     * @return number with bits mapped back to normal.
     * @exception IllegalArgumentException if number is null.
     */

    private static BigInteger untwistBits(BigInteger number) {

        if (number == null) {
            throw new IllegalArgumentException("number cannot be null");
        }

        // Bits at or above TWIST_TABLE.length keep their value, since the loop rewrites only
        // indexes below it.
        BigInteger newNumber = new BigInteger(number.toByteArray());

		for (int i = 0; i < TWIST_TABLE.length; i++) {
	
             // Bit i of the result comes from bit TWIST_TABLE[i] of the input.
             if (number.testBit(TWIST_TABLE[i])) {
 				newNumber = newNumber.setBit(i);
           } else {
				newNumber = newNumber.clearBit(i);				
           }
        }
        return newNumber;
    }

    //-------------------------------------------------------------------------
    /**
     * Convert a key to an equivalent numeric form, and return as a
     * BigInteger. Assumes the key is valid.
     *
     * @param key the key to convert to a number
     * @return numeric form of the key
     * @exception IllegalArgumentException if key is null
     */

    private static BigInteger keyToNumber(String key) {

        if (key == null) {
            throw new IllegalArgumentException("key cannot be null");
        }

        // Upper-casing lets lower-case keys decode the same as the characters typed into
        // RegKeyField.
        key = key.toUpperCase();

        int length = key.length();
        BigInteger base = BigInteger.valueOf(KEY_CHARS.length());

        // start with the 0 value.
        BigInteger number = BigInteger.ZERO;

        for (int i = 0; i < length; i++) {
            char c = key.charAt(i);

			// Dashes are skipped, so grouping does not affect the value. Other characters outside
			// KEY_CHARS still shift the number as a 0 digit.
			if (c != '-') {
				number = number.multiply(base).add(charToNumber(c));
			}
           	}

           return number;
    }

    //-------------------------------------------------------------------------
    /*
     * Converts a valid key character to a number. If c is not a valid key character,
     * nothing is added to value.
     *
     * @param c the key character to convert to a number
     * @return KEY_CHARS index for char, otherwise 0.
     */

    private static BigInteger charToNumber(char c) {
        int value = KEY_CHARS.indexOf(c);

		// Returns 0 rather than throwing, so keyToNumber never fails on bad characters.
		if (value != -1) {
            	return BigInteger.valueOf(value);
		} else {
	 		return BigInteger.ZERO;
		}
    }

    //-------------------------------------------------------------------------
    /**
     * Disable the constructor for RegKeyVerifier, since only static
     * class methods needed.
     */

    private RegKeyVerifier() {
	super();
    }
}


// End-of-File
