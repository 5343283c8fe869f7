/*
 * Synchronous contract: sends an IntegrationRequest and returns its IntegrationResponse, or
 * throws.
 */
package org.garrilio;

public interface Integration {
	public IntegrationResponse requestReply(IntegrationRequest request)
			throws IntegrationException;
}
