/*
 * Robolectric tests that drive the app's account screens end to end: logging in, registering with
 * a code sent by e-mail, forgotten and changed passwords, profile edits, the order list and an
 * expired session. Static helpers type into and click views by id, gather every visible text, and
 * poll with Screens.settle until a text appears or 30 seconds of wall time pass. A screen is never
 * built from its class alone. start always launches an Intent that the previous screen produced,
 * so each step also checks where the app navigates.
 */
package com.zenvatia.printicularandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.RuntimeEnvironment;

import com.galvaren.printicularsdk.UserAccountSdk;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.screen.changepassword.view.ChangePasswordActivity;
import com.zenvatia.printicularandroid.screen.forgotpassword.view.ForgotPasswordActivity;
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity;
import com.zenvatia.printicularandroid.screen.orderdetails.view.OrderDetailsActivity;
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity;
import com.zenvatia.printicularandroid.screen.profile.view.ProfileActivity;
import com.zenvatia.printicularandroid.screen.register.view.RegisterActivity;
import com.zenvatia.printicularandroid.screen.registerconfirm.view.RegisterConfirmActivity;
import com.zenvatia.printicularandroid.screen.resetpassword.view.ResetPasswordActivity;
import com.zenvatia.printicularandroid.screen.verification.view.ForgotPasswordVerificationActivity;
import com.zenvatia.printicularandroid.screen.verification.view.RegistrationVerificationActivity;
import com.zenvatia.printicularandroid.screen.vieworders.view.ViewOrdersActivity;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The account screens against the local server, each reached from the Intent that the app builds for
 * it (through the AddPhotos menu's own handler, as the app hides those items, then every next screen
 * from the one before).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The account the server is expected to know before any test runs. Tests that change its
     * password set PASSWORD back before they end, because the other tests log in with it.
     */
    private static final String EMAIL = "thandi@example.com", PASSWORD = "secret123";
    private Context app;

    @Before
    public void loggedOut() throws ReflectiveOperationException {
        Screens.forgetSnackbars();
        app = RuntimeEnvironment.getApplication();
        // Logging out before each test means every test starts without a session token, whatever
        // the previous test left behind.
        UserAccountSdk.getInstance(app).logout();
    }

    static Activity start(Intent intent) throws Exception {
        // The activity class is read from the Intent's component, so the Intent must be explicit.
        // A null component makes this line throw NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views are laid out before the test looks them up by id.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // performClick runs the click listener synchronously. An answer from the server arrives
        // later through the looper, which is why the callers then wait for a text or for a screen
        // to finish.
        activity.findViewById(id).performClick();
    }

    static String field(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text on the screen and in its open dialogs (snackbars included). */
    static String shown(Activity activity) {
        // Only visible views are collected. A dialog that was shown and later dismissed is skipped
        // by the isShowing check.
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is INVISIBLE or GONE is skipped together with all of its children, so a
        // hidden error text never matches.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText is a TextView, so text typed into a field is collected too. Empty texts still
        // add a line.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static void waitForText(Activity activity, String text) throws Exception {
        // The deadline is measured in wall time. Screens.settle is called between checks in 100 ms
        // steps. The final assertion repeats the check, so a timeout fails with everything that is
        // shown in its message.
        long end = System.currentTimeMillis() + 30_000;
        while (!shown(activity).contains(text) && System.currentTimeMillis() < end) Screens.settle(100);
        assertTrue("'" + text + "' not shown in:\n" + shown(activity), shown(activity).contains(text));
    }

    /** Pastes the code into the first field, which spreads it over the six, and goes on. */
    static void enterCode(Activity verify, String code) {
        type(verify, R.id.edit_text_code1, code);
        click(verify, R.id.button_next);
    }

    /** Pauses and resumes the screen (a dialog, a switch of apps) while the answer to its request
     *  waits on the main looper to be handed to it. A snackbar that the screen shows on resume is
     *  forgotten (see Screens.forgetSnackbars), so the answer's is not queued behind it. */
    private static void pauseBriefly(Activity activity) throws Exception {
        // This sleep is real time, not looper time. It gives the request time to be answered, so
        // the answer is already waiting when the pause happens.
        Thread.sleep(1_000);
        // Pausing and then resuming through the instrumentation is what the system does for a
        // brief interruption. The activity is never stopped.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        Screens.forgetSnackbars();
    }

    /** The screen that an AddPhotos menu item opens, through the menu's own handler. */
    private static Activity fromMenu(int item, Class<? extends Activity> type) throws Exception {
        // The handler gets a RoboMenuItem that carries only the id, so it runs whether or not the
        // item is shown in the menu.
        AddPhotosActivity addPhotos = SettingsTest.launch();
        addPhotos.onOptionsItemSelected(new RoboMenuItem(item));
        return start(SettingsTest.next(addPhotos, type));
    }

    private LoginActivity loginScreen() throws Exception {
        return (LoginActivity) fromMenu(R.id.menu_login, LoginActivity.class);
    }

    /**
     * Returns the profile screen only after a successful login. If the login does not lead to
     * ProfileActivity, SettingsTest.next does not produce that Intent and the helper fails.
     */
    private ProfileActivity login(String email, String password) throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.edit_text_login_email, email);
        type(login, R.id.edit_text_login_password, password);
        click(login, R.id.button_login);
        return (ProfileActivity) start(SettingsTest.next(login, ProfileActivity.class));
    }

    private void changePassword(ProfileActivity profile, String password, String confirm) throws Exception {
        click(profile, R.id.button_change_password);
        Activity change = start(SettingsTest.next(profile, ChangePasswordActivity.class));
        type(change, R.id.edit_text_reset_password, password);
        type(change, R.id.edit_text_reset_password_confirm, confirm);
        click(change, R.id.button_change_password);
        // Success means the change screen finishes itself. This is polled for up to 30 seconds,
        // and a failure reports the texts the screen showed.
        long end = System.currentTimeMillis() + 30_000;
        while (!change.isFinishing() && System.currentTimeMillis() < end) Screens.settle(100);
        assertTrue("password not changed: " + shown(change), change.isFinishing());
    }

    @Test
    public void logInRefusesAWrongPassword() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.edit_text_login_email, EMAIL);
        type(login, R.id.edit_text_login_password, "wrong-password");
        click(login, R.id.button_login);
        // A wrong password must leave the user on the same login screen with the server's error
        // shown. The retry below checks that this same screen can still log in.
        waitForText(login, "The email address or password is incorrect.");

        type(login, R.id.edit_text_login_password, PASSWORD);
        click(login, R.id.button_login);
        ProfileActivity profile = (ProfileActivity) start(SettingsTest.next(login, ProfileActivity.class));
        // The profile must show the e-mail of the account that just logged in.
        assertEquals(EMAIL, field(profile, R.id.edit_text_profile_email));
    }

    @Test
    public void registerVerifyTheEmailedCodeAndSetThePassword() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.text_view_register);
        Activity register = start(SettingsTest.next(login, RegisterActivity.class));
        type(register, R.id.edit_text_register_email, EMAIL);
        click(register, R.id.button_register);
        // The server's answer is made to arrive around a pause and resume, so this checks that the
        // refusal is still shown afterwards.
        pauseBriefly(register);
        waitForText(register, "An account already exists for " + EMAIL + ".");

        // System.nanoTime gives a new address on every run, so registration never collides with an
        // address registered earlier.
        String email = "new" + System.nanoTime() + "@example.com";
        type(register, R.id.edit_text_register_email, email);
        click(register, R.id.button_register);
        Activity verify = start(SettingsTest.next(register, RegistrationVerificationActivity.class));
        // The code is read from the server, as the e-mail would deliver it. It must exist for this
        // new address.
        String code = StubServer.verificationCode(email);
        assertNotNull(code);
        // Removes the code's first digit and its last digit (substring(5) of a six-digit code)
        // from 0 to 9 and keeps the lowest digit left. For the code 482193 this removes 4 and 3,
        // leaves 01256789 and picks 0, so the wrong code is 000000.
        String digit = "0123456789".replace(code.substring(0, 1), "").replace(code.substring(5), "").substring(0, 1);
        enterCode(verify, digit.repeat(6)); // wrong; its digit is at neither end of the code, so pasting the code over it replaces it whole
        // The refusal of the wrong code is also made to arrive around a pause and resume.
        pauseBriefly(verify);
        waitForText(verify, "The verification code is not valid.");
        enterCode(verify, code);

        // The confirm screen must carry over the verified address and show it in its e-mail field.
        Activity confirm = start(SettingsTest.next(verify, RegisterConfirmActivity.class));
        assertEquals(email, field(confirm, R.id.edit_text_register_email));
        type(confirm, R.id.edit_text_register_password, "newpass123");
        type(confirm, R.id.edit_text_register_password_confirm, "newpass124");
        click(confirm, R.id.button_register);
        // A confirmation that does not match must be refused with error_invalid_passwords_given,
        // and the user must stay on this screen.
        waitForText(confirm, app.getString(R.string.error_invalid_passwords_given));
        type(confirm, R.id.edit_text_register_password_confirm, "newpass123");
        click(confirm, R.id.button_register);
        start(SettingsTest.next(confirm, ProfileActivity.class));

        // Logging out and then back in with the new password shows that the password was saved for
        // the account, not only held in the session.
        UserAccountSdk.getInstance(app).logout();
        assertEquals(email, field(login(email, "newpass123"), R.id.edit_text_profile_email));
    }

    @Test
    public void forgotAndResetPassword() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.text_view_forget_password);
        Activity forgot = start(SettingsTest.next(login, ForgotPasswordActivity.class));
        type(forgot, R.id.edit_text_register_email, EMAIL);
        click(forgot, R.id.button_reset_password);
        Activity verify = start(SettingsTest.next(forgot, ForgotPasswordVerificationActivity.class));
        // Unlike registration, this test has no wrong-code step. The server's code for EMAIL goes
        // straight in.
        enterCode(verify, StubServer.verificationCode(EMAIL));

        Activity reset = start(SettingsTest.next(verify, ResetPasswordActivity.class));
        type(reset, R.id.edit_text_reset_password, "reset12345");
        type(reset, R.id.edit_text_reset_password_confirm, "reset12345");
        click(reset, R.id.button_reset);
        // After a reset the app goes on to AddPhotos. The returned Intent is not started, because
        // the test only needs that screen to be next.
        SettingsTest.next(reset, AddPhotosActivity.class);

        UserAccountSdk.getInstance(app).logout();
        // changePassword asserts that its screen finishes. A failed restore therefore fails here
        // instead of breaking the later tests that log in with PASSWORD.
        changePassword(login(EMAIL, "reset12345"), PASSWORD, PASSWORD); // the new password logs in; put the old one back
    }

    @Test
    public void profileViewEditAndLogOut() throws Exception {
        ProfileActivity profile = login(EMAIL, PASSWORD);
        assertEquals("Thandi Nkosi", field(profile, R.id.edit_text_profile_name));
        // The original number is kept so it can be put back, since every test shares this account.
        String phone = field(profile, R.id.edit_text_profile_phone_number);
        type(profile, R.id.edit_text_profile_phone_number, "0215550199");
        click(profile, R.id.button_update_profile);
        waitForText(profile, app.getString(R.string.successfully_updated_account));

        // The number is read on a new profile screen opened from the menu, after half a second of
        // settling. It must therefore show what was saved, not what was typed into the old
        // screen's field.
        ProfileActivity reopened = (ProfileActivity) fromMenu(R.id.menu_account, ProfileActivity.class);
        Screens.settle(500);
        assertEquals("0215550199", field(reopened, R.id.edit_text_profile_phone_number));
        type(reopened, R.id.edit_text_profile_phone_number, phone);
        click(reopened, R.id.button_update_profile);
        waitForText(reopened, app.getString(R.string.successfully_updated_account));

        click(reopened, R.id.button_view_orders);
        // The orders Intent is captured while still logged in, but it is only started after the
        // logout below.
        Intent orders = SettingsTest.next(reopened, ViewOrdersActivity.class);
        click(reopened, R.id.button_log_out);
        // Logging out finishes the profile screen.
        assertTrue(reopened.isFinishing());
        // Started without a session, the orders screen must send the user on to LoginActivity.
        SettingsTest.next(start(orders), LoginActivity.class); // logged out: my orders asks to log in
    }

    @Test
    public void changePasswordRefusesAMismatch() throws Exception {
        ProfileActivity profile = login(EMAIL, PASSWORD);
        click(profile, R.id.button_change_password);
        Activity change = start(SettingsTest.next(profile, ChangePasswordActivity.class));
        type(change, R.id.edit_text_reset_password, "changed123");
        type(change, R.id.edit_text_reset_password_confirm, "changed124");
        click(change, R.id.button_change_password);
        waitForText(change, app.getString(R.string.passwords_do_not_match));

        changePassword(profile, "changed123", "changed123");
        UserAccountSdk.getInstance(app).logout();
        changePassword(login(EMAIL, "changed123"), PASSWORD, PASSWORD);
    }

    @Test
    public void orderListDetailsContactAndReorder() throws Exception {
        ProfileActivity profile = login(EMAIL, PASSWORD); // from the app's start, which loads the catalogue
        click(profile, R.id.button_view_orders);
        Activity orders = start(SettingsTest.next(profile, ViewOrdersActivity.class));
        waitForText(orders, "Order #");
        RecyclerView list = orders.findViewById(R.id.recycler_order_list);
        // newest first: the seeded order is the oldest, below the orders that other tests placed
        int oldest = list.getAdapter().getItemCount() - 1;
        // Scrolling binds the oldest row so that it has a view holder. idleFor runs the layout
        // that the scroll posts on the main looper.
        list.scrollToPosition(oldest);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForText(orders, "Order #4001");
        // findViewHolderForAdapterPosition gives null for a row that is not laid out. The scroll
        // and the wait for the text above make this row present.
        list.findViewHolderForAdapterPosition(oldest).itemView.performClick();

        Intent detailsIntent = SettingsTest.next(orders, OrderDetailsActivity.class);
        // The details Intent carries the order id as the string extra order_id.
        assertEquals("4001", detailsIntent.getStringExtra("order_id"));
        Activity details = start(detailsIntent);
        waitForText(details, "Photo Lab Cape Town CBD");
        // The status field of the seeded order must read Failed.
        assertEquals("Failed", field(details, R.id.text_view_order_status));

        click(details, R.id.text_view_contact_support);
        // Contact support goes through a chooser, so the mail Intent is inside it as EXTRA_INTENT.
        // The check reads only the first recipient of EXTRA_EMAIL.
        Intent chooser = Screens.waitForNextActivity(details, 5_000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("pickup@photoprint.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        assertEquals(View.VISIBLE, details.findViewById(R.id.button_re_order).getVisibility());
        click(details, R.id.button_re_order);
        SettingsTest.next(details, PlaceOrderNewActivity.class);
        // Re-ordering fills the app-wide order. The items of the seeded order add up to a quantity
        // of 2.
        assertEquals(2, PrinticularApplication.getPrinticularOrder().getTotalQuantity());

        // the next seeded order's only product is one that its print service does not offer
        list.findViewHolderForAdapterPosition(oldest - 1).itemView.performClick();
        // The orders screen is still set up, so its list can be clicked again after a details
        // screen has opened. next then gives the new OrderDetails Intent.
        Activity unavailable = start(SettingsTest.next(orders, OrderDetailsActivity.class));
        click(unavailable, R.id.button_re_order); // before the order is fetched again, which hides the button
        // Re-ordering an order whose only product is not offered must show
        // error_no_reorderable_items. Once the order is fetched again, the button is hidden as
        // INVISIBLE, not GONE.
        waitForText(unavailable, app.getString(R.string.error_no_reorderable_items));
        Screens.waitFor(() -> unavailable.findViewById(R.id.button_re_order).getVisibility() == View.INVISIBLE);

        // the newest seeded order was delivered in two parcels, one tracking link each
        list.scrollToPosition(oldest - 2);
        // A row two above the oldest may need a layout pass after the scroll, so the test waits
        // for its holder instead of idling for a fixed time.
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(oldest - 2) != null);
        list.findViewHolderForAdapterPosition(oldest - 2).itemView.performClick();
        Activity delivered = start(SettingsTest.next(orders, OrderDetailsActivity.class));
        RecyclerView parcels = delivered.findViewById(R.id.recycler_view_tracking_code);
        // The tracking list is filled after the details load, so the test waits until it has two
        // rows.
        Screens.waitFor(() -> parcels.getChildCount() == 2);
        // The note about multiple packages must be visible when an order has more than one parcel.
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.text_view_multiple_package_description).getVisibility());
        // Each parcel row's link text must hold a URLSpan whose URL ends in that parcel's number:
        // 1 for the first row and 2 for the second.
        for (int i = 0; i < 2; i++) {
            Spanned link = (Spanned) ((TextView) parcels.getChildAt(i)
                    .findViewById(R.id.text_view_tracking_codes_link)).getText();
            assertEquals("https://track.photoprint.example/parcel?code=ZA100" + (i + 1),
                    link.getSpans(0, link.length(), URLSpan.class)[0].getURL());
        }
    }

    @Test
    public void anExpiredSessionSendsTheUserToLogIn() throws Exception {
        UserAccountSdk.getInstance(app).setUserAccountToken("expired-session"); // a token the server no longer knows
        // Opened with a token the server rejects, the orders screen itself must send the user to
        // LoginActivity.
        Activity orders = fromMenu(R.id.menu_orders, ViewOrdersActivity.class);
        Intent login = SettingsTest.next(orders, LoginActivity.class);
        String message = login.getStringExtra(LoginActivity.ERROR_MESSAGE);
        // The login Intent must carry a non-empty ERROR_MESSAGE, and the login screen must then
        // show that same message.
        assertTrue(message, message != null && !message.isEmpty());
        waitForText(start(login), message);
    }
}
