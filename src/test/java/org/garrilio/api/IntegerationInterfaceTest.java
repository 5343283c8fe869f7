/*
 * Exercises IntegerationInterface end to end against the partners that StandIns starts on port
 * 8090. There is one test per family of calls: sign-on accounts and passwords, email-based
 * registration, Net Carrots points, coupons and messaging. Those partners keep users, carrots,
 * tokens and coupon use in memory for the whole JVM run. The tests therefore rely on fresh
 * partners and on the order of calls inside each method. Distinct user ids, emails and customer
 * ids keep the methods out of each other's way.
 */
package org.garrilio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;

import org.garrilio.IntegrationException;
import org.garrilio.NewUserBean;
import org.garrilio.StandIns;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The portal's calls, through IntegerationImpl and the definitions, to the stand-in partners.
 */
public class IntegerationInterfaceTest {
	private final IntegerationInterface api = new IntegerationInterface();

	@BeforeClass
	public static void partners() throws Exception {
		StandIns.start();
	}

	@Test
	public void ssoAccount() throws Exception {
		// Holds only while nothing has yet registered asha with the running partners.
		assertFalse(api.isUserExist("asha"));
		assertTrue(api.saveUser("asha", "secret1", "Asha", "Rao", "asha@mail.example", "pet", "tommy", "shop"));
		// A second registration of a taken id is refused even when its other details differ.
		assertFalse(api.saveUser("asha", "other1", "Asha", "Roy", null, "pet", "tommy", "shop"));
		assertTrue(api.isUserExist("asha"));
		assertTrue(api.login("asha", "secret1"));
		assertFalse(api.login("asha", "wrong1"));
		assertEquals("pet", api.getUserHintQuestion("asha"));
		assertTrue(api.updateUser("asha", "secret1", "Asha", "Menon", "asha@mail.example", "pet", "tommy"));
		// A wrong password leaves the profile untouched, so LastName stays Menon from the update
		// before.
		assertFalse(api.updateUser("asha", "wrong1", "Asha", "Pai", "asha@mail.example", "pet", "tommy"));
		assertEquals("Menon", api.getUserProfile("asha").get("LastName"));
	}

	@Test
	public void ssoPassword() throws Exception {
		// The password moves first1, second2, third3, fourth4 through changePassword,
		// changePasswordOld and forgotPasswordUpdate, and each step needs the one before it.
		api.saveUser("ravi", "first1", "Ravi", "Nair", null, "city", "pune", "shop");
		assertTrue(api.changePassword("ravi", "first1", "second2"));
		try {
			// Reusing first1 after it was replaced must throw rather than return false.
			api.changePassword("ravi", "first1", "third3");
			fail("a wrong current password was taken");
		} catch (IntegrationException e) {
			assertEquals("Sorry your current password is wrong", e.getMessage());
		}
		assertTrue(api.changePasswordOld("ravi", "second2", "third3"));
		// A wrong hint answer (mumbai) gives false and changes nothing; the registered answer is
		// pune.
		assertFalse(api.forgotPasswordUpdate("ravi", "fourth4", "city", "mumbai"));
		assertTrue(api.forgotPasswordUpdate("ravi", "fourth4", "city", "pune"));
		assertEquals("fourth4", api.getPassword("ravi", "city", "pune"));
		// A wrong answer yields an empty string rather than an exception.
		assertEquals("", api.getPassword("ravi", "city", "delhi"));
	}

	@Test
	public void ssoEmailBasedRegistration() throws Exception {
		String email = "meera@mail.example";
		NewUserBean bean = new NewUserBean();
		bean.setEmailid(email);
		bean.setPassword("start12");
		bean.setFirstname("Meera");
		bean.setLastname("Iyer");
		bean.setDob("1990-05-17");
		assertEquals("false", api.getUser_Exists(email, "shop").get("USER_EXISTS"));
		assertEquals("true", api.save_New_User(bean).get("USER_SAVED"));
		assertEquals("false", api.save_New_User(bean).get("USER_SAVED"));
		// Email-based registration leaves the user inactive, so validation fails until the
		// verification code has been used.
		assertEquals("false", api.getUserValidated_OnSso(email, "start12", "shop").get("VALID_USER"));
		String code = (String) api.getUser_VerificationCode(email, "shop").get("HashCode");
		// The code works once: the partner drops it on activation, so the second activation
		// answers false.
		assertEquals("true", api.activate_NewUser(code, "shop", "N").get("ACTIVATED"));
		assertEquals("false", api.activate_NewUser(code, "shop", "N").get("ACTIVATED"));
		assertEquals("true", api.getUserValidated_OnSso(email, "start12", "shop").get("VALID_USER"));
		String token = (String) api.getSecurityToken(email, "shop").get("AuthToken");
		// The security token is single-use too; the second change with it is refused and the
		// password stays Next456!.
		assertEquals("true", api.changePassword_UsingSecurityToken(email, "shop", "Next456!", token).get("PASS_CHANGED"));
		assertEquals("false", api.changePassword_UsingSecurityToken(email, "shop", "again789", token).get("PASS_CHANGED"));
		assertEquals("true", api.getUserValidated_OnSso(email, "Next456!", "shop").get("VALID_USER"));
		// By the partner's scoring Next456! earns five points: at least 8 characters, a lower-case
		// letter, an upper-case letter, a digit and a special character. Anything above 3 rates
		// STRONG.
		assertEquals("STRONG", api.getPassword_Strength_user(email, "shop").get("STRENGTH"));
		Map options = api.getMultipleOptions_EmailId(email, "Meera", "Iyer", "1990-05-17", "2", "shop");
		assertEquals("meera.iyer@mail.example", options.get("EmailId1"));
		assertEquals(2, options.size());
	}

