package com.EvreTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoneyTransferTest extends AppTestBase {

    /** Taps Money transfer on the home screen, types the sender's mobile and taps the button {@code id}. */
    static ZDMRActivityValidate checkSender(ActivityHome home, String mobile, int id) {
        click(home, R.id.btnmoneytransfer);
        ZDMRActivityValidate validate = next(home, ZDMRActivityValidate.class);
        type(validate, R.id.input_mobile, mobile);
        click(validate, id);
        return validate;
    }

    /** Checks the sender from the home screen and waits for the main page to load its list. */
    static ZDMRActivityMainpage openSender(ActivityHome home, String mobile) throws Exception {
        ZDMRActivityValidate validate = checkSender(home, mobile, R.id.btnproceed);
        waitUntil(() -> validate.isFinishing());
        ZDMRActivityMainpage main = next(validate, ZDMRActivityMainpage.class);
        waitUntil(() -> rows(main) > 0 && text(main, R.id.txtdmrbalmain).length() > 0);
        return main;
    }

    private ZDMRActivityMainpage openSender(String mobile) throws Exception {
        return openSender(signIn("9000000001", "1234"), mobile);
    }

    static int rows(ZDMRActivityMainpage main) {
        ListView lv = main.findViewById(R.id.lvbenilist);
        return lv == null || lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    static View row(ZDMRActivityMainpage main, int position) {
        ListView lv = main.findViewById(R.id.lvbenilist);
        return lv.getAdapter().getView(position, null, lv);
    }

    static String rowText(ZDMRActivityMainpage main, int position, int id) {
        return ((TextView) row(main, position).findViewById(id)).getText().toString();
    }

    static void waitForToast(String start) throws Exception {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(start));
    }

    @Test
    public void senderCheckOpensTheMainPageWithLimitsAndBalance() throws Exception {
        ZDMRActivityMainpage main = openSender("9876500001");
        assertEquals("9876500001", prefs().getString("valimobpref", ""));
        assertEquals("R1001", prefs().getString("remitteridpref", ""));
        assertEquals("Suresh Kumar (9876500001)", text(main, R.id.titlenamephone));
        assertEquals("Total limit: 25000", text(main, R.id.txttllimit));
        assertEquals("Consumed: 5000", text(main, R.id.txconsumed));
        assertEquals("Remaining: 20000", text(main, R.id.txremaining));
        assertEquals("20000.00", text(main, R.id.txtdmrbalmain));
    }

    @Test
    public void unknownSenderShowsTheServersMessage() throws Exception {
        ZDMRActivityValidate validate = checkSender(signIn("9000000001", "1234"), "9000011111", R.id.btnproceed);
        waitUntil(() -> dialogMessage() != null);
        assertEquals("Sender 9000011111 is not registered", dialogMessage());
        assertNull(shadowOf(validate).getNextStartedActivity());

        validate.onBackPressed();
        next(validate, ActivityHome.class);
    }

    @Test
    public void beneficiaryListShowsTheStubsBeneficiaries() throws Exception {
        ZDMRActivityMainpage main = openSender("9876500001");
        assertEquals(2, rows(main));
        assertEquals("Anil Kumar", rowText(main, 0, R.id.txtname));
        assertEquals("State Bank of India", rowText(main, 0, R.id.txtbankname));
        assertEquals("VERIFIED", rowText(main, 0, R.id.txtvarify));
        assertEquals(View.INVISIBLE, row(main, 0).findViewById(R.id.btnvalidatebene).getVisibility());
        assertEquals("PENDING", rowText(main, 1, R.id.txtvarify));
        assertEquals("-", rowText(main, 1, R.id.txtlastnamesuc));
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.btnvalidatebene).getVisibility());
    }

    @Test
    public void validateMarksTheBeneficiaryVerified() throws Exception {
        ZDMRActivityMainpage main = openSender("9876500001");
        row(main, 1).findViewById(R.id.btnvalidatebene).performClick();
        waitForToast("Account verified: Priya Sharma");
        waitUntil(() -> rows(main) == 2 && rowText(main, 1, R.id.txtvarify).equals("VERIFIED"));
        assertEquals("VERIFIED", stub.benes.get(1).verifystatus);
    }

    @Test
    public void deleteRemovesTheBeneficiary() throws Exception {
        ZDMRActivityMainpage main = openSender("9876500001");
        row(main, 0).findViewById(R.id.btndeletebene).performClick();
        waitForToast("Beneficiary Anil Kumar deleted");
        waitUntil(() -> rows(main) == 1);
        assertEquals("Priya Sharma", rowText(main, 0, R.id.txtname));
        assertEquals(2, stub.benes.size());
    }

    @Test
    public void transferMovesLimitsAndBalance() throws Exception {
        ZDMRActivityMainpage main = openSender("9876500001");
        row(main, 0).findViewById(R.id.btntransferbene).performClick();
        Dialog transfer = ShadowDialog.getLatestDialog();
        assertEquals("Anil Kumar", ((TextView) transfer.findViewById(R.id.txtbenname2)).getText().toString());
        ((TextView) transfer.findViewById(R.id.input_amount2)).setText("500");
        ((TextView) transfer.findViewById(R.id.input_password2)).setText("4321");
        transfer.findViewById(R.id.btntransfer).performClick();
        waitForToast("Rs. 500 sent to Anil Kumar by IMPS");
        waitUntil(() -> text(main, R.id.txtdmrbalmain).equals("19500.00") && text(main, R.id.txconsumed).equals("Consumed: 5500"));
        assertEquals("Remaining: 19500", text(main, R.id.txremaining));
        assertEquals(new BigDecimal("19500.00"), stub.accounts.get("9000000001").balance2);
        assertEquals(19500, stub.senders.get("9876500001").remaining);
        assertEquals("500", stub.transfers.get(3).amount);
    }

    @Test
    public void transferChecksRefuseBeforeAnythingIsSent() throws Exception {
        ZDMRActivityMainpage main = openSender("9876500001");
        row(main, 0).findViewById(R.id.btntransferbene).performClick();
        Dialog transfer = ShadowDialog.getLatestDialog();
        TextView amount = transfer.findViewById(R.id.input_amount2), password = transfer.findViewById(R.id.input_password2);

        amount.setText("5");
        password.setText("4321");
        transfer.findViewById(R.id.btntransfer).performClick();
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.erroramount2).getVisibility());

        amount.setText("500");
        password.setText("");
        transfer.findViewById(R.id.btntransfer).performClick();
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.errorinputPassword2).getVisibility());

        amount.setText("25000");
        password.setText("4321");
        transfer.findViewById(R.id.btntransfer).performClick();
        assertEquals("Your DMR balance (20000) is lower than the amount (25000).", ShadowToast.getTextOfLatestToast());

        assertTrue(transfer.isShowing());
        assertEquals(3, stub.transfers.size());
        assertEquals(new BigDecimal("20000.00"), stub.accounts.get("9000000001").balance2);
    }

    @Test
    public void doubleBackReturnsToTheSenderCheck() throws Exception {
        ZDMRActivityMainpage main = openSender("9876500001");
        main.onBackPressed();
        assertEquals("Press back again to leave this screen", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        next(main, ZDMRActivityValidate.class);
    }
}
