package com.valmetra.greencross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filterable;

import com.valmetra.greencross.adapter.OrderListAdapter_Admin;
import com.valmetra.greencross.adapter.OrderListAdapter_Dispatch;
import com.valmetra.greencross.adapter.ProductAdapter_User;
import com.valmetra.greencross.adapter.UserAdapter_Admin;
import com.valmetra.greencross.customer.CartActivity;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.model.Favourite;
import com.valmetra.greencross.model.Order;
import com.valmetra.greencross.model.Product;
import com.valmetra.greencross.model.User;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the order jobs rest on: the two carts, the quantity checks and the list filters. */
@RunWith(RobolectricTestRunner.class)
public class CartAndFilterRulesTest {

    /**
     * Only id, name and quantity vary between calls; packing, shipper and MRP are fixed so that
     * rows can be added to a cart and bound in an adapter.
     */
    private static Product product(String id, String name, String qty) {
        Product p = new Product();
        p.setId(id);
        p.setName(name);
        p.setQuantity(qty);
        p.setPackingType("Strip");
        p.setShipper("10");
        p.setMrp("5");
        return p;
    }

    @Test
    public void theTwoCartsAreApartAndKeyedByRowId() {
        DatabaseHepler db = new DatabaseHepler(RuntimeEnvironment.getApplication());
        // The id is left null because the table assigns it; the second name carries both quote
        // kinds, to show they are stored and read back unchanged.
        db.addtoCart(product(null, "Paracip 500", "10"));
        db.addtoCart(product(null, "D'Cold \"Total\"", "2"));
        db.addtoDCart(product(null, "Zincovit", "4"), "qaz");

        ArrayList<Product> cart = db.getAllcartProduct();
        assertEquals(2, cart.size());
        assertEquals("D'Cold \"Total\"", cart.get(1).getName());
        // The id read back parses as an integer row id, and updates and deletes find rows by that
        // id alone, which is why the other fields are null here.
        int second = Integer.parseInt(cart.get(1).getId());
        db.updateQuantity(product(String.valueOf(second), null, "7"));
        db.deleteProduct(product(cart.get(0).getId(), null, null));
        cart = db.getAllcartProduct();
        // Of two rows, the first was deleted and the second was set to 7, so one row with quantity
        // 7 remains.
        assertEquals(1, cart.size());
        assertEquals("7", cart.get(0).getQuantity());

        ArrayList<Product> book = db.getAllDcartProduct();
        assertEquals("4", book.get(0).getQuantity());
        db.updateDQuantity(product(book.get(0).getId(), null, "9"));
        // delete() empties only the first cart; the Dcart row still holds 9 afterwards, which
        // shows the tables are separate.
        db.delete();
        assertTrue(db.getAllcartProduct().isEmpty());
        assertEquals("9", db.getAllDcartProduct().get(0).getQuantity());
        db.deleteDProduct(product(book.get(0).getId(), null, null));
        assertTrue(db.getAllDcartProduct().isEmpty());
    }

    @Test
    public void aQuantityOfNothingOrZeroIsRefused() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Product> list = new ArrayList<>();
        list.add(product("1", "Paracip 500", null));
        ProductAdapter_User adapter = new ProductAdapter_User(a, list, new ArrayList<Favourite>());
        RecyclerView parent = new RecyclerView(a);
        parent.setLayoutManager(new LinearLayoutManager(a));
        // The row is created and bound directly, so its listeners are attached without laying out
        // the RecyclerView.
        ProductAdapter_User.MyViewHolder row = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(row, 0);
        // The empty string and "0" are each refused with the same toast, and nothing reaches the
        // cart table.
        for (String qty : new String[]{"", "0"}) {
            ((EditText) row.itemView.findViewById(R.id.qty)).setText(qty);
            row.itemView.findViewById(R.id.add).performClick();
            assertEquals("Please add Quantity", ShadowToast.getTextOfLatestToast());
        }
        DatabaseHepler db = new DatabaseHepler(RuntimeEnvironment.getApplication());
        assertTrue(db.getAllcartProduct().isEmpty());

        // The cart screen reads this row when it starts, so the row must be added before
        // CartActivity is built.
        db.addtoCart(product(null, "Paracip 500", "10"));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView items = (RecyclerView) cart.findViewById(R.id.recycle_cart);
        RecyclerView.ViewHolder item = items.getAdapter().createViewHolder(items, 0);
        items.getAdapter().bindViewHolder(item, 0);
        item.itemView.findViewById(R.id.bEdit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et1)).setText("0");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        assertEquals("Please Enter Quantity", ShadowToast.getTextOfLatestToast());
        assertEquals("10", db.getAllcartProduct().get(0).getQuantity());
    }

    /**
     * The two bounds let one helper serve any adapter that both counts its rows and filters them.
     * Filtering is asynchronous, so the count is polled, not read at once.
     */
    private static <A extends BaseAdapter & Filterable> void assertFiltered(final A adapter, String text, final int rows) {
        adapter.getFilter().filter(text);
        AppTest.waitFor(rows + " rows for \"" + text + "\"", () -> adapter.getCount() == rows);
    }

    @Test
    public void productsFilterByNamePrefixAndOrdersAndUsersByAnyField() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Product> products = new ArrayList<>();
        products.add(product("1", "Paracip 500", null));
        products.add(product("2", "azee 250", null));
        products.add(product("3", "Zincovit", null));
        final ProductAdapter_User productAdapter = new ProductAdapter_User(a, products, new ArrayList<Favourite>());
        // "A" keeps only "azee 250": "Paracip 500" contains an a but does not start with one, so
        // the match is a case-insensitive name prefix.
        productAdapter.getFilter().filter("A");
        AppTest.waitFor("the product filter", () -> productAdapter.getItemCount() == 1);
        // The filter rewrites the list passed to the adapter in place, so the caller's list now
        // holds the single match at index 0.
        assertEquals("azee 250", products.get(0).getName());
        productAdapter.getFilter().filter("");
        AppTest.waitFor("every product", () -> productAdapter.getItemCount() == 3);

        ArrayList<Order> orders = new ArrayList<>();
        for (String[] o : new String[][]{{"Asha", "Patan", "Asha Medical"}, {"Ravi", "Surat", "Ravi Pharma"}, {"Neel", "Rajkot", "Patan Chemist"}}) {
            Order order = new Order();
            order.setName(o[0]);
            order.setCity(o[1]);
            order.setCompany(o[2]);
            orders.add(order);
        }
        // Each adapter gets its own copy of the orders. "PATAN" matches the city of the first
        // order and the company of the third, giving 2 rows, so order filtering ignores case and
        // checks more than one field.
        assertFiltered(new OrderListAdapter_Admin(a, new ArrayList<>(orders)), "PATAN", 2);
        assertFiltered(new OrderListAdapter_Dispatch(a, new ArrayList<>(orders)), "rav", 1);

        ArrayList<User> users = new ArrayList<>();
        for (String[] u : new String[][]{{"Asha", "Asha Medical", "asha@shop.example"}, {"Ravi", "Ravi Pharma", "orders@ravi.example"}}) {
            User user = new User();
            user.setName(u[0]);
            user.setFname(u[1]);
            user.setEmail(u[2]);
            users.add(user);
        }
        UserAdapter_Admin userAdapter = new UserAdapter_Admin(a, users);
        // "ORDERS@" appears only in Ravi's email, so users are matched on email too, and an empty
        // text brings back both users.
        assertFiltered(userAdapter, "ORDERS@", 1);
        assertFiltered(userAdapter, "", 2);
    }
}
