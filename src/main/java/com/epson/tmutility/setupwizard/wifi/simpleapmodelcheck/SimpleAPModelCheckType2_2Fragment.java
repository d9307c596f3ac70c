/*
 * Shows the follow-up Simple AP check screen with yes and no buttons. Yes starts
 * NetworkSettingActivity with the full printer info, no starts BeginManualSetupActivity with the
 * printer name, and each finishes the host activity. Unlike the first screen, it has no in-wizard
 * step, so it never calls back to the sequence manager. Printer info is restored in onCreate from
 * the arguments set by newInstance.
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

public class SimpleAPModelCheckType2_2Fragment extends SimpleAPModelCheckBaseFragment {

	private Button mBtnSupport = null;				//	サポートボタン
	private Button mBtnNotSupport = null;			//	未サポートボタン

	/**
	 * コンストラクタ
	 */
	public SimpleAPModelCheckType2_2Fragment() {
	}

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		// Registration is what enables the buttons: with no listener, both handlers return without
		// acting.
		if (activity instanceof OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((OnClickNextButtonListener) activity);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state wins over arguments. A missing info becomes an empty PrinterInfo, and with
		// no bundle at all, mPrinterInfo stays null.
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
	 * @return 	{@link SimpleAPModelCheckType2_2Fragment} オブジェクト
	 */
	public static SimpleAPModelCheckType2_2Fragment newInstance( PrinterInfo info ) {
		SimpleAPModelCheckType2_2Fragment fragment = new SimpleAPModelCheckType2_2Fragment();
		Bundle args = new Bundle();
		// Stored under the key that onCreate reads, so the info survives until the fragment is
		// created.
		args.putSerializable(KEY_PARAM_PRINTER_INFO, info);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		

		View view = inflater.inflate( R.layout.fragment_simpleap_modelcheck_type2_2, container, false );

		mBtnSupport = (Button) view.findViewById( R.id.simpleAp_modelCheck_2_2_button_yes );
		mBtnSupport.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//	「はい」ボタン押下
				callWiFiSetup();
			}
		});
		mBtnNotSupport = (Button) view.findViewById( R.id.simpleAp_modelCheck_2_2_button_no );
		mBtnNotSupport.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//	「いいえ」ボタン押下
				callManualSetup();
			}
		});

		return view;
	}
	
	@Override
	public void onStart() {
		// The title is set on each start, so it is shown again whenever the screen comes back into
		// view.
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

			//Activityを開始する
			Intent intent = new Intent(getActivity(), NetworkSettingActivity.class);
			intent.putExtra("printer_info", super.getPrinterInfo());
			startActivity(intent);

			// Finishing here removes the wizard, so the host does not stay behind the new
			// activity.
			getActivity().finish();
		}
	}
	
	/**
	 * 手動セットアップ呼び出し
	 */
	private void callManualSetup() {
		if (getNextButtonListener() != null) {
			Intent intent = new Intent(getActivity(), BeginManualSetupActivity.class);
			// Needs a non-null printer info; only its name is passed, under key_select_printer.
			intent.putExtra( "key_select_printer", super.getPrinterInfo().getPrinterName() );
			startActivity(intent);
			getActivity().finish();
		}
	}
}
