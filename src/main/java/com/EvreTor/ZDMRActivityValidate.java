/*
 * Checks a sender's mobile number with the money transfer service, then opens either the main
 * money transfer page or the add-beneficiary screen. Both buttons call validateSender with their
 * target class. validateSender checks the number, stores it, sends the request on a worker thread
 * and lets a main-thread Handler parse the reply. Only a reply with a complete remitter object
 * stores the remitter details and moves on. Back, from the key or the back image, always returns
 * to ActivityHome.
 */
package com.EvreTor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ZDMRActivityValidate extends Activity {
	private ImageView linlay_back;
	private EditText input_mobile;
	private TextView errormobile;
	private Button btnproceed;
	private Button btnaddbene;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xyz_dmr_validate);

		linlay_back = (ImageView) findViewById(R.id.linlay_backoperator);
		input_mobile = (EditText) findViewById(R.id.input_mobile);
		errormobile = (TextView) findViewById(R.id.errormobile);
		btnproceed = (Button) findViewById(R.id.btnproceed);
		btnaddbene = (Button) findViewById(R.id.btnaddbene);

		errormobile.setVisibility(View.GONE);

		btnproceed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				validateSender(ZDMRActivityMainpage.class);
			}
		});

		btnaddbene.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				validateSender(ZDMRActivityAddBeneficiary.class);
			}
		});

		linlay_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * next is the activity started after a successful check; the two buttons differ only in this
	 * class.
	 */
	private void validateSender(final Class<?> next) {
		try {
			if (!AppUtils.isOnline(ZDMRActivityValidate.this)) {
				return;
			}
		} catch (Exception e) {
		}

		String valimob = input_mobile.getText().toString().trim();
		// The trimmed number needs at least ten characters: "98765" shows the error, while
		// "9876500002" passes. Only the length is checked, not the characters.
		if(valimob.length() <= 9){
			errormobile.setVisibility(View.VISIBLE);
			return;
		}
		errormobile.setVisibility(View.GONE);

		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ZDMRActivityValidate.this);
		// The number is saved before the request is sent, so it stays stored even when the check
		// fails.
		pref.edit().putString("valimobpref", valimob).commit();
		// The credentials come from the "username" and "pin" preference keys. They are copied into
		// the static AppUtils fields before the URL is built.
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");
		final String fnlurl = AppUtils.DMR_VALIDATE_URL.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN)).replaceAll("<valimob>", URLEncoder.encode(valimob));
		try {
			final Dialog progressDialog = new Dialog(ZDMRActivityValidate.this,R.style.TransparentProgressDialogWithPngImage);
			View progressView = LayoutInflater.from(ZDMRActivityValidate.this).inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(progressView);
			WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
			wmlp.y = ZDMRActivityValidate.this.getResources().getDisplayMetrics().heightPixels/4;
			progressDialog.getWindow().setAttributes(wmlp);
			progressDialog.setCancelable(false);
			progressDialog.show();

			Thread thread = new Thread() {
				public void run() {
					String res = "";
					Message message = Message.obtain();
					message.what = 2;
					try {
						// Failures become an empty reply, which fails the JSON parse and shows the
						// record_note message.
						res = CustomHttpClient.executeHttpGet(fnlurl);
					} catch (Exception e) {
						res = "";
						e.printStackTrace();
					}
					Bundle bundle = new Bundle();
					bundle.putString("text", res);
					message.setData(bundle);
					grpmessageHandler2.sendMessage(message);
				}

				// As in ActivityHome, this Handler is created while the Thread is constructed on
				// the main thread, so handleMessage runs on the main looper.
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message message) {
						super.handleMessage(message);

						if (message.what == 2) {
							progressDialog.dismiss();

							String resmsg = getString(R.string.record_note);
							try {
								JSONObject jsonRootObject = new JSONObject(message.getData().getString("text"));
								// optString keeps the default when "message" is absent. The text
								// is read before the remitter fields so that the failure dialog
								// can show the server's reason.
								resmsg = jsonRootObject.optString("message", resmsg);
								// On Android, getString returns a nested object as its JSON text,
								// which is parsed again here. A reply without "remitter" or any of
								// its five fields throws before commit, so no remitter details are
								// stored.
								JSONObject remobj = new JSONObject(jsonRootObject.getString("remitter"));

								SharedPreferences.Editor editor = pref.edit();
								editor.putString("remitteridpref", remobj.getString("id"));
								editor.putString("consumlmtpref", remobj.getString("consumedlimit"));
								editor.putString("remainlmtpref", remobj.getString("remaininglimit"));
								editor.putString("remitnamepref", remobj.getString("name"));
								editor.putString("remitmobilepref", remobj.getString("mobile"));
								editor.commit();

								// The preferences are committed before this screen finishes, so
								// they are written before the next activity starts.
								finish();
								startActivity(new Intent(ZDMRActivityValidate.this, next));
								overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
							} catch (Exception e) {
								// Shows the server's message, or record_note when none was read,
								// and keeps this screen open.
								AppUtils.getInfoDialog1(ZDMRActivityValidate.this,getString(R.string.err_msg_sorry), resmsg);
							}
						}
					}
				};
			};
			thread.start();

		} catch (Exception e) {
			// Covers failures while the progress dialog is set up or the thread is started.
			AppUtils.getInfoDialog1(ZDMRActivityValidate.this,getString(R.string.err_msg_sorry), e.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(ZDMRActivityValidate.this, ActivityHome.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
}
