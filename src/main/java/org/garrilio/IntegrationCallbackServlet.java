package org.garrilio;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvevo.Ismidm;
import org.garrilio.impl.DefaultAsyncCallbackHandler;
import org.garrilio.impl.IntegerationImpl;
import org.utils.LoadXml;

/**
 * Servlet implementation class for Servlet: Integration
 * 
 */
public class IntegrationCallbackServlet extends HttpServlet {

	private static final Log logger = LogFactory
			.getLog(IntegrationCallbackServlet.class);
	/**
	 * Must match DefaultAsyncCallbackHandler's class name; used when an entry carries no handler
	 * class.
	 */
	private static final String DEFAULT_CALLBACK_HANDLER = "org.garrilio.impl.DefaultAsyncCallbackHandler";

	/*
	 * (non-Java-doc)
	 * 
	 * @see javax.servlet.http.HttpServlet#HttpServlet()
	 */
	public IntegrationCallbackServlet() {
		super();
	}

	/*
	 * (non-Java-doc)
	 * 
	 * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest request,
	 * HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		logger.info("doGet() [" + new java.util.Date() + "]");
		// GET and POST callbacks are handled the same way.
		doPost(request, response);
	}

	/*
	 * (non-Java-doc)
	 * 
	 * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest request,
	 * HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		logger.info("doPost() [" + new java.util.Date() + "]");
		try {
			handleCallbackResponse(request, response);
		} catch (IntegrationException e) {
			// Wrapped so the container receives a ServletException.
			throw new ServletException(e);
		}
	}

	/**
	 * 
	 * <p>
	 * 
	 * <p>
	 * 1. integeration ID is retrieved from the response
	 * <p>
	 * 2. callbackEntry is retrieved from the CallbackRegistry.
	 * <p>
	 * 3. Elapsed time is checked against CallbackRegistry entry
	 * <p>
	 * 
	 * 4. If a response is coming after a link-time out, it is to be handled
	 * specially. This functionality is not implemented yet
	 * 
	 * 5. If the response comes from another address than the registered
	 * client, a fatal error is logged. (possible hack attempt)
	 * 
	 * 6. response is prepared, logged and passed to the callback handler
	 * 
	 * 7. Callback Entry is removed
	 * 
	 */
	private void handleCallbackResponse(HttpServletRequest request,
			HttpServletResponse response) throws IntegrationException {
		// Stays null if the parameter is missing; the finally block then deregisters null, which
		// removes nothing.
		String integerationId = null;
		IntegrationResponse iResponse = null;

		IntegerationImpl impl = new IntegerationImpl();
		CallbackRegistry registry = CallbackRegistry.getInstance();

		try {
			integerationId = request.getParameter(IntegrationConstants.INTEGERATION_ID_KEY);

			if (integerationId == null) {
				throw new IntegrationException(
						"Invalid response. Parameter [IntegerationId] Missing.");
			}

			logger.info("IntegerationId [" + integerationId + "]");

			CallbackRegistry.CallbackEntry entry = registry.getEntry(integerationId);

			// Entries are removed in finally after any attempt, so a repeated callback with the
			// same id ends up here.
			if (entry == null) {
				throw new IntegrationException(
						"Invalid response: No Callback Entry found for ID ["
								+ integerationId + "]");
			}

			// Request processing time
			Date now = new Date();
			Date requested = entry.getRequestTime();
			// Whole seconds, truncated, e.g. 2500 ms elapsed gives 2.
			long processTime = (now.getTime() - requested.getTime()) / 1000;
			logger.info("Total request process time [" + processTime
					+ "] seconds");

			handleLateResponse(integerationId, entry);

			// Invalid access by hackers.
			// Need to establish a strong criteria
			Ismidm idm = new LoadXml().getIdm(entry.getIdmRefnum());
			String remoteAddress = request.getRemoteAddr();
			// Exact string match against the address recorded at register time, so a callback from
			// any other address is rejected before the handler runs.
			boolean knownClient = entry.getClientAddress().equals(
					remoteAddress);

			if (!knownClient) {
				logger.fatal(" ??? This is a hacking attempt from ["
						+ remoteAddress + "]. Take some serious action");
				throw new IntegrationException("?? Hacking Attempt from ["
						+ remoteAddress + "] [" + integerationId + "]");
			}

			logger.info("handleCallbackResponse [" + integerationId + ","
					+ entry.getIntegerationName() + "]");

			if (logger.isDebugEnabled()) {
				printResponse(request);
			}

			iResponse = impl.prepareResponse(idm, request.getParameterMap());

			// Any value other than exactly "Y" counts as off. A null flag throws here and surfaces
			// as an IntegrationException.
			boolean isLogEnabled = idm.getIdmrqlogon().equals("Y");

			if (isLogEnabled) {
				entry.getIrlRfNum();
			} else {
				logger.warn("RESPONSE VALIDATION NOT DONE."
						+ " REASON: LOG IS OFF");
			}

			// Runs whether or not the log flag is on.
			impl.logResponse(idm, iResponse);

			logger.info("Invoking Callback Handler ["
					+ entry.getCallbackClass() + "]");
			
			// The handler runs before the entry is removed, so it can still look up the entry by
			// id.
			invokeCallbackHandler(entry.getCallbackClass(), iResponse);

			logger.info("Callback - Done");
		} catch (IntegrationException e) {
			// Rethrown as is, so it is not wrapped a second time below.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IntegrationException(e);
		} finally {
			// Runs on success and failure alike, so each id serves at most one callback.
			registry.deregister(integerationId);
		}
	}

	private void handleLateResponse(String integerationId,
			CallbackRegistry.CallbackEntry entry) {
		logger.info(" handleLateResponse - Not implemented yet");
	}

	/**
	 * Logs at info but is called only when debug is enabled. For parameters with several values,
	 * only the first is logged.
	 */
	private void printResponse(HttpServletRequest request) {
		String key;
		String value;

		Enumeration parameterNames = request.getParameterNames();

		while (parameterNames.hasMoreElements()) {
			key = (String) parameterNames.nextElement();
			value = request.getParameter(key);
			logger.info(key + "=" + value);
		}
	}

	/**
	 * If no handler can be created, the response is not delivered and no exception is raised.
	 */
	private void invokeCallbackHandler(String callbackHandlerClass,
			IntegrationResponse iResponse) throws IntegrationException {
		AsyncCallbackHandler callback = getCallbackHandler(callbackHandlerClass);

		if (callback != null) {
			callback.onResponse(iResponse);
		}
	}

	/**
	 * A null name uses the default. An unknown class falls back to DefaultAsyncCallbackHandler. A
	 * class that is not an AsyncCallbackHandler, or fails to instantiate, yields null.
	 */
	private AsyncCallbackHandler getCallbackHandler(String callbackHandler) {
		AsyncCallbackHandler callback = null;

		try {
			if (callbackHandler == null) {
				callbackHandler = DEFAULT_CALLBACK_HANDLER;
			}

			// Using Reflection API to instantiate the Handler class
			Class callbackClass = Class.forName(callbackHandler);
			Object obj = callbackClass.newInstance();

			if (!(obj instanceof AsyncCallbackHandler)) {
				logger.warn(obj.getClass() + " does not implement the interface "
						+ AsyncCallbackHandler.class);
			} else {
				callback = (AsyncCallbackHandler) obj;
			}
		} catch (ClassNotFoundException e) {
			logger.info("No class found ["
					+ callbackHandler + "]. " + "Using default "
					+ AsyncCallbackHandler.class);
			callback = new DefaultAsyncCallbackHandler();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

		return callback;
	}
}
