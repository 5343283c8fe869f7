/*
 * Mutable holder pairing an integration name with an untyped parameter Map; the map reference is
 * stored as given, and both fields stay null after the no-argument constructor.
 */
package org.garrilio;

import java.util.Map;

public class IntegrationRequest {
	private String integerationName;
	private Map params;

	public IntegrationRequest() {
	}

	public IntegrationRequest(String integerationName, Map params) {
		this.integerationName = integerationName;
		this.params = params;
	}

	public String getIntegerationName() {
		return integerationName;
	}

	public void setIntegerationName(String integerationName) {
		this.integerationName = integerationName;
	}

	public Map getParams() {
		return params;
	}

	public void setParams(Map params) {
		this.params = params;
	}
}
