/*
 * Base screen fragment that stores an integer state and action, plus an optional "next" button
 * listener. When its view is created, it registers itself as the current fragment of a hosting
 * BaseFragmentActivity. A helper sets the shared title text view of the host activity.
 */
package com.epson.tmutility.printersettings.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.epson.tmutility.R;

/**
 * {@link Fragment}のベースとなるFragment
 */
public class BaseFragment extends Fragment{
    //----- Const -------------------------------------------------------------------------------------
    /** Fragmentのパラメータ　状態 */
    protected final static String KEY_PARAM_STATE = "key_param_state";

    //----- Member ------------------------------------------------------------------------------------

    /** State(状態) */
    private int mState;

    /** Action(動作) */
    private int mAction;

    //----- Interface ---------------------------------------------------------------------------------

    /**
     * 次へボタン選択イベントのリスナ
     */
    public interface OnClickNextButtonListener {
        /**
         * 次へボタン選択イベント
         * @param fragment フラグメントのインスタンス
         */
        public void onClick(BaseFragment fragment);
    }

    /**
     * Set by subclasses through setOnClickNextButtonListener; null until set.
     */
    private OnClickNextButtonListener mListener;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /* カレントFragmentとしてActivityに登録する */
        FragmentActivity activity = getActivity();
        // Only a BaseFragmentActivity host tracks the current fragment, so other hosts are
        // skipped. Each fragment whose view is created replaces the previous registration.
        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) activity;
            fragmentActivity.setCurrentFragment(this);
        }
    }

    //----- Method ------------------------------------------------------------------------------------

    /**
     * 次へボタン選択イベントのリスナの設定
     * @param listenr OnClickNextButtonListener
     */
    protected void setOnClickNextButtonListener(OnClickNextButtonListener listenr) {
        mListener = listenr;
    }

    /**
     * 次へボタン選択イベントのリスナの取得
     * @return OnClickNextButtonListener
     */
    protected OnClickNextButtonListener getNextButtonListener() {
        return mListener;
    }


    /**
     * State(状態)の設定
     * @param state State
     */
    protected void setState(int state) {
        mState = state;
    }

    /**
     * State(状態)の取得
     * @return State
     */
    public int getState() {
        return mState;
    }

    /**
     * Action(動作)の設定
     * @param action Action
     */
    protected void setAction(int action) {
        mAction = action;
    }

    /**
     * Action(動作)の取得
     * @return Action
     */
    public int getAction() {
        return mAction;
    }

    /**
     * タイトルの設定
     * @param textId 文字列のID
     */
    protected void setTitleText(int textId) {
        // getActivity() is used without a null check, so the fragment must be attached when this
        // is called. A layout without the title view is skipped quietly.
        TextView textView = getActivity().findViewById(R.id.home_title_main);
        if (textView != null) {
            textView.setText(textId);
        }
    }

    /**
     * Backキー押下の通知
     * @return 常にtrue
     */
    public boolean onBackPressedFragment(){
        // Subclasses may override this; the base version always returns true.
        return true;
    }
}