	@Test
	public void netCarrots() throws Exception {
		// One carrot per 10 shopped: 250 earns 25, and spending 10 of them leaves 15.
		assertEquals("25", api.netCarrotEarnPoints("cust1", "10/12/2026", "250", "O1"));
		assertEquals("25", api.netCarrotBalance("cust1"));
		assertEquals("15", api.netCarrotSpend("cust1", "100", "O2", "10"));
		try {
			// 16 exceeds the balance of 15; the refusal spends nothing, as the next balance check
			// shows.
			api.netCarrotSpend("cust1", "100", "O3", "16");
			fail("more carrots than the balance were spent");
		} catch (IntegrationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Not enough carrots"));
		}
		assertEquals("15", api.netCarrotBalance("cust1"));
		// Each of these calls leaves five fewer carrots, 15 to 10 to 5. They use distinct orders
		// O4 and O5 because the partner refuses a second spend on an order number.
		assertEquals("10", api.netCarrotSpend("cust1", "11/12/2026", "50", "O4", "5", "O4-1", "1"));
		assertEquals("5", api.netCarrotSpend("cust1", "11/12/2026", "50", "O5", "5", "O5-1", "1"));
	}

	@Test
	public void coupons() throws Exception {
		// Validating an unused coupon must not throw; its result is not checked.
		api.validateDiscountCoupon("u1", "DC100");
		assertEquals("100", api.updateDiscountCoupon("u1", "DC100", "O1", "500"));
		// The gift certificate starts at 300.00, and redeeming 100.00 of it leaves 200.00.
		assertEquals("300.00", api.validateGiftCoupon("ncls1", "GC100"));
		api.updateGiftCoupon("ncls1", "GC100", "O1", "100.00", "150");
		assertEquals("200.00", api.validateGiftCoupon("ncls1", "GC100"));
		// Rows hold kind, coupon id and expected message. DC100 is refused here only because u1
		// redeemed it above and it is single-use, though u2 never used it. The other ids depend on
		// the coupon file the partners read.
		String[][] refusals = {
			{"DC", "DC100", "This Single Redeemable Discount Coupon is Redeemed."},
			{"DC", "DC300", "This Discount Coupon is cancelled by the administrator."},
			{"DC", "DC400", "This Discount Coupon is expired."},
			{"DC", "NONE", "This is not a valid Discount Coupon number."},
			{"GC", "GC200", "This gift certificate is cancelled by the administrator"},
			{"GC", "GC300", "This gift certificate is blocked by the administrator"},
			{"GC", "GC400", "This gift certificate is expired"},
			{"GC", "GC500", "This gift certificate is already Redeemed"},
			{"GC", "GC600", "You are not entitled to use this gift certificate"},
		};
		for (int i = 0; i < refusals.length; i++) {
			try {
				if (refusals[i][0].equals("DC")) {
					api.validateDiscountCoupon("u2", refusals[i][1]);
				} else {
					api.validateGiftCoupon("ncls1", refusals[i][1]);
				}
				fail(refusals[i][1] + " was taken");
			} catch (IntegrationException e) {
				assertEquals(refusals[i][2], e.getMessage());
			}
		}
		// These run after the redemption above, with 200.00 left. 250.00 exceeds that balance, and
		// an order of 40 is less than the 50.00 to be used. A null user is refused before any
		// amount is looked at.
		assertGiftUpdateRefused("Not Enough Balance In GC", "ncls1", "250.00", "300");
		assertGiftUpdateRefused("Order Amouont Can Not Be Less Than GC Amount", "ncls1", "50.00", "40");
		assertGiftUpdateRefused("User ID Missing", null, "1", "1");
	}

	/**
	 * A call that returns normally fails the test, with the expected message as its text.
	 */
	private void assertGiftUpdateRefused(String message, String userId, String certAmount, String orderAmount) {
		try {
			api.updateGiftCoupon(userId, "GC100", "O2", certAmount, orderAmount);
			fail(message);
		} catch (IntegrationException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void messaging() throws Exception {
		// A country-prefixed twelve-digit number is taken, while the five-digit 12345 is refused
		// with an exception naming it.
		assertTrue(api.sendSms("919800000001", "Your order is on its way"));
		try {
			api.sendSms("12345", "Your order is on its way");
			fail("a short number was taken");
		} catch (IntegrationException e) {
			assertEquals("Could not send sms to number [12345]", e.getMessage());
		}
		assertTrue(api.aclSms("5555", "9800000001", "hello"));
		// A missing text gives false rather than an exception.
		assertFalse(api.aclSms("5555", "9800000001", null));
		assertTrue(api.sendSmsTj("919800000002", "hello"));
		assertTrue(api.recommendToFrnd("friend@mail.example"));
	}
}
