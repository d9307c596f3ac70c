/*
 * Edits one print-forwarding entry: it reads an action flag, the entry and two printer-name lists
 * from the launching intent. The user picks a target printer and two forwarding printers through
 * single-choice dialogs, and the choices are written straight into the entry. Flag 3 resets the
 * entry to the first choice of each list and hides the register row. Flag 4 preselects the entry's
 * current values and shows the register check. The init methods fill the views, lists and adapters
 * that changeLayoutByAction reads, so they must run before it, and initPrinter1 must run before
 * initPrinter2.
 */
package com.epson.tmutility.printersettings.intelligent.printforwarding;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.style.PrintForwardingMenuItem;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;

public class PrintForwardingPrinterActivity extends BasePrinterSettingActivity implements View.OnClickListener {

    /**
     * Taken from the "flag" extra; only 3 and 4 change the layout, and any other value leaves the
     * controls as the layout file defines them.
     */
    private int mActionNum = 0;
    /**
     * Used as the checked row when a dialog is rebuilt, so reopening a dialog shows the last pick.
     */
    private int mSelectedTargetPosition = 0;
    /**
     * Indexes the printer 1 adapter, which has "None" at row 0, so it is one more than the index
     * in mRegistNetworkPrinterList.
     */
    private int mSelectedPrinter1Position = 0;
    private int mSelectedPrinter2Position = 0;

    private AlertDialog mDialogTarget = null;
    private AlertDialog mDialogPrinter1 = null;
    private AlertDialog mDialogPrinter2 = null;
    private Intent mIntent = null;

    private ListView mRegistListView = null;
    private PrintForwardingMenuItem mPushItem = null;
    private ArrayList<String> mUseblePrinterList = null;
    private ArrayList<String> mRegistNetworkPrinterList = null;

    private ArrayAdapter<String> mAdapterTarget = null;
    private ArrayAdapter<String> mAdapterPrinter1 = null;
    private ArrayAdapter<String> mAdapterPrinter2 = null;

    private TextView mTextRegistNotice = null;
    private TextView mTextTarget = null;
    private TextView mTextPrinter1 = null;
    private TextView mTextPrinter2 = null;
    private TextView mTextError = null;

    /**
     * Starts checked and is cleared only when the entry's status id is 3.
     */
    private boolean mCheckedRegist = true;
    /**
     * True when forwarding printer 1 is anything other than the "None" label; enableOkButton needs
     * at least one of the two flags set.
     */
    private boolean mEnablePrinter1 = false;
    private boolean mEnablePrinter2 = false;

