/*
 * Contract for handlers that consume an asynchronous IntegrationResponse, possibly failing with
 * IntegrationException.
 */
package org.garrilio;

public interface AsyncCallbackHandler {
	public void onResponse(IntegrationResponse iResponse) throws IntegrationException;
}
