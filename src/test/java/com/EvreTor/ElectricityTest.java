/*
 * Drives the electricity bill flow from sign-in through operator choice, bill fetch and payment,
 * against the test web server in stub. openOperator walks from ActivityHome through the operator
 * list into ActivityElectricityOperatorProceed. fetch and payAndConfirm then act on that form.
 * Each test checks the form's views, the dialog text, and the balances or bills the server holds
 * afterwards. A small contacts provider feeds the phone book pick test.
 */
package com.EvreTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ElectricityTest extends AppTestBase {

    /**
     * These are positions in the list shown by ActivityElectricityOperator, and also the values
     * stored under "operatorpospref". The first test confirms that position 30 is MSEDC.
     */
    private static final int KSEB = 26, MSEDC = 30, PGVCL = 36, TORRENT = 46;

    /** Signs in, taps Electricity bill on ActivityHome and the operator at {@code position} in the list. */
    private ActivityElectricityOperatorProceed openOperator(String username, String pin, int position) throws Exception {
        ActivityHome home = signIn(username, pin);
        click(home, R.id.btnelectricity);
        ActivityElectricityOperator list = next(home, ActivityElectricityOperator.class);
        ListView lv = list.findViewById(R.id.lvoperator);
        // ArrayAdapter uses the position as the row id, so passing the position twice matches a
        // real tap.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        return next(list, ActivityElectricityOperatorProceed.class);
    }

    private static void fetch(Activity proceed, String account) throws Exception {
        type(proceed, R.id.input_prepaidnumber, account);
        type(proceed, R.id.input_elecustmob, "9876543210");
        click(proceed, R.id.btnbillfetch);
        // Returns once the pay button appears after a fetched bill, or once any dialog appears.
        // Both a found bill and a not-found reply therefore end the wait.
        waitUntil(() -> proceed.findViewById(R.id.btnrecharge).getVisibility() == View.VISIBLE || dialogMessage() != null);
    }

    private static void payAndConfirm(Activity proceed) throws Exception {
        click(proceed, R.id.btnrecharge);
        // Confirms on the confirmation dialog, then waits for the result dialog that follows the
        // payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.btncontinue).performClick();
        waitUntil(() -> dialogMessage() != null);
    }

    @Test
    public void operatorListOpensTheChosenOperatorsForm() throws Exception {
        ActivityElectricityOperatorProceed proceed = openOperator("9000000001", "1234", MSEDC);
        assertEquals(MSEDC, prefs().getInt("operatorpospref", -1));
        // The form shows the operator's list entry. This operator shows the billing cycle field
        // but not the city field.
        assertEquals("MSEDC - MAHARASHTRA", text(proceed, R.id.input_op));
        assertEquals(View.VISIBLE, proceed.findViewById(R.id.linlayCycle).getVisibility());
        assertEquals(View.GONE, proceed.findViewById(R.id.linlayCity).getVisibility());

        ActivityElectricityOperator list = start(ActivityElectricityOperator.class);
        // The list holds 56 operators, so valid positions run from 0 to 55.
        assertEquals(56, ((ListView) list.findViewById(R.id.lvoperator)).getAdapter().getCount());
        list.onBackPressed();
        next(list, ActivityHome.class);
    }

    @Test
    public void proceedWithoutAnOperatorGoesBackToTheList() {
        // A stored position of -1 means no operator, so the form finishes at once and reopens the
        // list.
        prefs().edit().putInt("operatorpospref", -1).commit();
        ActivityElectricityOperatorProceed proceed = start(ActivityElectricityOperatorProceed.class);
        assertTrue(proceed.isFinishing());
        next(proceed, ActivityElectricityOperator.class);
    }

    @Test
    public void fetchThenPayABillDebitsTheBalance() throws Exception {
        ActivityElectricityOperatorProceed proceed = openOperator("9000000001", "1234", TORRENT);
        // This operator shows the city field, unlike MSEDC.
        assertEquals(View.VISIBLE, proceed.findViewById(R.id.linlayCity).getVisibility());
        fetch(proceed, "100200300");
        assertEquals("Rakesh Patel", text(proceed, R.id.bill_cust_name));
        assertEquals("1250.00", text(proceed, R.id.b_amt));
        assertEquals("Bill Number : TP88120", text(proceed, R.id.bill_number));
        assertEquals("Bill Due Date : 2026-12-20", text(proceed, R.id.b_due));

        payAndConfirm(proceed);
        assertTrue(dialogMessage().startsWith("Rs. 1250 paid for 100200300"));
        // Paying the fetched 1250.00 leaves 3750.00, so this retailer starts with 5000.00.
        // BigDecimal equals also compares scale, so the server must keep two decimals.
        assertEquals(new BigDecimal("3750.00"), stub.accounts.get("9000000001").balance);
        assertTrue(stub.bills.get(0).paid);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        next(proceed, ActivityHome.class);
    }

    @Test
    public void keralaBillIsFetchedUnderItsOperatorCode() throws Exception {
        ActivityElectricityOperatorProceed proceed = openOperator("9000000001", "1234", KSEB);
        fetch(proceed, "1155667788");
        // No dialog means the fetch succeeded under this operator's code.
        assertNull(dialogMessage());
        assertEquals("Joseph Thomas", text(proceed, R.id.bill_cust_name));
    }

    @Test
    public void refusedPaymentShowsTheFailureDialog() throws Exception {
        ActivityElectricityOperatorProceed proceed = openOperator("9000000002", "5678", TORRENT);
        fetch(proceed, "100200300");
        payAndConfirm(proceed);
        // Retailer 9000000002 holds 100.00, less than the 1250.00 bill, so the payment is refused
        // and the balance stays as it was.
        assertEquals("Insufficient balance", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        // After the failure dialog is dismissed no screen is started, unlike the success case,
        // which returns to ActivityHome.
        assertNull(shadowOf(proceed).getNextStartedActivity());
        assertEquals(new BigDecimal("100.00"), stub.accounts.get("9000000002").balance);
    }

    @Test
    public void gujaratBillNotFoundIsPaidWithTheTypedAmount() throws Exception {
        ActivityElectricityOperatorProceed proceed = openOperator("9000000001", "1234", PGVCL);
        fetch(proceed, "11112222");
        assertEquals("No due bill found for 11112222", dialogMessage());
        // A not-found reply shows the amount field, so the bill can still be paid with a typed
        // amount that is entered twice.
        assertEquals(View.VISIBLE, proceed.findViewById(R.id.linlayAmt).getVisibility());

        type(proceed, R.id.input_amount, "700");
        type(proceed, R.id.input_conf, "700");
        payAndConfirm(proceed);
        assertTrue(dialogMessage().startsWith("Rs. 700 paid for 11112222"));
        // 5000.00 minus the typed 700 leaves 4300.00.
        assertEquals(new BigDecimal("4300.00"), stub.accounts.get("9000000001").balance);
    }

    @Test
    public void emptyAccountAndShortMobileShowTheirErrorsAndSendNothing() throws Exception {
        ActivityElectricityOperatorProceed proceed = openOperator("9000000001", "1234", TORRENT);
        // Counts the dialogs already shown, so a progress dialog from any request would raise the
        // count.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(proceed, R.id.btnbillfetch);
        assertEquals(View.VISIBLE, proceed.findViewById(R.id.errorprepaidNumber).getVisibility());
        type(proceed, R.id.input_prepaidnumber, "100200300");
        // Five digits is too short for the customer mobile, so the second click stops at the
        // mobile check.
        type(proceed, R.id.input_elecustmob, "98765");
        click(proceed, R.id.btnbillfetch);
        assertEquals(View.VISIBLE, proceed.findViewById(R.id.errorprepaidcustmob).getVisibility());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** The contacts app's answer: the picked contact's phone number is the last segment of its URI. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row gets one value, so this provider works only for a single-column projection;
            // MatrixCursor.addRow throws when the value count differs from the column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedContactFillsTheCustomersMobile() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ActivityElectricityOperatorProceed proceed = openOperator("9000000001", "1234", TORRENT);
        click(proceed, R.id.imgphbookusr);
        Intent pick = shadowOf(proceed).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The number is URI-encoded into the last segment, and the form reduces "+91 98765-43210"
        // to the ten-digit "9876543210".
        shadowOf(proceed).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/" + Uri.encode("+91 98765-43210"))));
        assertEquals("9876543210", text(proceed, R.id.input_elecustmob));
    }
}
