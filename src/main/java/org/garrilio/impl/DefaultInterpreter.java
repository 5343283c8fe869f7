/*
 * Fallback ResponseInterpreter that accepts any response map and ignores it.
 */
package org.garrilio.impl;

import java.util.Map;

import org.garrilio.IntegrationException;
import org.garrilio.ResponseInterpreter;

public class DefaultInterpreter implements ResponseInterpreter {

	public void interpretResponse(Map response) throws IntegrationException {

	}
}
