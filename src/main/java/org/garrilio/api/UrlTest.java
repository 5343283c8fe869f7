/*
 * Sends fixed sets of form fields to a series of remote HTTP endpoints and prints each reply to
 * standard error, as hand-run integration checks. Each test method fills a raw HashMap whose keys
 * are the remote service's field names, then hands it to IntegerationImpl.invokeURL with POST or
 * GET. Some methods also pass the reply to parseResponse. Every target address first goes through
 * address(), so the system property urltest.partners can send all traffic to another scheme, host
 * and port. Two helpers skip IntegerationImpl and read a reply through HttpURLConnection directly.
 * main only runs the SMS sender over a fixed list of numbers.
 */
package org.garrilio.api;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.garrilio.IntegrationException;
import org.garrilio.impl.IntegerationImpl;

/**
 * Holds only static methods; the one shared static state is the logger, and each test builds its
 * own IntegerationImpl and parameter map, so the methods can run in any order.
 */
public class UrlTest {
	/**
	 * Commons-logging logger; the later tests and main write to it in addition to printing to
	 * standard error.
	 */
	private static Log logger = LogFactory.getLog(UrlTest.class);

	// the address as written, or on the scheme, host and port that the system property urltest.partners gives
	private static String address(String url) {
		// The property is read on every call, so setting or clearing it between calls changes
		// where later requests go; when it is unset the address is returned untouched.
		String partners = System.getProperty("urltest.partners");
		return partners == null ? url : partners + url.replaceFirst("^\\w+://[^/]*", "");
	}

