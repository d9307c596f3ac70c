/*
 * Binds the black-mark section of the printing-control screen to its settings: a layout-basis
 * spinner and up to three numeric edit boxes. create hides the whole section unless the
 * layout-basis item is enabled, then sets up each control from its own setting item, skipping any
 * whose item is disabled. Valid edits are written straight back into the shared
 * CustomizeValueSettingData items. Choosing a layout basis calls enableControl, which enables the
 * three numeric fields only for one basis value.
 */
package com.epson.tmutility.printersettings.printingcontrol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.inputfilter.FloatingPointNumberTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.FloatingPointNumberTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.IntegerTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.IntegerTextInputWatcher;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.printingcontrol.CustomizeValueSettingData;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.setting.JSONKeyBlackMark;

class PrintingControlBlackMark {

    /**
     * Every view and item field is filled by its initializer; the Txt/Edit pairs stay null when
     * their setting is disabled, and enableControl relies on that to skip them.
     */
    private CustomizeValueSettingData mSettingData = null;
    private JSONSettingItem mLayoutBasis = null;
    private JSONSettingItem mTopToTop = null;
    private EditText mEditTopToTop = null;
    private TextView mTxtTopToTop = null;
    private JSONSettingItem mBaseToCuePosition = null;
    private EditText mEditBaseToCuePosition = null;
    private TextView mTxtBaseToCuePosition = null;
    private JSONSettingItem mBaseToCutPosition = null;
    private EditText mEditBaseToCutPosition = null;
    private TextView mTxtBaseToCutPosition = null;

    /**
     * Printer spec data; it is read by the two position initializers to choose product-specific
     * lower bounds.
     */
    private JSONData mJsonData = null;

    public void create(final Activity activity, CustomizeValueSettingData settingData, JSONData jsonData) {

        this.mSettingData = settingData;

        mJsonData = jsonData;

        mLayoutBasis = mSettingData.getBlackMarkLayoutBasis();

        if (mLayoutBasis.isEnable()) {
            initializeLayoutBasis(activity);
            initializeTopToTop(activity);
            initializeBaseToCuePosition(activity);
            initializeBaseToCutPosition(activity);
        } else {
            LinearLayout layoutBlackMark = (LinearLayout) activity.findViewById(R.id.layout_BlackMark);
            layoutBlackMark.setVisibility(View.GONE);
        }
    }

    private void initializeLayoutBasis(final Activity activity) {
        mLayoutBasis = mSettingData.getBlackMarkLayoutBasis();

        if (mLayoutBasis.isEnable()) {
            Spinner spinner = (Spinner) activity.findViewById(R.id.Spinner_BlackMarkLayoutBasis);
            // The spinner position is used directly as the stored value, so the order of the
            // spinner entries must match the setting's numeric values.
            spinner.setSelection(mLayoutBasis.getUserSelectedPrinterInfo());

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mLayoutBasis.setUserSelectedPrinterInfo(position);
                    // Field enabling is refreshed on each selection, including the one Android
                    // reports for the initial setSelection.
                    enableControl();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            LinearLayout layoutNear = (LinearLayout) activity.findViewById(R.id.Layout_PowerSwitch);
            layoutNear.setVisibility(View.GONE);
        }
    }

    private void initializeTopToTop(final Activity activity) {
        mTopToTop = mSettingData.getBlackMarkTopToTop();

        if (!mTopToTop.isEnable()) {
            return;
        }

        mTxtTopToTop = (TextView) activity.findViewById(R.id.Text_BlackMarkTopToTop);

        mEditTopToTop = (EditText) activity.findViewById(R.id.Edit_BlackMarkTopToTop);

        // Set input filter
        InputFilter[] inputFilter = new InputFilter[1];
        // Top-to-top is entered in millimetres with one decimal place, and the same range is given
        // to both the filter and the watcher.
        FloatingPointNumberTextInputFilter floatingPointNumberTextInputFilter = new FloatingPointNumberTextInputFilter(28.4, 310.0);

        FloatingPointNumberTextInputWatcher watcher = new FloatingPointNumberTextInputWatcher((value, filterStatus) -> {
            if (0 == filterStatus) {
                mEditTopToTop.setTextColor(Color.BLACK);
                try {
                    // The value is stored as an integer in tenths; for example 28.4 is saved as
                    // "284", and any further digits are truncated, not rounded.
                    int save = (int) (Double.parseDouble(value) * 10);
                    mTopToTop.setUserSelectedJSONPrinterInfo(Integer.toString(save));
                } catch (Exception e) {
                }
            } else {
                mEditTopToTop.setTextColor(Color.RED);
            }
        }, 28.4, 310.0);

        inputFilter[0] = floatingPointNumberTextInputFilter;

        mEditTopToTop.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!hasFocus) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        mEditTopToTop.setFilters(inputFilter);
        mEditTopToTop.addTextChangedListener(watcher);

        // Reverses the tenths encoding for display by inserting a point before the last digit; for
        // example "284" becomes "28.4", and a single digit "5" is padded to "05" and becomes
        // "0.5".
        StringBuilder stringBuilder = new StringBuilder(mTopToTop.getUserSelectedJSONPrinterInfo());

