/*
 * Feeds fixed reply texts to the four response parsers and checks the maps they build: key=value
 * lines, a code and value split at a slash, SMS gateway sentences, and XML flattened to element
 * names. Each parser is called on its own, with no partner involved.
 */
package org.garrilio.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;

import org.garrilio.IntegrationException;
import org.junit.Test;

public class ResponseParsersTest {

	@Test
	public void defaultParserReadsKeyValueLinesAndSkipsTheRest() throws Exception {
		// Five lines give three entries. The line without = and the one with an empty key are
		// dropped, and a value keeps any further = signs.
		Map map = new DefaultResponseParser().parseResponse("USER_EXISTS=true\nno pair here\nEMPTY=\n=orphan\nTOKEN=ab=cd");
		assertEquals("true", map.get("USER_EXISTS"));
		assertEquals("ab=cd", map.get("TOKEN"));
		assertEquals("", map.get("EMPTY"));
		assertEquals(3, map.size());
	}

	@Test
	public void gcdcParserSplitsCodeAndValue() throws Exception {
		Map both = new GCDCResponseParser().parseResponse("1/250.00");
		assertEquals("1", both.get("ResponseCode"));
		assertEquals("250.00", both.get("Value"));
		// Without a slash the whole reply is the code, and no Value key is made.
		Map codeOnly = new GCDCResponseParser().parseResponse("24");
		assertEquals("24", codeOnly.get("ResponseCode"));
		assertFalse(codeOnly.containsKey("Value"));
	}

	@Test
	public void smsParserTellsSentNotSentAndUnexpectedReplies() throws Exception {
		Map sent = new SmsResponseParser().parseResponse("Message sent to 9800000001");
		assertEquals("true", sent.get("messageSent"));
		assertEquals("9800000001", sent.get("mobileNumber"));
		// A reply other than the sent sentence still yields its trailing number, with messageSent
		// false.
		Map notSent = new SmsResponseParser().parseResponse("Message queued for 9800000001");
		assertEquals("false", notSent.get("messageSent"));
		assertEquals("9800000001", notSent.get("mobileNumber"));
		// With no number to pick out, the raw reply goes into messageSent and mobileNumber holds a
		// fixed note.
		Map unexpected = new SmsResponseParser().parseResponse("Gateway down");
		assertEquals("Gateway down", unexpected.get("messageSent"));
		assertEquals("see message sent param", unexpected.get("mobileNumber"));
	}

	@Test
	public void xmlParserFlattensNestedAndRenamesRepeatedElements() throws Exception {
		// Leaf elements become entries under their own names whatever their depth. The root, which
		// holds only elements, gives none, and the second a is stored as a2.
		Map map = new XMLResponseParser().parseResponse("<r><a>1</a><b><c>2</c></b><a>3</a></r>");
		assertEquals("1", map.get("a"));
		assertEquals("2", map.get("c"));
		assertEquals("3", map.get("a2"));
		assertEquals(3, map.size());
		try {
			// The XML parser's own error, about content in the prolog, reaches the caller inside
			// an IntegrationException.
			new XMLResponseParser().parseResponse("Gateway down");
			fail("a reply that is not XML was read");
		} catch (IntegrationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Content is not allowed in prolog"));
		}
	}
}
