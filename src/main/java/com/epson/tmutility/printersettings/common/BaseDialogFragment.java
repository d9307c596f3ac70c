/*
 * Base dialog that carries a selected logo list item, an integer state and action, and one button
 * listener for subclasses. The values are plain fields with getters and setters. Subclasses
 * register the listener and fetch it to report button presses.
 */
package com.epson.tmutility.printersettings.common;

import androidx.fragment.app.DialogFragment;

import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;

/**
 * {@link DialogFragment}のベースとなるFragment
 */
public class BaseDialogFragment extends DialogFragment{
    //----- Const -------------------------------------------------------------------------------------
    /** Fragmentのパラメータ　状態 */
    protected final static String KEY_PARAM_STATE = "key_param_state";

    /** Fragmentのパラメータ　選択された項目 */
    protected final static String KEY_PARAM_SELECTED_ITEM = "key_param_selected_item";

    //----- Member ------------------------------------------------------------------------------------

    /** 選択された項目 */
    private LogoListItemData	mItem;

    /** State(状態) */
    private int mState;

    /** Action(動作) */
    private int mAction;

    //----- Interface ---------------------------------------------------------------------------------

    /**
     * 各種ボタン選択イベントのリスナ
     */
    public interface OnClickButtonListener {
        /**
         * ボタン選択イベント
         * @param dialog ダイアログのインスタンス
         */
        public void onClick(BaseDialogFragment dialog);
    }

    /**
     * 戻るボタンの押下イベントのリスナ
     */
    public interface BackPressedListener {
        /**
         * 戻るボタンの押下イベント
         */
        public void onBackPressed();
    }

    /**
     * Registered by a subclass through setOnClickButtonListener; getButtonListener returns null
     * until then.
     */
    private OnClickButtonListener mListener;

    //----- Method ------------------------------------------------------------------------------------

    /**
     * 各種ボタン選択イベントのリスナの設定
     * @param listenr OnClickButtonListener
     */
    protected void setOnClickButtonListener(OnClickButtonListener listenr) {
        mListener = listenr;
    }

    /**
     * 各種ボタン選択イベントのリスナの取得
     * @return OnClickButtonListener
     */
    protected OnClickButtonListener getButtonListener() {
        return mListener;
    }


    /**
     * State(状態)の設定
     * @param state State
     */
    public void setState(int state) {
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
     * Action(動作)の取得
     * @return Action
     */
    public int getAction() {
        return mAction;
    }

    /**
     * Action(動作)の設定
     * @param action Action
     */
    public void setAction(int action) {
        mAction = action;
    }

    /**
     * 選択された項目を取得
     * @return LogoListItemData
     */
    public LogoListItemData getItem() {
        return mItem;
    }

    /**
     * 選択された項目を設定
     * @param item 選択された項目
     */
    public void setItem(LogoListItemData item) {
        mItem = item;
    }
}
