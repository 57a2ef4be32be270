package com.valmetra.greencross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;

import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.admin.Cform_DL_Activity;
import com.valmetra.greencross.admin.Feedback_Admin;
import com.valmetra.greencross.admin.NewProductIntro;
import com.valmetra.greencross.admin.NotDispatchActivity;
import com.valmetra.greencross.admin.ProductList_Admin;
import com.valmetra.greencross.admin.TransportActivity;
import com.valmetra.greencross.admin.UserDetailActivity;
import com.valmetra.greencross.customer.About_User;
import com.valmetra.greencross.dispatch.DispatchActivity;
import com.valmetra.greencross.dispatch.DispatchDetail_Dispatch;
import com.valmetra.greencross.dispatch.OrderDetail_Dispatch;
import com.valmetra.greencross.dispatch.OrderList_Dispatch;
import com.valmetra.greencross.dispatch.UserList_Dispatch;
import com.valmetra.greencross.gcm.GCM_Admin;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A dispatcher's screens, from DispatchActivity's grid, where they differ from the admin's. */
public class DispatchJobsTest extends AppTest {

    /**
     * Same dd-MM-yyyy form as the orders' dates, so Ravi's order and the dispatch below fall on
     * the current day and only Asha's falls on 01-12-2026.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    /**
     * Customer ids answered by customer(); they serve as the orders' uid, the detail screens' uid
     * extra and the inbox owner.
     */
    private String asha, ravi;

    @Before
    public void dispatcherWithTwoCustomersOrders() throws Exception {
        // No login request is made; the screens see a dispatcher only through this stored user and
        // the session flag.
        signIn("Dispatch One", GlobalFiles.DISPATCH_ID1, "3");
        asha = customer("Asha", "asha@shop.example", "Asha Medical", "Station Road", "Patan");
        ravi = customer("Ravi", "ravi@shop.example", "Ravi Pharma", "Main Bazar", "Surat");
        // Asha's date and note are what the date filter and the detail screen's note are checked
        // against later.
        order(asha, "asha@shop.example", "Asha", "01-12-2026", "urgent", "Paracip 500", "10");
        order(ravi, "ravi@shop.example", "Ravi", TODAY, "NA", "Zincovit", "4");
    }

    @Test
    public void gridOpensEightScreens() {
        DispatchActivity home = start(DispatchActivity.class);
        Class<?>[] screens = {OrderList_Dispatch.class, ProductList_Admin.class, UserList_Dispatch.class, GCM_Admin.class,
                NewProductIntro.class, TransportActivity.class, Feedback_Admin.class, About_User.class};
        assertEquals(8, ((android.widget.GridView) home.findViewById(R.id.gridView)).getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Tile i must start screens[i]; tile answers the intent each tap started.
            assertEquals(screens[i].getName(), tile(home, i).getComponent().getClassName());
        }
        // clickMenuItem answers whether the screen handled the item, so this checks the
        // change-password entry is wired.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_change_pwd));
    }

