/*
 * Shows two dropdowns for one buzzer setting, a count and a pattern, each bound to a SettingItem.
 * BuzzerItemControl decides which of its entries are offered. The caller must pass in the items,
 * the control object and the label through the setters before the view is created, because
 * onViewCreated reads them at once. onViewCreated builds the spinners once. Each later
 * showSetting(select) call re-filters the list items for the chosen buzzer and rebuilds the
 * labels. A spinner pick writes the printer value of the matching enabled item back into its
 * SettingItem.
 */
package com.epson.tmutility.printersettings.buzzer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;

import java.util.ArrayList;
import java.util.List;

public class BuzzerSettingsFragment extends Fragment {

    //----- Member ------------------------------------------------------------------------------------
    private View mView = null;
    /**
     * String resource id for the heading, handed straight to TextView.setText in onViewCreated, so
     * setLabel must run before the view is created.
     */
    private int mLabelId = -1;

    private Spinner mSpnCount;
    private Spinner mSpnPattern;
    private SettingItem mItemCount = null;
    private SettingItem mItemPattern = null;
    /**
     * Buzzer choice from the last showSetting call: 0 means none, 1 picks the option-buzzer tables
     * and 2 the internal-buzzer tables in showCount and showPattern.
     */
    private int mSelect;


    private BuzzerItemControl mItemControl;

    private ArrayAdapter<String> mAdapterCount;
    private ArrayAdapter<String> mAdapterPattern;

    /**
     * These lists back the adapters directly, so they are cleared and refilled in place rather
     * than replaced, and the adapters pick up the change on notifyDataSetChanged.
     */
    private List<String> mStringListCount = new ArrayList<String>();
    private List<String> mStringListPattern = new ArrayList<>();

    //----- Method ------------------------------------------------------------------------------------
    public BuzzerSettingsFragment(){
    }

    public void setSettingItem(SettingItem count, SettingItem pattern){
        mItemCount = count;
        mItemPattern = pattern;
    }

    public void setItemControl(BuzzerItemControl itemControl){
        mItemControl = itemControl;
    }

    public void setLabel(int labelId){
        mLabelId = labelId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);

