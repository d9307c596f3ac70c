/*
 * Edits the start and end addresses of one IP filter entry and hands it back to the filter list
 * screen. The entry comes from the shared IpFilterListItemData target item, which the caller sets
 * before launching this screen. Each field's text watcher writes its text straight into that item
 * and rechecks whether the pair is valid. Save stays enabled only while both fields pass
 * validation and the start address does not exceed the end, or the end is 0.0.0.0. Save stores the
 * item back as the target and returns RESULT_OK, while Back and Cancel finish without setting a
 * result.
 */
package com.epson.tmutility.printersettings.network.ipfilter;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.IPAddressNoLimitTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.IPAddressTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuItemIPFilter;
import com.epson.tmutility.datastore.printersettings.network.ipfilter.IpFilterListItemData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;

/**
 * IPフィルターの編集画面
 */
public class IPFilterEditActivity extends BasePrinterSettingActivity {

    /** [0.0.0.0]-[0.0.0.0] */
    private final static String NOT_USE_FILTER = "[0.0.0.0]-[0.0.0.0] : ";
    /** [x.x.x.x]-[0.0.0.0] */
    private final static String USE_FILTER_IP_ADDRESS = "[x.x.x.x]-[0.0.0.0] : ";
    /** [x.x.x.x]-[y.y.y.y] */
    private final static String USE_FILTER_RANGE = "[x.x.x.x]-[y.y.y.y] : ";

    private EditText mIpAddressStartEdit = null;
    private EditText mIpAddressEndEdit = null;
    private Button mCancelButton = null;
    private Button mSaveButton = null;
    /**
     * Entry being edited; the list screen passes a copy of its row, so edits written here reach
     * the list only when Save returns RESULT_OK.
     */
    private MenuItemIPFilter mFilteritem = null;
    /**
     * True while both fields are valid and in order; it is the only input to enableSaveButton.
     */
    private boolean mUseIpAddress = false;


    /**
     * Set by the start field's watcher when its error code is 0, and false until that watcher
     * first reports.
     */
    private boolean mUseStartIpAddress = false;
    /**
     * Set by the end field's watcher in the same way as the start flag.
     */
    private boolean mUseSEndIpAddress = false;


    /**
     * 初期処理
     *
     * @param savedInstanceState 保存状態
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_networksettings_ipfilter_edit);

        // When the base class reports a restarted screen, nothing below runs, so the target item
        // and the views stay unset.
        if (isRestartScreen) {
            return;
        }

        // Must be read before the edit fields are set up, since their watchers write into it.
        mFilteritem = IpFilterListItemData.getInstance().getTargetItem();
        initCancelButton();
        // The Save button is found before the edit fields because setText on them can reach the
        // watchers, which call enableSaveButton.
        initSaveButton();
        // Start is set up before end, so when the end field's initial text is checked the start
        // flag already reflects the stored start address.
        initIpAddressStartEdit();
        initIpAddressEndEdit();
        initNoteText();

        // Keeps the soft keyboard from opening on entry even though the screen holds edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };

        getOnBackPressedDispatcher().addCallback(callback);
	}

    /**
     * Back対応
     */
    public void onBackEvent() {
        // No result is set, so the caller gets RESULT_CANCELED and leaves its list unchanged.
        finish();
    }


