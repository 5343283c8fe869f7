/*
 * Runs UrlTest.main against the partners on port 8090, named through the urltest.partners
 * property, and captures what it prints to System.err; both are restored in finally. Exactly six
 * XML replies are expected, each SENT to one of the six numbers.
 */
package org.garrilio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.garrilio.StandIns;
import org.junit.Test;

public class UrlTestProbeTest {

	@Test
	public void mainSendsEveryTestSmsToThePartnersTheSettingNames() throws Exception {
		StandIns.start();
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream err = System.err;
		System.setProperty("urltest.partners", "http://localhost:8090");
		System.setErr(new PrintStream(printed, true, "UTF-8"));
		try {
			UrlTest.main(new String[0]);
		} finally {
			System.setErr(err);
			System.clearProperty("urltest.partners");
		}
		String out = printed.toString("UTF-8");
		String[] numbers = {"919800000001", "919200000002", "919300000003", "919900000004", "919800000005", "919300000006"};
		for (int i = 0; i < numbers.length; i++) {
			assertTrue(out, out.contains("<status>SENT</status><mobilenumber>" + numbers[i] + "</mobilenumber>"));
		}
		// (?m) lets ^ match at every line start, and splitting on the XML declaration gives one
		// more piece than there are replies.
		assertEquals(out, 6, out.split("(?m)^<\\?xml").length - 1);
	}
}
