package org.garrilio;

/**
 * Failure of an integration: a refused request, an unreachable partner or a
 * reply that cannot be read.
 */
public class IntegrationException extends Exception {
	private String code;

	public IntegrationException(String message) {
		super(message);
	}

	public IntegrationException(Throwable cause) {
		super(cause);
	}

	public IntegrationException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
