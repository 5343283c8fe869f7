/*
 * Receives an application outcome: prequalified flag, references, message and success URL.
 */
package org.garrilio;

public interface ApplicationCallback {
	public void returnApplication(	boolean isPrequalified,
			Long irlRfNum,
			String applicationNumber,
			String message,
			String successUrl);
	
}
