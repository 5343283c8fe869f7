/*
 * Parses a plain-text response of name=value lines into a map; IntegerationImpl uses it when an
 * integration record names no parser.
 */
package org.garrilio.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.garrilio.IntegrationException;
import org.garrilio.ResponseParser;

public class DefaultResponseParser implements ResponseParser {

	private static Log logger = LogFactory.getLog(DefaultResponseParser.class);
	
	public Map parseResponse(String response) throws IntegrationException {
		BufferedReader reader = new BufferedReader(new StringReader(response));
		Map responseMap = new HashMap();
		
		try {
			String name = null;
			String value = null;
			String line = null;
			while ((line = reader.readLine()) != null) {
				int equals = line.indexOf('=');
				// Skips lines without '=' (index -1) and lines starting with '=' (index 0), so
				// every key is non-empty; "=x" is dropped.
				if (equals < 1) {
					continue;
				}
				name = line.substring(0, equals);
				// Splits at the first '=', so "a=b=c" maps a to "b=c"; a repeated name keeps its
				// last value.
				value = line.substring(equals + 1);
				if (name == null) {
					continue;
				}
				if (value == null) {
					value = "";
				}
				responseMap.put(name, value);
			}
			
			return responseMap;
			
		} catch(IOException e) {
			logger.error("IOException [" + e.getMessage() + "]");
			throw new IntegrationException(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch(IOException e) {
					
				}
			}
		}
	
		
	}

	public Map parseResponseEmail(String response, String integName)
			throws IntegrationException {
		return null;
	}
}