	/**
	 * Posts a card payment request for a fixed order of amount 1 and prints the raw reply; the
	 * reply is not parsed here.
	 */
	public static void testCCPayment() {
        //This function checks the integration api with the credit card payment gateway.
        System.err.println("\ntestCCPayment\n");
        try {
            String orderNumber = "IS2073828";
            String orderAmount = "1";
            String encFlag = "0";
            String imageUrl = "http://www.google.com/google.gif";
            String emailId = "testuser1@mail.example";
            String useId = "testuser1";
            String channelId = "10091";
            String requestFor = "0~0";
            String successUrl = "http://localhost:8080/ism/callback";

            String type = "MV";

            // The map keys are the gateway's field names and must match them exactly;
            // IntegerationId is added alongside the gateway fields in the same map.
            Map param = new HashMap();
            param.put("OrderNumber", orderNumber);
            param.put("OrderAmount", orderAmount);
            param.put("EncFlag", encFlag);
            param.put("ImageURL", imageUrl);
            param.put("EmailId", emailId);
            param.put("UserId", useId);
            param.put("ChannelId", channelId);
            param.put("RequestFor", requestFor);
            param.put("SuccessURL", successUrl);
            param.put("Type", type);
			param.put("IntegerationId","CreditCardPayment");

            IntegerationImpl impl = new IntegerationImpl();
            // The gateway address passes through address(), so with urltest.partners set only its
            // path reaches the other host.
            String retVal = impl.invokeURL(address("https://ecomm.portal.example/gatewaySwitch/gatewaySwitch.jsp"),  param, "POST");
            System.err.println(retVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//testCCPayment
	
	/**
	 * Posts a second gateway request for the same order number, with the cost and amount given as
	 * separate string fields, and prints the reply without parsing it.
	 */
	public static void testITZCash() {
        System.err.println("\n testITZCash \n");
        try {

            Map params = new HashMap();
            String orderNumber = "IS2073828";

            params.put("Ordered", orderNumber);
            params.put("SessionId", "SessionId");
            params.put("PurchaseAmountInteger", "1");
            params.put("merchanttypekey", "DEFAULT_ITIMES");
            params.put("CardType", "ITZCASH");
            params.put("Productcost", "100");
            params.put("RequestFor", "0~0");
            params.put("GATEWAYSTATUS", "True");
            params.put("SuccessURL", "http://localhost:8080/ism/callback");
            params.put("ChannelId", "100333");
			params.put("IntegerationId","ItzPay");

            IntegerationImpl impl = new IntegerationImpl();
            // POST is passed explicitly; the reply string is printed as returned.
            String retVal = impl.invokeURL(address("https://www.itzcash.com/payment/servlet/ITZPaymentServlet"),  params, "POST");

            System.err.println(retVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//testITZCash
	 /**
	  * Posts a net-banking request and then hands the reply to parseResponse; the impl and map are
	  * created before the try, so a failure in either is not caught here.
	  */
	 public static void testCitiNetBanking() {
        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
        String orderNumber = "IS2073828";
        String emailId = "testuser1@portal.example";
        String useId = "testuser1";
        String successUrl = "https://ecomm.portal.example/citinetbanking/citiNetBankingResponse.jsp";
        String encFlag = "0";
        String merchantId = "CITI_MERCHANT_ID";
        String channelId = "100333";
        String orderAmount = "1";
		// This key goes into the map outside the try block, ahead of the gateway fields, but all
		// of them end up in the same map sent below.
		params.put("IntegerationId","CitiNetBanking");
        try {
            params.put("OrderNumber", orderNumber);
            params.put("EmailId", emailId);
            params.put("UserId", useId);
            params.put("SuccessURL", successUrl);
            params.put("EncFlag", encFlag);
            params.put("MerchantID", merchantId);
            params.put("ChannelId", channelId);
            params.put("OrderAmount", orderAmount);

			String url = "https://ecomm.portal.example/citinetbanking/netBanking.jsp";
            String retVal = impl.invokeURL(address(url),  params, "POST");
            // The raw reply is printed before parseResponse runs, so the text is on standard error
            // even if parsing fails.
            System.err.println(retVal);
            impl.parseResponse(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
    }
	 

	/**
	 * Same post-then-parse flow as the other bank methods; the order number is sent under two
	 * keys, PRN and ITC.
	 */
	public static void testIciciNetBanking() {
        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
		String orderAmount = "1.0";
		String orderNumber ="IS100360992";
		params.put("IntegerationId","IciciNetBanking");
        try {
            params.put("SBMTTYPE", "POST");
            params.put("MD", "P");
            params.put("PID", "ICICI_PAYEE_ID");
            params.put("PRN", orderNumber);
            params.put("ITC", orderNumber);
			params.put("AMT", orderAmount);
            params.put("CRN", "INR");
			params.put("RU", "http://shopserve.portal.example/servlet/ShoppingPayByInfinitySuccess");
            params.put("CG", "Y");
			// The address already carries a query string; address() keeps it because only the
			// scheme and host are replaced.
			String url = "https://infinity.icicibank.co.in/BANKAWAY?IWQRYTASKOBJNAME=bay_mc_login&BAY_BANKID=ICI";
            String retVal = impl.invokeURL(address(url),  params, "POST");
           
            System.err.println(retVal);
            impl.parseResponse(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
    }
	/**
	 * All values, including the amounts and the fixed date-time, are sent as plain strings exactly
	 * as written.
	 */
	public static void testHdfcNetBanking() {
        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
        String orderAmount = "1.99";
        String merchantRefNum = "abc12004";
        String currency = "INR";
		String exchAmount = "1.99";
		String clientCode = "testcode";
		String merchantCode = "shopping";
		String successStaticFlag = "Y";
		String failureStaticFlag = "N";
		String dateTime = "01/07/2005 13:10:30";
		params.put("IntegerationId","HdfcNetBanking");
        try {
            params.put("ClientCode", clientCode);
        	params.put("MerchantCode", merchantCode);
			params.put("TxnCurrency", currency);
			params.put("TxnAmount", orderAmount);
			params.put("TxnScAmount", exchAmount);
			params.put("MerchantRefNo", merchantRefNum);
			params.put("SuccessStaticFlag",successStaticFlag);
			params.put("FailureStaticFlag",failureStaticFlag);
			params.put("Date", dateTime);

			String url = "https://netbanking.hdfcbank.com/netbanking/merchant";
            // Reply is printed and then parsed, in the same order as the other bank methods.
            String retVal = impl.invokeURL(address(url),  params, "POST");
            System.err.println(retVal);
            impl.parseResponse(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
    }
	/**
	 * Posts fixed transaction fields; note the local named clientCode goes under MercCode and
	 * merchantCode under ClientCode, so the keys, not the local names, decide what the server
	 * sees.
	 */
	public static void testCenturionNetBanking() {
        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
        String orderAmount = "930";
		String clientCode = "CENTURION_MERCHANT_CODE";
		String merchantCode = "01";
		String transId="9927716/08/04/2005 12:29:24";
		String TransDateTime="06/04/2005 12:29:42";
		String dynaSucc="y";
		String dynaFail="N";
		String orderno="9927716~930~46";
		String TransType="00";

		params.put("IntegerationId","CenturionNetBanking");
        try {
            params.put("MercCode", clientCode);
        	params.put("TransID", transId);
			params.put("TransDateTime", TransDateTime);
			params.put("TransAmount", orderAmount);
			params.put("ClientCode", merchantCode);
			params.put("TransType", TransType);
			params.put("TransParam", orderno);
			params.put("DynSucc", dynaSucc);
			params.put("DynFail", dynaFail);
			
			
			String url = "https://epay.cbank.co.in/epay/epaylogin.asp";
			// As in the other bank methods, address() rewrites only the scheme and host, and the
			// reply is both printed and parsed.
			String retVal = impl.invokeURL(address(url),  params, "POST");

            System.err.println(retVal);
            impl.parseResponse(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Sends the same field set as the ICICI-style request without SBMTTYPE, with RU set to a
	 * channel code instead of a return address.
	 */
	public static void testUtiNetBanking() {
        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
        String orderAmount = "240.00";
		String clientCode = "BANK_PAYEE_ID";
		String orderNumber="IS264558";
		String channelId ="00";
		params.put("IntegerationId","UtiNetBanking");
        try {
            params.put("MD", "P");
            params.put("PID", clientCode);
            params.put("PRN", orderNumber);
            params.put("ITC", orderNumber);
            params.put("AMT", orderAmount);
            params.put("CRN", "INR");
            params.put("RU", channelId);
            params.put("CG", "N");

			// The query string already has TYPE=POST and the call also uses POST; address() keeps
			// the whole query.
			String url = "https://WWW.utibank.co.in/BANKAWAY?IWQRYTASKOBJNAME=bay_mc_login&BAY_BANKID=211&TYPE=POST";
            String retVal = impl.invokeURL(address(url),  params, "POST");
            System.err.println(retVal);
            impl.parseResponse(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
    }
	/**
	 * Same fields as testUtiNetBanking plus SBMTTYPE, posted to a different address.
	 */
	public static void testIdbiNetBanking() {
        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
        String orderAmount = "240.00";
		String clientCode = "BANK_PAYEE_ID";
		String orderNumber="IS264558";
		String channelId = "00";
		params.put("IntegerationId","IdbiNetBanking");
        try {
            params.put("SBMTTYPE", "Post");
            params.put("MD", "P");
            params.put("PID", clientCode);
            params.put("PRN", orderNumber);
            params.put("ITC", orderNumber);
            params.put("AMT", orderAmount);
            params.put("CRN", "INR");
            params.put("RU", channelId);
            params.put("CG", "N");
			String url = "https://www.idbibank.co.in/BRETSRVR?IWQRYTASKOBJNAME=bay_mc_login&BAY_BANKID=IBKL";
            String retVal = impl.invokeURL(address(url),  params, "POST");
            System.err.println(retVal);
            impl.parseResponse(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
    }
	/**
	 * Posts a remittance request; retVal is declared outside the try but only read inside it.
	 */
	public static void testRemit2India() {
		IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
        String orderNumber = "IS23535";
		String orderAmount = "20000";
		String mOrgCty="US";
		String mOrgCurr="USD";
		String mPayMode="ACH";
		String opMode="INTL";
		String partnerId = "REMIT_PARTNER_ID";
        String retVal;
		// Unlike the bank methods, the IntegerationId value here is the method's own name.
		params.put("IntegerationId","testRemit2India");
        try {
            params.put("merchantId", "REMIT_MERCHANT_ID");
            params.put("partnerId", partnerId);
            params.put("opMode", opMode);
            params.put("mPayMode", mPayMode);
            params.put("mOrgCty", mOrgCty);
            params.put("mOrgCurr", mOrgCurr);
            params.put("mOrderNo", orderNumber);
            params.put("mOrderAmt", orderAmount);
			String url = "https://www.timesofmoney.com/remittance/secure/rmtshopping.jsp";

            retVal = impl.invokeURL(address(url),  params, "POST");
            System.err.println(retVal);
            impl.parseResponse(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
    }
	 /**
	  * Calls the remote service with a GET and returns every line of the reply body, in order, as
	  * a Vector of Strings; all failures propagate to the caller.
	  */
	 public static Vector getRevertValue(String customerId, String orderNo, String transactionDate ) throws Exception{
		/**Calls the NetCarrot getRvertValue service and returns the response lines.
			customerId = netcarrot id
			orderNo = order id
			transactionDate = date of the transaction
		*/
		String url_nc="http://203.0.113.10/servlet/netcarrotwebserviceclient1.proxy.netcarrotclient1.NetCarrotService";
		String method = "getRvertValue";
		// The three arguments are concatenated into the query as given, so callers must pass
		// values that are already safe in a URL.
		URL NetCarrot=new URL(address(url_nc)+"?method="+method+"&customerId="+customerId+"&orderNo="+orderNo+"&transactionDate="+transactionDate);
		URLConnection nc =NetCarrot.openConnection();
		nc.setDoOutput(true);
		// The cast requires an http or https address; a property value with any other scheme makes
		// this throw ClassCastException.
		HttpURLConnection connection = (HttpURLConnection)nc;
		BufferedReader in ;
		connection.setUseCaches(false);
		// The method is set to GET after setDoOutput, and nothing is written to the connection, so
		// no request body is sent.
		connection.setRequestMethod("GET");
		connection.connect();
		in =  new BufferedReader(new InputStreamReader(connection.getInputStream()));
		String inputLine;
		Vector temp = new Vector();
		try {
			// Every line is both printed and stored; an empty body gives an empty Vector, not
			// null.
			while ((inputLine = in.readLine()) != null) { 
				System.err.println(inputLine);
				temp.addElement(inputLine);
			}
		} finally {
			// The reader is closed even when readLine throws, and the exception still reaches the
			// caller.
			in.close();
		}
		return temp;
	}
	/**
	 * Sends a GET with four query values plus a method name and returns only the first line of the
	 * reply.
	 */
	public static String getCarrotValue(String customerId,String channelId,String categoryId, String basket_amount) throws Exception {
		/**      
		 * Gets the MValues from the NetCarrot service and returns the first response line.
		 */
		String url_nc="http://203.0.113.10/servlet/netcarrotwebserviceclient1.proxy.netcarrotclient1.NetCarrotService";
		String method = "MVALUESPLMSG(java.lang.String,java.lang.String,java.lang.String,java.lang.String)";
		// Values are joined into the query unencoded and the method name, which contains
		// parentheses and commas, goes last.
		URL NetCarrot=new URL(address(url_nc)+"?customerId="+customerId+"&channelId="+channelId+"&categoryId="+categoryId+"&basket_amount="+basket_amount+"&method="+method);

		URLConnection nc =NetCarrot.openConnection();
		nc.setDoOutput(true);
		HttpURLConnection connection = (HttpURLConnection)nc;
		BufferedReader in ;
		connection.setUseCaches(false);
		connection.setRequestMethod("GET");
		connection.connect();	
		in =  new BufferedReader(new InputStreamReader(connection.getInputStream()));
		String outputLine;
		try {
			// Only one line is read; an empty body yields null, and any further lines are never
			// read.
			outputLine = in.readLine();
			System.err.println(outputLine);
		} finally {
			in.close();
		}
		return outputLine;
	}
	/**
	 * Sends an earn request as a GET through IntegerationImpl instead of the direct connection
	 * used by the two helpers above.
	 */
	public static void testNetCarrotEarn() {
        // To test NetCarrort Earn
        System.err.println("\n testNetCarrortEarn \n");
        String url = "http://203.0.113.10/servlet/proxy.netcarrotclient.NetCarrotAppNew";
        String earnValueMethod = "getEarnValue";
        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();

		String customerId="ncls1";
		String channelId = "ISEC";
		String transactionDate="13/07/2005";
		String amount="100";
		String categoryId = "SH1001";
		String orderno = "111111";

        params.put("method", earnValueMethod);
        params.put("customerId", customerId);
        params.put("channelId", channelId);
        params.put("categoryId", categoryId);
        params.put("transactionDate", transactionDate);
        params.put("amountShopped", amount);
        params.put("orderNo", orderno);
		// The six numbered parameters are sent as empty strings rather than left out of the map.
		params.put("parameter1", "");
        params.put("parameter2", "");
        params.put("parameter3", "");
        params.put("parameter4", "");
        params.put("parameter5", "");
        params.put("parameter6", "");

        try {
            // GET is chosen here, so how the map becomes a query is up to invokeURL.
            String retVal = impl.invokeURL(address(url),  params, "GET");
            System.err.println(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
    }
	/**
	 * Balance lookup needs only the method name and a customer id.
	 */
	public static void testNetCarrotBalance() {
        // To test NetCarrort Balance
        System.err.println("\n testNetCarrortBalance \n");
        String url = "http://203.0.113.10/servlet/proxy.netcarrotclient.NetCarrotAppNew";
        String mvalueBalanceMethod = "getMValueBalance";
        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
        params.put("method", mvalueBalanceMethod);
        params.put("customerId", "testuser2");

        try {
            String retVal = impl.invokeURL(address(url),  params, "GET");
            System.err.println(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
    }
	/**
	 * Spend request; it reuses the customer, channel, category and order values of the earn test
	 * and adds spend count, sub-order and quantity.
	 */
	public static void testNetCarrotSpend() {
        // To test NetCarrort Spend
        System.err.println("\n testNetCarrortSpend \n");
        String url = "http://203.0.113.10/servlet/proxy.netcarrotclient.NetCarrotAppNew";
        String spendValueMethod = "getSpendValue";
        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
        String customerId="ncls1";
		String channelId = "ISEC";
		String categoryId = "SH1001";
		String transactionDate="13/07/2005";
		String amountShopped="100";
		String orderno = "111111";
		String noMvaluesSpend = "500";
		String subOrder = "100100";
		String qtyShopped = "10";

        params.put("method", spendValueMethod);
        params.put("customerId", customerId);
        params.put("channelId", channelId);
        params.put("categoryId", categoryId);
        params.put("transactionDate", transactionDate);
        params.put("amountShopped", amountShopped);
        params.put("orderNo", orderno);
		params.put("noMvaluesSpend", noMvaluesSpend);
        params.put("subOrderId", subOrder);
        params.put("qtyShopped", qtyShopped);
        try {
            // Reply printed as returned; nothing is parsed.
            String retVal = impl.invokeURL(address(url),  params, "GET");
            System.err.println(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Runs two calls in order, first redeeming a gift coupon and then validating the same coupon,
	 * reusing one map.
	 */
	public static void testGC() {
        // To test credit gift coupon
        System.err.println("\n testGC \n");
        String urlValidate = "http://store.portal.example/servlet/com.til.gc.GCServerSideValidateServlet";
        String urlUpdate = "http://store.portal.example/servlet/com.til.gc.GCServerSideRedemptionServlet";

        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
		String gcid = "1234";
		String order = "111111";
		String userId = "ncls1";

		/*
		Update Gift Coupon
		GCID --> Id of the gift coupon being redeemed
		ORDERNO --> Order Number
		CERT_AMT --> Amount used from that coupon
		ORDER_AMT --> Order Amount
 		*/
        params.put("USERID", userId);
        params.put("GCID", gcid);
        params.put("ORDERNO", order);
		params.put("CERT_AMT", "50.00");
 		params.put("ORDER_AMT", "555");

		System.err.println("testGC: update gift coupons");

        try {
            // Each call has its own try, so a failed update still lets the validate call run.
            String retVal = impl.invokeURL(address(urlUpdate),  params, "GET");
            System.err.println(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
		// Validation of the gift coupon
 		params.clear();
		// the validate call takes USER_ID instead of USERID
		params.put("USER_ID", userId);
        // The map was cleared first, so only USER_ID and GCID reach the validate servlet; without
        // the clear, the update keys would be sent along with them.
        params.put("GCID", gcid);

		System.err.println("testGC: validate");

        try {
            String retVal = impl.invokeURL(address(urlValidate),  params, "GET");
            System.err.println(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
    }
	/**
	 * Same update-then-validate order as testGC, for a discount coupon, without a certificate
	 * amount.
	 */
	public static void testDC() {
        // To test discount coupon
        System.err.println("\n testDC \n");
        String urlValidate = "http://store.portal.example/servlet/com.til.dc.DCServerSideValidateServlet";
        String urlUpdate = "http://store.portal.example/servlet/com.til.dc.DCServerSideRedemptionServlet";

        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
		String Dcid = "1234";
		String order = "111111";
		String userId = "ncls1";

        params.put("USER_ID", userId);
        params.put("DCID", Dcid);
        params.put("ORDER_NO", order);
 		params.put("ORDER_AMT", "555");

		System.err.println("testDC: update Discount coupons");

        try {
            // A failure here is printed and the method goes on to validation.
            String retVal = impl.invokeURL(address(urlUpdate),  params, "GET");
            System.err.println(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
		// Validation of the discount coupon
 		params.clear();
		// After the clear, only the user and coupon id are sent to the validate address.
		params.put("USER_ID", userId);
        params.put("DCID", Dcid);

		System.err.println("testDC: validate");

        try {
            String retVal = impl.invokeURL(address(urlValidate),  params, "GET");
            System.err.println(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
    }
	/**
	 * Posts a recharge report with a fixed order, mobile number, amount and area, and prints the
	 * reply.
	 */
	public static void checkIdeaServer() {
        //This function checks the integration api with the Idea recharge report
        System.err.println("check Idea Server ");
        String url = "http://shopping.portal.example/webapp/commerce/command/ExecMacro/Personalitree/macros/Idea.d2w/report";
        IntegerationImpl impl = new IntegerationImpl();
        try {
            Map params = new HashMap();
            String orderNumber = "IS94646";
            String mobileNumber = "9800000008";
            String rechargeAmt = "1";
            String areaName = "Delhi";

            params.put("OrderNumber", orderNumber);
            params.put("MobileNumber", mobileNumber);
            params.put("RechargeAmount", rechargeAmt);
            params.put("AreaName", areaName);

			// The map is built inside the try, so any IntegrationException from the post is caught
			// below.
			String retVal = impl.invokeURL(address(url),  params, "POST");
            System.err.println(retVal);
           
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Sends one SMS by GET with number, text and category, and prints the reply.
	 */
	public static void testSendSms() {
        // To test send SMS
        System.err.println("\n test send SMS \n");
        String PhoneNum = "919800000007";
        String msg = "last sms to be send";
        String cat = "CLASSI";
        String url = "http://203.0.113.11/indiatimes/sms/pushgen.jsp";

        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
        // The number is a plain digit string with its country prefix; it is passed through
        // unchanged.
        params.put("mobileno", PhoneNum);

		params.put("message", msg);
        params.put("cat", cat);

        try {
            String retVal = impl.invokeURL(address(url),  params, "GET");
            System.err.println(retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }
    }//testSendSms

	/**
	 * Posts a user name to the login resource servlet and reports the reply on both standard error
	 * and the log.
	 */
	public static void testGetQuestion() {
        //This function checks the integration of get queston
        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
        try {
            params.put("User", "testuser2");
			params.put("IntegerationId","testGetQuestion");
			String retVal = impl.invokeURL(address("http://sso.portal.example/servlet/CommonLoginGetResourceServlet"),  params, "POST");
            System.err.println(retVal);
			// The reply goes to the log at info level as well as to standard error.
			logger.info("returned things are " +retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }

    }
	/**
	 * Posts a purchase of 50 SMS for a fixed login, with the command and action fields selecting
	 * the operation.
	 */
	public static void testPurchaseSms() {
        //This function checks the integration of the sms purchase
        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
        try {
            params.put("login", "testuser2");
			params.put("command", "sms");
            params.put("action","buy");
            params.put("amount","50");
            params.put("caregory","A");
			String retVal = impl.invokeURL(address("http://email.portal.example/cgi-bin/smsapi.cgi"),  params, "POST");
            
			System.err.println(retVal);
			logger.info("returned things are " +retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }

    }//testPurchaseSms

	/**
	 * Posts a paid subscription record with pack, order number and payment option, and logs the
	 * reply.
	 */
	public static void testEgreetingsSubscription() {
        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
        try {
            params.put("userid", "testuser2");
            params.put("pack_type", "GOLD");
            params.put("orderno", "9999999");
            params.put("payoption", "ICICI");

            String retVal = impl.invokeURL(address("http://egreetings.portal.example/egreet/insert_paid_record.jsp"),  params, "POST");

			System.err.println(retVal);
			logger.info("returned things are " +retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }

    }//testEgreetingsSubscription

	/**
	 * Posts a subscription status with the subscribe flag set to Y, and logs the reply.
	 */
	public static void testDatingSubscription() {
        //This function checks the integration with the dating subscription
        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
        try {
            params.put("usr_id_vc", "testuser2");
            params.put("pname", "GOLD");
            params.put("mode_of_payment", "ICICI");
            params.put("sub_flag", "Y");
            params.put("orderNumber", "99999912");
            params.put("CardType", "MX");
            String retVal = impl.invokeURL(address("http://dating.portal.example/servlet/SaveSubscriptionStatus"),  params, "POST");

			System.err.println(retVal);
			logger.info("returned things are " +retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }

    }
	/**
	 * Builds the push-gateway request for one number, picks a sender mask from the number's prefix
	 * and sends it by GET.
	 */
	public static void tjSms(String number) {
        //Sends a test SMS to the given number through the SMS push gateway
        IntegerationImpl impl = new IntegerationImpl();
        Map params = new HashMap();
        try {

            params.put("aggregatorname", "SMS_AGGREGATOR");
            params.put("clientname", "SMS_CLIENT_NAME");
            params.put("username", "SMS_USERNAME");
            params.put("password", "SMS_PASSWORD");
            // Appending the current date makes each message text differ from the previous one.
            params.put("messagetext", "Test Message "+new Date());
            params.put("msgtype", "text");
			// This text mask is the default and is kept for a null number or any other prefix.
			String masking = "ExampleSender";
			// numbers with these prefixes get a numeric sender mask
			if (number!=null)	{
				// For example 919200000002 starts with 9192 and gets the numeric mask, while
				// 919800000001 keeps the text mask.
				if (number.startsWith("9192") || number.startsWith("9193")) {
					masking = "9990000000";
				}
			}

            params.put("masking", masking);
            params.put("delivery", "true");
            params.put("clientuniqueid", "12345");
            params.put("dllurl", "dllurl");
            // A null number is still put in the map, since HashMap accepts null values; what the
            // gateway call does with it depends on invokeURL.
            params.put("mobilenumber", number);
			String url = "http://203.0.113.12/PUSHURL/SendSms.aspx";
			// The address passes through address() like every other test, so urltest.partners also
			// redirects SMS sends.
			String retVal = impl.invokeURL(address(url),  params, "GET");
			System.err.println(retVal);
			logger.info("returned things are " +retVal);
        } catch (IntegrationException e) {
            e.printStackTrace();
        }

    }

	/**
	 * Runs only tjSms, once per listed number; main calls none of the other test methods.
	 */
	public static void main(String [] args) {
		// List of numbers to send
		String numbers[] ={"919800000001","919200000002","919300000003","919900000004","919800000005","919300000006"};
		// tjSms catches IntegrationException itself, so one failed send does not stop the loop; of
		// these six numbers three start with 9192 or 9193 and get the numeric mask.
		for (int i = 0 ;i<numbers.length;i++) {
			tjSms(numbers[i]);
		}
		// Logged after the loop ends, so it appears only if no send threw an exception other than
		// IntegrationException.
		logger.info("end reached");
		
	} 
}
