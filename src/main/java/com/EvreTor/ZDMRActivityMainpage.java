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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZDMRActivityMainpage extends Activity{



	/**
	 * Set by the first back press and cleared by a Runnable posted for 2000 ms later. A second
	 * press while it is still true leaves for the validate screen.
	 */
	private boolean doubleBackToExitPressedOnce = false;

	private ImageView ic_back;
	private TextView titlenamephone;
	private TextView txtdmrbalmain;
	private TextView txttllimit,txconsumed,txremaining;

	private ImageView imgsearchifsc;
	private Button btnaddbene;

	private TextView txtlinerechargebb,txtlinetrbb,txtlinestvbb;

	private ViewPager view_pager;
	/**
	 * Layouts for pager positions 0, 1 and 2 in that order. getCount returns its length and
	 * instantiateItem indexes it by position, so the order must match the position checks in
	 * instantiateItem and setPagemain.
	 */
	private int [] arraylayout ={R.layout.xyz_pagerbenelistlayout,
			R.layout.xyz_pagertxnlistlayout,
			R.layout.xyz_pageraddbenelayout
	};
	// 0 means the page still has to be loaded when it is shown, 1 means it has been loaded
	private int  benpos = 0,txnpos = 0,adbpos = 0;


	/**
	 * Assigned in CustomPagerAdapter.instantiateItem, so each stays null until the pager has
	 * inflated page 0 or page 1.
	 */
	private ListView lvbenilist,lvtranslist;
	private BenelistAdapter beneadpt;
	private DMRTxnlistAdapter dmrtxndpt;

	/**
	 * Backing list for BenelistAdapter. Refreshes clear it and refill it in place, so an adapter
	 * built on it sees the new rows after notifyDataSetChanged.
	 */
	private List<ModelBeneficiary> bblist = new ArrayList<ModelBeneficiary>();
	/**
	 * Only cleared and handed to DMRTxnlistAdapter to blank the transaction list view. The loaded
	 * rows go into a local list shown through TransferAdapterdmr.
	 */
	private List<ModelDmrTxn> dmrtxnlist = new ArrayList<ModelDmrTxn>();


	private ImageView imgphbookm;

	/**
	 * Error labels of the add-beneficiary form on page 2. They are hidden when the page loads,
	 * shown by the add button's checks, and hidden again by the input watchers.
	 */
	private TextView erroraccno,errorifsc,errorname,errormobile;

	/**
	 * Form inputs captured from page 2 in instantiateItem. The add button reads them trimmed, and
	 * the IFSC picker and contact picker write into input_ifsc and input_mobile.
	 */
	private EditText input_accno,input_ifsc,input_name,input_mobile;

	/**
	 * Binds the header views, installs the pager, fills the header from stored remitter
	 * preferences, starts a balance fetch when online and wires the tab strip and back icon. The
	 * first page's data loads through the pager adapter, whose instantiateItem calls setPagemain.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xyz_dmr_homepage);


		ic_back = (ImageView) findViewById(R.id.imgbackdmrhome);

		titlenamephone = (TextView) findViewById(R.id.titlenamephone);	
		txtdmrbalmain = (TextView) findViewById(R.id.txtdmrbalmain);
		txttllimit = (TextView) findViewById(R.id.txttllimit);
		txconsumed = (TextView) findViewById(R.id.txconsumed);
		txremaining = (TextView) findViewById(R.id.txremaining);
		
		LinearLayout linlayrechargeb  = (LinearLayout) findViewById(R.id.linlayhrzrechargebb);	
		LinearLayout linlaytrb  = (LinearLayout) findViewById(R.id.linlayhrztrbb);
		LinearLayout linlaystvb  = (LinearLayout) findViewById(R.id.linlayhrzstvbb);
		
		txtlinerechargebb = (TextView) findViewById(R.id.txtlinerechargebb);
		txtlinetrbb = (TextView) findViewById(R.id.txtlinetrbb);
		txtlinestvbb = (TextView) findViewById(R.id.txtlinestvbb);


		view_pager=(ViewPager)findViewById(R.id.view_pager);
		// Creating and setting the adapter makes the pager instantiate the current and adjacent
		// pages, and each instantiateItem calls setPagemain, which starts loading page 0.
		CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(this);

		view_pager.setAdapter(customPagerAdapter);		
		customPagerAdapter.notifyDataSetChanged();		
		SharedPreferences sh1 = PreferenceManager.getDefaultSharedPreferences(this);
		// Copies the login into the static AppUtils fields that the URL builders read. Each
		// request path repeats this copy before building its URL.
		AppUtils.RECHARGE_REQUEST_MOBILENO = sh1.getString("username",""); 
		AppUtils.RECHARGE_REQUEST_PIN=sh1.getString("pin", "");
		
		String consumlmt = sh1.getString("consumlmtpref", "");
		String remainlmt = sh1.getString("remainlmtpref", "");		
		String remitname = sh1.getString("remitnamepref", "");
		String remitmob = sh1.getString("remitmobilepref", "");
		
		titlenamephone.setText(""+remitname+" ("+remitmob+")");

		// The total limit is consumed plus remaining. For example, "2000" and "23000" give 25000.
		// If either value is empty, as before any remitter lookup, or not an integer such as
		// "150.5", the parse throws and the total stays 0 while the raw strings are still shown.
		int totallmt=0;
		try{
			totallmt = Integer.parseInt(consumlmt)+Integer.parseInt(remainlmt);
		}catch(Exception e){}

		txttllimit.setText(getString(R.string.TOTAL_LIMIT)+totallmt);
		txconsumed.setText(getString(R.string.TOTAL_CONS)+consumlmt);
		txremaining.setText(getString(R.string.TOTAL_REMAIN)+remainlmt);

		// The balance is fetched only when AppUtils reports a connection. Any failure while
		// starting the task is swallowed, and the balance text keeps its layout default.
		try{   
			if(AppUtils.isOnline(ZDMRActivityMainpage.this))
			{   				
				GetBalanceInfo processbal = new GetBalanceInfo();			        
				// From Honeycomb on, execute() runs AsyncTasks one at a time, so the thread pool
				// executor lets this task run alongside other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		        {
					processbal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		        }
		        else{               	
		        	processbal.execute();             	
		        }

			}
			
		}catch(Exception e){ }

		// Each tab sets the pager item first and then calls setPagemain, which reads
		// getCurrentItem. Reversing the order would load the previous page instead.
		linlayrechargeb.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {					
				view_pager.setCurrentItem(0);
				setPagemain();				
			}
		});
		
		linlaytrb.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {					
				view_pager.setCurrentItem(1);
				setPagemain();				
			}
		});
		
		linlaystvb.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {					
				view_pager.setCurrentItem(2);
				setPagemain();				
			}
		});

		// Mirrors onBackPressed: the first tap arms a 2-second window and shows a hint, and a
		// second tap within it finishes this screen and opens ZDMRActivityValidate.
		ic_back.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {

				// Execution continues past this block after finish(), so the flag is set, the hint
				// toast is shown and the reset timer is still posted.
				if (doubleBackToExitPressedOnce) {					
					finish();
					Intent inte = new Intent(ZDMRActivityMainpage.this, ZDMRActivityValidate.class);
					startActivity(inte);
					overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

				}				
				doubleBackToExitPressedOnce = true;
				AppUtils.showToastBlue(ZDMRActivityMainpage.this, getString(R.string.backhome));				
				// The Handler is created on the UI thread, so the reset runs there 2000 ms later.
				// After that, a single press only re-arms the window.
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
	 * Chooses the page loader from the pager's current item and shows the underline under the
	 * matching tab. It passes 0 so each loader runs only if its not-yet-loaded flag is still 0.
	 * Any Throwable is printed and swallowed, such as one from a view field still null because its
	 * page has not been inflated.
	 */
	private void setPagemain() 
	{
		try
		{
			int pos = view_pager.getCurrentItem();		
			System.out.println("setPagemain="+pos);
			
			// Position 2 underlines the third tab (txtlinestvbb), 1 the middle tab (txtlinetrbb)
			// and 0 the first tab (txtlinerechargebb).
			if(pos==2)
			{				
				txtlinerechargebb.setVisibility(View.INVISIBLE);
				txtlinestvbb.setVisibility(View.VISIBLE);
				txtlinetrbb.setVisibility(View.INVISIBLE);
				
				setPageAddBeneficiary(0);
		
			} else if(pos==1)
			{				
				txtlinerechargebb.setVisibility(View.INVISIBLE);
				txtlinestvbb.setVisibility(View.INVISIBLE);
				txtlinetrbb.setVisibility(View.VISIBLE);
				
				setPageTransactionList(0);		
				
			}else if(pos==0)
			{				
				txtlinerechargebb.setVisibility(View.VISIBLE);
				txtlinestvbb.setVisibility(View.INVISIBLE);
				txtlinetrbb.setVisibility(View.INVISIBLE);		
				setPageBeneficiaryList(0);
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the beneficiary page when its flag equals intpos, which callers pass as 0. The other
	 * two flags are reset first, so showing this page marks the others for reload on their next
	 * visit.
	 */
	private void setPageBeneficiaryList(int intpos)
	{
		txnpos = 0;adbpos = 0;
		// For example, on first show benpos is 0, so the list loads and benpos becomes 1. A later
		// setPagemain call while page 0 is still current (from instantiateItem or destroyItem)
		// finds 1 != 0 and skips. Showing page 1 sets benpos back to 0, so returning reloads.
		if(intpos==benpos)
		{
			benpos=1;
			System.out.println("============call bene list layout===========");

			// Blanks the list with an empty adapter before fetching, so stale rows are not shown
			// while the request runs or when offline.
			bblist.clear();			
			beneadpt = new BenelistAdapter(ZDMRActivityMainpage.this, bblist);
			lvbenilist.setAdapter(beneadpt);			
			beneadpt.notifyDataSetChanged();
			
			try{
				// When offline, the page stays blank and the loaded flag stays 1, so staying on
				// this page does not retry.
				if(!AppUtils.isOnline(ZDMRActivityMainpage.this)){ return; }	
			}catch(Exception e){}
			  
			
			try{
				
				// The list request and the remitter lookup run independently. The lookup refreshes
				// the header limits and the stored remitter id used by the row actions.
				methodRefreshBeneficiaryonly();
				getRemitterInfo();
				
				
			}catch(Exception e){}

		}
	}
	/**
	 * Looks up the remitter for the mobile stored under "valimobpref" and hands the URL to
	 * GetRemitterInfo, which stores the remitter in preferences and updates the limit labels. If
	 * the stored mobile is too short, it only shows a toast.
	 */
	private void getRemitterInfo() 
	{
		SharedPreferences sh1 = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO=sh1.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=sh1.getString("pin", "");
		String valimob = sh1.getString("valimobpref", "");
		// The mobile needs at least 10 characters. For example, "12345" (5) is rejected with a
		// toast and "1234567890" (10) passes.
		if(valimob.length()<=9)
		{
			Toast.makeText(ZDMRActivityMainpage.this, getString(R.string.err_msg_number), Toast.LENGTH_SHORT).show();
			return;
		}

		// Each token appears once in the template and is replaced through the String.replaceAll
		// regex API. URLEncoder escapes '$' and '\', so the encoded values contain no characters
		// that replaceAll would treat specially in a replacement.
		String fnlurl = new String("http://service.example/appapi1/dmr2_getsenderinfo?username=<usnm>&password=<pass>&sendermobile=<valimob>").replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO ))
				.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN ))
				.replaceAll("<valimob>", URLEncoder.encode(valimob ));

		GetRemitterInfo pst = new GetRemitterInfo();					       
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
			pst.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fnlurl);
		}
		else
		{
			pst.execute(fnlurl);
		}
		
	}
	/**
	 * Loads the transaction history once per visit, using the same flag scheme as the beneficiary
	 * page. It blanks the list, fetches the history on a worker thread behind a progress dialog
	 * and shows the rows through a TransferAdapterdmr.
	 */
	private void setPageTransactionList(int intpos)
	{
		benpos = 0;adbpos = 0;
		if(intpos==txnpos)
		{
			txnpos=1;
			System.out.println("============call txn list layout===========");

			// An empty DMRTxnlistAdapter clears whatever the list showed. The handler later
			// replaces it with a TransferAdapterdmr holding the parsed rows.
			dmrtxnlist.clear();			
			dmrtxndpt = new DMRTxnlistAdapter(ZDMRActivityMainpage.this, dmrtxnlist);
			lvtranslist.setAdapter(dmrtxndpt);			
			dmrtxndpt.notifyDataSetChanged();
			try{
				if(!AppUtils.isOnline(ZDMRActivityMainpage.this)){ return; }	
			}catch(Exception e){}
			SharedPreferences sh1 = PreferenceManager.getDefaultSharedPreferences(ZDMRActivityMainpage.this);
			AppUtils.RECHARGE_REQUEST_MOBILENO = sh1.getString("username",""); 
			AppUtils.RECHARGE_REQUEST_PIN=sh1.getString("pin", "");

			String fnlurl = new String("http://service.example/appapi1/getDmrList?username=<usnm>&password=<pass>").replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO ))
					.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN ));

			try{   

				// Transparent, untitled, non-cancellable progress dialog. requestWindowFeature
				// must come before setContentView, which the platform requires, and the dialog
				// stays up until the handler dismisses it.
				final Dialog dialog = new Dialog(ZDMRActivityMainpage.this, R.style.TransparentProgressDialogWithPngImage);
				LayoutInflater li = LayoutInflater.from(ZDMRActivityMainpage.this);
				View promptsView = li.inflate(R.layout.remove_border_pdialog, null);			
				dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(promptsView);
				WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
				// Shifts the dialog down by a quarter of the screen height. For example, 1920 px
				// gives an offset of 480.
				wmlp.y = getResources().getDisplayMetrics().heightPixels/4; 					
				dialog.getWindow().setAttributes(wmlp);				
				dialog.setCancelable(false);					
				dialog.show();

				// The anonymous Thread's Handler field is initialised when this Thread object is
				// constructed on the UI thread, so handleMessage runs on the main looper and may
				// touch views. run() writes the res field and the handler reads that field
				// directly rather than the bundle copy.
				Thread thread = new Thread()
				{
					String res="";
					@Override
					public void run() 
					{   
						Message msg = Message.obtain();
						msg.what = 2;  

						try 
						{
							// Network call off the UI thread. A throw skips the bundle set-up here
							// and falls into the catch.
							res = CustomHttpClient.executeHttpGet(fnlurl).toString();

							System.out.println(res);
							Bundle data = new Bundle();
							data.putString("text",res );
							msg.setData(data);					
						} 
						catch (Exception e1) 
						{
							// On failure, res is empty, so the handler shows an empty list and the
							// no-records dialog.
							res="";
							Bundle data = new Bundle();
							data.putString("text",res );
							msg.setData(data);
							e1.printStackTrace();
						}

						grpmessageHandler2.sendMessage(msg);
					}
					private Handler grpmessageHandler2 = new Handler() 
					{
						@Override
						public void handleMessage(Message msg) 
						{
							super.handleMessage(msg);
							// The message code 2 matches the msg.what set in run. Dismissing the
							// progress dialog happens first, so it closes even when parsing fails.
							if (msg.what == 2) 
							{
								List<ModelTransferRpt> allotherlist = new ArrayList<ModelTransferRpt>();

								dialog.dismiss();


								// Expects an object whose "data" value holds an array. org.json's
								// getString returns the JSON text of a non-string value, which is
								// then parsed as a JSONArray.
								if(res!=null && !res.equals(""))
								{

									try{

										JSONObject json = new JSONObject(res);						
										String data = json.getString("data");

										JSONArray mainJsonArray = new JSONArray(data);						
										for (int i = 0; i < mainJsonArray.length(); ++i) 
										{
											JSONObject eachObject = mainJsonArray.getJSONObject(i);						
											
											
											// Every listed key is required. A missing key throws,
											// the catch ends the loop, and the rows parsed before
											// it are still shown.
											String id = eachObject.getString("id").trim();
											String datetime = eachObject.getString("datetime").trim();
											String RemiterMobile = eachObject.getString("RemiterMobile").trim();
	                                        String AccountNumber = eachObject.getString("AccountNumber").trim();      
	                                        String IFSC = eachObject.getString("IFSC").trim();                                     
	                                        String Amount = eachObject.getString("Amount").trim();
	                                        String Status = eachObject.getString("Status").trim();
	                                        String mode = eachObject.getString("mode").trim();	                                       
	                                        String Oprator_id = eachObject.getString("oprator_id").trim();
	                                        String bene_name = eachObject.getString("bene_name").trim();
	                                        String statuscode = eachObject.getString("statuscode").trim();	                                        
	                                        String response = eachObject.getString("response").trim();
											

											ModelTransferRpt rcap = new ModelTransferRpt();
											rcap.setId(id);
											rcap.setDatetime(datetime);
	                                        rcap.setRemiterMobile(RemiterMobile);                                        
	                                        rcap.setAccountNumber(AccountNumber);		                                        
	                                        rcap.setIFSC(IFSC);		                                                
	                                        rcap.setAmount(Amount);
	                                        rcap.setStatus(Status);
	                                        rcap.setMode(mode);
	                                        rcap.setOprator_id(Oprator_id);
	                                        rcap.setBene_name(bene_name);
	                                        rcap.setStatuscode(statuscode);	                                        
	                                        rcap.setResponse(response);
	                                        rcap.setExtra1("");
											
											allotherlist.add(rcap);

										} 

									}catch(Exception e){}

								}
								
								// A new adapter on the parsed list replaces the placeholder
								// DMRTxnlistAdapter set earlier.
								TransferAdapterdmr tfta = new TransferAdapterdmr(ZDMRActivityMainpage.this, allotherlist);
								lvtranslist.setAdapter(tfta);
								tfta.notifyDataSetChanged();

								// Shown both for an empty "data" array and for a failed request or
								// parse.
								if(allotherlist.size()<=0)
								{
									AppUtils.getInfoDialog1(ZDMRActivityMainpage.this, getString(R.string.err_msg_sorry), getString(R.string.record_note));

								}

							}
						}
					};
				};
				thread.start();				    	

			}
			catch (Exception e) {
				// Catches failures while building the dialog or starting the thread, and shows the
				// exception message in an info dialog.
				AppUtils.getInfoDialog1(ZDMRActivityMainpage.this, getString(R.string.err_msg_sorry), e.getMessage());
			}

		}
	}

	/**
	 * Prepares the add-beneficiary form once per visit: it hides the field errors and attaches the
	 * input watchers and the IFSC search, add and contact-book click handlers. The same flag
	 * scheme as the other pages limits this to the first call after another page was shown.
	 */
	private void setPageAddBeneficiary(int intpos)
	{
		benpos = 0;txnpos = 0;
		if(intpos==adbpos)
		{
			adbpos=1;
			System.out.println("============call add bene layout===========");

			erroraccno.setVisibility(View.GONE);
			errorifsc.setVisibility(View.GONE);
			errorname.setVisibility(View.GONE);
			errormobile.setVisibility(View.GONE);

			// The account, IFSC and name watchers only hide their error once text is non-empty.
			// Showing the errors is left to the add button's checks.
			input_accno.addTextChangedListener(new TextWatcher() {					
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					try{				
						if(s.length()>0) { erroraccno.setVisibility(View.GONE); }					
					}catch(Exception e){}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}					
				@Override
				public void afterTextChanged(Editable arg0) {}					
			});
			input_ifsc.addTextChangedListener(new TextWatcher() {					
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					try{				
						if(s.length()>0) { errorifsc.setVisibility(View.GONE); }					
					}catch(Exception e){}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}

				@Override
				public void afterTextChanged(Editable arg0) {}					
			});
			input_name.addTextChangedListener(new TextWatcher() {					
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					try{				
						if(s.length()>0) { errorname.setVisibility(View.GONE); }					
					}catch(Exception e){}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}
				@Override
				public void afterTextChanged(Editable arg0) {}					
			});

			// The mobile error tracks length live. For example, "12345" shows it, while "" and
			// "1234567890" hide it.
			input_mobile.addTextChangedListener(new TextWatcher() {					
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					try{				
						if(s.length()<10 && s.length() != 0) {errormobile.setVisibility(View.VISIBLE); } 
						else { errormobile.setVisibility(View.GONE); } 					
					}catch(Exception e){}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}
				@Override
				public void afterTextChanged(Editable arg0) {}					
			});
			
			// Fetches the bank/IFSC list behind a progress dialog, then opens a full-screen
			// searchable picker. Tapping a row writes its code into input_ifsc.
			imgsearchifsc.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {					


					try{
						// When offline, nothing is fetched and no dialog opens.
						if(!AppUtils.isOnline(ZDMRActivityMainpage.this)){ return; }	
					}catch(Exception e){}


					try{  

						final Dialog dialog = new Dialog(ZDMRActivityMainpage.this, R.style.TransparentProgressDialogWithPngImage);
						LayoutInflater li = LayoutInflater.from(ZDMRActivityMainpage.this);
						View promptsView = li.inflate(R.layout.remove_border_pdialog, null);			
						dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(promptsView);
						WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
						wmlp.y = getResources().getDisplayMetrics().heightPixels/4; 					
						dialog.getWindow().setAttributes(wmlp);				
						dialog.setCancelable(false);					
						dialog.show();

						Thread thread = new Thread()
						{
							String res="";
							@Override
							public void run() 
							{   
								Message msg = Message.obtain();
								msg.what = 2;  

								try 
								{
									// This lookup sends no credentials and is built inside run(),
									// on the worker thread.
									String fnlurl = new String("http://service.example/appapi1/getbankifsc");
									System.out.println(fnlurl);
									res = CustomHttpClient.executeHttpGet(fnlurl).toString();

									System.out.println(res);
									Bundle data = new Bundle();
									data.putString("text",res );
									msg.setData(data);					
								} 
								catch (Exception e1) 
								{
									res="";
									Bundle data = new Bundle();
									data.putString("text",res );
									msg.setData(data);
									e1.printStackTrace();
								}

								grpmessageHandler2.sendMessage(msg);
							}
							private Handler grpmessageHandler2 = new Handler() 
							{
								@Override
								public void handleMessage(Message msg) 
								{
									super.handleMessage(msg);
									if (msg.what == 2) 
									{									
										dialog.dismiss();										

										List<ModelIfsc> ifsclist = new ArrayList<ModelIfsc>();
										try{
											// The response is expected as a bare JSON array of
											// objects with "bank_name" and "ifsc". A parse failure
											// keeps whatever rows were read before it.
											JSONArray mainJsonArray = new JSONArray(res);						
											for (int i = 0; i < mainJsonArray.length(); ++i) 
											{
												JSONObject eachObject = mainJsonArray.getJSONObject(i);										
												String bank_name = eachObject.getString("bank_name");
												String ifsc = eachObject.getString("ifsc");

												ModelIfsc milist = new ModelIfsc();
												milist.setBank_name(bank_name);
												milist.setIfsc(ifsc);

												ifsclist.add(milist);
											}
										}catch(Exception e){}

										// With no rows, no picker opens and no message is shown.
										if(ifsclist.size()>0)
										{
											try{						
												// Untitled dialog sized to the whole window. The
												// back icon closes it and a row tap dismisses it
												// through the adapter.
												final Dialog ifdialog = new Dialog(ZDMRActivityMainpage.this);	  
												Window window = ifdialog.getWindow();				
												ifdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);				
												ifdialog.setContentView(R.layout.ifsc_banklist);
												try{
													ifdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
												}
												catch (Exception e) { }

												ifdialog.setCancelable(false);
												window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
												window.getAttributes().windowAnimations = R.style.DialogAnimation_2;
												ImageView linlay_back = (ImageView)ifdialog.findViewById(R.id.linlay_back1);
												ImageView imgclearfilter = (ImageView)ifdialog.findViewById(R.id.imgclearfilter);
												final ListView ListViewdthtoll = (ListView)ifdialog.findViewById(R.id.ListViewdthtoll);
												final EditText input_search = (EditText)ifdialog.findViewById(R.id.input_search);

												linlay_back.setOnClickListener(new OnClickListener() {				
													@Override
													public void onClick(View v) {										
														ifdialog.dismiss();
													}
												});

												imgclearfilter.setOnClickListener(new OnClickListener() {				
													@Override
													public void onClick(View v) {										
														input_search.setText("");
													}
												});

												// The adapter keeps input_ifsc and the dialog so a
												// tapped row can fill the field and close the picker
												// itself.
												final IFSCAdapter adpt = new IFSCAdapter(ZDMRActivityMainpage.this, ifsclist, input_ifsc, ifdialog);
												ListViewdthtoll.setAdapter(adpt);
												adpt.notifyDataSetChanged();

												// The search box is cleared before the watcher is
												// attached, so this reset does not trigger a filter.
												// Each later keystroke filters the adapter, and the
												// clear icon's setText("") restores the full list.
												input_search.setText("");
												input_search.addTextChangedListener(new TextWatcher() {					
													@Override
													public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
														try{				
															adpt.getFilter().filter(s);					
														}catch(Exception ex){}
													}
													@Override
													public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}
													@Override
													public void afterTextChanged(Editable arg0) {}					
												});				

												ifdialog.show();										

											}catch(Exception e){}
										}



									}
								}
							};
						};
						thread.start();				    	

					}
					catch (Exception e) {
						AppUtils.getInfoDialog1(ZDMRActivityMainpage.this, getString(R.string.err_msg_sorry), e.getMessage());
					}

				}
			});





			// Validates the form, builds both the add URL and a validation URL still holding the
			// <benid> token, and sends the add request. On success it offers account validation
			// for the new beneficiary id.
			btnaddbene.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {

					System.out.println("click on add beneficiary=========");
					try{
						if(!AppUtils.isOnline(ZDMRActivityMainpage.this)){ return; }	
					}catch(Exception e){}


					String accno = input_accno.getText().toString().trim();
					String ifsc  = input_ifsc.getText().toString().trim();
					String name  = input_name.getText().toString().trim();					
					String mobile = input_mobile.getText().toString().trim();


					// The checks run in field order and the first failure shows its error and
					// returns, so at most one new error appears per tap. The mobile needs at least
					// 10 characters, so "123456789" is rejected.
					if(accno.length()<=0)
					{
						erroraccno.setVisibility(View.VISIBLE);
						return;
					}

					if(ifsc.length()<=0)
					{
						errorifsc.setVisibility(View.VISIBLE);
						return;
					}


					if(name.length()<=0)
					{
						errorname.setVisibility(View.VISIBLE);
						return;
					}


					if(mobile.length()<=9)
					{
						errormobile.setVisibility(View.VISIBLE);
						return;
					}




					SharedPreferences sh1 = PreferenceManager.getDefaultSharedPreferences(ZDMRActivityMainpage.this);
					AppUtils.RECHARGE_REQUEST_MOBILENO=sh1.getString("username", "");
					AppUtils.RECHARGE_REQUEST_PIN=sh1.getString("pin", "");
					// These values come from GetRemitterInfo's stored results. An empty id means
					// no successful remitter lookup, so the request is not sent.
					String remitterid = sh1.getString("remitteridpref", "");
					String remitmob = sh1.getString("remitmobilepref", "");

					if(remitterid.length()<=0)
					{
						Toast.makeText(ZDMRActivityMainpage.this, getString(R.string.remitiderror), Toast.LENGTH_SHORT).show();
						return;
					}


					String fnlurl = new String("http://service.example/appapi1/dmr2_addbene?username=<usnm>&password=<pass>&remitter_id=<rmtid>&benificiary_name=<benename>&benificiary_mobile=<benemob>&benificiary_ifsc=<beneifsc>&benificiary_account_no=<beneacc>").replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO ))
							.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN ))
							.replaceAll("<rmtid>", URLEncoder.encode(remitterid ))
							.replaceAll("<benename>", URLEncoder.encode(name ))
							.replaceAll("<benemob>", URLEncoder.encode(mobile ))
							.replaceAll("<beneifsc>", URLEncoder.encode(ifsc ))
							.replaceAll("<beneacc>", URLEncoder.encode(accno ));


					// <benid> is filled in once the new beneficiary id is known
					String vlifnlurl = new String("http://service.example/appapi1/dmr2_account_validation?username=<usnm>&password=<pass>&remitter_id=<rmtid>&remittermobile=<valimob>&benificiary_account_no=<beneacc>&benificiary_ifsc=<beneifsc>&beneid=<benid>").replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO ))
							.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN ))
							.replaceAll("<rmtid>", URLEncoder.encode(remitterid ))
							.replaceAll("<valimob>", URLEncoder.encode(remitmob ))
							.replaceAll("<beneifsc>", URLEncoder.encode(ifsc ))
							.replaceAll("<beneacc>", URLEncoder.encode(accno ));



					// Same progress-dialog and worker-thread pattern as the other requests. Only
					// the URL and the response handling differ.
					try{  

						final Dialog dialog = new Dialog(ZDMRActivityMainpage.this, R.style.TransparentProgressDialogWithPngImage);
						LayoutInflater li = LayoutInflater.from(ZDMRActivityMainpage.this);
						View promptsView = li.inflate(R.layout.remove_border_pdialog, null);			
						dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(promptsView);
						WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
						wmlp.y = getResources().getDisplayMetrics().heightPixels/4; 					
						dialog.getWindow().setAttributes(wmlp);				
						dialog.setCancelable(false);					
						dialog.show();

						Thread thread = new Thread()
						{
							String res="";
							@Override
							public void run() 
							{   
								Message msg = Message.obtain();
								msg.what = 2;  

								try 
								{
									res = CustomHttpClient.executeHttpGet(fnlurl).toString();

									System.out.println(res);
									Bundle data = new Bundle();
									data.putString("text",res );
									msg.setData(data);					
								} 
								catch (Exception e1) 
								{
									res="";
									Bundle data = new Bundle();
									data.putString("text",res );
									msg.setData(data);
									e1.printStackTrace();
								}

								grpmessageHandler2.sendMessage(msg);
							}
							private Handler grpmessageHandler2 = new Handler() 
							{
								@Override
								public void handleMessage(Message msg) 
								{
									super.handleMessage(msg);
									if (msg.what == 2) 
									{									
										dialog.dismiss();
										String msg1="";
										String status = "";
										String beneid="";

										// Reads "status", "message" and "beneid" in that order. If
										// one is missing, the ones after it keep their empty
										// defaults.
										try 
										{
											JSONObject json = new JSONObject(res);
											status = json.getString("status");
											msg1 = json.getString("message");											
											beneid = json.getString("beneid");								

										} catch (Exception e) {}

										
										// Succeeds only on status "0" with a non-empty beneid. For
										// example, {"status":"0","message":"ok","beneid":"17"}
										// opens the validate prompt. Anything else shows the
										// message, which is blank if parsing failed early.
										if( status.equalsIgnoreCase("0") && beneid.length()>0  )
										{
											getInfoDialogvalidate(beneid,vlifnlurl,getString(R.string.validate),getString(R.string.benesuccess));										
										}
										else
										{
											AppUtils.getInfoDialog1(ZDMRActivityMainpage.this, getString(R.string.err_msg_sorry), msg1);

										}


									}
								}
							};
						};
						thread.start();				    	

					}
					catch (Exception e) {
						AppUtils.getInfoDialog1(ZDMRActivityMainpage.this, getString(R.string.err_msg_sorry), e.getMessage());
					}


				}
			});


			// Opens the contact picker limited to phone entries, so the returned URI points at a
			// phone row with a NUMBER column. Request code 5 is matched in onActivityResult.
			imgphbookm.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 5);
				}
			});

		}
	}
