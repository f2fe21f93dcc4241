package com.taldatec.reg;

//-----------------------------------------------------------------------------
/**
 * Stores registration information.
 */

final class RegKeyInfo {

    /** Id for each salse distributor. */
    int salesID;

    /** Id for each product. */
    int productID;

    /** Name of purchaser. */
    String registeredTo;

    /** Expiration date. */
    int expiration; // yr(11)

    /** reserved for future use. */
    int reserved;

    /** Flag to indicate if registered to field checks out. */
    boolean checkRegTo;

    /** Flag to indicate if the key is valid. */
    boolean keyValid;

    //-------------------------------------------------------------------------
    /**
     * Construct a RegKeyInfo with valid RegKeyInfo, and null registeredTo.
     *
     * @param salesID a 30 bit sales id
     * @param productID a 15 bit product id
     * @exception IllegalArgumentException if salesID or productID is out of range
     */

    RegKeyInfo(int salesID, int productID) {
	// Leaves registeredTo null and expiration and reserved 0, so checkRegTo is false.
	this(salesID, productID, null, 0, 0);
    }

    //-------------------------------------------------------------------------
    /**
     * Construct a RegKeyInfo with the given values for salesID and productID.
     *
     * @param salesID a 30 bit sales id
     * @param productID a 15 bit product id
     * @param registeredTo the name of the purchaser
     * @exception IllegalArgumentException if salesID or productID is out of range
     */

    RegKeyInfo(int salesID, int productID, String registeredTo) {
    	this(salesID, productID, registeredTo, 0, 0);
    }

    //-------------------------------------------------------------------------
    /**
     * Construct a RegKeyInfo with the given values that are in range.
     * checkRegTo is set only if registeredTo is not null and not blank.
     *
     * @param salesID a 30 bit sales id
     * @param productID a 15 bit product id
     * @param registeredTo the name of the purchaser
     * @param expiration a valid expiration date
     * @param reserved for futre use
     * @exception IllegalArgumentException if salesID is out of range,
     *    productID is out of range, or expiration is out of range, or
     *    reserved is out of range
     */

    RegKeyInfo(int salesID, int productID, String registeredTo, int expiration, int reserved) {
	// Limits match the RegKeyTool field widths: 1073741823, 32767, 2047 and 65535.
	int MAX_SALES_ID = (int) (Math.pow(2, 30) - 1);
	int MAX_PRODUCT_ID = (int) (Math.pow(2, 15) - 1);
	int MAX_EXPIRATION = (int) (Math.pow(2, 11) - 1);
	int MAX_RESERVED = (int) (Math.pow(2, 16) - 1);

	// All checks run before any field is assigned. The first failing range is the one reported.
	if (salesID < 0 || salesID > MAX_SALES_ID) {
	    throw new IllegalArgumentException("Sales ID is out of range");
	} else if (productID < 0 || productID > MAX_PRODUCT_ID) {
	    throw new IllegalArgumentException("Product ID is out of range");
	} else if (expiration < 0 || expiration > MAX_EXPIRATION) {
	    throw new IllegalArgumentException("Expiration date is out of range");
	} else if (reserved < 0 || reserved > MAX_RESERVED) {
	    throw new IllegalArgumentException("Reserved is out of range");
	} else if (registeredTo == null || registeredTo.trim().length() == 0) {
	    checkRegTo = false;
	} else {
	    checkRegTo = true;
	}

	// keyValid is not set here and stays false until the caller assigns it.
	this.salesID = salesID;
	this.productID = productID;
	this.registeredTo = registeredTo;
	this.expiration = expiration;
	this.reserved = reserved;
    }
}


// End-of-File