    @Test
    public void ordersSearchAndReceived() throws Exception {
        OrderList_Dispatch screen = start(OrderList_Dispatch.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        // count answers -1 until an adapter is set, so this waits for the first answer holding
        // both orders.
        waitFor("the orders", () -> count(list) == 2);
        // Upper case against the firm name Asha Medical: the search is expected to ignore case and
        // keep only Asha's order.
        type(screen, R.id.search, "ASHA MED");
        waitFor("the search", () -> count(list) == 1);
        // With the proxy on a closed port, the first switch tap's request fails and the screen
        // toasts Network Error.
        network(false);
        ((Switch) row(list, 0).findViewById(R.id.oSwitch)).performClick();
        waitFor("the failure", () -> toasted("Network Error"));
        network(true);
        ((Switch) row(list, 0).findViewById(R.id.oSwitch)).performClick();
        // After a successful tap the list is fetched again, unfiltered, with Asha's order at
        // position 1 and its switch on.
        waitFor("the list again", () -> count(list) == 2 && ((Switch) row(list, 1).findViewById(R.id.oSwitch)).isChecked());
        assertEquals("1", rows("order_history.php", "email", "asha@shop.example").getJSONObject(0).getString("order_status"));
        // rows throws while the inbox is empty, which waitFor takes as not yet, so this polls
        // until the message exists.
        waitFor("the notification", () -> rows("msg_inbox_list.php", "user_id", asha).getJSONObject(0).getString("msg") .startsWith("Your Order succesfully received"));
    }

    @Test
    public void ordersByDateByCountAndPending() throws Exception {
        OrderList_Dispatch screen = start(OrderList_Dispatch.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("the orders", () -> count(list) == 2);
        click(screen, R.id.fab1);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        network(false);
        click(screen, R.id.fab2);
        ShadowDialog.getLatestDialog().findViewById(R.id.bsubmit).performClick();
        waitFor("the failed fetch", () -> dialogsClosed());
        network(true);
        list.performItemClick(row(list, 1), 1, 1);
        // Position 1 opening oid 1 shows the list kept both earlier rows through the cancelled
        // picker and the failed fetch.
        assertEquals("1", next(screen, OrderDetail_Dispatch.class).getIntent().getStringExtra("oid"));
        click(screen, R.id.fab1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 11 is December and the chosen day is 01-12-2026,
        // matching only Asha's order.
        picker.updateDate(2026, 11, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the orders of the day", () -> count(list) == 1 && text(row(list, 0), R.id.emp_name).equals("Asha"));
        assertEquals("Order List of 01-12-2026", title(screen));

        click(screen, R.id.fab2);
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.np)).setValue(3);
        d.findViewById(R.id.bsubmit).performClick();
        waitFor("the last 1000", () -> count(list) == 2);
        assertEquals("Last 1000 Orders", title(screen));

        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_dispatch_not));
        assertEquals(NotDispatchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderDetailShowsRupeeAmountsAndTheDispatchFormRecords() throws Exception {
        call("ins_dispatch.php", "order_id", "1", "party_name", "Asha", "cases", "2", "dispatch_date", TODAY, "invoice_no", "INV-1",
                "lr_no", "LR-5", "transport", "Navrang Roadways", "topay_paid", "To Pay", "amount", "150", "invoice_amount", "900");
        // dispatch 1 marks the order as dispatched, so the screen shows the record posted just
        // above.
        final OrderDetail_Dispatch done = start(OrderDetail_Dispatch.class, new Intent().putExtra("oid", "1").putExtra("name", "Asha")
                .putExtra("fname", "Asha Medical").putExtra("dispatch", "1").putExtra("uid", asha));
        // Laid out first, as pagers make their pages only in a layout pass.
        layOut(done);
        // The posted amount 150 appears with a rupee sign and a space.
        waitFor("the dispatch tab", () -> text(done.getWindow().getDecorView(), R.id.tvAmmount).equals("\u20b9 150"));
        assertEquals("NOTE: \nurgent", text(done.getWindow().getDecorView(), R.id.note));

        final OrderDetail_Dispatch pending = start(OrderDetail_Dispatch.class, new Intent().putExtra("oid", "2").putExtra("name", "Ravi")
                .putExtra("fname", "Ravi Pharma").putExtra("dispatch", "0").putExtra("uid", ravi));
        // dispatch 0 lets the menu open the dispatch form for this order.
        assertTrue(shadowOf(pending).clickMenuItem(R.id.action_dispatch));
        final DispatchDetail_Dispatch form = next(pending, DispatchDetail_Dispatch.class);
        final Spinner transport = (Spinner) form.findViewById(R.id.transport);
        click(form, R.id.btnSubmit);
        // Empty fields are refused at once, before the transports have even loaded.
        assertEquals("Please enter Detail", ShadowToast.getTextOfLatestToast());
        waitFor("the transports", () -> transport.getAdapter() != null && transport.getAdapter().getCount() == 3);
        type(form, R.id.etCase, "1");
        type(form, R.id.etInvoiceNo, "INV-2");
        type(form, R.id.etLrNo, "LR-6");
        click(form, R.id.rbTopay);
        type(form, R.id.ammount, "80");
        type(form, R.id.etInvoiceAmt, "380");
        click(form, R.id.btnSubmit);
        // The form closes only after the server accepts the record.
        waitFor("the sent form", () -> form.isFinishing());
        waitFor("the dispatch", () -> rows("dispatch_view.php", "order_id", "2").length() == 1);
        assertEquals("To Pay", rows("dispatch_view.php", "order_id", "2").getJSONObject(0).getString("topay_paid"));
        // Sending the form also sets the order's dispatch flag on the server.
        assertEquals("1", rows("order_history.php", "email", "ravi@shop.example").getJSONObject(0).getString("dispatch"));
    }

    @Test
    public void customersSearchDetailAndLists() {
        UserList_Dispatch screen = start(UserList_Dispatch.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("the customers", () -> count(list) == 2);
        // The enable switch is hidden on a dispatcher's rows.
        assertEquals(android.view.View.GONE, row(list, 0).findViewById(R.id.uSwitch).getVisibility());
        click(screen, R.id.fab);
        click(screen, R.id.fab);
        type(screen, R.id.search, "ravi");
        waitFor("the search", () -> count(list) == 1);
        list.performItemClick(row(list, 0), 0, 0);
        final UserDetailActivity detail = next(screen, UserDetailActivity.class);
        waitFor("the details", () -> text(detail.getWindow().getDecorView(), R.id.etFirm).equals("Ravi Pharma"));
        assertEquals("Main Bazar", text(detail.getWindow().getDecorView(), R.id.etAddress));
        // Details are read-only here: the name field cannot take focus.
        assertFalse(detail.findViewById(R.id.etName).isFocusable());

        click(screen, R.id.fabC);
        next(screen, Cform_DL_Activity.class);
        // fabC asks for the no-C-form list, which Cform_DL_Activity copies from its flagCDL extra
        // into the static flag.
        assertEquals("cform", Cform_DL_Activity.flag);
    }
}
