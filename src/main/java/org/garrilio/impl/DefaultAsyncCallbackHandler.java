/*
 * Handles an asynchronous integration response. The integration name on the response selects an
 * Ismidm record through LoadXml, and that record's idmfield2 value names a ResponseInterpreter
 * class. The class is created by reflection and handed the response parameters. A null name or an
 * unknown class falls back to DefaultInterpreter. A class of the wrong type, or one that cannot be
 * instantiated, leaves no interpreter, so the response is not interpreted.
 */
package org.garrilio.impl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.garrilio.ApplicationCallback;
import org.garrilio.AsyncCallbackHandler;
import org.garrilio.IntegrationException;
import org.garrilio.IntegrationResponse;
import org.garrilio.ResponseInterpreter;
import org.obvevo.Ismidm;
import org.utils.LoadXml;

public class DefaultAsyncCallbackHandler implements AsyncCallbackHandler {

	private static final Log logger = LogFactory.getLog(DefaultAsyncCallbackHandler.class);

	private static final String DEFAULT_INTERPRETER = "org.garrilio.impl.DefaultInterpreter";

	private static final String DEFAULT_APP = "org.garrilio.impl.DefaultInterpreter";


	public void onResponse(IntegrationResponse response) throws IntegrationException {
		// A name with no record leaves idm null, and the next line then throws
		// NullPointerException.
		Ismidm idm = new LoadXml().getIdm(response.getIntegerationName());
		ResponseInterpreter interpreter = getInterpreter(idm.getIdmfield2());
		if (interpreter != null) {
			interpreter.interpretResponse(response.getParams());
		}
	}
	private ResponseInterpreter getInterpreter(String interpreterString) {
		ResponseInterpreter interpreter = null;
		logger.info(" the interpreter string is ["+interpreterString +"]");
		try {
			if (interpreterString == null) {
				interpreterString = DEFAULT_INTERPRETER;
			}
			// Trimming lets configured names carry surrounding whitespace; newInstance needs an
			// accessible no-argument constructor.
			Class interpreterClass = Class.forName(interpreterString.trim());
			Object obj = interpreterClass.newInstance();
			if (obj instanceof ResponseInterpreter == false) {
				logger.warn(obj.getClass() + " does not implement the interface " + ResponseInterpreter.class);
			} else {
				interpreter = (ResponseInterpreter) obj;
			}
		} catch (ClassNotFoundException e) {
			logger.info("No class found [" + interpreterString + "]. Using default " + ResponseInterpreter.class);
			interpreter = new DefaultInterpreter();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return interpreter;
	}

	public void redirectApplication(boolean paramFailed,Long smtNumber, String orderNo,	String onlineRRN, String amount) throws IntegrationException {
	}
	/**
	 * Same reflective lookup for an ApplicationCallback, except that an unknown class yields null
	 * instead of a default.
	 */
	private ApplicationCallback getAppCallback(String callbackString) {
		ApplicationCallback	  appCall = null;

				logger.info(" the application callback string is ["+callbackString +"]");
				try {
					if (callbackString == null) {
						callbackString = DEFAULT_INTERPRETER;
					}
					Class appClass = Class.forName(callbackString.trim());
					Object obj = appClass.newInstance();
					if (obj instanceof ApplicationCallback == false) {
						logger.warn(obj.getClass() + " does not implement the interface " + ApplicationCallback.class);
					} else {
						appCall = (ApplicationCallback) obj;
					}
				} catch (ClassNotFoundException e) {
					logger.info("No class found [" + callbackString + "]. Using default " + ApplicationCallback.class);
					appCall = null;
				} catch (Exception e) {
					logger.error(e.getMessage());
				}

				return appCall;


	}
}
