/*
 * Lets the user edit the two print forwarding options passed in the "option" extra: a decoration
 * bit mask shown as a checkable list and a print timing shown as a two-item spinner. The incoming
 * list must hold the decoration hex string at index 0 and the timing value at index 1. OK rebuilds
 * the list as a four-digit hex string plus the selected spinner text and returns it as "option",
 * while Cancel finishes without a result.
 */
package com.epson.tmutility.printersettings.intelligent.printforwarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.Locale;

public class PrintForwardingOptionActivity extends BasePrinterSettingActivity implements View.OnClickListener {
    private ListView mDecorationListView = null;

    private Spinner mTimings = null;
    /**
     * Index 0 holds the decoration string and index 1 the timing; both are replaced with the new
     * values on OK.
     */
    private ArrayList<String> mOptionInitData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_print_forwarding_option);
        if (isRestartScreen) {
            return;
        }

        // getInitData must run first, since both initializers read mOptionInitData.
        getInitData();
        initDecorationListView();
        initTimings();
        ((Button)findViewById(R.id.PFO_button_cancel)).setOnClickListener(this);
        ((Button)findViewById(R.id.PFO_button_ok)).setOnClickListener(this);

    }

    private void getInitData() {
        Intent intent = this.getIntent();
        //initOption
        mOptionInitData.addAll(intent.getStringArrayListExtra("option"));
    }

    private void initDecorationListView() {
        String[] number = getResources().getStringArray(R.array.printForwardingOption_decoration);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_listview_item, number);

        mDecorationListView = findViewById(R.id.Decoration_listView);
        mDecorationListView.setAdapter(adapter);
        ArrayList<Boolean> check = new ArrayList<>(analysisDecoration());
        for(int i=0; i<check.size(); i++) {
            if(check.get(i).booleanValue()) {
                mDecorationListView.setItemChecked(i, true);
            }
        }
        ListAdapter listAdapter = mDecorationListView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Each row is measured with an unspecified size (0 is MeasureSpec.UNSPECIFIED), and the
        // height becomes the sum plus the dividers so that every row fits at once. Example: six
        // 48-pixel rows with 1-pixel dividers give 288 + 5 = 293.
        int allItemHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, mDecorationListView);
            view.measure(0, 0);
            allItemHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = mDecorationListView.getLayoutParams();
        params.height = allItemHeight + (mDecorationListView.getDividerHeight() * (listAdapter.getCount() - 1));
        mDecorationListView.setLayoutParams(params);
    }

    private void initTimings() {
        // Index 0 is the After timing and index 1 is Before, which the selection below depends on.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(PrintForwardingOptionActivity.this, R.layout.utility_custom_spinner_item);
        adapter.add(getString(R.string.PFO_Item_Print_Timing_After));
        adapter.add(getString(R.string.PFO_Item_Print_Timing_Before));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTimings = findViewById(R.id.PFO_spinner_Timing);
        mTimings.setAdapter(adapter);

        // Only the stored value "Bottom" selects Before; anything else leaves After selected.
        if (mOptionInitData.get(1).equals("Bottom")) {
            mTimings.setSelection(1);
        }
    }

    private ArrayList<Boolean> analysisDecoration() {
        ArrayList<Boolean> check = new ArrayList<>();
        String decoration = mOptionInitData.get(0);
        // Only the last two characters are parsed as hex; for "0x0005" that is "05", giving 5, so
        // bits 0 and 2 are set.
        int d = Integer.parseInt(decoration.substring(decoration.length() - 2),16);
        // Each bit of the last two hex digits marks a checked decoration.
        for (int i=0; i<6; i++){
            check.add(i,false);
            if((d & (1 << i)) != 0) {
                check.add(i, true);
            }
        }
        return check;
    }

    private String createDecorationInfor() {
        int add = 0x00;
        for(int i=0; i<mDecorationListView.getCount(); i++) {
            CheckedTextView itemchecked = (CheckedTextView)mDecorationListView.getChildAt(i);
            if(itemchecked.isChecked()) {
                // Row i sets bit i; for example, rows 0 and 2 checked give 5.
                add = add + (1 << i);
            }
        }
        // Pads to four hex digits for values below 0x100, so 5 becomes "0x0005" and 0x30 becomes
        // "0x0030".
        if (add < 0x10) {
            return "0x000" + Integer.toHexString(add).toUpperCase(Locale.ENGLISH);
        } else {
            return "0x00" + Integer.toHexString(add).toUpperCase(Locale.ENGLISH);
        }
    }

    private void onClickOkButton() {
        mOptionInitData.clear();
        mOptionInitData.add(0,createDecorationInfor());
        // The timing is returned as the displayed spinner text, not as "Bottom" or another stored
        // code.
        mOptionInitData.add(mTimings.getSelectedItem().toString());
        Intent intent = new Intent();
        intent.putStringArrayListExtra("option", mOptionInitData);
        setResult(RESULT_OK ,intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.PFO_button_cancel) {
            finish();
        } else if (id == R.id.PFO_button_ok) {
            onClickOkButton();
        }
    }
}
