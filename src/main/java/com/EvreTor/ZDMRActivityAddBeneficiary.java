/*
 * Collects a bank beneficiary's account number, IFSC, name and mobile number, registers the
 * beneficiary with a remote API, and then offers to validate the new account. onCreate wires the
 * field watchers and buttons. The IFSC search and the submit button each run an HTTP GET on a
 * worker thread and pass the reply to a Handler on the UI thread, which parses it as JSON. A
 * successful add opens a dialog whose Validate button sends a second request through
 * methodValidateAcc. The contact picker's result arrives in onActivityResult, and the nested
 * adapter feeds a searchable IFSC list dialog.
 */
package com.EvreTor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in the view fields below and in the back-press flag; request data such as
 * credentials and the remitter id is read from default SharedPreferences only when the form is
 * submitted.
 */
public class ZDMRActivityAddBeneficiary extends Activity {
	private ImageView linlay_back;
	/**
	 * Armed by the first back press, whether from the toolbar icon or the system back key, and
	 * cleared by a delayed runnable 2000 ms later; a press while it is true leaves the screen.
	 */
	private boolean doubleBackToExitPressedOnce = false;

	private EditText input_accno;
	private TextView erroraccno;
	private EditText input_ifsc;
	private ImageView imgsearchifsc;
	private TextView errorifsc;
	private EditText input_name;
	private TextView errorname;
	private EditText input_mobile;
	private ImageView imgphbook;
	private TextView errormobile;
	private Button btnsubmit;