/**
 * Asks whether to validate a newly added beneficiary. Cancel returns to the list page, and
 * Validate fills the <benid> token of the prepared URL with the id and sends it through
 * methodValidateAccount. Returning to page 0 after visiting page 2 finds benpos 0, so setPagemain
 * reloads the list.
 */
private void getInfoDialogvalidate(final String beneid, final String validateurl, String title,String body) 
{
		final Dialog dialog = new Dialog(ZDMRActivityMainpage.this);				
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);					
		dialog.setContentView(R.layout.fancyalertdialog);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		}
		catch (Exception e) { }
		dialog.setCancelable(false);
		// Full width but wrapping its height. The animation style is set on the window attributes
		// before show().
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.getAttributes().windowAnimations = R.style.DialogAnimation_2;						
		TextView text = (TextView) dialog.findViewById(R.id.title);		
		TextView text2 = (TextView) dialog.findViewById(R.id.message);
		text.setText(""+title);
		text2.setText(""+body);		
		Button btncancel = (Button) dialog.findViewById(R.id.negativeBtn);
		btncancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				view_pager.setCurrentItem(0);
				setPagemain();
			}
		});
		
		
		Button btnsingleoktrans = (Button) dialog.findViewById(R.id.positiveBtn);
		btnsingleoktrans.setText(getString(R.string.validate));
		btnsingleoktrans.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The id is URL-encoded like the other values, and the template's remaining token
				// is filled here.
				String fnlurl = new String(validateurl).replaceAll("<benid>", URLEncoder.encode(beneid ));
				methodValidateAccount(fnlurl);
				
			}
		});

		dialog.show();


}
/**
 * Sends a prepared account-validation URL behind a progress dialog, shows the server's message and
 * returns to the beneficiary page. It does this whatever the status, so the reloaded list reflects
 * the server's current verify state.
 */
