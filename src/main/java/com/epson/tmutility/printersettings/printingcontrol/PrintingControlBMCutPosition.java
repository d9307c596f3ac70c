/*
 * Shows and edits one signed cut-position setting that the printer stores as two non-negative
 * values, one for forward and one for reverse. create hides the section when the forward item is
 * disabled; otherwise modelCheck chooses the lower input bound from the printer spec and
 * initializeCutPosition wires the edit box. The edit box shows the forward value, or the reverse
 * value negated when forward is zero. Each valid edit is split back into the two items, and the
 * unit label shows an approximate millimetre figure from step2mm.
 */
package com.epson.tmutility.printersettings.printingcontrol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.inputfilter.IntegerTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.IntegerTextInputWatcher;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.printingcontrol.CustomizeValueSettingData;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;

class PrintingControlBMCutPosition {
    private CustomizeValueSettingData mSettingData = null;
    private JSONData mJsonData = null;

    private JSONSettingItem mCutPositionForForward = null;
    private JSONSettingItem mCutPositionForReverse = null;
    private EditText mEditCutPosition = null;
    private TextView mTexCutPositionUnit = null;

    /**
     * Set once by modelCheck in create before initializeCutPosition runs; Model_A allows only
     * non-negative input, and any other value allows negative (reverse) input.
     */
    private int mModel = 0;
    private static final int Model_A = 1;
    private static final int Model_BD = 2;

    /**
     * Millimetres per step; step2mm multiplies the step count by this.
     */
    private static final double mOneStep = 0.176;

    public void create(final Activity activity, CustomizeValueSettingData settingData, JSONData jsonData) {

        this.mSettingData = settingData;
        mJsonData = jsonData;

        mCutPositionForForward = mSettingData.getCutPositionForForward();
        mCutPositionForReverse = mSettingData.getCutPositionForReverse();

        if (mCutPositionForForward.isEnable()) {
            mModel = modelCheck();
            initializeCutPosition(activity);
        } else {
            LinearLayout layoutDensity = (LinearLayout) activity.findViewById(R.id.layout_BMCutPosition);
            layoutDensity.setVisibility(View.GONE);
        }
    }


    /**
     * Chooses Model_BD only when spec data exists but has no TakeupDevice entry; missing spec data
     * or a present TakeupDevice entry both give Model_A.
     */
    private int modelCheck(){

        if(mJsonData == null) {
            return Model_A; // Default
        }else{
            Object tmpObj;
            tmpObj = mJsonData.getJSONValue2(JSONKeyPrinterSpec.Device.TakeupDevice.getKey());
            if (tmpObj == null) {
                return Model_BD;
            }else {
                return Model_A;
            }
        }
    }

    private void initializeCutPosition(final Activity activity) {
        mCutPositionForForward = mSettingData.getCutPositionForForward();
        mCutPositionForReverse = mSettingData.getCutPositionForReverse();

        // The edit box is wired only when both items are enabled; otherwise the views stay unbound
        // and nothing is shown or saved.
        if( mCutPositionForForward.isEnable() && mCutPositionForReverse.isEnable() ){
            mEditCutPosition = (EditText) activity.findViewById(R.id.Edit_BMCutPosition);
            mTexCutPositionUnit = (TextView) activity.findViewById(R.id.Edit_BMCutPositionUnit);

            int cutPositionForForward = Integer.parseInt(mCutPositionForForward.getUserSelectedJSONPrinterInfo());
            int currentValue = cutPositionForForward;

            // A zero forward value means any offset is held in the reverse item, so it is shown as
            // a negative number; for example forward "0" and reverse "50" display as -50.
            if( currentValue == 0 ){
                int cutPositionForReverse = Integer.parseInt(mCutPositionForReverse.getUserSelectedJSONPrinterInfo());
                currentValue = cutPositionForReverse * -1;
            }

            // フィルター設定.
            int cutPositionMin;
            if (Model_A == mModel) {
                cutPositionMin = 0;
            } else {
                cutPositionMin = -210;
            }
            final int cutPositionMax = 3400; // ForWard3400 (=0x0D48)
            InputFilter[] inputFilter = new InputFilter[1];
            IntegerTextInputFilter integerTextInputFilter = new IntegerTextInputFilter(cutPositionMin, cutPositionMax);

            // Status 0 means the text is within range; any other status turns the text red, clears
            // the unit label and leaves both stored items unchanged.
            IntegerTextInputWatcher watcher = new IntegerTextInputWatcher((s, filterStatus) -> {
                if( 0 == filterStatus ){
                    mEditCutPosition.setTextColor(Color.BLACK);

                    try{
                        int value = Integer.parseInt(s.toString());
                        // 単位変更.
                        mTexCutPositionUnit.setText(String.format("%s (%s %d mm)", activity.getString(R.string.CM_Unit_Step), activity.getString(R.string.CM_Unit_About), step2mm(value)));

                        // Exactly one item carries the magnitude and the other is forced to "0";
                        // for example -50 stores forward "0" and reverse "50", while 120 stores
                        // forward "120" and reverse "0".
                        if( 0 <= value ){
                            mCutPositionForForward.setUserSelectedJSONPrinterInfo(s.toString());
                            mCutPositionForReverse.setUserSelectedJSONPrinterInfo("0");
                        }else{
                            mCutPositionForForward.setUserSelectedJSONPrinterInfo("0");
                            mCutPositionForReverse.setUserSelectedJSONPrinterInfo(Integer.toString(value * -1));
                        }
                    }catch(Exception e){
                    }
                }else{
                    mEditCutPosition.setTextColor(Color.RED);
                    mTexCutPositionUnit.setText("");
                }
            }, cutPositionMin, cutPositionMax);

            inputFilter[0] = integerTextInputFilter;

            mEditCutPosition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(!hasFocus){
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });
            // The filter and watcher are attached before setText so that the initial value also
            // passes through the watcher, which fills in the unit label and writes the same value
            // back.
            mEditCutPosition.setFilters(inputFilter);
            mEditCutPosition.addTextChangedListener(watcher);
            mEditCutPosition.setText(Integer.toString(currentValue));
        }
    }

    /**
     * Converts a step count to whole millimetres, rounding half away from zero; for example 100
     * gives 17.6, then 18.1, truncated to 18, and -100 gives -17.6, then -18.1, truncated to -18.
     */
    private int step2mm(int step){
        double mmDouble = mOneStep * (double)step;
        int result;
        // 少数点以下四捨五入.
        if( 0.0 < mmDouble ){
            result = (int) (mmDouble + 0.5);
        }else{
            result = (int) (mmDouble - 0.5);
        }
        return result;
    }
}
