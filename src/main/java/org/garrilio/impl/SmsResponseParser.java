/*
 * Reads an SMS gateway reply into messageSent and mobileNumber entries.
 */
package org.garrilio.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.garrilio.IntegrationException;
import org.garrilio.ResponseParser;

public class SmsResponseParser implements ResponseParser {

	public Map parseResponse(String response) throws IntegrationException {
		Map responseMap = new HashMap();
		StringTokenizer tkz = new StringTokenizer(response, " ");
		// Only a four-word reply is split: "Message sent to 9876" gives messageSent true and
		// mobileNumber 9876, and any other four words give false; other replies are stored whole
		// under messageSent.
		if (tkz.countTokens() == 4) {
			String first3Tokens = tkz.nextToken() + " "+ tkz.nextToken() + " "+tkz.nextToken();
			String mobileNumber = tkz.nextToken();
			if (first3Tokens.trim().equals("Message sent to")) {
				responseMap.put("messageSent", "true");
				responseMap.put("mobileNumber", mobileNumber);
			} else {
				responseMap.put("messageSent", "false");
				responseMap.put("mobileNumber", mobileNumber);
			}
		} else {
			responseMap.put("messageSent", response);
			responseMap.put("mobileNumber", "see message sent param");
		}
		return responseMap;
	}

}
