/*
 * Reuses UserAdapter_Admin's rows and search but hides each row's status switch, so rows from this
 * adapter offer no way to send a status change.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valmetra.greencross.R;
import com.valmetra.greencross.model.User;

import java.util.ArrayList;

/**
 * The admin's customer rows and search, read-only: dispatch staff do not enable accounts.
 */
public class UserAdapter_Dispatch extends UserAdapter_Admin {

    public UserAdapter_Dispatch(Activity activity, ArrayList<User> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent binds the row, including its switch listener. Hiding the switch afterwards
        // makes that listener unreachable.
        View row = super.getView(position, convertView, parent);
        // The switch is hidden on every bind, not only on inflate, so rows recycled through the
        // parent stay hidden.
        row.findViewById(R.id.uSwitch).setVisibility(View.GONE);
        return row;
    }
}
