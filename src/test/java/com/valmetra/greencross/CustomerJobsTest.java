/*
 * Drives the screens an enabled customer reaches from HomeActivity's grid under Robolectric,
 * checking what each screen shows and what it stores. Before each test, a customer is created and
 * signed in, and three products are seeded, with the third one disabled. Each test seeds server
 * rows through call, starts a screen and waits for its asynchronous load. It then works the views,
 * dialogs and menus and checks the result in two places: the local cart tables, read through
 * DatabaseHepler, and the server rows, read through rows. Tests that turn the network off turn it
 * back on before their next step.
 */
package com.valmetra.greencross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.admin.UserDetailActivity;
import com.valmetra.greencross.customer.About_User;
import com.valmetra.greencross.customer.AddOrderBook;
import com.valmetra.greencross.customer.Bank_Detail_User;
import com.valmetra.greencross.customer.Bank_User;
import com.valmetra.greencross.customer.CartActivity;
import com.valmetra.greencross.customer.Consignment;
import com.valmetra.greencross.customer.ContactUs;
import com.valmetra.greencross.customer.FAQ_User;
import com.valmetra.greencross.customer.Feedback_User;
import com.valmetra.greencross.customer.FullImageActivity;
import com.valmetra.greencross.customer.GalleryDetail;
import com.valmetra.greencross.customer.Gallery_User;
import com.valmetra.greencross.customer.Glossary;
import com.valmetra.greencross.customer.HomeActivity;
import com.valmetra.greencross.customer.MsgInbox_User;
import com.valmetra.greencross.customer.MyProductList;
import com.valmetra.greencross.customer.OrderBookCartActivity;
import com.valmetra.greencross.customer.OrderBookDetail_User;
import com.valmetra.greencross.customer.OrderBook_User;
import com.valmetra.greencross.customer.OrderDetail_User;
import com.valmetra.greencross.customer.OrderHistory_User;
import com.valmetra.greencross.customer.Payment_User;
import com.valmetra.greencross.customer.ProductList_User;
import com.valmetra.greencross.customer.TrackConsignmentActivity;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.model.Product;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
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
import org.robolectric.shadows.ShadowToast;

/** An enabled customer's screens, from HomeActivity's grid. */
public class CustomerJobsTest extends AppTest {

    /**
     * Day, month and four-digit year joined by hyphens, the form in which the screens and the
     * stored rows carry order, payment and message dates, so the assertions can match rows made
     * during this run.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    /**
     * Holds what customer returned for the new customer; it is sent as user_id, or as the to
     * field, in later calls, which ties seeded rows to her and lets queries find them again.
     */
    private String asha;

    /**
     * Runs before each test. The customer is signed in with the same name, email and id, so every
     * screen acts as her. Later calls use product id 1 for Paracip 500 and id 2 for Zincovit, so
     * the ids follow the order of these calls.
     */
    @Before
    public void enabledCustomerAndProducts() throws Exception {
        asha = customer("Asha", "asha@shop.example", "Asha Medical", "Station Road", "Patan");
        signIn("Asha", "asha@shop.example", asha);
        call("product_add.php", "p_name", "Paracip 500", "p_type", "Strip", "shipper", "200", "mrp", "12");
        call("product_add.php", "p_name", "Zincovit", "p_type", "Bottle", "shipper", "50", "mrp", "95");
        call("product_add.php", "p_name", "Azee 250", "p_type", "Strip", "shipper", "100", "mrp", "70");
        // Status 0 on product 3 (Azee 250) hides it from the customer's product lists, which is
        // why the product and catalogue tests wait for two rows, not three.
        call("product_enable_disable.php", "product_id", "3", "status", "0");
    }