	/**
	 * Binds every view before attaching any listener, because the watchers and click handlers
	 * below read these fields directly.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xyz_dmr_addbene);

		linlay_back = (ImageView) findViewById(R.id.linlay_backoperator);

		input_accno = (EditText) findViewById(R.id.input_accno);
		erroraccno = (TextView) findViewById(R.id.erroraccno);

		input_ifsc = (EditText) findViewById(R.id.input_ifsc);
		imgsearchifsc = (ImageView) findViewById(R.id.imgsearchifsc);
		errorifsc = (TextView) findViewById(R.id.errorifsc);


		input_name = (EditText) findViewById(R.id.input_name);
		errorname = (TextView) findViewById(R.id.errorname);

		input_mobile = (EditText) findViewById(R.id.input_mobile);
		imgphbook = (ImageView) findViewById(R.id.imgphbook);
		errormobile = (TextView) findViewById(R.id.errormobile);
		btnsubmit = (Button) findViewById(R.id.btnsubmit);

		// Error labels start hidden; the submit handler reveals them and the text watchers hide
		// them again.
		erroraccno.setVisibility(View.GONE);
		errorifsc.setVisibility(View.GONE);
		errorname.setVisibility(View.GONE);
		errormobile.setVisibility(View.GONE);


		// Typing any character into the account field clears its error; deleting text back to
		// empty does not show the error again.
		input_accno.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					if(s.length() > 0){
						erroraccno.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
			public void afterTextChanged(Editable s) {
			}
		});

		input_ifsc.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					if(s.length() > 0){
						errorifsc.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
			public void afterTextChanged(Editable s) {
			}
		});

		input_name.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					if(s.length() > 0){
						errorname.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
			public void afterTextChanged(Editable s) {
			}
		});

		// The mobile error shows while the field holds 1 to 9 characters and hides at 0 or at 10
		// or more, so a partly typed number is flagged live; for example, 7 characters shows it
		// and 10 hides it.
		input_mobile.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					if(s.length() < 10 && s.length() != 0){
						errormobile.setVisibility(View.VISIBLE);
					}else{
						errormobile.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
			public void afterTextChanged(Editable s) {
			}
		});



		// Fetches the bank/IFSC list and shows it in a searchable full-screen dialog; choosing a
		// row writes that IFSC into input_ifsc.
		imgsearchifsc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// When AppUtils.isOnline reports no connection, nothing else happens and no
					// request is sent.
					if (!AppUtils.isOnline(ZDMRActivityAddBeneficiary.this)) {
						return;
					}
				} catch (Exception e) {
				}

				try {
					final String url = "https://api.example/appapi1/getbankifsc";

					// The progress dialog cannot be cancelled, so the form stays blocked until the
					// reply handler dismisses it.
					final Dialog progressDialog = new Dialog(ZDMRActivityAddBeneficiary.this,R.style.TransparentProgressDialogWithPngImage);
					LayoutInflater factory = LayoutInflater.from(ZDMRActivityAddBeneficiary.this);
					final View progressView = factory.inflate(R.layout.remove_border_pdialog, null);
					progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
					progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					progressDialog.setContentView(progressView);
					WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
					// Moves the dialog down by a quarter of the screen height; on a
					// 2000-pixel-tall display that is 500 pixels.
					wmlp.y = ZDMRActivityAddBeneficiary.this.getResources().getDisplayMetrics().heightPixels/4;
					progressDialog.getWindow().setAttributes(wmlp);
					progressDialog.setCancelable(false);
					progressDialog.show();

					// The worker thread does only the network call and always sends a message with
					// what = 2, carrying the body under "text" or an empty string on any
					// exception, so the handler always runs and always dismisses the progress
					// dialog.
					Thread thread = new Thread() {
						public void run() {
							String res = "";
							Message message = Message.obtain();
							message.what = 2;
							try {
								System.out.println(url);
								res = CustomHttpClient.executeHttpGet(url).toString();
								System.out.println(res);

								Bundle bundle = new Bundle();
								bundle.putString("text", res);
								message.setData(bundle);

							} catch (Exception e) {
								res = "";
								Bundle bundle = new Bundle();
								bundle.putString("text", res);
								message.setData(bundle);
								e.printStackTrace();
							}
							grpmessageHandler2.sendMessage(message);
						}

						// This Handler is a field of the Thread subclass, so it is created when
						// the Thread object is constructed inside onClick on the UI thread; it
						// binds to the main looper, which lets handleMessage touch views and
						// dialogs.
						private Handler grpmessageHandler2 = new Handler() {
							@Override
							public void handleMessage(Message message) {
								super.handleMessage(message);

								if (message.what == 2) {
									progressDialog.dismiss();

									try {
										String res = message.getData().getString("text");

										// Expects a JSON array of objects with "bank_name" and
										// "ifsc"; a parse error stops the loop but keeps the
										// entries already added.
										List<ModelIfsc> ifsclist = new ArrayList<ModelIfsc>();
										try {
											JSONArray resaccArr = new JSONArray(res);
											for (int acc = 0; acc < resaccArr.length(); acc++) {
												JSONObject accObj = resaccArr.getJSONObject(acc);
												String bankname = accObj.getString("bank_name");
												String ifsc = accObj.getString("ifsc");
												ModelIfsc dct = new ModelIfsc();
												dct.setBank_name(bankname);
												dct.setIfsc(ifsc);
												ifsclist.add(dct);
											}
										} catch (Exception e) {
										}

										// An empty list, from an empty reply, a failed request or
										// unparseable JSON, shows no dialog and no message.
										if (ifsclist.size() > 0) {
											try {
												final Dialog dialog1 = new Dialog(ZDMRActivityAddBeneficiary.this);
												dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
												dialog1.setContentView(R.layout.ifsc_banklist);
												try {
													dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
												} catch (Exception e) {
												}

												dialog1.setCancelable(false);
												dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
												dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

												final ImageView linlay_back1 = (ImageView)dialog1.findViewById(R.id.linlay_back1);
												final ImageView imgclearfilter = (ImageView)dialog1.findViewById(R.id.imgclearfilter);
												final ListView ListViewdthtoll = (ListView) dialog1.findViewById(R.id.ListViewdthtoll);
												final EditText input_search = (EditText)dialog1.findViewById(R.id.input_search);

												linlay_back1.setOnClickListener(new View.OnClickListener() {
													public void onClick(View v) {
														dialog1.dismiss();
													}
												});

												imgclearfilter.setOnClickListener(new View.OnClickListener() {
													public void onClick(View v) {
														input_search.setText("");
													}
												});

												// The adapter receives input_ifsc and this dialog so
												// that tapping a row can fill the field and close
												// the list itself.
												final IFSCAdapter ifscadpt = new IFSCAdapter( ZDMRActivityAddBeneficiary.this, ifsclist, input_ifsc, dialog1);
												ListViewdthtoll.setAdapter(ifscadpt);
												ifscadpt.notifyDataSetChanged();

												input_search.setText("");
												// Each keystroke in the search box is passed to the
												// adapter's filter, which narrows the visible rows.
												input_search.addTextChangedListener(new TextWatcher() {
													public void beforeTextChanged(CharSequence s, int start, int count, int after) {
													}
													public void onTextChanged(CharSequence s, int start, int before, int count) {
														try {
															ifscadpt.getFilter().filter(s);
														} catch (Exception e) {
														}
													}
													public void afterTextChanged(Editable s) {
													}
												});


												dialog1.show();

											} catch (Exception e) {
											}
										}

									} catch (Exception e) {
									}
								}
							}
						};
					};
					thread.start();

				} catch (Exception e) {
					AppUtils.getInfoDialog1(ZDMRActivityAddBeneficiary.this,getString(R.string.err_msg_sorry), e.getMessage());
				}

			}
		});


		// Request code 5 is what onActivityResult checks to handle the picked contact.
		imgphbook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				// Setting the phone content type makes the picker return a phone-number row, which
				// lets onActivityResult read Phone.NUMBER straight from the returned URI.
				intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				startActivityForResult(intent, 5);
			}
		});

		// Checks connectivity, validates the fields, builds the add and validation URLs, and then
		// sends the add request on a worker thread.
		btnsubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if (!AppUtils.isOnline(ZDMRActivityAddBeneficiary.this)) {
						return;
					}
				} catch (Exception e) {
				}

				String accno = input_accno.getText().toString().trim();
				String ifsc = input_ifsc.getText().toString().trim();
				String name = input_name.getText().toString().trim();
				String mobile = input_mobile.getText().toString().trim();
                // Fields are checked in order, and only the first failing one shows its error; if
                // the account and IFSC are both empty, only the account error appears.
                if(accno.length() <= 0){
					erroraccno.setVisibility(View.VISIBLE);
				}else if(ifsc.length() <= 0){
					errorifsc.setVisibility(View.VISIBLE);
				}else if(name.length() <= 0){
					errorname.setVisibility(View.VISIBLE);
				}else if(mobile.length() <= 9){
					errormobile.setVisibility(View.VISIBLE);
				}else{
					// Credentials are copied into the static AppUtils fields before use, so other
					// code reading those fields sees the same values.
					final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ZDMRActivityAddBeneficiary.this);
					AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
					AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");
					String remitterid = pref.getString("remitteridpref", "");

					// With no stored remitter id, only a toast appears and no request is sent.
					if(remitterid.length() <= 0){
						Toast.makeText(ZDMRActivityAddBeneficiary.this,getString(R.string.remitiderror), Toast.LENGTH_SHORT).show();
					}else{
						// Each placeholder is swapped for its URL-encoded value through
						// replaceAll; URLEncoder output never contains $ or \, so the regex
						// replacement string is always taken literally.
						final String fnlurl = new String("https://api.example/appapi1/dmr2_addbene?username=<usnm>&password=<pass>&remitter_id=<rmtid>&benificiary_name=<benename>&benificiary_mobile=<benemob>&benificiary_ifsc=<beneifsc>&benificiary_account_no=<beneacc>").replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN)).replaceAll("<rmtid>", URLEncoder.encode(remitterid)).replaceAll("<benename>", URLEncoder.encode(name)).replaceAll("<benemob>", URLEncoder.encode(mobile)).replaceAll("<beneifsc>", URLEncoder.encode(ifsc)).replaceAll("<beneacc>", URLEncoder.encode(accno));
						// <benid> is filled in once the beneficiary has been added
						final String validateurl = new String("https://api.example/appapi1/dmr2_account_validation?username=<usnm>&password=<pass>&remitter_id=<rmtid>&remittermobile=<valimob>&benificiary_account_no=<beneacc>&benificiary_ifsc=<beneifsc>&beneid=<benid>").replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN)).replaceAll("<rmtid>", URLEncoder.encode(remitterid)).replaceAll("<valimob>", URLEncoder.encode(pref.getString("remitmobilepref", ""))).replaceAll("<beneifsc>", URLEncoder.encode(ifsc)).replaceAll("<beneacc>", URLEncoder.encode(accno));
						// validateurl is built now but keeps its <benid> placeholder until the add
						// reply supplies the beneficiary id in getInfoDialogvali.
						try {
							final Dialog progressDialog = new Dialog(ZDMRActivityAddBeneficiary.this,R.style.TransparentProgressDialogWithPngImage);
							LayoutInflater factory = LayoutInflater.from(ZDMRActivityAddBeneficiary.this);
							final View progressView = factory.inflate(R.layout.remove_border_pdialog, null);
							progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
							progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							progressDialog.setContentView(progressView);
							WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
							wmlp.y = ZDMRActivityAddBeneficiary.this.getResources().getDisplayMetrics().heightPixels/4;
							progressDialog.getWindow().setAttributes(wmlp);
							progressDialog.setCancelable(false);
							progressDialog.show();

							// Follows the same worker-thread and Handler pattern as the IFSC
							// search, using fnlurl.
							Thread thread = new Thread() {
								public void run() {
									String res = "";
									Message message = Message.obtain();
									message.what = 2;
									try {
										res = CustomHttpClient.executeHttpGet(fnlurl).toString();
										System.out.println(res);

										Bundle bundle = new Bundle();
										bundle.putString("text", res);
										message.setData(bundle);

									} catch (Exception e) {
										res = "";
										Bundle bundle = new Bundle();
										bundle.putString("text", res);
										message.setData(bundle);
										e.printStackTrace();
									}
									grpmessageHandler2.sendMessage(message);
								}

								private Handler grpmessageHandler2 = new Handler() {
									@Override
									public void handleMessage(Message message) {
										super.handleMessage(message);

										if (message.what == 2) {
											progressDialog.dismiss();

											String ressta = "";
											String resmsg = "";
											String beneid = "";
											String res = message.getData().getString("text");
											try {
												// Success requires "status" equal to "0", ignoring
												// case, and a non-empty "beneid"; "message" and
												// "beneid" are read in one try, so a reply missing
												// "message" also leaves beneid empty.
												JSONObject resobj = new JSONObject(res);
												ressta = resobj.getString("status");
												try {
													resmsg = resobj.getString("message");
													beneid = resobj.getString("beneid");
												} catch (Exception e) {
												}
											} catch (Exception e) {
												// If the body is not a JSON object, for example the
												// empty string sent after a network failure, the
												// error dialog opens with an empty message.
												ressta = "";
												resmsg = "";
											}

											// Only a successful add goes on to the validation
											// prompt; every other reply shows the server's message
											// in an error dialog and leaves the form open.
											if(ressta.equalsIgnoreCase("0") && beneid.length() > 0){
												getInfoDialogvali(beneid, validateurl, getString(R.string.validate), getString(R.string.benesuccess));
											}else{
												AppUtils.getInfoDialog1(ZDMRActivityAddBeneficiary.this,getString(R.string.err_msg_sorry), resmsg);
											}
										}
									}
								};
							};
							thread.start();


						} catch (Exception e) {
							AppUtils.getInfoDialog1(ZDMRActivityAddBeneficiary.this,getString(R.string.err_msg_sorry), e.getMessage());
						}
					}
				}

			}
		});


		// a second press within two seconds leaves the screen
		linlay_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (doubleBackToExitPressedOnce) {
					ZDMRActivityAddBeneficiary.this.finish();
					Intent intent = new Intent(ZDMRActivityAddBeneficiary.this,
							ZDMRActivityValidate.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
				}

				ZDMRActivityAddBeneficiary.this.doubleBackToExitPressedOnce = true;
				AppUtils.showToastBlue(ZDMRActivityAddBeneficiary.this,getString(R.string.backhome));
				// The runnable is posted to a Handler created on the UI thread, so the flag is
				// reset on the same thread that reads it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						doubleBackToExitPressedOnce = false;
					}
				}, 2000);
			}
		});

	}


	/**
	 * Asks the user whether to validate the newly added beneficiary; the dialog cannot be
	 * cancelled, so one of its two buttons must be tapped.
	 */
	private void getInfoDialogvali(final String beneid, final String validateurl, String title, String message) {
		final Dialog dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.fancyalertdialog);
		try {
			dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
		}

