package com.valmetra.greencross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.helper.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PharmacyServer;

/**
 * Runs the app under Robolectric against the stand-in server, started in-process for each test;
 * the JVM's proxy setting sends the app's requests to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected PharmacyServer server;

    @Before
    public void startServer() throws IOException {
        server = new PharmacyServer(0, Paths.get("stubs/server"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Takes the app's network away (its proxy points at a closed port) or gives it back. */
    protected void network(boolean on) throws IOException {
        int port = server.port();
        if (!on) {
            try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
                port = closed.getLocalPort();
            }
        }
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Whether the latest toast says this text. */
    protected static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Whether every dialog shown so far is closed again, such as the progress dialogs of answered requests. */
    protected static boolean dialogsClosed() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /**
     * Types into a screen's search box before any list has come: its static adapter unset, as in a
     * new process, and the list's request failed.
     */
    protected <T extends Activity> void searchBeforeTheList(Class<T> screen) throws Exception {
        java.lang.reflect.Field adapter = screen.getDeclaredField("adapter");
        adapter.setAccessible(true);
        adapter.set(null, null);
        network(false);
        T offline = start(screen);
        waitFor("the failure", () -> toasted("Network Error"));
        type(offline, R.id.etSearch, "z");
        network(true);
    }

    /**
     * Runs the main looper, where Volley delivers its answers, until the condition holds; the
     * looper's clock moves on with the wait (image answers come batched a little later).
     */
    public static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        Exception last = null;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (Exception e) {
                last = e; // not there yet, such as an answer without its first row
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what, last);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A condition on the screens or on the stand-in's answers. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The screen that from started, checked to be the expected one, brought up as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /** Signs in as the login screen does: the stored user and the session flag. */
    protected static void signIn(String name, String email, String uid) {
        new DatabaseHepler(RuntimeEnvironment.getApplication()).addUser(name, email, uid, "1");
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(true);
    }

    /** A customer signed up and enabled on the server; answers its id. */
    protected String customer(String name, String email, String firm, String address, String district) throws Exception {
        call("sign_up.php", "email", email, "name", name, "password", "secret", "firm_name", firm, "address", address,
                "state", "Gujarat", "district", district, "contact", "9800000000", "c_form", "Yes", "drug_licence", "No");
        JSONArray customers = rows("userlist.php");
        String id = customers.getJSONObject(customers.length() - 1).getString("id");
        call("user_enable.php", "user_id", id, "status", "1");
        return id;
    }

    /** Posts straight to the stand-in (test set-up and checks), as the app's requests arrive there. */
    protected String call(String endpoint, String... keysAndValues) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keysAndValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/app/" + endpoint).openConnection(java.net.Proxy.NO_PROXY);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }

    protected JSONArray rows(String endpoint, String... keysAndValues) throws Exception {
        return new JSONObject(call(endpoint, keysAndValues)).getJSONArray("result");
    }

    /** An order as the cart sends it; products as name, quantity pairs. */
    protected void order(String uid, String email, String name, String date, String note, String... products) throws IOException {
        String[] kv = new String[10 + products.length * 2];
        String[] head = {"email", email, "user_id", uid, "name", name, "date", date, "note", note};
        System.arraycopy(head, 0, kv, 0, 10);
        for (int i = 0; i < products.length; i += 2) {
            kv[10 + i * 2] = "p_name[" + i / 2 + "]";
            kv[11 + i * 2] = products[i];
            kv[12 + i * 2] = "p_qty[" + i / 2 + "]";
            kv[13 + i * 2] = products[i + 1];
        }
        call("order_product.php", kv);
    }

    /** Taps a tile of a home grid; answers the screen it starts. */
    protected static Intent tile(Activity home, int position) {
        GridView grid = (GridView) home.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    /** A list's row as its adapter makes it, listeners bound. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Measures and lays out the screen, as a frame would (pagers make their pages then). */
    protected static void layOut(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String title(Activity a) {
        return String.valueOf(((AppCompatActivity) a).getSupportActionBar().getTitle());
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** What a screen shows: its title, then each visible text, hint (in brackets) and button (in parentheses). */
    public static String screen(Activity a) {
        ActionBar bar = a instanceof AppCompatActivity ? ((AppCompatActivity) a).getSupportActionBar() : null;
        StringBuilder out = new StringBuilder("Title: ").append(bar != null ? bar.getTitle() : a.getTitle()).append('\n');
        describe(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof Button) {
            out.append("(").append(((Button) v).getText()).append(")\n");
        } else if (v instanceof EditText) {
            EditText e = (EditText) v;
            out.append(e.getText().length() > 0 ? e.getText() : "[" + e.getHint() + "]").append('\n');
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                describe(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
