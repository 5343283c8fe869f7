/*
 * Tests IntegerationImpl directly: how a caller's map becomes a partner's fields, how a key=value
 * reply is read, and how the partner call treats an error status and an unreachable URL.
 * Definitions come from LoadXml; the last test changes one in place and restores it in finally.
 */
package org.garrilio.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.garrilio.IntegrationException;
import org.garrilio.IntegrationRequest;
import org.garrilio.StandIns;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvevo.Ismidm;
import org.utils.LoadXml;

/**
 * The engine's rules: mapping a caller's parameters, and calling the partner.
 */
public class IntegerationImplTest {

	@BeforeClass
	public static void partners() throws Exception {
		StandIns.start();
	}

	private static Map params(String key, String value) {
		Map params = new HashMap();
		params.put(key, value);
		return params;
	}

	private static void assertRefused(String message, String integration, Map params) {
		try {
			new IntegerationImpl().requestReply(new IntegrationRequest(integration, params));
			fail("[" + integration + "] was called");
		} catch (IntegrationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	@Test
	public void mappingRenamesFieldsFillsDefaultsAndRefusesMissingMandatoryOnes() throws Exception {
		IntegerationImpl impl = new IntegerationImpl();
		// orderid and SessionId both carry IS1, so the Ordered check passes whichever of them the
		// ITZ Cash definition renames.
		Map params = params("orderid", "IS1");
		params.put("SessionId", "IS1");
		params.put("PurchaseAmountInteger", "5");
		params.put("productcost", "500");
		Map mapped = impl.prepareIntegerationRequestMap(impl.fetchIntegerationRecord("ITZ Cash"), new IntegrationRequest("ITZ Cash", params));
		assertEquals("IS1", mapped.get("Ordered"));
		assertEquals("500", mapped.get("Productcost"));
		// Fields the caller does not send are filled from the definition.
		assertEquals("DEFAULT_ITIMES", mapped.get("merchanttypekey"));
		assertEquals("SuccessURL", mapped.get("_SuccessUrl"));
		// Both refusals come before any partner is called: a mandatory field is missing, and no
		// definition has the name.
		assertRefused("Mandatory field missing [customerId]", "Net Carrots Balance", new HashMap());
		assertRefused("Integeration Unknown partner is undefined", "Unknown partner", new HashMap());
	}

	@Test
	public void replyLinesKeepEqualsSignsAndEmptyValues() throws Exception {
		// Each line splits at its first =. An empty value is kept, while a line without = and one
		// with an empty key are dropped, leaving 2 entries.
		Map map = new IntegerationImpl().parseResponse("TOKEN=ab=cd\nEMPTY=\nno pair here\n=orphan");
		assertEquals("ab=cd", map.get("TOKEN"));
		assertEquals("", map.get("EMPTY"));
		assertEquals(2, map.size());
	}

	@Test
	public void aReplyOtherThan200IsAnError() {
		try {
			// The partner server has no context for this path, so the JDK server answers 404.
			new IntegerationImpl().invokeURL("http://localhost:8090/no/such/partner", new HashMap(), "GET");
			fail("a 404 was taken as a reply");
		} catch (IntegrationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Response Code: [404]"));
		}
	}

	@Test
	public void anUnreachableUrlFailsOverToTheOtherOne() throws Exception {
		Ismidm idm = new LoadXml().getIdm("Net Carrots Balance");
		String url = idm.getIdmurl();
		// Usually nothing listens on port 1, so the first URL fails to connect and the reply must
		// come another way. c8 has earned nothing, so a good reply carries code 0.
		idm.setIdmurl("http://localhost:1/unreachable");
		try {
			Map reply = new IntegerationImpl().requestReply(new IntegrationRequest("Net Carrots Balance", params("customerId", "c8"))).getParams();
			assertEquals("0", reply.get("ResponseCode"));
		} finally {
			idm.setIdmurl(url);
		}
	}
}
