/*
 * Lists the electricity operators from ActivityElectricityOperatorProceed.eleProviderArray and
 * passes the tapped one to the bill form through shared preferences. A tap stores the row position
 * under "operatorpospref", closes this screen and starts ActivityElectricityOperatorProceed, which
 * reads that position back. Back returns to ActivityHome rather than to the previous screen.
 */
package com.EvreTor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ActivityElectricityOperator extends Activity {

	private ListView lvoperator;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electricityoperator);

		lvoperator = (ListView) findViewById(R.id.lvoperator);
		lvoperator.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ActivityElectricityOperatorProceed.eleProviderArray));
		lvoperator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(ActivityElectricityOperator.this).edit();
				// The stored value is an index into eleProviderArray, so reordering that array
				// changes which operator a saved position means. commit() writes synchronously, so
				// the value is in place before the next screen's onCreate reads it.
				editor1.putInt("operatorpospref", position);
				editor1.commit();

				finish();
				Intent intent = new Intent(ActivityElectricityOperator.this, ActivityElectricityOperatorProceed.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(ActivityElectricityOperator.this, ActivityHome.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
}
