package com.taldatec.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The registration key field and the key check, which stays in force. */
public class RegistrationTest {

	@Test
	public void theKeyFieldTakesOnlyTheKeyAlphabetAndAMadeUpKeyIsRefused() {
		RegKeyField field = new RegKeyField();
		field.setText("abc-d0e");
		// The field upper-cases what it keeps; here the '0' and everything after it are dropped.
		assertEquals("ABC-D", field.getText());
		assertFalse(RegKeyVerifier.getKeyInfo("ABCD-EFGH-JKLM-NPQR-STUV-WXYZ", "Ann").keyValid);
		assertFalse(RegKeyVerifier.getKeyInfo("", "Ann").keyValid);
	}
}
