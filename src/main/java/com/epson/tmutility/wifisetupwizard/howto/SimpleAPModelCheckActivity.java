/*
 * Hosts the Simple AP model-check wizard as a chain of fragments driven by
 * SimpleAPModelCheckSequenceManager. onCreate seeds the manager with a start sequence from the
 * intent and starts it with a null fragment. Next-button clicks go back to the manager. The
 * manager calls back here to show a fragment or to return to the root. Back presses pop fragments
 * and reset the manager once only the first entry remains.
 */
package com.epson.tmutility.wifisetupwizard.howto;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.printersettings.common.BaseFragmentActivity;

/**
 * SimpleAPモデルチェック メインアクティビティ
 *
 */
public class SimpleAPModelCheckActivity extends BaseFragmentActivity
        implements BaseFragment.OnClickNextButtonListener,
        SimpleAPModelCheckSequenceManager.ISimpleAPModelCheckSequenceManager {

    /** シーケンスマネージャ */
    private SimpleAPModelCheckSequenceManager mSeqManager;

    /** 対象プリンタ情報 */
    private PrinterInfo mPrinterInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The wizard's layout holds the fragment_container that replaceFragment fills.
        super.onCreate(savedInstanceState, R.layout.activity_wifi_network_setting);
        // Applies the custom title bar layout to the window.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);

        //シーケンス取得
        mSeqManager = new SimpleAPModelCheckSequenceManager();
        //インテントデータ取得
        mPrinterInfo = getIntentData();
        //終了判定のリスナー設定
        mSeqManager.setListener(this);
        //画面遷移
        mSeqManager.handleSequence(null, mPrinterInfo);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(BaseFragment f) {
        if (f != null) {
            //画面遷移
            mSeqManager.handleSequence(f, mPrinterInfo);
        }
    }

    @Override
    public void onBackEvent() {
        BaseFragment f = getCurrentFragment();
        // The fragment can veto the back press by returning false, in which case nothing is
        // popped.
        if (f.onBackPressedFragment()) {
            super.onBackEvent();
            // When one entry is left after popping, the wizard is back at its first screen, so the
            // manager's sequence state is reset to match.
            if (1 == getSupportFragmentManager().getBackStackEntryCount()) {
                mSeqManager.reset();
            }
        }
    }

    @Override
    public void onDecideShowFragment(BaseFragment f) {
        if (f != null) {
            replaceFragment(f, null);
        }
    }

    @Override
    public void onRequireBackToRoot() {
        backToRootFragment();
        mSeqManager.reset();
    }

    /**
     * インテントデータ取得
     * @return 対象プリンタ情報
     */
    private PrinterInfo getIntentData() {

        Intent intent = getIntent();
        // With no "key_param_sequence" extra the wizard starts at sequence 1, and the same value
        // is kept as the root that reset returns to.
        int seq = intent.getIntExtra("key_param_sequence", 1);
        // シーケンス設定
        mSeqManager.setCurrentSequence(seq);
        mSeqManager.setRootSequence(seq);

        return (PrinterInfo) intent.getSerializableExtra("printer_info");
    }
}
