/*
 * Runs the payment web application in an embedded Jetty on a free loopback port, while the
 * partners that StandIns starts on port 8090 answer as the bank. Each test fetches pay.xhtml and
 * pulls the form action and hidden fields out of the returned HTML with regular expressions. It
 * then replays them as a browser would, first to the bank and then to the callback address. A
 * Recorder, named in the Citi Net Banking definition while this class runs, collects every answer
 * the callback hands on into one static list shared by all tests.
 */
package org.garrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.garrilio.impl.DefaultAsyncCallbackHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvevo.Ismidm;
import org.utils.LoadXml;

/**
 * A payment in the web host as web.xml joins it: pay.xhtml's faces request writes the form
 * to the bank, the stand-in bank sends the shopper back, and IntegrationCallbackServlet hands
 * the bank's answer to the handler.
 */
public class PaymentCallbackTest {
	/**
	 * Filled from the web application's request threads through Recorder and never cleared, so it
	 * grows across tests in run order; tests therefore compare its size before and after rather
	 * than absolute counts.
	 */
	private static final List<Map> interpreted = new ArrayList<Map>();
	/**
	 * Matches only single-quoted name='…' value='…' pairs in that order; an input written any
	 * other way is silently left out of the map.
	 */
	private static final Pattern FIELD = Pattern.compile("name='([^']*)' value='([^']*)'");
	/**
	 * Only the first action attribute on a page is taken, so a page with several forms yields the
	 * first one's target.
	 */
	private static final Pattern ACTION = Pattern.compile("action='([^']*)'");
	private static Server server;
	private static String base;

	/** Stands for the portal's postProcessor: records what each callback hands it. */
	public static class Recorder implements ResponseInterpreter {
		/**
		 * Throwing on Status REFUSE lets anInterpreterThatThrowsRejectsTheCallback see whether the
		 * handler passes the interpreter's exception on; any other answer is recorded.
		 */
		public void interpretResponse(Map responseMap) throws IntegrationException {
			if ("REFUSE".equals(responseMap.get("Status"))) {
				throw new IntegrationException("refused by the interpreter");
			}
			interpreted.add(responseMap);
		}
	}

	@BeforeClass
	public static void startHost() throws Exception {
		StandIns.start();
		// Points the Citi Net Banking definition at Recorder before the web application starts.
		// stopHost sets it back to null, which confines the change to this class as long as
		// LoadXml hands both calls the same definition object.
		new LoadXml().getIdm("Citi Net Banking").setIdmfield2(Recorder.class.getName());
		// Port 0 lets the system choose a free port; base is then built from the port the
		// connector actually bound.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/ism");
		// Parent-first class loading makes the web application use the test classpath's classes,
		// so the Recorder it instantiates writes into this class's static list and reads the same
		// changed definition; webapp-first loading could give it separate copies.
		webapp.setParentLoaderPriority(true);
		webapp.setInitParameter("com.sun.faces.expressionFactory", "org.apache.el.ExpressionFactoryImpl");
		webapp.addEventListener(new com.sun.faces.config.ConfigureListener());
		server.setHandler(webapp);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/ism";
	}

	@AfterClass
	public static void stopHost() throws Exception {
		server.stop();
		new LoadXml().getIdm("Citi Net Banking").setIdmfield2(null);
	}

	/**
	 * A null fields map makes a GET, anything else a form POST; any status but 200 fails the test
	 * before the body is read.
	 */
	private static String call(String url, Map fields) throws Exception {
		HttpURLConnection connection = send(url, fields);
		assertEquals(200, connection.getResponseCode());
		return read(connection.getInputStream());
	}