		dialog1.setCancelable(false);
		dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

		TextView tvtit = (TextView) dialog1.findViewById(R.id.title);
		TextView tvmsg = (TextView) dialog1.findViewById(R.id.message);

		tvtit.setText("" + title);
		tvmsg.setText("" + message);

		// Declining validation closes this screen and opens ZDMRActivityValidate.
		Button negativeButton = (Button) dialog1.findViewById(R.id.negativeBtn);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();

				ZDMRActivityAddBeneficiary.this.finish();
				Intent intent = new Intent(ZDMRActivityAddBeneficiary.this,
						ZDMRActivityValidate.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}
		});

		Button positiveButton = (Button) dialog1.findViewById(R.id.positiveBtn);
		positiveButton.setText(getString(R.string.validate));
		positiveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();

				// Fills the last placeholder in validateurl with the encoded beneficiary id,
				// completing the validation request URL.
				String fnlurl = new String(validateurl).replaceAll("<benid>", URLEncoder.encode(beneid));
				methodValidateAcc(fnlurl);
			}
		});

		dialog1.show();
	}

	/**
	 * Sends the validation GET on a worker thread, shows the server's message as a toast, and then
	 * moves to the main page.
	 */
	private void methodValidateAcc(final String finalurl) {
		try {
			final Dialog progressDialog = new Dialog(this,R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater factory = LayoutInflater.from(this);
			final View progressView = factory.inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(progressView);
			WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
			wmlp.y = ZDMRActivityAddBeneficiary.this.getResources().getDisplayMetrics().heightPixels/4;
			progressDialog.getWindow().setAttributes(wmlp);
			progressDialog.setCancelable(false);
			progressDialog.show();

			// As in the other requests, a failure is turned into an empty "text" payload, so the
			// handler below always runs.
			Thread thread = new Thread() {
				public void run() {
					String res = "";
					Message message = Message.obtain();
					message.what = 2;
					try {
						res = CustomHttpClient.executeHttpGet(finalurl).toString();
						System.out.println(res);

						Bundle bundle = new Bundle();
						bundle.putString("text", res);
						message.setData(bundle);

					} catch (Exception e) {
						res = "";
						Bundle bundle = new Bundle();
						bundle.putString("text", res);
						message.setData(bundle);
						e.printStackTrace();
					}
					grpmessageHandler2.sendMessage(message);
				}

				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message message) {
						super.handleMessage(message);

						if (message.what == 2) {
							progressDialog.dismiss();

							// resmsg stays empty if the reply is not JSON or lacks "message"; the
							// "status" value is read but not used in any decision.
							String resmsg = "";
							String res = message.getData().getString("text");
							try {
								JSONObject resobj = new JSONObject(res);
								resmsg = resobj.getString("message");
								resobj.getString("status");
							} catch (Exception e) {
							}

							AppUtils.showToastBlue(ZDMRActivityAddBeneficiary.this, resmsg);

							// The screen finishes and opens ZDMRActivityMainpage whatever the
							// reply says, including after a failed request.
							ZDMRActivityAddBeneficiary.this.finish();
							Intent intent = new Intent(ZDMRActivityAddBeneficiary.this,
									ZDMRActivityMainpage.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
						}
					}
				};
			};
			thread.start();


		} catch (Exception e) {
			AppUtils.getInfoDialog1(this,getString(R.string.err_msg_sorry), e.getMessage());
		}
	}

	/**
	 * Receives the contact chosen through the phone-book icon and places a normalized
	 * ten-digit-style number into input_mobile.
	 */
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		if (reqCode == 5) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri contactData = data.getData();
					// Only the NUMBER column is requested, and only the first row is read.
					Cursor c = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
					if (c != null && c.moveToNext()) {
						String ph1 = c.getString(0).trim();
						System.out.println("phone1="+ ph1);
						// keep digits only, then drop a leading 0 and a 91 country code ahead of ten digits
						ph1 = ph1.replaceAll("[\\D]", "").trim();
						System.out.println("phone2="+ ph1);

						// Worked example: "+91 98765-43210" becomes "919876543210" (12 digits); it
						// has no leading 0, starts with 91 and is longer than 10, so it becomes
						// "9876543210". Likewise "09876543210" loses the 0 and becomes
						// "9876543210".
						if(ph1.length() >= 10){
							if(ph1.startsWith("0")){
								ph1 = ph1.substring(1, ph1.length()).trim();
								System.out.println("phone3="+ ph1);
							}
							// The length check keeps a ten-digit number that itself starts with 91
							// from being cut to 8 digits.
							if(ph1.startsWith("91") && ph1.length() > 10){
								ph1 = ph1.substring(2, ph1.length()).trim();
								System.out.println("phone4="+ ph1);
							}

							// After the prefixes are removed, a number shorter than 10 digits is
							// dropped and the field stays unchanged.
							if(ph1.length() >= 10){
								input_mobile.setText(""+ph1);
							}
						}else {
							System.out.println("else phone1 length small");
						}
					}
					// The cursor is closed whether or not a row was found; an exception before
					// this line skips the close.
					if (c != null) c.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}



	/**
	 * Uses the same two-press rule as the toolbar back icon and shares the same flag, so one press
	 * of each within 2000 ms also leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			this.finish();
			Intent intent = new Intent(ZDMRActivityAddBeneficiary.this,
					ZDMRActivityValidate.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
		}
		this.doubleBackToExitPressedOnce = true;
		AppUtils.showToastBlue(this,getString(R.string.backhome));
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}




	/**
	 * Backs the IFSC list dialog: shows a filterable list of bank/IFSC pairs and writes the tapped
	 * IFSC into the given EditText.
	 */
	public class IFSCAdapter extends BaseAdapter {
		private Context context;
		/**
		 * items is the list currently on display and is replaced by each filter result; allitems
		 * is the full list that every filter pass searches.
		 */
		private List<ModelIfsc> items = null;
		private List<ModelIfsc> allitems = null;
		private LayoutInflater inflater;
		private EditText ifscinput;
		private Dialog ifdialog;
		private Filter fRecords;

		/**
		 * items and allitems begin as the same list reference, so the first display shows every
		 * entry.
		 */
		public IFSCAdapter(Context context, List<ModelIfsc> items, final EditText ifscinput, final Dialog ifdialog) {
			this.context = context;
			this.items = items;
			this.allitems = items;
			this.ifscinput = ifscinput;
			this.ifdialog = ifdialog;

			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}



		public int getCount() {
			return items.size();
		}

		/**
		 * Returns the position itself rather than a ModelIfsc; getView reads rows from items
		 * directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}




		/**
		 * Creates the filter on first use and reuses it for every later keystroke.
		 */
		public Filter getFilter() {
			if (fRecords == null)
				fRecords = new RecordFilter();

			return fRecords;
		}

		private class RecordFilter extends Filter {

			/**
			 * Runs on the filter's worker thread; it reads allitems and builds a new list, so
			 * items is not changed until publishResults.
			 */
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults tResults = new FilterResults();

				if ((constraint != null)
						&& constraint.length() != 0) {
					List<ModelIfsc> dtlistt = new ArrayList<ModelIfsc>();

					for (ModelIfsc domain : allitems) {

						// Matching ignores case and looks for a substring of either the bank name
						// or the IFSC; for example, "sbin" matches IFSC "SBIN0001234", and an
						// entry is added only once even if both fields match.
						if (domain.getBank_name().toUpperCase()
								.contains(constraint.toString().toUpperCase())) {
							dtlistt.add(domain);
						} else if (domain.getIfsc().toUpperCase()
								.contains(constraint.toString().toUpperCase())) {
							dtlistt.add(domain);
						}
					}

					tResults.values = dtlistt;
					tResults.count = dtlistt.size();
				} else {
					// An empty or null query restores the full list, which is what clearing the
					// search box produces.
					tResults.values = allitems;
					tResults.count = allitems.size();
				}

				return tResults;
			}

			/**
			 * Runs on the UI thread; both branches swap in the result list and refresh the
			 * ListView, so a query with no matches shows an empty list.
			 */
			@Override
			protected void publishResults(CharSequence constraint,
										  FilterResults results) {

				if (results.count == 0) {
					items = (List<ModelIfsc>) results.values;
					notifyDataSetChanged();
				} else {
					items = (List<ModelIfsc>) results.values;
					notifyDataSetChanged();
				}
			}
		}

		/**
		 * Recycles row views through a ViewHolder stored in the view's tag, so findViewById runs
		 * only when a new row is inflated.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			View cell = convertView;
			if (cell == null) {

				cell = inflater.inflate(R.layout.ifscrow, parent, false);
				holder = new ViewHolder();

				holder.spinnerTarget = (TextView) cell.findViewById(R.id.spinnerTarget);

				cell.setTag(holder);
			} else {
				holder = (ViewHolder) cell.getTag();
			}

			// Reads from items, the filtered list, so a position always refers to the row
			// currently visible.
			final ModelIfsc mlt = items.get(position);

			holder.spinnerTarget.setText(mlt.getBank_name().trim() + "\n" + mlt.getIfsc().trim());
			// The listener is reattached on every bind so that a recycled row picks the IFSC of
			// its current item, not the one it showed before.
			holder.spinnerTarget.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String ifsc = mlt.getIfsc().trim();
					ifscinput.setText(""+ifsc);
					ifdialog.dismiss();
				}
			});
			return cell;
		}

		/**
		 * Holds the single TextView of an ifscrow row.
		 */
		public class ViewHolder {
			public TextView spinnerTarget;
		}
	}


}
