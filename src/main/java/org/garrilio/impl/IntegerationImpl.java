/*
 * Runs an outbound integration call described by the Ismidm record that LoadXml returns for the
 * request's integration name. requestReply builds the outgoing parameters from the record's Ismirp
 * entries and the caller's values. For asynchronous records it then registers a CallbackRegistry
 * entry and writes a self-submitting HTML form into the current JSF response. Otherwise it calls
 * the URL with Commons HttpClient, retries once on the failover URL, and parses the body with the
 * record's ResponseParser class. When the record's log flags are "Y", logRequest and logResponse
 * build one Ismrnp or Ismrnv object per configured field.
 */
package org.garrilio.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.Configure;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.StatusLine;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvevo.Ismidm;
import org.obvevo.Ismirf;
import org.obvevo.Ismirl;
import org.obvevo.Ismirp;
import org.obvevo.Ismrlt;
import org.obvevo.Ismrnp;
import org.obvevo.Ismrnv;
import org.garrilio.CallbackRegistry;
import org.garrilio.Integration;
import org.garrilio.IntegrationConstants;
import org.garrilio.IntegrationException;
import org.garrilio.IntegrationRequest;
import org.garrilio.IntegrationResponse;
import org.garrilio.ResponseParser;

import org.utils.LoadXml;

public class IntegerationImpl implements Integration {

	static {
		// Creates a LoadXml once when the class is loaded, before any request is handled.
		new LoadXml();
	}

	private static Log logger = LogFactory.getLog(IntegerationImpl.class);

	private static final int TIMEOUT = 30;

	public static int CONNECTION_TIMEOUT = 2000;

	public static int REQ_TIMEOUT = 2500;

	private static final String DEFAULT_RESPONSE_PARSER_CLASS = "org.garrilio.impl.DefaultResponseParser";

	public IntegrationResponse requestReply(IntegrationRequest request) throws IntegrationException {
		String responseText = null;
		Map responseMap = null;
		boolean async = false;
		IntegrationResponse response = new IntegrationResponse();
		String name = request.getIntegerationName();
		if (Configure.isDebug()) {
			System.out.println("Name of integration [" + name + "]");
		}
		response.setIntegerationName(name);
		Ismidm idm = fetchIntegerationRecord(name);
		String methodType = idm.getIdmmethod();
		String url = idm.getIdmurl();
		if (Configure.isDebug()) {
			System.out.println("Name of url [" + url + "]");
		}
		String failOverUrl = idm.getIdmfield3();
		// Blank or missing idmissync means synchronous; only "N" selects the asynchronous path, so
		// "Y" or any other value stays synchronous.
		String sync = idm.getIdmissync();
		if (sync == null || sync.trim().length() == 0) {
			async = false;
		} else if (sync != null && sync.equals("N")) {
			async = true;
		}
		// A missing mandatory value throws here, before anything is logged or sent.
		Map paramMap = prepareIntegerationRequestMap(idm, request);
		if (Configure.isDebug()) {
			System.out.println("Param map [" + paramMap + "]");
		}
		// From here request.getParams() returns the outgoing map, keyed by outgoing names;
		// logRequest and handleAsyncRequest both read it.
		request.setParams(paramMap);
		Ismirl irl = logRequest(idm, request);
		Long irlRfNum = null;
		if (irl != null) {
			irlRfNum = irl.getIrlrfnum();
		}
		// The asynchronous path returns a response carrying only the integration name, with no
		// parameters.
		if (async) {
			handleAsyncRequest(idm, paramMap, request, irlRfNum);
			return response;
		}
		try {
			responseText = invokeURL(url, paramMap, methodType);
		} catch (Exception e) {
			if (failOverUrl == null) {
				throw e;
			}
			logger.info("Error in invoking primary url.. Trying alternate url");
			responseText = invokeURL(failOverUrl, paramMap, methodType);
		}
		logger.info(responseText);
		// A record with no parser class uses DefaultResponseParser, which reads name=value lines.
		String responseParserClass = idm.getIdmrespoparser();
		if (responseParserClass == null) {
			responseParserClass = DEFAULT_RESPONSE_PARSER_CLASS;
		}
		logger.info(responseParserClass);
		ResponseParser parser = loadResponseParser(responseParserClass);
		responseMap = parser.parseResponse(responseText);
		response.setParams(responseMap);
		logger.info("responseMap ::" + responseMap);
		validateResponse(idm, responseMap);
		logResponse(idm, response);
		return response;
	}

