/*
 * Shows the first Easy Setup step and hands control to the wizard's next-button listener when the
 * yes button is tapped. The simpleAPMode string given to newInstance is applied through
 * setSimpleAPMode in onCreateView. Modes "3" and "4" get their own layout and title, and onStart
 * applies the title chosen there.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseFragment;

/**
 * 	Easy Setup画面の作成
 */
public class EasySettingMode1Fragment extends EasySettingModeBaseFragment {
	/**
	 * Stays -1 until onCreateView sets it; onStart reads it afterwards.
	 */
	private int			mTitleResource	= -1;													// リソースID
	private int			mLayoutResource	= -1;													// リソースID

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// アクティビティのセット
		if(activity instanceof BaseFragment.OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener)activity);
		}
	}


	public static EasySettingMode1Fragment newInstance(String simpleAPMode) {
		EasySettingMode1Fragment fragment = new EasySettingMode1Fragment();
		Bundle args = new Bundle();
		// Stored in the arguments bundle under "simpleAPMode" so onCreateView can read it back.
		args.putString("simpleAPMode", simpleAPMode);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Create Veiw
	 *
	 * @param inflater           レイアウトインスタンス
	 * @param container          ViewGroup
	 * @param savedInstanceState 保存変数
	 * @return view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setSimpleAPMode(this.getArguments().getString("simpleAPMode"));
		// モード"3","4"の場合は専用レイアウト
		if(mSimpleAPMode.equals("3") || mSimpleAPMode.equals("4") ) {
			mLayoutResource = R.layout.fragment_easy_setting_mode1_m;
			mTitleResource = R.string.ESM1_5_Title_EasySetting1;
		} else {
			mLayoutResource = R.layout.fragment_easy_setting_mode1;
			mTitleResource = R.string.ESM1_Title_EasySetting1;
		}
		// Inflate the layout for this fragment
		View view = inflater.inflate(mLayoutResource, container, false);

		Button nextButton = view.findViewById(R.id.easy_setting_mode1_button_yes);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onClickNextButton();
			}
		});

		return view;
	}

	/**
	 * 画面のタイトルを上書き
	 */
	@Override
	public void onStart() {
		super.onStart();
		setTitleText(mTitleResource);
	}




	/**
	 * 「次へ」ボタン押下時の処理
	 * リスナーの onClick() に処理を投げる
	 */
	private void onClickNextButton() {
		// Nothing happens unless onAttach registered the activity as the listener.
		if (getNextButtonListener() != null) {
			super.setAction( 12 );
			getNextButtonListener().onClick(this);
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
