/*
 * Contract for turning a raw response string into a Map, failing with IntegrationException.
 */
package org.garrilio;

import java.util.Map;

public interface ResponseParser {
	public Map parseResponse(String response) throws IntegrationException;
}
