/*
 * Drives the money transfer screens end to end against the test web server held in stub. It covers
 * the transactions tab, the IFSC search dialog, adding a beneficiary from the main page and from
 * its own screen, and picking a beneficiary mobile from contacts. Shared navigation and row
 * helpers come from MoneyTransferTest. Assertions check both what the screens show and what the
 * server stored in stub.benes.
 */
package com.EvreTor;

import static com.EvreTor.MoneyTransferTest.checkSender;
import static com.EvreTor.MoneyTransferTest.openSender;
import static com.EvreTor.MoneyTransferTest.rowText;
import static com.EvreTor.MoneyTransferTest.rows;
import static com.EvreTor.MoneyTransferTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BeneficiaryTest extends AppTestBase {

    private static View transferRow(ListView lv, int position) {
        // Passing null as the recycled view makes the adapter inflate a fresh row, so each call
        // returns an independent row for that position.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static int colour(View row) {
        // Assumes the row background is a ColorDrawable; any other background makes the cast throw
        // and fails the test.
        return ((ColorDrawable) row.findViewById(R.id.tableRowsucfail).getBackground()).getColor();
    }

    private static void fill(Activity a, String account, String ifsc, String name, String mobile) {
        type(a, R.id.input_accno, account);
        type(a, R.id.input_ifsc, ifsc);
        type(a, R.id.input_name, name);
        type(a, R.id.input_mobile, mobile);
    }

    /** Answers "validate?" with Validate once the beneficiary has been added. */
    private static void validateAdded() throws Exception {
        // Matches the exact confirmation text, so a reworded message makes this wait time out.
        // That takes 500 rounds of about 20 ms each, roughly ten seconds.
        waitUntil(() -> "Beneficiary added. Validate the account now?".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
    }

    @Test
    public void transactionsTabColoursRowsByStatus() throws Exception {
        // The waits and assertions expect three transfers for this sender, ordered pending,
        // failed, completed. Each status must map to its own row colour.
        ZDMRActivityMainpage main = openSender(signIn("9000000001", "1234"), "9876500001");
        click(main, R.id.linlayhrztrbb);
        ListView lv = main.findViewById(R.id.lvtranslist);
        waitUntil(() -> lv.getAdapter().getCount() == 3);
        View pending = transferRow(lv, 0), failed = transferRow(lv, 1), done = transferRow(lv, 2);
        assertEquals("Kiran Rao", ((TextView) pending.findViewById(R.id.texttranstype)).getText().toString());
        assertEquals(Color.parseColor("#607D8B"), colour(pending));
        assertEquals(Color.parseColor("#f44336"), colour(failed));
        assertEquals(Color.parseColor("#4CAF50"), colour(done));
    }

    @Test
    public void noTransfersShowsTheInfoDialog() throws Exception {
        // The second retailer's sender has no transfers, so the tab shows the info dialog instead
        // of rows.
        ZDMRActivityMainpage main = openSender(signIn("9000000002", "5678"), "9876500002");
        click(main, R.id.linlayhrztrbb);
        waitUntil(() -> dialogMessage() != null);
        assertEquals("No record found", dialogMessage());
    }

    @Test
    public void ifscSearchFiltersByBankOrIfscAndFillsTheField() throws Exception {
        ZDMRActivityMainpage main = openSender(signIn("9000000001", "1234"), "9876500001");
        click(main, R.id.linlayhrzstvbb);
        // Opens the beneficiary tab and then its IFSC search icon; the dialog lists five entries
        // before any filter is applied.
        click(main, R.id.imgsearchifscm);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ListViewdthtoll) != null);
        Dialog search = ShadowDialog.getLatestDialog();
        ListView lv = search.findViewById(R.id.ListViewdthtoll);
        assertEquals(5, lv.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.input_search)).setText("state bank");
        // "state bank" matches two entries by bank name, and lowercase "hdfc0" matches one by
        // IFSC. This shows the filter ignores case and searches both fields.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        ((EditText) search.findViewById(R.id.input_search)).setText("hdfc0");
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        // Tapping the row's spinnerTarget view copies its IFSC into the main page field and closes
        // the dialog.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.spinnerTarget).performClick();
        assertEquals("HDFC0000123", text(main, R.id.input_ifsc));
        assertFalse(search.isShowing());
    }

    @Test
    public void addedAndValidatedBeneficiaryIsVerifiedInTheList() throws Exception {
        ZDMRActivityMainpage main = openSender(signIn("9000000001", "1234"), "9876500001");
        click(main, R.id.linlayhrzstvbb);
        fill(main, "33445566778", "PUNB0112200", "Rohit Gupta", "9845012345");
        click(main, R.id.btnaddbene);
        validateAdded();
        waitForToast("Account verified: Rohit Gupta");
        // The new beneficiary becomes the third row for this sender and the server entry at index
        // 3. Its verifystatus must read VERIFIED after validation.
        waitUntil(() -> rows(main) == 3 && rowText(main, 2, R.id.txtvarify).equals("VERIFIED"));
        assertEquals("Rohit Gupta", rowText(main, 2, R.id.txtname));
        assertEquals("VERIFIED", stub.benes.get(3).verifystatus);
    }

    @Test
    public void addBeneficiaryScreenValidatesAndOpensTheMainPage() throws Exception {
        // checkSender with btnaddbene routes the sender check to the add-beneficiary screen. The
        // wait covers the finish() call, which happens only after the reply is handled.
        ZDMRActivityValidate validate = checkSender(signIn("9000000001", "1234"), "9876500002", R.id.btnaddbene);
        waitUntil(() -> validate.isFinishing());
        ZDMRActivityAddBeneficiary add = next(validate, ZDMRActivityAddBeneficiary.class);
        fill(add, "33445566778", "SBIN0005678", "Farah Khan", "9856012345");
        click(add, R.id.btnsubmit);
        validateAdded();
        waitForToast("Account verified: Farah Khan");
        waitUntil(() -> add.isFinishing());
        next(add, ZDMRActivityMainpage.class);
        // R1002 is the remitter id saved by the sender check, so this proves the add screen sends
        // the id stored in remitteridpref.
        assertEquals("R1002", stub.benes.get(3).senderId);
        assertEquals("VERIFIED", stub.benes.get(3).verifystatus);
    }

    @Test
    public void addBeneficiaryScreenChecksFieldsAndCancelGoesToTheSenderCheck() throws Exception {
        ZDMRActivityAddBeneficiary add = start(ZDMRActivityAddBeneficiary.class);
        // Submitting an empty form shows the account error. With only the IFSC empty, the IFSC
        // error shows. Zero shown dialogs means no request was sent.
        click(add, R.id.btnsubmit);
        assertEquals(View.VISIBLE, add.findViewById(R.id.erroraccno).getVisibility());
        fill(add, "33445566778", "", "Farah Khan", "9856012345");
        click(add, R.id.btnsubmit);
        assertEquals(View.VISIBLE, add.findViewById(R.id.errorifsc).getVisibility());
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // This screen was started directly, so the credentials and remitter id that a normal flow
        // leaves in preferences are written here before the real submit.
        prefs().edit().putString("username", "9000000001").putString("pin", "1234").putString("remitteridpref", "R1002").commit();
        type(add, R.id.input_ifsc, "SBIN0005678");
        click(add, R.id.btnsubmit);
        waitUntil(() -> dialogMessage() != null);
        // Declining validation returns to the sender check and leaves the new entry PENDING on the
        // server.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeBtn).performClick();
        next(add, ZDMRActivityValidate.class);
        assertEquals("PENDING", stub.benes.get(3).verifystatus);
    }

    @Test
    public void pickedTenDigitNumberStartingWith91IsKept() throws Exception {
        // Registers ElectricityTest.Contacts so that the picked contact's number is the last
        // segment of the result URI.
        Robolectric.setupContentProvider(ElectricityTest.Contacts.class, ContactsContract.AUTHORITY);
        ZDMRActivityValidate validate = checkSender(signIn("9000000001", "1234"), "9876500002", R.id.btnaddbene);
        waitUntil(() -> validate.isFinishing());
        ZDMRActivityAddBeneficiary add = next(validate, ZDMRActivityAddBeneficiary.class);
        click(add, R.id.imgphbook);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/9198765432")));
        // A ten-digit number starting with 91 is not shortened, unlike the "+91 98765-43210" pick
        // in ElectricityTest.
        assertEquals("9198765432", text(add, R.id.input_mobile));
    }
}
