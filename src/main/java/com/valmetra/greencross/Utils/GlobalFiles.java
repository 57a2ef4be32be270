/*
 * Holds the server endpoints, static document links and fixed identifiers that the rest of the app
 * reads as static fields. Most values are complete URLs. Those ending in a query parameter and "="
 * are prefixes, and callers must append the value before making the request. Fields without final
 * can be reassigned by any code at run time, and every later read sees the change. The final ones
 * are compile-time constants copied into the code that uses them.
 */
package com.valmetra.greencross.Utils;

public class GlobalFiles {
    /**
     * Admin and user have separate login endpoints, and neither carries a query string.
     */
    public static String LOGIN_ADMIN = "http://www.pharmacy-orders.example/app/login_admin.php";
    public static String LOGIN_USER = "http://www.pharmacy-orders.example/app/login_user.php";
    /**
     * Prefix: the username is appended after "username=", e.g. appending abc gives
     * ...forget_pwd.php?username=abc.
     */
    public static String FROGOT_PWD = "http://www.pharmacy-orders.example/app/forget_pwd.php?username=";
    /**
     * Prefix taking an id value appended after "id=".
     */
    public static String CHECK_STATUS = "http://www.pharmacy-orders.example/app/status_check.php?id=";

    /**
     * Both are final, so code that uses them gets these literals at compile time.
     */
    public static final String GOOGLE_PROJ_ID = "YOUR_GCM_SENDER_ID";
    public static final String MSG_KEY = "m";

    /**
     * The admin and user product lists use different endpoints, and enable/disable is a separate
     * full URL.
     */
    public static String PRODUCT_URL_ADMIN = "http://www.pharmacy-orders.example/app/product_list_admin.php";
    public static String PRODUCT_ENABLE_DISABLE = "http://www.pharmacy-orders.example/app/product_enable_disable.php";
    public static String PRODUCT_URL_USER = "http://www.pharmacy-orders.example/app/product_list_user.php";
    /**
     * Prefix: the product id is appended after "product_id=".
     */
    public static String UPDATE_PRODUCT_URL = "http://www.pharmacy-orders.example/app/product_update.php?product_id=";

    public static String ADD_PRODUCT_URL = "http://www.pharmacy-orders.example/app/product_add.php";

    /**
     * The view and user-view prefixes take a user_id; add is a full URL, and delete is a prefix
     * taking a product_id.
     */
    public static String MY_PRODUCT_LIST_VIEW_URL = "http://www.pharmacy-orders.example/app/myproduct_list_view.php?user_id=";
    public static String MY_PRODUCT_LIST_USERVIEW_URL = "http://www.pharmacy-orders.example/app/myproduct_list_userview.php?user_id=";
    public static String MY_PRODUCT_LIST_ADD_URL = "http://www.pharmacy-orders.example/app/myproduct_list_add.php";
    public static String MY_PRODUCT_LIST_DELETE_URL = "http://www.pharmacy-orders.example/app/myproduct_list_delete.php?product_id=";

    /**
     * Bank endpoints; only delete is a prefix, taking a bank_id.
     */
    public static String BANK_ADD_URL = "http://www.pharmacy-orders.example/app/bank_add.php";
    public static String BANK_DELETE_URL = "http://www.pharmacy-orders.example/app/bank_delete.php?bank_id=";
    public static String BANK_VIEW_URL = "http://www.pharmacy-orders.example/app/bank_view.php";

    /**
     * PO endpoints: delete is a prefix needing a po_id, while list and insert are full URLs.
     */
    public static String PO_LIST_URL = "http://www.pharmacy-orders.example/app/po_list.php";
    public static String PO_DELETE_URL = "http://www.pharmacy-orders.example/app/po_delete.php?po_id=";
    public static String PO_ADD_URL = "http://www.pharmacy-orders.example/app/po_ins.php";

    /**
     * Company list and add, both used as full URLs.
     */
    public static String COMPANY_LIST_URL = "http://www.pharmacy-orders.example/app/mfg_company_list.php";
    public static String COMPANY_ADD_URL = "http://www.pharmacy-orders.example/app/mfg_company_add.php";

    public static String TRACK_CONSIGNMENT_URL = "http://www.pharmacy-orders.example/app/consignment.php";

    public static String TRANSPORT_LIST_URL = "http://www.pharmacy-orders.example/app/transport_list.php";
    public static String TRANSPORT_ADD_URL = "http://www.pharmacy-orders.example/app/transport_add.php";

    /**
     * Four full URLs, one yes and one no endpoint each for the C form and the drug licence.
     */
    public static String CFORM_YES_URL = "http://www.pharmacy-orders.example/app/c_form_yes.php";
    public static String DRUG_YES_URL = "http://www.pharmacy-orders.example/app/drug_licence_yes.php";
    public static String DRUG_NO_URL = "http://www.pharmacy-orders.example/app/drug_licence_no.php";
    public static String CFORM_NO_URL = "http://www.pharmacy-orders.example/app/c_form_no.php";

    /**
     * Registration is a full URL; the customer detail and update prefixes both take an email
     * appended after "email=".
     */
    public static String REGISTRATION_URL = "http://www.pharmacy-orders.example/app/sign_up.php";
    public static String CUST_DETAIL_URL = "http://www.pharmacy-orders.example/app/cust_display.php?email=";
    public static String CUST_UPDATE_URL = "http://www.pharmacy-orders.example/app/cust_update.php?email=";
    /**
     * User list and user enable/disable are full URLs with no query string.
     */
    public static String USER_URL = "http://www.pharmacy-orders.example/app/userlist.php";
    public static String USER_ENABLE_DISABLE = "http://www.pharmacy-orders.example/app/user_enable.php";
    /**
     * Prefix taking a date after "date="; the date text is built by callers.
     */
    public static String ORDER_LIST_URL = "http://www.pharmacy-orders.example/app/orderlist.php?date=";
    /**
     * Prefix taking a count after "limit=", e.g. appending 20 gives
     * ...order_list_limit.php?limit=20.
     */
    public static String ORDER_LIST_LIMIT = "http://www.pharmacy-orders.example/app/order_list_limit.php?limit=";
    public static String ORDER_URL_USER = "http://www.pharmacy-orders.example/app/order_product.php";
    /**
     * Prefix taking an order id after "oid=".
     */
    public static String ORDER_PRODUCT_URL = "http://www.pharmacy-orders.example/app/productorderlist.php?oid=";

