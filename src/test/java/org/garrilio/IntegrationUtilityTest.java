/*
 * Checks that isValidFields accepts an array only when each entry is non-null, non-empty and not
 * the text null; a single bad entry, first or second, rejects the whole array.
 */
package org.garrilio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntegrationUtilityTest {

	@Test
	public void everyFieldMustBeSetAndNotTheWordNull() {
		IntegrationUtility utility = new IntegrationUtility();
		assertTrue(utility.isValidFields(new String[] {"a", "b"}));
		assertFalse(utility.isValidFields(new String[] {null, "b"}));
		assertFalse(utility.isValidFields(new String[] {"a", ""}));
		assertFalse(utility.isValidFields(new String[] {"null", "b"}));
	}
}
