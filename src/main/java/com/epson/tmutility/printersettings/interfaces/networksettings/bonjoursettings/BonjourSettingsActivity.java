/*
 * Screen for editing the Bonjour settings held in the application's batch-save map under
 * "TMiBonjour". onCreate loads that master TMiBonjourData and hands the screen a clone to edit. A
 * one-item check list switches Bonjour on or off, and three text fields have watchers that write
 * each change into the clone and record whether the field is valid. On back, an invalid field
 * while enabled brings up a dialog offering to discard the edits. Otherwise compareData
 * round-trips master and clone through TMiBonjourEngine and, if they differ, replaces the master
 * and marks the store changed.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.bonjoursettings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.validation.ASCIITextInputFilter;
import com.epson.tmutility.validation.ASCIITextInputWatcher;
import com.epson.tmutility.validation.AbstractTextInputWatcher;
import com.epson.tmutility.validation.HalfWidthCharactersTextInputFilter;
import com.epson.tmutility.validation.HalfWidthCharactersTextInputWatcher;

public class BonjourSettingsActivity extends BaseActivity {
    /**
     * Both fields are static, so every instance shares them. mMasterBonjourData is the object held
     * in the batch-save map, and mBonjourData is the working copy the screen edits.
     */
    private static TMiBonjourData mMasterBonjourData; // マスタデータ
    private static TMiBonjourData mBonjourData; // 現在の設定値

    private PrinterSettingStore mPrinterSettingStore = null;
    private ListView mBonjourListView = null;
    private TextView mBonjourTextView = null;
    private EditText mBonjourEditText = null;
    private TextView mBonjourPrintNameTextView = null;
    private EditText mBonjourPrintNameEditText = null;
    private TextView mLocationTextView = null;
    private EditText mLocationEditText = null;

    /**
     * Per-field validity set by the text watchers. They start false and take real values when
     * setText in the init methods fires each watcher.
     */
    private boolean mEnableBonjourName = false;
    private boolean mEnableBonjourPrintName = false;
    private boolean mEnableLocation = false;
    /**
     * True when Bonjour is enabled and at least one field is invalid; onBackPressed uses it to
     * choose between the discard dialog and saving.
     */
    private boolean mInvalidValueFlg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When BaseActivity reports a restart, the screen returns before any layout or data setup.
        if (isRestartScreen) {
            return;
        }
        setContentView(R.layout.activity_networksettings_bonjour);

        initData();

        initBonjourListView();

        initBonjourNameEdit();
        initBonjourPrinterNameEdit();
        initLocationEdit();

        // Must run after the three edit init methods, since it touches all six views and
        // recomputes mInvalidValueFlg from their flags.
        enableAllItem();

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initData() {
        mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();

        // Expects the map to hold a BatchSaveData under "TMiBonjour" whose data class is a
        // TMiBonjourData; a null entry would throw here.
        BatchSaveData bfd = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiBonjour");
        mMasterBonjourData = (TMiBonjourData) bfd.getDataClass();

        // コピーをつくる
        TMiBonjourEngine engine = new TMiBonjourEngine();
        // Edits go to the clone, so the master stays as loaded until compareData finds a
        // difference.
        mBonjourData = engine.createCloneData(mMasterBonjourData);
    }

    private void initBonjourListView() {
        mBonjourListView = (ListView)findViewById(R.id.BON_ListView);
        String[] settings = new String[] {
                getString(R.string.TMNC_Title_Bonjour)
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_listview_item, settings);
        mBonjourListView.setAdapter(adapter);
        // Only the exact string "Enable" checks the row; any other value leaves it unchecked.
        if( mBonjourData.getValiditySelect().equals( "Enable" ) ) {
            mBonjourListView.setItemChecked(0, true);
        } else {
            mBonjourListView.setItemChecked(0, false);
        }
        mBonjourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a single row, position 0 maps to child 0. The row's checked state is turned
                // into "Enable" or "Disable" on the working copy.
                CheckedTextView checkedTextView = (CheckedTextView) mBonjourListView.getChildAt(position);
                if( checkedTextView.isChecked() ) {
                    mBonjourData.setValiditySelect( "Enable" );
                } else {
                    mBonjourData.setValiditySelect( "Disable" );
                }
                // Enables or disables the fields for the new state and refreshes the invalid flag.
                enableAllItem();
            }
        });
    }

    private void initBonjourNameEdit() {
        InputFilter [] fileter = new InputFilter[1];

        HalfWidthCharactersTextInputFilter halfWidthCharactersTextInputFilter = new HalfWidthCharactersTextInputFilter( 0 );
        HalfWidthCharactersTextInputWatcher watcher = new HalfWidthCharactersTextInputWatcher( new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback( String inputText, int insertType ) {
                // insertType 0 marks the field valid and any other value marks it invalid. The
                // text is stored in the working copy either way; an invalid value only blocks
                // saving when back is pressed.
                if( insertType == 0 ) {
                    mEnableBonjourName = true;
                } else {
                    mEnableBonjourName = false;
                }

                enableSaveButton();
                mBonjourData.setName( inputText );
            }
        }, 0);

        fileter[0] = halfWidthCharactersTextInputFilter;

        mBonjourEditText = (EditText) findViewById(R.id.BON_edit_BonjourName);
        // The watcher is attached before setText, so the loaded name is validated and
        // mEnableBonjourName is set from it.
        mBonjourEditText.addTextChangedListener( watcher );
        mBonjourEditText.setFilters( fileter );
        mBonjourEditText.setText( mBonjourData.getName() );

        mBonjourTextView = (TextView) findViewById(R.id.BON_text_BonjourName);
    }

    private void initBonjourPrinterNameEdit() {
        InputFilter [] fileter = new InputFilter[1];

        HalfWidthCharactersTextInputFilter halfWidthCharactersTextInputFilter = new HalfWidthCharactersTextInputFilter( 2 );
        HalfWidthCharactersTextInputWatcher watcher = new HalfWidthCharactersTextInputWatcher( new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback( String inputText, int insertType ) {
                if( insertType == 0 ) {
                    mEnableBonjourPrintName = true;
                } else {
                    mEnableBonjourPrintName = false;
                }

                enableSaveButton();
                mBonjourData.setPrinterName( inputText );
            }
        }, 2 );

        fileter[0] = halfWidthCharactersTextInputFilter;

        mBonjourPrintNameEditText = (EditText) findViewById(R.id.BON_edit_BonjourPrinterName);
        mBonjourPrintNameEditText.addTextChangedListener( watcher );
        mBonjourPrintNameEditText.setFilters( fileter );
        // As with the name field, setText after the listener sets mEnableBonjourPrintName from the
        // loaded value.
        mBonjourPrintNameEditText.setText( mBonjourData.getPrinterName() );

        mBonjourPrintNameTextView = (TextView) findViewById(R.id.BON_text_BonjourPrinterName);
    }

    private void initLocationEdit() {
        InputFilter [] fileter = new InputFilter[1];

        ASCIITextInputFilter asciiTextInputFilter = new ASCIITextInputFilter( 3 );
        ASCIITextInputWatcher watcher = new ASCIITextInputWatcher( new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback( String inputText, int insertType ) {
                if( insertType == 0 ) {
                    mEnableLocation = true;
                } else {
                    mEnableLocation = false;
                }

                enableSaveButton();
                mBonjourData.setLocation( inputText );
            }
        }, 0 );

        fileter[0] = asciiTextInputFilter;

        mLocationEditText = (EditText) findViewById(R.id.BON_edit_BonjourLocation);
        mLocationEditText.addTextChangedListener( watcher );
        mLocationEditText.setFilters( fileter );
        // Sets mEnableLocation from the loaded location through the watcher.
        mLocationEditText.setText( mBonjourData.getLocation() );

        mLocationTextView = (TextView) findViewById(R.id.BON_text_BonjourLocation);
    }

    /**
     * The labels and edits are enabled only when validity is "Enable". When Bonjour is disabled
     * the invalid flag is cleared. In that state createSettingData does not write the three fields
     * and isEqual does not compare them, so bad text in them cannot block leaving.
     */
    private void enableAllItem() {
        boolean enableItem = mBonjourData.getValiditySelect().equals( "Enable" );
        mBonjourTextView.setEnabled( enableItem );
        mBonjourEditText.setEnabled( enableItem );
        mBonjourPrintNameTextView.setEnabled( enableItem );
        mBonjourPrintNameEditText.setEnabled( enableItem );
        mLocationTextView.setEnabled( enableItem );
        mLocationEditText.setEnabled( enableItem );

        if( enableItem ) {
            enableSaveButton();
        } else {
            mInvalidValueFlg = false;
        }
    }

    /**
     * Sets the invalid flag only; it clears just when all three field flags are true.
     */
    private void enableSaveButton() {
        if( mEnableBonjourName && mEnableBonjourPrintName && mEnableLocation ) {
            mInvalidValueFlg = false;
        } else {
            mInvalidValueFlg = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Invalid values never reach compareData; the dialog decides whether to leave.
        if( mInvalidValueFlg ) {
            showInvalidValueDialog();
        } else {
            compareData();
            finish();
        }
    }

    private void showInvalidValueDialog() {
        MessageBox mb = new MessageBox(BonjourSettingsActivity.this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int whichButton) {
                // Only the positive button finishes the activity, discarding the edits and leaving
                // the master as loaded; other buttons do not finish it.
                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                    BonjourSettingsActivity.this.finish();
                }
            }
        };
        StringBuffer sb = new StringBuffer();
        sb.append( getString( R.string.CM_Msg_Unsupported_Value ) ).append( "\n" );
        sb.append( getString( R.string.CM_Msg_Cancel_Changes ) );
        mb.intMessageBox(null, sb.toString(), getString(R.string.CM_Yes), null, getString(R.string.CM_No));
        mb.show();
    }

    /**
     * Both sides go through createCompareData, so fields left out for "Disable" do not count.
     * Example: a master that is Enable with name "A" and a copy that is Disable with name "B"
     * differ on validity and get saved. Master and copy both Disable with different names compare
     * equal, and nothing changes.
     */
    private void compareData() {
        TMiBonjourEngine tmiBonjourEngine = new TMiBonjourEngine();
        TMiBonjourData cloneMasterBonjourData = tmiBonjourEngine.createCompareData( mMasterBonjourData );
        TMiBonjourData cloneBonjourData = tmiBonjourEngine.createCompareData( mBonjourData );
        if( cloneMasterBonjourData == null ) {
            // ここ通ってははいけない
        } else if( cloneBonjourData == null ) {
            // ここ通ってははいけない
        } else if( !cloneMasterBonjourData.isEqual( cloneBonjourData ) ) {
            updateMasterData();
            // Set only when a difference was found, after the master has been replaced.
            mPrinterSettingStore.setChangedFlg(true);
        }
    }

    private void updateMasterData() {
        BatchSaveData bfd = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiBonjour");
        // Stores the working copy object itself as the map's data class; the next onCreate clones
        // it again before editing.
        bfd.setDataClass( mBonjourData );
    }
}