    /**
     * Builds a new helper on the Robolectric application for each use, so tests read the cart
     * tables the screens wrote rather than any list a screen holds in memory.
     */
    private static DatabaseHepler db() {
        return new DatabaseHepler(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the drawable resource the row's favourite star was created from, so a test can
     * compare it with R.drawable.star_fill or star_wholo instead of comparing images.
     */
    private static int star(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ivFav)).getDrawable()).getCreatedFromResId();
    }

    /**
     * tile(home, i) yields the intent that grid position i starts, so the array lists the fifteen
     * screens in grid order, 0 to 14. Position 9 reuses the admin UserDetailActivity and must pass
     * flag "user", the value the profile test uses for the read-only view.
     */
    @Test
    public void gridOpensFifteenScreens() {
        HomeActivity home = start(HomeActivity.class);
        Class<?>[] screens = {ProductList_User.class, MyProductList.class, OrderHistory_User.class, Payment_User.class,
                Bank_User.class, TrackConsignmentActivity.class, Glossary.class, Gallery_User.class, Feedback_User.class,
                UserDetailActivity.class, ContactUs.class, OrderBook_User.class, FAQ_User.class, MsgInbox_User.class,
                About_User.class};
        for (int i = 0; i < screens.length; i++) {
            Intent opened = tile(home, i);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (i == 9) {
                assertEquals("user", opened.getStringExtra("flag"));
            }
        }
        // Starts About_User with exactly the intent tile 14 built and checks the title that screen
        // sets.
        assertEquals("About Qik Order", title(start(About_User.class, tile(home, 14))));
    }

    /**
     * Zincovit is starred on the server before the screen opens, so row 1 starts filled and row 0
     * (Paracip 500) starts empty; the rows arrive asynchronously, hence the wait for two.
     */
    @Test
    public void productsStarredStarQuantitySearchAndCart() throws Exception {
        call("myproduct_list_add.php", "product_id", "2", "product_name", "Zincovit", "user_id", asha, "user_email", "asha@shop.example");
        final ProductList_User screen = start(ProductList_User.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        waitFor("the products", () -> count(list) == 2);
        assertEquals(R.drawable.star_wholo, star(row(list, 0)));
        assertEquals(R.drawable.star_fill, star(row(list, 1)));

        // Tapping the star swaps the drawable at once, before the server answers. Only after the
        // toast does myproduct_list_view return two rows, the seeded Zincovit plus Paracip 500.
        View paracip = row(list, 0);
        paracip.findViewById(R.id.ivFav).performClick();
        assertEquals(R.drawable.star_fill, star(paracip));
        waitFor("my products", () -> toasted("Added to My Product List"));
        assertEquals(2, rows("myproduct_list_view.php", "user_id", asha).length());

        // With an empty quantity, add only shows a toast. With "10" it writes a cart row whose
        // quantity stays the string "10" and whose packing type comes from the product's p_type,
        // and the row then dims to alpha 0.5.
        paracip.findViewById(R.id.add).performClick();
        assertEquals("Please add Quantity", ShadowToast.getTextOfLatestToast());
        ((EditText) paracip.findViewById(R.id.qty)).setText("10");
        paracip.findViewById(R.id.add).performClick();
        assertEquals("Added to Cart", ShadowToast.getTextOfLatestToast());
        ArrayList<Product> cart = db().getAllcartProduct();
        assertEquals("Paracip 500", cart.get(0).getName());
        assertEquals("10", cart.get(0).getQuantity());
        assertEquals("Strip", cart.get(0).getPackingType());
        assertEquals(0.5f, row(list, 0).findViewById(R.id.rel).getAlpha(), 0);

        ((EditText) row(list, 1).findViewById(R.id.qty)).setText("4");
        type(screen, R.id.etSearch, "zin");
        waitFor("the search", () -> count(list) == 1);
        assertEquals("4", text(row(list, 0), R.id.qty));
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_cart));
        assertEquals(CartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Both products are put on the customer's own list first; row 1 is Zincovit, whose shipper of
     * 50 is shown with the "Shipper: " prefix.
     */
    @Test
    public void myProductsSearchAddToCartAndRemove() throws Exception {
        call("myproduct_list_add.php", "product_id", "1", "product_name", "Paracip 500", "user_id", asha, "user_email", "asha@shop.example");
        call("myproduct_list_add.php", "product_id", "2", "product_name", "Zincovit", "user_id", asha, "user_email", "asha@shop.example");
        searchBeforeTheList(MyProductList.class);
        MyProductList screen = start(MyProductList.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        waitFor("my products", () -> count(list) == 2);
        assertEquals("Shipper: 50", text(row(list, 1), R.id.shipper));

        ((EditText) row(list, 1).findViewById(R.id.qty)).setText("4");
        type(screen, R.id.etSearch, "zin");
        waitFor("the search", () -> count(list) == 1);
        View zincovit = row(list, 0);
        assertEquals("4", text(zincovit, R.id.qty));
        zincovit.findViewById(R.id.add).performClick();
        assertEquals("Zincovit", db().getAllcartProduct().get(0).getName());
        assertEquals("4", db().getAllcartProduct().get(0).getQuantity());

        // After deleting Paracip 500 under the "para" search, the list holds the one remaining
        // product, Zincovit, and the server's list for her shrinks to one row.
        type(screen, R.id.etSearch, "para");
        waitFor("the search", () -> count(list) == 1 && text(row(list, 0), R.id.name).equals("Paracip 500"));
        row(list, 0).findViewById(R.id.delete).performClick();
        waitFor("the removal", () -> count(list) == 1 && text(row(list, 0), R.id.name).equals("Zincovit"));
        assertEquals(1, rows("myproduct_list_userview.php", "user_id", asha).length());
    }

    /**
     * Writes a product straight into the local cart table, bypassing the screens; only name,
     * quantity and packing are set, which is all the cart screens read in these tests.
     */
    private static void cart(String name, String qty, String packing) {
        Product p = new Product();
        p.setName(name);
        p.setQuantity(qty);
        p.setPackingType(packing);
        db().addtoCart(p);
    }

    /**
     * Three cart rows are added directly, so the screen shows them at once in insertion order with
     * no wait.
     */
    @Test
    public void cartChangeRemoveAndEmpty() {
        cart("Paracip 500", "10", "Strip");
        cart("Zincovit", "4", "Bottle");
        cart("Azee 250", "2", "Strip");
        CartActivity screen = start(CartActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycle_cart);
        assertEquals(3, count(list));

        // Edit on row 1 opens a dialog whose et1 field holds the new quantity; btn saves it. The
        // list is looked up again to read the redrawn row, which then shows "6".
        row(list, 1).findViewById(R.id.bEdit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et1)).setText("6");
        d.findViewById(R.id.btn).performClick();
        assertEquals("6", text(row((RecyclerView) screen.findViewById(R.id.recycle_cart), 1), R.id.cartQty));

        // The negative button of the delete prompt cancels, so the screen must stay open. Only the
        // positive button removes Paracip 500, which leaves two rows with Zincovit first.
        row(list, 0).findViewById(R.id.bDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // where the dialog runs its button
        assertFalse(screen.isFinishing());
        row(list, 0).findViewById(R.id.bDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the removal", () -> db().getAllcartProduct().size() == 2);
        assertEquals("Zincovit", text(row(list, 0), R.id.cartName));

        // The remove menu item, once confirmed, empties the table. The empty view (linear) then
        // shows and btnConfirm hides, so an empty cart cannot be confirmed.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_remove));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the empty cart", () -> screen.findViewById(R.id.linear).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.btnConfirm).getVisibility());
        assertTrue(db().getAllcartProduct().isEmpty());
    }

    /**
     * With the network off, confirming opens the note dialog and the submission fails with
     * "Error...". The screen stays open and both cart rows are kept, so nothing is lost on
     * failure.
     */
    @Test
    public void cartConfirmPlacesTheOrder() throws Exception {
        cart("Paracip 500", "10", "Strip");
        cart("Zincovit", "4", "Bottle");
        final CartActivity screen = start(CartActivity.class);
        network(false);
        click(screen, R.id.btnConfirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        waitFor("the failure", () -> toasted("Error..."));
        assertFalse(screen.isFinishing());
        assertEquals(2, db().getAllcartProduct().size());
        // Online, the typed note goes out with the order; on success the screen finishes and the
        // local cart is cleared.
        network(true);
        click(screen, R.id.btnConfirm);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et1)).setText("deliver by Friday");
        d.findViewById(R.id.btn).performClick();
        waitFor("the order", () -> toasted("Thanks for your valuable order"));
        assertTrue(screen.isFinishing());
        assertTrue(db().getAllcartProduct().isEmpty());

        // The newest order, at index 0, carries the customer's name and firm from her profile,
        // today's date and dispatch "0". Its products come back in cart order, and Zincovit at
        // index 1 holds the note, so the note is stored on each product row. not_dispatch then
        // lists exactly this one order.
        JSONObject placed = rows("order_list_limit.php", "limit", "50").getJSONObject(0);
        assertEquals("Asha", placed.getString("name"));
        assertEquals(TODAY, placed.getString("date"));
        assertEquals("Asha Medical", placed.getString("firm_name"));
        assertEquals("0", placed.getString("dispatch"));
        JSONArray products = rows("productorderlist.php", "oid", placed.getString("id"));
        assertEquals(2, products.length());
        assertEquals("4", products.getJSONObject(1).getString("qty"));
        assertEquals("deliver by Friday", products.getJSONObject(1).getString("note"));
        assertEquals(1, rows("not_dispatch.php").length());
    }

    /**
     * Seeds three orders: orders 1 and 2 are marked done, and only order 1 also gets dispatch
     * details, which gives one order in each state.
     */
    @Test
    public void orderHistoryColoursAndDispatchDetail() throws Exception {
        for (String note : new String[]{"first", "second", "third"}) {
            order(asha, "asha@shop.example", "Asha", TODAY, note, "Paracip 500", "1");
        }
        call("order_done.php", "order_id", "1", "status", "1");
        call("order_done.php", "order_id", "2", "status", "1");
        call("ins_dispatch.php", "order_id", "1", "party_name", "Asha", "cases", "2", "dispatch_date", TODAY, "invoice_no", "INV-1",
                "lr_no", "LR-5", "transport", "Navrang Roadways", "topay_paid", "To Pay", "amount", "150", "invoice_amount", "900");
        // The list shows the newest order first, so row i is order 3 - i. Row 0 (order 3, not
        // done) keeps windowBackground, row 1 (order 2, done only) is half done, and row 2 (order
        // 1, done and dispatched) is fully done.
        OrderHistory_User screen = start(OrderHistory_User.class);
        ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("the orders", () -> count(list) == 3);
        int[] colours = {R.color.windowBackground, R.color.list_row_half_done, R.color.list_row_done};
        for (int i = 0; i < 3; i++) {
            View r = row(list, i);
            assertEquals("Order No: " + (3 - i), text(r, R.id.tvOid));
            assertEquals(screen.getResources().getColor(colours[i]), ((ColorDrawable) r.findViewById(R.id.ll).getBackground()).getColor());
        }

        // Clicking row 2 opens the detail with the static oid set to "1". After layout, the
        // dispatch details load, and the invoice amount gets the rupee sign and a space, so 900
        // becomes "₹ 900".
        list.performItemClick(row(list, 2), 2, 2);
        final OrderDetail_User detail = next(screen, OrderDetail_User.class);
        assertEquals("1", OrderDetail_User.oid);
        layOut(detail);
        waitFor("the dispatch detail", () -> text(detail.getWindow().getDecorView(), R.id.tvLrNO).equals("LR-5"));
        assertEquals("\u20b9 900", text(detail.getWindow().getDecorView(), R.id.tvinvoiceAmt));
    }

    /**
     * A received cash payment is seeded; its list item joins date, mode, the rupee amount and
     * "(received)" with two spaces.
     */
    @Test
    public void paymentsListAndAChequeAdded() throws Exception {
        call("payment_ins.php", "user_id", asha, "payment_mode", "Cash", "amount", "500", "date", "01-12-2026", "c_branch", "Patan", "c_area", "Bazar");
        call("payment_done.php", "payment_id", "1", "status", "1");
        Payment_User screen = start(Payment_User.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("the payments", () -> count(list) == 1);
        assertEquals("01-12-2026  Cash  \u20b9 500  (received)", list.getAdapter().getItem(0));

        // The fab dialog switches to cheque mode. Its fields are looked up by resource name
        // through getIdentifier. Without a cheque number, bAdd only shows "Please enter Detail".
        click(screen, R.id.fab);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.rbCheque).performClick();
        String[][] fields = {{"etAmount", "1200"}, {"etBank", "Dena Bank"}, {"etAccNo", "1234"}, {"etAccName", "Asha Medical"}};
        for (String[] f : fields) {
            ((EditText) d.findViewById(screen.getResources().getIdentifier(f[0], "id", screen.getPackageName()))).setText(f[1]);
        }
        d.findViewById(R.id.bAdd).performClick();
        assertEquals("Please enter Detail", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.etChequeNo)).setText("000111");
        // With the cheque number set, the new payment lists first, dated today and without
        // "(received)", as it is not yet marked done.
        d.findViewById(R.id.bAdd).performClick();
        waitFor("the new payment", () -> count(list) == 2);
        assertEquals(TODAY + "  Cheque  \u20b9 1200", list.getAdapter().getItem(0));

        // The admin's list gets the firm and address from the customer's profile, not from the
        // dialog, along with the cheque number.
        JSONObject forAdmin = rows("payment_list_limit.php", "limit", "50").getJSONObject(0);
        assertEquals("Asha Medical", forAdmin.getString("firm_name"));
        assertEquals("Station Road", forAdmin.getString("address"));
        assertEquals("000111", forAdmin.getString("cheque_no"));
        assertEquals("", forAdmin.getString("c_branch"));
    }

    /**
     * Each list item is the bank's name; clicking it opens the detail screen, which shows the
     * account number.
     */
    @Test
    public void bankListAndDetail() throws Exception {
        call("bank_add.php", "bank_name", "State Bank", "acc_no", "3012", "acc_name", "Green Cross", "ifsc_code", "SBIN0000001",
                "branch", "Patan", "city", "Patan", "state", "Gujarat", "pincode", "384265");
        Bank_User screen = start(Bank_User.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("the banks", () -> count(list) == 1);
        assertEquals("State Bank", list.getAdapter().getItem(0));
        list.performItemClick(row(list, 0), 0, 0);
        Bank_Detail_User detail = next(screen, Bank_Detail_User.class);
        assertEquals("3012", text(detail.getWindow().getDecorView(), R.id.accNo));
    }

    /**
     * Three transports are listed; clicking row 1 opens Consignment, whose WebView loads that
     * transport's tracking link.
     */
    @Test
    public void trackConsignmentOpensTheTransportsLink() {
        TrackConsignmentActivity screen = start(TrackConsignmentActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("the transports", () -> count(list) == 3);
        list.performItemClick(row(list, 1), 1, 1);
        Consignment page = next(screen, Consignment.class);
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals("http://track.transport.example/shreeram", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Glossary shows nothing of its own: on start it sends an ACTION_VIEW intent for GLOSSARY_LINK
     * and finishes.
     */
    @Test
    public void glossaryOpensTheDocument() {
        Glossary screen = start(Glossary.class);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(GlobalFiles.GLOSSARY_LINK, view.getDataString());
        assertTrue(screen.isFinishing());
    }

    /**
     * Uploads a drawable from the app's resources twice, base64 encoded. The list shows the newest
     * upload first, so Cough Syrup X, uploaded first, is at position 1 and gets upload id 1 on the
     * local server's port.
     */
    @Test
    public void newLaunchProductsDetailAndFullImage() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/star_fill.png"));
        call("upload.php", "image", Base64.getEncoder().encodeToString(png), "name", "Cough Syrup X", "mrp", "85", "packing", "Bottle", "details", "Sugar free");
        call("upload.php", "image", Base64.getEncoder().encodeToString(png), "name", "Dolo 650", "mrp", "30", "packing", "Strip", "details", "Fever");
        Gallery_User screen = start(Gallery_User.class);
        final ListView list = (ListView) screen.findViewById(R.id.listGallery);
        waitFor("the new launches", () -> count(list) == 2);
        View first = row(list, 1);
        assertEquals("Cough Syrup X", text(first, R.id.name));
        assertEquals("http://127.0.0.1:" + server.port() + "/app/uploads/1", Gallery_User.list.get(1).getUrl());
        // getChildAt counts from the first visible row, so subtracting getFirstVisiblePosition
        // finds the view for position 1; the test waits until its network image has loaded.
        layOut(screen);
        waitFor("the image", () -> ((NetworkImageView) list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.img)).getDrawable() != null);

        // Clicking the row opens GalleryDetail with "Details: " before the text. Clicking the
        // image opens FullImageActivity, whose pager starts at the clicked position, 1, out of the
        // 2 launches.
        list.performItemClick(first, 1, 1);
        GalleryDetail detail = next(screen, GalleryDetail.class);
        assertEquals("Details: Sugar free", text(detail.getWindow().getDecorView(), R.id.detail));

        first.findViewById(R.id.img).performClick();
        FullImageActivity full = next(screen, FullImageActivity.class);
        assertEquals(1, ((ViewPager) full.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(2, ((ViewPager) full.findViewById(R.id.pager)).getAdapter().getCount());
    }

    /**
     * An empty submission only shows a toast. The stored feedback carries the firm name from the
     * profile along with the typed message.
     */
    @Test
    public void feedbackIsSentAndNeedsText() throws Exception {
        Feedback_User screen = start(Feedback_User.class);
        click(screen, R.id.btnSubmit);
        assertEquals("Please give any suggestion", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.feedback, "Please stock Dolo 650");
        click(screen, R.id.btnSubmit);
        waitFor("the thanks", () -> toasted("Thank you for giving your valuable feedback"));
        JSONObject sent = rows("feedback_list.php").getJSONObject(0);
        assertEquals("Asha Medical", sent.getString("firm_name"));
        assertEquals("Please stock Dolo 650", sent.getString("msg"));
    }

    /**
     * The "user" flag makes the admin detail screen show the signed-in customer's own profile:
     * fields are filled from her record, the radio buttons c_y and d_n are checked, the address
     * cannot take focus, and the sign-up button is hidden.
     */
    @Test
    public void manageProfileShowsOwnDetailsReadOnly() {
        final UserDetailActivity screen = start(UserDetailActivity.class, new Intent().putExtra("flag", "user"));
        waitFor("the details", () -> text(screen.getWindow().getDecorView(), R.id.etFirm).equals("Asha Medical"));
        assertEquals("Patan", text(screen.getWindow().getDecorView(), R.id.etDistrict));
        assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.c_y)).isChecked());
        assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.d_n)).isChecked());
        assertFalse(screen.findViewById(R.id.etAddress).isFocusable());
        assertEquals(View.GONE, screen.findViewById(R.id.btnsignup).getVisibility());
    }

    /**
     * The address text and one map marker come from the screen itself; the test checks the
     * marker's title and latitude, a zoom of 15 and zoom gestures turned on.
     */
    @Test
    public void contactShowsTheAddressAndTheMarker() {
        ContactUs screen = start(ContactUs.class);
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tv).contains("SAMPLE CITY"));
        MapFragment map = (MapFragment) screen.getFragmentManager().findFragmentById(R.id.map);
        MarkerOptions marker = map.getMap().getMarkers().get(0);
        assertEquals("Example Pharma", marker.getTitle());
        assertEquals(23.89081, marker.getPosition().latitude, 0);
        assertEquals(15, map.getMap().getCameraPosition().zoom, 0);
        assertTrue(map.getMap().getUiSettings().isZoomGesturesEnabled());
    }

    /**
     * A medical is seeded for the customer, plus one booked order whose product fields are indexed
     * as p_name[0] and p_qty[0]. The controller is kept so that the order book can be restarted at
     * the end.
     */
    @Test
    public void orderBookDetailAddMedicalAndBookAnOrder() throws Exception {
        call("distrubutor_medical_ins.php", "user_id", asha, "medical_name", "Shiv Medical", "medical_center", "Patan");
        call("distributor_order.php", "user_id", asha, "medical_name", "Shiv Medical", "note", "monthly", "p_name[0]", "Zincovit", "p_qty[0]", "5");
        ActivityController<OrderBook_User> bookScreen = Robolectric.buildActivity(OrderBook_User.class).setup();
        final OrderBook_User book = bookScreen.get();
        final ListView entries = (ListView) book.findViewById(R.id.list);
        // Each entry shows the medical name in tvOid; the detail lists the one product and prints
        // the note after "NOTE: " and a line break.
        waitFor("the order book", () -> count(entries) == 1);
        assertEquals("Shiv Medical", text(row(entries, 0), R.id.tvOid));
        entries.performItemClick(row(entries, 0), 0, 0);
        final OrderBookDetail_User detail = next(book, OrderBookDetail_User.class);
        final ListView products = (ListView) detail.findViewById(R.id.oProduct);
        waitFor("the entry", () -> count(products) == 1);
        assertEquals("NOTE: \nmonthly", text(detail.getWindow().getDecorView(), R.id.note));

        // Offline, both lists on AddOrderBook fail, so no medical is loaded. The cart menu then
        // only shows "Please add Medical" and starts no screen.
        network(false);
        AddOrderBook offline = start(AddOrderBook.class);
        waitFor("the failed lists", () -> dialogsClosed());
        network(true);
        assertTrue(shadowOf(offline).clickMenuItem(R.id.action_cart));
        assertEquals("Please add Medical", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());

        // Online, the catalogue holds the two enabled products. A medical added through the ivadd
        // dialog becomes the spinner's second entry and is selected. Adding Paracip 500 writes to
        // the distributor cart (getAllDcartProduct), not the customer cart.
        click(book, R.id.fab);
        final AddOrderBook add = next(book, AddOrderBook.class);
        final Spinner medicals = (Spinner) add.findViewById(R.id.spin);
        final ListView catalogue = (ListView) add.findViewById(R.id.listOrderBook);
        waitFor("medicals and products", () -> medicals.getAdapter() != null && count(catalogue) == 2);
        click(add, R.id.ivadd);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et1)).setText("Om Chemist");
        ((EditText) d.findViewById(R.id.et2)).setText("Unjha");
        d.findViewById(R.id.bAdd).performClick();
        waitFor("the new medical", () -> medicals.getAdapter().getCount() == 2);
        medicals.setSelection(1);
        View paracip = row(catalogue, 0);
        ((EditText) paracip.findViewById(R.id.qty)).setText("20");
        paracip.findViewById(R.id.add).performClick();
        assertEquals("Paracip 500", db().getAllDcartProduct().get(0).getName());

        // The order book cart is titled with the selected medical. Its delete prompt cancels on
        // the negative button, and an offline confirm fails with "Error...", keeping the one row.
        assertTrue(shadowOf(add).clickMenuItem(R.id.action_cart));
        final OrderBookCartActivity cart = next(add, OrderBookCartActivity.class);
        assertEquals("Om Chemist", title(cart));
        row((RecyclerView) cart.findViewById(R.id.recycle_cart), 0).findViewById(R.id.bDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // where the dialog runs its button
        assertFalse(cart.isFinishing());
        network(false);
        click(cart, R.id.btnConfirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        waitFor("the failure", () -> toasted("Error..."));
        assertFalse(cart.isFinishing());
        assertEquals(1, db().getAllDcartProduct().size());
        // Confirming online with the note left blank finishes the screen and clears the
        // distributor cart; the stored product row then holds "NA" as its note.
        network(true);
        click(cart, R.id.btnConfirm);
        Dialog note = ShadowDialog.getLatestDialog();
        note.findViewById(R.id.btn).performClick();
        waitFor("the order", () -> cart.isFinishing());
        assertTrue(db().getAllDcartProduct().isEmpty());
        // The wait for the order book's refresh dialog to close comes before querying the server;
        // the new order then lists first in her history, ahead of the seeded one.
        waitFor("the order book's refresh", () -> !ShadowDialog.getLatestDialog().isShowing());
        waitFor("the booked order", () -> rows("distributor_order_history.php", "user_id", asha).length() == 2);
        JSONObject booked = rows("distributor_order_history.php", "user_id", asha).getJSONObject(0);
        assertEquals("Om Chemist", booked.getString("medical_name"));
        assertEquals("NA", rows("distributor_productorderlist.php", "d_id", booked.getString("d_id")).getJSONObject(0).getString("note"));
        // Cycling the kept controller through pause, stop, restart, start and resume reloads the
        // book, which then lists two entries with Om Chemist first.
        bookScreen.pause().stop().restart().start().resume();
        waitFor("the order book again", () -> count(entries) == 2 && text(row(entries, 0), R.id.tvOid).equals("Om Chemist"));
    }

    @Test
    public void faqShowsTheFaqPage() {
        // The FAQ screen loads the page at GlobalFiles.FAQ into its WebView.
        FAQ_User screen = start(FAQ_User.class);
        assertEquals(GlobalFiles.FAQ, shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Seeds one inbox message addressed by firm and address, one notification sent to her id, and
     * one order message sent to Admin.
     */
    @Test
    public void inboxHoldsTheAdminsMessagesAndTheNotifications() throws Exception {
        call("msg_inbox.php", "msg", "Stock of Zincovit has arrived", "fname", "Asha Medical-Station Road", "flag", "notification");
        call("ins_msg_gcm.php", "msg", "Your goods are Dispatched.", "to", asha, "flag", "notification");
        call("ins_msg_gcm.php", "msg", "New Order Arrived", "to", "Admin", "flag", "order");
        MsgInbox_User screen = start(MsgInbox_User.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        // She sees two messages, her own notification first and then the inbox message; the
        // Admin's order message is left out. Each item is the message, a line break and the date.
        waitFor("the messages", () -> count(list) == 2);
        assertEquals("Your goods are Dispatched.\n" + TODAY, list.getAdapter().getItem(0));
        assertEquals("Stock of Zincovit has arrived\n" + TODAY, list.getAdapter().getItem(1));
    }
}