	/**
	 * Setting doOutput makes HttpURLConnection send a POST, so an empty map still gives a POST
	 * with an empty body. Only values are URL-encoded; names go as they are. The request goes out
	 * when the caller asks for the response code or stream.
	 */
	private static HttpURLConnection send(String url, Map fields) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (fields != null) {
			StringBuilder body = new StringBuilder();
			for (Iterator it = fields.keySet().iterator(); it.hasNext();) {
				String name = (String) it.next();
				body.append(body.length() == 0 ? "" : "&").append(name).append('=').append(URLEncoder.encode((String) fields.get(name), "UTF-8"));
			}
			connection.setDoOutput(true);
			connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
		}
		return connection;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// The loop ends when read returns -1 at end of stream; for the raw socket reply that end
		// comes because the request asked for Connection: close.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private static Map fields(String page) {
		Map fields = new HashMap();
		for (Matcher m = FIELD.matcher(page); m.find();) {
			// Only &amp; is turned back into &, which is enough for URLs with several query
			// parameters; other entities stay escaped.
			fields.put(m.group(1), m.group(2).replace("&amp;", "&"));
		}
		return fields;
	}

	private static String action(String page) {
		Matcher m = ACTION.matcher(page);
		// With no form on the page the test fails with the whole page as its message, which shows
		// what was returned instead.
		assertTrue(page, m.find());
		return m.group(1);
	}

	private static String pay(String order) throws Exception {
		// Only the order number varies between tests, so each test's registry entry can be told
		// apart; %40 is the encoded @ of the email.
		return call(base + "/faces/pay.xhtml?order=" + order + "&user=asha&email=asha%40mail.example&amount=250", null);
	}

	@Test
	public void aPaymentWritesTheBankFormAndRegistersTheClient() throws Exception {
		String form = pay("IS1");
		assertEquals("http://localhost:8090/citinetbanking/netBanking.jsp", action(form));
		Map fields = fields(form);
		// The form carries the registry id both as a field of its own and inside SuccessURL, so
		// the bank's return names the entry to look up.
		String id = (String) fields.get("IntegerationId");
		assertEquals("IS1", fields.get("OrderNumber"));
		assertEquals("250", fields.get("OrderAmount"));
		assertEquals("CITI_MERCHANT_ID", fields.get("MerchantID"));
		assertEquals(base + "/faces/callback/reponse.jsp?IntegerationId=" + id, fields.get("SuccessURL"));
		CallbackRegistry.CallbackEntry entry = CallbackRegistry.getInstance().getEntry(id);
		assertEquals("Citi Net Banking", entry.getIntegerationName());
		assertEquals("127.0.0.1", entry.getClientAddress());
	}

	@Test
	public void theBanksReturnReachesTheHandlerOnce() throws Exception {
		// Full round trip: pay.xhtml gives the bank form, posting it to the bank yields a page
		// that posts OrderNumber, OrderAmount, Status NOT_PAID and a Description back to
		// SuccessURL, and that post reaches Recorder.
		String form = pay("IS2");
		String id = (String) fields(form).get("IntegerationId");
		String bankPage = call(action(form), fields(form));
		int before = interpreted.size();
		call(action(bankPage), fields(bankPage));
		assertEquals(before + 1, interpreted.size());
		Map answer = (Map) interpreted.get(before);
		assertEquals("IS2", answer.get("OrderNumber"));
		assertEquals("NOT_PAID", answer.get("Status"));
		// A handled callback removes its registry entry, so replaying the same bank page is
		// answered with 500 and reaches no handler.
		assertNull(CallbackRegistry.getInstance().getEntry(id));
		assertEquals(500, send(action(bankPage), fields(bankPage)).getResponseCode());
		assertEquals(before + 1, interpreted.size());
	}

	@Test
	public void returnsWithoutAKnownIdOrFromAnotherClientReachNoHandler() throws Exception {
		int before = interpreted.size();
		// Empty maps make these POSTs; with no IntegerationId, or one that was never registered,
		// the callback answers 500.
		assertEquals(500, send(base + "/faces/callback/reponse.jsp", new HashMap()).getResponseCode());
		assertEquals(500, send(base + "/faces/callback/reponse.jsp?IntegerationId=12345", new HashMap()).getResponseCode());
		String id = (String) fields(pay("IS3")).get("IntegerationId");
		Socket socket = new Socket();
		socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 0));
		socket.connect(new InetSocketAddress("127.0.0.1", server.getURI().getPort()));
		OutputStream out = socket.getOutputStream();
		out.write(("GET /ism/faces/callback/reponse.jsp?IntegerationId=" + id + " HTTP/1.1\r\nHost: localhost\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		assertTrue(read(socket.getInputStream()).startsWith("HTTP/1.1 500"));
		socket.close();
		// None of the three refused callbacks reached Recorder.
		assertEquals(before, interpreted.size());
	}

	@Test
	public void anInterpreterThatThrowsRejectsTheCallback() throws Exception {
		Map params = new HashMap();
		params.put("Status", "REFUSE");
		try {
			// Calls the handler directly, without HTTP; Recorder throws for REFUSE, and its
			// IntegrationException must arrive with its message unchanged.
			new DefaultAsyncCallbackHandler().onResponse(new IntegrationResponse("Citi Net Banking", params));
			fail("the callback was not rejected");
		} catch (IntegrationException e) {
			assertEquals("refused by the interpreter", e.getMessage());
		}
		// The same map under ITZ Cash must pass without an exception, so the refusal above comes
		// from Citi Net Banking's interpreter, not from the handler itself.
		new DefaultAsyncCallbackHandler().onResponse(new IntegrationResponse("ITZ Cash", params));
	}
}
