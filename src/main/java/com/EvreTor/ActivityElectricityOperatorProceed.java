/*
 * Drives a bill-payment screen for one electricity operator that was chosen earlier. The
 * operator's position is read from the "operatorpospref" preference and used as an index into
 * three parallel tables of names, icons and operator codes. The user enters an account number and
 * a customer mobile, plus a city or an extra option for some operators. A fetch request then fills
 * the bill panel and sets fetchamount; paying builds a second request from the same inputs and
 * that amount, and only the confirmation dialog's continue button sends it. Both requests run on a
 * worker thread and report back through a Handler on the UI thread, and editing the account number
 * resets the shared bill state.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every exit path shown here stores -1 as the operator position before finishing. A later launch
 * without a new choice therefore goes straight back to the operator list.
 */
public class ActivityElectricityOperatorProceed extends Activity{


	/**
	 * Rows that are shown or hidden per operator and per step: city spinner, extra option, typed
	 * amount, retyped amount, and the fetched bill panel.
	 */
	private LinearLayout linlayCity,linlayCycle,linlayAmt,linlayconfAmt,linlaybillamount ;
  /**
   * Each error view starts hidden. Validation in the click handlers shows it, and the matching
   * text watcher hides it again once its field has text.
   */
  private TextView marqueetext,input_op,bill_cust_name,b_amt,bill_number,billdate,billperiod,b_due,errorprepaidNumber,errorprepaidcustmob,errorinputcycle,errorinputAmount,errorinputConf;
	private EditText input_prepaidnumber,input_elecustmob,input_cycle,input_amount,input_conf;
	private ImageView iconop,imgphbookusr,icon_check,linlay_backoperator;
	private Button btnbillfetch,btnrecharge;
	private Spinner rechspincity;

    /**
     * Entries of the city spinner. Only one operator branch in onCreate makes that row visible,
     * and for that operator the chosen entry is sent as option1.
     */
    private final String[] cityarray={"Agra", "Ahmedabad", "Bhiwandi", "Surat"};
      

	/**
	 * Icons are read at the same stored position as eleProviderArray and eleProviderArraycode.
	 * Adding, removing or reordering an operator means changing all three tables at the same
	 * index, or the wrong icon or code goes with a name. Some operators share an icon.
	 */
	private final int[] eleProviderArrayImages={R.drawable.avvnl,R.drawable.apdcl,R.drawable.apepdcl,R.drawable.andhraele,R.drawable.bescom,R.drawable.besl,R.drawable.bestele,
			R.drawable.cesc,R.drawable.bsesrajdhani,R.drawable.bsesyamuna,R.drawable.cesc,R.drawable.cspdcl,R.drawable.ddl,R.drawable.dgvcl,R.drawable.dhbvn,
			R.drawable.dnhpdcl,R.drawable.gescom,R.drawable.hpscl,R.drawable.indiapower,R.drawable.indiapower,R.drawable.jvvnl,R.drawable.jbvnl,R.drawable.jovvnl,R.drawable.jusco,R.drawable.kesco,
			R.drawable.kedl,R.drawable.kseb,R.drawable.madhya,R.drawable.mepdcl,R.drawable.mgvcl,R.drawable.msedc,R.drawable.northbihar,R.drawable.northbihar,R.drawable.nesco,
			R.drawable.ndpl,R.drawable.mppachim,R.drawable.pgvcl,R.drawable.pspcl,R.drawable.energy,R.drawable.reliance_rgh,R.drawable.southbihar,R.drawable.sndl,R.drawable.southco,
			R.drawable.tatapower,R.drawable.tatapower,R.drawable.tneb,R.drawable.torrent,R.drawable.tpadl,R.drawable.tsecl,R.drawable.ugvcl,R.drawable.uhbvn,R.drawable.upcl,R.drawable.uppcl,R.drawable.uppcl,R.drawable.wesco,R.drawable.wbsedcl};
	  /**
	   * Display names. onCreate and both click handlers compare them as whole strings, ignoring
	   * case, to choose which fields to show and which URL parameters to fill, so renaming an
	   * entry changes how that operator behaves.
	   */
	  static final String[] eleProviderArray={"Ajmer Vidyut Vitran Nigam - RA",
			  "APDCL - ASSAM",
			  "APEPDCL - ANDHRA PRADESH",
			  "APSPDCL - ANDHRA PRADESH",
			  "BESCOM - BENGALURU",
			  "BESL - BHARATPUR",
			  "BEST Undertaking - MUMBAI",
			  "BkESL - BIKANER","BSES Rajdhani - DELHI",
			  "BSES Yamuna - DELHI","CESC - WEST BENGAL",
			  "CSPDCL - CHHATTISGARH",
			  "Daman and Diu Electricity",
			  "DGVCL - GUJARAT",
			  "DHBVN - HARYANA",
			  "DNHPDCL - DADRA NAGAR HAVELI",
			  "GESCOM - KARNATAKA", "Himachal Pradesh State Electricity Board", "India Power - BIHAR","India Power - WEST BENGAL","Jaipur Vidyut Vitran Nigam - R","JBVNL - JHARKHAND",
			  "Jodhpur Vidyut Vitran Nigam",
			  "JUSCO - JAMSHEDPUR",
			  "KESCO-KANPUR",
			  "Kota Electricity Distribution",
			  "KSEB-Kerala State Electricity Board",
			  "Madhya Kshetra Vitaran - MADHY",
			  "MEPDCL - MEGHALAYA",
			 "MGVCL - GUJARAT",
			 "MSEDC - MAHARASHTRA",
			 "Muzaffarpur Vidyut Vitran",
			 "NBPDCL - BIHAR",
			 "NESCO - ODISHA",
			 "Noida Power - NOIDA",
			 "Paschim Kshetra Vitaran - MADH",
			 "PGVCL - GUJARAT",
			 "PSPCL - PUNJAB",
			 "Reliance Energy",
			 "Reliance Rom",
			 "SBPDCL - BIHAR",
			 "SNDL Power - NAGPUR",
			 "SOUTHCO - ODISHA",
			 "Tata Power - DELHI",
			 "Tata Power - MUMBAI",
			 "TNEB - TAMIL NADU",
			 "Torrent Power",
			 "TPADL - AJMER",
			 "TSECL - TRIPURA",
			 "UGVCL - GUJARAT",
			 "UHBVN - HARYANA",
			 "UPCL - UTTARAKHAND",
			 "UPPCL (RURAL) - UTTAR PRADESH",
			 "UPPCL (URBAN) - UTTAR PRADESH",
			 "WESCO - ODISHA",
			 "WBSEDCL - West Bengal State Electricity"
			 };

	  /**
	   * Codes sent as the mcode parameter in both the fetch and the payment request, taken at the
	   * same index as the name.
	   */
	  private final String[] eleProviderArraycode={"ARE","AAE","AEE","ASE","BBE","BPE","BME","BKE","BRE","BYE","CWE","CCE","DDE","DGE","DHE","DNE","GKE",
		  "HPE","IBE","IPE","JRE","JBE","DRE","JUE","KUE","KRE","KSE","MME","MEE","MGE","MDE","MBE","NBE","NOE","NUE","MPE","PGE","PPE","REE","RS","SBE","SNE","SOE",
		  "NDE","TME","TNE","TPE","AJE","TTE","UGE","UHE","UKE","URE","UPE","WOE","WBSEDCL"};


	/**
	 * Amount of the last fetched bill as text, or empty when no usable bill is held. On the
	 * typed-amount path it is overwritten with the user's amount just before the payment URL is
	 * built.
	 */
	private String fetchamount="";
	
