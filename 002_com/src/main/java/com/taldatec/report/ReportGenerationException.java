/*
 * Checked exception carrying only a message; ReportGenerator wraps IOException messages in it.
 */
package com.taldatec.report;

public class ReportGenerationException extends Exception {
	public ReportGenerationException(String message) {
		super(message);
	}
}
