/*
 * Contract for acting on an already parsed response map, failing with IntegrationException.
 */
package org.garrilio;

import java.util.Map;

public interface ResponseInterpreter {
	public void interpretResponse(Map responseMap) throws IntegrationException;
}
