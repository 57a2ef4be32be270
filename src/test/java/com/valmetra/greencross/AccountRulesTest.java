/*
 * Robolectric checks of sign-in state: the stored user persists across database helper instances
 * until deleteUsers empties it, the session flag is read back from stored preferences, and email
 * validation rejects bad input both directly and when a RegisterActivity field loses focus.
 */
package com.valmetra.greencross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valmetra.greencross.Utils.Validation;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.helper.SessionManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules sign-in rests on: the stored user, the session flag and the email check. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void storedUserKeepsEveryFieldAsGivenAndIsForgotten() {
        DatabaseHepler db = new DatabaseHepler(RuntimeEnvironment.getApplication());
        // Apostrophes and double quotes show that values are stored and read back unchanged.
        db.addUser("D'Souza \"Medico\"", "d'souza@shop.example", "12", "0");
        // Reading through a fresh helper proves the user was persisted, not held in the first
        // object.
        HashMap<String, String> user = new DatabaseHepler(RuntimeEnvironment.getApplication()).getUserDetails();
        assertEquals("D'Souza \"Medico\"", user.get("name"));
        assertEquals("d'souza@shop.example", user.get("email"));
        assertEquals("12", user.get("uid"));
        assertEquals("0", user.get("status"));
        db.deleteUsers();
        // After deleteUsers the map is empty rather than null, so lookups return null instead of
        // throwing.
        assertTrue(db.getUserDetails().isEmpty());
        assertNull(db.getUserDetails().get("email"));
    }

    @Test
    public void sessionIsOffUntilSetAndOutlivesItsManager() {
        // Each step builds a new manager, so every asserted value comes from stored preferences;
        // the first read shows the default is false.
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(true);
        assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(false);
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void emailCheck() {
        assertTrue(Validation.EmailValidation("asha.p@shop.example"));
        assertFalse(Validation.EmailValidation("asha.shop.example"));
        assertFalse(Validation.EmailValidation("asha@"));
        assertFalse(Validation.EmailValidation(""));
        // A null address must return false, not throw.
        assertFalse(Validation.EmailValidation(null));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText email = (EditText) register.findViewById(R.id.etEmail);
        email.setText("asha.shop.example");
        // Passing false mimics the field losing focus, which is when the screen runs its email
        // check.
        register.onFocusChange(email, false);
        assertEquals("Please enter valid Email Address", String.valueOf(email.getError()));
        // Cleared first, so the next assertion shows that a valid address sets no error rather
        // than an old one lingering.
        email.setError(null);
        email.setText("asha@shop.example");
        register.onFocusChange(email, false);
        assertNull(email.getError());
    }
}
