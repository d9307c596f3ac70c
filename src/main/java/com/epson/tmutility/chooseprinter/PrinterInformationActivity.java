/*
 * Screen listing compatible printers. It fills the combined model label and hides rows whose model
 * label resource equals LANGUAGE_JAPANESE.
 */
package com.epson.tmutility.chooseprinter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;

public class PrinterInformationActivity extends BaseActivity {

	private static final String LANGUAGE_JAPANESE = "";

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_printer_information);
		
		showInformation();
	}

	/**
	 * The first label joins two model name resources with a comma and no space.
	 */
	private void showInformation(){
		((TextView)this.findViewById(R.id.PIF_Lbl_Compatible_TM_m_PrinterName)).
				setText(new StringBuffer().
				append(this.getString(R.string.PSTA_Lbl_TM_m)).
				append(",").
				append(this.getString(R.string.PSTA_Lbl_TM_m30)).
				toString());

		// equalsIgnoreCase compares against the constant, so a row disappears only when the
		// localized label matches it exactly, apart from case.
		if(LANGUAGE_JAPANESE.equalsIgnoreCase(this.getString(R.string.PSTA_Lbl_TM_T88VI_iHUB))){
			((LinearLayout)this.findViewById(R.id.PIF_Lbl_Compatible_TMT88VI_iHUB_network)).
					setVisibility(View.GONE);
		}

		if(LANGUAGE_JAPANESE.equalsIgnoreCase(this.getString(R.string.PSTA_Lbl_TM_H6000V))){
			((LinearLayout)this.findViewById(R.id.PIF_Lbl_Compatible_tmh6000v)).
					setVisibility(View.GONE);
		}

	}

}