	/**
	 * Requests without an idmmethod are sent as POST forms. The registry entry records the Ismirl
	 * and Ismidm numbers, and its id is sent both as a parameter and in the success URL.
	 */
	private void handleAsyncRequest(Ismidm idm, Map paramMap, IntegrationRequest request, Long irlNum) throws IntegrationException {
		String methodType = idm.getIdmmethod();
		if (methodType == null) {
			methodType = "POST";
		}
		String url = idm.getIdmurl();
		String callbackHandlerClass = (String) request.getParams().get(IntegrationConstants.CALLBACK_HANDLER_KEY);
		CallbackRegistry.CallbackEntry entry = CallbackRegistry.getInstance().register(request.getIntegerationName(),
				callbackHandlerClass);
		entry.setIrlRfNum(irlNum);
		entry.setIdmRefnum(idm.getIdmrfnum());
		paramMap.put(IntegrationConstants.INTEGERATION_ID_KEY, entry.getId());
		// The "_SuccessUrl" marker holds the outgoing name of the success-URL parameter. Removing
		// it keeps the marker out of the form, and that parameter's current value is the caller's
		// URL.
		String sucessUrlName = (String) paramMap.remove("_SuccessUrl");
		String successURL = (String) paramMap.get(sucessUrlName);
		FacesContext ctx = FacesContext.getCurrentInstance();
		String contextPath = "/ism";
		if (ctx != null) {
			HttpServletRequest req = (HttpServletRequest) ctx.getExternalContext().getRequest();
			contextPath = req.getContextPath();
			successURL = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + contextPath
					+ "/faces/callback/reponse.jsp";
		}
		successURL = successURL + "?IntegerationId=" + entry.getId();
		// With no parameter marked as the success URL, nothing is put back into the map.
		if (sucessUrlName != null) {
			paramMap.put(sucessUrlName, successURL);
		}
		logger.info(sucessUrlName + "=" + successURL);
		try {
			sendRedirectPaymentForm(url, methodType, paramMap);
		} catch (Exception e) {
			throw new IntegrationException(e);
		}
	}

