package com.valmetra.greencross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.admin.AdminActivity;
import com.valmetra.greencross.admin.ChangePassword_Admin;
import com.valmetra.greencross.customer.ChangePasswordActivity;
import com.valmetra.greencross.customer.HomeActivity;
import com.valmetra.greencross.dispatch.DispatchActivity;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.helper.SessionManager;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in and the account jobs, from the launcher. */
public class SignInTest extends AppTest {

    /**
     * Empty map when no user is stored, as checked after a logout or a refused login.
     */
    private static HashMap<String, String> storedUser() {
        return new DatabaseHepler(RuntimeEnvironment.getApplication()).getUserDetails();
    }

    private static boolean loggedIn() {
        return new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn();
    }

    /** Types the credentials and logs in: Play services check, GCM registration, then the login request. */
    private static Intent logIn(String email, String password) {
        final LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        // Ends on a started screen or, when none comes, once the login's progress dialog has
        // closed again; peek leaves the intent for the get below, which answers null on a refused
        // login.
        waitFor("the login to end", () -> shadowOf(login).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing()));
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void loginScreenShowsItsFields() {
        String shown = screen(start(LoginActivity.class));
        assertTrue(shown, shown.startsWith("Title: Login"));
        assertTrue(shown, shown.contains("[Email]") && shown.contains("[Password]") && shown.contains("(Login)"));
    }

    @Test
    public void customerLogsInWithRegistrationIdAndLandsHome() throws Exception {
        String id = customer("Asha", "asha@shop.example", "Asha Medical", "Station Road", "Patan");
        final java.util.List<String> sent = new java.util.ArrayList<>();
        // Records each finished request's URL in finish order, so entry 0 is the first request the
        // login completed.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> sent.add(request.getUrl()));
        Intent home = logIn("asha@shop.example", "secret");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(GlobalFiles.LOGIN_USER, sent.get(0)); // the password goes in the body
        assertEquals(id, storedUser().get("uid"));
        // Status 1 because customer() enabled the account on the server.
        assertEquals("1", storedUser().get("status"));
        assertTrue(loggedIn());
        // The login step keeps the registration id in the UserDetails preferences under REG_ID.
        String regId = RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", Context.MODE_PRIVATE)
                .getString(LoginActivity.REG_ID, "");
        assertEquals("YOUR_GCM_SENDER_ID:com.valmetra.greencross", regId);
    }

    @Test
    public void adminLogsInToTheAdminHome() {
        Intent home = logIn(GlobalFiles.ADMIN_ID2, "info123");
        assertEquals(AdminActivity.class.getName(), home.getComponent().getClassName());
        // uid 2 is taken from the server's login answer for this admin.
        assertEquals("2", storedUser().get("uid"));
    }

