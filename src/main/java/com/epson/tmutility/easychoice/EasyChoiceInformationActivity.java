/*
 * Shows the Easy Choice information screen. After inflating its layout, onCreate sets the
 * interface-information label inside each per-printer section to the same QR print string.
 * checkVisible then hides the model, version and compatibility rows whose backing string resource
 * is empty. Because these checks read resource strings rather than flags, a resource file can drop
 * a printer entry just by leaving its string blank.
 */
package com.epson.tmutility.easychoice;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;

public class EasyChoiceInformationActivity extends BaseActivity
{

// <static>
	private static final String LAYOUT_INVISIBLE = "";
// </static>


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_easy_choice_information);

		{
			// v and tv are reused for every section. Each section layout contains the same label
			// id, so the label is looked up inside its parent view v. findViewById on the activity
			// would return only the first match in the tree.
			View v;
			TextView tv;

			v = findViewById(R.id.information_for_m10_network);
			tv = (TextView)v.findViewById(R.id.PIF_Lbl_Print_Interface_Information);
			tv.setText(R.string.PSTA_Common_Print_Qr);
			
			//Bluetooth
			tv = (TextView)findViewById(R.id.PIF_Lbl_Print_Interface_Information_bluetooth);
			tv.setText(R.string.PSTA_Common_Print_Qr);
			
			v = findViewById(R.id.information_for_m30);
			tv = (TextView)v.findViewById(R.id.PIF_Lbl_Print_Interface_Information);
			tv.setText(R.string.PSTA_Common_Print_Qr);
			
			v = findViewById(R.id.information_for_tmt88vi);
			tv = (TextView)v.findViewById(R.id.PIF_Lbl_Print_Interface_Information);
			tv.setText(R.string.PSTA_Common_Print_Qr);
			
			v = findViewById(R.id.information_for_t20ii_qr);
			LinearLayout linear = (LinearLayout) v.findViewById(R.id.information_for_t20ii_firm_10_lator);
			// The label is set only when the nested layout information_for_t20ii_firm_10_lator
			// exists inside this section. The outer view v is still expected to be present.
			if (null != linear) {
				tv = (TextView)linear.findViewById(R.id.PIF_Lbl_Print_Interface_Information);
				tv.setText(R.string.PSTA_Common_Print_Qr);
			}

            v = findViewById(R.id.information_for_tmt88vi_ihub);
            tv = (TextView)v.findViewById(R.id.PIF_Lbl_Print_Interface_Information);
            tv.setText(R.string.PSTA_Common_Print_Qr);

            v = findViewById(R.id.information_for_tmh6000v);
            tv = (TextView)v.findViewById(R.id.PIF_Lbl_Print_Interface_Information);
            tv.setText(R.string.PSTA_Common_Print_Qr);
			
		}
		// Runs after the labels are set and only changes visibility, so it never alters the text
		// set above.
		checkVisible();

	}


// Private method
	private void checkVisible() {
		View info_m60ii = findViewById(R.id.View_TM_P60II_Receipt_Model);
		TextView model = (TextView)findViewById(R.id.ECI_Lbl_Support_TM_P60II_Receipt_Model);
		TextView version = (TextView) findViewById(R.id.ECI_Lbl_Support_TM_P60II_Receipt_Version);
		LinearLayout m = (LinearLayout)findViewById(R.id.ECI_Lbl_Compatible_TM_m);
		LinearLayout m30 = (LinearLayout)findViewById(R.id.ECI_Lbl_Compatible_TM_m30);
		View info_TM_P80 = findViewById(R.id.View_TM_P80_Model);
		TextView model_TM_P80 = (TextView)findViewById(R.id.ECI_Lbl_Support_TM_P80_Model);
		TextView version_TM_P80 = (TextView) findViewById(R.id.ECI_Lbl_Support_TM_P80_Version);


		// An empty model string hides both the info view and the model label. The version label is
		// checked separately below, so either one can be hidden without the other.
		if ("".equals(getString(R.string.ECI_Lbl_Support_TM_P60II_Receipt_Model))) {
			info_m60ii.setVisibility(View.GONE);
			model.setVisibility(View.GONE);
		}

		if ("".equals(getString(R.string.ECI_Lbl_Support_TM_P60II_Receipt_Version))) {
			version.setVisibility(View.GONE);
		}

		if ("".equals(getString(R.string.ECI_Lbl_Support_TM_P80_Model))) {
			info_TM_P80.setVisibility(View.GONE);
			model_TM_P80.setVisibility(View.GONE);
		}

		if ("".equals(getString(R.string.ECI_Lbl_Support_TM_P80_Version))) {
			version_TM_P80.setVisibility(View.GONE);
		}
		
		// A single empty TM-m label hides both the m and the m30 compatibility rows.
		if ("".equals(getString(R.string.PSTA_Lbl_TM_m))) {
			m.setVisibility(View.GONE);
			m30.setVisibility(View.GONE);
		}

		// The iHUB and H6000V rows are looked up only inside their checks, since nothing else here
		// uses them.
		if ("".equals(getString(R.string.PSTA_Lbl_TM_T88VI_iHUB))) {
            LinearLayout ihub = (LinearLayout)findViewById(R.id.ECI_Lbl_Compatible_TMT88VI_iHUB);
            ihub.setVisibility(View.GONE);
        }

		if ("".equals(getString(R.string.PSTA_Lbl_TM_H6000V))) {
            LinearLayout h6000v = (LinearLayout)findViewById(R.id.ECI_Lbl_Compatible_tmh6000v);
            h6000v.setVisibility(View.GONE);
        }
	}
	

}