    /**
     * IpAddress（Start)用EditTextの初期化
     */
    private void initIpAddressStartEdit() {
        InputFilter[] inputFilters = new InputFilter[1];
        InputFilter inputFilter = new IPAddressNoLimitTextInputFilter();
        AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String inputText, int errCode) {
                // The text is stored even when it is invalid; only the disabled Save button keeps
                // it from being returned.
                mFilteritem.setIpAddressStart(inputText);
                // errCode 0: 入力エラーなし
                if (errCode == 0) {
                    mUseStartIpAddress = true;
                } else {
                    mUseStartIpAddress = false;
                }

                // The && short-circuits, so compareSizeIpAddress, which parses every part as an
                // int, runs only when both fields reported no error.
                if ((mUseStartIpAddress && mUseSEndIpAddress) && compareSizeIpAddress(inputText, mFilteritem.getIpAddressEnd())) {
                    mUseIpAddress = true;
                } else {
                    mUseIpAddress = false;
                }
                enableSaveButton();
            }
        };

        TextWatcher textWatcher = new IPAddressTextInputWatcher(callback);
        inputFilters[0] = inputFilter;
        mIpAddressStartEdit = findViewById(R.id.IPFT_editText_ipaddress_start);
        mIpAddressStartEdit.addTextChangedListener(textWatcher);
        mIpAddressStartEdit.setFilters(inputFilters);
        // Set after the watcher and filter are attached, so the stored address goes through the
        // same checks as typed input.
        mIpAddressStartEdit.setText(mFilteritem.getIpAddressStart());
    }


    /**
     * IpAddress（End)用EditTextの初期化
     */
    private void initIpAddressEndEdit() {
        InputFilter[] inputFilters = new InputFilter[1];
        InputFilter inputFilter = new IPAddressNoLimitTextInputFilter();
        AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String inputText, int errCode) {
                mFilteritem.setIpAddressEnd(inputText);
                // errCode 0: 入力エラーなし
                if (errCode == 0) {
                    mUseSEndIpAddress = true;
                } else {
                    mUseSEndIpAddress = false;
                }
                // Same check as the start field, with the stored start address and this field's
                // new text in that order.
                if ((mUseStartIpAddress && mUseSEndIpAddress) && compareSizeIpAddress(mFilteritem.getIpAddressStart(), inputText)) {
                    mUseIpAddress = true;
                } else {
                    mUseIpAddress = false;
                }
                enableSaveButton();
            }
        };
        TextWatcher textWatcher = new IPAddressTextInputWatcher(callback);
        inputFilters[0] = inputFilter;
        mIpAddressEndEdit = findViewById(R.id.IPFT_editText_ipaddress_end);
        mIpAddressEndEdit.addTextChangedListener(textWatcher);
        mIpAddressEndEdit.setFilters(inputFilters);
        mIpAddressEndEdit.setText(mFilteritem.getIpAddressEnd());
    }


    /**
     * Cancelボタンの初期化
     */
    private void initCancelButton() {
        mCancelButton = findViewById(R.id.ip_filter_edit_button_cancel);
        // Finishes without a result, the same as Back.
        mCancelButton.setOnClickListener(view -> finish());
    }


    /**
     * Saveボタンの初期化
     */
    private void initSaveButton() {
        mSaveButton = findViewById(R.id.ip_filter_edit_button_save);
        mSaveButton.setOnClickListener(view -> {
            // The edits are already in mFilteritem; setting it again as the target is what the
            // caller reads once it gets RESULT_OK.
            IpFilterListItemData.getInstance().setTargetItem(mFilteritem);
            // The intent carries no extras; the caller acts on the result code.
            Intent intent_ = new Intent(view.getContext(), IPFilterSettingsActivity.class);
            setResult(RESULT_OK, intent_);
            finish();
        });
    }


    /**
     * NoteTextの初期化
     */
    public void initNoteText() {
        // Each legend line pairs an address pattern with its localized meaning: both zero, a
        // single address with a zero end, or a range.
        TextView textView = (TextView)findViewById(R.id.IPFT_text_not_use_filter);
        String notUseFilter = NOT_USE_FILTER + getString(R.string.IPFL_Lbl_Not_use_Filter);
        textView.setText(notUseFilter);

        textView = (TextView)findViewById(R.id.IPFT_text_range_filter);
        String useFilterRange = USE_FILTER_RANGE + getString(R.string.IPFL_Lbl_Range_Filter);
        textView.setText(useFilterRange);

        textView = (TextView)findViewById(R.id.IPFT_text_only_one_filter);
        String useFilterIpAddress = USE_FILTER_IP_ADDRESS + getString(R.string.IPFL_Lbl_Only_one_Filter);
        textView.setText(useFilterIpAddress);
    }

    /**
     * Save押せるようにするか判断している
     */
    private void enableSaveButton() {
        if (mUseIpAddress) {
            mSaveButton.setEnabled(true);
        } else {
            mSaveButton.setEnabled(false);
        }
    }


    /**
     * [x.x.x.x]-[y.y.y.y]の定義に合っているか判断している
     *
     * @param start ipStart,end ipEnd
     * @return true xyの定義に合っている。 false xyの定義に合っていない
     */
    private boolean compareSizeIpAddress(String start, String end) {
        ArrayList<String> startList = TMiUtil.convertPeriodSeparatedStringToArrayList(start);
        ArrayList<String> endList = TMiUtil.convertPeriodSeparatedStringToArrayList(end);

        // An all-zero end is the single-address form, which needs no ordering and falls through to
        // true.
        if (!isNeedCompare(endList)) {
            for (int i = 0; i < endList.size(); i++) {
                    if (Integer.parseInt(startList.get(i)) > Integer.parseInt(endList.get(i))) {
                        return false;
                    }
                    if (Integer.parseInt(startList.get(i)) < Integer.parseInt(endList.get(i))) {
                        return true;
                    }
            }
        }
        // Also reached when every part matches, so an equal start and end count as valid.
        return true;
    }


    /**
     * [x.x.x.x]-[0.0.0.0]の状態か判断している
     *
     * @param listIPAddress IPAdress文字列
     * @return true 全て0 [0.0.0.0], false それ以外
     */
    private boolean isNeedCompare(ArrayList<String> listIPAddress) {
        // True means no comparison is needed: every part is 0, and an empty list also gives true.
        for (int i = 0; i < listIPAddress.size(); i++) {
            if (Integer.parseInt(listIPAddress.get(i))!= 0) {
                return false;
            }
        }
        return true;
    }
}