	/**
	 * Binds every view, hides all optional rows, then shapes the form for the stored operator and
	 * wires the watchers and click handlers. Those handlers read the operator position captured
	 * here, so the operator cannot change while the activity lives.
	 */
	@Override
  	public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);      
      setContentView(R.layout.activity_electricityproceed);
      linlay_backoperator=(ImageView) findViewById(R.id.linlay_backoperator);
      marqueetext=(TextView) findViewById(R.id.marqueetext);
      iconop=(ImageView) findViewById(R.id.iconop);
      input_op=(TextView) findViewById(R.id.input_op);
      input_prepaidnumber=(EditText) findViewById(R.id.input_prepaidnumber);
      errorprepaidNumber=(TextView) findViewById(R.id.errorprepaidNumber);
      input_elecustmob=(EditText) findViewById(R.id.input_elecustmob);
      imgphbookusr=(ImageView) findViewById(R.id.imgphbookusr);
      errorprepaidcustmob=(TextView) findViewById(R.id.errorprepaidcustmob);
      btnbillfetch=(Button) findViewById(R.id.btnbillfetch);
      btnrecharge=(Button) findViewById(R.id.btnrecharge);
       
       linlayCity=(LinearLayout) findViewById(R.id.linlayCity);
       rechspincity=(Spinner) findViewById(R.id.rechspincity);
       
       linlayCycle=(LinearLayout) findViewById(R.id.linlayCycle);
       input_cycle=(EditText) findViewById(R.id.input_cycle);
       errorinputcycle=(TextView) findViewById(R.id.errorinputcycle);

       linlayAmt=(LinearLayout) findViewById(R.id.linlayAmt);
       input_amount=(EditText) findViewById(R.id.input_amount);
       errorinputAmount=(TextView) findViewById(R.id.errorinputAmount);
      
       linlayconfAmt=(LinearLayout) findViewById(R.id.linlayconfAmt);
       input_conf=(EditText) findViewById(R.id.input_conf);
       icon_check=(ImageView) findViewById(R.id.icon_check);
       errorinputConf=(TextView) findViewById(R.id.errorinputConf);
      

       linlaybillamount=(LinearLayout) findViewById(R.id.linlaybillamount);
       bill_cust_name=(TextView) findViewById(R.id.bill_cust_name);
       b_amt=(TextView) findViewById(R.id.b_amt);
       bill_number=(TextView) findViewById(R.id.bill_number);
       billdate=(TextView) findViewById(R.id.billdate);
       billperiod=(TextView) findViewById(R.id.billperiod);
       b_due=(TextView) findViewById(R.id.b_due);
       
      
         // Start in fetch mode: only the fetch button is visible. The recharge button and the
         // optional rows appear later, depending on the operator and on the fetch result.
         fetchamount="";
         btnrecharge.setVisibility(View.GONE);
         linlaybillamount.setVisibility(View.GONE);
         linlayCity.setVisibility(View.GONE);
         linlayCycle.setVisibility(View.GONE);
         linlayAmt.setVisibility(View.GONE);
         linlayconfAmt.setVisibility(View.GONE);
         errorinputcycle.setVisibility(View.GONE);
         errorprepaidNumber.setVisibility(View.GONE);
         errorprepaidcustmob.setVisibility(View.GONE);
         errorinputAmount.setVisibility(View.GONE);
         errorinputConf.setVisibility(View.GONE);
         icon_check.setVisibility(View.GONE);
       
       // The adapter is attached even when the city row stays hidden, so rechspincity always has a
       // selection when it is read.
       CustomAdapter adapter = new CustomAdapter(ActivityElectricityOperatorProceed.this,R.layout.spinner,cityarray);        
       rechspincity.setAdapter(adapter);
       adapter.notifyDataSetChanged();
       
       
       
       
       // Login values saved in preferences are copied into shared AppUtils fields. Both request
       // builders later fill the username and pwd parameters from those fields.
       final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
       AppUtils.RECHARGE_REQUEST_MOBILENO=preferences.getString("username", "");
       AppUtils.RECHARGE_REQUEST_PIN=preferences.getString("pin", "");
	     
	     // A negative value means no operator was chosen. The stored value is rewritten as -1 and
	     // the user is sent back to the operator list. The statements after this if/else still run
	     // before the activity closes.
	     int oppospref=preferences.getInt("operatorpospref", -1);
	     if(oppospref<0){
	     	SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor1.putInt("operatorpospref",-1);
				editor1.commit();
	     	finish();
	     	// finish() only marks the activity to close, so starting the list screen afterwards
	     	// still works from this context.
	     	Intent	intent = new Intent(ActivityElectricityOperatorProceed.this,ActivityElectricityOperator.class);
	     	startActivity(intent);
	     	overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	     }else{
       
	             // The trimmed name selects the extra inputs and hints for this operator. A name
	             // that matches no branch keeps the layout's default hint and error text and needs
	             // no extra input.
	             final String opname=eleProviderArray[oppospref].trim();
	        
					   iconop.setImageResource(eleProviderArrayImages[oppospref]);
					   input_op.setText(opname);
       
					   // This operator relabels input_cycle as a mobile-number field and the main
					   // field as an account number. Whatever is typed in input_cycle goes out as
					   // option1 in both requests.
					   if(opname.equalsIgnoreCase("UHBVN - HARYANA")){
					   linlayCycle.setVisibility(View.VISIBLE);
					   errorinputcycle.setText(getString(R.string.err_msg_number));
					   input_cycle.setHint(getString(R.string.Mobile_Number));
					   errorprepaidNumber.setText(getString(R.string.err_msg_acount_number));
					   input_prepaidnumber.setHint(getString(R.string.Account_Number));
					   }else if(opname.equalsIgnoreCase("Torrent Power")){
						 // This is the only branch that reveals the city spinner. Its
						 // click-handler counterparts are the ones that read rechspincity.
						 linlayCity.setVisibility(View.VISIBLE);
						 errorprepaidNumber.setText(getString(R.string.eleservicenoerror));
						 input_prepaidnumber.setHint(getString(R.string.eleserviceno));
					   }else if(opname.equalsIgnoreCase("Reliance Rom")){
						  errorprepaidNumber.setText(getString(R.string.err_msg_cust_numberp));
						  input_prepaidnumber.setHint(getString(R.string.cust_Number)); 
					   }else if(opname.equalsIgnoreCase("MSEDC - MAHARASHTRA")){
						   // Like the first branch, this branch and the next one reveal
						   // input_cycle with their own hint. The four operators that show it are
						   // exactly the four that the click handlers check before reading
						   // input_cycle into option1.
						   linlayCycle.setVisibility(View.VISIBLE);
						 errorinputcycle.setText(getString(R.string.elebilluniterror));
						 input_cycle.setHint(getString(R.string.elebillunit));
						 errorprepaidNumber.setText(getString(R.string.consunoerror));
						 input_prepaidnumber.setHint(getString(R.string.consuno));
					   }else if(opname.equalsIgnoreCase("JBVNL - JHARKHAND")){
						 linlayCycle.setVisibility(View.VISIBLE);
						 errorinputcycle.setText(getString(R.string.subdivnoerror));
						 input_cycle.setHint(getString(R.string.subdivno));
						 errorprepaidNumber.setText(getString(R.string.consunoerror));
						 input_prepaidnumber.setHint(getString(R.string.consuno));
					   }else if(opname.equalsIgnoreCase("Reliance Energy")){
						 linlayCycle.setVisibility(View.VISIBLE);
						 errorinputcycle.setText(getString(R.string.cyclenoerror));
						 input_cycle.setHint(getString(R.string.cycleno));
						 errorprepaidNumber.setText(getString(R.string.err_msg_cust_numberp));
						 input_prepaidnumber.setHint(getString(R.string.cust_Number));
					   }else if(opname.equalsIgnoreCase("Madhya Kshetra Vitaran - MADHY")||opname.equalsIgnoreCase("Paschim Kshetra Vitaran - MADH")){
					     // From here on, the branches only relabel the main number field and add
					     // no inputs. These operators send option1 empty.
					     errorprepaidNumber.setText(getString(R.string.IVRSnoerror));
					     input_prepaidnumber.setHint(getString(R.string.IVRSno));
					   }else if(opname.equalsIgnoreCase("India Power - WEST BENGAL")||opname.equalsIgnoreCase("India Power - BIHAR")){
					     errorprepaidNumber.setText(getString(R.string.consuidnoerror));
					     input_prepaidnumber.setHint(getString(R.string.consuidno));
					   }else if(opname.equalsIgnoreCase("DNHPDCL - DADRA NAGAR HAVELI")||opname.equalsIgnoreCase("UPCL - UTTARAKHAND")){
						 errorprepaidNumber.setText(getString(R.string.serviceconnectionerror));
						 input_prepaidnumber.setHint(getString(R.string.serviceconnection));
					   }else if(opname.equalsIgnoreCase("Daman and Diu Electricity")||opname.equalsIgnoreCase("PSPCL - PUNJAB")){
						 errorprepaidNumber.setText(getString(R.string.err_msg_acount_number));
						 input_prepaidnumber.setHint(getString(R.string.Account_Number));
					   }else if(opname.equalsIgnoreCase("CSPDCL - CHHATTISGARH")||opname.equalsIgnoreCase("JUSCO - JAMSHEDPUR")){
						 errorprepaidNumber.setText(getString(R.string.businesspartnererror));
						 input_prepaidnumber.setHint(getString(R.string.businesspartner));
					   }else if(opname.equalsIgnoreCase("CESC - WEST BENGAL")||opname.equalsIgnoreCase("TSECL - TRIPURA")){
						 errorprepaidNumber.setText(getString(R.string.err_msg_customerid));
						 input_prepaidnumber.setHint(getString(R.string.DTH_Number));
					   }else if(opname.equalsIgnoreCase("BSES Yamuna - DELHI")||opname.equalsIgnoreCase("Muzaffarpur Vidyut Vitran")||
							   opname.equalsIgnoreCase("NBPDCL - BIHAR")||
							   opname.equalsIgnoreCase("SBPDCL - BIHAR")||
							   opname.equalsIgnoreCase("BSES Rajdhani - DELHI")){
						 errorprepaidNumber.setText(getString(R.string.canoerror));
						 input_prepaidnumber.setHint(getString(R.string.cano));
					   }else if(opname.equalsIgnoreCase("BEST Undertaking - MUMBAI")||opname.equalsIgnoreCase("DGVCL - GUJARAT")||
							   opname.equalsIgnoreCase("PGVCL - GUJARAT")||
							   opname.equalsIgnoreCase("DHBVN - HARYANA")||
							   opname.contains("WESCO")||
							   opname.equalsIgnoreCase("SNDL Power - NAGPUR")||
							   opname.equalsIgnoreCase("Tata Power - MUMBAI")||
							   opname.equalsIgnoreCase("Tata Power - DELHI")||
							   opname.equalsIgnoreCase("UPPCL (URBAN) - UTTAR PRADESH")||
							   opname.equalsIgnoreCase("UPPCL (RURAL) - UTTAR PRADESH")||
							   opname.equalsIgnoreCase("UGVCL - GUJARAT")||
							   opname.equalsIgnoreCase("Noida Power - NOIDA")||
							   opname.equalsIgnoreCase("TNEB - TAMIL NADU")||
							   opname.equalsIgnoreCase("KSEB-Kerala State Electricity Board")||
							   opname.equalsIgnoreCase("SOUTHCO - ODISHA")||
							   opname.equalsIgnoreCase("NESCO - ODISHA")||
							   opname.equalsIgnoreCase("GESCOM - KARNATAKA")||
							   opname.equalsIgnoreCase("MGVCL - GUJARAT")){
						 // Names in this group match as whole strings except one, which uses a
						 // case-sensitive contains test. The four operators whose names end in " -
						 // GUJARAT" belong to this group and also get the typed-amount path later.
						 errorprepaidNumber.setText(getString(R.string.consunoerror));
						 input_prepaidnumber.setHint(getString(R.string.consuno));
					   }else if(opname.equalsIgnoreCase("BESCOM - BENGALURU")){
						 errorprepaidNumber.setText(getString(R.string.custaccnoerror));
						 input_prepaidnumber.setHint(getString(R.string.custaccno));
					   }else if(opname.equalsIgnoreCase("APEPDCL - ANDHRA PRADESH")||opname.equalsIgnoreCase("APSPDCL - ANDHRA PRADESH")){
						 errorprepaidNumber.setText(getString(R.string.servicenoerror));
						 input_prepaidnumber.setHint(getString(R.string.serviceno)); 
					   }else if(opname.equalsIgnoreCase("APDCL - ASSAM")||opname.equalsIgnoreCase("MEPDCL - MEGHALAYA")||opname.equalsIgnoreCase("WBSEDCL - West Bengal State Electricity")){
						 errorprepaidNumber.setText(getString(R.string.idconsunoerror));
						 input_prepaidnumber.setHint(getString(R.string.idconsuno)); 
					   }else if(opname.equalsIgnoreCase("Ajmer Vidyut Vitran Nigam - RA")||
							   opname.equalsIgnoreCase("BESL - BHARATPUR")||
							   opname.equalsIgnoreCase("BkESL - BIKANER")||
							   opname.equalsIgnoreCase("Jodhpur Vidyut Vitran Nigam")||
							   opname.equalsIgnoreCase("TPADL - AJMER")||
							   opname.equalsIgnoreCase("Kota Electricity Distribution")||
							   opname.equalsIgnoreCase("Jaipur Vidyut Vitran Nigam - R")||
							   opname.equalsIgnoreCase("Himachal Pradesh State Electricity Board")){
						 errorprepaidNumber.setText(getString(R.string.knoerror));
						 input_prepaidnumber.setHint(getString(R.string.kno)); 
					   }
	     }
					   
					   
					   
					   
					   // The selected state is what lets a marquee TextView scroll. A repeat limit
					   // of -1 keeps it scrolling without end.
					   marqueetext.setSelected(true);
					   marqueetext.setSingleLine(true);
					   marqueetext.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					   marqueetext.setMarqueeRepeatLimit(-1);
					   marqueetext.setHorizontallyScrolling(true);
					   marqueetext.setFocusableInTouchMode(true);
					   // Shows the first company record's message, or the fallback news string if
					   // there is none. The text is repeated four times with wide gaps so the
					   // scrolling line never runs empty.
					   if(AppUtils.compinfolist.size()>0){
						 ModelCompany info=AppUtils.compinfolist.get(0);
						 marqueetext.setText(""+info.getMessage()+"                             "+info.getMessage()+"                             "+info.getMessage()+"                             "+info.getMessage());
					   }else{
					     marqueetext.setText(""+getString(R.string.news)+"                             "+getString(R.string.news)+"                             "+getString(R.string.news)+"                             "+getString(R.string.news));
					   }
					   
					   
					   
					   
					   
		// Any change to the account number throws away the fetched bill and returns to fetch mode.
		// This stops an amount fetched for one account from being paid against another.
		input_prepaidnumber.addTextChangedListener(new TextWatcher() {
				
	           @Override
	           public void onTextChanged(CharSequence s, int startCnt, int before, int count) {
	              try{
		       		 fetchamount="";
		       		 linlaybillamount.setVisibility(View.GONE);
		       		 btnbillfetch.setVisibility(View.VISIBLE);
		       		 btnrecharge.setVisibility(View.GONE);	       		 
	                  if(s.length()>0){
	                	  errorprepaidNumber.setVisibility(View.GONE);
	                  }
	              }catch (Exception e) {
				}
	           }
	           @Override
	           public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
							
	           @Override
	           public void afterTextChanged(Editable s) {}
	       });
		
		
		// Only hides the error. The option is checked again when fetch or recharge is pressed.
		input_cycle.addTextChangedListener(new TextWatcher() {
			
	           @Override
	           public void onTextChanged(CharSequence s, int startCnt, int before, int count) {
	              try{
	                  
	                  if(s.length()>0){
	                	  errorinputcycle.setVisibility(View.GONE);
	                  }
	              }catch (Exception e) {
				}
	           }
	           @Override
	           public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
							
	           @Override
	           public void afterTextChanged(Editable s) {}
	       });
		
		
		// The error stays visible while fewer than 10 characters are typed: 9 digits show it and
		// the 10th hides it. This matches the length check in both click handlers.
		input_elecustmob.addTextChangedListener(new TextWatcher() {
			
	           @Override
	           public void onTextChanged(CharSequence s, int startCnt, int before, int count) {
	              try{
	                  
	                  if(s.length()>=10){
	                	  errorprepaidcustmob.setVisibility(View.GONE);
	                  }else{
	                	  errorprepaidcustmob.setVisibility(View.VISIBLE);
	                  }
	              }catch (Exception e) {
				}
	           }
	           @Override
	           public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
							
	           @Override
	           public void afterTextChanged(Editable s) {}
	       });
		
		
		// Changing the amount empties the retyped field, so the two values must be matched again.
		input_amount.addTextChangedListener(new TextWatcher() {
			
	           @Override
	           public void onTextChanged(CharSequence s, int startCnt, int before, int count) {
	              try{
	                  
	                  if(s.length()>0){
	                	  errorinputAmount.setVisibility(View.GONE);
	                  }
	              }catch (Exception e) {
				}
	              try{
	            	  String conf=input_conf.getText().toString().trim();
	            	  if(conf.length()>0){
	            		  // setText fires the input_conf watcher at once. With a non-empty amount
	            		  // and an empty retype, that watcher shows errorinputConf; the next two
	            		  // lines hide it again, leaving a blank retype with no error.
	            		  input_conf.setText("");
	            		  icon_check.setVisibility(View.GONE);
	            		  errorinputConf.setVisibility(View.GONE);
	            	  }
	              }catch (Exception e) {
				}
	           }
	           @Override
	           public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
							
	           @Override
	           public void afterTextChanged(Editable s) {}
	       });
		
		
		
		// Compares the retyped amount with the amount as trimmed text. An amount of "500" with a
		// retype of "50" shows the error, a retype of "500" shows the check icon, and an empty
		// amount always shows the error.
		input_conf.addTextChangedListener(new TextWatcher() {
			
	           @Override
	           public void onTextChanged(CharSequence s, int startCnt, int before, int count) {
	              try{
	                  
	                  if(s.length()>0){
	                	  errorinputConf.setVisibility(View.GONE);
	                  }
	                   String conf=input_conf.getText().toString().trim();
	                   String amoun=input_amount.getText().toString().trim();
	                   if(amoun.length()>0){
	                       if(amoun.equalsIgnoreCase(conf)){
	                    	   icon_check.setVisibility(View.VISIBLE);
	                       }else{
	                    	   errorinputConf.setVisibility(View.VISIBLE);
	                    	   icon_check.setVisibility(View.GONE);
	                       }
	                   }else{
	                	   errorinputConf.setVisibility(View.VISIBLE);
	                	   icon_check.setVisibility(View.GONE);
	                   }
	                   
	              }catch (Exception e) {
				}
	           }
	           @Override
	           public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
							
	           @Override
	           public void afterTextChanged(Editable s) {}
	       });
		
		   // Opens the contacts picker filtered to phone numbers. Request code 5 is the one
		   // onActivityResult handles to fill the customer mobile.
		   imgphbookusr.setOnClickListener(new View.OnClickListener() {        
			      @Override
			      public void onClick(View v) {
			    		 Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			             i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			             startActivityForResult(i, 5);         
			      }
			    });
		   
		   
		   
		   btnbillfetch.setOnClickListener(new View.OnClickListener() {        
			      @Override
			      public void onClick(View v) {
			    	  try{
			    	      // The click is ignored when the helper reports no connection. If the
			    	      // check itself throws, the fetch goes ahead.
			    	      if(!AppUtils.isOnline(ActivityElectricityOperatorProceed.this)){
			    	    	 return;
			    	      }
			    	  }catch (Exception e) {
					}
			    		 String prepaidnumber=input_prepaidnumber.getText().toString().trim();
			    		 String custmob=input_elecustmob.getText().toString().trim();
			    		 // The name is read again from the stored position so the branch below
			    		 // matches the one onCreate chose.
			    		 String operator=eleProviderArray[oppospref].trim();
			    		 
			    		 
			    		 // The account number must be non-empty and the mobile at least 10
			    		 // characters. The first failing check shows its error and stops the
			    		 // click.
			    		 if(prepaidnumber.length()<=0){
			    			 errorprepaidNumber.setVisibility(View.VISIBLE);
			    			 return;
			    		 }else if(custmob.length()<=9){
			    			 errorprepaidcustmob.setVisibility(View.VISIBLE);
			    			 return;
			    		 }else{
			    		     // Any previous bill is cleared before the new request. If this
			    		     // request fails, a stale amount cannot be paid.
			    		     fetchamount="";
			            	 linlaybillamount.setVisibility(View.GONE);
			            	 btnrecharge.setVisibility(View.GONE);
			    			    String optcode=eleProviderArraycode[oppospref].trim();
			    			    String urlstring="";
			    			    if(operator.equalsIgnoreCase("Torrent Power")){
			    			        // A selection of two characters or fewer is refused with a
			    			        // toast instead of being sent.
			    			        String rech_opt1=rechspincity.getSelectedItem().toString().trim();
			    			        if(rech_opt1.length()<=2){
			    			        	 AppUtils.showToastBlue(ActivityElectricityOperatorProceed.this,getString(R.string.selectcity));
			    			      	     return;
			    			        	}else{
			    			        		 // Each placeholder is replaced with its URL-encoded
			    			        		 // value. option2 and ddlcity are always sent empty in
			    			        		 // every branch.
			    			        		 urlstring =new String("http://billpay.example/appapi1/getBillAmount?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&option2=<opt2>&ddlcity=<dcty>")
										                .replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
										                .replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
										                .replaceAll("<opcd>", URLEncoder.encode(optcode))
										                .replaceAll("<accno>", URLEncoder.encode(prepaidnumber))
										                .replaceAll("<cmob>", URLEncoder.encode(custmob))
										                .replaceAll("<opt1>", 
										                		URLEncoder.encode(rech_opt1))
										                .replaceAll("<opt2>", "")
									                    .replaceAll("<dcty>", ""); 	
			    			        	}
			    			    }else if(operator.equalsIgnoreCase("UHBVN - HARYANA")||
			    			    		 operator.equalsIgnoreCase("MSEDC - MAHARASHTRA")||
			    			    		 operator.equalsIgnoreCase("JBVNL - JHARKHAND")||
			    			    		 operator.equalsIgnoreCase("Reliance Energy")){
			    			          // An empty option shows errorinputcycle and stops. The four
			    			          // names above are the ones onCreate gives a visible
			    			          // input_cycle.
			    			          String rech_opt11=input_cycle.getText().toString().trim();
			    			          if(rech_opt11.length()<=0){
			    			        	  errorinputcycle.setVisibility(View.VISIBLE);
			    			        	  return; 
			    			          }else{
			    			        	 urlstring =new String("http://billpay.example/appapi1/getBillAmount?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&option2=<opt2>&ddlcity=<dcty>")
										                .replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
										                .replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
										                .replaceAll("<opcd>", URLEncoder.encode(optcode))
										                .replaceAll("<accno>", URLEncoder.encode(prepaidnumber))
										                .replaceAll("<cmob>", URLEncoder.encode(custmob))
										                .replaceAll("<opt1>", 
										                		URLEncoder.encode(rech_opt11))
										                .replaceAll("<opt2>", "")
									                    .replaceAll("<dcty>", ""); 
			    			          }
			    			    }else{
					    			   
				    			        // Every other operator sends option1 empty.
				    			        urlstring =new String("http://billpay.example/appapi1/getBillAmount?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&option2=<opt2>&ddlcity=<dcty>")
												                .replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
												                .replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
												                .replaceAll("<opcd>", URLEncoder.encode(optcode))
												                .replaceAll("<accno>", URLEncoder.encode(prepaidnumber))
												                .replaceAll("<cmob>", URLEncoder.encode(custmob))
												                .replaceAll("<opt1>", "")
												                .replaceAll("<opt2>", "")
											                    .replaceAll("<dcty>", ""); 
		    			        }
			    			    
			    			    // The call returns at once. The bill panel, the buttons and
			    			    // fetchamount are updated later by getBillAmount's handler.
			    			    getBillAmount(urlstring,operator);
			    		  }
			      }
			    });
		   
		   
		   
		   
		   btnrecharge.setOnClickListener(new View.OnClickListener() {        
			      @Override
			      public void onClick(View v) {
			    	  try{
			    	      if(!AppUtils.isOnline(ActivityElectricityOperatorProceed.this)){
			    	    	 return;
			    	      }
			    	  }catch (Exception e) {
					}
			    		 // The same checks as fetch are repeated here. Editing the mobile does not
			    		 // reset pay mode the way editing the account number does, so it may have
			    		 // changed since the fetch.
			    		 String prepaidnumber=input_prepaidnumber.getText().toString().trim();
			    		 String custmob=input_elecustmob.getText().toString().trim();
			    		 
			    		 
			    		 if(prepaidnumber.length()<=0){
			    			 errorprepaidNumber.setVisibility(View.VISIBLE);
			    			 return;
			    		 }else if(custmob.length()<=9){
			    			 errorprepaidcustmob.setVisibility(View.VISIBLE);
			    			 return;
			    		 }else{
			    			    String operator=eleProviderArray[oppospref].trim();
		    			        String optcode=eleProviderArraycode[oppospref].trim();
		    			        // The customer name comes from the fetched bill panel. "NA" is
		    			        // sent when it is blank, which is always the case on the
		    			        // typed-amount path.
		    			        String cname="";
		    			        try{
			    			        cname=bill_cust_name.getText().toString().trim();
		    			        }catch (Exception e) {}
			    			    if(cname.length()<=0){
			    			    	cname="NA";
			    			    }
			    			    System.out.println("fetchamount1=="+fetchamount);
			            		// For the four " - GUJARAT" operators, an empty fetchamount falls
			            		// through the empty branch to the typed-amount checks below. Any
			            		// other operator is refused and the screen returns to fetch mode.
			            		if(fetchamount.trim().length()<=0&&
			            				(operator.equalsIgnoreCase("DGVCL - GUJARAT")||
			            				operator.equalsIgnoreCase("MGVCL - GUJARAT")||
			            				operator.equalsIgnoreCase("PGVCL - GUJARAT")||
			            				operator.equalsIgnoreCase("UGVCL - GUJARAT"))){
			            			
			            		}else if(fetchamount.trim().length()<=0){
			        			    AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,getString(R.string.err_msg_sorry),"Sorry!! Invalid Bill Amount.");
			    			    	linlaybillamount.setVisibility(View.GONE);
					       		 	btnbillfetch.setVisibility(View.VISIBLE);
					       		 	btnrecharge.setVisibility(View.GONE);	
			        			    return;
			        		    }
			    			    
			    			    // Everything from the last dot is dropped, so "1234.56" becomes
			    			    // "1234". The truncated value is written back to fetchamount and
			    			    // is the amount that gets sent.
			    			    if(fetchamount.contains(".")){
			    			    	fetchamount=fetchamount.substring(0, fetchamount.lastIndexOf(".")).trim();
			    			    }
			    			    // A value that is still not an integer, such as "1,234", fails to
			    			    // parse and stays 0. The next check treats 0 as invalid.
			    			    int totalBalanace=0;
			    			    try{
			    			    	totalBalanace=Integer.parseInt(fetchamount.trim());
			    			    }catch (Exception e) {}
			    			    
			    			    if(totalBalanace<=0){
			    			    	// These operators may pay a typed amount instead. Both fields
			    			    	// must be filled and equal, and the amount must parse as a
			    			    	// positive integer: "500" is accepted, but "500.50" parses to
			    			    	// 0 and is refused.
			    			    	if(operator.equalsIgnoreCase("DGVCL - GUJARAT")||
					            				operator.equalsIgnoreCase("MGVCL - GUJARAT")||
					            				operator.equalsIgnoreCase("PGVCL - GUJARAT")||
					            				operator.equalsIgnoreCase("UGVCL - GUJARAT")){
				    				    String amt=input_amount.getText().toString().trim();
				    				    String ufetchamount=input_conf.getText().toString().trim();
				    				    if(amt.length()<=0){
				    				    	errorinputAmount.setVisibility(View.VISIBLE);
				    				    	return;
				    				    }else if(ufetchamount.length()<=0){
				    				    	errorinputConf.setVisibility(View.VISIBLE);
				    				    	return;
				    				    }else if(amt.equalsIgnoreCase(ufetchamount)){
				    				    	 int totalBalanaceu=0;
						    			     try{
						    			       totalBalanaceu=Integer.parseInt(amt.trim());
						    			     }catch (Exception e) {}
						    			    
						    			     
								    			    if(totalBalanaceu<=0){
								    			    	 AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,getString(R.string.err_msg_sorry),getString(R.string.invalidamount));
								    			    	return;
								    			    }else{
								    			    	 // The typed amount replaces fetchamount, so it is
								    			    	 // the amount used in the URL and shown in the
								    			    	 // confirmation.
								    			    	 fetchamount=amt;
								    			    }
				    				    	}else{
				    				    		errorinputConf.setVisibility(View.VISIBLE);
			    				    	     	return;
				    				    	}
			    			    		 
					            	  }else{
					            		   // Any other operator with a zero or unreadable amount
					            		   // is sent back to fetch mode without sending anything.
					            		   AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,getString(R.string.err_msg_sorry),getString(R.string.invalidamount));
								    	   linlaybillamount.setVisibility(View.GONE);
								       	   btnbillfetch.setVisibility(View.VISIBLE);
								       	   btnrecharge.setVisibility(View.GONE);	
								    	   return;
					            		  }
			    			      }
			            		
			            		  // The payment URL has the same three shapes as the fetch URL,
			            		  // with Amount and custname added.
			            		  String urlstring="";
			    			    if(operator.equalsIgnoreCase("Torrent Power")){
			    			    	  String rech_opt1=rechspincity.getSelectedItem().toString().trim();
					    			    if(rech_opt1.length()<=2){
					    			    	 AppUtils.showToastBlue(ActivityElectricityOperatorProceed.this,getString(R.string.selectcity));
					    			      	 return;
					    			        	}else{
					    			        		 urlstring =new String("http://billpay.example/appapi1/doBillrecharge?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&Amount=<amt>&custname=<cnm>&option2=<opt2>&ddlcity=<dcty>")
												                .replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
												                .replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
												                .replaceAll("<opcd>", URLEncoder.encode(optcode))
												                .replaceAll("<accno>", URLEncoder.encode(prepaidnumber))
												                .replaceAll("<cmob>", URLEncoder.encode(custmob))
												                .replaceAll("<opt1>", 
												                		URLEncoder.encode(rech_opt1))
												                .replaceAll("<opt2>", "")
											                    .replaceAll("<dcty>", "")
											                    .replaceAll("<cnm>", URLEncoder.encode(cname))
											                    .replaceAll("<amt>", URLEncoder.encode(fetchamount.trim())); 
					    			        }
			    			      }else if(operator.equalsIgnoreCase("UHBVN - HARYANA")||
			    			    		 operator.equalsIgnoreCase("MSEDC - MAHARASHTRA")||
			    			    		 operator.equalsIgnoreCase("JBVNL - JHARKHAND")||
			    			    		 operator.equalsIgnoreCase("Reliance Energy")){
			    			    	  String rech_opt11=input_cycle.getText().toString().trim();
					    			  if(rech_opt11.length()<=0){
					    			        	  errorinputcycle.setVisibility(View.VISIBLE);
					    			        	  return; 
					    			       }else{
					    			        	 urlstring =new String("http://billpay.example/appapi1/doBillrecharge?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&Amount=<amt>&custname=<cnm>&option2=<opt2>&ddlcity=<dcty>")
												                .replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
												                .replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
												                .replaceAll("<opcd>", URLEncoder.encode(optcode))
												                .replaceAll("<accno>", URLEncoder.encode(prepaidnumber))
												                .replaceAll("<cmob>", URLEncoder.encode(custmob))
												                .replaceAll("<opt1>", 
												                		URLEncoder.encode(rech_opt11))
												                .replaceAll("<opt2>", "")
											                    .replaceAll("<dcty>", "")
											                    .replaceAll("<cnm>", URLEncoder.encode(cname))
											                    .replaceAll("<amt>", URLEncoder.encode(fetchamount.trim())); 
					    			          }
			    			      }else{
			    			        urlstring =new String("http://billpay.example/appapi1/doBillrecharge?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&Amount=<amt>&custname=<cnm>&option2=<opt2>&ddlcity=<dcty>")
								                .replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
								                .replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
								                .replaceAll("<opcd>", URLEncoder.encode(optcode))
								                .replaceAll("<accno>", URLEncoder.encode(prepaidnumber))
								                .replaceAll("<cmob>", URLEncoder.encode(custmob))
								                .replaceAll("<opt1>", "")
								                .replaceAll("<opt2>", "")
							                    .replaceAll("<dcty>", "")
							                    .replaceAll("<cnm>", URLEncoder.encode(cname))
							                    .replaceAll("<amt>", URLEncoder.encode(fetchamount.trim())); 
			    			        }
			    			       // Nothing is sent yet. createConfirmDialog holds the URL and
			    			       // sends it only if the user presses continue.
			    			       String heading=getString(R.string.rechof)+" "+operator;
			    		    	   createConfirmDialog(heading,prepaidnumber,fetchamount,oppospref,urlstring);   
			    		  }
			      }
			    });
		   
		   
		// Same exit path as onBackPressed: clear the stored position and go back to the operator
		// list.
		linlay_backoperator.setOnClickListener(new View.OnClickListener() {        
	   	      @Override
	   	      public void onClick(View v) {
	   	    	SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(ActivityElectricityOperatorProceed.this).edit();
	   	    	editor1.putInt("operatorpospref",-1);
	   			editor1.commit();
	   			finish();
	   	    	Intent	intent = new Intent(ActivityElectricityOperatorProceed.this,ActivityElectricityOperator.class);
	   	    	startActivity(intent);
	   	    	overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	   	      }
	   	    });
		
		
		
 }
	
	
	
	
	
	/**
	 * Sends the bill-fetch URL on a worker thread behind a non-cancelable progress dialog. On the
	 * UI thread, it either fills the bill panel and fetchamount from the reply, or clears
	 * fetchamount and shows an error. eleopt is used only to decide whether a failure opens the
	 * typed-amount rows.
	 */
	private  void getBillAmount(final String fnlurl,final String eleopt){
		try{	
			final Dialog progressDialog = new Dialog(ActivityElectricityOperatorProceed.this,R.style.TransparentProgressDialogWithPngImage);
    		View  pdialogeimgview= LayoutInflater.from(ActivityElectricityOperatorProceed.this).inflate(R.layout.remove_border_pdialog, null);    
    		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		progressDialog.setContentView(pdialogeimgview);
    		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        	// The window attributes are offset vertically by a quarter of the screen height, for
        	// example 480 px on a 1920 px tall display.
        	wmlp.y = getResources().getDisplayMetrics().heightPixels/4;
	        progressDialog.getWindow().setAttributes(wmlp); 
    		progressDialog.setCancelable(false);
			progressDialog.show();
			
			// The Handler field is created while this Thread object is built on the UI thread, so
			// handleMessage runs there and may touch views. The worker hands its reply over
			// through the res field, which the handler reads directly.
			Thread thread = new Thread(){				
					String res="";
					 // Receives the thread's result on the UI thread
							 private  Handler grpmessageHandler2 = new Handler() {
							 	@Override
								public void handleMessage(Message msg) {
								  super.handleMessage(msg);
							     
								switch( msg.what )
								{
								 // run() always sends what = 2, so this case handles every
								 // outcome: success, empty reply or exception.
								 case 2:
								         progressDialog.dismiss();     
								         // An empty res means the request threw or returned
								         // nothing.
								         if(res!=null&&!res.equals("")){
								        	 String message="";
								        	 try{
								        		 JSONObject json = new JSONObject(res);
								        		     
								        		        // The message is read first so the error paths below
								        		        // can show the server's text. If this key is
								        		        // missing, the outer catch shows an empty message.
								        		        message=json.getString("message").trim();   
								        		        
								        		   String particulars=json.getString("particulars").trim();   
								        		   // particulars holds one bill object as text and is
								        		   // wrapped in brackets so it parses as a one-element
								        		   // array. Text of two characters or fewer, such as
								        		   // "{}", is replaced with text that is not valid
								        		   // JSON, so the array parse throws and the error path
								        		   // shows the server message.
								        		   if(particulars.length()<=2){particulars="{bill data are blank}";}
								        		   particulars="["+particulars+"]";
								        		   
								        		          try{
										        		      JSONArray jsonArray1 = new JSONArray(particulars.toString());
										        		      // With several elements, each pass overwrites the
										        		      // panel, so the last bill shown is also the one kept
										        		      // in fetchamount.
										        		      for(int i=0;i<jsonArray1.length();i++){
										        		         JSONObject resobj1 = jsonArray1.getJSONObject(i);
										        		        // Each bill field is optional: a missing key leaves
										        		        // that field empty instead of failing the whole
										        		        // reply.
										        		        String dueamount="";
										        		        try{
										        		        	dueamount=resobj1.getString("dueamount").trim();
										        		        }catch (Exception e) {}
										        		        String dueDate="";
										        		        try{
										        		        	dueDate=resobj1.getString("duedate").trim();
										        		        }catch (Exception e) {}
										        		        String customername="";
										        		        try{
										        		        	customername=resobj1.getString("customername").trim();
										        		        }catch (Exception e) {}
										        		        String billnumber="";
										        		        try{	 
										        		        	billnumber=resobj1.getString("billnumber").trim();
										        		        }catch (Exception e) {}
										        		        String billDate="";
										        		        try{
										        		        	billDate=resobj1.getString("billdate").trim();
										        		        }catch (Exception e) {}
										        		        String billPeriod="";
										        		        try{
										        		        	billPeriod=resobj1.getString("billperiod").trim();
										        		        }catch (Exception e) {}
										        		        
										        		        
										        		        // A parsed bill switches the screen to pay mode:
										        		        // panel shown, fetch hidden, recharge shown.
										        		        linlaybillamount.setVisibility(View.VISIBLE);
										        		  		btnbillfetch.setVisibility(View.GONE);
										        		  		btnrecharge.setVisibility(View.VISIBLE);
										        		  		
										        		  		
										        		  		
										        		        bill_cust_name.setText(""+customername);
										        		        b_amt.setText(""+dueamount);
									 	    		            bill_number.setText("Bill Number : "+billnumber);
									 	    		            billdate.setText("Bill Date : "+billDate);
									 	    		            billperiod.setText("Bill Period : "+billPeriod);
									 	    		            b_due.setText("Bill Due Date : "+dueDate);
									 	    		            
									 	    		           // The amount is kept exactly as received. The
									 	    		           // recharge handler later strips decimals and checks
									 	    		           // that it parses to a positive integer.
									 	    		           fetchamount=""+dueamount;
									 	    		            
										        		      }
										        		    }catch(Exception e){
								        		        	   e.printStackTrace();
								        		        	   // No bill is held after a failed parse. The four " -
								        		        	   // GUJARAT" operators get the typed-amount rows and
								        		        	   // the recharge button so they can still pay.
								        		        	   fetchamount="";
									        		       	 	
									        		       	 	if(eleopt.equalsIgnoreCase("DGVCL - GUJARAT")||
					   			            					eleopt.equalsIgnoreCase("MGVCL - GUJARAT")||
					   			            					eleopt.equalsIgnoreCase("PGVCL - GUJARAT")||
					   			            					eleopt.equalsIgnoreCase("UGVCL - GUJARAT")){
					   			    						linlayAmt.setVisibility(View.VISIBLE);
					   			    						linlayconfAmt.setVisibility(View.VISIBLE);
					   			    						btnbillfetch.setVisibility(View.GONE);
					   			    						btnrecharge.setVisibility(View.VISIBLE);
					   			    					}
									        		       	AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,getString(R.string.err_msg_sorry),message);   
								        		          }
								        	   
								        		  
								        	 
								         }catch (Exception e) {
											  // Reached when the reply is not a JSON object or
											  // lacks message or particulars. The message is empty
											  // unless it was read before the failure.
											  fetchamount="";
									       	 	
									       	 	if(eleopt.equalsIgnoreCase("DGVCL - GUJARAT")||
		   			            					eleopt.equalsIgnoreCase("MGVCL - GUJARAT")||
		   			            					eleopt.equalsIgnoreCase("PGVCL - GUJARAT")||
		   			            					eleopt.equalsIgnoreCase("UGVCL - GUJARAT")){
		   			    						linlayAmt.setVisibility(View.VISIBLE);
		   			    						linlayconfAmt.setVisibility(View.VISIBLE);
		   			    						btnbillfetch.setVisibility(View.GONE);
		   			    						btnrecharge.setVisibility(View.VISIBLE);
		   			    					}
								      
								        	   e.printStackTrace();	
								        	   AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,getString(R.string.err_msg_sorry),message);  
								         }
								         
								         }else{
								        	  // Empty reply: the same reset as a parse failure,
								        	  // with the generic record_note text instead of a
								        	  // server message.
								        	  fetchamount="";
									       	 	
									       	 	if(eleopt.equalsIgnoreCase("DGVCL - GUJARAT")||
		   			            					eleopt.equalsIgnoreCase("MGVCL - GUJARAT")||
		   			            					eleopt.equalsIgnoreCase("PGVCL - GUJARAT")||
		   			            					eleopt.equalsIgnoreCase("UGVCL - GUJARAT")){
		   			    						linlayAmt.setVisibility(View.VISIBLE);
		   			    						linlayconfAmt.setVisibility(View.VISIBLE);
		   			    						btnbillfetch.setVisibility(View.GONE);
		   			    						btnrecharge.setVisibility(View.VISIBLE);
		   			    					}
									        AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,getString(R.string.err_msg_sorry),getString(R.string.record_note));  
								         }
								         
								         
								}//switch..End
								 }//handleMessage end
								 };//Handler end
					// Performs the blocking GET away from the UI thread. Any exception leaves res
					// empty so the handler takes the error branch. The message is sent in every
					// case, so the progress dialog always gets dismissed.
					public void run() {
					 Message message = Message.obtain();	
					 message.what = 2;				
					 try{
						 res =CustomHttpClient.executeHttpGet(fnlurl).toString();
						 System.out.println(res);
						 Bundle bundle = new Bundle();
						 bundle.putString( "text", res);
						 message.setData( bundle );
					 }catch(Exception e){res="";
				     Bundle bundle = new Bundle();
					 bundle.putString( "text", res);
					 message.setData( bundle );
					 e.printStackTrace();}	
					 grpmessageHandler2.sendMessage(message);
					}};   
					thread.start();	
	}catch(Exception e){
		// Reached only if setting up the dialog or the thread throws. It is treated like an empty
		// reply.
		fetchamount="";
		
	    if(eleopt.equalsIgnoreCase("DGVCL - GUJARAT")||
				eleopt.equalsIgnoreCase("MGVCL - GUJARAT")||
				eleopt.equalsIgnoreCase("PGVCL - GUJARAT")||
				eleopt.equalsIgnoreCase("UGVCL - GUJARAT")){
			linlayAmt.setVisibility(View.VISIBLE);
			linlayconfAmt.setVisibility(View.VISIBLE);
			btnbillfetch.setVisibility(View.GONE);
			btnrecharge.setVisibility(View.VISIBLE);
		}
	    
	    e.printStackTrace();	
  	    AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,getString(R.string.err_msg_sorry),getString(R.string.record_note)); 
	}
	}
	
	
	
	
