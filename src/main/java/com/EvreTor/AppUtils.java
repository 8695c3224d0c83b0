/*
 * Gathers process-wide constants and small UI helpers: key strings named as preferences, server
 * URL templates, five shared static lists, and methods that show a dialog, test connectivity or
 * show a tinted toast. The helpers share no state with each other. Each builds its own Dialog or
 * Toast from the Context passed in. Every method body sits in a catch that swallows exceptions, so
 * none lets an Exception escape. The non-final fields (the lists and the two RECHARGE_REQUEST
 * strings) can be read or replaced by any class and keep their contents for as long as the process
 * lives.
 */
package com.EvreTor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Key values differ from the constant names (UN_PREFERENCE holds "un_name",
     * USER_NAME_EDIT_TEXT_PREFERENCE holds "username"). All twenty-two values are distinct, so no
     * two constants refer to the same entry. Changing a string value, unlike renaming a constant,
     * changes which entry the key refers to.
     */
    public static final String UN_PREFERENCE = "un_name";
    public static final String PIN_EDIT_TEXT_PREFERENCE = "pin";
    public static final String UT_PREFERENCE = "ut_type";
    public static final String BAL1_PREFERENCE = "bal1pref";
    public static final String BAL2_PREFERENCE = "bal2pref";
    public static final String REMEMBER_PREFERENCE = "rememberme";

    public static final String LANGUAGECHOOSE_PREFERENCE = "languageprefchoos";
    public static final String LANGUAGE_PREFERENCE = "languagepref";
    public static final String OPTRPOSITION_PREFERENCE = "operatorpospref";
    public static final String CONSUMEDLIMIT_PREF = "consumlmtpref";
    public static final String REMAININGLIMIT_PREF = "remainlmtpref";
    public static final String REMITTERID_PREF = "remitteridpref";
    public static final String REMITERNAME_PREF = "remitnamepref";
    public static final String REMITERMOBILE_PREF = "remitmobilepref";
    public static final String VALIDATE_MOB_PREF = "valimobpref";

    public static final String BALTFRMOBILE_PREFERENCE = "baltfrmobilepref";

    public static final String COMPREMK_PREFERENCE = "complaintrmk_pref";
    public static final String RECHID_PREFERENCE = "rechid_pref";
    public static final String WELCOME_PREFERENCE = "welcomepref";
    public static final String FCM_PREFERENCE = "fcmpref";
    public static final String UPDATE_PREFERENCE = "updatepref";

    public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";

    /**
     * In these URL templates, each angle-bracket token such as <usnm>, <pass>, <mob> or <amt>
     * stands where a query value belongs. Nothing in this class fills them in, so each token must
     * be substituted before the string is used as a request. LOGIN_URL is the same string as
     * BALANCE_URL.
     */
    public static final String LOGIN_URL = "http://appserver.example/appapi1/balance?username=<usnm>&pwd=<pass>";

    public static final String MOBILETOLLFREE_URL = "http://appserver.example/appapi1/getTollFreeNumbers?service_id=1";
    public static final String TOLLFREE_URL = "http://appserver.example/appapi1/getTollFreeNumbers?service_id=2";

    public static final String GETSTATE_URL = "http://appserver.example/appapi1/add_retailer/getstate";
    /**
     * Ends at state_id= with no token, so the id is appended to the end of the string rather than
     * substituted.
     */
    public static final String GETCITY_URL = "http://appserver.example/appapi1/add_retailer/getcity?state_id=";
    public static final String CHAT_URL = "http://appserver.example/appapi1/chat?username=<usnm>&pwd=<pass>";


    public static final String BALANCE_URL = "http://appserver.example/appapi1/balance?username=<usnm>&pwd=<pass>";
    public static final String RPLAN_URL = "http://appserver.example/appapi1/getPlan?username=<usnm>&pwd=<pass>&circle=<cir>&operator=<opcd>";
    public static final String ROFFER_URL = "http://appserver.example/appapi1/getPlan?username=<usnm>&pwd=<pass>&number=<mob>&operator=<opcd>";
    /**
     * circlecode is fixed at 4 here rather than being a token, so only <opcd>, <mob> and <amt>
     * vary besides the login pair.
     */
    public static final String RECHARGE_URL = "http://appserver.example/appapi1/recharge?username=<usnm>&pwd=<pass>&operatorcode=<opcd>&circlecode=4&number=<mob>&amount=<amt>";
    /**
     * The bill fetch and bill payment templates share the mcode, serviceno, customer_mobile,
     * option1, option2 and ddlcity parameters. The payment one also adds <amt> (under a
     * capitalised Amount) and <cnm>.
     */
    public static final String BILLFETCH_URL = "http://appserver.example/appapi1/getBillAmount?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&option2=<opt2>&ddlcity=<dcty>";
    public static final String ELERECHARGE_URL = "http://appserver.example/appapi1/doBillrecharge?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&Amount=<amt>&custname=<cnm>&option2=<opt2>&ddlcity=<dcty>";



    /**
     * The password parameter name varies between templates: this group and the DMR group use
     * password=, while many others use pwd=. Copy the name from the template being edited, not
     * from a neighbouring one.
     */
    public static final String LAST10_URL = "http://appserver.example/appapi1/getlist/getlasttxns?username=<usnm>&password=<pass>";
    public static final String MYCOMMISSION_URL = "http://appserver.example/appapi1/mycommission?username=<usnm>&password=<pass>";
    public static final String FORGOTPASSWORD_URL = "http://appserver.example/appapi1/forgot_password?mobile=<mob>";
    public static final String CHGPASSWORD_URL = "http://appserver.example/appapi1/change_password?username=<usnm>&pwd=<pass>&oldpwd=<opwd>&newpwd=<npwd>";
    public static final String RECHARGEREPORTDATE_URL = "http://appserver.example/appapi1/getlist?username=<usnm>&password=<pass>&from=<frdt>&to=<todt>";
    public static final String RECHARGEREPORTDOWNLINE_URL = "http://appserver.example/appapi1/getDownlineRecharge?from=<frdt>&to=<todt>&username=<usnm>&password=<pass>";
    public static final String LADGERREPORT_URL = "http://appserver.example/appapi1/getLedgerReport?username=<usnm>&pwd=<pass>&from=<frdt>&to=<todt>&transaction_type=<ttyp>&wtype=<wl12>";
    public static final String TXNLAST10REPORT_URL = "http://appserver.example/appapi1/getBalanceLedger?username=<usnm>&password=<pass>";
    public static final String DISTLEDGERREPORT_URL = "http://appserver.example/appapi1/getDistributorLedger?username=<usnm>&pwd=<pass>&fromdate=<frdt>&todate=<todt>&wtype=<wl12>";

    /**
     * The DMR templates reuse token names such as <valimob>, <rmtid>, <beneifsc> and <beneacc>.
     * DMR_TRANSFER_URL and DMR_DELETEBENE_URL spell the beneficiary token <beneid>, while
     * DMR_ACCVALIDATE_URL uses <benid>.
     */
    public static final String DMR_VALIDATE_URL = "http://appserver.example/appapi1/dmr2_getsenderinfo?username=<usnm>&password=<pass>&sendermobile=<valimob>";
    public static final String DMR_ADDBENE_URL = "http://appserver.example/appapi1/dmr2_addbene?username=<usnm>&password=<pass>&remitter_id=<rmtid>&benificiary_name=<benename>&benificiary_mobile=<benemob>&benificiary_ifsc=<beneifsc>&benificiary_account_no=<beneacc>";
    public static final String DMR_BENELIST_URL = "http://appserver.example/appapi1/dmr2_getbenelist?username=<usnm>&password=<pass>&sendermobile=<valimob>";
    public static final String DMR_REPORT_URL = "http://appserver.example/appapi1/getDmrList?username=<usnm>&password=<pass>";
    public static final String DMR_REPORTDATE_URL = "http://appserver.example/appapi1/getDmrList?username=<usnm>&password=<pass>&from=<frdt>&to=<todt>&number=<mob>";
    public static final String DMR_ACCVALIDATE_URL = "http://appserver.example/appapi1/dmr2_account_validation?username=<usnm>&password=<pass>&remitter_id=<rmtid>&remittermobile=<valimob>&benificiary_account_no=<beneacc>&benificiary_ifsc=<beneifsc>&beneid=<benid>";
    public static final String DMR_OTPREGISTER_URL = "http://appserver.example/appapi1/dmr2_sender_otpvalidation?username=<usnm>&password=<pass>&sendermobile=<valimob>&otp=<otp>";
    public static final String DMR_REGISTER_URL = "http://appserver.example/appapi1/dmr2_sender_registration?username=<usnm>&password=<pass>&sendermobile=<valimob>&Name=<stnm>&lastname=<lstnm>";
    public static final String DMR_TRANSFER_URL = "http://appserver.example/appapi1/dmr2_transfer?username=<usnm>&password=<pass>&remittermobile=<valimob>&remitter_id=<rmtid>&bene_id=<beneid>&amount=<amt>&mode=<impsneft>&txnpwd=<txpw>";
    public static final String DMR_IFSCLIST_URL = "http://appserver.example/appapi1/getbankifsc";
    public static final String DMR_DELETEBENE_URL = "http://appserver.example/appapi1/dmr_deletebene?username=<usnm>&password=<pass>&remitter_id=<rmtid>&bene_id=<beneid>";

    public static final String RECHARGESUMMARY_URL = "http://appserver.example/appapi1/rechargesum?username=<usnm>&pwd=<pass>";
    public static final String TRANSFERREPORT_URL = "http://appserver.example/appapi1/getDmrList?from=<frdt>&to=<todt>&username=<usnm>&password=<pass>";

    public static final String PAYREQUESTNEW_URL = "http://appserver.example/appapi1/payment_request2?username=<usnm>&pwd=<pass>&payment_type=<ptyp>&amount=<amt>&txnId=<txid>&Remark=<rmk>&type=<w12>";
    public static final String PAYMENTTRANSFER_URL = "http://appserver.example/appapi1/fund_transfer/addBalance?username=<usnm>&pwd=<pass>&OthersId=<mob>&amount=<amt>&remark=<rmk>&type=<w12>";
    public static final String PAYREQLIST_URL = "http://appserver.example/appapi1/payment_request_list?username=<usnm>&pwd=<pass>";
    public static final String PAYMENTREVERT_URL = "http://appserver.example/appapi1/fund_transfer/revertBalance?username=<usnm>&pwd=<pass>&OthersId=<mob>&amount=<amt>&remark=<rmk>&type=<w12>";
    public static final String SALETARGET_URL = "http://appserver.example/appapi1/getTarget?username=<usnm>&pwd=<pass>";
    public static final String DAILYREPORT_URL = "http://appserver.example/appapi1/getSummary?username=<usnm>&pwd=<pass>";
    public static final String COMPLAINTLIST_URL = "http://appserver.example/appapi1/complain/getcomplainList?username=<usnm>&password=<pass>";
    public static final String COMPLAINT_URL = "http://appserver.example/appapi1/complain?username=<usnm>&password=<pass>&recharge_id=<rid>&remark=<rmk>";

    public static final String RESETPWD_URL = "http://appserver.example/appapi1/reset_password?username=<usnm>&pwd=<pass>&OthersId=<usrmob>";
    public static final String CHGPIN_URL = "http://appserver.example/appapi1/change_pin?username=<usnm>&pwd=<pass>&oldpin=<opin>&newpin=<npin>";

    public static final String BANNERLIST_URL = "http://appserver.example/appapi1/getbannerlist";

    public static final String DEALERLIST_URL = "http://appserver.example/appapi1/getUserlist?username=<usnm>&password=<pass>";
    public static final String CHILDDEALERLIST_URL = "http://appserver.example/appapi1/getUserlist/getDownlineUserlist?username=<usnm>&password=<pass>&distid=<did>";
    public static final String CREATEUSER_URL = "http://appserver.example/appapi1/add_retailer?username=<usnm>&pwd=<pass>&name=<name>&mobile=<mob>&email=<eml>&state_id=<stid>&city_id=<ctid>&bdate=<dob>&usertype=<utyp>";
    public static final String UPDATE_BIRTHDATE_URL = "http://appserver.example/appapi1/setbirthdate?username=<usnm>&pwd=<pass>&birthdate=<dob>";
    public static final String FCM_URL = "http://appserver.example/appapi1/notifyparams?username=<usnm>&pwd=<pass>&key=<key>&imei=<imei>";
    public static final String NEWREGISTER_URL = "http://appserver.example/appapi1/callreq?mobile=<mob>&EmailId=<email>&Name=<name>";
    public static final String CALLREQUEST_URL = "http://appserver.example/appapi1/callreq?username=<usnm>&pwd=<pass>";
    public static final String GETALERTMESSAGE_URL = "http://appserver.example/appapi1/getalertmsg?username=<usnm>&pwd=<pass>";
    public static final String BILLPAYREPORT_URL = "http://appserver.example/appapi1/getbilllist?username=<usnm>&password=<pass>";


    /**
     * Created empty when the class loads. Being static and non-final, the same instances are
     * visible to every class and can also be replaced outright. ArrayList has no built-in
     * synchronisation.
     */
    public static List<ModelState> statelist = new ArrayList<>();
    public static List<ModelBanner> bannerlist = new ArrayList<>();
    public static List<ModelCompany> compinfolist = new ArrayList<>();
    public static List<ModelDTHToll> dthtolllist = new ArrayList<>();
    public static List<ModelDTHToll> mobiletolllist = new ArrayList<>();


    //-------------------------------AllDialog-----------------------------------------------------------------------------

    public static void getInfoDialog1(Context context, String title, String message) {
        // Shows a non-cancellable alert from fancyalertdialog with the given title and message.
        // Both buttons only dismiss it, so the caller cannot tell which was pressed. Any
        // exception, such as a missing view id or a Context that cannot host a window, is
        // swallowed and no dialog appears.
        try {
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fancyalertdialog);
        try {
            // Clears the window background so only the layout's own drawing shows. Its own catch
            // lets the rest of the dialog still be built if this step fails.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        // Back presses and outside touches do not close it, so the two buttons are the only way
        // out.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        TextView titletv = (TextView) dialog.findViewById(R.id.title);
        TextView messagetv = (TextView) dialog.findViewById(R.id.message);
        // Appending "" turns a null argument into the text "null"; for example, a null title shows
        // "null".
        titletv.setText(title + "");
        messagetv.setText(message + "");

        Button btnNo = (Button) dialog.findViewById(R.id.negativeBtn);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button btnYes = (Button) dialog.findViewById(R.id.positiveBtn);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        } catch (Exception e) {
        }
    }
    //--------------------------------------------------------------------------------------------------------------------


    public static boolean isOnline(final Context context) {
        // Returns true only when an active network is connected or connecting. Otherwise it shows
        // internetdialog and returns false at once, because show does not wait for the user. If a
        // step throws before show, it returns false with no dialog.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // A network that is still connecting counts as online. When there is no active
            // network, networkInfo is null and b is false.
            boolean b = networkInfo != null && networkInfo.isConnectedOrConnecting();

            if (b == true) {
                return b;
            } else {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.internetdialog);
                try {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                } catch (Exception e) {
                }
                dialog.setCancelable(false);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                Button btncancel = (Button) dialog.findViewById(R.id.btninternetcancel);
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // OK and cancel both just dismiss; neither re-runs the check.
                Button btnok = (Button) dialog.findViewById(R.id.btninternetok);
                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } catch (Exception exp) {
        }
        // Reached when offline, after the dialog is shown, or after any caught exception.
        return false;
    }

    /**
     * Runs the same check as isOnline with no UI. A null Context throws inside the try and so
     * yields false.
     */
    public static boolean isOnlinenodialog(final Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            boolean b = networkInfo != null && networkInfo.isConnectedOrConnecting();

            if (b == true) {
                return b;
            }
        } catch (Exception exp) {
        }
        return false;
    }

    /**
     * Shows a short toast, then tints its background and whitens its text. Because show runs
     * first, if styling throws (for example when getView returns null or the view lacks
     * android.R.id.message), the catch swallows it and the toast still appears in default colours.
     */
    public static void showToastBlue(Context context, String s) {
        try {
            final Toast toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
            toast.show();
            View view = toast.getView();
            // SRC_IN keeps the background's shape but replaces its colour with the parsed one.
            view.getBackground().setColorFilter(Color.parseColor("#6d0094"), PorterDuff.Mode.SRC_IN);
            TextView text = (TextView) view.findViewById(android.R.id.message);
            text.setTextColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {

        }
    }


    /**
     * Mutable process-wide strings that start empty; any class can overwrite them, and a value
     * lasts until reassigned or the process ends.
     */
    public static String RECHARGE_REQUEST_MOBILENO ="";
    public static  String RECHARGE_REQUEST_PIN ="";
}
