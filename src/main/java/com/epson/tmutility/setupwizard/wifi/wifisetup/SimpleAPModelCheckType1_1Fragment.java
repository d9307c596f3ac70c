/*
 * Asks whether the selected printer supports SimpleAP setup and branches on the answer. The yes
 * button sets action 11 (SEQUENCE_EASY_SETTING_MODE1 in NetworkSettingSequenceManager) and the
 * unknown button sets action 22 (SEQUENCE_TYPE1_2, the follow-up check); both then report through
 * the next-button listener. The no button starts BeginManualSetupActivity directly with the saved
 * printer model. Before the buttons are wired, the notice panels in the layout are shown or hidden
 * to match the printer model stored in AppPrefs.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.setupwizard.wifi.manualsetup.BeginManualSetupActivity;

public class SimpleAPModelCheckType1_1Fragment extends NetworkSettingBaseFragment  {
	
	/**********************************************************
	 * Static Variable
	 **********************************************************/
	private static final String TM_P60II = "TM-P60II";
	private static final String TM_P80 = "TM-P80";
	private static final String LANGUAGE_JAPANESE = "";
	
	/***************************************************
	 * Member Variable
	 *****************************************************/
	private Button mBtnSupport = null;
	private Button mBtnNotSupport = null;
	private Button mBtnUnkown = null;
	
	/***************************************************
	 * Super Class Method
	 ****************************************************/
	@Override
	public void onAttach(Activity inActivity) {
		super.onAttach(inActivity);

		// Registered only if the activity implements the interface; every button handler checks
		// for it before acting.
		if(inActivity instanceof BaseFragment.OnClickNextButtonListener){
			super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) inActivity);
		}
		
	}
	
	/******************************************************************************************************
	 * Public Method
	 ******************************************************************************************************/
	static public SimpleAPModelCheckType1_1Fragment newInstance() {
		SimpleAPModelCheckType1_1Fragment fragment = new SimpleAPModelCheckType1_1Fragment();
		
		return fragment;
	}
	/******************************************************************************************************
	 * Override Method
	 ******************************************************************************************************/
		//********************************************************************
		// Fragment Life Cycle
		//********************************************************************
		// Called to create the content view for this Fragment.
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View vRet = null;
			
			// The layout's notice panels start in the visibility the layout defines;
			// initPrinterModelViewControl then adjusts them for the saved model.
			vRet= inflater.inflate(R.layout.fragment_simpleap_modelcheck_type1_1, container,	false);

			getArguments();

			initPrinterModelViewControl(vRet);
			
			// Button mapping: yes goes to callWiFiSetup, no to callManualSetup, and unknown to
			// callSimpleAPModelCheck1No2.
			mBtnSupport = (Button) vRet.findViewById(R.id.simpleAp_modelCheck1_button_yes);
			mBtnSupport.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callWiFiSetup();
				}
			});
			mBtnNotSupport = (Button) vRet.findViewById(R.id.simpleAp_modelCheck1_button_no);
			mBtnNotSupport.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callManualSetup();
				}
			});

			mBtnUnkown = (Button) vRet.findViewById(R.id.simpleAp_modelCheck1_button_unkown);
			mBtnUnkown.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callSimpleAPModelCheck1No2();
				}
			});
			return vRet;
		}
		
		// Called when the Fragment is visible to the user.
		@Override
		public void onStart() {
			super.onStart();
			
			setTitleText(R.string.SAM1_Title_SimpleAP_Mode);

		}
		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}
		
	/******************************************************************************************************
	 * Private Method
	 ******************************************************************************************************/
		private void initPrinterModelViewControl(View inView){
			LinearLayout p60iiNoticeVisible = null;
			LinearLayout p80NoticeVisible = null;
			TextView p60iiReceiptModelNoticeVisible = null;
			TextView p60iiReceiptVerionNoticeVisible = null;

			// Model read from AppPrefs. Matching ignores case, and a model that matches none of
			// the three names leaves every panel as the layout defines it.
			String printerModel = AppPrefs.loadWiFiSetupWizardSelectPrinter(getActivity());
			
			// For TM-P60II, the TM-P80 panel is hidden. Each of the two receipt lines is also
			// hidden when its loaded string resource equals LANGUAGE_JAPANESE, ignoring case.
			if(true == TM_P60II.equalsIgnoreCase(printerModel)){
				p80NoticeVisible = (LinearLayout) inView.findViewById(R.id.SAM1_Layout_TM_P80_Notice);
				p80NoticeVisible.setVisibility(View.GONE);

				String notice = getString(R.string.SAM1_Lbl_TM_P60II_Receipt_Model);
				if(true == LANGUAGE_JAPANESE.equalsIgnoreCase(notice)){
					p60iiReceiptModelNoticeVisible = (TextView) inView.findViewById(R.id.SAM1_Text_TM_P60II_Receipt_Model);
					p60iiReceiptModelNoticeVisible.setVisibility(View.GONE);
				}
				
				notice = getString(R.string.SAM1_Lbl_TM_P60II_Receipt_Version);
				if(true == LANGUAGE_JAPANESE.equalsIgnoreCase(notice)){
					p60iiReceiptVerionNoticeVisible = (TextView) inView.findViewById(R.id.SAM1_Text_TM_P60II_Receipt_Version);
					p60iiReceiptVerionNoticeVisible.setVisibility(View.GONE);
				}
				
			}else if(true == TM_P80.equalsIgnoreCase(printerModel)){
				// For TM-P80, only the TM-P60II panel is hidden.
				p60iiNoticeVisible = (LinearLayout) inView.findViewById(R.id.SAM1_Layout_TM_P60II_Notice);
				p60iiNoticeVisible.setVisibility(View.GONE);
			}else if ((true == "TM-T20II".equalsIgnoreCase(printerModel))) {
				// For TM-T20II, both other model panels are hidden and the TM-T20II panel is set
				// visible in their place.
				p60iiNoticeVisible = (LinearLayout) inView.findViewById(R.id.SAM1_Layout_TM_P60II_Notice);
				p80NoticeVisible = (LinearLayout) inView.findViewById(R.id.SAM1_Layout_TM_P80_Notice);
				p60iiNoticeVisible.setVisibility(View.GONE);
				p80NoticeVisible.setVisibility(View.GONE);
				LinearLayout t20IINoticeVisible = (LinearLayout) inView.findViewById(R.id.SAM1_Layout_TM_T20II_Notice);
				t20IINoticeVisible.setVisibility(View.VISIBLE);
			}

		}
		
		private void callWiFiSetup(){
			if(getNextButtonListener() != null){
				// Action 11 leads NetworkSettingSequenceManager to SEQUENCE_EASY_SETTING_MODE1;
				// with no listener registered, the tap does nothing.
				super.setAction(11);
				
				getNextButtonListener().onClick(this);
			}
		}
		
		private void callSimpleAPModelCheck1No2(){
			if(getNextButtonListener() != null){
				// Action 22 leads to SEQUENCE_TYPE1_2, which builds
				// SimpleAPModelCheckType1_2Fragment.
				super.setAction(22);
				
				getNextButtonListener().onClick(this);
			}
		}
		
		private void callManualSetup() {
			if(getNextButtonListener() != null){
				// Manual setup bypasses the sequence manager: no action is set and a new activity
				// is started, with the listener check deciding only whether it starts. The extra
				// "key_select_printer" carries the model read again from AppPrefs.
				Intent nextIntent = new Intent(getActivity(), BeginManualSetupActivity.class);
				nextIntent.putExtra("key_select_printer", AppPrefs.loadWiFiSetupWizardSelectPrinter(getActivity()));
				startActivity(nextIntent);
			}
			
		}
}