    @Test
    public void dispatcherLogsInToTheDispatchHome() {
        Intent home = logIn(GlobalFiles.DISPATCH_ID1, "dispatch123");
        assertEquals(DispatchActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Dispatch One", storedUser().get("name"));
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        assertNull(logIn(GlobalFiles.ADMIN_ID1, "not-the-password"));
        assertFalse(loggedIn());
        assertTrue(storedUser().isEmpty());
    }

    @Test
    public void startingAgainWhileLoggedInForwardsToTheRolesHome() {
        // Each pair is an address and its expected home; name and uid stay the same, so the stored
        // address alone picks the screen.
        String[][] roles = {{GlobalFiles.ADMIN_ID1, AdminActivity.class.getName()},
                {GlobalFiles.DISPATCH_ID2, DispatchActivity.class.getName()},
                {"asha@shop.example", HomeActivity.class.getName()}};
        for (String[] role : roles) {
            // Clears the previous role's row so the user read at start is this role's.
            new DatabaseHepler(RuntimeEnvironment.getApplication()).deleteUsers();
            signIn("Someone", role[0], "7");
            LoginActivity login = start(LoginActivity.class);
            assertEquals(role[1], shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            // The login screen forwards and finishes on start, with nothing typed.
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void forgotPasswordSendsTheEmail() throws Exception {
        customer("Asha", "asha@shop.example", "Asha Medical", "Station Road", "Patan");
        LoginActivity login = start(LoginActivity.class);
        // The forgot-password text opens a dialog with its own email field and submit button.
        click(login, R.id.tvfp);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etEmail)).setText("asha@shop.example");
        d.findViewById(R.id.submit).performClick();
        waitFor("the answer", () -> toasted("Your Password has been sent on your email id"));
    }

    @Test
    public void registerLoadsDistrictsAndSignsUpAWaitingCustomer() throws Exception {
        final RegisterActivity register = start(RegisterActivity.class);
        // Counts the Volley network threads already alive, so the check below sees only those made
        // for these requests; each queue starts four.
        long before = volleyThreads();
        for (String typed : new String[] {"G", "Gu", "Gujarat"}) { // typed, then the suggestion taken
            type(register, R.id.atvState, typed);
        }
        // each text change asks for the districts; every district the app adds is logged under "------>"
        waitFor("the three answers", () -> ShadowLog.getLogsForTag("------>").size() == 3 * 33);
        // at most the app's one queue is made, at its first request
        assertTrue(volleyThreads() - before <= 4);
        click(register, R.id.etDistrict);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Same 33 districts as each answer logged, Ahmedabad first.
        assertEquals(33, shadowOf(chooser).getItems().length);
        assertEquals("Ahmedabad", shadowOf(chooser).getItems()[0].toString());
        ListView districts = chooser.getListView();
        // Position 19 is the twentieth district; confirming writes Mehsana into the field.
        districts.performItemClick(districts.getAdapter().getView(19, null, districts), 19, 19);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the chosen district", () -> ((TextView) register.findViewById(R.id.etDistrict)).getText().toString().equals("Mehsana"));

        type(register, R.id.etName, "Ravi");
        type(register, R.id.etEmail, "ravi@shop.example");
        type(register, R.id.etPassword, "ravi1234");
        type(register, R.id.etcnfPassword, "ravi1234");
        type(register, R.id.etFirm, "Ravi Pharma");
        type(register, R.id.etContact, "9811111111");
        // C-form yes and drug licence no, stored as Yes and No below.
        click(register, R.id.c_y);
        click(register, R.id.d_n);
        click(register, R.id.btnsignup);
        waitFor("the thank-you", () -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .startsWith("Thank you for Registration."));

        org.json.JSONObject stored = rows("cust_display.php", "email", "ravi@shop.example").getJSONObject(0);
        assertEquals("Mehsana", stored.getString("district"));
        assertEquals("Yes", stored.getString("c_form"));
        assertEquals("No", stored.getString("drug_licence"));
        // A fresh registration waits with status 0 until it is enabled, though login_user already
        // answers its row.
        assertEquals("0", rows("login_user.php", "email", "ravi@shop.example", "password", "ravi1234").getJSONObject(0).getString("status"));
    }

    /** Volley's network threads alive: four for each request queue ever made. */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void registerLoadsTheDistrictsOfATwoWordState() {
        RegisterActivity register = start(RegisterActivity.class);
        // Typed in one change, so one request whose five districts are logged, Bhopal first.
        type(register, R.id.atvState, "Madhya Pradesh");
        waitFor("the districts", () -> ShadowLog.getLogsForTag("------>").size() == 5);
        click(register, R.id.etDistrict);
        assertEquals("Bhopal", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
    }

    @Test
    public void registerRefusesAnEmptyRequiredFieldOrABadEmailOrPassword() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.etName, "Ravi");
        type(register, R.id.etEmail, "ravi@shop.example");
        // Password, firm and contact are still empty here.
        click(register, R.id.btnsignup);
        assertEquals("Please enter credentials", ShadowToast.getTextOfLatestToast());
        type(register, R.id.etFirm, "Ravi Pharma");
        type(register, R.id.etContact, "9811111111");
        // Each triple breaks one rule: confirmation differs, a three-letter password, an email
        // without @.
        String[][] bad = {{"ravi@shop.example", "ravi1234", "ravi1243"}, {"ravi@shop.example", "rav", "rav"}, {"ravi.shop.example", "ravi1234", "ravi1234"}};
        for (String[] emailPasswordConfirm : bad) {
            // Clears the toasts so each assertion sees its own attempt's toast, not one left from
            // before.
            ShadowToast.reset();
            type(register, R.id.etEmail, emailPasswordConfirm[0]);
            type(register, R.id.etPassword, emailPasswordConfirm[1]);
            type(register, R.id.etcnfPassword, emailPasswordConfirm[2]);
            click(register, R.id.btnsignup);
            assertEquals("Please enter credentials", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void logoutAndDoubleBackOnEveryHome() throws Exception {
        String id = customer("Asha", "asha@shop.example", "Asha Medical", "Station Road", "Patan");
        Class<?>[] homes = {AdminActivity.class, DispatchActivity.class, HomeActivity.class};
        for (Class<?> home : homes) {
            signIn("Asha", "asha@shop.example", id);
            Activity screen = start(home.asSubclass(Activity.class));
            // Logout clears the session flag and the stored user, then starts the login screen.
            shadowOf(screen).clickMenuItem(R.id.action_logout);
            assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertFalse(loggedIn());
            assertTrue(storedUser().isEmpty());

            signIn("Asha", "asha@shop.example", id);
            screen = start(home.asSubclass(Activity.class));
            // The first press only toasts and sets the static flag for two seconds.
            screen.onBackPressed();
            assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
            // Three seconds outlast the two-second wait, so the flag is reset and the next press
            // starts over.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            screen.onBackPressed();
            assertFalse("a press after the short while starts over", screen.isFinishing());
            // A second press within the wait finishes the home.
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
            // Lets the reset run, as the flag is static and the next home would see it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
    }

    @Test
    public void disabledCustomerIsSentBackToLogin() throws Exception {
        // Signed up but never enabled, unlike the accounts customer() makes.
        call("sign_up.php", "email", "new@shop.example", "name", "New", "password", "pw", "firm_name", "New Pharma");
        String id = rows("login_user.php", "email", "new@shop.example", "password", "pw").getJSONObject(0).getString("id");
        signIn("New", "new@shop.example", id);
        final HomeActivity home = start(HomeActivity.class);
        // The home checks the account with the server and, finding it not enabled, starts the
        // login screen.
        waitFor("the status check", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(loggedIn());
        assertTrue(storedUser().isEmpty());
    }

    /**
     * Both change screens share these field ids, so one helper serves them.
     */
    private static void changePassword(Activity screen, String current, String fresh, String confirm) {
        type(screen, R.id.curPw, current);
        type(screen, R.id.newPw, fresh);
        type(screen, R.id.confPw, confirm);
        click(screen, R.id.bSubmit);
    }

    @Test
    public void customerChangesPassword() throws Exception {
        String id = customer("Asha", "asha@shop.example", "Asha Medical", "Station Road", "Patan");
        signIn("Asha", "asha@shop.example", id);
        final ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        changePassword(screen, "secret", "fresh1", "fresh1");
        waitFor("the answer", screen::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // The old password now finds no row and the new one exactly one.
        assertEquals(0, rows("login_user.php", "email", "asha@shop.example", "password", "secret").length());
        assertEquals(1, rows("login_user.php", "email", "asha@shop.example", "password", "fresh1").length());
    }

    @Test
    public void staffChangePasswordIsCheckedByTheServer() throws Exception {
        signIn("Dispatch One", GlobalFiles.DISPATCH_ID1, "3");
        final ChangePassword_Admin screen = start(ChangePassword_Admin.class);
        // The wrong current password reaches the server, and the screen closes with its refusal.
        changePassword(screen, "wrong", "fresh1", "fresh1");
        waitFor("the answer", screen::isFinishing);
        assertEquals("Current password is wrong", ShadowToast.getTextOfLatestToast());

        final ChangePassword_Admin again = start(ChangePassword_Admin.class);
        changePassword(again, "dispatch123", "fresh1", "fresh1");
        waitFor("the answer", again::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // Staff passwords are checked through login_admin rather than login_user.
        assertEquals(1, rows("login_admin.php", "email", GlobalFiles.DISPATCH_ID1, "password", "fresh1").length());
    }

    @Test
    public void mismatchedNewPasswordsAreRefused() {
        signIn("Admin", GlobalFiles.ADMIN_ID1, "1");
        ChangePassword_Admin screen = start(ChangePassword_Admin.class);
        changePassword(screen, "admin123", "one", "two");
        // Refused locally: the toast is there without waiting, and the screen stays open.
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