	/**
	 * Builds an HTML page whose body onload submits a hidden-field form to url with the given
	 * method, then writes it as the current JSF response; without a FacesContext the page is only
	 * logged.
	 */
	public void sendRedirectPaymentForm(String url, String methodType, Map params) throws Exception {
		try {
			StringBuffer formContents = new StringBuffer();
			formContents.append("<html>");
			String javascriptCode = "<HEAD>" + "<meta content=\"no-cache\" http-equiv=\"Cache-Control\"/>"
					+ "<meta content=\"no-cache\" http-equiv=\"Pragma\"/>" + " <SCRIPT "
					+ "TYPE=\"text/javascript\">" + "   function doSubmit() { " + " \tdocument.forms['dynamicForm'].submit(); " + "  }"
					+ " </SCRIPT>" + "</HEAD>";
			formContents.append(javascriptCode);
			formContents.append("<body onload=\"doSubmit()\">");
			formContents.append("<form id='dynamicForm' method='" + methodType + "' action='" + url
					+ "' enctype='application/x-www-form-urlencoded' >");
			// Each value is cast to String, so a map value of another type throws
			// ClassCastException.
			for (Iterator iter = params.keySet().iterator(); iter.hasNext();) {
				String name = (String) iter.next();
				String value = (String) params.get(name);
				formContents.append("<input type='hidden' name='" + escapeHtml(name) + "' value='" + escapeHtml(value) + "'/>");
			}
			formContents.append("</form>");
			formContents.append("</body>");
			formContents.append("</html>");
			logger.info("Start Payment Form \n");
			logger.info(formContents.toString());
			logger.info("End Payment Form \n");
			FacesContext ctx = FacesContext.getCurrentInstance();
			if (ctx == null) {
				return;
			}
			// responseComplete tells JSF to skip rendering its own view, so only this page reaches
			// the client.
			ctx.responseComplete();
			HttpServletResponse response = (HttpServletResponse) ctx.getExternalContext().getResponse();
			PrintWriter writer = response.getWriter();
			response.setContentType("text/html");
			writer.write(formContents.toString());
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	// Escapes text placed inside an HTML attribute; null is passed through unchanged.
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// The ampersand is replaced first so the entities added by later replacements are not
		// escaped again: "a<b" becomes "a&lt;b", not "a&amp;lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;")
				.replace("\"", "&quot;");
	}

	/**
	 * Writes raw text as the JSF response; without a FacesContext it only logs.
	 */
	private void sendResponse(String responseText) throws IntegrationException {
		FacesContext ctx = FacesContext.getCurrentInstance();
		if (ctx != null) {
			try {
				ctx.responseComplete();
				HttpServletResponse response = (HttpServletResponse) ctx.getExternalContext().getResponse();
				PrintWriter writer = response.getWriter();
				writer.print(responseText);
				writer.flush();
				writer.close();
			} catch (IOException e) {
				logger.info(e.getMessage());
				throw new IntegrationException(e);
			}
		} else {
			logger.info("FacesContext null. ");
		}
	}

	/**
	 * The class needs a public no-argument constructor; a missing class, failed instantiation or a
	 * class that is not a ResponseParser all surface as IntegrationException.
	 */
	private ResponseParser loadResponseParser(String responseParserClass) throws IntegrationException {
		try {
			Class clazz = Class.forName(responseParserClass);
			return (ResponseParser) clazz.newInstance();
		} catch (Exception e) {
			throw new IntegrationException(e);
		}
	}

	public boolean validateResponse(Ismidm idm, Map responseMap) throws IntegrationException {
		return true;
	}

	public String findDateBehindHours(int hour) {
		Date now = new Date();
		Calendar calc = Calendar.getInstance();
		calc.setTime(now);
		long milliSenconds = calc.getTimeInMillis();
		// The hour product is int arithmetic, so it overflows beyond 596 hours (597 * 3600000
		// exceeds 2^31 - 1).
		long newtime = milliSenconds - (hour * 60 * 60 * 1000);
		calc.setTimeInMillis(newtime);
		Date newDate = calc.getTime();
		// SimpleDateFormat pads milliseconds to the six S letters, so 123 ms prints as 000123.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSSSSS");
		logger.info(" previous date is " + dateFormat.format(newDate));
		return dateFormat.format(newDate);
	}

	/**
	 * Same name=value line parsing as DefaultResponseParser: keys must be non-empty and later
	 * duplicates win.
	 */
	public Map parseResponse(String response) throws IntegrationException {
		BufferedReader reader = new BufferedReader(new StringReader(response));
		Map responseMap = new HashMap();
		try {
			String name = null;
			String value = null;
			String line = null;
			while ((line = reader.readLine()) != null) {
				int equals = line.indexOf('=');
				if (equals < 1) {
					continue;
				}
				name = line.substring(0, equals);
				value = line.substring(equals + 1);
				if (name == null) {
					continue;
				}
				if (value == null) {
					value = "";
				}
				responseMap.put(name, value);
			}
			return responseMap;
		} catch (IOException e) {
			logger.error("IOException [" + e.getMessage() + "]");
			throw new IntegrationException(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public String invokeURL(String url, Map paramMap, String methodType) throws IntegrationException {
		String response = null;
		NameValuePair[] param = toNameValuePair(paramMap);
		HttpClient client = new HttpClient();
		HttpMethod httpMethod = null;
		// Only a method of "GET" (any case) sends the parameters in the query string; null or any
		// other value sends them as a POST body.
		if (methodType != null && methodType.equalsIgnoreCase("GET")) {
			httpMethod = new GetMethod(url);
			httpMethod.setQueryString(param);
		} else {
			PostMethod pMethod = new PostMethod(url);
			pMethod.addParameters(param);
			httpMethod = pMethod;
		}
		if (Configure.isDebug()) {
			System.out.println("Query String [" + httpMethod.getQueryString() + "]");
		}
		if (Configure.isDebug()) {
			System.out.println("Method of the request set is  " + httpMethod);
		}
		try {
			// Timeouts come from Configure on each call, since a new HttpClient is built per
			// invocation.
			client.getHttpConnectionManager().getParams().setSoTimeout(Configure.getSOCKET_TIMEOUT());
			client.getHttpConnectionManager().getParams().setConnectionTimeout(Configure.getCONNECTION_TIMEOUT());
			client.executeMethod(httpMethod);
			int statusCode = httpMethod.getStatusCode();
			StatusLine statusLine = httpMethod.getStatusLine();
			// Any status but 200, redirects included, throws; this IntegrationException is not
			// caught by the handlers below and passes out unchanged.
			if (statusCode != HttpStatus.SC_OK) {
				throw new IntegrationException("URL [" + url + "] Failed. Response Code: [" + statusCode + "]. Reason ["
						+ statusLine.getReasonPhrase() + "]");
			}
			response = httpMethod.getResponseBodyAsString();
			return response;
		} catch (HttpException e) {
			throw new IntegrationException(e);
		} catch (IOException e) {
			throw new IntegrationException(e);
		} finally {
			// The connection is released whether the call succeeds, fails or throws.
			httpMethod.releaseConnection();
		}
	}

	/**
	 * The array is sized to the map, and pair order follows the map's key iteration.
	 */
	private NameValuePair[] toNameValuePair(Map params) {
		NameValuePair[] pairs = new NameValuePair[params.size()];
		Iterator iterator = params.keySet().iterator();
		for (int i = 0; iterator.hasNext() && i < pairs.length; i++) {
			String name = (String) iterator.next();
			String value = (String) params.get(name);
			pairs[i] = new NameValuePair(name, value);
		}
		return pairs;
	}

	/**
	 * An unknown name becomes an IntegrationException with code "0" instead of a null record.
	 */
	public Ismidm fetchIntegerationRecord(String name) throws IntegrationException {
		Ismidm idm = new LoadXml().getIdm(name);
		if (idm == null) {
			throw new IntegrationException("0", "Integeration " + name + " is undefined");
		}
		return idm;
	}

	/**
	 * Only when idmrqlogon is "Y" does it build one Ismrnp per Ismirp, reading each value by its
	 * outgoing name and recording absent values as ""; a new Ismirl is returned either way.
	 */
	public Ismirl logRequest(Ismidm idm, IntegrationRequest request) throws IntegrationException {
		String logRequest = idm.getIdmrqlogon();
		Map paramMap = request.getParams();
		Ismirl irl = new Ismirl();
		if (logRequest != null && logRequest.equals("Y")) {
			irl = saveIRLRecord(idm);
			Iterator i = idm.getIsmirps().iterator();
			while (i.hasNext()) {
				Ismirp irp = (Ismirp) i.next();
				Ismrnp ismrnp = new Ismrnp();
				ismrnp.setRnpcreatedate(new Date());
				ismrnp.setRnpcreatedby(new Long(0));
				ismrnp.setRnpmodidate(new Date());
				ismrnp.setRnpdeleted("N");
				String key = irp.getIrpname();
				ismrnp.setRnpname(key);
				String value = (String) paramMap.get(key);
				if (value == null) {
					value = "";
				}
				ismrnp.setRnpvalue(value);
				ismrnp.setRnpirprfnum(irp.getIrprfnum());
				ismrnp.setRnpirlrfnum(irl.getIrlrfnum());
			}
		}
		return irl;
	}

	private Ismirl saveIRLRecord(Ismidm idm) throws IntegrationException {
		Ismirl irl = new Ismirl();
		return irl;
	}

	/**
	 * Mirrors logRequest for the response: with idmrelog "Y" it builds one Ismrnv per Ismirf,
	 * keyed by the Ismirf name in the parsed response map, with absent values recorded as "".
	 */
	public void logResponse(Ismidm idm, IntegrationResponse response) throws IntegrationException {
		String logResponse = idm.getIdmrelog();
		Map paramMap = response.getParams();
		if (logResponse != null && logResponse.equals("Y")) {
			Ismrlt rlt = saveRLTRecord(idm);
			Iterator i = idm.getIsmirfs().iterator();
			while (i.hasNext()) {
				Ismirf irf = (Ismirf) i.next();
				Ismrnv rnv = new Ismrnv();
				rnv.setRnvcreatedate(new Date());
				rnv.setRnvcreatedby(new Long(0));
				rnv.setRnvmodidate(new Date());
				rnv.setRnvdeleted("N");
				rnv.setRnvirfrfnum(irf.getIrfrfnum());
				String key = irf.getIrfname();
				rnv.setRnvname(key);
				String value = (String) paramMap.get(key);
				if (value == null) {
					value = "";
				}
				rnv.setRnvvalue(value);
				rnv.setRnvrltrfnum(rlt.getRltrfnum());
			}
		}
	}

	private Ismrlt saveRLTRecord(Ismidm idm) throws IntegrationException {
		Ismrlt rlt = new Ismrlt();
		return rlt;
	}

	/**
	 * Maps caller values keyed by internal names (irpismname) to outgoing names (irpname); for
	 * example, amount=100 with irpname amt yields amt=100. The success-URL parameter also adds a
	 * "_SuccessUrl" entry holding its outgoing name, which handleAsyncRequest reads later.
	 */
	public Map prepareIntegerationRequestMap(Ismidm idm, IntegrationRequest request) throws IntegrationException {
		Map paramMap = new HashMap();
		Map userParams = request.getParams();
		Iterator it = idm.getIsmirps().iterator();
		while (it.hasNext()) {
			Ismirp irp = (Ismirp) it.next();
			String ismname = irp.getIrpismname();
			if (Configure.isDebug()) {
				System.out.println("ism Name of param [" + ismname + "]");
			}
			if (ismname.equals(IntegrationConstants.SUCCESS_URL_KEY)) {
				paramMap.put("_SuccessUrl", irp.getIrpname());
			}
			String value = (String) userParams.get(ismname);
			if (Configure.isDebug()) {
				System.out.println("ism value [" + value + "]");
			}
			String defaultValue = irp.getIrpdefault();
			String mandatory = irp.getIrpmandatory();
			// A mandatory field falls back to its default and throws only when both the caller
			// value and the default are null; defaults are not applied to other fields.
			if (mandatory != null && mandatory.equals("Y")) {
				if (value == null) {
					value = defaultValue;
				}
				if (value == null) {
					throw new IntegrationException("Mandatory field missing [" + ismname + "]");
				}
			}
			// An optional field with no value is still added with a null value; fields whose flag
			// is neither Y nor N are left out when they have no value.
			if (mandatory != null && mandatory.equals("N")) {
				if (value == null) {
					paramMap.put(irp.getIrpname(), value);
				}
			}
			if (value != null) {
				paramMap.put(irp.getIrpname(), value);
			}
		}
		return paramMap;
	}

	/**
	 * Converts a request-style map, whose values may be String arrays, into single String values.
	 * Arrays give their first element, other non-String values give "", and an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public IntegrationResponse prepareResponse(Ismidm idm, Map parameterMap) {
		IntegrationResponse resp = new IntegrationResponse();
		resp.setIntegerationName(idm.getIdmcndname());
		Map newParams = new HashMap();
		Iterator iterator = parameterMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			String value = "";
			Object obj = parameterMap.get(key);
			if (obj != null && obj instanceof String[]) {
				String[] valArr = (String[]) obj;
				value = valArr[0];
			} else if (obj != null && obj instanceof String) {
				value = (String) obj;
			}
			newParams.put(key, value);
		}
		resp.setParams(newParams);
		return resp;
	}

}