		/* フラグメントとレイアウトをバインドする */
        // レイアウトファイルから、フラグメントのインスタンスを生成している(ViewのInflate)
        return inflater.inflate(R.layout.fragment_buzzer_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;

        // With neither buzzer enabled, no spinner or adapter is created and the fields stay null.
        // showSetting checks the same condition before it touches them.
        if(isEnableSetting()) {
            TextView labelView = (TextView) view.findViewById(R.id.BuzzerFragment_Label_SettingItem);
            labelView.setText(mLabelId);

            /* 個数設定のドロップダウン */
            initializeCount();

            /* 形態設定のドロップダウン */
            initializePattern();
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Re-filters and shows the count and pattern rows for the given buzzer choice; both rows hide
     * when neither applies to that choice.
     */
    public void showSetting(int select){
        mSelect = select;

        if(isEnableSetting()){
            // ボタンの値がNoneの場合、非表示にする
            if (mSelect == 0) {
                // INVISIBLE keeps the layout space while nothing is chosen, unlike the GONE used
                // below.
                mView.setVisibility(View.INVISIBLE);
            } else {
                mView.setVisibility(View.VISIBLE);
            }

            if(mItemControl.isEnable(mSelect) || mItemControl.isEnablePattern(mSelect)) {
                if (mItemCount.isEnable()) {
                    showCount(mSelect);
                }

                if (mItemPattern.isEnable()) {
                    showPattern(mSelect);
                }
            } else {
                mView.setVisibility(View.GONE);
            }
        }else{
            mView.setVisibility(View.GONE);
        }
    }

    //----- Private Method ----------------------------------------------------------------------------
    private boolean isEnableSetting(){
        if(mItemControl.mEnableOptionBuzzer || mItemControl.mEnableInternalBuzzer){
            return true;
        }

        return false;
    }

    private void initializeCount(){
        if(mItemCount.isEnable()) {
            updateCountLabelList();

            // The label list is filled just above, while mAdapterCount is still null, so that
            // first refresh skips setSelection and the spinner starts at position 0.
            mAdapterCount = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, mStringListCount);
            mAdapterCount.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            mSpnCount = (Spinner) mView.findViewById(R.id.BuzzerFragment_Spinner_Count);
            mSpnCount.setAdapter(mAdapterCount);
            mSpnCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {

                    // ボタンの値がNoneの場合、値を変更しない（箇所）
                    if (mSelect == 0) {
                        // Ignoring picks while no buzzer is chosen stops the spinner's own initial
                        // selection event from overwriting the stored value.
                        return;
                    }
                    // The spinner position counts only enabled items, so disabled ones are skipped
                    // while counting. For example, with items A (disabled), B and C, position 1
                    // maps to C. If no enabled item reaches the position, value stays 0.
                    int pos = 0;
                    int value = 0;

                    /* リストの値を求める */
                    for (ListItem item : mItemCount.getListItemList()) {
                        if (!item.isEnable()) {
                            continue;
                        }

                        if (pos == position) {
                            value = item.getPrinterSettingValue();
                            break;
                        }

                        pos++;
                    }
                    mItemCount.setUserSelectedPrinterInfo(value);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }else{
            // When the count item is unsupported, its whole row is hidden, and mSpnCount and
            // mAdapterCount stay null.
            LinearLayout layout = (LinearLayout)mView.findViewById(R.id.BuzzerFragment_Layout_Count);
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * 「形態設定」の初期化
     */
    private void initializePattern(){
        if(mItemPattern.isEnable()) {
            updatePatternLabelList();

            mAdapterPattern = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, mStringListPattern);
            mAdapterPattern.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            mSpnPattern = (Spinner) mView.findViewById(R.id.BuzzerFragment_Spinner_Pattern);
            mSpnPattern.setAdapter(mAdapterPattern);
            mSpnPattern.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {

                    // ボタンの値がNoneの場合、値を変更しない（箇所）
                    if (mSelect == 0) {
                        return;
                    }
                    // Same position-to-value mapping as the count spinner, counting only enabled
                    // pattern items.
                    int pos = 0;
                    int value = 0;

                    /* リストの値を求める */
                    for (ListItem item : mItemPattern.getListItemList()) {
                        if (!item.isEnable()) {
                            continue;
                        }

                        if (pos == position) {
                            value = item.getPrinterSettingValue();
                            break;
                        }

                        pos++;
                    }

                    mItemPattern.setUserSelectedPrinterInfo(value);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }else{
            LinearLayout layout = (LinearLayout)mView.findViewById(R.id.BuzzerFragment_Layout_Pattern);
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies per-buzzer enable flags to every count item and then rebuilds the labels; the row is
     * GONE when the control reports no count support for this choice.
     */
    private void showCount(int select){
        LinearLayout l = (LinearLayout)mView.findViewById(R.id.BuzzerFragment_Layout_Count);
        int visivility = View.GONE;

        if(mItemControl.isEnable(select)){
            visivility = View.VISIBLE;

            int i = 0;
            for (ListItem item : mItemCount.getListItemList()){
                if(select == 1) {
                    // The flag arrays are indexed by each item's place in the full list, including
                    // disabled items, so they must hold at least as many entries as the list. A
                    // choice other than 1 or 2 leaves the flags unchanged.
                    item.setEnable(mItemControl.mOptionBuzzerCont[i]);
                }else if(select == 2){
                    item.setEnable(mItemControl.mInternalBuzzerCont[i]);
                }
                i++;
            }

            updateCountLabelList();
        }

        l.setVisibility(visivility);
    }

    private void showPattern(int select){
        LinearLayout l = (LinearLayout)mView.findViewById(R.id.BuzzerFragment_Layout_Pattern);
        int visivility = View.GONE;

        if(mItemControl.isEnablePattern(select)){
            visivility = View.VISIBLE;

            // 先頭項目(Default)の有効/無効を設定する
            if(select == 1) {
                // Only the first pattern entry, the default, is toggled per buzzer; the other
                // entries keep their enable state.
                mItemPattern.getListItemList().get(0).setEnable(mItemControl.mEnableOptionBuzzerPatternDefault);
            }else if(select == 2){
                mItemPattern.getListItemList().get(0).setEnable(mItemControl.mEnableInternalBuzzerPatternDefault);
            }

            updatePatternLabelList();
        }

        l.setVisibility(visivility);
    }

    /**
     * 「個数設定」の表示更新
     */
    private void updateCountLabelList(){
        // If no enabled item matches the stored value, the spinner falls back to position 0
        // without changing the stored value.
        int position = 0;
        int pos = 0;

        mStringListCount.clear();

        /* 現設定のインデックス取得 */
        for (ListItem item : mItemCount.getListItemList()) {
            if(item.isEnable()){
                mStringListCount.add(getContext().getString(item.getLabelId()));

                /* 現設定のインデックス更新 */
                if(item.getPrinterSettingValue() == mItemCount.getUserSelectedPrinterInfo()){
                    position = pos;
                }

                pos++;
            }
        }


		/* 表示更新 */
        if(mAdapterCount != null){
            mAdapterCount.notifyDataSetChanged();
            mSpnCount.setSelection(position);
        }
    }

    /**
     * 「形態設定」の表示更新
     */
    private void updatePatternLabelList(){
        // A position of -1 marks that no enabled item matched. i records the printer value of the
        // first enabled item, for use as a fallback.
        int position = -1;
        int pos = 0;
        int i = -1;

        mStringListPattern.clear();

        /* 現設定のインデックス取得 */
        for (ListItem item : mItemPattern.getListItemList()) {
            if(item.isEnable()){
                mStringListPattern.add(getContext().getString(item.getLabelId()));

                /* 現設定のインデックス更新 */
                if(item.getPrinterSettingValue() == mItemPattern.getUserSelectedPrinterInfo()){
                    position = pos;
                }

                pos++;

                // 先頭の値を取得する
                if(-1 == i){
                    i = item.getPrinterSettingValue();
                }
            }
        }

        /* 表示更新 */
        if(mAdapterPattern != null){
            // なければ先頭の値を選択状態に変更
            if(-1 == position){
                // When the stored pattern is no longer offered, for example because the default
                // entry was just disabled, the value of the first enabled entry is stored and
                // selected.
                mItemPattern.setUserSelectedPrinterInfo(i);
                position = 0;
            }

            mAdapterPattern.notifyDataSetChanged();
            mSpnPattern.setSelection(position);
        }
    }
}