    /**
     * The dispatch view prefix takes an order_id; dispatch insert is a full URL.
     */
    public static String DISPATCH_VIEW_URL = "http://www.pharmacy-orders.example/app/dispatch_view.php?order_id=";
    public static String DISPATCH_DETAIL_ADD = "http://www.pharmacy-orders.example/app/ins_dispatch.php";

    public static String DND_LIST = "http://www.pharmacy-orders.example/app/not_dispatch.php";
    /**
     * Prefix taking a state value after "state=".
     */
    public static String DISTRICT_URL = "http://www.pharmacy-orders.example/app/district.php?state=";
    /**
     * The user password change takes an id in the query string, while the admin variant is a full
     * URL with no query.
     */
    public static String CHANGE_PASSWORD = "http://www.pharmacy-orders.example/app/change_password.php?id=";
    public static String CHANGE_PASSWORD_ADMIN = "http://www.pharmacy-orders.example/app/change_password_admin.php";
    /**
     * The medical list is a prefix taking a user_id; insert is a full URL.
     */
    public static String MEDICAL_LIST = "http://www.pharmacy-orders.example/app/distrubutor_medical_list.php?user_id=";
    public static String INSERT_MEDICAL = "http://www.pharmacy-orders.example/app/distrubutor_medical_ins.php";

    public static String DISTRIBUTOR_ORDER = "http://www.pharmacy-orders.example/app/distributor_order.php";

    /**
     * The order book history prefix takes a user_id and the detail prefix takes a d_id.
     */
    public static String ORDER_BOOK_LIST = "http://www.pharmacy-orders.example/app/distributor_order_history.php?user_id=";
    public static String ORDER_BOOK_DETAIL = "http://www.pharmacy-orders.example/app/distributor_productorderlist.php?d_id=";

    /**
     * Feedback endpoints are final; add and delete are prefixes taking a user_id and a
     * feedback_id.
     */
    public static final String FEEDBACK_LIST_URL = "http://www.pharmacy-orders.example/app/feedback_list.php";
    public static final String FEEDBACK_ADD_URL = "http://www.pharmacy-orders.example/app/feedback_ins.php?user_id=";
    public static final String FEEDBACK_DELETE = "http://www.pharmacy-orders.example/app/feedback_delete.php?feedback_id=";

    /**
     * The admin payment list takes a limit count, while the user payment history takes a user_id.
     */
    public static final String PAYMENT_LIST_ADMIN = "http://www.pharmacy-orders.example/app/payment_list_limit.php?limit=";
    public static final String PAYMENT_LIST_USER = "http://www.pharmacy-orders.example/app/payment_history.php?user_id=";

    public static final String PAYMENT_ADD = "http://www.pharmacy-orders.example/app/payment_ins.php";
    /**
     * The order and payment done prefixes take an order_id and a payment_id; order history takes
     * an email.
     */
    public static final String ORDER_DONE = "http://www.pharmacy-orders.example/app/order_done.php?order_id=";
    public static final String PAYMENT_DONE = "http://www.pharmacy-orders.example/app/payment_done.php?payment_id=";
    public static final String ORDER_HISTORY_URL = "http://www.pharmacy-orders.example/app/order_history.php?email=";
    /**
     * Gallery and upload are full URLs with no query string.
     */
    public static final String GALLERY_URL = "http://www.pharmacy-orders.example/app/getImages.php";

    public static final String UPLOAD_URL = "http://www.pharmacy-orders.example/app/upload.php";

    /**
     * Two separate GCM scripts, both full URLs.
     */
    public static final String GCM_INSERT = "http://www.pharmacy-orders.example/app/ins_msg_gcm.php";
    public static final String GCM_INSERT_ALL = "http://www.pharmacy-orders.example/app/gcm_all.php";


    /**
     * FAQ list and renew are full script URLs.
     */
    public static String FAQ_LIST = "http://www.pharmacy-orders.example/app/faq.php";
    public static String RENEW_DATE = "http://www.pharmacy-orders.example/app/renew.php";

    /**
     * These point at a PDF and an HTML page rather than at scripts.
     */
    public static String GLOSSARY_LINK = "http://www.pharmacy-orders.example/app/glossary/glossary.pdf";
    /**
     * The inbox list prefix takes a user_id; inserting a message uses a full URL.
     */
    public static String MSG_INBOX = "http://www.pharmacy-orders.example/app/msg_inbox_list.php?user_id=";
    public static String INSERT_MSG_INBOX = "http://www.pharmacy-orders.example/app/msg_inbox.php";

    public static String FAQ = "http://www.pharmacy-orders.example/app/faq/faqs.html";

    /**
     * Two admin identifiers in email form, non-final like most fields here.
     */
    public static String ADMIN_ID1 = "admin@pharmacy-orders.example";
    public static String ADMIN_ID2 = "info@pharmacy-orders.example";

    /**
     * Two dispatch identifiers in email form.
     */
    public static String DISPATCH_ID1 = "dispatch1@pharmacy-orders.example";
    public static String DISPATCH_ID2 = "dispatch2@pharmacy-orders.example";

}
