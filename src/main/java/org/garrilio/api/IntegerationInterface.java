/*
 * Wraps a request/reply integration layer behind typed methods for sign-on, loyalty points,
 * payments, coupons and SMS. Most public methods copy their arguments into a fresh HashMap under
 * fixed keys and wrap it in an IntegrationRequest named for the operation. They send it through a
 * new IntegerationImpl created for that call, then read one or more string values from the
 * response's parameter map. The class has no instance fields, so calls share only the static
 * length limits, the allowed-character set and the logger. The save-user variants run
 * validateSSOFields before sending, and changePassword calls login first, so a password change
 * costs two round trips.
 */
package org.garrilio.api;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.garrilio.Integration;
import org.garrilio.IntegrationException;
import org.garrilio.IntegrationRequest;
import org.garrilio.IntegrationResponse;
import org.garrilio.NewUserBean;
import org.garrilio.impl.IntegerationImpl;

public class IntegerationInterface {
    /**
     * Shared by all instances; sendSms logs a warning on every call and sendSmsTj logs an info
     * line when it reports success.
     */
    private static final Log logger = LogFactory.getLog(IntegerationInterface.class);
    /**
     * The limits apply to trimmed values, and validateSSOFields treats both ends as inclusive: a
     * 30-character user id passes and a 31-character one fails, while a password needs at least 3
     * characters.
     */
    private static final int USERNAME_FIELD_MIN = 1;
    private static final int USERNAME_FIELD_MAX = 30;
    private static final int PASSWORD_FIELD_MAX = 30;
    private static final int PASSWORD_FIELD_MIN = 3;
    private static final int FNAME_FIELD_MIN = 1;
    private static final int FNAME_FIELD_MAX = 30;
    private static final int LNAME_FIELD_MIN = 1;
    private static final int LNAME_FIELD_MAX = 30;
    /**
     * Email has only an upper bound; validateSSOFields skips the email check entirely when the
     * value is null, so registration works without one.
     */
    private static final int EMAIL_FIELD_MAX = 100;
    /**
     * Only lower-case letters, digits, dot, hyphen and underscore appear here;
     * checkInvalidCharacters is case-sensitive, so upper-case input passes only because
     * validateSSOFields lowercases values before checking them.
     */
    private static final String ALLOWED_CHARS = ".-_abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Sends the id untrimmed, unlike login; the answer comes from the USER_EXISTS reply value.
     */
    public boolean isUserExist(String indiatimesId) throws IntegrationException {
        HashMap map = new HashMap();
        map.put("User", indiatimesId);
        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("sso-verifyIndiatimesId", map));
        Map resp = response.getParams();
        String userExists = (String) resp.get("USER_EXISTS");
        // Boolean parsing gives true only when the string equals "true" ignoring case; a missing
        // key (null) or any other text yields false, so an unexpected reply reads as "does not
        // exist" rather than an error.
        return new Boolean(userExists).booleanValue();
    }

    /**
     * Both arguments must be non-null because trim is called on them before any request is built;
     * the trimmed values are what the service compares.
     */
    public boolean login(String indiatimesId, String indiatimesPwd) throws IntegrationException {
        HashMap map = new HashMap();
        indiatimesId = indiatimesId.trim();
        indiatimesPwd = indiatimesPwd.trim();
        map.put("User", indiatimesId);
        map.put("Password", indiatimesPwd);
        // The result is read from VALID_USER with the same lenient Boolean parsing, so a reply
        // lacking that key counts as a failed login.
        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("sso-validUser", map));
        Map resp = response.getParams();
        String validuser = (String) resp.get("VALID_USER");
        return new Boolean(validuser).booleanValue();
    }

    /**
     * Validation runs first, so a bad field throws IntegrationException before any request is
     * sent. If a check fails, the message names the first field that failed in the order id,
     * password, first name, last name, email.
     */
    public boolean saveUser(String indiatimesId, String indiatimesPwd, String firstName, String lastName, String email, String pwdQues, String pwdAns, String rootSite) throws IntegrationException {
        validateSSOFields(indiatimesId, indiatimesPwd, firstName, lastName, email, pwdQues, pwdAns, rootSite, false);
        // validateSSOFields trimmed only its own local copies, since Java passes references by
        // value, so the values are trimmed again here before sending; email, question, answer and
        // root site go out exactly as given.
        indiatimesId = indiatimesId.trim();
        indiatimesPwd = indiatimesPwd.trim();
        firstName = firstName.trim();
        lastName = lastName.trim();
        HashMap map = new HashMap();
        map.put("User", indiatimesId);
        map.put("Password", indiatimesPwd);
        map.put("FirstName", firstName);
        map.put("LastName", lastName);
        map.put("Email", email);
        map.put("PasswordQues", pwdQues);
        map.put("PasswordAns", pwdAns);
        map.put("RootSite", rootSite);
        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("sso-saveUser", map));
        Map resp = response.getParams();
        // USER_SAVED must read "true" in any case for the save to count as successful; a missing
        // key gives false.
        String saveToTimes = (String) resp.get("USER_SAVED");
        return new Boolean(saveToTimes).booleanValue();
    }

    /**
     * Behaves exactly like saveUser: same validation flag, same request type, same reply key. In
     * both, a null email passes validation and is sent as null.
     */
    public boolean saveUserEmailNotMandatory(String indiatimesId, String indiatimesPwd, String firstName, String lastName, String email, String pwdQues, String pwdAns, String rootSite) throws IntegrationException {
        validateSSOFields(indiatimesId, indiatimesPwd, firstName, lastName, email, pwdQues, pwdAns, rootSite, false);
        indiatimesId = indiatimesId.trim();
        indiatimesPwd = indiatimesPwd.trim();
        firstName = firstName.trim();
        lastName = lastName.trim();
        HashMap map = new HashMap();
        map.put("User", indiatimesId);
        map.put("Password", indiatimesPwd);
        map.put("FirstName", firstName);
        map.put("LastName", lastName);
        map.put("Email", email);
        map.put("PasswordQues", pwdQues);
        map.put("PasswordAns", pwdAns);
        map.put("RootSite", rootSite);
        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("sso-saveUser", map));
        Map resp = response.getParams();
        String saveToTimes = (String) resp.get("USER_SAVED");
        return new Boolean(saveToTimes).booleanValue();
    }

    /**
     * Also identical to saveUser at run time: splPass is false, so the password must pass the
     * character check after lowercasing. The lowercasing is what lets upper-case letters through,
     * so "Secret1" passes as "secret1".
     */
    public boolean saveUserEmailNotMandatoryPassCaseIn(String indiatimesId, String indiatimesPwd, String firstName, String lastName, String email, String pwdQues, String pwdAns, String rootSite) throws IntegrationException {
        validateSSOFields(indiatimesId, indiatimesPwd, firstName, lastName, email, pwdQues, pwdAns, rootSite, false);
        indiatimesId = indiatimesId.trim();
        indiatimesPwd = indiatimesPwd.trim();
        firstName = firstName.trim();
        lastName = lastName.trim();
        HashMap map = new HashMap();
        map.put("User", indiatimesId);
        map.put("Password", indiatimesPwd);
        map.put("FirstName", firstName);
        map.put("LastName", lastName);
        map.put("Email", email);
        map.put("PasswordQues", pwdQues);
        map.put("PasswordAns", pwdAns);
        map.put("RootSite", rootSite);
        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("sso-saveUser", map));
        Map resp = response.getParams();
        String saveToTimes = (String) resp.get("USER_SAVED");
        return new Boolean(saveToTimes).booleanValue();
    }

    /**
     * The only save variant that passes true for splPass, so the password may contain characters
     * outside ALLOWED_CHARS while still needing 3 to 30 characters; the user id is still checked
     * character by character.
     */
    public boolean saveUserEmailNotMandatoryPassCaseInPassSplChar(String indiatimesId, String indiatimesPwd, String firstName, String lastName, String email, String pwdQues, String pwdAns, String rootSite) throws IntegrationException {
        validateSSOFields(indiatimesId, indiatimesPwd, firstName, lastName, email, pwdQues, pwdAns, rootSite, true);
        indiatimesId = indiatimesId.trim();
        indiatimesPwd = indiatimesPwd.trim();
        firstName = firstName.trim();
        lastName = lastName.trim();
        HashMap map = new HashMap();
        map.put("User", indiatimesId);
        map.put("Password", indiatimesPwd);
        map.put("FirstName", firstName);
        map.put("LastName", lastName);
        map.put("Email", email);
        map.put("PasswordQues", pwdQues);
        map.put("PasswordAns", pwdAns);
        map.put("RootSite", rootSite);
        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("sso-saveUser", map));
        Map resp = response.getParams();
        String saveToTimes = (String) resp.get("USER_SAVED");
        return new Boolean(saveToTimes).booleanValue();
    }

    /**
     * Checks each field in turn and throws on the first failure. The user id must be 1 to 30
     * characters after trimming and use only allowed characters once lowercased. The password must
     * be 3 to 30 characters, and first and last names 1 to 30. A non-null email may hold at most
     * 100 characters. For example, " User_01 " trims to "user_01", 7 characters, all allowed, so
     * it passes; "user 01" fails on the space.
     */
    private void validateSSOFields(String indiatimesId, String indiatimesPwd, String firstName, String lastName, String email, String pwdQues, String pwdAns, String rootSite, boolean splPass) throws IntegrationException {
        if (indiatimesId == null || indiatimesId.trim().length() == 0) {
            throw new IntegrationException("Please specify the user id ");
        }
        indiatimesId = indiatimesId.trim();
        if (indiatimesId.length() > USERNAME_FIELD_MAX || indiatimesId.length() < USERNAME_FIELD_MIN) {
            throw new IntegrationException("User Name field must contain minimum 1 and maximum 30 characters");
        }
        // Lowercasing before the lookup is what makes upper-case letters acceptable, since
        // ALLOWED_CHARS holds only lower-case letters.
        checkInvalidCharacters(indiatimesId.toLowerCase());
        if (indiatimesPwd == null || indiatimesPwd.trim().length() == 0) {
            throw new IntegrationException("Please specify the password for registration.");
        }
        indiatimesPwd = indiatimesPwd.trim();
        if (indiatimesPwd.length() > PASSWORD_FIELD_MAX || indiatimesPwd.length() < PASSWORD_FIELD_MIN) {
            throw new IntegrationException("Password field must contain minimum 3 and maximum 30 characters");
        }
        // With splPass false, a password such as "Pa$$w0rd" is lowercased to "pa$$w0rd" and
        // rejected at the first '$'; with splPass true the same value passes because only its
        // length is checked.
        if (!splPass) {
            checkInvalidCharacters(indiatimesPwd.toLowerCase());
        }
        if (firstName == null || firstName.trim().length() == 0) {
            throw new IntegrationException("Please specify the first name for registration.");
        }
        firstName = firstName.trim();
        if (firstName.length() > FNAME_FIELD_MAX || firstName.length() < FNAME_FIELD_MIN) {
            // The remaining checks form one if/else chain, so the last name is looked at only
            // after the first name's length is in range, and the email only after the last name's.
            throw new IntegrationException("First Name field must contain minimum 1 and maximum 30 characters");
        } else if (lastName == null || lastName.trim().length() == 0) {
            throw new IntegrationException("Please specify the last name for registration.");
        } else {
            lastName = lastName.trim();
            if (lastName.length() > LNAME_FIELD_MAX || lastName.length() < LNAME_FIELD_MIN) {
                throw new IntegrationException("Last Name field must contain minimum 1 and maximum 30 characters");
            } else {
                // A null email is skipped; a non-null one is trimmed first, so surrounding spaces
                // do not count toward the 100-character limit.
                if (email != null) {
                    email = email.trim();
                    if (email.length() > EMAIL_FIELD_MAX) {
                        throw new IntegrationException("Email address field can not contain more than 100 characters");
                    }
                }
            }
        }
    }

    private void validateSSOFieldsPaasNotCaseSe(String indiatimesId, String indiatimesPwd, String firstName, String lastName, String email, String pwdQues, String pwdAns, String rootSite) throws IntegrationException {
        if (indiatimesId == null || indiatimesId.trim().length() == 0) {
            throw new IntegrationException("Please specify the user id ");
        }
        indiatimesId = indiatimesId.trim();
        if (indiatimesId.length() >= USERNAME_FIELD_MAX || indiatimesId.length() < USERNAME_FIELD_MIN) {
            throw new IntegrationException("User Name field must contain minimum 1 and maximum 30 characters");
        }
        checkInvalidCharacters(indiatimesId);
        if (indiatimesPwd == null || indiatimesPwd.trim().length() == 0) {
            throw new IntegrationException("Please specify the password for registration.");
        }
        indiatimesPwd = indiatimesPwd.trim();
        if (indiatimesPwd.length() >= PASSWORD_FIELD_MAX || indiatimesPwd.length() < PASSWORD_FIELD_MIN) {
            throw new IntegrationException("Password field must contain minimum 3 and maximum 30 characters");
        } else if (firstName == null || firstName.trim().length() == 0) {
            throw new IntegrationException("Please specify the first name for registration.");
        } else {
            firstName = firstName.trim();
            if (firstName.length() >= FNAME_FIELD_MAX || firstName.length() < FNAME_FIELD_MIN) {
                throw new IntegrationException("First Name field must contain minimum 1 and maximum 30 characters");
            } else if (lastName == null || lastName.trim().length() == 0) {
                throw new IntegrationException("Please specify the last name for registration.");
            } else {
                lastName = lastName.trim();
                if (lastName.length() >= LNAME_FIELD_MAX || lastName.length() < LNAME_FIELD_MIN) {
                    throw new IntegrationException("Last Name field must contain minimum 1 and maximum 30 characters");
                } else {
                    if (email != null) {
                        email = email.trim();
                        if (email.length() >= EMAIL_FIELD_MAX) {
                            throw new IntegrationException("Email address field can not contain more than 100 characters");
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans the string one character at a time and throws on the first character not found in
     * ALLOWED_CHARS; an empty string has no characters and so passes. The exception message
     * includes the whole value that was checked.
     */
    private void checkInvalidCharacters(String indiatimesId) throws IntegrationException {
        int i;
        int j;
        char c;

        for (i = 0; i < indiatimesId.length(); i++) {
            c = indiatimesId.charAt(i);
            // indexOf returns -1 when the character is absent, which is the only case that fails;
            // the lookup is case-sensitive.
            j = ALLOWED_CHARS.indexOf(c);

            if (j < 0) {
                throw new IntegrationException("Invalid characters found in field [" + indiatimesId + "] ");
            }
        }
    }

    /**
     * The reply is not read; the method returns true whenever requestReply returns, so failure
     * reaches the caller only as an IntegrationException.
     */
    public boolean recommendToFrnd(String email) throws IntegrationException {
        HashMap map = new HashMap();
        map.put("email", email);
        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("recommendToFrnd", map));
        return true;
    }

    /**
     * Changes a password in two steps: login confirms the current password, then a second request
     * carries the current and new passwords. All three arguments must be non-null because they are
     * trimmed first.
     */
    public boolean changePassword(String indiatimesId, String password, String newPassword) throws IntegrationException {
        HashMap map = new HashMap();
        indiatimesId = indiatimesId.trim();
        password = password.trim();
        newPassword = newPassword.trim();

        // If the current password does not validate, the method throws before the change request
        // is built, so a wrong password never reaches the change call.
        boolean checkLoginPwd = login(indiatimesId, password);
        if (!checkLoginPwd) {
            throw new IntegrationException("Sorry your current password is wrong");
        } else {
            map.put("User", indiatimesId);
            map.put("Password", password);
            map.put("NewPassword", newPassword);

            // Uses the same request type as forgotPasswordUpdate but reads PASS_CHANGED rather
            // than RESETPASSWORD; the value must read "true" in any case for success.
            IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("sso-forgotPwd", map));
            Map resp = response.getParams();
            String passChanged = (String) resp.get("PASS_CHANGED");
            return new Boolean(passChanged).booleanValue();
        }
    }

    /**
     * Only the user id and new password are trimmed; the hint question and answer are sent as
     * given and must match what the service holds.
     */
    public boolean forgotPasswordUpdate(String indiatimesId, String newPassword, String hintQues, String hintAns) throws IntegrationException {
        HashMap map = new HashMap();
        indiatimesId = indiatimesId.trim();
        newPassword = newPassword.trim();
        map.put("User", indiatimesId);
        map.put("NewPassword", newPassword);
        map.put("PasswordQues", hintQues);
        map.put("PasswordAns", hintAns);

        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("sso-forgotPwd", map));

        Map resp = response.getParams();
        // Success depends on RESETPASSWORD reading "true" in any case; a missing key gives false.
        String passChanged = (String) resp.get("RESETPASSWORD");
        return new Boolean(passChanged).booleanValue();

    }

    private void validateSSOFields(String password) throws IntegrationException {
        if (password == null || password.trim().length() == 0) {
            throw new IntegrationException("New Password field cannot left Blank");
        }
        password = password.trim();
        if (password.length() >= PASSWORD_FIELD_MAX || password.length() < PASSWORD_FIELD_MIN) {
            throw new IntegrationException("Password field must contain minimum 3 and maximum 30 characters");
        } else {
            checkInvalidCharacters(password);
        }
    }

    /**
     * Trims all three arguments, so none may be null. The result is "" when the reply flags
     * failure; otherwise it is the value under the "password" key, which is null if that key is
     * absent.
     */
    public String getPassword(String indiatimesId, String hintQuestion, String ans) throws IntegrationException {
        HashMap map = new HashMap();
        indiatimesId = indiatimesId.trim();
        hintQuestion = hintQuestion.trim();
        ans = ans.trim();
        map.put("User", indiatimesId);
        map.put("PasswordQues", hintQuestion);
        map.put("PasswordAns", ans);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-getPassword", map));
        String successDecider = (String) resp.getParams().get("GETPASSWORD");
        // Only an explicit "false", in any case, triggers the empty result; a missing GETPASSWORD
        // value falls through to the password lookup.
        if (successDecider != null && successDecider.equalsIgnoreCase("false")) {
            return "";
        } else {
            return (String) resp.getParams().get("password");
        }
    }

    /**
     * Returns the reply's parameter map as is, so the keys available to callers are whatever the
     * service sends back; the id is trimmed first.
     */
    public Map getUserProfile(String indiatimesId) throws IntegrationException {
        HashMap map = new HashMap();
        indiatimesId = indiatimesId.trim();
        map.put("User", indiatimesId);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-getUserProfile", map));
        Map userData = resp.getParams();
        return userData;
    }

    /**
     * Reuses getUserProfile and picks the PasswordQues entry, so it costs one full profile request
     * and returns null when the profile has no question.
     */
    public String getUserHintQuestion(String indiatimesId) throws IntegrationException {

        String hintQuestion = (String) getUserProfile(indiatimesId).get("PasswordQues");
        return hintQuestion;
    }

    /**
     * Success requires ResponseCode to be exactly "0"; any other code throws with the reply's
     * Description in the message, and a missing code throws separately. The earned points are
     * returned as the text under CarrotEarned.
     */
    public String netCarrotEarnPoints(String customerId, String transactionDate, String amountShopped, String orderNo) throws IntegrationException {
        String earnedPoints = "0";
        Map params = new HashMap();
        params.put("customerId", customerId);
        params.put("transactionDate", transactionDate);
        params.put("amountShopped", amountShopped);
        params.put("orderNo", orderNo);

        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("Net Carrots Earn", params));
        String responseCode = (String) response.getParams().get("ResponseCode");
        // Checking for null first keeps the equals call below from failing on a reply that lacks
        // ResponseCode.
        if (responseCode == null) {
            throw new IntegrationException("Response code is null");
        }
        if (!responseCode.equals("0")) {
            throw new IntegrationException("Unable to earn net carrots [" + response.getParams().get("Description") + "]");
        }
        // The initial "0" is always replaced once the code check passes, so the result is null if
        // the reply has no CarrotEarned entry.
        earnedPoints = (String) response.getParams().get("CarrotEarned");
        return earnedPoints;
    }

    /**
     * This method returns the number of carrots present for the passed in
     * customer id.
     * @param customerId - The customer id.
     * @return Number of carrots present.
     * @throws IntegrationException
     */
    public String netCarrotBalance(String customerId) throws IntegrationException {
        // The balance is read from the same CarrotEarned key the earn call uses; as there, only a
        // ResponseCode of exactly "0" counts as success.
        String balance = null;

        Map params = new HashMap();
        params.put("customerId", customerId);

        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("Net Carrots Balance", params));
        String responseCode = (String) response.getParams().get("ResponseCode");
        if (responseCode == null) {
            throw new IntegrationException("Response code is null");
        } else if (!responseCode.equals("0")) {
            throw new IntegrationException("Could not get carrot balance [" + response.getParams().get("Description") + "]");
        }
        balance = (String) response.getParams().get("CarrotEarned");
        return balance;
    }

    /**
     * Reply handling matches the other point calls: a missing code throws, a code other than "0"
     * throws with the Description, and otherwise the CarrotEarned value is returned.
     */
    public String netCarrotSpend(String customerId, String transactionDate, String amountShopped, String orderNo, String noMvaluesSpend, String subOrderId, String qtyShopped) throws IntegrationException {
        String balance = null;

        Map params = new HashMap();
        params.put("customerId", customerId);
        params.put("transactionDate", transactionDate);
        params.put("amountShopped", amountShopped);
        params.put("orderNo", orderNo);
        params.put("noMvaluesSpend", noMvaluesSpend);

        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("Net Carrots Spend", params));
        String responseCode = (String) response.getParams().get("ResponseCode");
        if (responseCode == null) {
            throw new IntegrationException("Response code is null");
        } else if (!responseCode.equals("0")) {
            throw new IntegrationException("Could not spend carrots [" + response.getParams().get("Description") + "]");
        }
        // The value returned is whatever the reply holds under CarrotEarned, passed through as
        // text.
        balance = (String) response.getParams().get("CarrotEarned");
        return balance;
    }

    /**
     * Same request as the longer overload, but the transaction date is filled in from the current
     * system clock instead of being supplied.
     */
    public String netCarrotSpend(String customerId, String amountShopped, String orderNo, String noMvaluesSpend) throws IntegrationException {
        String balance = null;

        Map params = new HashMap();
        params.put("customerId", customerId);
        // The date is formatted as two-digit day, two-digit month and four-digit year separated by
        // slashes, in the JVM's default time zone.
        params.put("transactionDate", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        params.put("amountShopped", amountShopped);
        params.put("orderNo", orderNo);
        params.put("noMvaluesSpend", noMvaluesSpend);

        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("Net Carrots Spend", params));
        String responseCode = (String) response.getParams().get("ResponseCode");
        if (!responseCode.equals("0")) {
            throw new IntegrationException("Could not spend carrots [" + response.getParams().get("Description") + "]");
        }
        balance = (String) response.getParams().get("CarrotEarned");
        return balance;
    }

    /**
     * Converts the amount to a whole number before sending. It is sent both as an integer and as
     * that integer times 100 under productcost. The order number doubles as the session id.
     */
    public boolean payByItzCash(String orderNumber, String amount) throws IntegrationException {
        boolean result = true;
        Map params = new HashMap();
        // stringToInt truncates toward zero, so "250.75" becomes "250"; a non-numeric amount
        // throws NumberFormatException from BigDecimal before any request is sent.
        amount = stringToInt(amount);
        // Continuing the example, new BigDecimal("250") times 100 gives "25000"; the
        // multiplication runs on the truncated value, so fractional input never reaches
        // productcost.
        String paise = new BigDecimal(amount).multiply(new BigDecimal("100")).toString();
        params.put("orderid", orderNumber);
        params.put("SessionId", orderNumber);
        params.put("PurchaseAmountInteger", amount);
        params.put("productcost", paise);
        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("ITZ Cash", params));
        // The result is true whenever requestReply returns; a failure reaches the caller only as
        // an IntegrationException.
        return result;
    }

    /**
     * Builds the e-mail address by appending a fixed domain suffix to the user id and adds a fixed
     * redirect address; the amount is sent unconverted.
     */
    public boolean payByCitiNetBanking(String orderNumber, String userId, String amount) throws IntegrationException {
        boolean result = true;
        Map params = new HashMap();
        params.put("OrderNumber", orderNumber);
        params.put("EmailId", userId + "@mail.example");
        params.put("UserId", userId);
        params.put("OrderAmount", amount);
        params.put("RedirectUrl", "http://localhost:8080/ism/faces/callback");
        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("Citi Net Banking", params));
        return result;
    }

    /**
     * Takes the e-mail address from the caller instead of deriving it, and sends no redirect
     * entry.
     */
    public boolean payByCitiNetBanking(String orderNumber, String userId, String emailId, String amount) throws IntegrationException {
        boolean result = true;
        Map params = new HashMap();
        params.put("OrderNumber", orderNumber);
        params.put("EmailId", emailId);
        params.put("UserId", userId);
        params.put("OrderAmount", amount);
        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("Citi Net Banking", params));
        return result;
    }

    /**
     * The order number goes under both PRN and ITC, with the amount under AMT unchanged.
     */
    public boolean payByIciciNetBanking(String orderNo, String amount) throws IntegrationException {
        boolean result = true;
        Map params = new HashMap();
        params.put("PRN", orderNo);
        params.put("ITC", orderNo);
        params.put("AMT", amount);
        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("ICICI Net Banking", params));
        return result;
    }

    /**
     * Takes the amount first and the order number second, the reverse of the neighbouring payment
     * methods, so callers must watch the argument order.
     */
    public boolean payByHdfcNetBanking(String amount, String orderNo) throws IntegrationException {
        boolean result = true;
        Map params = new HashMap();
        params.put("TxnAmount", amount);
        params.put("MerchantRefNo", orderNo);
        // The date carries seconds and uses day-first order with a 24-hour clock, taken from the
        // current time.
        params.put("Date", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("HDFC Net Banking", params));
        return result;
    }

    /**
     * The timestamp is formatted once and reused so that TransDateTime and the time inside TransID
     * always agree.
     */
    public boolean payByCenturionNetBanking(String orderNo, String amount) throws IntegrationException {
        boolean result = true;
        Map params = new HashMap();
        String timeStamp = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
        params.put("TransDateTime", timeStamp);
        // TransID joins the order number and the timestamp with a slash, so repeated payments for
        // one order get distinct ids as long as they fall in different seconds.
        params.put("TransID", orderNo + "/" + timeStamp);
        params.put("TransAmount", amount);
        // TransParam joins order number, amount and a literal 0 with tildes; order "A1" with
        // amount "100" gives "A1~100~0".
        params.put("TransParam", orderNo + "~" + amount + "~0");
        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("Centurion Net Banking", params));
        return result;
    }

    /**
     * Sends the same three keys as payByIciciNetBanking and differs only in the request type.
     */
    public boolean payByUtiNetBanking(String orderNo, String amount) throws IntegrationException {
        boolean result = true;
        Map params = new HashMap();
        params.put("PRN", orderNo);
        params.put("ITC", orderNo);
        params.put("AMT", amount);
        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("UTI Net Banking", params));
        return result;
    }

    /**
     * Again the same PRN, ITC and AMT layout, with a different request type.
     */
    public boolean payByIdbiNetBanking(String orderNo, String amount) throws IntegrationException {
        boolean result = true;
        Map params = new HashMap();
        params.put("PRN", orderNo);
        params.put("ITC", orderNo);
        params.put("AMT", amount);
        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("IDBI Net Banking", params));
        return result;
    }

    /**
     * The city argument is sent under the key mOrgCty and the amount under mOrderAmt; all values
     * pass through as given.
     */
    public boolean remit2India(String merchantId, String mOrgCity, String mOrgCurr, String mOrderNo, String amount) throws IntegrationException {
        boolean result = true;
        Map params = new HashMap();
        params.put("merchantId", merchantId);
        params.put("mOrgCty", mOrgCity);
        params.put("mOrgCurr", mOrgCurr);
        params.put("mOrderNo", mOrderNo);
        params.put("mOrderAmt", amount);
        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("Remit2India", params));
        return result;
    }

    /**
     * Redeems a discount coupon against an order. Only a ResponseCode of "11" counts as success,
     * in which case the discount is read from Value. Any other code throws with the text from
     * getDCResponseMessage.
     */
    public String updateDiscountCoupon(String userId, String dcId, String orderId, String orderAmount) throws IntegrationException {
        String discountValue = "0";
        Map params = new HashMap();
        params.put("USER_ID", userId);
        params.put("DCID", dcId);
        params.put("ORDER_NO", orderId);
        params.put("ORDER_AMT", orderAmount);
        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("Discount Coupon Update", params));
        String responseCode = (String) response.getParams().get("ResponseCode");
        // A missing code throws too: getDCResponseMessage(null) fails to parse, falls back to 0
        // and yields "Error.".
        if (responseCode == null || !responseCode.equals("11")) {
            throw new IntegrationException(getDCResponseMessage(responseCode));
        }
        discountValue = (String) response.getParams().get("Value");
        return discountValue;
    }

    /**
     * Returns normally only for ResponseCode "1"; every other code, including a missing one,
     * becomes an IntegrationException carrying the matching message.
     */
    public void validateDiscountCoupon(String userId, String dcId) throws IntegrationException {
        Map params = new HashMap();
        params.put("USER_ID", userId);
        params.put("DCID", dcId);
        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("Discount Coupon Validate", params));
        String responseCode = (String) response.getParams().get("ResponseCode");
        if (responseCode != null && responseCode.equals("1")) {
            return;
        } else {
            throw new IntegrationException(getDCResponseMessage(responseCode));
        }
    }

    /**
     * Maps a discount-coupon response code to user text. The switch has no default, so an unlisted
     * code such as 7 yields an empty message.
     */
    public static String getDCResponseMessage(String responseCode) {
        String msg = "";
        int i = 0;

        try {
            // Integer.parseInt throws NumberFormatException for null or non-numeric input; the
            // exception is swallowed and i stays 0, so such codes map to "Error.".
            i = Integer.parseInt(responseCode);
        } catch (NumberFormatException e) {

        }

        // Codes 1 and 11 produce success texts; callers decide which one counts as success for
        // their request.
        switch (i) {
            case 0:
                msg = "Error.";
                break;
            case 1:
                msg = "Valid Discount Coupon.";
                break;
            case 2:
                msg = "This is not a valid Discount Coupon number.";
                break;
            case 3:
                msg = "This Multi Redeemable Discount Coupon is Redeemed by this user.";
                break;
            case 4:
                msg = "This Single Redeemable Discount Coupon is Redeemed.";
                break;
            case 5:
                msg = "This Discount Coupon is cancelled by the administrator.";
                break;
            case 6:
                msg = "This Discount Coupon is expired.";
                break;
            case 11:
                msg = "Sucessfully Redeemption.";
                break;
            case 21:
                msg = "User ID Missing.";
                break;
            case 22:
                msg = "GC Number Missing.";
                break;
        }
        return msg;
    }

    /**
     * The order is accepted only if the mapped description equals "Success". That happens for
     * codes the table does not list, such as 9 or 12. Code 1 maps to "Valid", so it is thrown here
     * like any listed error.
     */
    public void updateGiftCoupon(String userId, String gcId, String orderId, String certAmount, String orderAmount) throws IntegrationException {
        Map params = new HashMap();
        params.put("USERID", userId);
        params.put("GCID", gcId);
        params.put("ORDERNO", orderId);
        params.put("CERT_AMT", certAmount);
        params.put("ORDER_AMT", orderAmount);

        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("Gift Coupon Update", params));
        String responseCode = (String) response.getParams().get("ResponseCode");
        String status = getGCStatusDescription(responseCode);
        // A null or non-numeric code parses to 0 and maps to "Error", so it throws with that text.
        if (!status.equals("Success")) {
            throw new IntegrationException(status);
        }
    }

    /**
     * Only ResponseCode "1" is accepted; the maximum redeemable amount is then read from Value.
     * The coupon id argument is sent under GCID.
     */
    public String validateGiftCoupon(String userId, String dcId) throws IntegrationException {
        String maxRedeemAmount = "0.00";
        Map params = new HashMap();
        params.put("USER_ID", userId);
        params.put("GCID", dcId);

        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("Gift Coupon Validate", params));
        String responseCode = (String) response.getParams().get("ResponseCode");
        if (!responseCode.equals("1")) {
            throw new IntegrationException(getGCStatusDescription(responseCode));
        }
        // The "0.00" default is always replaced on success, so the result is null if the reply has
        // no Value entry.
        maxRedeemAmount = (String) response.getParams().get("Value");
        return maxRedeemAmount;

    }

    /**
     * Maps a gift-coupon response code to text. Unlike getDCResponseMessage, it has a default, so
     * any code outside the listed ones returns "Success". Unparseable input falls back to 0, which
     * returns "Error".
     */
    public String getGCStatusDescription(String responseCode) {
        String msg = "";
        int i = 0;
        try {
            i = Integer.parseInt(responseCode);
        } catch (NumberFormatException e) {

        }
        switch (i) {
            case 0:
                msg = "Error";
                break;
            case 1:
                msg = "Valid";
                break;
            case 2:
                msg = "This is not a valid gift certificate number";
                break;
            case 3:
                msg = "This gift certificate is cancelled by the administrator";
                break;
            case 4:
                msg = "This gift certificate is blocked by the administrator";
                break;
            case 5:
                msg = "This gift certificate is expired";
                break;
            case 6:
                msg = "This gift certificate is already Redeemed";
                break;
            case 7:
                msg = "You are not entitled to use this gift certificate";
                break;
            case 8:
                msg = "This gift certificate is already Merged with another gift certificate";
                break;
            case 21:
                msg = "User ID Missing";
                break;
            case 22:
                msg = "GC Number Missing";
                break;
            case 23:
                msg = "Order Amouont Can Not Be Less Than GC Amount";
                break;
            case 24:
                msg = "Not Enough Balance In GC";
                break;
            // updateGiftCoupon relies on this default as its success signal.
            default:
                msg = "Success";
                break;

        }
        return msg;
    }

    /**
     * Strips a leading 91 country prefix before sending, then requires the reply's messageSent
     * value to be exactly "true" (case-sensitive). Any other value throws with the number as
     * originally given.
     */
    public boolean sendSms(String mobileNumber, String message) throws IntegrationException {
        logger.warn("SMS to be send only in India");

        Map params = new HashMap();
        String mobileNumberWithout91 = "";
        // The prefix is removed only when the trimmed number is longer than 10 characters and
        // starts with 9 then 1. "919876543210" (12 digits) becomes "9876543210", while the
        // 10-digit "9123456789" is left unchanged.
        if (mobileNumber.trim().length() > 10 && mobileNumber.trim().charAt(0) == '9' && mobileNumber.trim().charAt(1) == '1') {
            mobileNumberWithout91 = mobileNumber.trim().substring(2);
        } else {
            mobileNumberWithout91 = mobileNumber.trim();
        }

        params.put("mobileno", mobileNumberWithout91);
        params.put("message", message);

        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("sms", params));
        String responseCode = (String) response.getParams().get("messageSent");
        // The comparison uses equals, so "TRUE" from the service is treated as a failure.
        if (!responseCode.equals("true")) {
            throw new IntegrationException("Could not send sms to number [" + mobileNumber + "]");
        }
        return true;
    }

    public boolean smsSubscription(String productDescription, String postProcessorClassName,
                                   String userId, String orderId) {
        return true;
    }

    private boolean smsSubscription(String userId, String amount) throws IntegrationException {
        Map params = new HashMap();
        params.put("login", "sample_login");
        params.put("amount", "50");
        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("postProcessor-sms", params));
        logger.info("Response got is " + response);
        return true;
    }

    /**
     * BigDecimal.intValue drops the fraction toward zero, so "-3.9" becomes "-3". For values
     * beyond the int range only the low-order 32 bits survive, so the result wraps.
     */
    public String stringToInt(String str) {
        int temp = new BigDecimal(str).intValue();
        return temp + "";
    }

    /**
     * The amount goes through stringToInt, so any fraction is dropped before sending; the other
     * fields pass through unchanged. As with the other payment calls, the result is true whenever
     * requestReply returns.
     */
    public boolean payByCreditCard(String userId, String amount, String orderNumber, String cardType, String channelId, String emailId) throws IntegrationException {
        boolean result = true;
        Map params = new HashMap();
        params.put("OrderNumber", orderNumber);
        params.put("OrderAmount", stringToInt(amount));
        params.put("UserId", userId);
        params.put("ChannelId", channelId);
        params.put("TYPE", cardType);
        params.put("EmailId", emailId);
        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("CreditCardPayment", params));
        return result;

    }

    /**
     * Returns true only when the reply's status is exactly "0"; a missing status or any other
     * value returns false rather than throwing.
     */
    public boolean aclSms(String fromNumber, String toNumber, String message) throws IntegrationException {
        Map params = new HashMap();

        params.put("to", toNumber);
        params.put("from", fromNumber);
        params.put("text", message);

        Integration in = new IntegerationImpl();
        IntegrationResponse response = in.requestReply(new IntegrationRequest("acl-sms", params));
        String successCode = (String) response.getParams().get("status");
        if (successCode != null && successCode.equals("0")) {
            return true;
        } else
            return false;
    }

    /**
     * Sends the profile update without validation, trimming only the id, password and names. The
     * email, question and answer go as given. The id, password and name arguments must be non-null
     * because of those trims.
     */
    public boolean updateUser(String indiatimesId, String indiatimesPwd, String firstName, String lastName, String email, String pwdQues, String pwdAns) throws IntegrationException {
        indiatimesId = indiatimesId.trim();
        indiatimesPwd = indiatimesPwd.trim();
        firstName = firstName.trim();
        lastName = lastName.trim();
        HashMap map = new HashMap();
        map.put("User", indiatimesId);
        map.put("Password", indiatimesPwd);
        map.put("FirstName", firstName);
        map.put("LastName", lastName);
        map.put("Email", email);
        map.put("PasswordQues", pwdQues);
        map.put("PasswordAns", pwdAns);
        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("sso-updateUserProfile", map));
        Map resp = response.getParams();
        String saveToTimes = (String) resp.get("UPDATE_SUCCESS");
        return new Boolean(saveToTimes).booleanValue();

    }

    /**
     * Sends the message with a set of fixed account and formatting values plus the caller's number
     * and text.
     */
    public boolean sendSmsTj(String mobileNumber, String message) throws IntegrationException {
        HashMap params = new HashMap();
        params.put("aggregatorname", "TIL");
        params.put("clientname", "Sample client");
        params.put("username", "SMS_USERNAME");
        params.put("password", "SMS_PASSWORD");
        params.put("messagetext", message);
        params.put("msgtype", "text");
        params.put("masking", "SENDERID");
        params.put("delivery", "true");
        params.put("clientuniqueid", "12345");
        params.put("dllurl", "dllurl");
        params.put("mobilenumber", mobileNumber);
        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("xpressHire", params));
        Map resp = response.getParams();
        // Success is judged only by the reply having some parameters; the content is not examined,
        // so any non-empty map counts as sent, and a null or empty one returns false.
        if (resp != null && !resp.isEmpty()) {
            logger.info("Sms sent successfully");
            return true;
        }
        return false;
    }

    // New Sso Integration
    public Map getUserDetail_EmailBased(String emailId, String siteId) throws IntegrationException {
        // Starts the group of calls that return the reply's whole parameter map instead of a
        // single flag, so callers must know which keys the service sends back. Only the email is
        // trimmed here; the site id is sent as given.
        HashMap map = new HashMap();
        emailId = emailId.trim();
        map.put("EmailId", emailId);
        map.put("SiteId", siteId);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-getUserDetail-EmailBased", map));
        Map userData = resp.getParams();
        return userData;
    }

    /**
     * The password is trimmed before sending, so leading and trailing spaces do not affect the
     * strength result; a null password fails on trim.
     */
    public Map getPassword_Strength(String password, String siteId) throws IntegrationException {
        HashMap map = new HashMap();
        password = password.trim();
        map.put("Password", password);
        map.put("SiteId", siteId);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-getPasswordStrength", map));
        Map userData = resp.getParams();
        return userData;

    }

    /**
     * Trims the email, which must therefore be non-null, and returns the reply map unchanged.
     */
    public Map getPassword_Strength_user(String emailId, String siteId) throws IntegrationException {

        HashMap map = new HashMap();
        emailId = emailId.trim();
        map.put("EmailId", emailId);
        map.put("SiteId", siteId);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-getPasswordStrength_User", map));
        Map userData = resp.getParams();
        return userData;
    }

    /**
     * Trims the email and passes the site id through; the existence answer is in the returned map,
     * not reduced to a boolean as in isUserExist.
     */
    public Map getUser_Exists(String emailId, String siteId) throws IntegrationException {
        HashMap map = new HashMap();
        emailId = emailId.trim();
        map.put("EmailId", emailId);
        map.put("SiteId", siteId);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-checkEmailId_Exists", map));
        Map userData = resp.getParams();
        return userData;
    }

    /**
     * Copies 17 bean properties into keys of the same meaning and sends them as one registration
     * request. Null properties are stored as null values in the HashMap and sent that way.
     */
    public Map save_New_User(NewUserBean bean) throws IntegrationException {
        HashMap map = new HashMap();
        map.put("EmailId", bean.getEmailid());
        map.put("Password", bean.getPassword());
        map.put("SiteId", bean.getSiteid());
        map.put("FirstName", bean.getFirstname());
        map.put("MiddleName", bean.getMiddlename());
        map.put("LastName", bean.getLastname());
        map.put("SiteReg", bean.getSitereg());
        map.put("IpAddress", bean.getIpaddress());
        map.put("City", bean.getCity());
        map.put("State", bean.getState());
        map.put("Country", bean.getCountry());
        map.put("SecQues", bean.getSecques());
        map.put("SecAns", bean.getSecans());
        map.put("Pin", bean.getPin());
        map.put("DOB", bean.getDob());
        map.put("Gender", bean.getGender());
        map.put("Mobile", bean.getMobile());

        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-saveNew_User", map));
        Map userData = resp.getParams();
        return userData;

    }

    /**
     * The hash code, site id and auto-login flag are sent exactly as given; the activation outcome
     * is whatever the returned map holds.
     */
    public Map activate_NewUser(String hashcode, String siteId, String autologin) throws IntegrationException {
        HashMap map = new HashMap();
        map.put("HashCode", hashcode);
        map.put("SiteId", siteId);
        map.put("AutoLogin", autologin);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-Activate_Registered_User", map));
        Map userData = resp.getParams();
        return userData;
    }

    /**
     * Builds the same 17-key map as save_New_User and differs only in the request type.
     */
    public Map updateUser_OnSso(NewUserBean bean) throws IntegrationException {
        HashMap map = new HashMap();
        map.put("EmailId", bean.getEmailid());
        map.put("Password", bean.getPassword());
        map.put("SiteId", bean.getSiteid());
        map.put("FirstName", bean.getFirstname());
        map.put("MiddleName", bean.getMiddlename());
        map.put("LastName", bean.getLastname());
        map.put("SiteReg", bean.getSitereg());
        map.put("IpAddress", bean.getIpaddress());
        map.put("City", bean.getCity());
        map.put("State", bean.getState());
        map.put("Country", bean.getCountry());
        map.put("SecQues", bean.getSecques());
        map.put("SecAns", bean.getSecans());
        map.put("Pin", bean.getPin());
        map.put("DOB", bean.getDob());
        map.put("Gender", bean.getGender());
        map.put("Mobile", bean.getMobile());
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-Update_UserProfile_On_sso", map));
        Map userData = resp.getParams();
        return userData;
    }

    /**
     * Unlike changePassword, no login check precedes this call and nothing is trimmed; verifying
     * the old password is left to the service's reply.
     */
    public Map updatePassword_ActiveUser(String emailId, String oldPassword, String newPassword, String siteId) throws IntegrationException {
        HashMap map = new HashMap();
        map.put("EmailId", emailId);
        map.put("OldPassword", oldPassword);
        map.put("NewPassword", newPassword);
        map.put("SiteId", siteId);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-Update_OldPassword_ActiveUser", map));
        Map userData = resp.getParams();
        return userData;
    }

    /**
     * Sends the email and site id untrimmed and returns the reply map as is.
     */
    public Map password_GivenEmailId(String emailId, String siteId) throws IntegrationException {
        HashMap map = new HashMap();
        map.put("EmailId", emailId);
        map.put("SiteId", siteId);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-Password_Given_EmailId", map));
        Map userData = resp.getParams();
        return userData;
    }

    /**
     * Same two-key request as password_GivenEmailId with a different request type; the code, if
     * any, is in the returned map.
     */
    public Map getUser_VerificationCode(String emailId, String siteId) throws IntegrationException {

        HashMap map = new HashMap();
        map.put("EmailId", emailId);
        map.put("SiteId", siteId);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-getUserVerification_Code", map));
        Map userData = resp.getParams();
        return userData;
    }

    /**
     * The required count argument is sent under the key ReqdNos; all values pass through
     * untrimmed.
     */
    public Map getMultipleOptions_EmailId(String userId, String fName, String lName, String dob, String reqdno, String siteId) throws IntegrationException {
        HashMap map = new HashMap();
        map.put("UserId", userId);
        map.put("FirstName", fName);
        map.put("LastName", lName);
        map.put("DOB", dob);
        map.put("ReqdNos", reqdno);
        map.put("SiteId", siteId);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-getAvailable_EmailIds_ToRegister", map));
        Map userData = resp.getParams();
        return userData;
    }

    /**
     * Same credentials as login but with a site id. The reply map is returned without reducing it
     * to a boolean, and the user id is not trimmed.
     */
    public Map getUserValidated_OnSso(String userId, String password, String siteId) throws IntegrationException {
        HashMap map = new HashMap();
        map.put("User", userId);
        map.put("Password", password);
        map.put("SiteId", siteId);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-getUser_Validated", map));
        Map userData = resp.getParams();
        return userData;
    }

    /**
     * Sends the email and site id untrimmed; whether the user was activated must be read from the
     * returned map.
     */
    public Map activateAnInactiveUser_OnSso(String emailId, String siteId) throws IntegrationException {
        HashMap map = new HashMap();
        map.put("EmailId", emailId);
        map.put("SiteId", siteId);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-UpdateInactiveUser", map));
        Map userData = resp.getParams();
        return userData;
    }

    /**
     * Returns the reply map; the token, if issued, has to be extracted by the caller from that
     * map.
     */
    public Map getSecurityToken(String emailId, String siteId) throws IntegrationException {
        HashMap map = new HashMap();
        map.put("EmailId", emailId);
        map.put("SiteId", siteId);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-getToken_ForChangePassword", map));
        Map userData = resp.getParams();
        return userData;
    }

    /**
     * The token arrives from the caller and travels unchanged under AuthToken, along with the new
     * password; this method performs no check of its own.
     */
    public Map changePassword_UsingSecurityToken(String emailId, String siteId, String password, String authToken) throws IntegrationException {
        HashMap map = new HashMap();
        map.put("EmailId", emailId);
        map.put("SiteId", siteId);
        map.put("Password", password);
        map.put("AuthToken", authToken);
        IntegrationResponse resp = new IntegerationImpl().requestReply(new IntegrationRequest("sso-changePassword_UsingSecurityToken", map));
        Map userData = resp.getParams();
        return userData;

    }

    /**
     * Same request as forgotPasswordUpdate with an added SiteId entry; success again depends on
     * RESETPASSWORD reading "true" in any case.
     */
    public boolean passwordUpdate(String indiatimesId, String newPassword, String hintQues, String hintAns, String siteId) throws IntegrationException {
        HashMap map = new HashMap();
        indiatimesId = indiatimesId.trim();
        newPassword = newPassword.trim();
        map.put("User", indiatimesId);
        map.put("NewPassword", newPassword);
        map.put("PasswordQues", hintQues);
        map.put("SiteId", siteId);
        map.put("PasswordAns", hintAns);


        IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("sso-forgotPwd", map));

        Map resp = response.getParams();
        String passChanged = (String) resp.get("RESETPASSWORD");
        return new Boolean(passChanged).booleanValue();

    }

    /**
     * Same two-step flow as changePassword, with login first, but it sends a different request
     * type; success is still read from PASS_CHANGED.
     */
    public boolean changePasswordOld(String indiatimesId, String password, String newPassword) throws IntegrationException {
        HashMap map = new HashMap();
        indiatimesId = indiatimesId.trim();
        password = password.trim();
        newPassword = newPassword.trim();

        boolean checkLoginPwd = login(indiatimesId, password);
        if (!checkLoginPwd) {
            throw new IntegrationException("Sorry your current password is wrong");
        } else {
            map.put("User", indiatimesId);
            map.put("Password", password);
            map.put("NewPassword", newPassword);

            // Only the request type separates this call from changePassword's second step; the
            // keys sent and the reply key read are the same.
            IntegrationResponse response = new IntegerationImpl().requestReply(new IntegrationRequest("sso-changePwd", map));
            Map resp = response.getParams();
            String passChanged = (String) resp.get("PASS_CHANGED");
            return new Boolean(passChanged).booleanValue();
        }
    }

}
