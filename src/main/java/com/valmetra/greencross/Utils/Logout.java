package com.valmetra.greencross.Utils;

import android.app.Activity;
import android.content.Intent;

import com.valmetra.greencross.LoginActivity;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.helper.SessionManager;

public class Logout {

    /**
     * Ends the session, forgets the stored user and goes back to the login screen.
     */
    public static void logout(SessionManager session, Activity activity) {
        session.setLogin(false);
        DatabaseHepler db = new DatabaseHepler(activity);
        db.deleteUsers();
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
