package com.taldatec.reg;

import java.math.BigInteger;
import java.util.Random;

//-----------------------------------------------------------------------------
/**
 * Provides common constants and methods for registration key handling.
 */

class RegKeyTool {

    /** Maximum number of bits in a key. */
    static final int KEY_LEN = 128;

    /** Number of bits for the regesterd flag. */
    static final int REG_FLAG_LEN = 1;

    /** Number of bits for the product id. */
    static final int PROD_ID_LEN = 15;

    /** Number of bits for the sales id. */
    static final int SALES_ID_LEN = 30;

    /** Number of bits for the secret number. */
    static final int SECRET_NUM_LEN = 55;

    /** Number of bits for the experation date. */
    static final int EXP_DATE_LEN = 11;

    /** Number of bits for the reserved field. */
    static final int RESERVED_LEN = 16;

    /** Valid key characters. */
	static final String KEY_CHARS = "ABCDEFGHIJKLMNPQRSTUVWXYZ123456789";

    /**
     * Compared by RegKeyVerifier with the decoded 55-bit secret field to decide keyValid.
     */
    static final BigInteger SECRET_NUM = new BigInteger("27485150341016764");
    /**
     * XORed after untwisting in RegKeyVerifier. Changing it changes how every existing key
     * decodes.
     */
    static final BigInteger SECRET_XOR_MASK = new BigInteger("1411862361953305451972041453113253");

    //-------------------------------------------------------------------------
    /**
     * Constant bit twist table.
     *
     * Can be used to make other table with makeBitTwistTable().
     */

    static final int[] TWIST_TABLE = {60, 49, 94, 68, 44, 25, 97, 86, 117, 77, 47, 33, 111, 100, 99, 12, 55, 96, 29, 15, 46,
					  74, 95, 110, 2, 73, 127, 42, 7, 61, 65, 108, 67, 98, 56, 30, 40, 75, 87, 114, 63, 24, 50, 121,
					  10, 51, 124, 38, 71, 58, 20, 43, 76, 26, 91, 126, 79, 32, 119, 72, 101, 31, 115, 104, 81, 118,
					  0, 41, 45, 59, 35, 85, 120, 3, 102, 48, 11, 36, 90, 19, 27, 1, 112, 89, 103, 122, 80, 16, 109,
					  52, 93, 125, 88, 66, 17, 18, 39, 70, 4, 5, 9, 28, 22, 8, 82, 62, 21, 37, 78, 13, 69, 54, 14, 107,
					  64, 6, 83, 105, 57, 106, 92, 113, 116, 123, 84, 53, 34, 23};

//-------------------------------------------------------------------------
    /**
     * Create a random permutation of 0 to size - 1, usable as a twist table.
     *
     * @param size of the table
     * @return random permutation as int array
     */

    static final int[] makeBitTwistTable(int size) {
        // seen marks values already drawn, so each of 0..size-1 appears once. Draws are retried
        // until an unused value is hit, which slows as the table fills. A size of 0 returns an
        // empty array.
        boolean[] seen = new boolean[size];
        int[] outTable = new int[size];
        int randMix;
        Random seed = new Random();

        for (int i = 0; i < size; i++) {
                do {
                randMix = seed.nextInt(size);
                // test to see if we have used this entry before
			} while (seen[randMix] == true);
	
                seen[randMix] = true;
			outTable[i] = randMix;
			
        }
        return outTable;
	}
	
	

    //-------------------------------------------------------------------------
    /**
     * Converts a name String to a numeric form. Name should be valid
     * characters.
     *
     * <P>Letters A-Z are taken as base 26 digits; other characters are
     *    skipped. Only the first floor(log26(2^KEY_LEN)) chars of the name
     *    are considered.
     *
     * @param name to convert to a number
     * @return numeric form of the name String
     */

    static final BigInteger nameToNumber(String name) {

        if (name == null) {
            throw new IllegalArgumentException("name cannot be null");
        }

        // Upper-casing first lets lower-case letters count as digits.
        name = name.toUpperCase();

        int step = 26;
        BigInteger base = BigInteger.valueOf(step);
        // floor(128 / log2(26)) = floor(128 / 4.70) = 27 characters at most.
        int length = (int) Math.floor(Math.log(Math.pow(2, KEY_LEN)) / Math.log(step));

        // Skipped non-letters still use up positions within the 27-character limit.
        length = Math.min(name.length(), length);

        BigInteger number = BigInteger.ZERO;

        for (int i = 0; i < length; i++) {
            char c = name.charAt(i);

            if ('A' <= c && c <= 'Z') {
				// 'A' maps to 0, so leading A's add nothing. For example, "BA" = 1 * 26 + 0 = 26.
				number = BigInteger.valueOf(c - 65).add(number.multiply(base));
            }
        }

        return number;
    }
    
    //-------------------------------------------------------------------------
    /**
     * Return true if the character represents a valid key character.
     *
     * @param c character to check against valid key characters
     * @return true if the character represents a valid key character
     */

    static final boolean isValidKeyChar(char c) {
		return KEY_CHARS.indexOf(c) != -1;
    }

}

// End-of-File
