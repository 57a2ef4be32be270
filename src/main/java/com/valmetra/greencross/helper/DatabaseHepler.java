/*
 * Stores the signed-in user and two carts in one SQLite database on the device, creating three
 * tables on first open. The user table holds name, email, uid and status as text. The two cart
 * tables share one schema: an auto-increment id plus name, quantity and packing. Each public cart
 * method passes its table name to a shared private helper. Every method opens the database, does
 * one operation and closes it. Products read back carry the row id as their id, which the update
 * and delete helpers use to address the row.
 */
package com.valmetra.greencross.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valmetra.greencross.model.Product;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The device's own store: the signed-in user, the order cart and the order-book cart. Cart ids are
 * row ids.
 */
public class DatabaseHepler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "greencross.db";
    /**
     * Raising it runs onUpgrade, which drops all three tables and loses the stored user and both
     * carts.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_USER = "user";
    private static final String TABLE_CART = "cart";
    private static final String TABLE_DCART = "dcart";

    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_UID = "uid";
    private static final String KEY_STATUS = "status";

    private static final String KEY_ID = "id";
    private static final String KEY_QUANTITY = "quantity";
    private static final String KEY_PACKING = "packing";

    public DatabaseHepler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The user table has no key: each addUser call appends a row, and getUserDetails reads
        // only the first row returned.
        db.execSQL("CREATE TABLE " + TABLE_USER + " (" + KEY_NAME + " TEXT, " + KEY_EMAIL + " TEXT, "
                + KEY_UID + " TEXT, " + KEY_STATUS + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CART + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NAME + " TEXT, " + KEY_QUANTITY + " TEXT, " + KEY_PACKING + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_DCART + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NAME + " TEXT, " + KEY_QUANTITY + " TEXT, " + KEY_PACKING + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated; the tables are dropped and then recreated empty by onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DCART);
        onCreate(db);
    }

    // ------------------------------ signed-in user ------------------------------

    public void addUser(String name, String email, String uid, String status) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_EMAIL, email);
        values.put(KEY_UID, uid);
        values.put(KEY_STATUS, status);
        SQLiteDatabase db = getWritableDatabase();
        // Earlier rows stay; only deleteUsers removes them.
        db.insert(TABLE_USER, null, values);
        db.close();
    }

    /**
     * The stored user under the keys name, email, uid and status; empty when nobody is stored.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        // No ordering is given, so when several rows exist, which one comes first is up to SQLite.
        Cursor cursor = db.query(TABLE_USER, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            user.put(KEY_NAME, cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            user.put(KEY_EMAIL, cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
            user.put(KEY_UID, cursor.getString(cursor.getColumnIndex(KEY_UID)));
            user.put(KEY_STATUS, cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
        }
        cursor.close();
        db.close();
        return user;
    }

    /**
     * Empties the user table, after which getUserDetails returns an empty map.
     */
    public void deleteUsers() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_USER, null, null);
        db.close();
    }

    // ------------------------------ order cart ------------------------------

    public void addtoCart(Product p) {
        insertProduct(TABLE_CART, p);
    }

    public ArrayList<Product> getAllcartProduct() {
        return allProducts(TABLE_CART);
    }

    public void updateQuantity(Product p) {
        updateQuantity(TABLE_CART, p);
    }

    public void deleteProduct(Product p) {
        deleteProduct(TABLE_CART, p);
    }

    public void delete() {
        deleteAll(TABLE_CART);
    }

    // ------------------------------ order-book cart ------------------------------

    /**
     * The second argument is the caller's tag for the row; the order-book cart does not keep it.
     */
    public void addtoDCart(Product p, String tag) {
        // tag is not used, so both carts store the same columns.
        insertProduct(TABLE_DCART, p);
    }

    public ArrayList<Product> getAllDcartProduct() {
        return allProducts(TABLE_DCART);
    }

    public void updateDQuantity(Product p) {
        updateQuantity(TABLE_DCART, p);
    }

    public void deleteDProduct(Product p) {
        deleteProduct(TABLE_DCART, p);
    }

    public void Ddelete() {
        deleteAll(TABLE_DCART);
    }

    // ------------------------------ shared by both carts ------------------------------

    private void insertProduct(String table, Product p) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, p.getName());
        // The product's own id is not stored; the new row gets a fresh row id.
        values.put(KEY_QUANTITY, p.getQuantity());
        values.put(KEY_PACKING, p.getPackingType());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(table, null, values);
        db.close();
    }

    private ArrayList<Product> allProducts(String table) {
        ArrayList<Product> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordered by the auto-increment id, so items come back in the order they were added.
        Cursor cursor = db.query(table, null, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            Product p = new Product();
            // The integer row id is read as a string; the update and delete helpers bind it back
            // as the id argument.
            p.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
            p.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            p.setQuantity(cursor.getString(cursor.getColumnIndex(KEY_QUANTITY)));
            p.setPackingType(cursor.getString(cursor.getColumnIndex(KEY_PACKING)));
            list.add(p);
        }
        cursor.close();
        db.close();
        return list;
    }

    private void updateQuantity(String table, Product p) {
        ContentValues values = new ContentValues();
        values.put(KEY_QUANTITY, p.getQuantity());
        SQLiteDatabase db = getWritableDatabase();
        // Only quantity changes; an id that matches no row changes nothing.
        db.update(table, values, KEY_ID + " = ?", new String[]{p.getId()});
        db.close();
    }

    private void deleteProduct(String table, Product p) {
        SQLiteDatabase db = getWritableDatabase();
        // AUTOINCREMENT never reuses an id, so a Product read earlier cannot delete a newer item.
        db.delete(table, KEY_ID + " = ?", new String[]{p.getId()});
        db.close();
    }

    private void deleteAll(String table) {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row; later inserts continue numbering after the last
        // id.
        db.delete(table, null, null);
        db.close();
    }
}
