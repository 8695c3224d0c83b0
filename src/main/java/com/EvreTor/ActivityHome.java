/*
 * Signs a user in and then serves as the starting point for the electricity and money transfer
 * screens. A sign-in click checks connectivity and input, builds the login URL, shows a
 * non-cancelable progress dialog and runs the GET on a worker thread. The thread hands the reply
 * to a Handler, which dismisses the dialog and parses the JSON. On a SUCCESS reply the credentials
 * and account details go into default shared preferences. showSignedIn reads them to fill the
 * signed-in label, both at start-up and after each successful sign-in.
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
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ActivityHome extends Activity {

	private EditText input_username;
	private TextView errorusername;
	private EditText input_pin;
	private TextView errorpin;
	private Button btnsignin;
	private TextView txtsignedin;
	private Button btnelectricity;
	private Button btnmoneytransfer;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		input_username = (EditText) findViewById(R.id.input_username);
		errorusername = (TextView) findViewById(R.id.errorusername);
		input_pin = (EditText) findViewById(R.id.input_pin);
		errorpin = (TextView) findViewById(R.id.errorpin);
		btnsignin = (Button) findViewById(R.id.btnsignin);
		txtsignedin = (TextView) findViewById(R.id.txtsignedin);
		btnelectricity = (Button) findViewById(R.id.btnelectricity);
		btnmoneytransfer = (Button) findViewById(R.id.btnmoneytransfer);

		errorusername.setVisibility(View.GONE);
		errorpin.setVisibility(View.GONE);

		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
		showSignedIn();

		btnsignin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// If the connectivity check throws instead of returning false, the exception
					// is swallowed and the sign-in goes ahead.
					if (!AppUtils.isOnline(ActivityHome.this)) {
						return;
					}
				} catch (Exception e) {
				}

				final String username = input_username.getText().toString().trim();
				final String pin = input_pin.getText().toString().trim();
				// The username is checked first, so with both fields empty only the username error
				// appears. The error labels are hidden again only once both fields pass.
				if(username.length() <= 0){
					errorusername.setVisibility(View.VISIBLE);
					return;
				}else if(pin.length() <= 0){
					errorpin.setVisibility(View.VISIBLE);
					return;
				}
				errorusername.setVisibility(View.GONE);
				errorpin.setVisibility(View.GONE);

				// Each placeholder is replaced with the URL-encoded value, so spaces or symbols in
				// the username or PIN stay inside their query parameter.
				final String url = AppUtils.LOGIN_URL.replaceAll("<usnm>", URLEncoder.encode(username)).replaceAll("<pass>", URLEncoder.encode(pin));
				try {
					final Dialog progressDialog = new Dialog(ActivityHome.this,R.style.TransparentProgressDialogWithPngImage);
					View progressView = LayoutInflater.from(ActivityHome.this).inflate(R.layout.remove_border_pdialog, null);
					progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
					progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					progressDialog.setContentView(progressView);
					WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
					// Moves the dialog down by a quarter of the screen height, for example 480
					// pixels on a display 1920 pixels high.
					wmlp.y = ActivityHome.this.getResources().getDisplayMetrics().heightPixels/4;
					progressDialog.getWindow().setAttributes(wmlp);
					progressDialog.setCancelable(false);
					progressDialog.show();

					Thread thread = new Thread() {
						public void run() {
							String res = "";
							Message message = Message.obtain();
							message.what = 2;
							try {
								// Any network or HTTP failure becomes an empty reply. The JSON
								// parse below rejects it, so the user sees the generic record_note
								// message.
								res = CustomHttpClient.executeHttpGet(url);
							} catch (Exception e) {
								res = "";
								e.printStackTrace();
							}
							Bundle bundle = new Bundle();
							bundle.putString("text", res);
							message.setData(bundle);
							grpmessageHandler2.sendMessage(message);
						}

						// This field initializer runs while the Thread object is constructed
						// inside onClick on the main thread. The Handler is therefore bound to the
						// main looper, and handleMessage may touch views even though sendMessage
						// is called from the worker thread.
						private Handler grpmessageHandler2 = new Handler() {
							@Override
							public void handleMessage(Message message) {
								super.handleMessage(message);

								if (message.what == 2) {
									progressDialog.dismiss();

									// Default dialog text for a reply that is empty or not JSON.
									// It is replaced by the server's Message field as soon as that
									// field is read.
									String msg1 = getString(R.string.record_note);
									try {
										JSONObject resobj = new JSONObject(message.getData().getString("text"));
										msg1 = resobj.getString("Message").trim();
										if(msg1.equalsIgnoreCase("SUCCESS")){
											// A SUCCESS reply missing Name, Type, Balance or
											// Balance2 throws before commit. Nothing is stored,
											// and the dialog below then shows the message text
											// itself.
											SharedPreferences.Editor editor = pref.edit();
											editor.putString(AppUtils.USER_NAME_EDIT_TEXT_PREFERENCE, username);
											editor.putString(AppUtils.PIN_EDIT_TEXT_PREFERENCE, pin);
											editor.putString(AppUtils.UN_PREFERENCE, resobj.getString("Name").trim());
											editor.putString(AppUtils.UT_PREFERENCE, resobj.getString("Type").trim());
											editor.putString(AppUtils.BAL1_PREFERENCE, resobj.getString("Balance").trim());
											editor.putString(AppUtils.BAL2_PREFERENCE, resobj.getString("Balance2").trim());
											editor.commit();
											showSignedIn();
											return;
										}
									} catch (Exception e) {
									}
									// Reached for every Message other than SUCCESS and for every
									// parse failure.
									AppUtils.getInfoDialog1(ActivityHome.this,getString(R.string.err_msg_sorry), msg1);
								}
							}
						};
					};
					thread.start();

				} catch (Exception e) {
					// Catches failures while the progress dialog is being built or shown, before
					// any request is sent.
					AppUtils.getInfoDialog1(ActivityHome.this,getString(R.string.err_msg_sorry), e.getMessage());
				}
			}
		});

		btnelectricity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ActivityHome.this, ActivityElectricityOperator.class));
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}
		});

		btnmoneytransfer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ActivityHome.this, ZDMRActivityValidate.class));
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}
		});
	}

	/**
	 * With no stored name the label keeps its layout text. With name N and type T stored, it reads
	 * the signedin string followed by " N (T)".
	 */
	private void showSignedIn() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
		String name = pref.getString(AppUtils.UN_PREFERENCE, "");
		if(name.length() > 0){
			txtsignedin.setText(getString(R.string.signedin) + " " + name + " (" + pref.getString(AppUtils.UT_PREFERENCE, "") + ")");
		}
	}
}
