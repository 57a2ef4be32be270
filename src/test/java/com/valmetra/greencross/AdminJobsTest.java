/*
 * Drives every admin screen reached from AdminActivity's grid, acting through the UI and checking
 * results both on screen and in rows read back from the .php endpoints. Each test starts signed in
 * as the admin with two customers, Asha and Ravi, whose ids later tag orders, payments and
 * messages. Most actions are first tried with the network off, to check the error toast and that
 * the screen keeps its state, and then again with it on. Order, payment, purchase-order and
 * feedback lists are asserted newest first, and asynchronous results are awaited through waitFor
 * conditions rather than assumed.
 */
package com.valmetra.greencross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;

import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.admin.AddPoActivity;
import com.valmetra.greencross.admin.AdminActivity;
import com.valmetra.greencross.admin.Bank_Add;
import com.valmetra.greencross.admin.Bank_Admin;
import com.valmetra.greencross.admin.Bank_Detail_Admin;
import com.valmetra.greencross.admin.Cform_DL_Activity;
import com.valmetra.greencross.admin.DispatchDetail_Admin;
import com.valmetra.greencross.admin.Feedback_Admin;
import com.valmetra.greencross.admin.NewProductIntro;
import com.valmetra.greencross.admin.NotDispatchActivity;
import com.valmetra.greencross.admin.OrderDetail_Admin;
import com.valmetra.greencross.admin.OrderList_Admin;
import com.valmetra.greencross.admin.POActivity;
import com.valmetra.greencross.admin.Payment_Admin;
import com.valmetra.greencross.admin.ProductList_Admin;
import com.valmetra.greencross.admin.TransportActivity;
import com.valmetra.greencross.admin.UserListActivity;
import com.valmetra.greencross.customer.About_User;
import com.valmetra.greencross.customer.ManageProfile;
import com.valmetra.greencross.gcm.GCM_Admin;
import com.valmetra.greencross.helper.AppController;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** An admin's screens, from AdminActivity's grid. */
public class AdminJobsTest extends AppTest {

    /**
     * Formatted once when the class loads, in the dd-MM-yyyy form the screens store and show, so
     * dates entered as today can be compared as plain strings.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    /**
     * Customer ids created in setup; asserted as uid extras and used to look up each customer's
     * inbox.
     */
    private String asha, ravi;

    /**
     * Runs before each test; the tests rely on a fresh store, since the first order placed in a
     * test is expected to get id 1.
     */
    @Before
    public void adminWithTwoCustomers() throws Exception {
        signIn("Admin", GlobalFiles.ADMIN_ID1, "1");
        // Each customer gets a firm, an address and a city; the search, list and message checks
        // below read these values back.
        asha = customer("Asha", "asha@shop.example", "Asha Medical", "Station Road", "Patan");
        ravi = customer("Ravi", "ravi@shop.example", "Ravi Pharma", "Main Bazar", "Surat");
    }

    /**
     * Finds an order by id among the rows order_list_limit.php returns for limit 100, failing the
     * test when it is absent.
     */
    private JSONObject order(String id) throws Exception {
        JSONArray all = rows("order_list_limit.php", "limit", "100");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no order " + id);
    }