private void methodValidateAccount(String finalurl) 
{


	try{  

		final Dialog dialog = new Dialog(ZDMRActivityMainpage.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater li = LayoutInflater.from(ZDMRActivityMainpage.this);
		View promptsView = li.inflate(R.layout.remove_border_pdialog, null);			
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(promptsView);
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.y = getResources().getDisplayMetrics().heightPixels/4; 					
		dialog.getWindow().setAttributes(wmlp);				
		dialog.setCancelable(false);					
		dialog.show();

		Thread thread = new Thread()
		{
			String res="";
			@Override
			public void run() 
			{   
				Message msg = Message.obtain();
				msg.what = 2;  

				try 
				{
					res = CustomHttpClient.executeHttpGet(finalurl).toString();

					System.out.println(res);
					Bundle data = new Bundle();
					data.putString("text",res );
					msg.setData(data);					
				} 
				catch (Exception e1) 
				{
					res="";
					Bundle data = new Bundle();
					data.putString("text",res );
					msg.setData(data);
					e1.printStackTrace();
				}

				grpmessageHandler2.sendMessage(msg);
			}
			private Handler grpmessageHandler2 = new Handler() 
			{
				@Override
				public void handleMessage(Message msg) 
				{
					super.handleMessage(msg);
					if (msg.what == 2) 
					{									
						dialog.dismiss();

						String msg1="";						
						try 
						{
							// "message" is read before "status", so the message is still shown
							// when "status" is missing. Only an unparseable response leaves it
							// empty.
							JSONObject json = new JSONObject(res);							
							msg1 = json.getString("message");
							json.getString("status");							

						} catch (Exception e) {}									

						
							
							// Switching to page 0 before setPagemain makes it pick the beneficiary
							// loader. Since the add page reset benpos to 0, the list reloads.
							AppUtils.showToastBlue(ZDMRActivityMainpage.this, msg1);
							view_pager.setCurrentItem(0);
							setPagemain();								
						


					}
				}
			};
		};
		thread.start();				    	

	}
	catch (Exception e) {
		AppUtils.getInfoDialog1(ZDMRActivityMainpage.this, getString(R.string.err_msg_sorry), e.getMessage());
	}


}
/**
 * Fills the mobile field from the picked contact. It keeps only digits, drops a leading 0 and then
 * a leading 91 on longer numbers, and accepts the result only if at least 10 digits remain.
 */
@Override
public void onActivityResult(int reqCode, int resultCode, Intent data) {
    if (reqCode == 5) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = data.getData();
                // Queries just the number column. If the cursor is empty, nothing is changed.
                Cursor cursor = getContentResolver().query(uri, new String[]{Phone.NUMBER}, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    String num = cursor.getString(0);
                    num = num.trim();
                    System.out.println("phone1=" + num);

                    // For example, "+91 12345 67890" becomes "911234567890", which has 12 digits
                    // and passes the length check.
                    num = num.replaceAll("[\\D]", "");
                    num = num.trim();
                    System.out.println("phone2=" + num);

                    if (num.length() >= 10) 
                    {
                        // Only one leading zero is removed. For example, "01234567890" becomes
                        // "1234567890".
                        if (num.startsWith("0")) 
                        {
                            num = num.substring(1, num.length());
                            num = num.trim();
                            System.out.println("phone3=" + num);
                        }

                        // The 91 prefix is stripped only when more than 10 digits remain, so
                        // "911234567890" becomes "1234567890" while a 10-digit "9112345678" is
                        // kept as is.
                        if (num.startsWith("91") && num.length() > 10) 
                        {
                            num = num.substring(2, num.length());
                            num = num.trim();
                            System.out.println("phone4=" + num);
                        }

                        // A second check is needed because stripping can shorten the number. For
                        // example, "0123456789" (10) becomes "123456789" (9) and is not written.
                        if (num.length() >= 10) 
                        {
                        	input_mobile.setText("" + num);
                        }

                    } else System.out.println("else phone1 length small");
                }
                // The cursor is closed whether or not a row was read. An exception before this
                // line skips the close and is only printed.
                if (cursor != null) cursor.close();
            } catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
    }
}

	/**
	 * Fetches the beneficiary list for the mobile under "valimobpref" and rebuilds the list view.
	 * It is reused by the page loader and by the validate, delete and transfer results, and it
	 * does not touch the page flags.
	 */
	private void methodRefreshBeneficiaryonly()
	{
		System.out.println("============call only refresh bene list===========");
		try{
			if(!AppUtils.isOnline(ZDMRActivityMainpage.this)){ return; }	
		}catch(Exception e){}
		SharedPreferences sh1 = PreferenceManager.getDefaultSharedPreferences(ZDMRActivityMainpage.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = sh1.getString("username",""); 
		AppUtils.RECHARGE_REQUEST_PIN=sh1.getString("pin", "");

		String valimob = sh1.getString("valimobpref", "");

		// Same 10-character minimum as getRemitterInfo, but the rejection here uses the blue
		// toast.
		if(valimob.length()<=9)
		{
			AppUtils.showToastBlue(ZDMRActivityMainpage.this, getString(R.string.err_msg_number));
			return; 
		}
		// Clearing before the request empties the shared list straight away. The handler clears
		// again because a concurrent refresh may have filled it in the meantime, and appending
		// would duplicate rows.
		bblist.clear();

		String fnlurl = new String("http://service.example/appapi1/dmr2_getbenelist?username=<usnm>&password=<pass>&sendermobile=<valimob>").replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO ))
				.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN ))
				.replaceAll("<valimob>", URLEncoder.encode(valimob ));


		try{  

			final Dialog dialog = new Dialog(ZDMRActivityMainpage.this, R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater li = LayoutInflater.from(ZDMRActivityMainpage.this);
			View promptsView = li.inflate(R.layout.remove_border_pdialog, null);			
			dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(promptsView);
			WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
			wmlp.y = getResources().getDisplayMetrics().heightPixels/4; 					
			dialog.getWindow().setAttributes(wmlp);				
			dialog.setCancelable(false);					
			dialog.show();

			Thread thread = new Thread()
			{
				String res="";
				@Override
				public void run() 
				{   
					Message msg = Message.obtain();
					msg.what = 2;  

					try 
					{
						res = CustomHttpClient.executeHttpGet(fnlurl).toString();

						System.out.println(res);
						Bundle data = new Bundle();
						data.putString("text",res );
						msg.setData(data);					
					} 
					catch (Exception e1) 
					{
						res="";
						Bundle data = new Bundle();
						data.putString("text",res );
						msg.setData(data);
						e1.printStackTrace();
					}

					grpmessageHandler2.sendMessage(msg);
				}
				private Handler grpmessageHandler2 = new Handler() 
				{
					@Override
					public void handleMessage(Message msg) 
					{
						super.handleMessage(msg);
						if (msg.what == 2) 
						{
							bblist.clear();
							dialog.dismiss();
							// Used as the toast when the list ends up empty. It is replaced by the
							// server's "message" once that key has been read.
							String msg2 =  getString(R.string.record_note);
							try 
							{
								JSONObject json = new JSONObject(res);
								// Requires a "status" key: if it is missing, the exception skips
								// "message" and "data", and the default note is shown.
								json.getString("status");
								msg2 = json.getString("message");
								String data = json.getString("data");		
								

								JSONArray mainJsonArray = new JSONArray(data);						
								for (int i = 0; i < mainJsonArray.length(); ++i) 
								{
									JSONObject eachObject = mainJsonArray.getJSONObject(i);
									

									String id = eachObject.getString("id").trim();
									String name = eachObject.getString("name").trim();
									String mobileno = eachObject.getString("mobileno").trim();                                        
	                                String accountno = eachObject.getString("accountno").trim();		                                        
	                                String bankname = eachObject.getString("bankname").trim();		                                                
	                                String status1 = eachObject.getString("status").trim();
	                                // "verifiedname" is optional and defaults to "-". Every other
	                                // key is required, and a missing one ends the loop, keeping
	                                // the earlier rows.
	                                String verifiedname = "-";
	                                try{
	                            	    verifiedname = eachObject.getString("verifiedname").trim();
	                                }catch(Exception e){}
	                                
	                                String ifsccode = eachObject.getString("ifsccode").trim();
	                                String registerwith = eachObject.getString("registerwith").trim();
	                                String verifystatus = eachObject.getString("verifystatus").trim();

									ModelBeneficiary bene = new ModelBeneficiary();
									bene.setId(id);
									bene.setName(name);
									bene.setMobile(mobileno);
									bene.setAccount(accountno);
									bene.setBank(bankname);
									bene.setStatus(status1);
									// Verifiedname is stored as the last-success name, which the
									// row shows, and registerwith as the imps value. The other
									// last-success fields are blank.
									bene.setLast_success_date("");
									bene.setLast_success_name(verifiedname);
									bene.setLast_success_imps("");
									bene.setIfsc(ifsccode);
									bene.setImps(registerwith);
									bene.setVerifystatus(verifystatus);
										

									bblist.add(bene);

								}  

							} catch (Exception e) {}

							// A new adapter is built on the same bblist, so the list view shows
							// whatever the loop added.
							beneadpt = new BenelistAdapter(ZDMRActivityMainpage.this, bblist);
							lvbenilist.setAdapter(beneadpt);			
							beneadpt.notifyDataSetChanged();

							if(bblist.size()<=0)
							{
								AppUtils.showToastBlue(ZDMRActivityMainpage.this, msg2);
							}


						}
					}
				};
			};
			thread.start();				    	

		}
		catch (Exception e) {
			AppUtils.getInfoDialog1(ZDMRActivityMainpage.this, getString(R.string.err_msg_sorry), e.getMessage());
		}


	}

	/**
	 * The first press arms a 2-second window and shows a hint. A second press within it finishes
	 * this screen and starts ZDMRActivityValidate with a slide animation. Execution continues past
	 * the block, so the flag is re-armed and the toast and timer still run.
	 */
	@Override
	public void onBackPressed() 
	{
		if (doubleBackToExitPressedOnce) 
		{			
			finish();
			startActivity(new Intent(ZDMRActivityMainpage.this, ZDMRActivityValidate.class));
			overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

		}
		doubleBackToExitPressedOnce = true;
		AppUtils.showToastBlue(ZDMRActivityMainpage.this, getString(R.string.backhome));
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;	                   
			}
		}, 2000);
	}

	/**
	 * Supplies the three page layouts to the view pager. On inflation it copies each page's views
	 * into the activity fields the loaders use, and it calls setPagemain whenever a page is added
	 * or removed.
	 */
	public class CustomPagerAdapter extends PagerAdapter {
		private Context mContext;
		private LayoutInflater inflater;

		public CustomPagerAdapter(Context context) 
		{
			mContext = context;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) 
		{
			System.out.println("inspos="+position);
			// Inflated without attaching, then added to the container explicitly, as PagerAdapter
			// requires in instantiateItem.
			View layout = inflater.inflate(arraylayout[position], collection, false);

			// The activity-level view fields are reassigned each time a page is re-inflated, so
			// the loaders always work on the views currently attached.
			if(position==0){
				lvbenilist = (ListView) layout.findViewById(R.id.lvbenilist); 
			}

			if(position==1){
				lvtranslist = (ListView) layout.findViewById(R.id.lvtranslist); 
			}

			if(position==2){

				input_accno = (EditText) layout.findViewById(R.id.input_accno); 
				erroraccno = (TextView) layout.findViewById(R.id.erroraccno); 
				imgsearchifsc = (ImageView) layout.findViewById(R.id.imgsearchifscm); 
				input_ifsc = (EditText) layout.findViewById(R.id.input_ifsc);
				
				imgphbookm = (ImageView) layout.findViewById(R.id.imgphbookm);

				errorifsc = (TextView) layout.findViewById(R.id.errorifsc);
				
				input_name = (EditText) layout.findViewById(R.id.input_name);
				errorname = (TextView) layout.findViewById(R.id.errorname);

				input_mobile = (EditText) layout.findViewById(R.id.input_mobile);
				errormobile = (TextView) layout.findViewById(R.id.errormobile);

				btnaddbene = (Button) layout.findViewById(R.id.btnaddbene); 


			}

			collection.addView(layout);
			// Called after the page's views are captured, so a loader for this position finds them
			// set. The loaded flags keep repeated calls from reloading.
			setPagemain();
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) 
		{
			System.out.println("removepos="+position);
			collection.removeView((View) view);
			// Removal also re-runs setPagemain. With the current page already flagged as loaded,
			// this only re-applies the tab underline.
			setPagemain();
		}

		@Override
		public int getCount() {
			return arraylayout.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

	}
	/**
	 * Fetches the account balance with the stored login, caches the returned name, type and
	 * balances in preferences, and shows "Balance2" in the header. The transfer dialog later
	 * parses that header text as the spendable balance.
	 */
	private class GetBalanceInfo extends AsyncTask<Void, Void, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... unused) {
			String textmsgg = "";

			try
			{
				SharedPreferences sh1 = PreferenceManager.getDefaultSharedPreferences(ZDMRActivityMainpage.this);
				AppUtils.RECHARGE_REQUEST_MOBILENO = sh1.getString("username",""); 
				AppUtils.RECHARGE_REQUEST_PIN=sh1.getString("pin", "");


				String fnlurl = new String("http://service.example/appapi1/balance?username=<usnm>&pwd=<pass>").replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO ))
						.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN ));

				// Any failure leaves the result empty, and onPostExecute then shows "0.0".
				textmsgg = CustomHttpClient.executeHttpGet(fnlurl);

			}
			catch(Exception e){}					

			return textmsgg;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);

			try 
			{
				if(result!=null && !result.equals(""))
				{
					// The response is a single object, wrapped in brackets so it parses as a
					// one-element array. For example, {"Message":"SUCCESS",...} becomes [{...}]
					// and the loop runs once.
					String newres="["+result+"]";
					String bal2="",msg1="";
					try
					{
						JSONArray mainJsonArray = new JSONArray(newres);

						for (int i = 0; i < mainJsonArray.length(); ++i) 
						{
							JSONObject eachObject = mainJsonArray.getJSONObject(i);

							// All five keys are required. A missing key throws before the editor
							// writes anything, leaving msg1 as whatever was read so far.
							msg1 = eachObject.getString("Message").trim();
							String Name = eachObject.getString("Name").trim();
							String Type = eachObject.getString("Type").trim();
							String bal1 = eachObject.getString("Balance").trim();
							bal2 = eachObject.getString("Balance2").trim();

							SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ZDMRActivityMainpage.this).edit();

							editor.putString("ut_type", Type);
							editor.putString("un_name", Name);
							editor.putString("bal1pref", bal1);
							editor.putString("bal2pref", bal2);

							editor.commit();

						}

					}catch(Exception e){}


					// Only a "SUCCESS" message, compared case-insensitively, shows the balance.
					// Anything else shows "0.0", which the transfer check treats as zero balance.
					if(msg1.equalsIgnoreCase("SUCCESS"))
					{
						txtdmrbalmain.setText(""+bal2);	
					}
					else
					{
						txtdmrbalmain.setText("0.0");
					}
				}
				else
				{
					txtdmrbalmain.setText("0.0");
				}

			} catch (Exception e)
			{
				txtdmrbalmain.setText("0.0");
			}

		}
	}
	/**
	 * Renders each beneficiary with Validate, Delete and Transfer buttons. Each button sends its
	 * request for that row, and success refreshes the list and the remitter limits.
	 */
	public class BenelistAdapter extends BaseAdapter {

		private Context context;
		private List<ModelBeneficiary> items;
		private LayoutInflater inflater;

		public BenelistAdapter(Context cntx, List<ModelBeneficiary> listitem) 
		{
			this.context = cntx;
			this.items = listitem;			
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int i) {
			// Returns the position rather than the model. Callers wanting the beneficiary read the
			// list directly.
			return i;
		}
		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(int position, View view, android.view.ViewGroup parent) 
		{

			final ViewHolder holder;

			// Rows are recycled through a ViewHolder stored in the view's tag, so findViewById
			// runs only when a row is first inflated.
			if (view == null) {

				view = inflater.inflate(R.layout.xyz_benelistrow, parent, false);
				holder = new ViewHolder();

				holder.txtname = (TextView) view.findViewById(R.id.txtname);
				holder.txtbankname = (TextView) view.findViewById(R.id.txtbankname);
				holder.txtusrmobile = (TextView) view.findViewById(R.id.txtusrmobile);				
				holder.txtifsc = (TextView) view.findViewById(R.id.txtifsc);
				holder.txtaccno = (TextView) view.findViewById(R.id.txtaccno);
				holder.txtvarify = (TextView) view.findViewById(R.id.txtvarify);
				holder.txtlastnamesuc = (TextView) view.findViewById(R.id.txtlastnamesuc);				

				holder.btnvalidatebene = (Button) view.findViewById(R.id.btnvalidatebene);
				holder.btndeletebene = (Button) view.findViewById(R.id.btndeletebene);
				holder.btntransferbene = (Button) view.findViewById(R.id.btntransferbene);
				

				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			final ModelBeneficiary beninfo = items.get(position);

			final String verifystatus = beninfo.getVerifystatus().trim();			
			
			// Validate is offered only for a "PENDING" verify status. INVISIBLE rather than GONE
			// keeps the row layout the same for verified rows.
			if(verifystatus.equalsIgnoreCase("PENDING"))
			{
				holder.btnvalidatebene.setVisibility(View.VISIBLE);	
			}else
			{
				holder.btnvalidatebene.setVisibility(View.INVISIBLE);
			}

			String lastnamesuc = beninfo.getLast_success_name().trim();
			// The server may send the text "null" for an unverified name, which is shown as "-".
			if(lastnamesuc.equalsIgnoreCase("null"))
			{
				lastnamesuc="-";
			}

			holder.txtname.setText(""+beninfo.getName());
			holder.txtusrmobile.setText(""+beninfo.getMobile().trim());
			holder.txtbankname.setText(""+beninfo.getBank().trim());
			holder.txtifsc.setText(""+beninfo.getIfsc().trim());
			holder.txtaccno.setText(""+beninfo.getAccount().trim());
			holder.txtvarify.setText(""+verifystatus);
			holder.txtlastnamesuc.setText(""+lastnamesuc);

			// Listeners are re-bound on every getView so a recycled row acts on the beneficiary at
			// its current position. Otherwise it would keep the one it was first bound to.
			holder.btnvalidatebene.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					String benifsc = beninfo.getIfsc().trim();
					String beneacc = beninfo.getAccount().trim();					
					String beneid = beninfo.getId().trim();

					SharedPreferences sh1 = PreferenceManager.getDefaultSharedPreferences(ZDMRActivityMainpage.this);
					AppUtils.RECHARGE_REQUEST_MOBILENO=sh1.getString("username", "");
					AppUtils.RECHARGE_REQUEST_PIN=sh1.getString("pin", "");
					// An empty remitter id means no successful remitter lookup is stored, so
					// validation is refused with a toast.
					String remitterid = sh1.getString("remitteridpref", "");
					String remitmob = sh1.getString("remitmobilepref", "");

					if(remitterid.length()<=0)
					{
						Toast.makeText(ZDMRActivityMainpage.this, getString(R.string.remitiderror), Toast.LENGTH_SHORT).show();
						return;
					}

					// Unlike the add flow, the beneficiary id is already known, so every token is
					// filled here.
					String fnlurl = new String("http://service.example/appapi1/dmr2_account_validation?username=<usnm>&password=<pass>&remitter_id=<rmtid>&remittermobile=<valimob>&benificiary_account_no=<beneacc>&benificiary_ifsc=<beneifsc>&beneid=<benid>").replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO ))
							.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN ))
							.replaceAll("<rmtid>", URLEncoder.encode(remitterid ))
							.replaceAll("<valimob>", URLEncoder.encode(remitmob ))
							.replaceAll("<beneifsc>", URLEncoder.encode(benifsc ))
							.replaceAll("<beneacc>", URLEncoder.encode(beneacc ))
							.replaceAll("<benid>", URLEncoder.encode(beneid));


					try{  

						final Dialog dialog = new Dialog(ZDMRActivityMainpage.this, R.style.TransparentProgressDialogWithPngImage);
						LayoutInflater li = LayoutInflater.from(ZDMRActivityMainpage.this);
						View promptsView = li.inflate(R.layout.remove_border_pdialog, null);			
						dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(promptsView);
						WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
						wmlp.y = getResources().getDisplayMetrics().heightPixels/4; 					
						dialog.getWindow().setAttributes(wmlp);				
						dialog.setCancelable(false);					
						dialog.show();

						Thread thread = new Thread()
						{
							String res="";
							@Override
							public void run() 
							{   
								Message msg = Message.obtain();
								msg.what = 2;  

								try 
								{
									res = CustomHttpClient.executeHttpGet(fnlurl).toString();

									System.out.println(res);
									Bundle data = new Bundle();
									data.putString("text",res );
									msg.setData(data);					
								} 
								catch (Exception e1) 
								{
									res="";
									Bundle data = new Bundle();
									data.putString("text",res );
									msg.setData(data);
									e1.printStackTrace();
								}

								grpmessageHandler2.sendMessage(msg);
							}
							private Handler grpmessageHandler2 = new Handler() 
							{
								@Override
								public void handleMessage(Message msg) 
								{
									super.handleMessage(msg);
									if (msg.what == 2) 
									{									
										dialog.dismiss();
										String msg1="";
										String status = "";

										try 
										{
											JSONObject json = new JSONObject(res);
											msg1 = json.getString("message");
											status = json.getString("status");											

										} catch (Exception e) {}

										// The server message is shown whatever the outcome, and is
										// empty if parsing failed.
										AppUtils.showToastBlue(ZDMRActivityMainpage.this, msg1);

										
										// Status "0" triggers a reload of the list (showing the
										// new verify state) and a refresh of the remitter limits.
										if(status.equalsIgnoreCase("0"))
										{
											try{
												methodRefreshBeneficiaryonly();
												getRemitterInfo();
											}catch(Exception e){}
										}									

									}
								}
							};
						};
						thread.start();				    	

					}
					catch (Exception e) {
						AppUtils.getInfoDialog1(ZDMRActivityMainpage.this, getString(R.string.err_msg_sorry), e.getMessage());
					}
				}
			});

			// Deletes this beneficiary for the stored remitter. Status "0" refreshes the list and
			// the limits, as validation does.
			holder.btndeletebene.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					String beneid = beninfo.getId().trim();
					

					SharedPreferences sh1 = PreferenceManager.getDefaultSharedPreferences(ZDMRActivityMainpage.this);
					AppUtils.RECHARGE_REQUEST_MOBILENO=sh1.getString("username", "");
					AppUtils.RECHARGE_REQUEST_PIN=sh1.getString("pin", "");
					String remitterid = sh1.getString("remitteridpref", "");

					if(remitterid.length()<=0)
					{
						Toast.makeText(ZDMRActivityMainpage.this, getString(R.string.remitiderror), Toast.LENGTH_SHORT).show();
						return;
					}

					// Unlike the other actions, this request sends no remitter mobile.
					String fnlurl = new String("http://service.example/appapi1/dmr_deletebene?username=<usnm>&password=<pass>&remitter_id=<rmtid>&bene_id=<beneid>").replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO ))
							.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN ))
							.replaceAll("<rmtid>", URLEncoder.encode(remitterid ))
							.replaceAll("<beneid>", URLEncoder.encode(beneid))
							;



					try{  

						final Dialog dialog = new Dialog(ZDMRActivityMainpage.this, R.style.TransparentProgressDialogWithPngImage);
						LayoutInflater li = LayoutInflater.from(ZDMRActivityMainpage.this);
						View promptsView = li.inflate(R.layout.remove_border_pdialog, null);			
						dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(promptsView);
						WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
						wmlp.y = getResources().getDisplayMetrics().heightPixels/4; 					
						dialog.getWindow().setAttributes(wmlp);				
						dialog.setCancelable(false);					
						dialog.show();

						Thread thread = new Thread()
						{
							String res="";
							@Override
							public void run() 
							{   
								Message msg = Message.obtain();
								msg.what = 2;  

								try 
								{
									res = CustomHttpClient.executeHttpGet(fnlurl).toString();

									System.out.println(res);
									Bundle data = new Bundle();
									data.putString("text",res );
									msg.setData(data);					
								} 
								catch (Exception e1) 
								{
									res="";
									Bundle data = new Bundle();
									data.putString("text",res );
									msg.setData(data);
									e1.printStackTrace();
								}

								grpmessageHandler2.sendMessage(msg);
							}
							private Handler grpmessageHandler2 = new Handler() 
							{
								@Override
								public void handleMessage(Message msg) 
								{
									super.handleMessage(msg);
									if (msg.what == 2) 
									{									
										dialog.dismiss();
										String msg1="";
										String status = "";

										try 
										{
											JSONObject json = new JSONObject(res);
											msg1 = json.getString("message");
											status = json.getString("status");											

										} catch (Exception e) {}

										AppUtils.showToastBlue(ZDMRActivityMainpage.this, msg1);

										
										if(status.equalsIgnoreCase("0"))
										{
											try{
												methodRefreshBeneficiaryonly();
												getRemitterInfo();
											}catch(Exception e){}
										}									

									}
								}
							};
						};
						thread.start();				    	

					}
					catch (Exception e) {
						AppUtils.getInfoDialog1(ZDMRActivityMainpage.this, getString(R.string.err_msg_sorry), e.getMessage());
					}
				}
			});

			// Opens a full-screen transfer form for this beneficiary, prefilled from the row and
			// from stored remitter limits. The submit handler checks balance, amount range and
			// password before sending the transfer.
			holder.btntransferbene.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {

					final Dialog dialog = new Dialog(ZDMRActivityMainpage.this);				
					Window window = dialog.getWindow();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);					
					dialog.setContentView(R.layout.xyz_dmr_transfer);
					try{
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					}
					catch (Exception e) { }
					dialog.setCancelable(false);
					window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
					window.getAttributes().windowAnimations = R.style.DialogAnimation_2;
					ImageView linlay_back = (ImageView)dialog.findViewById(R.id.linlay_backoperatortfr);					

					TextView titleremittername = (TextView) dialog.findViewById(R.id.titleremittername);	
					TextView titleusedlimit = (TextView) dialog.findViewById(R.id.titleusedlimit);
					TextView titleremainlimit = (TextView) dialog.findViewById(R.id.titleremainlimit);

					RadioButton radioButtonimps = (RadioButton) dialog.findViewById(R.id.radioButtonimps);					
					RadioButton radioButtonneft = (RadioButton) dialog.findViewById(R.id.radioButtonneft);

					TextView txtbenname2 = (TextView) dialog.findViewById(R.id.txtbenname2);	
					TextView txtusrmobile2 = (TextView) dialog.findViewById(R.id.txtusrmobile2);
					TextView txtbenbank2 = (TextView) dialog.findViewById(R.id.txtbenbank2);
					TextView txtbenifsc2 = (TextView) dialog.findViewById(R.id.txtbenifsc2);
					TextView txtbenaccno2 = (TextView) dialog.findViewById(R.id.txtbenaccno2);		

					final EditText input_amount2 = (EditText) dialog.findViewById(R.id.input_amount2);					
					final TextView erroramount2 = (TextView) dialog.findViewById(R.id.erroramount2);

					final EditText input_password2 = (EditText) dialog.findViewById(R.id.input_password2);					
					final TextView errorinputPassword2 = (TextView) dialog.findViewById(R.id.errorinputPassword2);

					Button btntransfer = (Button) dialog.findViewById(R.id.btntransfer);
					Button btncancel = (Button) dialog.findViewById(R.id.btncancel);


					erroramount2.setVisibility(View.GONE);
					errorinputPassword2.setVisibility(View.GONE);


					SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(ZDMRActivityMainpage.this);
					
					// Final aliases let the nested listeners reach the dialog and the radio
					// button.
					final Dialog dialogfnl=dialog;	
					final RadioButton radioButtonimpsfnl = radioButtonimps;
					
					String consumlmt = sh.getString("consumlmtpref", "");
					String remainlmt = sh.getString("remainlmtpref", "");
					
					// A final alias of the password error label, so the nested watcher and the
					// submit handler can reach it.
					final TextView errorinputPassword = errorinputPassword2;
					
					String remitname = sh.getString("remitnamepref", "");
					
					
					String benemobile = beninfo.getMobile().trim();
					String benename = beninfo.getName().trim();
					String beneifsc = beninfo.getIfsc().trim();
					String beneacc = beninfo.getAccount().trim();					
					String benebank = beninfo.getBank().trim();
					
					String beneid = beninfo.getId().trim();


					

					titleremittername.setText(""+remitname);
					// The consumed limit is shown in brackets next to the remitter name, and the
					// remaining limit in its own label.
					titleusedlimit.setText(" ("+consumlmt+")");
					titleremainlimit.setText(""+remainlmt);

					txtbenname2.setText(""+benename);
					txtusrmobile2.setText(""+benemobile);					
					txtbenbank2.setText(""+benebank);
					txtbenifsc2.setText(""+beneifsc);
					txtbenaccno2.setText(""+beneacc);
					
					
					AppUtils.RECHARGE_REQUEST_MOBILENO = sh.getString("username",""); 
					AppUtils.RECHARGE_REQUEST_PIN=sh.getString("pin", "");										

					// The remitter id and mobile are read once, when the dialog opens. A remitter
					// lookup finishing later does not affect this form.
					String remitterid = sh.getString("remitteridpref", "");
					String remitterMOB = sh.getString("remitmobilepref", "");

					// Unlike the add form, the amount watcher also shows the error again when the
					// field is emptied.
					input_amount2.addTextChangedListener(new TextWatcher() {					
						@Override
						public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
							try{				
								if(s.length()>0) { erroramount2.setVisibility(View.GONE); }
								else
								{
									erroramount2.setVisibility(View.VISIBLE);
								}

							}catch(Exception e){}
						}
						@Override
						public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}
						@Override
						public void afterTextChanged(Editable arg0) {
							
						}					
					});

					input_password2.addTextChangedListener(new TextWatcher() {					
						@Override
						public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
							try{				
								if(s.length()>0) { errorinputPassword.setVisibility(View.GONE); }						

							}catch(Exception e){}
						}
						@Override
						public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}
						@Override
						public void afterTextChanged(Editable arg0) {						
							
						}					
					});					


					btntransfer.setOnClickListener(new OnClickListener() {				
						@Override
						public void onClick(View arg0) {
							
							
							// The balance is taken from the header text, cut at the last dot. For
							// example, "1523.75" becomes 1523. "0.0", or text that does not parse,
							// gives 0 and a low-balance toast.
							String dmrbal1 = txtdmrbalmain.getText().toString().trim();						
							try{
								if(dmrbal1.contains("."))
								{
									dmrbal1=dmrbal1.substring(0, dmrbal1.lastIndexOf(".")).trim();
								}
							}catch(Exception e){}
							System.out.println("dmrbal1=="+dmrbal1+"==");
							
							int dmrbal=0;
							try{
								dmrbal=Integer.parseInt(dmrbal1);
							}catch(Exception e){}
						
							if(dmrbal<=0)
							{
								AppUtils.showToastBlue(ZDMRActivityMainpage.this, getString(R.string.lowbalance)+dmrbal);
								return;
							}
														
							try{
								if(!AppUtils.isOnline(ZDMRActivityMainpage.this)){ return; }
							}catch(Exception e){}
							
							if(remitterid.length()<=0)
							{
								Toast.makeText(ZDMRActivityMainpage.this, getString(R.string.remitiderror), Toast.LENGTH_SHORT).show();
								return;
							}


							String amountstring = input_amount2.getText().toString().trim();

							// Amounts shorter than two characters are rejected before parsing. For
							// example, "5" fails here.
							if(amountstring.length()<=1)
							{
								erroramount2.setVisibility(View.VISIBLE);
								return;
							}

							int amt = 0;
							try{
								// A non-integer such as "10.5" fails to parse and leaves 0, which
								// the range check rejects.
								amt = Integer.parseInt(amountstring);							
							}catch(Exception e){}
							
							// The accepted range is 9 to 50000 inclusive. For example, "08" (8)
							// and "50001" are rejected, while "10" and "50000" pass.
							if(amt < 9 || amt > 50000)
							{
								erroramount2.setVisibility(View.VISIBLE);
								return;
							}


							String pwdd = input_password2.getText().toString().trim();

							if(pwdd.length()<=0)
							{
								errorinputPassword.setVisibility(View.VISIBLE);
								return;
							}
							
							String impsorneft = "";
							// IMPS when its radio button is checked, otherwise NEFT.
							if(radioButtonimpsfnl.isChecked())
							{
								impsorneft="IMPS";
							}else
							{
								impsorneft="NEFT";
							}
							
							
							// Compares the whole-number balance with the amount. For example, a
							// balance of 1523 and an amount of 2000 is refused with both values in
							// the message.
							if(dmrbal<amt )
							{
								String msgg=getString(R.string.dmrbal)+" ("+dmrbal+") "+getString(R.string.lowbaltfr)+" ("+amt+").";
								AppUtils.showToastBlue(ZDMRActivityMainpage.this, msgg);
								return;	
							}


							// The amount is sent as typed (trimmed), for example "0100" rather
							// than "100".
							String fnlurl = new String("http://service.example/appapi1/dmr2_transfer?username=<usnm>&password=<pass>&remittermobile=<valimob>&remitter_id=<rmtid>&bene_id=<beneid>&amount=<amt>&mode=<impsneft>&txnpwd=<txpw>").replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO ))
									.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN ))
									.replaceAll("<rmtid>", URLEncoder.encode(remitterid))
									.replaceAll("<valimob>", URLEncoder.encode(remitterMOB))
									.replaceAll("<amt>", URLEncoder.encode(amountstring ))
									.replaceAll("<beneid>", URLEncoder.encode(beneid ))
									.replaceAll("<impsneft>", URLEncoder.encode(impsorneft ))
									.replaceAll("<txpw>", URLEncoder.encode(pwdd ));

							// The form closes before the progress dialog appears, so after
							// submission the user sees only the result toast.
							dialogfnl.dismiss();

							try{  

								final Dialog dialog = new Dialog(ZDMRActivityMainpage.this, R.style.TransparentProgressDialogWithPngImage);
								LayoutInflater li = LayoutInflater.from(ZDMRActivityMainpage.this);
								View promptsView = li.inflate(R.layout.remove_border_pdialog, null);			
								dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(promptsView);
								WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
								wmlp.y = getResources().getDisplayMetrics().heightPixels/4; 					
								dialog.getWindow().setAttributes(wmlp);				
								dialog.setCancelable(false);					
								dialog.show();

								Thread thread = new Thread()
								{
									String res="";
									@Override
									public void run() 
									{   
										Message msg = Message.obtain();
										msg.what = 2;  

										try 
										{
											res = CustomHttpClient.executeHttpGet(fnlurl);

											System.out.println("response=="+res);
											Bundle data = new Bundle();
											data.putString("text",res );
											msg.setData(data);					
										} 
										catch (Exception e1) 
										{
											res="";
											Bundle data = new Bundle();
											data.putString("text",res );
											msg.setData(data);
											e1.printStackTrace();
										}

										grpmessageHandler2.sendMessage(msg);
									}
									private Handler grpmessageHandler2 = new Handler() 
									{
										@Override
										public void handleMessage(Message msg) 
										{
											super.handleMessage(msg);
											if (msg.what == 2) 
											{									
												dialog.dismiss();
												String msg1="";
												
												try 
												{
													JSONObject json = new JSONObject(res);
													msg1 = json.getString("message");
													json.getString("status");
																											

												} catch (Exception e) {}

												// The message is shown as a toast whatever the
												// status. The three refreshes below run after any
												// response.
												AppUtils.showToastBlue(ZDMRActivityMainpage.this, msg1);												
												
												// Each refresh has its own try, so a failure in one
												// does not skip the others. The balance task updates
												// the header text the next transfer checks.
												try{
													methodRefreshBeneficiaryonly();}catch(Exception ex){}
												try{
													getRemitterInfo();}catch(Exception ex){}
												try{
													
													GetBalanceInfo processbal = new GetBalanceInfo();			        
													if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
											        {
														processbal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											        }
											        else{               	
											        	processbal.execute();             	
											        }
														
													}catch(Exception ex){}
												
												

											}
										}
									};
								};
								thread.start();				    	

							}
							catch (Exception e) {
								AppUtils.getInfoDialog1(ZDMRActivityMainpage.this, getString(R.string.err_msg_sorry), e.getMessage());
							}



						}
					});






					// The back icon and the cancel button both just close the form, sending
					// nothing.
					linlay_back.setOnClickListener(new OnClickListener() {				
						@Override
						public void onClick(View v) {										
							dialogfnl.dismiss();										

						}
					});

					btncancel.setOnClickListener(new OnClickListener() {				
						@Override
						public void onClick(View v) {										
							dialogfnl.dismiss();

						}
					});


					dialog.show();
				}
			});

			return view;
		}
		public class ViewHolder  {				
			public TextView txtname,txtbankname,txtusrmobile,txtifsc,txtaccno,txtvarify;
			public TextView txtlastnamesuc;
			public Button btnvalidatebene,btndeletebene,btntransferbene;
			
			
		}

	}
	/**
	 * Lists bank/IFSC pairs in the picker and filters them by a case-insensitive substring of bank
	 * name or code. Tapping a row writes its code into the given EditText and dismisses the given
	 * dialog.
	 */
	public class IFSCAdapter extends BaseAdapter {

		private Context context;
		private List<ModelIfsc> items,allitems;
		private LayoutInflater inflater;
		private EditText ifscinput;
		private Dialog ifdialog;
		private Filter fRecords;

		public IFSCAdapter(Context cntx, List<ModelIfsc> listitem, EditText ifscinput2, Dialog ifdialog2) 
		{
			this.context = cntx;
			this.items = listitem;
			// Both fields start as the same list. Filtering replaces only items, so allitems keeps
			// the full set for later searches.
			allitems = listitem;
			ifscinput = ifscinput2;
			ifdialog = ifdialog2;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int i) {
			return i;
		}
		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * The filter is created on first use and reused, so Filter's own request queue orders
		 * successive keystrokes.
		 */
		public Filter getFilter() {
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}
			return fRecords;
		}

		private class RecordFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// For example, "ab" is uppercased to "AB" and keeps every row whose uppercased
				// bank name or code contains it. An empty or null constraint restores allitems.
				if(constraint != null && constraint.length() != 0)
				{
					List<ModelIfsc> filt = new ArrayList<ModelIfsc>();					
					for (ModelIfsc uu : allitems) {
						if  ((uu.getBank_name().toUpperCase().contains(constraint.toString().toUpperCase())) ||	(uu.getIfsc().toUpperCase().contains(constraint.toString().toUpperCase()))) 
						{
							filt.add(uu);
						}
					}					

					results.values = filt;
					results.count = filt.size();
				}
				else
				{
					results.values = allitems;
					results.count = allitems.size();
				}

				return results;
			}
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) 
			{
				if (results.count == 0) 
				{
					// Both branches assign the filtered list and notify. An empty result simply
					// shows no rows.
					items = (List<ModelIfsc>) results.values;
					notifyDataSetChanged();
				} else 
				{
					items = (List<ModelIfsc>) results.values;
					notifyDataSetChanged();
				}
			}
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;	
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ifscrow, parent, false);
				holder = new ViewHolder();
				holder.spinnerTarget = (TextView) convertView.findViewById(R.id.spinnerTarget);		 
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			// The position indexes the current, possibly filtered, list.
			final ModelIfsc bean=items.get(position);			

			holder.spinnerTarget.setText(""+bean.getBank_name().trim()+"\n"+bean.getIfsc().trim());



			holder.spinnerTarget.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					String targ = bean.getIfsc().trim();
					ifscinput.setText(""+targ);
					ifdialog.dismiss();				

				}
			});


			return convertView;

		}

		public class ViewHolder {		 	

			public TextView spinnerTarget;			
		}
	}
	/**
	 * Minimal adapter over ModelDmrTxn that shows each row's id and banner-image string in two
	 * text views. This class uses it only with an empty list, to blank the transaction view.
	 */
	public class DMRTxnlistAdapter extends BaseAdapter {

		private Context context;
		private List<ModelDmrTxn> items;
		private LayoutInflater inflater;
		public DMRTxnlistAdapter(Context cntx, List<ModelDmrTxn> listitem) {
			this.context = cntx;
			this.items = listitem;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int i) {
			return i;
		}
		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {

			final ViewHolder holder;

			if (view == null) {

				view = inflater.inflate(R.layout.dthtoll_row, parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) view.findViewById(R.id.textoptr);
				holder.row11 = (TextView) view.findViewById(R.id.texttollno);
				holder.img00 = (ImageView) view.findViewById(R.id.image_grid);
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			ModelDmrTxn slist = items.get(position);

			String optrname1 = slist.getId().trim();
			String tollno1 = slist.getBanner_image().trim();

			holder.row00.setText(""+optrname1);		
			holder.row11.setText(""+tollno1);


			return view;
		}



		public class ViewHolder {			 
			public TextView row00,row11;
			public ImageView img00;
		}

	}
	/**
	 * Shows transfer-report rows coloured by status, with the operator id and response as a
	 * remark. Its filter matches several fields as case-insensitive substrings and the amount
	 * exactly.
	 */
	public class TransferAdapterdmr extends BaseAdapter {

        private Context context;
        private List<ModelTransferRpt> items,allitems;
        private LayoutInflater inflater;
        private Filter fRecords;

        public TransferAdapterdmr(Context cntx, List<ModelTransferRpt> listitem) {
            this.context = cntx;
            this.items = listitem;
            allitems = listitem;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return items.size();
        }
        @Override
        public Object getItem(int i) {
            return i;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }

        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        private class RecordFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Null or an empty String restores every row. Any other empty constraint still
                // keeps all rows, since every field contains the empty string.
                if(constraint != null && !constraint.equals(""))
                {
                    List<ModelTransferRpt> filt = new ArrayList<ModelTransferRpt>();
                    for (ModelTransferRpt uu : allitems) {
                          // The amount must match exactly, so "500" matches 500 but not 1500. The
                          // same "500" can still keep a row through the substring tests on account
                          // number or mobile.
                          if  ((uu.getIFSC().toUpperCase().contains(constraint.toString().toUpperCase())) || 
                               (uu.getAccountNumber().toUpperCase().contains(constraint.toString().toUpperCase())) ||
                               (uu.getRemiterMobile().toUpperCase().contains(constraint.toString().toUpperCase())) ||
                               (uu.getBene_name().toUpperCase().contains(constraint.toString().toUpperCase())) ||
                               (uu.getStatus().toUpperCase().contains(constraint.toString().toUpperCase())) ||
                                     (uu.getOprator_id().toUpperCase().contains(constraint.toString().toUpperCase())) || 
                               (uu.getAmount().toUpperCase().equalsIgnoreCase(constraint.toString().toUpperCase()))
                                     ) 
                          {
                               filt.add(uu);
                          }
                    }					

                    results.values = filt;
                    results.count = filt.size();
                }
                else
                {
                    results.values = allitems;
                    results.count = allitems.size();
                }

                return results;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) 
            {
                 if (results.count == 0) 
                 {
                     items = (List<ModelTransferRpt>) results.values;
                     notifyDataSetChanged();
                 } else 
                 {
                     items = (List<ModelTransferRpt>) results.values;
                     notifyDataSetChanged();
                 }
            }
       }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            final ViewHolder holder;


            if (view == null) {                

                view = inflater.inflate(R.layout.tfrrptrow, parent, false);
                holder = new ViewHolder();

                holder.tableRowsucfail = (TableRow) view.findViewById(R.id.tableRowsucfail);
                
                holder.textdatetime = (TextView) view.findViewById(R.id.textdatetime);
                holder.textstatus = (TextView) view.findViewById(R.id.textstatus);
                holder.texttranstype = (TextView) view.findViewById(R.id.texttranstype);
                holder.textamount = (TextView) view.findViewById(R.id.textamount);
                
                holder.textRemiterMobile = (TextView) view.findViewById(R.id.textRemiterMobile);
                holder.textAccountNumber = (TextView) view.findViewById(R.id.textAccountNumber);
                holder.textifsc = (TextView) view.findViewById(R.id.textifsc);                
                holder.textremark = (TextView) view.findViewById(R.id.textremark);

                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }



            ModelTransferRpt slist = items.get(position);

            // Uppercased once so the FAIL and SUCC tests below are case-insensitive.
            final String Status = slist.getStatus().toUpperCase().trim();
            
            holder.textdatetime.setText(""+slist.getDatetime().trim());
            holder.textstatus.setText(""+Status);
            holder.texttranstype.setText(""+slist.getBene_name().trim());
            holder.textamount.setText(""+slist.getAmount().trim());
            
            holder.textRemiterMobile.setText(""+slist.getRemiterMobile());
            holder.textAccountNumber.setText(""+slist.getAccountNumber().trim());
            holder.textifsc.setText(""+slist.getIFSC().trim());            
            
            String txid = slist.getOprator_id().trim();
            String donotrefund = slist.getResponse().trim();
                              


            // Checked in order: any status containing FAIL, then any containing SUCC, then
            // everything else. Each bucket gets its own background colour.
            if(Status.contains("FAIL"))
            {
                 
                 holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#f44336"));                 
                 
                 // The operator id is shown only when it has at least 2 characters. Otherwise the
                 // remark is just the response text.
                 if(txid.length()>1){
                      holder.textremark.setText("Operator ID : "+txid+"\n"+donotrefund);
                 }else{
                      holder.textremark.setText(""+donotrefund);
                 }

            }else if(Status.contains("SUCC"))
            {
                 holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#4CAF50"));                 
                 
                 // Success rows show only the operator id, without the response text.
                 holder.textremark.setText("Operator ID : "+txid);
            }else
            {                 
                 if(txid.length()>1){
                      holder.textremark.setText("Operator ID : "+txid+"\n"+donotrefund);
                 }else{
                      holder.textremark.setText(""+donotrefund);
                 }
                 
                 holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#607D8B"));
            }


            return view;
        }



        public class ViewHolder {

        	public TableRow tableRowsucfail;
        	
            public TextView textdatetime,textstatus,texttranstype,textamount; 
            public TextView textRemiterMobile,textAccountNumber,textifsc,textremark;

        }

  }

	/**
	 * Runs a prepared remitter lookup URL off the UI thread, then stores the remitter's id, name,
	 * mobile and limits in preferences and updates the limit labels. On any failure it clears
	 * those preferences and shows zeros.
	 */
	private class GetRemitterInfo extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... urls) {
			String textmsgg = "";

			try
			{


				// A failed request returns "", which onPostExecute cannot parse, so the clearing
				// branch runs.
				textmsgg = CustomHttpClient.executeHttpGet(urls[0]);
				System.out.println("res="+textmsgg);

			}
			catch(Exception e){ textmsgg = ""; }					

			return textmsgg;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);

			try 
			{

				JSONObject jsonRootObject = new JSONObject(result);
				// "remitter" is read as text and parsed again, which works whether the server
				// nests an object or a JSON string.
				String remitter = jsonRootObject.getString("remitter");
				JSONObject remobj = new JSONObject(remitter);
				
				String id = remobj.getString("id");
				String mobile = remobj.getString("mobile");
				String name = remobj.getString("name");
				String consumedlimit = remobj.getString("consumedlimit");
				String remaininglimit = remobj.getString("remaininglimit");				
				
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ZDMRActivityMainpage.this).edit();				
				// The add, validate, delete and transfer actions read these keys, and the header
				// and transfer dialog show them.
				editor.putString("remitteridpref", id);
				editor.putString("consumlmtpref", consumedlimit);
				editor.putString("remainlmtpref", remaininglimit);
				editor.putString("remitnamepref", name);
				editor.putString("remitmobilepref", mobile);
				editor.commit();	


				// Same total as in onCreate. For example, "1000" and "24000" give 25000, and a
				// non-integer limit leaves the total at 0.
				int totallmt = 0;
				try{
				 totallmt = Integer.parseInt(consumedlimit)+Integer.parseInt(remaininglimit);
				}catch(Exception e){}
				
				txttllimit.setText(getString(R.string.TOTAL_LIMIT)+totallmt);
				txconsumed.setText(getString(R.string.TOTAL_CONS)+consumedlimit);
				txremaining.setText(getString(R.string.TOTAL_REMAIN)+remaininglimit);



			}
			catch (Exception e) {
				
				// Clearing the id makes the later actions fail their remitter-id check until a
				// lookup succeeds. The labels drop their prefixes and show a bare "0".
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ZDMRActivityMainpage.this).edit();				
				editor.putString("remitteridpref", "");
				editor.putString("consumlmtpref", "");
				editor.putString("remainlmtpref", "");
				editor.putString("remitnamepref", "");
				editor.putString("remitmobilepref", "");
				editor.commit();	
				
				txttllimit.setText("0");
				txconsumed.setText("0");
				txremaining.setText("0");
			}
		}
	}

	
	
}
