/*
 * Hosts the Simple AP model check wizard: it reads the starting sequence and printer info from the
 * launching intent, hands them to a SimpleAPModelCheckSequenceManager, and shows whichever
 * fragment the manager picks. Fragments report a next step through onClick, which feeds the
 * fragment back into the manager. The manager answers through onDecideShowFragment. Going back to
 * the root, by key or on request, resets the manager to its root sequence.
 */
package com.epson.tmutility.setupwizard.wifi.simpleapmodelcheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.printerSettings.base.BaseFragmentActivity;

/**
 * Type2を2-1以降の接続動作
 */
public class SimpleAPModelCheckActivity extends BaseFragmentActivity
	implements BaseFragment.OnClickNextButtonListener,
		SimpleAPModelCheckSequenceManager.ISimpleAPModelCheckSequenceManager {

	/** シーケンス管理クラス */
	private SimpleAPModelCheckSequenceManager mSeqManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar );
		
		// The manager must exist before getIntentData runs, because that method stores the
		// intent's sequence in it.
		mSeqManager = new SimpleAPModelCheckSequenceManager();

		PrinterInfo info = getIntentData();

		// The listener is set before the first handleSequence so the first fragment reaches
		// onDecideShowFragment; with a null action, the sequence read from the intent alone picks
		// that first screen.
		mSeqManager.setListener( this );
		mSeqManager.handleSequence( null, info );
	}

	@Override
	public void finish() {
		super.finish();
	}

	/* (非 Javadoc)
	 * @see com.epson.tmutility.printerSettings.base.BaseFragment.OnClickNextButtonListener#onClick(com.epson.tmutility.printerSettings.base.BaseFragment)
	 */
	@Override
	public void onClick(BaseFragment action) {
		//	Fragmentから次の呼び出しが要求があったとき
		if ( action != null ) {
			// Every fragment that calls back here is expected to extend
			// SimpleAPModelCheckBaseFragment; any other BaseFragment would fail this cast.
			SimpleAPModelCheckBaseFragment frs = (SimpleAPModelCheckBaseFragment) action;
			PrinterInfo info = frs.getPrinterInfo();
			
			mSeqManager.handleSequence( action, info );
		}
	}

	@Override
	public void onBackPressed() {
		//	Activity内の戻る動作開始を通知した
		if ( getCurrentFragment().onBackPressedFragment() ) {
			//	Fragmentがかまわなければ戻る
			super.onBackPressed();
			
			//	バックスタックの数を見て、ルートまで戻って行っている場合、
			//	シーケンスマネージャーをリセットする
			if ( getSupportFragmentManager().getBackStackEntryCount() == 1 ) {
				// The count is read after the pop, so a count of 1 means only the root entry
				// remains.
				mSeqManager.reset();
			}
		}
	}

	@Override
	public void onDecideShowFragment(BaseFragment fr) {
		if ( fr != null ) {
			//	シーケンスマネージャーから次に出すべき画面が通知された場合、
			//	その画面を表示する
			replaceFragment( fr, null );
		}
	}

	@Override
	public void onRequireBackToRoot() {
		//	シーケンスマネージャーからルートフラグメントに戻ることを通知されたとき
		backToRootFragment();
		//	併せてシーケンスマネージャーをリセットする
		mSeqManager.reset();
	}

	/**
	 * インテントデータを取り出す<br>
	 * シーケンスはシーケンスマネージャーに設定される。<br>
	 * 
	 * @return	プリンター情報
	 */
	private PrinterInfo getIntentData() {
		PrinterInfo info = null;
		Intent intent = getIntent();
		int scheme = intent.getIntExtra( "key_param_sequence", SimpleAPModelCheckDef.ACTION_TYPE2_1 );
		mSeqManager.setCurrentSequence( scheme );
		mSeqManager.setRootSequence( scheme );
		info = (PrinterInfo) intent.getSerializableExtra( "printer_info" );
		return info;
	}
}
