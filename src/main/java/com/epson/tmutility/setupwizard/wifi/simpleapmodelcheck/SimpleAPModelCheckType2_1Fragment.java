/*
 * Shows the first Simple AP check screen with four buttons and routes each answer. Yes starts
 * NetworkSettingActivity with the full printer info, no and next start BeginManualSetupActivity
 * with only the printer name, and unknown asks the host activity for the follow-up check screen.
 * Printer info arrives in the arguments bundle from newInstance and is restored in onCreate. Every
 * route needs the host activity to be the next-button listener registered in onAttach, and both
 * activity launches also finish the host.
 */
package com.epson.tmutility.setupwizard.wifi.simpleapmodelcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.setupwizard.wifi.manualsetup.BeginManualSetupActivity;
import com.epson.tmutility.setupwizard.wifi.wifisetup.NetworkSettingActivity;

public class SimpleAPModelCheckType2_1Fragment extends SimpleAPModelCheckBaseFragment {

	private Button mBtnSupport = null;				//	サポートボタン
	private Button mBtnNotSupport = null;			//	未サポートボタン
	private Button mBtnUnkown = null;				//	不明ボタン
	private Button mBtnNext = null;					//	次へボタン

	/**
	 * コンストラクタ
	 */
	public SimpleAPModelCheckType2_1Fragment() {
	}

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		// Only a host that implements OnClickNextButtonListener is registered; otherwise each
		// button handler does nothing.
		if (activity instanceof OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((OnClickNextButtonListener) activity);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A saved-state bundle takes precedence over the arguments. If the chosen bundle lacks the
		// info, a new empty PrinterInfo is used, and if both bundles are null, mPrinterInfo stays
		// null.
		Bundle bundle = savedInstanceState;
		if ( bundle == null ) {
			//	インテントデータ取り出し
			bundle = getArguments();
		}

		if ( bundle != null ) {
			PrinterInfo info = (PrinterInfo) bundle.getSerializable(KEY_PARAM_PRINTER_INFO);
			if ( info == null ) {
				info = new PrinterInfo();
			}
			super.setPrinterInfo( info );
		}

	}
	
	/**
	 * インスタンスの取得
	 * 
	 * @param info	プリンター情報
	 * @return 	{@link SimpleAPModelCheckType2_1Fragment} オブジェクト
	 */
	public static SimpleAPModelCheckType2_1Fragment newInstance( PrinterInfo info ) {
		// The info travels in the arguments bundle under KEY_PARAM_PRINTER_INFO, which onCreate
		// reads back.
		SimpleAPModelCheckType2_1Fragment fragment = new SimpleAPModelCheckType2_1Fragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_PARAM_PRINTER_INFO, info);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		

		View view = inflater.inflate( R.layout.fragment_simpleap_modelcheck_type2_1, container, false );

		getArguments();

		mBtnSupport = (Button) view.findViewById( R.id.simpleAp_modelCheck_button_yes );
		mBtnSupport.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//	「はい」ボタン押下
				callWiFiSetup();
			}
		});
		mBtnNotSupport = (Button) view.findViewById( R.id.simpleAp_modelCheck_button_no );
		mBtnNotSupport.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//	「いいえ」ボタン押下
				callManualSetup();
			}
		});
		mBtnUnkown = (Button) view.findViewById( R.id.simpleAp_modelCheck_button_unkown );
		mBtnUnkown.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//	「わからない」ボタン押下
				callSimpleAPModelCheck2No2();
			}
		});
		//	「次へ」ボタン押下
		mBtnNext = (Button) view.findViewById( R.id.simpleAp_modelCheck_button_next );
		// Next leads to manual setup, the same as the no button.
		mBtnNext.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callManualSetup();
			}
		});
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();

		//	タイトル設定
		setTitleText(R.string.SAM1_Title_SimpleAP_Mode);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * SimpleAP機能 Wi-Fi設定呼び出し
	 */
	private void callWiFiSetup() {
		if (getNextButtonListener() != null) {
			Intent intent = new Intent(getActivity(), NetworkSettingActivity.class);
			intent.putExtra("printer_info", super.getPrinterInfo());
			startActivity(intent);
			// Finishing the host after startActivity means that going back from the new screen
			// does not return to this wizard.
			getActivity().finish();
		}
	}
	
	/**
	 * SimpleAP機能の確認へ
	 */
	private void callSimpleAPModelCheck2No2() {
		if (getNextButtonListener() != null) {
			// The action must be set before onClick, because the sequence manager reads it through
			// getAction to choose the Type2_2 screen.
			super.setAction( SimpleAPModelCheckDef.ACTION_TYPE2_2 );
			this.getNextButtonListener().onClick( (SimpleAPModelCheckType2_1Fragment) this );
		}
	}

	/**
	 * 手動セットアップ呼び出し
	 */
	private void callManualSetup() {
		if (getNextButtonListener() != null) {
			Intent intent = new Intent(getActivity(), BeginManualSetupActivity.class);
			// getPrinterInfo must be non-null here; only the name is passed, under a different key
			// from the one the Wi-Fi route uses.
			intent.putExtra("key_select_printer", super.getPrinterInfo().getPrinterName());
			startActivity(intent);
			getActivity().finish();
		}
	}
}
