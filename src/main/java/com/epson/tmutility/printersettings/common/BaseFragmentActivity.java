/*
 * Base activity for fragment-based settings screens. It swaps fragments in one container on a back
 * stack and routes the system back action through onBackEvent. It keeps the orientation fixed on
 * configuration changes and remembers the fragment that last registered as current. It also wraps
 * runtime permission requests, and keeps the handler so that results reach the listener of the
 * latest request.
 */
package com.epson.tmutility.printersettings.common;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.epson.tmutility.R;
import com.epson.tmutility.common.permission.RequestPermissionListener;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.common.uicontroler.BaseActivity;

public abstract class BaseFragmentActivity extends BaseActivity {
    //----- Member ------------------------------------------------------------------------------------

    private BaseFragment mCurrentFragment;

    /**
     * Created anew for each callRequestPermissions call; onRequestPermissionsResult forwards
     * results to it while it is non-null.
     */
    private RuntimePermissionHandler mRuntimePermissionHandler = null;

    //----- Method ------------------------------------------------------------------------------------

    /**
     * オンクリエイト
     * @param savedInstanceState 状態
     * @param layoutResID　画面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState, int layoutResID) {
        super.onCreate(savedInstanceState, layoutResID);
    }

    /**
     * オンクリエイト
     * @param savedInstanceState 状態
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 再開
     *
     */
    @Override
    protected void onResume() {
        super.onResume();

        // OnBackPressedCallbackを登録(onBackEventをコール)
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        // Each resume registers a callback that sends the system back action to onBackEvent, so
        // subclasses change back behaviour by overriding onBackEvent.
        getOnBackPressedDispatcher().addCallback(callback);
    }

    /**
     * 設定の変化を通知する
     * @param overrideConfiguration 設定
     */
    @Override
    public void onConfigurationChanged(Configuration overrideConfiguration) {
        // Overwrites the incoming orientation with mOrientation from the base activity before
        // passing the configuration on.
        overrideConfiguration.orientation = mOrientation;
        super.onConfigurationChanged(overrideConfiguration);
    }

    /**
     * カレントFragmentの設定
     */
    public void setCurrentFragment(BaseFragment fragment) {
        // Called from BaseFragment.onViewCreated, so this holds the fragment whose view was
        // created most recently.
        mCurrentFragment = fragment;
    }

    /**
     * カレントFragmentの取得
     * @return BaseFragment
     */
    public BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Fragmentの表示
     * @param fragment Fragment
     * @param tag タグ
     */
    protected void replaceFragment(Fragment fragment, String tag) {
        // FragmentManagerからFragmentTransactionを取得
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // FragmentTransactionを通して、Fragmentの操作を設定する
        // replace:置き換え
        transaction.replace(R.id.fragment_container, fragment);
        // transactionをBack Stackに追加。対比が分かるようにタグを設定する
        transaction.addToBackStack(tag);
        // commit()で実行
        transaction.commit();
    }

    /**
    * 戻るボタンの処理をする
    */
    public void onBackEvent(){
        // Fragmentマネージャを取得
        FragmentManager fragmentManager = getSupportFragmentManager();
        // BackStackが1つ以下の場合事実上最後なので、finish();する
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            // With one entry or none left, popping would empty the container, so the activity
            // closes instead.
            finish();
        } else {
            // 1つ前変える
            fragmentManager.popBackStack();
        }
    }

    /**
     * TOPの画面へ戻る処理をする
     *
     */
    protected void backToRootFragment() {
        // Needs at least two back-stack entries; getBackStackEntryAt(1) fails with fewer.
        FragmentManager fragmentManager = getSupportFragmentManager();

        // getBackStackEntryAt：指定したインデックス番号の「バックスタック」の情報取得
        FragmentManager.BackStackEntry rootFragmentEntry = fragmentManager.getBackStackEntryAt(1);

        // An inclusive pop from entry 1 leaves only the first transaction. For example, entries 0
        // to 3 become just entry 0.
        fragmentManager.popBackStack(rootFragmentEntry.getId(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    // パーミッション要求
    public void callRequestPermissions(String[] permissions, RequestPermissionListener listener) {
        // The previous handler is dropped, so only the latest listener gets the result.
        mRuntimePermissionHandler = null;

        // パーミッションクラスの生成
        mRuntimePermissionHandler = new RuntimePermissionHandler(this, listener);
        // When every permission is already granted, the listener is called right away with an
        // empty string and no request is made.
        if (RuntimePermissionHandler.Companion.hasPermissions(getApplicationContext(), permissions)) {
            // パーミッション許可済
            listener.didAllowPermission("");
        } else {
            mRuntimePermissionHandler.requestPermissionInActivity
                    (
                        permissions
                    );
        }
    }

    // パーミッション処理結果を受け取る
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that arrive before any request has been made are passed only to the superclass.
        if (null != mRuntimePermissionHandler) {
            // パーミッション処理結果を通知
            mRuntimePermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