    /**
     * Joins every message text with a trailing '|', so contains() checks for one message and
     * equals() can pin the whole inbox; one message gives "text|".
     */
    private static String inbox(JSONArray messages) throws Exception {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < messages.length(); i++) {
            all.append(messages.getJSONObject(i).getString("msg")).append('|');
        }
        return all.toString();
    }

    @Test
    public void gridOpensElevenScreens() {
        AdminActivity home = start(AdminActivity.class);
        Class<?>[] screens = {OrderList_Admin.class, Payment_Admin.class, ProductList_Admin.class, UserListActivity.class,
                POActivity.class, Bank_Admin.class, GCM_Admin.class, NewProductIntro.class, TransportActivity.class,
                Feedback_Admin.class, About_User.class};
        // The adapter must hold exactly eleven tiles, one per screen in the array.
        assertEquals(11, ((android.widget.GridView) home.findViewById(R.id.gridView)).getAdapter().getCount());
        // Tile i must start screens[i]; the array order is the grid order, so moving a tile means
        // updating this array.
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), tile(home, i).getComponent().getClassName());
        }
    }

    @Test
    public void ordersLastFiftySearchAndReceived() throws Exception {
        order(asha, "asha@shop.example", "Asha", TODAY, "urgent", "Paracip 500", "10");
        order(ravi, "ravi@shop.example", "Ravi", TODAY, "NA", "Zincovit", "4");
        OrderList_Admin screen = start(OrderList_Admin.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("the orders", () -> count(list) == 2);
        assertEquals("Last 50 Orders", title(screen));
        // Ravi's order was placed second, so it is row 0 of the newest-first list.
        assertEquals("Ravi", text(row(list, 0), R.id.emp_name));
        assertEquals("Surat", text(row(list, 0), R.id.city));
        assertEquals("Ravi Pharma", text(row(list, 0), R.id.firmname));

        // Lowercase "patan" still finds Asha by her city, so the search ignores case and looks
        // beyond the name column.
        type(screen, R.id.search, "patan");
        waitFor("the search", () -> count(list) == 1);
        assertEquals("Asha", text(row(list, 0), R.id.emp_name));

        // With the network off, flipping the received switch must toast the error and leave the
        // stored order_status at 0.
        network(false);
        ((Switch) row(list, 0).findViewById(R.id.oSwitch)).performClick();
        waitFor("the failure", () -> toasted("Network Error"));
        network(true);
        assertEquals("0", order("1").getString("order_status"));
        Switch received = (Switch) row(list, 0).findViewById(R.id.oSwitch);
        received.performClick();
        // Order 1 is Asha's, the first placed; marking it received sets order_status to 1 and
        // sends her a notification.
        waitFor("the order received", () -> order("1").getString("order_status").equals("1"));
        waitFor("the notification", () -> inbox(rows("msg_inbox_list.php", "user_id", asha)).contains("Your Order succesfully received"));
        // After the update the list reloads in full, no longer narrowed by the search, with Asha's
        // older order at row 1 showing checked.
        waitFor("the list again", () -> count(list) == 2 && ((Switch) row(list, 1).findViewById(R.id.oSwitch)).isChecked());
    }

    @Test
    public void ordersByDateAndByCount() throws Exception {
        order(asha, "asha@shop.example", "Asha", "01-12-2026", "NA", "Paracip 500", "10");
        order(ravi, "ravi@shop.example", "Ravi", TODAY, "NA", "Zincovit", "4");
        OrderList_Admin screen = start(OrderList_Admin.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("the orders", () -> count(list) == 2);

        click(screen, R.id.fab1);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling the picker must not filter: both rows remain, and tapping row 1, Asha's older
        // order, opens its detail with oid 1.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("1", next(screen, OrderDetail_Admin.class).getIntent().getStringExtra("oid"));

        click(screen, R.id.fab1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 11 with day 1 selects the same day as Asha's
        // order, giving one row and that date in the title.
        picker.updateDate(2026, 11, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the orders of the day", () -> count(list) == 1);
        assertEquals("Order List of 01-12-2026", title(screen));
        assertEquals("Asha", text(row(list, 0), R.id.emp_name));

        // In the count picker, index 0 loads the last 100 orders; the next test shows that index 4
        // loads all.
        click(screen, R.id.fab2);
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.np)).setValue(0);
        d.findViewById(R.id.bsubmit).performClick();
        waitFor("the last 100", () -> count(list) == 2);
        assertEquals("Last 100 Orders", title(screen));
    }

    @Test
    public void lastFiftyIsTheNewestFiftyAndAllIsAll() throws Exception {
        // Names carry the sequence number, so the cut-off can be read from the rows.
        for (int i = 1; i <= 53; i++) {
            order(asha, "asha@shop.example", "Asha " + i, TODAY, "NA", "Paracip 500", "1");
        }
        OrderList_Admin screen = start(OrderList_Admin.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        // 53 orders but only 50 shown: newest first, row 0 is Asha 53 and row 49 is Asha 53 - 49 =
        // 4, so Asha 1 to 3 are cut.
        waitFor("the orders", () -> count(list) == 50);
        assertEquals("Asha 53", text(row(list, 0), R.id.emp_name));
        assertEquals("Asha 4", text(row(list, 49), R.id.emp_name));

        click(screen, R.id.fab2);
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.np)).setValue(4);
        // Index 4 lifts the limit, so all 53 appear.
        d.findViewById(R.id.bsubmit).performClick();
        waitFor("all orders", () -> count(list) == 53);
        assertEquals("All Orders", title(screen));
    }

    @Test
    public void pendingOrdersOpenTheirDetail() throws Exception {
        order(asha, "asha@shop.example", "Asha", TODAY, "NA", "Paracip 500", "10");
        order(ravi, "ravi@shop.example", "Ravi", TODAY, "NA", "Zincovit", "4");
        // Dispatching order 1 leaves only Ravi's order 2 in the not-dispatched list, which is
        // shown by firm name.
        call("ins_dispatch.php", "order_id", "1", "party_name", "Asha");
        NotDispatchActivity screen = start(NotDispatchActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("the pending orders", () -> count(list) == 1);
        assertEquals("Ravi Pharma", text(row(list, 0), android.R.id.text1));
        list.performItemClick(row(list, 0), 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetail_Admin.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries oid, a dispatch flag of 0 and the customer's uid, like the
        // extras the next test builds by hand.
        assertEquals("2", detail.getStringExtra("oid"));
        assertEquals("0", detail.getStringExtra("dispatch"));
        assertEquals(ravi, detail.getStringExtra("uid"));
    }

    @Test
    public void orderDetailTabsAndTheDispatchForm() throws Exception {
        // Two product and quantity pairs follow the note, giving the two product rows checked
        // below.
        order(asha, "asha@shop.example", "Asha", TODAY, "deliver by Friday", "Paracip 500", "10", "Zincovit", "4");
        Intent open = new Intent().putExtra("oid", "1").putExtra("name", "Asha").putExtra("fname", "Asha Medical")
                .putExtra("dispatch", "0").putExtra("uid", asha);
        final OrderDetail_Admin detail = start(OrderDetail_Admin.class, open);
        layOut(detail);
        final ListView products = (ListView) detail.findViewById(R.id.oProduct);
        waitFor("the products", () -> count(products) == 2);
        assertEquals("Zincovit", text(row(products, 1), android.R.id.text1));
        assertEquals("Qty: 4", text(row(products, 1), android.R.id.text2));
        // The note is shown under a NOTE: prefix on its own line.
        assertEquals("NOTE: \ndeliver by Friday", text(detail.getWindow().getDecorView(), R.id.note));

        assertTrue(shadowOf(detail).clickMenuItem(R.id.action_dispatch));
        // The dispatch menu item opens the form prefilled with the party name.
        final DispatchDetail_Admin form = next(detail, DispatchDetail_Admin.class);
        assertEquals("Asha", text(form.getWindow().getDecorView(), R.id.etName));
        final Spinner transport = (Spinner) form.findViewById(R.id.transport);
        // Three transports are expected; index 1 is the one later recorded as the dispatch
        // transport.
        waitFor("the transports", () -> transport.getAdapter() != null && transport.getAdapter().getCount() == 3);
        transport.setSelection(1);
        type(form, R.id.etCase, "3");
        type(form, R.id.etInvoiceNo, "INV-77");
        type(form, R.id.etLrNo, "LR-9");
        click(form, R.id.rbPaid);
        type(form, R.id.ammount, "250");
        type(form, R.id.etInvoiceAmt, "4600");
        network(false);
        // A failed submit must toast and keep the form open.
        click(form, R.id.btnSubmit);
        waitFor("the failure", () -> toasted("Order is not dispatched\nPlease try again later"));
        assertFalse(form.isFinishing());
        network(true);
        click(form, R.id.btnSubmit);
        // Success closes the form, marks order 1 dispatched, records the transport, Paid and
        // today's date, and empties the not-dispatched list.
        waitFor("the dispatch", () -> form.isFinishing() && order("1").getString("dispatch").equals("1"));
        JSONObject recorded = rows("dispatch_view.php", "order_id", "1").getJSONObject(0);
        assertEquals("Shree Ram Logistics", recorded.getString("transport"));
        assertEquals("Paid", recorded.getString("topay_paid"));
        assertEquals(TODAY, recorded.getString("dispatch_date"));
        assertEquals(0, rows("not_dispatch.php").length());

        // The form then reopens the order detail, whose dispatch tab shows the LR number and
        // invoice amount just entered.
        final OrderDetail_Admin after = next(form, OrderDetail_Admin.class);
        layOut(after);
        waitFor("the dispatch tab", () -> text(after.getWindow().getDecorView(), R.id.tvLrNO).equals("LR-9"));
        assertEquals("4600", text(after.getWindow().getDecorView(), R.id.tvinvoiceAmt));
        waitFor("the notification", () -> inbox(rows("msg_inbox_list.php", "user_id", asha)).contains("Your goods are Dispatched."));
    }

    @Test
    public void dispatchFormNeedsEveryDetail() {
        Intent open = new Intent().putExtra("partyName", "Asha").putExtra("order_id", "1").putExtra("uid", asha);
        DispatchDetail_Admin form = start(DispatchDetail_Admin.class, open);
        type(form, R.id.etCase, "3");
        // Started with its own extra keys (partyName, order_id, uid); with only the case count
        // filled, submit toasts and the form stays open.
        click(form, R.id.btnSubmit);
        assertEquals("Please enter Detail", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void paymentsAndTheirDoneSwitch() throws Exception {
        // Asha pays by cheque and Ravi by cash, so each record fills a different group of payment
        // fields.
        call("payment_ins.php", "user_id", asha, "payment_mode", "Cheque", "amount", "1200", "date", TODAY,
                "drawn_bank", "Dena Bank", "acc_no", "1234", "acc_name", "Asha Medical", "cheque_no", "000111");
        call("payment_ins.php", "user_id", ravi, "payment_mode", "Cash", "amount", "500", "date", TODAY,
                "c_branch", "Surat", "c_area", "Ring Road");
        Payment_Admin screen = start(Payment_Admin.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("the payments", () -> count(list) == 2);
        // Ravi's payment is newer and so is row 0; Asha's row shows firm and address joined by " -
        // " and her cheque number.
        assertEquals("\u20b9 500", text(row(list, 0), R.id.amount));
        assertEquals("Asha Medical - Station Road", text(row(list, 1), R.id.fname));
        assertEquals("000111", text(row(list, 1), R.id.chequeno));

        ((Switch) row(list, 1).findViewById(R.id.pSwitch)).performClick();
        // Switching Asha's payment to done reloads the list with it checked and thanks her in her
        // inbox; switching again undoes it and sets the stored status back to 0.
        waitFor("the payment done", () -> count(list) == 2 && ((Switch) row(list, 1).findViewById(R.id.pSwitch)).isChecked());
        waitFor("the thanks", () -> inbox(rows("msg_inbox_list.php", "user_id", asha)).contains("Thanks for your Payment"));
        ((Switch) row(list, 1).findViewById(R.id.pSwitch)).performClick();
        waitFor("the payment undone", () -> count(list) == 2 && !((Switch) row(list, 1).findViewById(R.id.pSwitch)).isChecked());
        assertEquals("0", rows("payment_history.php", "user_id", asha).getJSONObject(0).getString("status"));

        // fab opens the count picker; submitting it offline toasts and leaves the current rows in
        // place.
        network(false);
        click(screen, R.id.fab);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.bsubmit).performClick();
        waitFor("the failure", () -> toasted("Network Error"));
        network(true);
        assertEquals("\u20b9 500", text(row(list, 0), R.id.amount));

        click(screen, R.id.fab);
        d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.np)).setValue(4);
        // Index 4 loads all payments, still the same two.
        d.findViewById(R.id.bsubmit).performClick();
        waitFor("all payments", () -> count(list) == 2);
    }

    @Test
    public void productsListSearchAddUpdateAndEnable() throws Exception {
        call("product_add.php", "p_name", "Paracip 500", "p_type", "Strip", "shipper", "200", "mrp", "12");
        call("product_add.php", "p_name", "Zincovit", "p_type", "Bottle", "shipper", "50", "mrp", "95");
        searchBeforeTheList(ProductList_Admin.class);
        final ProductList_Admin screen = start(ProductList_Admin.class);
        // prListview is a static field, read directly rather than through the screen; rows keep
        // insertion order, so Zincovit is row 1.
        waitFor("the products", () -> count(ProductList_Admin.prListview) == 2);
        assertEquals("MRP: \u20b9 95", text(row(ProductList_Admin.prListview, 1), R.id.tvmrp));

        type(screen, R.id.etSearch, "zin");
        waitFor("the search", () -> count(ProductList_Admin.prListview) == 1);
        // Clearing the search restores the full list.
        type(screen, R.id.etSearch, "");
        waitFor("the whole list", () -> count(ProductList_Admin.prListview) == 2);

        click(screen, R.id.fabAdd);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et1)).setText("Dolo 650");
        ((EditText) add.findViewById(R.id.et2)).setText("Strip");
        ((EditText) add.findViewById(R.id.et4)).setText("30");
        // The new product is appended as row 2.
        add.findViewById(R.id.bAdd).performClick();
        waitFor("the new product", () -> count(ProductList_Admin.prListview) == 3);

        ((Switch) row(ProductList_Admin.prListview, 0).findViewById(R.id.prSwitch)).performClick();
        row(ProductList_Admin.prListview, 2).findViewById(R.id.bEdit).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        // The edit dialog opens prefilled with the row's current values.
        assertEquals("Dolo 650", ((EditText) update.findViewById(R.id.et1)).getText().toString());
        ((EditText) update.findViewById(R.id.et4)).setText("32");
        network(false);
        update.findViewById(R.id.bAdd).performClick();
        // A failed update only logs under the volley error tag and leaves the shown MRP at 30.
        waitFor("the failure", () -> !ShadowLog.getLogsForTag("volley error").isEmpty());
        network(true);
        assertEquals("MRP: \u20b9 30", text(row(ProductList_Admin.prListview, 2), R.id.tvmrp));
        row(ProductList_Admin.prListview, 2).findViewById(R.id.bEdit).performClick();
        update = ShadowDialog.getLatestDialog();
        ((EditText) update.findViewById(R.id.et4)).setText("32");
        update.findViewById(R.id.bAdd).performClick();
        // After a successful update the list reloads with three rows and the new MRP.
        waitFor("the update", () -> count(ProductList_Admin.prListview) == 3
                && text(row(ProductList_Admin.prListview, 2), R.id.tvmrp).equals("MRP: \u20b9 32"));
        // Turning off row 0's switch earlier removes Paracip 500 from the customer product list,
        // leaving two products with Zincovit first.
        waitFor("the disabled product", () -> {
            JSONArray forCustomers = rows("product_list_user.php");
            return forCustomers.length() == 2 && forCustomers.getJSONObject(0).getString("product_name").equals("Zincovit");
        });
    }

    @Test
    public void productNeedsNamePackingAndMrp() {
        ProductList_Admin screen = start(ProductList_Admin.class);
        click(screen, R.id.fabAdd);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et1)).setText("Dolo 650");
        ((EditText) add.findViewById(R.id.et4)).setText("30");
        // Packing is left empty, so the add is refused with a toast and the dialog stays open.
        add.findViewById(R.id.bAdd).performClick();
        assertEquals("Please enter Product Detail", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
    }

    @Test
    public void customersSearchEnableAndProfile() throws Exception {
        call("sign_up.php", "email", "new@shop.example", "name", "Neel", "password", "pw", "firm_name", "Neel Chemist",
                "address", "Lal Darwaja", "district", "Ahmedabad", "contact", "9822222222");
        UserListActivity screen = start(UserListActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("the customers", () -> count(list) == 3);
        // Neel joins the two setup customers as row 2, with his enable switch off after a direct
        // sign-up.
        assertFalse(((Switch) row(list, 2).findViewById(R.id.uSwitch)).isChecked());

        // "chemist" matches only Neel's firm name.
        type(screen, R.id.search, "chemist");
        waitFor("the search", () -> count(list) == 1);
        ((Switch) row(list, 0).findViewById(R.id.uSwitch)).performClick();
        // Enabling reloads the whole list and stores status 1, seen through login_user.php.
        waitFor("the enabled customer", () -> count(list) == 3 && ((Switch) row(list, 2).findViewById(R.id.uSwitch)).isChecked());
        assertEquals("1", rows("login_user.php", "email", "new@shop.example", "password", "pw").getJSONObject(0).getString("status"));

        click(screen, R.id.fab);
        click(screen, R.id.fab);
        // Tapping a row opens ManageProfile loaded with that customer's stored firm and contact.
        list.performItemClick(row(list, 2), 2, 2);
        final ManageProfile profile = next(screen, ManageProfile.class);
        waitFor("the profile", () -> text(profile.getWindow().getDecorView(), R.id.etFirm).equals("Neel Chemist"));
        assertEquals("9822222222", text(profile.getWindow().getDecorView(), R.id.etContact));
        type(profile, R.id.etAddress, "Relief Road");
        // c_y makes the stored c_form Yes once the profile is saved.
        click(profile, R.id.c_y);
        network(false);
        click(profile, R.id.btnsignup);
        waitFor("the failure", () -> toasted("Network Error"));
        assertFalse(profile.isFinishing());
        network(true);
        click(profile, R.id.btnsignup);
        waitFor("the update", () -> profile.isFinishing());
        // Success closes the profile and stores both the new address and the c_form answer.
        waitFor("the stored update", () -> {
            JSONObject stored = rows("cust_display.php", "email", "new@shop.example").getJSONObject(0);
            return stored.getString("address").equals("Relief Road") && stored.getString("c_form").equals("Yes");
        });
    }

    @Test
    public void firmsWithoutCformOrDrugLicence() {
        UserListActivity screen = start(UserListActivity.class);
        click(screen, R.id.fab);
        click(screen, R.id.fabDL);
        // Each fab starts Cform_DL_Activity and leaves its choice in the static flag, dl or cform.
        final Cform_DL_Activity dl = next(screen, Cform_DL_Activity.class);
        assertEquals("dl", Cform_DL_Activity.flag);
        final ListView firms = (ListView) dl.findViewById(R.id.listNo);
        // Both setup customers appear in the dl list and none appear in the cform list.
        waitFor("the firms", () -> count(firms) == 2);

        click(screen, R.id.fabC);
        final Cform_DL_Activity cform = next(screen, Cform_DL_Activity.class);
        assertEquals("cform", Cform_DL_Activity.flag);
        final ListView none = (ListView) cform.findViewById(R.id.listNo);
        waitFor("the firms", () -> count(none) == 0);

        final java.util.List<Object> answered = new java.util.ArrayList<>();
        // Records the tag of every finished request, then builds and destroys a dl screen at once;
        // its request tagged no must still finish.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> answered.add(request.getTag()));
        Robolectric.buildActivity(Cform_DL_Activity.class, new Intent().putExtra("flagCDL", "dl")).setup().pause().stop().destroy();
        waitFor("the answer to the closed screen", () -> answered.contains("no"));
    }

    @Test
    public void purchaseOrderAddWithANewCompany() throws Exception {
        call("product_add.php", "p_name", "Paracip 500", "p_type", "Strip", "shipper", "200", "mrp", "12");
        call("mfg_company_add.php", "company_name", "Cadila");
        final AddPoActivity add = start(AddPoActivity.class);
        final Spinner companies = (Spinner) add.findViewById(R.id.companyName);
        final AutoCompleteTextView product = (AutoCompleteTextView) add.findViewById(R.id.atvProduct);
        // Both the product suggestions and the company spinner fill in before anything is chosen.
        waitFor("the suggestions", () -> product.getAdapter() != null && companies.getAdapter() != null);
        assertEquals("Paracip 500", product.getAdapter().getItem(0));

        assertTrue(shadowOf(add).clickMenuItem(R.id.action_add));
        Dialog company = ShadowDialog.getLatestDialog();
        ((EditText) company.findViewById(R.id.et1)).setText("Intas");
        company.findViewById(R.id.btn).performClick();
        // The add-company dialog posts Intas and reloads the spinner to two entries; index 1 is
        // then chosen.
        waitFor("the new company", () -> companies.getAdapter().getCount() == 2);
        companies.setSelection(1);
        product.setText("Paracip 500");
        type(add, R.id.etMrp, "12");
        type(add, R.id.etPackingType, "Strip");
        type(add, R.id.etBatchSize, "5000");
        type(add, R.id.etsendto, "Patan depot");
        network(false);
        click(add, R.id.btnSubmit);
        waitFor("the failure", () -> toasted("Network Error"));
        assertFalse(add.isFinishing());
        network(true);
        click(add, R.id.btnSubmit);
        // No remark is typed, yet the order is saved; company, today's date and batch size are
        // checked in the stored row.
        waitFor("the purchase order", () -> add.isFinishing() && rows("po_list.php").length() == 1);
        JSONObject po = rows("po_list.php").getJSONObject(0);
        assertEquals("Intas", po.getString("company_name"));
        assertEquals(TODAY, po.getString("date"));
        assertEquals("5000", po.getString("batch_size"));
    }

    @Test
    public void purchaseOrderNeedsItsDetails() {
        AddPoActivity add = start(AddPoActivity.class);
        type(add, R.id.etMrp, "12");
        // With only the MRP filled, submit toasts and the screen stays open.
        click(add, R.id.btnSubmit);
        assertEquals("Please enter details", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void purchaseOrdersDetailMailAndDelete() throws Exception {
        call("po_ins.php", "company_name", "Cadila", "date", "02-12-2026", "product_name", "Paracip 500", "mrp", "12",
                "packing_type", "Strip", "batch_size", "5000", "remark", "NA", "sendto", "Patan depot");
        call("po_ins.php", "company_name", "Intas", "date", TODAY, "product_name", "Zincovit", "mrp", "95",
                "packing_type", "Bottle", "batch_size", "800", "remark", "rush", "sendto", "Surat depot");
        ActivityController<POActivity> controller = Robolectric.buildActivity(POActivity.class).setup();
        POActivity screen = controller.get();
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("the purchase orders", () -> count(list) == 2);
        network(false);
        // Each pause, stop, restart, start and resume cycle reloads the list; the offline one must
        // end with its dialogs closed.
        controller.pause().stop().restart().start().resume();
        waitFor("the failed reload", () -> dialogsClosed());
        network(true);
        // The two rows survive the failed reload.
        assertEquals(2, count(list));
        controller.pause().stop().restart().start().resume();
        // Two successful reloads still give two rows, so a reload replaces the list rather than
        // appending.
        controller.pause().stop().restart().start().resume();
        waitFor("both reloads", () -> dialogsClosed());
        assertEquals(2, count(list));

        // Row 1 is the older Cadila order; tapping it shows its details in a dialog.
        list.performItemClick(row(list, 1), 1, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Cadila", text(d.getWindow().getDecorView(), R.id.title));
        assertEquals("5000", text(d.getWindow().getDecorView(), R.id.etBatchSize));

        row(list, 0).findViewById(R.id.bMail).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        // Mail builds a mailto intent wrapped in a chooser, with the row's product name and MRP in
        // the body.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Product Name: Zincovit\nProduct MRP: 95"));

        row(list, 0).findViewById(R.id.bDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", () -> count(list) == 1);
        // Confirming deletes the newer row, leaving only Cadila.
        assertEquals("Cadila", text(row(list, 0), R.id.poCompany));
    }

    @Test
    public void banksAddDetailAndDelete() throws Exception {
        final Bank_Admin banks = start(Bank_Admin.class);
        final ListView list = (ListView) banks.findViewById(R.id.list);
        // Starts with no banks; waiting for zero rows lets the first load finish before adding.
        waitFor("the banks", () -> count(list) == 0);
        click(banks, R.id.fab);
        Bank_Add add = next(banks, Bank_Add.class);
        String[][] fields = {{"bankName", "State Bank"}, {"accNo", "3012"}, {"accName", "Green Cross"}, {"ifscCode", "SBIN0000001"},
                {"branchName", "Patan"}, {"bankState", "Gujarat"}, {"bankCity", "Patan"}};
        for (String[] f : fields) {
            // Fields are found by their id names; every field but the pincode is filled first to
            // check the missing-field toast.
            type(add, add.getResources().getIdentifier(f[0], "id", add.getPackageName()), f[1]);
        }
        click(add, R.id.submit);
        assertEquals("Please Enter All Details", ShadowToast.getTextOfLatestToast());
        type(add, R.id.bankPincode, "384265");
        network(false);
        click(add, R.id.submit);
        waitFor("the failure", () -> toasted("Network Error"));
        assertFalse(add.isFinishing());
        network(true);
        click(add, R.id.submit);
        // Success closes Bank_Add, and Bank_Admin's list then shows the new bank.
        waitFor("the new bank", () -> add.isFinishing() && count(list) == 1);

        list.performItemClick(row(list, 0), 0, 0);
        Bank_Detail_Admin detail = next(banks, Bank_Detail_Admin.class);
        assertEquals("SBIN0000001", text(detail.getWindow().getDecorView(), R.id.ifscCode));
        assertEquals("384265", text(detail.getWindow().getDecorView(), R.id.bankPincode));

        // Delete acts straight from the row, with no confirmation dialog, and clears the stored
        // list too.
        row(list, 0).findViewById(R.id.bDelete).performClick();
        waitFor("the deletion", () -> count(list) == 0);
        assertEquals(0, rows("bank_view.php").length());
    }

    @Test
    public void notifyMessageReachesTheCustomersInbox() throws Exception {
        final GCM_Admin screen = start(GCM_Admin.class);
        final AutoCompleteTextView to = (AutoCompleteTextView) screen.findViewById(R.id.spin);
        waitFor("the customers", () -> to.getAdapter() != null && to.getAdapter().getCount() == 2);
        // Entries are firm name and address joined by '-'; Ravi's is index 1.
        assertEquals("Ravi Pharma-Main Bazar", to.getAdapter().getItem(1));
        to.setText("Ravi Pharma-Main Bazar");
        type(screen, R.id.etMsg, "Stock of Zincovit has arrived");
        network(false);
        click(screen, R.id.bSubmit);
        waitFor("the failure", () -> toasted("Network Error"));
        // After a failed send the typed message stays in the field.
        assertEquals("Stock of Zincovit has arrived", text(screen.getWindow().getDecorView(), R.id.etMsg));
        network(true);
        click(screen, R.id.bSubmit);
        waitFor("the sent message", () -> toasted("Your message send successfully"));
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.etMsg));
        // equals on the joined inbox proves Ravi got exactly this one message, and Asha's inbox
        // stays empty.
        waitFor("the message", () -> inbox(rows("msg_inbox_list.php", "user_id", ravi)).equals("Stock of Zincovit has arrived|"));
        assertEquals(0, rows("msg_inbox_list.php", "user_id", asha).length());
    }

    @Test
    public void newProductIntroUploadsTheImage() throws Exception {
        final NewProductIntro screen = start(NewProductIntro.class);
        // Choose fires a chooser for picking the image, answered below with a staged result.
        click(screen, R.id.bChoose);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/star_fill.png"));
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The PNG bytes are registered for a content URI, so the picked result feeds real image
        // data to the screen.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));

        type(screen, R.id.etName, "Cough Syrup X");
        type(screen, R.id.etMrp, "85");
        type(screen, R.id.etPacking, "100 ml bottle");
        type(screen, R.id.etDetails, "Sugar free");
        click(screen, R.id.bUpload);
        waitFor("the upload", screen::isFinishing);
        JSONObject launched = rows("getImages.php").getJSONObject(0);
        assertEquals("Cough Syrup X", launched.getString("name"));
        // The stored url points at the upload path; fetching that same path from the local server,
        // bypassing any proxy, must return identical bytes.
        assertEquals("http://www.pharmacy-orders.example/app/uploads/1", launched.getString("url"));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port() + "/app/uploads/1")
                .openConnection(java.net.Proxy.NO_PROXY);
        assertTrue(java.util.Arrays.equals(png, c.getInputStream().readAllBytes()));
    }

    @Test
    public void transportsListAndAdd() throws Exception {
        TransportActivity screen = start(TransportActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        // Three transports exist before anything is added.
        waitFor("the transports", () -> count(list) == 3);
        click(screen, R.id.fab);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et1)).setText("Gati Express");
        d.findViewById(R.id.btn).performClick();
        waitFor("the new transport", () -> count(list) == 4);
        // The new transport is appended after the three existing ones.
        assertEquals("Gati Express", list.getAdapter().getItem(3));
    }

    @Test
    public void feedbackListAndDelete() throws Exception {
        // user_id goes in the query string and the message as a parameter.
        call("feedback_ins.php?user_id=" + asha, "msg", "Please stock Dolo 650");
        call("feedback_ins.php?user_id=" + ravi, "msg", "Faster delivery please");
        Feedback_Admin screen = start(Feedback_Admin.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("the feedback", () -> count(list) == 2);
        // Ravi's feedback is newer and so is row 0; deleting it leaves Asha's.
        assertEquals("Ravi Pharma", text(row(list, 0), R.id.fname));
        assertEquals("Faster delivery please", text(row(list, 0), R.id.msg));
        row(list, 0).findViewById(R.id.bDelete).performClick();
        waitFor("the deletion", () -> count(list) == 1);
        assertEquals("Please stock Dolo 650", text(row(list, 0), R.id.msg));
    }

    @Test
    public void about() {
        AdminActivity home = start(AdminActivity.class);
        // Starts the screen with the intent built by grid tile 10, the last one.
        About_User about = start(About_User.class, tile(home, 10));
        assertEquals("About Qik Order", title(about));
    }
}
