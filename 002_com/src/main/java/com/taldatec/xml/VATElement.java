package com.taldatec.xml;

/**
 * Marker interface implemented by each element of the VAT XML tag family.
 */
public interface VATElement {
}
