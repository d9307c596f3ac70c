/*
 * Shows a two-entry menu leading to the printer operation check and the demonstration. onCreate
 * stores the list view, then initMenuList fills mMenuList and attaches MainMenuAdapter and the
 * click listener. A click reads the MenuItem's action id, and doAction starts the matching screen.
 * The operation check needs saved printer info, or an error dialog appears instead. The
 * demonstration needs the saved printer's configuration to support "Demonstration", or a message
 * box appears instead.
 */
package com.epson.tmutility.operationcheck;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.MenuItem;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.demonstration.MenueEasyChoiceDemoActivity;

import java.util.ArrayList;
import java.util.List;

public class OperationCheckMenuActivity extends BaseActivity {

    // Action ID
    private static final int kActionOperationCheck = 1;
    /**
     * Action ids matched in doAction; any other value is ignored.
     */
    private static final int kActionDemonstration = 2;

    /**
     * Set in onCreate before initMenuList, which uses it without a null check.
     */
    private ListView mListView = null;
    private final List<MenuItem> mMenuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_operation_check_menue);

        mListView = findViewById(R.id.oc_list_menu);

        initMenuList();
    }

    private void initMenuList() {
        // Cleared so repeated calls always leave exactly the two entries added below.
        mMenuList.clear();

        MenuItem menu;

        menu = new MenuItem();
        menu.iconId(R.drawable.icon_printer_test);
        menu.textId(R.string.MAIN_Title_Testing);
        menu.actionId(kActionOperationCheck);
        mMenuList.add(menu);

        menu = new MenuItem();
        menu.iconId(R.drawable.icon_demonstration);
        menu.textId(R.string.MAIN_Title_Demonstration);
        menu.actionId(kActionDemonstration);
        mMenuList.add(menu);

        // The listener is a field created with the object, so it already exists when this runs in
        // onCreate.
        mListView.setOnItemClickListener(mOnMenuClickListener);

        MainMenuAdapter adapter = new MainMenuAdapter();
        mListView.setAdapter(adapter);
    }

    /**
     * Reads the MenuItem at the clicked position through the list's adapter and dispatches its
     * action id.
     */
    private final AdapterView.OnItemClickListener mOnMenuClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
            MenuItem menu = (MenuItem) listAdapter.getItem(position);
            int actionId = menu.actionId();
            doAction(actionId);
        }
    };

    private void doAction(int actionId) {
        switch (actionId) {
            case kActionOperationCheck:
                callOperationCheck();
                break;
            case kActionDemonstration:
                callDemonstration();
                break;
        }
    }

    private void callOperationCheck() {
        // Without stored printer info, only an error dialog with a converted error message is
        // shown, and no screen is opened.
        if (!AppPrefs.isExistPrinterInfo(this.getApplicationContext())) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            String strErrorCode = PrinterUtil.convertErrorCode(
                    this,
                    9);
            dialog.setMessage(strErrorCode);
            dialog.setPositiveButton(R.string.CM_OK, null);
            dialog.create();
            dialog.show();
            return;
        }
        Intent intent = new Intent(this, CheckPrinterOperationActivity.class);
        startActivity(intent);
    }

    private void callDemonstration() {
        // The support check is keyed on the saved printer's realPrinterName, and "Demonstration"
        // must match the configuration's feature name.
        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(getApplicationContext());

        if (PrinterConfigurationManager.getInstance().getPrinterConfiguration(printerInfo.realPrinterName())
                .isSupport("Demonstration")) {
            Intent intent = new Intent(this, MenueEasyChoiceDemoActivity.class);
            startActivity(intent);
        } else {
            showMessage(getString(R.string.CP_Msg_ErrorNotSupport));
        }
    }

    /**
     * Adapter over mMenuList that reuses convertView, keeping the icon and text views in a
     * ViewHolder tag.
     */
    private class MainMenuAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; otherwise the recycled
            // view's holder is reused.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.listitem_main_menu, parent, false);

                holder = new ViewHolder();
                holder.icon = view.findViewById(R.id.main_listitem_icon);
                holder.text = view.findViewById(R.id.main_listitem_menu);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Cleanup the view
            holder.text.setText("");
            // Clearing is needed because a recycled view may still show another row's icon and
            // text.
            holder.icon.setImageBitmap(null);

            // A row whose textId is 0 gets a new blank layout, and the holder's view is dropped;
            // both current entries have non-zero ids, so both are drawn normally.
            if (false == isEnabled(position)) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.listitem_main_menu_blank, parent, false);
            } else {
                MenuItem item = getItem(position);

                int iconId = item.iconId();
                holder.icon.setImageResource(iconId);

                int textId = item.textId();
                holder.text.setText(textId);
            }

            return view;
        }

        @Override
        public int getCount() {
            return mMenuList.size();
        }

        @Override
        public MenuItem getItem(int position) {
            // Positions at or past the list size return null instead of throwing.
            return mMenuList.size() > position ? mMenuList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows whose text id is 0 are disabled, so ListView neither treats them as clickable nor
         * passes them to the click listener.
         */
        @Override
        public boolean isEnabled(int position) {
            int id = getItem(position).textId();
            return id != 0;
        }

        class ViewHolder {
            ImageView icon;
            TextView text;
        }
    }

    /**
     * Shows a dialog with only an OK label; title and cancel are null, and onButtonClick does
     * nothing further.
     */
    private void showMessage(String aMessage) {
        MessageBox messagebox = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialogInterface, int witch) {
            }
        };

        String title = null;
        String ok = getString(R.string.dialog_button_ok);
        String cancel = null;
        messagebox.intMessageBox(title, aMessage, ok, cancel, null);
        messagebox.show();
    }

}