        if (1 == stringBuilder.length()) {
            stringBuilder.insert(0, "0");
        }
        stringBuilder.insert(stringBuilder.length() - 1, ".");
        mEditTopToTop.setText(stringBuilder.toString());
    }

    private void initializeBaseToCuePosition(final Activity activity) {
        mBaseToCuePosition = mSettingData.getBlackMarkBaseToCuePosition();

        if (!mBaseToCuePosition.isEnable()) {
            return;
        }

        mTxtBaseToCuePosition = (TextView) activity.findViewById(R.id.Text_BlackMarkBaseToCuePosition);

        mEditBaseToCuePosition = (EditText) activity.findViewById(R.id.Edit_BlackMarkBaseToCuePosition);

        // These are the default bounds; a matching product name raises the lower bound depending
        // on whether the spec lists an AutoCutter.
        int blackMarkPositionMin = -98;
        int blackMarkPositionMax = 3000;
        // Assumes the spec data and its product name are present; the comparison is an exact
        // string match.
        if (mJsonData.getJSONValue2(JSONKeyPrinterSpec.Product.ProductName.getKey()).equals("TM-P80II")) {
            if (mJsonData.getJSONValue2(JSONKeyPrinterSpec.Device.AutoCutter.getKey()) != null) {
                blackMarkPositionMin = -56;
            } else {
                blackMarkPositionMin = -72;
            }
        }

        // Set input filter
        InputFilter[] inputFilter = new InputFilter[1];

        IntegerTextInputFilter integerTextInputFilter = new IntegerTextInputFilter(blackMarkPositionMin, blackMarkPositionMax);

        // The text is stored exactly as typed, with no unit conversion, once it is within range.
        IntegerTextInputWatcher watcher = new IntegerTextInputWatcher((value, filterStatus) -> {
            if (0 == filterStatus) {
                mEditBaseToCuePosition.setTextColor(Color.BLACK);
                mBaseToCuePosition.setUserSelectedJSONPrinterInfo(value.toString());
            } else {
                mEditBaseToCuePosition.setTextColor(Color.RED);
            }
        }, blackMarkPositionMin, blackMarkPositionMax);

        inputFilter[0] = integerTextInputFilter;

        mEditBaseToCuePosition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!hasFocus) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        mEditBaseToCuePosition.setFilters(inputFilter);
        mEditBaseToCuePosition.addTextChangedListener(watcher);

        mEditBaseToCuePosition.setText(mBaseToCuePosition.getUserSelectedJSONPrinterInfo());
    }

    private void initializeBaseToCutPosition(final Activity activity) {
        mBaseToCutPosition = mSettingData.getBlackMarkBaseToCutPosition();

        if (!mBaseToCutPosition.isEnable()) {
            return;
        }

        mTxtBaseToCutPosition = (TextView) activity.findViewById(R.id.Text_BlackMarkBaseToCutPosition);

        mEditBaseToCutPosition = (EditText) activity.findViewById(R.id.Edit_BlackMarkBaseToCutPosition);

        // Same scheme as the cue position but with its own default and product-specific bounds.
        int blackMarkPositionMin = -173;
        int blackMarkPositionMax = 50;
        if (mJsonData.getJSONValue2(JSONKeyPrinterSpec.Product.ProductName.getKey()).equals("TM-P80II")) {
            if (mJsonData.getJSONValue2(JSONKeyPrinterSpec.Device.AutoCutter.getKey()) != null) {
                blackMarkPositionMin = -137;
            } else {
                blackMarkPositionMin = -153;
            }
        }

        // Set input filter
        InputFilter[] inputFilter = new InputFilter[1];

        IntegerTextInputFilter integerTextInputFilter = new IntegerTextInputFilter(blackMarkPositionMin, blackMarkPositionMax);

        IntegerTextInputWatcher watcher = new IntegerTextInputWatcher((value, filterStatus) -> {
            if (0 == filterStatus) {
                mEditBaseToCutPosition.setTextColor(Color.BLACK);
                mBaseToCutPosition.setUserSelectedJSONPrinterInfo(value.toString());
            } else {
                mEditBaseToCutPosition.setTextColor(Color.RED);
            }
        }, blackMarkPositionMin, blackMarkPositionMax);

        inputFilter[0] = integerTextInputFilter;

        mEditBaseToCutPosition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!hasFocus) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        mEditBaseToCutPosition.setFilters(inputFilter);
        mEditBaseToCutPosition.addTextChangedListener(watcher);

        mEditBaseToCutPosition.setText(mBaseToCutPosition.getUserSelectedJSONPrinterInfo());
    }


    /**
     * Enables all three numeric fields only when the selected basis is kBlackMarkTop and disables
     * them for any other basis; the null checks skip fields whose settings were disabled and
     * therefore never bound.
     */
    private void enableControl() {
        boolean isEnable = false;

        if ((JSONKeyBlackMark.LayoutBasis.kBlackMarkTop == mLayoutBasis.getUserSelectedPrinterInfo())) {
            isEnable = true;
        }

        if (null != mTxtTopToTop) {
            mTxtTopToTop.setEnabled(isEnable);
            mEditTopToTop.setEnabled(isEnable);
        }
        if (null != mTxtBaseToCuePosition) {
            mTxtBaseToCuePosition.setEnabled(isEnable);
            mEditBaseToCuePosition.setEnabled(isEnable);
        }
        if (null != mTxtBaseToCutPosition) {
            mTxtBaseToCutPosition.setEnabled(isEnable);
            mEditBaseToCutPosition.setEnabled(isEnable);
        }
    }
}
