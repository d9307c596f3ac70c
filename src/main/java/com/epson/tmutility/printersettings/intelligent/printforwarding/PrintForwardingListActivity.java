/*
 * Shows the print forwarding entries passed in through the "listItem" extra and lets the user add
 * or edit an entry in PrintForwardingPrinterActivity. Pressing OK hands the whole list back as
 * "listItem", while Cancel just finishes. Registered network printers come from the
 * "TMiRegistPrinter" batch save data, and their non-empty device IDs decide which printers an
 * entry may still target. Each entry carries a status id, and entries with status 3 are left out
 * of the "n/21" counter. After every return from the printer screen the list is updated, the
 * counter and the Add button state are recomputed, and a new adapter is set.
 */
package com.epson.tmutility.printersettings.intelligent.printforwarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.style.PrintForwardingMenuAdapter;
import com.epson.tmutility.common.uicontroler.style.PrintForwardingMenuItem;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration.NetworkPrinterInfo;
import com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration.TMiRegistPrinterData;
import com.epson.tmutility.engine.intelligent.networkprinterregistration.TMiRegistPrinterEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class PrintForwardingListActivity extends BasePrinterSettingActivity implements View.OnClickListener {
    /**
     * Serves both as the add flag sent to the printer screen and as the status id that
     * changeStatus gives an unchecked entry; entries with this status are not counted toward the
     * limit.
     */
    public static final int CLICK_ADD = 3;
    /**
     * Flag for editing an existing entry, also compared against an entry's status id; an entry
     * with this status that comes back unchecked is dropped from the list instead of being marked.
     */
    public static final int CLICK_ITEMS = 4;
    /**
     * Upper limit for counted entries; it is shown verbatim in the counter and parsed with
     * Integer.parseInt wherever a comparison is needed.
     */
    private static final String REGISTRATION_MAX = "21";
    /**
     * Position of the entry being edited, set in callPrintForwardingPrint and read by the edit
     * callback and changeStatus; it stays -1 until an item is clicked.
     */
    private int mEditListViewNum = -1;
    private TextView mRegistrationNumber = null;
    private ListView mForwardingListCustomListView = null;
    private PrintForwardingMenuAdapter mAdapterPrintForwarding = null;
    private List<PrintForwardingMenuItem> mMenuList = new ArrayList<>();
    /**
     * Non-empty device IDs of the registered network printers, in registration order, filled by
     * getRegistNetworkPrinter.
     */
    private ArrayList<String> mRegistNetworkPrinterList = new ArrayList<>();
    private boolean mEnableAddButton = false;
    private Button mAddButton = null;
    private Button mOkButton = null;
    private Button mCancelButton = null;

    // Start PrintForwardingPrinterActivity Flag : add
    private final ActivityResultLauncher<Intent> startForResultAdd = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
                // The launchers are field initializers, so they are registered before the activity
                // starts, as the Activity Result API requires.
                Intent data = result.getData();
                if ((result.getResultCode() == RESULT_OK) && (data != null)) {
                    // A returned item is appended as it is, whatever its status; a cancelled or
                    // data-less result leaves the list unchanged but still refreshes the screen
                    // below.
                    mMenuList.add((PrintForwardingMenuItem) data.getSerializableExtra("listViewItem"));
                }
                // Example: 5 entries with 2 at status 3 shows "3/21".
                mRegistrationNumber.setText(mMenuList.size()-statusDeleteNum() + "/" + REGISTRATION_MAX);
                checkUnregistratedPrinter();
                enableAddButton();
                // A fresh adapter over mMenuList is set so the ListView redraws the updated
                // entries.
                mAdapterPrintForwarding = new PrintForwardingMenuAdapter(getApplicationContext(), mMenuList);
                mForwardingListCustomListView.setAdapter(mAdapterPrintForwarding);
            }
    );

    // Start PrintForwardingPrinterActivity Flag : edit
    private final ActivityResultLauncher<Intent> startForResultEdit = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
                Intent data = result.getData();
                if ((result.getResultCode() == RESULT_OK) && (data != null)) {
                    PrintForwardingMenuItem menuItem = (PrintForwardingMenuItem)data.getSerializableExtra("listViewItem");
                    // The returned copy replaces the clicked entry first, so changeStatus and the
                    // removal check below work on the edited item.
                    mMenuList.set(mEditListViewNum, menuItem);
                    boolean isChecked = data.getBooleanExtra("isChecked", true);
                    // isChecked defaults to true when the extra is absent.
                    changeStatus(isChecked);
                    // changeStatus leaves a status-4 entry untouched, so if it comes back
                    // unchecked it is removed outright rather than marked with status 3.
                    if((CLICK_ITEMS == mMenuList.get(mEditListViewNum).getStatusId()) &&
                            !data.getBooleanExtra("isChecked", true)) {
                        mMenuList.remove(mEditListViewNum);
                    }
                }
                mRegistrationNumber.setText(mMenuList.size()-statusDeleteNum() + "/" + REGISTRATION_MAX);
                checkUnregistratedPrinter();
                enableAddButton();
                mAdapterPrintForwarding = new PrintForwardingMenuAdapter(getApplicationContext(), mMenuList);
                mForwardingListCustomListView.setAdapter(mAdapterPrintForwarding);
            }
    );

    /**
     * Static, so it is shared across instances; initData replaces it on each full onCreate, and
     * getRegistNetworkPrinter reads it.
     */
    private static TMiRegistPrinterData mRegistPrinterData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_print_forwading_list);
        // When the inherited isRestartScreen flag is set, none of the setup below runs, so the
        // views, buttons and lists stay unset.
        if (isRestartScreen) {
            return;
        }

        // initData must run before getRegistNetworkPrinter, which reads mRegistPrinterData, and
        // the Add button must be found before enableAddButton uses it.
        initData();
        initFowardingListCustomListView();
        getRegistNetworkPrinter();
        mAddButton = findViewById(R.id.PFO_list_button_add);
        mAddButton.setOnClickListener(this);
        mCancelButton = findViewById(R.id.PFO_list_button_cancel);
        mCancelButton.setOnClickListener(this);
        mOkButton = findViewById(R.id.PFO_list_button_ok);
        mOkButton.setOnClickListener(this);

        checkUnregistratedPrinter();
        enableAddButton();
    }

    private void initFowardingListCustomListView() {
        mRegistrationNumber = findViewById(R.id.PFO_text_number_registered);
        mForwardingListCustomListView = findViewById(R.id.PFO_listView_forwarding_list);
        Intent intent = this.getIntent();
        mMenuList.clear();
        // The "listItem" extra is required; its entries are copied into mMenuList, which the
        // adapter and every counter share.
        mMenuList.addAll((ArrayList<PrintForwardingMenuItem>) intent.getSerializableExtra("listItem"));
        mAdapterPrintForwarding = new PrintForwardingMenuAdapter(this, mMenuList);
        mForwardingListCustomListView.setAdapter(mAdapterPrintForwarding);
        mRegistrationNumber.setText(mMenuList.size() - statusDeleteNum() + "/" + REGISTRATION_MAX);

        mForwardingListCustomListView.setOnItemClickListener((parent, view, position, id) -> {
            // An item marked for deletion cannot be reopened while the list is full.
            int curStatus = mMenuList.get(position).getStatusId();
            if (mMenuList.size() - statusDeleteNum() != Integer.parseInt(REGISTRATION_MAX)
            || curStatus != CLICK_ADD) {
                // Example: 23 entries with 2 at status 3 count as 21, so a status-3 item is
                // ignored while any other item opens for editing.
                callPrintForwardingPrint(position);
            }
        });
    }

    private void getRegistNetworkPrinter() {
        mRegistNetworkPrinterList.clear();
        // Printers whose DeviceID is empty are skipped.
        ArrayList<NetworkPrinterInfo> printerList = mRegistPrinterData.getNetworkPrinterList();
        for (int i=0; i<printerList.size(); i++) {
            String deviceID = printerList.get(i).getNetworkPrinterInfo().get("DeviceID");
            if(!deviceID.equals("")) {
                mRegistNetworkPrinterList.add(deviceID);
            }
        }
    }

    private void onClickAddButton() {
        // Starts from all registered printers and removes one occurrence for each entry's target,
        // so only printers not yet used by any entry are offered, including printers held by
        // status-3 entries.
        ArrayList<String> usablePrinterList = new ArrayList<>(mRegistNetworkPrinterList);
        PrintForwardingMenuItem item = new PrintForwardingMenuItem();
        for(int i=0; i<mMenuList.size(); i++) {
            int usablePrinterIndex = usablePrinterList.indexOf(mMenuList.get(i).getTargetPrinter());
            if(usablePrinterIndex >= 0) {
                usablePrinterList.remove(usablePrinterIndex);
            }
        }

        Intent intent = new Intent(this, PrintForwardingPrinterActivity.class);
        intent.putExtra("flag", CLICK_ADD);
        intent.putExtra("listViewItem", item);
        intent.putStringArrayListExtra("usablePrinter", usablePrinterList);
        intent.putStringArrayListExtra("registNetworkPrinter", mRegistNetworkPrinterList);
        startForResultAdd.launch(intent);
    }

    private void onClickOkButton() {
        // Returns a copy of the whole list, status-3 entries included; unchecked status-4 entries
        // were already removed in the edit callback.
        ArrayList<PrintForwardingMenuItem> addItem = new  ArrayList<>(mMenuList);
        Intent intent = new Intent();
        intent.putExtra("listItem", addItem);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Counts entries whose status is 3 (CLICK_ADD); the callers subtract this from the list size
     * for the counter and the 21 limit.
     */
    private int statusDeleteNum() {
        int statusDeleteNum = 0;
        for(int i=0; i<mMenuList.size(); i++) {
            if(mMenuList.get(i).getStatusId() == CLICK_ADD){
                statusDeleteNum++;
            }
        }
        return statusDeleteNum;
    }

    /**
     * Sets the flag false when every registered printer is already targeted by some entry, and
     * otherwise true only while fewer than 21 entries are counted. Example: 3 registered printers
     * with 2 in use and 20 counted entries gives true, while 21 counted entries gives false.
     */
    private void checkUnregistratedPrinter() {
        ArrayList<String> usablePrinterList = new ArrayList<>(mRegistNetworkPrinterList);
        for(int i=0; i<mMenuList.size(); i++) {
            int usablePrinterIndex = usablePrinterList.indexOf(mMenuList.get(i).getTargetPrinter());
            if(usablePrinterIndex >= 0) {
                usablePrinterList.remove(usablePrinterIndex);
            }
        }
        if(usablePrinterList.size() == 0) {
            mEnableAddButton = false;
            return;
        }
        mEnableAddButton = ((mMenuList.size() - statusDeleteNum()) < Integer.parseInt(REGISTRATION_MAX));
    }

    /**
     * Only applies mEnableAddButton, so checkUnregistratedPrinter must run first.
     */
    private void enableAddButton() {
        mAddButton.setEnabled(mEnableAddButton);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.PFO_list_button_add) {
            onClickAddButton();
        } else if (id == R.id.PFO_list_button_cancel){
            // No result is set, so the caller receives the default cancelled result.
            finish();
        } else if (id == R.id.PFO_list_button_ok){
            onClickOkButton();
        }
    }

    private void callPrintForwardingPrint(int position) {
        mEditListViewNum = position;
        // Same filtering as for Add, except that the edited entry's own printer is kept. Example:
        // registered A, B, C with entries on A and B; editing the A entry offers A and C.
        ArrayList<String> usablePrinterList = new ArrayList<>(mRegistNetworkPrinterList);
        for(int i=0; i<mMenuList.size(); i++) {
            int usablePrinterIndex = usablePrinterList.indexOf(mMenuList.get(i).getTargetPrinter());
            if(usablePrinterIndex >= 0) {
                if(!mMenuList.get(mEditListViewNum).getTargetPrinter().equals(usablePrinterList.get(usablePrinterIndex))) {
                    usablePrinterList.remove(usablePrinterIndex);
                }
            }
        }

        Intent intent = new Intent(this, PrintForwardingPrinterActivity.class);
        intent.putExtra("flag", CLICK_ITEMS);
        // The entry itself is sent, and the edit callback puts the returned copy at
        // mEditListViewNum.
        intent.putExtra("listViewItem", mMenuList.get(mEditListViewNum));
        intent.putStringArrayListExtra("usablePrinter", usablePrinterList);
        intent.putStringArrayListExtra("registNetworkPrinter", mRegistNetworkPrinterList);
        startForResultEdit.launch(intent);
    }

    private void changeStatus(boolean isChecked)
    {
        // Status-4 entries are never changed here; their unchecked case is handled by removal in
        // the edit callback.
        if (mMenuList.get(mEditListViewNum).getStatusId() == CLICK_ITEMS) {
            return;
        }
        // Status 1 -> 3 when unchecked, 2 when checked.
        if (mMenuList.get(mEditListViewNum).getStatusId() == 1) {
            if (!isChecked) {
                mMenuList.get(mEditListViewNum).setStatusId(CLICK_ADD);
            } else {
                mMenuList.get(mEditListViewNum).setStatusId(2);
            }
        }
        // Status 2 -> 3 when unchecked.
        if (mMenuList.get(mEditListViewNum).getStatusId() == 2) {
            if (!isChecked) {
                mMenuList.get(mEditListViewNum).setStatusId(CLICK_ADD);
            }
        }
        // Status 3 -> 2 when checked.
        if (mMenuList.get(mEditListViewNum).getStatusId() == CLICK_ADD) {
            if (isChecked) {
                mMenuList.get(mEditListViewNum).setStatusId(2);
            }
        }
    }

    private void initData() {
        TMUtilityApplication app = (TMUtilityApplication)this.getApplication();
        // Reads the "TMiRegistPrinter" entry from the application's batch save map and stores the
        // result of the engine's createCloneData for it.
        BatchSaveData batchSaveData = app.getPrinterSettingStore().getBatchSaveDataMap().get("TMiRegistPrinter");
        TMiRegistPrinterData batchdata = (TMiRegistPrinterData) batchSaveData.getDataClass();
        TMiRegistPrinterEngine  engine = new TMiRegistPrinterEngine();
        mRegistPrinterData = engine.createCloneData(batchdata);
    }
}