/**
 * Shows the operator icon, the heading, the account number and the amount, and holds the prepared
 * payment URL until the user chooses. The fetchamount parameter hides the field of the same name,
 * which is why the continue handler qualifies the field with the outer class to clear it.
 */
private void createConfirmDialog(final String heading,final String prepaidnumber,final String fetchamount,final int spinner_pos,final String fnlurl) {

		final Dialog dialog = new Dialog(ActivityElectricityOperatorProceed.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rechargeconfirmdialog);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
		}
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		ImageView iconopconf=(ImageView) dialog.findViewById(R.id.iconopconf);
		TextView title1 =(TextView) dialog.findViewById(R.id.title1);
		TextView title2 =(TextView) dialog.findViewById(R.id.title2);
		TextView title3 =(TextView) dialog.findViewById(R.id.title3);
		
		
		// spinner_pos is the stored operator position, so this icon matches the one on the main
		// screen.
		iconopconf.setImageResource(eleProviderArrayImages[spinner_pos]);
		 title1.setText(""+heading);
		 title2.setText(""+prepaidnumber);
		 title3.setText(getString(R.string.balanceruppes)+" "+fetchamount);
		
		
		  
		 final Button contbtn = (Button) dialog.findViewById(R.id.btncontinue);
		 final Button cancelbtn = (Button) dialog.findViewById(R.id.btncancel);
		
		
		
		contbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The stored bill is cleared and the screen returned to fetch mode before sending.
				// Paying again therefore needs a new fetch.
				dialog.dismiss();
			    
			    ActivityElectricityOperatorProceed.this.fetchamount="";
				linlaybillamount.setVisibility(View.GONE);
				btnbillfetch.setVisibility(View.VISIBLE);
				btnrecharge.setVisibility(View.GONE);	
			    methodCallRecharge(fnlurl);// calls the payment web service
			  
			}
			
		});
		
		
		// Cancel only closes the dialog. fetchamount and pay mode stay as they were, so the user
		// can press recharge again.
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				
				
			}
			
		});
		
		

		dialog.show();
	
		}
	
	
	/**
	 * Sends the payment URL the same way getBillAmount sends the fetch: worker thread,
	 * non-cancelable progress dialog, and a Handler on the UI thread that reads the res field.
	 */
	private  void methodCallRecharge(final String fnlurl){
		try{	
			final Dialog progressDialog = new Dialog(ActivityElectricityOperatorProceed.this,R.style.TransparentProgressDialogWithPngImage);
    		View  pdialogeimgview= LayoutInflater.from(ActivityElectricityOperatorProceed.this).inflate(R.layout.remove_border_pdialog, null);    
    		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		progressDialog.setContentView(pdialogeimgview);
    		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        	wmlp.y = getResources().getDisplayMetrics().heightPixels/4;
	        progressDialog.getWindow().setAttributes(wmlp); 
    		progressDialog.setCancelable(false);
			progressDialog.show();
			
			Thread thread = new Thread(){				
					String res="";
					 // Receives the thread's result on the UI thread
							 private  Handler grpmessageHandler2 = new Handler() {
							 	@Override
								public void handleMessage(Message msg) {
								  super.handleMessage(msg);
							     
								switch( msg.what )
								{
								 case 2:
								         progressDialog.dismiss();     
								         if(res!=null&&!res.equals("")){
								        
								        	 try{
								        		  // status, message and statuscode must all be
								        		  // present. A missing key throws before
								        		  // clearAllinput, which leaves the inputs filled and
								        		  // shows rechnotdone.
								        		  JSONObject json1 = new JSONObject(res);
									        		         String status=json1.getString("status");
									        		         String message1=json1.getString("message");
									        		         json1.getString("statuscode");
								        		      // The form is cleared as soon as the reply is
								        		      // readable, whatever the status.
								        		      clearAllinput();
									        		  // A status of "1" is shown as a failure with the
									        		  // server message. Any other value, such as "0",
									        		  // opens the success dialog.
									        		  if(status.equalsIgnoreCase("1")){
									        			  AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,""+getString(R.string.total_failed_rs)+" !!",message1); 
										    		  }else{
									        		   getInfoDialogsucc(""+getString(R.string.total_success_rs)+" !!",message1);
										    	    	
										    		  }
						 		        	   }catch(Exception e){
						 		        		   e.printStackTrace(); 
						 		        		  AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,getString(R.string.err_msg_sorry),getString(R.string.rechnotdone)); 
						 		        	   }
								         
								         }else{
								        	
									        // An empty reply, whether from an exception or a blank
									        // response, does not clear the inputs.
									        AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,getString(R.string.err_msg_sorry),getString(R.string.rechnotdone));  
								         }
								         
								         
								}//switch..End
								 }//handleMessage end
								 };//Handler end
					public void run() {
					 Message message = Message.obtain();	
					 message.what = 2;				
					 try{
					    
						 res =CustomHttpClient.executeHttpGet(fnlurl).toString();
						 System.out.println(res);
						 Bundle bundle = new Bundle();
						 bundle.putString( "text", res);
						 message.setData( bundle );
					 }catch(Exception e){res="";
				     Bundle bundle = new Bundle();
					 bundle.putString( "text", res);
					 message.setData( bundle );
					 e.printStackTrace();}	
					 grpmessageHandler2.sendMessage(message);
					}};   
					thread.start();	
	}catch(Exception e){
		// A failure while setting up the dialog or the thread shows the exception's own message.
		AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,getString(R.string.err_msg_sorry),e.getMessage());  
	}
	}
	
	
	
	/**
	 * Resets fetchamount, the account and mobile fields, and the typed-amount rows, and puts the
	 * buttons back in fetch mode. input_cycle and the city spinner keep their values.
	 */
	private void clearAllinput(){
		fetchamount="";
      
		 input_prepaidnumber.setText("");
         input_elecustmob.setText("");
   		
         errorprepaidcustmob.setVisibility(View.GONE);
    	 errorprepaidNumber.setVisibility(View.GONE);
         
         try{
        	 // Clearing input_amount fires its watcher, which in turn clears input_conf and hides
        	 // its error and icon.
        	 input_amount.setText("");
        	 input_conf.setText("");
         }catch (Exception e) {
		}
		
         
         try{
       	     linlayAmt.setVisibility(View.GONE);
       	     linlayconfAmt.setVisibility(View.GONE);
    		 btnbillfetch.setVisibility(View.VISIBLE);
    		 btnrecharge.setVisibility(View.GONE);
        }catch (Exception e) {
        	e.printStackTrace();
		} 
		
	}
	
	/**
	 * Result dialog whose two buttons behave the same way. Each closes the dialog and, only when
	 * the lower-cased title contains "succe", clears the stored operator position and opens the
	 * home screen; otherwise the user stays on this screen.
	 */
	private void getInfoDialogsucc( final String title,final String message){

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fancyalertdialog);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
		}
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		
		 TextView title2=(TextView) dialog.findViewById(R.id.title);
		  TextView message2=(TextView) dialog.findViewById(R.id.message);
		  Button negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn);
		  Button positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn);
		  title2.setText(""+title);
		  message2.setText(""+message);
		  
		  
		  
		  negativeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					
						if(title.toLowerCase().contains("succe")){
							
						SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(ActivityElectricityOperatorProceed.this).edit();
						editor1.putInt("operatorpospref",-1);
						editor1.commit();
						
						finish();
						Intent	intent = new Intent(ActivityElectricityOperatorProceed.this,ActivityHome.class);
						startActivity(intent);
				    	overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
						}
					
				}
				
			});
		  
		  positiveBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					
					
						if(title.toLowerCase().contains("succe")){
							
						SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(ActivityElectricityOperatorProceed.this).edit();
						editor1.putInt("operatorpospref",-1);
						editor1.commit();
						
						finish();
						Intent	intent = new Intent(ActivityElectricityOperatorProceed.this,ActivityHome.class);
						startActivity(intent);
				    	overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
						}
					
				}
				
			});

		dialog.show();
	
		}
	
	
	
	 
   /**
    * Handles the contact pick started with request code 5. It puts a normalised number of at least
    * 10 digits into the customer mobile field.
    */
   @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
		
	        if (reqCode == 5 ) {
	          if (resultCode == Activity.RESULT_OK) {
	        	  try{
	                    Uri contactData = data.getData();
	                    // Only the phone-number column of the first row is read.
	                    Cursor cursor =  getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
	                    if (cursor != null && cursor.moveToFirst()) {
	                      String num = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                      num=num.trim();
	                        System.out.println("phone1="+num);
	                        					                        
	                    // The number is reduced to digits, then a leading 0 and then a leading 91
	                    // are removed. For example "+91 12345 67890" becomes "911234567890" and
	                    // then "1234567890", and "012345 67890" just loses the 0. A 10-digit
	                    // number starting with 91 keeps those digits, because the strip needs more
	                    // than 10 digits.
	                    String phone = num.replaceAll("[\\D]", "");  
	                    phone=phone.trim();
	                    System.out.println("phone2="+phone);
	                    int phoneLength=phone.length();
	                    // Numbers under 10 digits are ignored, and the field keeps its previous
	                    // text.
	                    if(phoneLength>=10){
	                    	    if (phone.startsWith("0")){
	                    	      String phone1			=phone.substring(1, phoneLength);
	                    	      phone1=phone1.trim();
	                    	      phone=phone1;
	                    	      System.out.println("phone3="+phone);
	                    	    }
	                    	    if (phone.startsWith("91") && phone.length() > 10){
	                        	      String phone1			=phone.substring(2, phone.length());
	                        	      phone1=phone1.trim();
	                        	      phone=phone1;
	                        	      System.out.println("phone4="+phone);
	                        	    }
	                    	    // Checked again because removing a prefix can shorten the number.
	                    	    if(phone.length()>=10){
	                    	    	input_elecustmob.setText(""+phone);
	                    	    }
	                    }else{
	                    	System.out.println("else phone1 length small");
	                    }
	                    }
	                    if (cursor != null) cursor.close();
	        	  }catch (Exception e) {
	        		  e.printStackTrace();
				}
	          }
	        }
	    }
	 
	
	
	
	 /**
	  * Clears the stored operator position and opens the operator list instead of going back to
	  * the previous screen, using the same slide animation as the back icon.
	  */
	 @Override
	 public void onBackPressed() {
		 	SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(ActivityElectricityOperatorProceed.this).edit();
			editor1.putInt("operatorpospref",-1);
			editor1.commit();
			
	        finish();
	    	Intent	intent = new Intent(ActivityElectricityOperatorProceed.this,ActivityElectricityOperator.class);
	    	startActivity(intent);
	    	overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	    }
   /**
    * Spinner adapter for cityarray. The closed spinner uses ArrayAdapter's own view, restyled,
    * while each drop-down row is inflated fresh from R.layout.spinner.
    */
   public class CustomAdapter  extends ArrayAdapter<String>{
        private Context activity;
        private String[] data;       
        LayoutInflater inflater;


			public CustomAdapter(Context activity, int textViewResourceId,  String[] objects) {
                super(activity, textViewResourceId, objects);
                this.activity = activity;
                this.data = objects;        
    			// The inflater is fetched once here and reused for every drop-down row.
    			inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                
			}
			
			 @Override
		        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		             return getCustomView(position, cnvtView, prnt);
		         }
			 
			 
			 @Override
		         public View getView(int pos, View cnvtView, ViewGroup prnt) {
		             TextView mTV = (TextView) super.getView(pos, cnvtView, prnt);
		             // Sizes are in pixels: the text is capped at 110 px wide with 5 px of top and
		             // bottom padding.
		             mTV.setMaxWidth(110);
		             mTV.setPadding(0,5,0,5);
		             mTV.setTextColor(Color.parseColor("#000000"));
		              // The text is set straight from data, the same array passed to super, so
		              // both views show the same entry.
		              mTV.setText(""+data[pos]);
		            
		             return mTV;
		         }
		         
			 
			 
			 
		         /**
		          * convertView is not reused. A new row is inflated for every drop-down position,
		          * with the entry's text in spinnerTarget.
		          */
		         public View getCustomView(final int position, View convertView, ViewGroup parent) {

		        	 View spinnerRow = inflater.inflate(R.layout.spinner, parent, false);
		        	 final String condition = data[position];
		        	 final TextView tv =(TextView)spinnerRow.findViewById(R.id.spinnerTarget);
		        	 tv.setText(condition);
		 			
		        	 return spinnerRow;
		         }
		         
		         
		         
		         
		     

}
}
