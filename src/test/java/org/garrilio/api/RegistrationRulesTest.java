/*
 * Checks the field rules of saveUser: bad ids, passwords, names and emails are refused with a
 * message before any partner is called, while values at the longest allowed lengths are accepted.
 * LONG has 31 characters, one more than the 30 that pass.
 */
package org.garrilio.api;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.garrilio.IntegrationException;
import org.garrilio.StandIns;
import org.junit.Test;

public class RegistrationRulesTest {
	private static final String LONG = "abcdefghijklmnopqrstuvwxyz01234";

	/**
	 * Passes when saveUser throws an IntegrationException whose message starts with the given
	 * text; a normal return fails.
	 */
	private static void refused(String message, String id, String password, String first, String last, String email) {
		try {
			new IntegerationInterface().saveUser(id, password, first, last, email, "pet", "tom", "shop");
			fail("registration of [" + id + "] was not refused");
		} catch (IntegrationException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(message));
		}
	}

	@Test
	public void registrationRefusesBadFieldsBeforeAnyPartnerIsCalled() {
		refused("Please specify the user id", " ", "secret", "Asha", "Rao", null);
		refused("User Name field", LONG, "secret", "Asha", "Rao", null);
		refused("Invalid characters", "asha rao", "secret", "Asha", "Rao", null);
		refused("Invalid characters", "asha", "se$ret", "Asha", "Rao", null);
		refused("Password field", "asha", "ab", "Asha", "Rao", null);
		refused("Please specify the first name", "asha", "secret", "", "Rao", null);
		refused("Please specify the last name", "asha", "secret", "Asha", null, null);
		refused("Last Name field", "asha", "secret", "Asha", LONG, null);
		// Four copies of LONG make a 124-character email.
		refused("Email address field", "asha", "secret", "Asha", "Rao", LONG + LONG + LONG + LONG);
	}

	@Test
	public void fieldsOfTheirMaximumLengthAreTaken() throws Exception {
		StandIns.start();
		String thirty = LONG.substring(1);
		// 87 letters plus the 13 of @mail.example make a 100-character email, and maxima is a new
		// id for the partners.
		String email = new String(new char[87]).replace('\0', 'e') + "@mail.example";
		assertTrue(new IntegerationInterface().saveUser("maxima", thirty, thirty, thirty, email, "pet", "tom", "shop"));
	}

	@Test
	public void specialCharacterVariantTakesThemInThePassword() throws Exception {
		StandIns.start();
		assertTrue(new IntegerationInterface().saveUserEmailNotMandatoryPassCaseInPassSplChar("kiran", "se$r#t!", "Kiran", "Das", null, "pet", "tom", "shop"));
	}
}
