/*
 * Splits a slash-separated response into ResponseCode and Value entries.
 */
package org.garrilio.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.garrilio.IntegrationException;
import org.garrilio.ResponseParser;

public class GCDCResponseParser implements ResponseParser {

	public Map parseResponse(String response) throws IntegrationException {
		Map responseMap = new HashMap();
		StringTokenizer tkz = new StringTokenizer(response, "/");
		// With two or more tokens only the first two are kept, so "00/1234/x" gives 00 and 1234;
		// otherwise the whole text is the ResponseCode.
		if (tkz.countTokens() > 1) {
			responseMap.put("ResponseCode", tkz.nextToken());
			responseMap.put("Value", tkz.nextToken());
		} else {
			responseMap.put("ResponseCode", response);
		}
		return responseMap;
	}

}