    // ボタン
    private Button mTargetButton = null;
    private Button mPrinter1Button = null;
    private Button mPrinter2Button = null;
    private Button mOkButton = null;
    private Button mCancelButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_print_forwarding_printer);
        // On a restarted screen nothing below runs, so no extras are read and no listeners are
        // attached.
        if (isRestartScreen) {
            return;
        }

        mIntent = getIntent();
        mActionNum = mIntent.getIntExtra("flag", 0);
        // This entry object is edited in place by every dialog and is sent back as the result.
        mPushItem = (PrintForwardingMenuItem) mIntent.getSerializableExtra("listViewItem");
        initRegistListView();
        initTarget();
        initPrinter1();
        initPrinter2();

        mCancelButton = findViewById(R.id.PFO_printer_button_cancel);
        mCancelButton.setOnClickListener(this);
        mOkButton = findViewById(R.id.PFO_printer_button_ok);
        mOkButton.setOnClickListener(this);
        // Runs last because it reads the adapters, lists and buttons that the init calls above
        // create.
        changeLayoutByAction();
    }

    /**
     * @brief	登録リスト ビュー初期化
     */
    private void initRegistListView() {
        mTextRegistNotice = findViewById(R.id.PFO_text_regist_notice);
        mRegistListView = findViewById(R.id.PFO_listView_Regist);
        String[] registItems = new String[] { this.getString(R.string.TMI_Lbl_Regist) };
        ArrayAdapter<String> registListAdapter = new ArrayAdapter<>(this, R.layout.utility_custom_listview_item, registItems);
        mRegistListView.setAdapter(registListAdapter);
        // ステータス 3 の場合は登録チェックを外す
        if ( mPushItem.getStatusId() == 3) {
            mCheckedRegist = false;
        }
        mRegistListView.setItemChecked(0, mCheckedRegist);
        // The list has a single row, so the clicked position is ignored.
        mRegistListView.setOnItemClickListener((parent, view, position, id) -> chengeRegistListView());
    }
    /**
     * @brief	ターゲットプリンタ 初期化
     */
    private void initTarget() {
        mTextTarget = findViewById(R.id.PFO_text_Target_Printer);
        mTargetButton = findViewById(R.id.PFO_button_Target_Printer);

        // The "usablePrinter" extra must be present, because copying a null list throws.
        mUseblePrinterList = new ArrayList<>(mIntent.getStringArrayListExtra("usablePrinter"));
        mAdapterTarget = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                mUseblePrinterList);

        mTargetButton.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(PrintForwardingPrinterActivity.this);
            // A new dialog is built on each click, with the last selected row checked.
            builder.setSingleChoiceItems(mAdapterTarget, mSelectedTargetPosition,
                    (dialog, which) -> {
                        mSelectedTargetPosition = which;
                        mPushItem.setTargetPrinter(mAdapterTarget.getItem(which));
                        mTargetButton.setText(mPushItem.getTargetPrinter());
                        // The field was assigned before show(), so it refers to this dialog when a
                        // row is picked.
                        mDialogTarget.dismiss();
                    });
            mDialogTarget = builder.create();
            mDialogTarget.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            mDialogTarget.show();
        });
    }

    /**
     * @brief	転送先プリンタ１ 初期化
     */
    private void initPrinter1() {
        mTextPrinter1 = findViewById(R.id.PFO_text_Printer1);
        mPrinter1Button = findViewById(R.id.PFO_button_Printer1);
        mTextError = findViewById(R.id.PFO_text_Error);

        // Kept without the "None" row so that indexOf plus one gives the adapter row under action
        // 4.
        mRegistNetworkPrinterList = new ArrayList<>(mIntent.getStringArrayListExtra("registNetworkPrinter"));
        ArrayList<String> settingPrinter1 = new ArrayList<>(mRegistNetworkPrinterList);
        // Inserting "None" first shifts every printer down one row: [A, B] becomes [None, A, B].
        settingPrinter1.add(0, this.getString(R.string.CM_Lbl_None));
        mAdapterPrinter1 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                settingPrinter1);

        mPrinter1Button.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(PrintForwardingPrinterActivity.this);
            builder.setSingleChoiceItems(mAdapterPrinter1, mSelectedPrinter1Position,
                    (dialog, which) -> {
                        mSelectedPrinter1Position = which;
                        mPushItem.setForwardingPrinter1(mAdapterPrinter1.getItem(which));
                        mPrinter1Button.setText(mPushItem.getForwardingPrinter1());
                        // Picking the "None" row clears the flag, and picking any printer sets it.
                        if ( !mPushItem.getForwardingPrinter1().equals(this.getString(R.string.CM_Lbl_None))) {
                            mEnablePrinter1 = true;
                        } else {
                            mEnablePrinter1 = false;
                        }
                        // The OK state and the error text are checked again after each pick.
                        enableOkButton();
                        mDialogPrinter1.dismiss();
                    });
            mDialogPrinter1 = builder.create();
            mDialogPrinter1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            mDialogPrinter1.show();
        });
    }

    /**
     * @brief	転送先プリンタ２ 初期化
     */
    private void initPrinter2() {
        mTextPrinter2 = findViewById(R.id.PFO_text_Printer2);
        mPrinter2Button = findViewById(R.id.PFO_button_Printer2);

        // Depends on initPrinter1 having already filled mRegistNetworkPrinterList.
        ArrayList<String> settingPrinter2 = new ArrayList<>(mRegistNetworkPrinterList);
        settingPrinter2.add(0, this.getString(R.string.CM_Lbl_None));
        mAdapterPrinter2 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                settingPrinter2);

        mPrinter2Button.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(PrintForwardingPrinterActivity.this);
            builder.setSingleChoiceItems(mAdapterPrinter2, mSelectedPrinter2Position,
                    (dialog, which) -> {
                        mSelectedPrinter2Position = which;
                        mPushItem.setForwardingPrinter2(mAdapterPrinter2.getItem(which));
                        mPrinter2Button.setText(mPushItem.getForwardingPrinter2());
                        if ( !mPushItem.getForwardingPrinter2().equals(this.getString(R.string.CM_Lbl_None))) {
                            mEnablePrinter2 = true;
                        } else {
                            mEnablePrinter2 = false;
                        }
                        enableOkButton();
                        mDialogPrinter2.dismiss();
                    });
            mDialogPrinter2 = builder.create();
            mDialogPrinter2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            mDialogPrinter2.show();
        });

    }

    /**
     * @brief	アクションの種類によってレイアウトを切り替える
     */
    private void changeLayoutByAction() {
        // For action 3, the register row is hidden and OK starts disabled until a forwarding
        // printer other than "None" is picked.
        if (3 == mActionNum) {
            ImageView imageViewUnderline = findViewById(R.id.PFO_imageView_divider);
            imageViewUnderline.setVisibility(View.GONE);
            mRegistListView.setVisibility(View.GONE);
            mTextRegistNotice.setVisibility(View.GONE);
            mOkButton.setEnabled(false);

            //　登録する場合、１項目目を選択状態にする。
            mTargetButton.setText(mAdapterTarget.getItem(0));
            mPushItem.setTargetPrinter(mAdapterTarget.getItem(0));
            mPrinter1Button.setText(mAdapterPrinter1.getItem(0));
            mPushItem.setForwardingPrinter1(mAdapterPrinter1.getItem(0));
            mPrinter2Button.setText(mAdapterPrinter2.getItem(0));
            mPushItem.setForwardingPrinter2(mAdapterPrinter2.getItem(0));
        } else if (4 == mActionNum) {
            mTargetButton.setText(mPushItem.getTargetPrinter());
            // If the stored target is not in the usable list, its button still shows the name, but
            // the dialog checks row 0.
            if ( mUseblePrinterList.contains(mPushItem.getTargetPrinter()) ) {
                mSelectedTargetPosition = mUseblePrinterList.indexOf(mPushItem.getTargetPrinter());
            }
            mPrinter1Button.setText(mPushItem.getForwardingPrinter1());
            if (mRegistNetworkPrinterList.contains(mPushItem.getForwardingPrinter1())) {
                // With the list [A, B] and printer 1 set to B, indexOf gives 1 and the position is
                // 2, which is B in [None, A, B].
                mSelectedPrinter1Position = mRegistNetworkPrinterList.indexOf(mPushItem.getForwardingPrinter1()) + 1;
            }
            mPrinter2Button.setText(mPushItem.getForwardingPrinter2());
            if (mRegistNetworkPrinterList.contains(mPushItem.getForwardingPrinter2())) {
                mSelectedPrinter2Position = mRegistNetworkPrinterList.indexOf(mPushItem.getForwardingPrinter2()) + 1;
            }
            if ( mPushItem.getForwardingPrinter1().equals(this.getString(R.string.CM_Lbl_None))) {
                mEnablePrinter1 = false;
            } else {
                mEnablePrinter1 = true;
            }
            if ( mPushItem.getForwardingPrinter2().equals(this.getString(R.string.CM_Lbl_None))) {
                mEnablePrinter2 = false;
            } else {
                mEnablePrinter2 = true;
            }
            // OK is then forced on when registration is unchecked, so such an entry can be
            // confirmed even with both printers set to "None".
            enableOkButton();
            if ( !mCheckedRegist) {
                mOkButton.setEnabled(true);
            }
            // The status-based layout applies only under action 4.
            changeLayoutByStatus();
        }
    }

    /**
     * @brief	ステータスによってレイアウトを切り替える
     */
    private void changeLayoutByStatus() {
        // Unlike enableAllItem, this changes only the enabled state and leaves the button text
        // colour as it is.
        mTextTarget.setEnabled(mCheckedRegist);
        mTargetButton.setEnabled(mCheckedRegist);
        mTextPrinter1.setEnabled(mCheckedRegist);
        mPrinter1Button.setEnabled(mCheckedRegist);
        mTextPrinter2.setEnabled(mCheckedRegist);
        mPrinter2Button.setEnabled(mCheckedRegist);

        // An empty usable list keeps the target controls disabled even when registration is
        // checked.
        if ( 0 == mUseblePrinterList.size() ) {
            mTextTarget.setEnabled(false);
            mTargetButton.setEnabled(false);
        }
        // The register notice stays visible only for status 4.
        if (4 != mPushItem.getStatusId()) {
            mTextRegistNotice.setVisibility(View.GONE);
        }
    }

    /**
     * @brief	登録リストが変更された場合の処理
     */
    private void chengeRegistListView() {
        // The state is read from the first visible row after the ListView has toggled it, which is
        // the only row.
        CheckedTextView checkView = (CheckedTextView) mRegistListView.getChildAt(0);
        boolean isChecked = checkView.isChecked();

        // A checked row re-enables the controls and applies the printer rule again; an unchecked
        // row disables them and always allows OK.
        if (isChecked) {
            enableAllItem(true);
            enableOkButton();
        } else {
            enableAllItem(false);
            mOkButton.setEnabled(true);
        }
    }

    /**
     * @brief	アイテムの有効と無効を切り替える。
     *
     */
    private void enableAllItem(boolean enable) {
        mTextTarget.setEnabled(enable);
        mTextPrinter1.setEnabled(enable);
        mTextPrinter2.setEnabled(enable);
        mTargetButton.setEnabled(enable);
        mPrinter1Button.setEnabled(enable);
        mPrinter2Button.setEnabled(enable);

        // Grey text marks the buttons as inactive on top of disabling them.
        if (enable) {
            mTargetButton.setTextColor(Color.BLACK);
            mPrinter1Button.setTextColor(Color.BLACK);
            mPrinter2Button.setTextColor(Color.BLACK);
        } else {
            mTargetButton.setTextColor(Color.GRAY);
            mPrinter1Button.setTextColor(Color.GRAY);
            mPrinter2Button.setTextColor(Color.GRAY);
        }
    }

    /**
     * @brief	転送先プリンタ1か２が選択されているかチェックし、ＯＫボタンを制御する。
     */
    private void enableOkButton() {
        // With both forwarding printers set to "None", OK is disabled and the error text is shown.
        if (!mEnablePrinter1 && !mEnablePrinter2) {
            mOkButton.setEnabled(false);
            mTextError.setVisibility(View.VISIBLE);
        } else {
            mOkButton.setEnabled(true);
            mTextError.setVisibility(View.GONE);
        }
    }

    /**
     * @brief	ＯＫボタンがクリックされたときの処理
     */
    private void onClickOkButton() {
        Intent intent = new Intent();
        // The edited entry always goes back to the caller.
        intent.putExtra("listViewItem", mPushItem);
        // The register state is returned only under action 4, because under action 3 the row is
        // hidden.
        if (4 == mActionNum) {
            CheckedTextView checkView = (CheckedTextView) mRegistListView.getChildAt(0);
            intent.putExtra("isChecked", checkView.isChecked());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel finishes without setting a result, so the caller receives Android's default
        // RESULT_CANCELED and no data.
        if (id == R.id.PFO_printer_button_cancel) {
            finish();
        } else if (id == R.id.PFO_printer_button_ok) {
            onClickOkButton();
        }
    }
}
