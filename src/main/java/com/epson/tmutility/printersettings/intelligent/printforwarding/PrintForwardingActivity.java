/*
 * Lets the user edit the intelligent print-forwarding settings (retry count and interval,
 * forwarding message and its options, paper cut, candidate printer list) on working clones of the
 * master forwarding and ePOS-Print data held in the application's batch-save store. Each widget's
 * listener writes straight into the cloned JSON. Two sub-screens return the message options and
 * the candidate list through activity-result launchers. On back, the clone is compared with the
 * master and copied into it when they differ. If forwarding is on while ePOS-Print is inactive,
 * the user is first asked to turn ePOS-Print on.
 */
package com.epson.tmutility.printersettings.intelligent.printforwarding;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.PrintForwardingMessageTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.PrintForwardingMessageTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterTextLeft;
import com.epson.tmutility.common.uicontroler.style.MenuArrayAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItemSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuItemTextLeft;
import com.epson.tmutility.common.uicontroler.style.PrintForwardingMenuItem;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.eposprint.TMiEPOSPrintData;
import com.epson.tmutility.datastore.printersettings.intelligent.printforwarding.Candidate;
import com.epson.tmutility.datastore.printersettings.intelligent.printforwarding.TMiPrintForwardingData;
import com.epson.tmutility.engine.intelligent.eposprint.TMiEPOSPrintEngine;
import com.epson.tmutility.engine.intelligent.printforwarding.TMiPrintFowardingEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class PrintForwardingActivity extends BasePrinterSettingActivity {
    private PrinterSettingStore mPrinterSettingStore = null;
    private ListView mPrintFowardingListView = null;
    private ListView mFowardingMessageListView = null;
    private MenuAdapterSingleCheckedTextView mAdapterFowardingMessage = null;
    private ListView mOptionListView = null;
    private ListView mPrintFowardingListListView = null;

    /**
     * The four data references are static, so they are shared by every instance of this activity.
     * initData in onCreate reassigns them. The two master references point at the objects held in
     * the batch-save map, and the two unprefixed ones are the editable clones.
     */
    private static TMiEPOSPrintData mEPOSPrintData;
    private static TMiPrintForwardingData mPrintForwardingData;
    private static TMiEPOSPrintData mMasterEPOSPrintData;
    private static TMiPrintForwardingData mMasterPrintForwardingData;

    private List<MenuItemTextLeft> mOptionMenuList = new ArrayList<>();
    private List<MenuItemTextLeft> mPrintForwardingMenuList = new ArrayList<>();
    private ArrayList<PrintForwardingMenuItem> mBasePrintForwardingListItems = null;

    private TextView   mRetryTextView    = null;
    private TextView   mTimesTextView    = null;
    private Spinner    mTimesSpinner     = null;
    private MenuArrayAdapter mAdapterTimes    = null;
    private TextView   mIntervalTextView = null;
    private Spinner  mIntervalSpinner      = null;
    private MenuArrayAdapter mAdapterInterval = null;

    private TextView  mMessageTextView = null;
    private EditText  mMessageEditText = null;
    private boolean   mEnableMessage   = false;


    private TextView    mPaperCutTextView = null;
    private Spinner     mPaperCutSpinner  = null;
    private MenuArrayAdapter mAdapterPaperCut = null;

    private boolean mCheckedPrintForwarding = false;
    private boolean mCheckedMessage = false;
    private boolean mEnableForwardingMessage = false;

    /**
     * Set when forwarding and the message are both enabled and the message watcher last reported a
     * non-zero result. When true, leaving the screen shows the unsupported-value dialog instead of
     * saving.
     */
    private boolean mInvalidValueFlg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_print_forwarding);
        // When the base class flags a restarted screen, none of the data or widgets below are set
        // up. The init calls that follow depend on this order: initData must fill the clones
        // first, and initEnableUI needs every view found by the earlier calls.
        if(isRestartScreen){
            return;
        }

        initData();
        initPrintFowardingListView();
        initTimes();
        initInterval();
        initFowardingMessageListView();
        initMessageEdit();
        initOptionListView();
        initPaperCut();
        initPrintFowardingListListView();
        initEnableUI(mCheckedPrintForwarding);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Back presses are routed to onBackEvent, which decides whether to save, warn or ask about
        // ePOS-Print before the activity finishes.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed(){
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(callback);
    }

    // [Getting Candidate List]
    private final ActivityResultLauncher<Intent> startForResultList = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The candidate-list screen returns its whole edited list under "listItem". The
                // list replaces the contents of the base list, so the same list object stays
                // shared with readCandidateList and chengePrintForwardingListStatus. It is then
                // written into the clone's candidate array.
                Intent data = result.getData();
                if (result.getResultCode() == RESULT_OK && data != null ) {
                    ArrayList<PrintForwardingMenuItem> itemData = new ArrayList<>( (ArrayList<PrintForwardingMenuItem>)data.getSerializableExtra("listItem") );

                    mBasePrintForwardingListItems.clear();
                    mBasePrintForwardingListItems.addAll(itemData);
                    updateCandidateList();
                }
            }
    );



    // [ Getting Forwarding Option  ]
    private final ActivityResultLauncher<Intent> startForResultOption = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The option screen returns two strings: index 0 is the message attributes, stored
                // as-is, and index 1 is the print-timing label.
                Intent data = result.getData();
                if (result.getResultCode() == RESULT_OK && data != null ) {
                    ArrayList<String> itemData = new ArrayList<>(data.getStringArrayListExtra("option"));
                    String messagePosition;

                    // The timing label is turned into the JSON value. The "before" label is stored
                    // as "Bottom", and any other label as "Top".
                    if(itemData.get(1).equals(getString(R.string.PFO_Item_Print_Timing_Before))){
                        messagePosition = "Bottom";
                    }else{
                        messagePosition = "Top";
                    }
                    try {
                        mPrintForwardingData.getPrintForwardingDataJSON().put("MessageAttrs", itemData.get(0));
                        mPrintForwardingData.getPrintForwardingDataJSON().put("MessagePosition", messagePosition);
                    } catch (JSONException ignored) {
                    }
                }
            }
    );


    /**
     * Builds the single-row master switch. Clicking the row toggles its check, and
     * checkEnablePrintForwording then enables or disables every dependent control.
     */
    private void initPrintFowardingListView() {
        mPrintFowardingListView = findViewById(R.id.PFO_listView);

        String[] strTitle = {
                getString(R.string.PFO_Title_Print_Forwarding)
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_listview_item, strTitle);
        mPrintFowardingListView.setAdapter(adapter);
        mPrintFowardingListView.setOnItemClickListener((parent, view, position, id) -> {
            checkEnablePrintForwording();
        });
        try {
            // Any stored "PrintForwarding" value other than "OFF" (such as "ON w/cut" or "ON w/o
            // cut") counts as enabled. mCheckedPrintForwarding must be set here because the later
            // init methods read it for their initial enabled state.
            if (!mPrintForwardingData.getPrintForwardingDataJSON().get("PrintForwarding").equals("OFF")) {
                mCheckedPrintForwarding = true;
            }
        } catch (JSONException ignored) {
        }

        mPrintFowardingListView.setItemChecked(0, mCheckedPrintForwarding);

    }


    /**
     * Sets up the retry-count spinner with 61 entries, "0" through "60", so each item's position
     * equals its number.
     */
    private void initTimes() {
        String setItemString;

        List<String> listTimes = new ArrayList<>();
        for (int i = 0; i <= 60; i++) {
            listTimes.add(Integer.toString(i));
        }

        mAdapterTimes = new MenuArrayAdapter(this, listTimes, mCheckedPrintForwarding);
        mAdapterTimes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTimesSpinner = (Spinner)findViewById(R.id.PFO_spinner_Times);
        mTimesSpinner.setAdapter(mAdapterTimes);
        mRetryTextView = findViewById(R.id.PFO_text_Retry);
        mTimesTextView = findViewById(R.id.PFO_text_Times);
        try {
            setItemString = (String) mPrintForwardingData.getPrintForwardingDataJSON().get("RetryCount");
            // The stored count is matched against the item text. A value not in the list selects
            // position 0, which is "0".
            mTimesSpinner.setSelection(getPositionAdapter(mAdapterTimes, setItemString));
        } catch (JSONException ignored) {
        }

        mTimesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The selected item itself, a String, is stored as the new retry count.
                    mPrintForwardingData.getPrintForwardingDataJSON().put("RetryCount", mTimesSpinner.getSelectedItem());
                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
    }


    /**
     * Sets up the retry-interval spinner with 60 entries, each a number of seconds from 1 to 60
     * followed by the localised unit label.
     */
    private void initInterval() {
        String setItemString;

        List<String> listInterval = new ArrayList<>();
        for (int i = 1; i < 61; i++) {
            listInterval.add(i + getString(R.string.TMI_Lbl_Unit_Second));
        }

        mAdapterInterval = new MenuArrayAdapter(this, listInterval, mCheckedPrintForwarding);

        mAdapterInterval.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mIntervalSpinner = findViewById(R.id.PFO_spinner_Interval);
        mIntervalSpinner.setAdapter(mAdapterInterval);
        mIntervalTextView = findViewById(R.id.PFO_text_Interval);
        try {
            setItemString = (String) mPrintForwardingData.getPrintForwardingDataJSON().get("RetryInterval");
            // The unit label is appended to the stored value before the lookup, so it matches the
            // display text. For example, stored "5" becomes "5" plus the unit and selects position
            // 4.
            mIntervalSpinner.setSelection(getPositionAdapter(mAdapterInterval, setItemString + getString(R.string.TMI_Lbl_Unit_Second)));
        } catch (JSONException ignored) {
        }

        mIntervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The value is worked out from the position, not parsed from the text.
                    // Position 4 stores "5", which keeps the suffix out of the JSON.
                    mPrintForwardingData.getPrintForwardingDataJSON().put("RetryInterval", Integer.toString(position+1));
                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
    }


    /**
     * Builds the forwarding-message switch row. The message edit and option rows are active only
     * when both this switch and the master switch are on.
     */
    private void initFowardingMessageListView(){
        try {
            // mEnableForwardingMessage is true only when forwarding is not "OFF" and
            // "PrintMessage" is "ON". initOptionListView and initEnableUI use it for the first
            // enabled state.
            if (mPrintForwardingData.getPrintForwardingDataJSON().get("PrintMessage").equals("ON")) {
                mCheckedMessage = true;
            }
            if(mCheckedPrintForwarding && mCheckedMessage){
                mEnableForwardingMessage = true;
            }
        } catch (JSONException ignored) {
        }

        mFowardingMessageListView = findViewById(R.id.PFO_listView_Message);
        List<MenuItemSingleCheckedTextView> list = new ArrayList<>();
        MenuItemSingleCheckedTextView textview = new MenuItemSingleCheckedTextView();
        textview.setText(getString(R.string.PFO_Lbl_Forwarding_Message));
        // The row starts enabled or disabled according to the master switch, not its own check.
        textview.setEnable(mCheckedPrintForwarding);

        list.add(textview);
        mAdapterFowardingMessage = new MenuAdapterSingleCheckedTextView(this, list);
        mFowardingMessageListView.setAdapter(mAdapterFowardingMessage);
        mFowardingMessageListView.setOnItemClickListener((parent, view, position, id) -> {
            // By the time this listener runs, the row's check has already toggled. The check state
            // of child 0 then gives the new "ON" or "OFF" value. Using child 0 relies on the only
            // row being the first visible child.
            checkEnableForwordingMessage();

            String status;
            CheckedTextView checkedTextView = (CheckedTextView)mFowardingMessageListView.getChildAt(0);
            if(checkedTextView.isChecked()){
                status = "ON";
            }else{
                status = "OFF";
            }
            try {
                mPrintForwardingData.getPrintForwardingDataJSON().put("PrintMessage", status);
            } catch (JSONException ignored) {
            }
        });

        mFowardingMessageListView.setItemChecked(0, mCheckedMessage);
    }


    /**
     * Wires the alert-message field. The input filter limits what can be typed, and the watcher
     * reports a result code that marks whether the current text is acceptable.
     */
    private void initMessageEdit()
    {
        InputFilter[] filter = {new PrintForwardingMessageTextInputFilter()};
        PrintForwardingMessageTextInputWatcher watcher = new PrintForwardingMessageTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String textString, int number) {
                // A result of 0 marks the text as acceptable. Any other value makes
                // enableSaveButton set mInvalidValueFlg, which blocks saving on back.
                if(number == 0) {
                    mEnableMessage = true;
                }
                else {
                    mEnableMessage = false;
                }
                // The callback's own string is replaced with the field's full current text, so the
                // whole message is stored and not just the changed part.
                textString = mMessageEditText.getText().toString();
                try {
                    mPrintForwardingData.getPrintForwardingDataJSON().put("AlertMessage", textString);
                } catch (JSONException ignored) {
                }
                enableSaveButton();
            }
        });
        mMessageEditText = findViewById(R.id.PFO_editText_Message);
        // The watcher and filters are attached before setText, so the stored message goes through
        // the filter and the watcher's callback sets mEnableMessage for the loaded value.
        mMessageEditText.addTextChangedListener(watcher);
        mMessageEditText.setFilters(filter);
        try {
            mMessageEditText.setText((String) mPrintForwardingData.getPrintForwardingDataJSON().get("AlertMessage"));
        } catch (JSONException ignored) {
        }
        mMessageTextView = findViewById(R.id.PFO_textView_Message);
    }


    /**
     * Builds the row that opens the message-option screen. It starts enabled only when forwarding
     * and the message are both on.
     */
    private void initOptionListView() {
        mOptionListView = findViewById(R.id.PFO_listView_Option);

        MenuItemTextLeft textLeft = new MenuItemTextLeft();
        textLeft.setText(getString(R.string.PFO_Title_Option));
        textLeft.setEnable(mEnableForwardingMessage);
        mOptionMenuList.add(textLeft);

        MenuAdapterTextLeft adapterTextLeft = new MenuAdapterTextLeft(this, mOptionMenuList);
        mOptionListView.setAdapter(adapterTextLeft);
        mOptionListView.setOnItemClickListener((parent, view, position, id) -> callPrintForwardingOptionActivity());
    }


    /**
     * Builds the paper-cut spinner. Position 0 is the "disable" label and position 1 is the
     * "enable" label. changePrintForwardingData later compares the selected text with the "enable"
     * label.
     */
    private void initPaperCut() {
        List<String> listPaperCut = new ArrayList<>();
        listPaperCut.add(getString(R.string.PFO_Item_Paper_Cut_Disable));
        listPaperCut.add(getString(R.string.PFO_Item_Paper_Cut_Enable));

        mAdapterPaperCut = new MenuArrayAdapter(this, listPaperCut, mCheckedPrintForwarding);

        mAdapterPaperCut.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mPaperCutSpinner = (Spinner)findViewById(R.id.PFO_spinner_Paper_Cut);
        mPaperCutSpinner.setAdapter(mAdapterPaperCut);
        mPaperCutTextView = findViewById(R.id.PFO_text_Cut);
        try {
            // Only "ON w/cut" selects the enable entry. "OFF" and "ON w/o cut" leave the default
            // position 0.
            if (mPrintForwardingData.getPrintForwardingDataJSON().get("PrintForwarding").equals("ON w/cut")) {
                mPaperCutSpinner.setSelection(1);
            }
        } catch (JSONException ignored) {
        }
    }


    /**
     * Builds the row that opens the candidate-list screen. Its enabled state follows the master
     * switch.
     */
    private void initPrintFowardingListListView() {
        mPrintFowardingListListView = findViewById(R.id.PFO_listView_Forwarding);
        MenuItemTextLeft textLeft = new MenuItemTextLeft();
        textLeft.setText(getString(R.string.PFO_Title_Print_Forwarding_List));
        textLeft.setEnable(mCheckedPrintForwarding);
        mPrintForwardingMenuList.add(textLeft);

        MenuAdapterTextLeft adapterTextRight = new MenuAdapterTextLeft(this, mPrintForwardingMenuList);
        mPrintFowardingListListView.setAdapter(adapterTextRight);
        mPrintFowardingListListView.setOnItemClickListener((parent, view, position, id) -> callPrintFowardingListActivity());

    }




    /**
     * Runs after the master switch toggles. Enabling everything also enables the message items, so
     * checkEnableForwordingMessage runs next to disable them again if the message switch is off
     * and to recheck the message. Turning forwarding off clears the invalid-value flag, because a
     * bad message does not matter when the feature is off.
     */
    private void checkEnablePrintForwording() {
        CheckedTextView checkedTextView = (CheckedTextView)mPrintFowardingListView.getChildAt(0);
        if(checkedTextView.isChecked()){
            enableAllItem(true);
            checkEnableForwordingMessage();
        }else{
            enableAllItem(false);
            mInvalidValueFlg = false;
        }
    }


    /**
     * Enables or disables the message field and option row from the message switch, which is read
     * from its first visible child. Enabling rechecks the message validity, and disabling clears
     * the invalid flag.
     */
    private void checkEnableForwordingMessage(){
        CheckedTextView checkedTextView = (CheckedTextView)mFowardingMessageListView.getChildAt(0);
        if(checkedTextView.isChecked()){
            enableForwordingMessageItem(true);
            enableSaveButton();
        }else{
            enableForwordingMessageItem(false);
            mInvalidValueFlg = false;
        }
    }


    /**
     * Sends the current "MessageAttrs" and "MessagePosition" values, in that order, as the
     * "option" list. If either key is missing, the JSONException is swallowed and the screen does
     * not open.
     */
    private void callPrintForwardingOptionActivity(){
        Intent intentInput = new Intent(this, PrintForwardingOptionActivity.class);

        try {
            ArrayList<String> data = new ArrayList<>();
            data.add((String) mPrintForwardingData.getPrintForwardingDataJSON().get("MessageAttrs"));
            data.add((String) mPrintForwardingData.getPrintForwardingDataJSON().get("MessagePosition"));
            intentInput.putStringArrayListExtra("option", data);
            startForResultOption.launch(intentInput);


        } catch (JSONException ignored) {
        }
    }


    /**
     * The candidate list is built from the clone only the first time this is opened. Later
     * openings reuse mBasePrintForwardingListItems, which the result callback keeps updated, so
     * edits from earlier visits are carried forward.
     */
    private void callPrintFowardingListActivity(){
        Intent intentInput = new Intent(this, PrintForwardingListActivity.class);

        // Get Candidate List ArrayAdaptorData
        if(mBasePrintForwardingListItems == null) readCandidateList();
        intentInput.putExtra("listItem", mBasePrintForwardingListItems);
        startForResultList.launch(intentInput);
    }


    /**
     * Turns each candidate's "Primary", "Secondary" and "Tertiary" entries into a menu item. Empty
     * forwarding printers show the localised "None" label, which updateCandidateList turns back
     * into an empty string.
     */
    private void readCandidateList(){
        mBasePrintForwardingListItems = new ArrayList<>();
        PrintForwardingMenuItem candidateItem;
        ArrayList<Candidate> candidates = mPrintForwardingData.getCandidateArray();
        for(int i=0; i<candidates.size(); i++){
            candidateItem = new PrintForwardingMenuItem();
            candidateItem.setTargetPrinter(candidates.get(i).getCandidateInfo().get("Primary"));

            if(candidates.get(i).getCandidateInfo().get("Secondary").equals("")){
                candidateItem.setForwardingPrinter1( getString(R.string.CM_Lbl_None) );
            } else {
                candidateItem.setForwardingPrinter1( candidates.get(i).getCandidateInfo().get("Secondary") );
            }
            if(candidates.get(i).getCandidateInfo().get("Tertiary").equals("")){
                candidateItem.setForwardingPrinter2( getString(R.string.CM_Lbl_None) );
            } else {
                candidateItem.setForwardingPrinter2( candidates.get(i).getCandidateInfo().get("Tertiary") );
            }
            // Every loaded item starts with status 1. chengePrintForwardingListStatus also resets
            // items to 1 after saving, and updateCandidateList and chengePrintForwardingListStatus
            // drop items with status 3.
            candidateItem.setStatusId(1);
            // Candidates with an empty primary printer are empty slots and are left out. For
            // example, 21 slots with 3 filled give a 3-item list.
            if(!candidateItem.getTargetPrinter().equals("")){
                mBasePrintForwardingListItems.add(candidateItem);
            }

        }
    }


    /**
     * Sets the first enabled state of the widgets when the screen opens. The message field and
     * option row follow mEnableForwardingMessage, while the other controls follow the master
     * switch.
     */
    private void initEnableUI(boolean enable) {
        mRetryTextView.setEnabled(enable);
        mTimesTextView.setEnabled(enable);
        mTimesSpinner.setEnabled(enable);
        mIntervalTextView.setEnabled(enable);
        mIntervalSpinner.setEnabled(enable);

        mPaperCutTextView.setEnabled(enable);
        mPaperCutSpinner.setEnabled(enable);

        mPrintFowardingListListView.setEnabled(enable);
        mFowardingMessageListView.setEnabled(enable);
        mMessageTextView.setEnabled(mEnableForwardingMessage);
        mMessageEditText.setEnabled(mEnableForwardingMessage);
        mOptionListView.setEnabled(mEnableForwardingMessage);

        // The invalid-value flag is worked out from the message only when forwarding and the
        // message are both on. In every other case it is cleared.
        if(mCheckedPrintForwarding){
            if(mCheckedMessage){
                enableSaveButton();
            }else{
                mInvalidValueFlg = false;
            }
        }else{
            mInvalidValueFlg = false;
        }
    }




    /**
     * Also switches the adapters' enabled state and recolours each spinner's displayed text. This
     * is needed because the selected-item view of a Spinner is its child 0 and is coloured
     * directly here.
     */
    private void enableAllItem(boolean enable){
        TextView spinnerTimes    = null;
        TextView spinnerInterval = null;
        TextView spinnerPaperCut = null;
        TextView left_text       = null;

        mRetryTextView.setEnabled(enable);
        mTimesTextView.setEnabled(enable);
        mTimesSpinner.setEnabled(enable);
        mAdapterTimes.setEnabled(enable);
        mIntervalTextView.setEnabled(enable);
        mIntervalSpinner.setEnabled(enable);
        mAdapterInterval.setEnabled(enable);

        mFowardingMessageListView.setEnabled(enable);
        CheckedTextView checkedTextView = (CheckedTextView)mFowardingMessageListView.getChildAt(0);
        checkedTextView.setEnabled(enable);
        enableForwordingMessageItem(enable);

        mPaperCutTextView.setEnabled(enable);
        mPaperCutSpinner.setEnabled(enable);
        mAdapterPaperCut.setEnabled(enable);
        mPrintFowardingListListView.setEnabled(enable);
        // The "left_text" view is looked up inside the forwarding-list row so that its label greys
        // out along with the row.
        left_text = findViewById(R.id.PFO_listView_Forwarding).findViewById(R.id.left_text);
        left_text.setEnabled(enable);

        spinnerTimes = (TextView)mTimesSpinner.getChildAt(0);
        spinnerInterval = (TextView)mIntervalSpinner.getChildAt(0);
        spinnerPaperCut = (TextView)mPaperCutSpinner.getChildAt(0);

        if(enable){
            spinnerTimes.setTextColor(Color.BLACK);
            spinnerInterval.setTextColor(Color.BLACK);
            spinnerPaperCut.setTextColor(Color.BLACK);
        }else{
            spinnerTimes.setTextColor(Color.GRAY);
            spinnerInterval.setTextColor(Color.GRAY);
            spinnerPaperCut.setTextColor(Color.GRAY);
        }
    }


    /**
     * Enables or disables the message label, the edit field, the option row and the option row's
     * inner "left_text" label together.
     */
    private void enableForwordingMessageItem(boolean enable) {
        TextView left_text = null;

        mMessageTextView.setEnabled(enable);
        mMessageEditText.setEnabled(enable);
        mOptionListView.setEnabled(enable);
        left_text = findViewById(R.id.PFO_listView_Option).findViewById(R.id.left_text);
        left_text.setEnabled(enable);
    }


    /**
     * Only updates the invalid-value flag from the last result reported by the message watcher. It
     * does not touch any view.
     */
    private void enableSaveButton() {
        if(!mEnableMessage) {
            mInvalidValueFlg = true;
        }
        else {
            mInvalidValueFlg = false;
        }
    }


    /**
     * Builds the stored "PrintForwarding" value from the current widgets. When the switch is
     * checked, a paper-cut selection matching the "enable" label gives "ON w/cut" and any other
     * selection gives "ON w/o cut". When it is unchecked the value is "OFF" whatever the spinner
     * shows.
     */
    private void changePrintForwardingData() {
        CheckedTextView checkedTextView = (CheckedTextView)mPrintFowardingListView.getChildAt(0);
        String status;

        if(checkedTextView.isChecked()){
            if(mPaperCutSpinner.getSelectedItem().toString().equals(getString(R.string.PFO_Item_Paper_Cut_Enable))){
                status = "ON w/cut";
            }else{
                status = "ON w/o cut";
            }
        }else{
            status = "OFF";
        }
        try {
            mPrintForwardingData.getPrintForwardingDataJSON().put("PrintForwarding", status);

        } catch (JSONException ignored) {
        }
    }


    /**
     * Runs after a save. It is a no-op if the candidate screen was never opened, since the list is
     * still null.
     */
    private void chengePrintForwardingListStatus(){

        if(mBasePrintForwardingListItems == null) return;

        // If you delete on the detail screen, delete it from the current screen data-array
        for(int i=0; i<mBasePrintForwardingListItems.size(); i++){
            if( mBasePrintForwardingListItems.get(i).getStatusId() == 3 ){
                mBasePrintForwardingListItems.remove(i);
                // Stepping the index back after a removal makes sure the item that shifts into
                // slot i is also checked.
                i--;
            }
        }

        // Change all modified and newly added status to existing
        for(int i=0; i<mBasePrintForwardingListItems.size(); i++){
            mBasePrintForwardingListItems.get(i).setStatusId(1);
        }
    }





    /**
     * Writes the edited candidate list into the clone's candidate array. It works on copies so
     * that the "None" and status changes below do not alter the items held in
     * mBasePrintForwardingListItems.
     */
    private void updateCandidateList(){
        List<PrintForwardingMenuItem> reducedList = new ArrayList<>();
        PrintForwardingMenuItem printForwardingMenuItem;

        // DeepCopy Data
        for(int i=0; i<mBasePrintForwardingListItems.size(); i++){
            printForwardingMenuItem = new PrintForwardingMenuItem();
            printForwardingMenuItem.setTargetPrinter(mBasePrintForwardingListItems.get(i).getTargetPrinter());
            printForwardingMenuItem.setForwardingPrinter1(mBasePrintForwardingListItems.get(i).getForwardingPrinter1());
            printForwardingMenuItem.setForwardingPrinter2(mBasePrintForwardingListItems.get(i).getForwardingPrinter2());
            printForwardingMenuItem.setStatusId(mBasePrintForwardingListItems.get(i).getStatusId());
            reducedList.add(printForwardingMenuItem);
        }

        for(int i=0; i< reducedList.size(); i++){
            // Change Text of Forwarding Printer to Blank (when None)
            if (reducedList.get(i).getForwardingPrinter1().equals(getString(R.string.CM_Lbl_None))) {
                reducedList.get(i).setForwardingPrinter1("");
            }

            if (reducedList.get(i).getForwardingPrinter2().equals(getString(R.string.CM_Lbl_None))) {
                reducedList.get(i).setForwardingPrinter2("");
            }

            // Delete status if it's been removed
            if(reducedList.get(i).getStatusId() == 3){
                reducedList.remove(i);
                // The index is stepped back after each removal so the next item is not skipped.
                // For example, statuses [1,3,3,1] leave two items.
                i--;
            }
        }


        // Update data in CandidateArray
        ArrayList<Candidate> candidates = mPrintForwardingData.getCandidateArray();
        // Surviving items fill the array from slot 0 in list order, and their positions are
        // renumbered with no gaps.
        for(int i=0; i<reducedList.size(); i++) {
            candidates.get(i).putCandidateInfoMap("Primary", reducedList.get(i).getTargetPrinter());
            candidates.get(i).putCandidateInfoMap("Secondary", reducedList.get(i).getForwardingPrinter1());
            candidates.get(i).putCandidateInfoMap("Tertiary", reducedList.get(i).getForwardingPrinter2());
        }

        // Change Data of the rest of CandidateArray to Blank
        for(int i=reducedList.size(); i<21; i++){
            candidates.get(i).putCandidateInfoMap("Primary", "");
            candidates.get(i).putCandidateInfoMap("Secondary", "");
            candidates.get(i).putCandidateInfoMap("Tertiary", "");
        }

        mPrintForwardingData.setCandidateArray(candidates);

    }

    /**
     * changePrintForwardingData runs first so that the switch and paper-cut state are in the clone
     * before any check. A pending invalid message leads to the discard dialog, and nothing is
     * copied to the master.
     */
    public void onBackEvent() {
        changePrintForwardingData();

        if(mInvalidValueFlg){
            showInvalidValueDialog();
        }
        else {
            checkEnableEPOSPrint();
        }

    }


    /**
     * Takes the master objects for "TMiPrintForwarding" and "TMiEPOSPrint" from the batch-save map
     * and makes clones with the two engines. Every widget edits the clones, so the master changes
     * only through compareData or updateMasterData.
     */
    private void initData(){
        TMiPrintFowardingEngine     tmiPrintForwardEngine;
        TMiEPOSPrintEngine          tmiEposPrintEngine;
        BatchSaveData               batchData;
        HashMap<String,BatchSaveData> batchDataMap;

        // Get Data
        mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
        batchDataMap = mPrinterSettingStore.getBatchSaveDataMap();

        // Get Master Data
        batchData = batchDataMap.get("TMiPrintForwarding");
        mMasterPrintForwardingData = (TMiPrintForwardingData) batchData.getDataClass();
        batchData = batchDataMap.get("TMiEPOSPrint");
        mMasterEPOSPrintData = (TMiEPOSPrintData) batchData.getDataClass();

        // create Clone Data
        tmiPrintForwardEngine = new TMiPrintFowardingEngine();
        mPrintForwardingData = tmiPrintForwardEngine.createCloneData(mMasterPrintForwardingData);
        tmiEposPrintEngine = new TMiEPOSPrintEngine();
        mEPOSPrintData = tmiEposPrintEngine.createCloneData(mMasterEPOSPrintData);

    }


    /**
     * True only when the default locale is exactly Japanese in Japan.
     */
    private boolean isUseJapaneseLanguage(){
        return Locale.JAPAN.equals(Locale.getDefault());
    }


    /**
     * Saves and closes straight away when forwarding is "OFF" or ePOS-Print is already "ON".
     * Otherwise forwarding is on with ePOS-Print inactive, and the user is asked to enable it. If
     * a JSON read fails, the stack trace is printed and the next check runs.
     */
    private void checkEnableEPOSPrint(){
        changePrintForwardingData();
        try {
            if (mPrintForwardingData.getPrintForwardingDataJSON().get("PrintForwarding").equals("OFF")) {
                compareData();
                finish();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            if ("ON".equals(mEPOSPrintData.getEPOSPrintDataJSON().get("Active"))) {
                compareData();
                finish();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



        showEPOSPrintDialog();

    }


    /**
     * Yes switches the ePOS-Print clone to "ON", puts it in the batch map, marks the store changed
     * and saves the forwarding changes before closing. The neutral button closes without calling
     * compareData, so the forwarding edits are not copied to the master.
     */
    private void showEPOSPrintDialog(){
        MessageBox mMessageBox = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        mEPOSPrintData.putEPOSPrintDataJSON("Active", "ON");
                        updateMasterData("TMiEPOSPrint");
                        mPrinterSettingStore.setChangedFlg(true);

                        compareData();
                        finish();
                        break;

                    case DialogInterface.BUTTON_NEUTRAL:
                        finish();
                        break;
                }
            }
        };

        String message = getString(R.string.TMI_Msg_Enable_Function) + "\n"
                + getString(R.string.EPOS_Title_Epos_Print) + "\n\n"
                + getString(R.string.TMI_Msg_Confirm_Enable);

        // Only under the Japanese locale is one extra line added to the prompt.
        if(isUseJapaneseLanguage()){
            message += "\n" + getString(R.string.SDP_Msg_Enable_OfscPrint);
        }

        mMessageBox.intMessageBox(null, message, getString(R.string.CM_Yes), null, getString(R.string.CM_No));

        mMessageBox.show();

    }


    /**
     * Linear search by equals over the adapter's items. It returns the first match, or 0 when
     * nothing matches, so unknown stored values fall back to the first entry.
     */
    private int getPositionAdapter(MenuArrayAdapter arrayAdapter, String targetItem){
        int position = 0;
        for (int i = 0; i < arrayAdapter.getCount(); i++) {
            if(arrayAdapter.getItem(i).equals(targetItem)){
                position = i;
                break;
            }
        }
        return position;
    }


    /**
     * Compares reduced copies of the master and the clone made by the engine. When they differ,
     * the change is saved and the store is flagged as changed. If either compare object is null,
     * nothing is saved and the list status is not reset.
     */
    private void compareData(){
        TMiPrintFowardingEngine tmiPrintForwardEngine;
        TMiPrintForwardingData  compareMasteredData = null;
        TMiPrintForwardingData  compareClonedData = null;
        String status;

        tmiPrintForwardEngine = new TMiPrintFowardingEngine();

        compareMasteredData = tmiPrintForwardEngine.createCompareData(mMasterPrintForwardingData);
        compareClonedData = tmiPrintForwardEngine.createCompareData(mPrintForwardingData);

        if(compareMasteredData != null && compareClonedData != null) {
            if (!compareMasteredData.isEqual(compareClonedData)) {
                try {
                    status = (String) mPrintForwardingData.getPrintForwardingDataJSON().get("PrintForwarding");
                } catch (JSONException e) {
                    return;
                }

                // When forwarding is "OFF", only the clone's JSON is placed in the existing master
                // object, which stays in the batch map. The candidate array is not copied. When
                // forwarding is on, the whole clone replaces the master in the batch map.
                if (status.equals("OFF")) {
                    mMasterPrintForwardingData.setPrintForwardingDataJSON(mPrintForwardingData.getPrintForwardingDataJSON());
                } else {
                    updateMasterData("TMiPrintForwarding");
                }
                mPrinterSettingStore.setChangedFlg(true);
            }

            // Runs whenever both compare objects exist, even when nothing differed. It drops
            // removed entries and resets every remaining status to 1, so a reopened list starts
            // clean.
            chengePrintForwardingListStatus();
        }

    }


    /**
     * Reached when the message is invalid on back. Yes finishes without saving and so cancels the
     * changes. The other button only closes the dialog, leaving the user on the screen to fix the
     * message.
     */
    private void showInvalidValueDialog() {
        MessageBox mMessageBox = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;
                }
            }
        };
        mMessageBox.intMessageBox(null, getString(R.string.CM_Msg_Unsupported_Value)+"\n"+ getString(R.string.CM_Msg_Cancel_Changes), getString(R.string.CM_Yes), null, getString(R.string.CM_No));
        mMessageBox.show();
    }


    /**
     * Replaces the data object stored under the given batch-save key with the matching clone. A
     * null title or a key other than the two handled ones changes nothing.
     */
    private void updateMasterData(String title) {
        BatchSaveData batchSaveData;

        if(title == null) {
            return;
        }

        batchSaveData = mPrinterSettingStore.getBatchSaveDataMap().get(title);

        if(title.equals("TMiPrintForwarding")){
            batchSaveData.setDataClass(mPrintForwardingData);
        }else if(title.equals("TMiEPOSPrint")){
            batchSaveData.setDataClass(mEPOSPrintData);
        }
    }

}
