/*
 * Implements an Android screen that edits a printer's automatic paper cut settings, including
 * optional logo printing when the paper is cut. onCreate reads the SettinItem objects held by the
 * application's PrinterSettingStore and fills the spinners and checkboxes from their stored
 * values. The selection and click handlers write the user's choices back into those same
 * SettinItem objects, and each spinner change also redraws the preview. Saving, either from the
 * button or from the back-press dialog, runs AutomaticPaperCutTask. That task sends logo commands
 * or an auto-cut command block to the printer, depending on the mode chosen in the use spinner.
 */
package com.epson.tmutility.unifiedutility.autopapercut;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.LogoExtraSetting;
import com.epson.tmutility.LogoSetting;
import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.unifiedutility.BaseActivity;
import com.epson.tmutility.unifiedutility.UtilityAsyncTask;
import com.epson.tmutility.unifiedutility.util.CustomAdapter;
import com.epson.tmutility.util.AutoCutSetEngine;
import com.epson.tmutility.util.AutoCutSettingData;
import com.epson.tmutility.util.CustomValueSettingEngine;
import com.epson.tmutility.util.ListItem;
import com.epson.tmutility.util.LogoSettingData;
import com.epson.tmutility.util.NvgParam;
import com.epson.tmutility.util.PrinterSettingStore;
import com.epson.tmutility.util.SettinItem;

import java.util.ArrayList;

public class AutomaticPaperCutActivity extends BaseActivity implements View.OnClickListener, Spinner.OnItemSelectedListener {

    /**
     * Passed to setLogoKeyCode so it knows which alignment spinner to change, and whether the
     * checkboxes that only the top logo governs should also change.
     */
    private static final int LOGO_TYPE_TOP_LOGO = 0;
    private static final int LOGO_TYPE_BOTTOM_LOGO = 1;

    /**
     * These values equal the item positions of the use spinner, because onCreate adds the items in
     * this order: not used, cut on cover close, print logo on cut.
     */
    private static final int AUTO_CUT_DISABLE = 0;
    private static final int AUTO_CUT_COVER_CLOSE = 1;
    private static final int AUTO_CUT_PRINT_LOGO = 2;

    private PrinterSettingStore mPrinterSettingStore;
    private AutoCutSettingData mAutoCutSettingData;
    private LogoSettingData mLogoSettingData;
    private SettinItem mCloseToAutoCut;
    private SettinItem mTopLogoKcOne;
    private SettinItem mTopLogoKcTwo;
    private SettinItem mTopLogoPosition;
    private SettinItem mBottomLogoKcOne;
    private SettinItem mBottomLogoKcTwo;
    private SettinItem mBottomLogoPosition;
    private SettinItem mCoverClose;
    private SettinItem mPowerOn;
    private SettinItem mFeedToCut;
    /**
     * Bit mask given to LogoExtraSetting. onCreate sets 4 for cover close and 2 for power on, and
     * sets 1 only when the feed-to-cut option is shown. For example, a logo-capable printer with
     * that option gives 7, and one without it gives 6. The mask stays 0 when the printer has no
     * logo support.
     */
    private int mMaskBit;
    private SettinItem mLogoDeleteLines;
    /**
     * Position of the use spinner when the screen loaded, or at the last save. onBackPressed
     * compares the current position with it to decide whether to ask for confirmation.
     */
    private int mAutoCutIndex;
    /**
     * Key code pairs that can be chosen for a logo. In both key code spinners, item i+1 stands for
     * element i, and item 0 means no logo.
     */
    private ArrayList<NvgParam> mUsedKeyCode;
    /**
     * Built by initPreive at the end of onCreate. Both onItemSelected and the
     * upper-space-reduction click use it, so it must exist before those callbacks run.
     */
    private PreviewAutoPaperCut mPreview;

    public AutomaticPaperCutActivity() {
        super();
        mMaskBit = 0;
        mPreview = null;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utility_automatic_paper_cut);

        TMUtilityApplication app = (TMUtilityApplication)this.getApplication();
        mPrinterSettingStore	 = app.getPrinterSettingStore();
        mAutoCutSettingData = mPrinterSettingStore.getAutoCutSettingData();
        mLogoSettingData = mPrinterSettingStore.getLogoSettingData();

        mCloseToAutoCut = mAutoCutSettingData.getUsCloseToAutoCut();
        ArrayList<ListItem> arrayList = mCloseToAutoCut.getListItemList();
        Spinner closeToAutoCut_spinner = (Spinner)findViewById(R.id.AC_spinner_use);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        mTopLogoKcOne = mAutoCutSettingData.getByTopLogoKcOne();
        mTopLogoKcTwo = mAutoCutSettingData.getByTopLogoKcTwo();
        mBottomLogoKcOne = mAutoCutSettingData.getByBottomLogoKcOne();
        mBottomLogoKcTwo = mAutoCutSettingData.getByBottomLogoKcTwo();
        mUsedKeyCode = mLogoSettingData.getmUsedKeyCode();

        // Chooses the initial mode. It starts at 0 and becomes 1 when the stored close-to-auto-cut
        // value is 1. If logo printing is supported and any of the four key codes is nonzero, it
        // becomes 2, even when it was already 1. So key codes (48, 0) alone select logo mode.
        int position = 0;
        adapter.add(getString(R.string.AC_Not_Use_Function));
        adapter.add(getString(R.string.AC_Cut_When_Cover_Close));
        if(mCloseToAutoCut.getUserSelectedPrinterInfo() == 1) {
            position = 1;
        }
        // a third list item means the printer supports logo printing
        if(arrayList.size()==3) {
            adapter.add( getString(R.string.AC_Print_Logo_When_Paper_Cut) );
            if(mTopLogoKcOne.getUserSelectedPrinterInfo() != 0 ||
                    mTopLogoKcTwo.getUserSelectedPrinterInfo() != 0 ||
                    mBottomLogoKcOne.getUserSelectedPrinterInfo() != 0 ||
                    mBottomLogoKcTwo.getUserSelectedPrinterInfo() != 0){
                position = 2;
            }
        }
        // Records the starting mode as the baseline for the unsaved-change check in onBackPressed.
        mAutoCutIndex = position;
        closeToAutoCut_spinner.setAdapter(adapter);
        closeToAutoCut_spinner.setSelection(position);
        closeToAutoCut_spinner.setOnItemSelectedListener(this);

        Button save = (Button)findViewById(R.id.automaticPaperCut_button_save);
        save.setOnClickListener(this);
        // The logo widgets and the fields for position, cover close, power on, feed to cut and
        // delete lines are set up only here. On printers without the third list item those fields
        // stay null. The listeners that read them are registered only in this block, and logo mode
        // cannot be selected.
        if(arrayList.size() == 3){
            Spinner topLogoKeyCode_spinner = (Spinner)findViewById(R.id.AC_spinner_topLogoKeycode);
            ArrayAdapter<String> adapter_topLogoKeyCode =  new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
            adapter_topLogoKeyCode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapter_topLogoKeyCode.add(getString(R.string.AC_Logo_None));

            int topPosition = 0;
            // Builds the stored pair in the same "KC1 KC2" form as getKeyCodeString, so a string
            // comparison finds the matching list entry. For example, stored 48 and 49 give "48
            // 49". If that equals the third used key code (i=2), topPosition becomes 3. With no
            // match, the spinner stays on "none".
            String  defaultKeyCode = getDefaultKeyCodeString(
                                    mTopLogoKcOne.getUserSelectedPrinterInfo(),
                                    mTopLogoKcTwo.getUserSelectedPrinterInfo());
            for(int i=0;i<mUsedKeyCode.size();i++){
                String keyCodeString = getKeyCodeString(mUsedKeyCode.get(i));
                adapter_topLogoKeyCode.add(keyCodeString);
                if(defaultKeyCode.equals(keyCodeString)){
                    topPosition = i+1;
                }
            }

            topLogoKeyCode_spinner.setAdapter(adapter_topLogoKeyCode);
            topLogoKeyCode_spinner.setSelection(topPosition);
            topLogoKeyCode_spinner.setOnItemSelectedListener(this);

            mTopLogoPosition = mAutoCutSettingData.getnTopLogoPosition();
            Spinner topLogoPosition_spinner = (Spinner)findViewById(R.id.AC_spinner_topLogoAlign);
            CustomAdapter topLogo_adapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
            topLogoPosition_spinner.setAdapter(topLogo_adapter.createCustomAdapter(getResources().
                    getStringArray(R.array.automaticPaperCut_align)));
            // A stored alignment of 1 or 2 selects the same item. Any other value, including
            // out-of-range ones, falls back to item 0.
            if(mTopLogoPosition.getUserSelectedPrinterInfo() == 1) {
                topLogoPosition_spinner.setSelection(1);
            } else if (mTopLogoPosition.getUserSelectedPrinterInfo() == 2) {
                topLogoPosition_spinner.setSelection(2);
            } else {
                topLogoPosition_spinner.setSelection(0);
            }
            topLogoPosition_spinner.setOnItemSelectedListener(this);

            Spinner bottomLogoKeyCode_spinner = (Spinner)findViewById(R.id.AC_spinner_bottomLogoKeycode);
            ArrayAdapter<String> adapter_bottomLogoKeyCode =  new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
            adapter_bottomLogoKeyCode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapter_bottomLogoKeyCode.add(getString(R.string.AC_Logo_None));

            int bottomPosition = 0;
            String  defaultBottomKeyCode = getDefaultKeyCodeString(
                    mBottomLogoKcOne.getUserSelectedPrinterInfo(),
                    mBottomLogoKcTwo.getUserSelectedPrinterInfo());
            for(int j=0;j<mUsedKeyCode.size();j++){
                String keyCodeString = getKeyCodeString(mUsedKeyCode.get(j));
                adapter_bottomLogoKeyCode.add(keyCodeString);
                if(defaultBottomKeyCode.equals(keyCodeString)){
                    bottomPosition = j+1;
                }
            }
            bottomLogoKeyCode_spinner.setAdapter(adapter_bottomLogoKeyCode);
            bottomLogoKeyCode_spinner.setSelection(bottomPosition);
            bottomLogoKeyCode_spinner.setOnItemSelectedListener(this);

            mBottomLogoPosition = mAutoCutSettingData.getnBottomLogoPosition();
            Spinner bottomLogoPosition_spinner = (Spinner)findViewById(R.id.AC_spinner_bottomLogoAlign);
            CustomAdapter bottomLogo_adapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
            bottomLogoPosition_spinner.setAdapter(bottomLogo_adapter.createCustomAdapter(getResources().
                    getStringArray(R.array.automaticPaperCut_align)));
            // Follows the same mapping as the top alignment: stored 1 or 2 select those items, and
            // everything else selects item 0.
            if(mBottomLogoPosition.getUserSelectedPrinterInfo() == 1) {
                bottomLogoPosition_spinner.setSelection(1);
            } else if (mBottomLogoPosition.getUserSelectedPrinterInfo() == 2) {
                bottomLogoPosition_spinner.setSelection(2);
            } else {
                bottomLogoPosition_spinner.setSelection(0);
            }
            bottomLogoPosition_spinner.setOnItemSelectedListener(this);

            // The cut-by-command option is always shown checked and disabled, so the user cannot
            // change it. No click listener is attached to it here.
            CheckBox feedToCut_checkBox = (CheckBox)findViewById(R.id.AC_checkBox_when_cut_by_command);
            feedToCut_checkBox.setEnabled(false);
            feedToCut_checkBox.setChecked(true);
            feedToCut_checkBox.setTextColor(Color.GRAY);

            mCoverClose = mAutoCutSettingData.getbCoverClose();
            CheckBox coverClose_checkBox = (CheckBox)findViewById(R.id.AC_checkBox_when_cover_close);
            // Only a stored value of 1 counts as checked. Any other value leaves the box
            // unchecked, and the same holds for power on and feed to cut.
            if(mCoverClose.getUserSelectedPrinterInfo() == 1){
                coverClose_checkBox.setChecked(true);
            }else{
                coverClose_checkBox.setChecked(false);
            }
            mMaskBit |= 4;
            coverClose_checkBox.setOnClickListener(this);

            mPowerOn = mAutoCutSettingData.getbPowerOn();
            CheckBox powerOn_checkBox = (CheckBox)findViewById(R.id.AC_checkBox_when_power_on);
            if(mPowerOn.getUserSelectedPrinterInfo() == 1){
                powerOn_checkBox.setChecked(true);
            }else{
                powerOn_checkBox.setChecked(false);
            }
            mMaskBit |= 2;
            powerOn_checkBox.setOnClickListener(this);

            // Only the top logo's delete-lines value is read. sendSpecificCommand passes it with
            // the top logo settings alone.
            mLogoDeleteLines = mAutoCutSettingData.getByTopLogoDeleteLines();

            mFeedToCut = mAutoCutSettingData.getbFeedToCut();
            CheckBox upperSpacereduction_checkBox = (CheckBox)findViewById(R.id.AC_checkBox_upper_space_reduction);
            // When mFeedToCut is not enabled, the upper-space-reduction checkbox and its label are
            // hidden, and bit 1 of the mask is never set.
            if(mFeedToCut.isEnable()){
                String printerName = mPrinterSettingStore.getPrinterInfomationData().getWszPrinterName();
                TextView upperSpacereduction_text = (TextView)findViewById(R.id.AC_text_check_white_line_13);
                // The label text is replaced for certain model names read from the printer
                // information: two are compared with string resources and one with a literal. For
                // any other name the layout's default text stays.
                if(printerName.equals(getResources().getString(R.string.printerSettings_spinner_printer_T70II))){
                    upperSpacereduction_text.setText(R.string.AC_Check_White_Line_9);
                }
                if(printerName.equals(getResources().getString(R.string.printerSettings_spinner_printer_m10))
                        || printerName.equals("TM-m30")){
                    upperSpacereduction_text.setText(R.string.AC_Check_White_Line_8);
                }
                // The label colour follows the checkbox: black when the stored value is 1, grey
                // otherwise. changeTextColor keeps this rule after later clicks.
                if(mFeedToCut.getUserSelectedPrinterInfo() == 1){
                    upperSpacereduction_checkBox.setChecked(true);
                    upperSpacereduction_text.setTextColor(Color.BLACK);
                }else{
                    upperSpacereduction_checkBox.setChecked(false);
                    upperSpacereduction_text.setTextColor(Color.GRAY);
                }
                mMaskBit |= 1;
                upperSpacereduction_checkBox.setOnClickListener(this);
            }else{
                TextView upperSpacereduction_text = (TextView)findViewById(R.id.AC_text_check_white_line_13);
                upperSpacereduction_text.setVisibility(View.GONE);
                upperSpacereduction_checkBox.setVisibility(View.GONE);
            }
        }

        // Runs last so that mPreview exists before any spinner selection callback reaches
        // onItemSelected.
        initPreive();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            ScrollView scroolView = (ScrollView)findViewById(R.id.AC_Lay_Scroll);
            LinearLayout settingLayout = (LinearLayout)findViewById(R.id.AC_Lay_CutSetting);
            LinearLayout logSettingLayout = (LinearLayout)findViewById(R.id.AC_Lay_LogoSetting);

            ViewGroup.MarginLayoutParams margine  = (ViewGroup.MarginLayoutParams)scroolView.getLayoutParams();
            int scrollHeigh = scroolView.getHeight() - margine.topMargin - margine.bottomMargin;
            ViewGroup.MarginLayoutParams margine1 = (ViewGroup.MarginLayoutParams)settingLayout.getLayoutParams();
            int settingHeigh = settingLayout.getHeight() - margine1.topMargin - margine1.bottomMargin;
            ViewGroup.MarginLayoutParams margine2 = (ViewGroup.MarginLayoutParams)logSettingLayout.getLayoutParams();
            int logoSettingHeight = logSettingLayout.getHeight() - margine2.topMargin - margine2.bottomMargin;

            int maxPreviewHeight = scrollHeigh - settingHeigh - logoSettingHeight;
            mPreview.initPreview((LinearLayout)findViewById(R.id.AC_Lay_Preview), maxPreviewHeight);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()){
            case R.id.AC_spinner_use:
                setCutSetting(position);
                break;
            case R.id.AC_spinner_topLogoKeycode:
                setLogoKeyCode(mTopLogoKcOne, mTopLogoKcTwo, position, LOGO_TYPE_TOP_LOGO);
                break;
            case R.id.AC_spinner_topLogoAlign:
                setLogoPosition(mTopLogoPosition, position);
                break;
            case R.id.AC_spinner_bottomLogoKeycode:
                setLogoKeyCode(mBottomLogoKcOne, mBottomLogoKcTwo, position, LOGO_TYPE_BOTTOM_LOGO);
                break;
            case R.id.AC_spinner_bottomLogoAlign:
                setLogoPosition(mBottomLogoPosition, position);
                break;
        }
        mPreview.updatePreview(mAutoCutSettingData);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Connects the preview to the image views it draws into. The name initPreive is used as it
     * stands.
     */
    private void initPreive(){

        mPreview = new PreviewAutoPaperCut(getApplicationContext());

        mPreview.setTopLine((ImageView)findViewById(R.id.AC_Img_TopLine));
        mPreview.setBottomLine((ImageView)findViewById(R.id.AC_Img_BottomLine));
        mPreview.setTopLogo((ImageView)findViewById(R.id.AC_Img_TopLogo));
        mPreview.setBottomLogo((ImageView)findViewById(R.id.AC_Img_BottomLogo));
        mPreview.setText((ImageView)findViewById(R.id.AC_Img_Text));
        mPreview.setBackgroudL((ImageView)findViewById(R.id.AC_Img_BackgroundLeft));
        mPreview.setBackgroudR((ImageView)findViewById(R.id.AC_Img_BackgroundRight));

    }

    /**
     * The space separator keeps different pairs apart. For example, (1, 23) gives "1 23" and (12,
     * 3) gives "12 3", whereas plain joining would give "123" for both.
     */
    private String getDefaultKeyCodeString(int KC1, int KC2){
        String keyCode1= String.valueOf(KC1);
        String keyCode2= String.valueOf(KC2);
        return keyCode1+ " " +keyCode2;
    }

    /**
     * Must produce exactly the same format as getDefaultKeyCodeString, or the stored key code will
     * not be matched to its spinner item in onCreate.
     */
    private String getKeyCodeString(NvgParam keyCode){
        String keyCode1= String.valueOf(keyCode.getByKC1());
        String keyCode2= String.valueOf(keyCode.getByKC2());

        return keyCode1+ " " +keyCode2;
    }

    @Override
    public void onBackPressed() {
        Spinner closeToAutoCut_spinner = (Spinner)findViewById(R.id.AC_spinner_use);
        if(mAutoCutIndex != closeToAutoCut_spinner.getSelectedItemPosition()){
            showDialog();
        } else {
            if(closeToAutoCut_spinner.getSelectedItemPosition() == AUTO_CUT_PRINT_LOGO) {
                int topLogoKcOneInfo =    mTopLogoKcOne.getUserSelectedPrinterInfo();
                int topLogoKcTwoInfo =    mTopLogoKcTwo.getUserSelectedPrinterInfo();
                int bottomLogoKcOneInfo = mBottomLogoKcOne.getUserSelectedPrinterInfo();
                int bottomLogoKcTwoInfo = mBottomLogoKcTwo.getUserSelectedPrinterInfo();

                boolean checkTobLog= hasLogoSettings(topLogoKcOneInfo, topLogoKcTwoInfo);
                boolean checkButtomLog = hasLogoSettings(bottomLogoKcOneInfo, bottomLogoKcTwoInfo);
                // Both operands are already-computed booleans, so the non-short-circuit | gives
                // the same result as ||.
                boolean  checkLogExtra = checkTobLog | checkButtomLog;
                if(mAutoCutSettingData.changeSettingTopLogo(checkTobLog)){
                    showDialog();
                }else if(mAutoCutSettingData.changeSettingBottomLogo(checkButtomLog)){
                    showDialog();
                }else if(checkLogExtra && mAutoCutSettingData.changeSettinglogoExtra()){
                    showDialog();
                }else{
                    mAutoCutSettingData.changeUserSelectedPrinterInfo();
                    finish();
                }
            }else{
                mAutoCutSettingData.changeUserSelectedPrinterInfo();
                finish();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. Yes saves to the printer
     * and leaves the screen open. No calls changeUserSelectedPrinterInfo on the setting data and
     * closes. Cancel only dismisses the dialog, leaving the user's choices as they are.
     */
    private void showDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AutomaticPaperCutActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(R.string.CM_Message_Confirm_Set_Settings_To_Printer);
        alertDialog.setPositiveButton(
                getString(R.string.CM_Yes),
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton){

                        saveToPrinter();
                    }
                });
        alertDialog.setNeutralButton(
                getString(R.string.CM_No),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAutoCutSettingData.changeUserSelectedPrinterInfo();
                        finish();
                    }
                });
        alertDialog.setNegativeButton(
            getString(R.string.CM_Cancel),
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        alertDialog.show();

    }
    @Override
    protected void onStop(){
        super.onStop();

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.AC_checkBox_when_cut_by_command:
                setCheckValue(v, mFeedToCut);
                break;
            case R.id.AC_checkBox_when_cover_close:
                setCheckValue(v, mCoverClose);
                break;
            case R.id.AC_checkBox_when_power_on:
                setCheckValue(v, mPowerOn);
                break;
            case R.id.AC_checkBox_upper_space_reduction:
                setCheckValue(v, mFeedToCut);
                changeTextColor();
                mPreview.updatePreview(mAutoCutSettingData);
                break;
            case R.id.automaticPaperCut_button_save:
                saveToPrinter();
                break;
        }
    }

    /**
     * Looks up the checkbox again by the clicked view's id, then stores 1 when it is checked and 0
     * when it is not.
     */
    private void setCheckValue(View view, SettinItem item){
        int value = ((CheckBox)findViewById(view.getId())).isChecked()?1:0;
        item.setUserSelectedPrinterInfo(value);
    }

    private void changeTextColor(){
        CheckBox checkBox = (CheckBox)findViewById(R.id.AC_checkBox_upper_space_reduction);
        TextView text = (TextView)findViewById(R.id.AC_text_check_white_line_13);
        int color = checkBox.isChecked()?Color.BLACK:Color.GRAY;
        text.setTextColor(color);
    }

    @SuppressWarnings("unchecked")
    private void saveToPrinter(){
        AutomaticPaperCutTask task = new AutomaticPaperCutTask(this);
        task.execute();
        Spinner closeToAutoCut_spinner = (Spinner)findViewById(R.id.AC_spinner_use);
        mAutoCutIndex= closeToAutoCut_spinner.getSelectedItemPosition();
    }

    /**
     * A logo counts as set only when both key codes are nonzero. For example, (48, 49) gives true,
     * while (48, 0) or (0, 0) gives false.
     */
    private boolean hasLogoSettings(int logoKcOneInfo, int logoKcTwoInfo) {
        return !((logoKcOneInfo == 0) ||
                (logoKcTwoInfo == 0 ));
    }

    /**
     * Enables or disables the cover close, power on and upper-space-reduction checkboxes together,
     * greying their text when disabled. Only top-logo key code changes call this, so the bottom
     * logo never affects them.
     */
    private void setTopLogoUIEnable(boolean enableValue) {
        CheckBox coverClose_checkBox      = (CheckBox)findViewById(R.id.AC_checkBox_when_cover_close);
        CheckBox powerOn_checkBox         = (CheckBox)findViewById(R.id.AC_checkBox_when_power_on);
        CheckBox upperSpacereduction_checkBox = (CheckBox)findViewById(R.id.AC_checkBox_upper_space_reduction);

        coverClose_checkBox.setEnabled(enableValue);
        powerOn_checkBox.setEnabled(enableValue);
        upperSpacereduction_checkBox.setEnabled(enableValue);

        if (enableValue) {
            coverClose_checkBox.setTextColor(Color.BLACK);
            powerOn_checkBox.setTextColor(Color.BLACK);
            upperSpacereduction_checkBox.setTextColor(Color.BLACK);
        } else {
            coverClose_checkBox.setTextColor(Color.GRAY);
            powerOn_checkBox.setTextColor(Color.GRAY);
            upperSpacereduction_checkBox.setTextColor(Color.GRAY);
        }
    }

    /**
     * Maps the mode to the stored close-to-auto-cut value: position 0 stores 0, position 1 stores
     * 1, and position 2 also stores 0. The logo layout is visible only for position 2. The view is
     * hidden for any position outside 0 to 2, and the stored value is left unchanged.
     */
    private void setCutSetting(int position) {
        int visible = View.GONE;
        LinearLayout layout = (LinearLayout)findViewById(R.id.AC_linearLayout_onPaperCut);
        switch(position) {
            case AUTO_CUT_DISABLE:
                mCloseToAutoCut.setUserSelectedPrinterInfo(0);
                break;
            case AUTO_CUT_COVER_CLOSE:
                mCloseToAutoCut.setUserSelectedPrinterInfo(1);
                break;
            case AUTO_CUT_PRINT_LOGO:
                mCloseToAutoCut.setUserSelectedPrinterInfo(0);
                visible = View.VISIBLE;
                break;
        }
        layout.setVisibility(visible);
    }

    /**
     * Selecting 0 means no logo: both codes become 0 and the items are disabled. Any other index
     * reads mUsedKeyCode at index-1. For example, selecting 2 stores KC1 and KC2 of element 1 and
     * enables both items.
     */
    private void setLogoKeyCode(SettinItem    itemKeyCodeOne,
                                SettinItem    itemKeyCodeTow,
                                int           selected,
                                int           logoType) {
        int     keyCodeOne, keyCodeTow;
        boolean enable;

        if (selected == 0) {
            enable = false;
            keyCodeOne = keyCodeTow = 0;
        } else {
            enable = true;
            NvgParam    keyCode = this.mUsedKeyCode.get(selected - 1);
            keyCodeOne = keyCode.getByKC1();
            keyCodeTow = keyCode.getByKC2();
        }

        final Spinner    spnLogoPosition;
        if (logoType == LOGO_TYPE_TOP_LOGO) {
            spnLogoPosition = (Spinner)findViewById(R.id.AC_spinner_topLogoAlign);
            setTopLogoUIEnable(enable);
        } else {
            spnLogoPosition = (Spinner)findViewById(R.id.AC_spinner_bottomLogoAlign);
        }

        // Disabling also resets the alignment spinner to 0. When that changes its selection,
        // onItemSelected then stores position 0 through setLogoPosition.
        enableLogoPosition(spnLogoPosition,enable);
        itemKeyCodeOne.setUserSelectedPrinterInfo(keyCodeOne);
        itemKeyCodeTow.setUserSelectedPrinterInfo(keyCodeTow);
        itemKeyCodeOne.setEnable(enable);
        itemKeyCodeTow.setEnable(enable);

    }

    /**
     * Positions 0 to 2 are stored unchanged, and any other position is stored as 0.
     */
    private void setLogoPosition(SettinItem item, int position){

        int nValue = 0;

        switch(position) {
            case 0:
                nValue = 0;
                break;
            case 1:
                nValue = 1;
                break;
            case 2:
                nValue = 2;
                break;
        }

        item.setUserSelectedPrinterInfo(nValue);
    }

    /**
     * Only disabling forces item 0. Enabling keeps whatever alignment is currently shown.
     */
    private void enableLogoPosition(Spinner spinner, boolean enable){
        spinner.setEnabled(enable);
        if( !enable ){
            spinner.setSelection(0);
        }
    }

    /**
     * Fills in the UtilityAsyncTask hooks for this screen, all reading the activity's shared
     * SettinItem fields. The constructor sets the message shown when the task fails.
     */
    private class AutomaticPaperCutTask extends UtilityAsyncTask {

        public AutomaticPaperCutTask(Context context) {
            super(context);
            super.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings);
        }

        /**
         * Packs the current cover close, power on and feed-to-cut values with mMaskBit, which
         * marks which of those options onCreate set up.
         */
        private LogoExtraSetting getLogoExtraSetting() {
            LogoExtraSetting logoExtraSetting = new LogoExtraSetting();
            logoExtraSetting.setmCoverClose(mCoverClose.getUserSelectedPrinterInfo());
            logoExtraSetting.setmPowerOn(mPowerOn.getUserSelectedPrinterInfo());
            logoExtraSetting.setmFeedToCut(mFeedToCut.getUserSelectedPrinterInfo());
            logoExtraSetting.setMlMask(mMaskBit);
            return logoExtraSetting;
        }

        @Override
        protected int sendSpecificCommand()
        {
            int error = 0;
            final int topLogoKcOneInfo =    mTopLogoKcOne.getUserSelectedPrinterInfo();
            final int topLogoKcTwoInfo =    mTopLogoKcTwo.getUserSelectedPrinterInfo();
            final int bottomLogoKcOneInfo = mBottomLogoKcOne.getUserSelectedPrinterInfo();
            final int bottomLogoKcTwoInfo = mBottomLogoKcTwo.getUserSelectedPrinterInfo();

            ArrayList <Byte> byCommand = new ArrayList<Byte>();
            CustomValueSettingEngine engine = new CustomValueSettingEngine();
            AutoCutSetEngine cutEngine = new AutoCutSetEngine();
            EpsonIo port = getPort();
            Spinner closeToAutoCut_spinner = (Spinner)findViewById(R.id.AC_spinner_use);

            if (closeToAutoCut_spinner.getSelectedItemPosition() == AUTO_CUT_PRINT_LOGO) {
                if (hasLogoSettings(topLogoKcOneInfo, topLogoKcTwoInfo)) {
                    LogoSetting logSetting = new LogoSetting();
                    logSetting.setByKC1( (byte)mTopLogoKcOne.getUserSelectedPrinterInfo() );
                    logSetting.setByKC2( (byte)mTopLogoKcTwo.getUserSelectedPrinterInfo() );
                    logSetting.setnPosition( mTopLogoPosition.getUserSelectedPrinterInfo() );
                    // Only the top logo carries the delete-lines value, and the value is narrowed
                    // to a byte.
                    logSetting.setByDeleteLines( (byte)mLogoDeleteLines.getUserSelectedPrinterInfo() );
                    if((error = cutEngine.SetLogoPrintSettings(0x67, logSetting, port)) != 0){
                        return error;
                    }
                } else {
                    if((error = cutEngine.SetClearLogoSetting(0x6a, port)) != 0){
                        return error;
                    }
                }

                if (hasLogoSettings(bottomLogoKcOneInfo, bottomLogoKcTwoInfo)) {
                    LogoSetting logSetting = new LogoSetting();
                    logSetting.setByKC1( (byte)mBottomLogoKcOne.getUserSelectedPrinterInfo() );
                    logSetting.setByKC2( (byte)mBottomLogoKcTwo.getUserSelectedPrinterInfo() );
                    logSetting.setnPosition( mBottomLogoPosition.getUserSelectedPrinterInfo() );
                    if((error = cutEngine.SetLogoPrintSettings(0x68, logSetting, port)) != 0){
                        return error;
                    }
                } else {
                    if((error = cutEngine.SetClearLogoSetting(0x6b, port)) != 0){
                        return error;
                    }
                }

                // The extra settings come from the checkboxes that setTopLogoUIEnable governs.
                // They are sent when either logo is set, not only the top one.
                if (hasLogoSettings(topLogoKcOneInfo, topLogoKcTwoInfo) ||
                    hasLogoSettings(bottomLogoKcOneInfo, bottomLogoKcTwoInfo)) {
                    LogoExtraSetting logoExtraSetting = getLogoExtraSetting();
                    if((error = cutEngine.SetTopLogoExtraSettings(0x69, logoExtraSetting, port)) != 0){
                        return error;
                    }
                }
            } else {
                if((error = cutEngine.SetClearLogoSetting(0x6a, port)) != 0){
                    return error;
                }
                if((error = cutEngine.SetClearLogoSetting(0x6b, port)) != 0){
                    return error;
                }
            }
            // In logo mode this block runs only when neither logo has both codes, and it then
            // builds the command with false. In the other modes it always runs and passes true.
            if ((notHasLogoSettings(topLogoKcOneInfo,topLogoKcTwoInfo) &&
                    notHasLogoSettings(bottomLogoKcOneInfo,bottomLogoKcTwoInfo)) ||
                    closeToAutoCut_spinner.getSelectedItemPosition() != AUTO_CUT_PRINT_LOGO) {
                if (closeToAutoCut_spinner.getSelectedItemPosition() == AUTO_CUT_PRINT_LOGO) {
                    error = mAutoCutSettingData.getAutoCutSettingDataCommand(byCommand, false);
                    if (error != 0) {
                        return error;
                    }
                } else {
                    error = mAutoCutSettingData.getAutoCutSettingDataCommand(byCommand, true);
                    if (error != 0) {
                        return error;
                    }
                }
                super.initializePrinter();
                if((error = engine.ModeIn(40, port)) != 0){
                    return error;
                }
                // sendCommand takes a primitive array, so the boxed bytes are copied over in the
                // same order.
                byte [] byReply =  new byte[byCommand.size()];
                for(int j = 0; j  < byReply.length; ++j){
                    byReply[j] = byCommand.get(j).byteValue();
                }
                error = this.sendCommand(byReply,1000,false);
                if(error != 0){
                    return error;
                }
                if((error = engine.ModeOut(41, port)) != 0){
                    return error;
                }
            }

            return error;
        }
        @Override
        protected int getPrinterSettings(EpsonIo port)
        {
            // Reads the printer's current auto-cut data through the given port, returning that
            // call's result.
            return mAutoCutSettingData.getAutoCutSettingData(port, 2);
        }
        @Override
        protected boolean checkPrinterSettingData()
        {
            final int topLogoKcOneInfo =    mTopLogoKcOne.getUserSelectedPrinterInfo();
            final int topLogoKcTwoInfo =    mTopLogoKcTwo.getUserSelectedPrinterInfo();
            final int bottomLogoKcOneInfo = mBottomLogoKcOne.getUserSelectedPrinterInfo();
            final int bottomLogoKcTwoInfo = mBottomLogoKcTwo.getUserSelectedPrinterInfo();
            final boolean topLogoEnable   = hasLogoSettings(topLogoKcOneInfo, topLogoKcTwoInfo);
            final boolean buttomLogEnable = hasLogoSettings(bottomLogoKcOneInfo, bottomLogoKcTwoInfo);
            final boolean checkLogExtra   = topLogoEnable | buttomLogEnable;

            final Spinner closeToAutoCut_spinner = (Spinner)findViewById(R.id.AC_spinner_use);
            if (closeToAutoCut_spinner.getSelectedItemPosition() == AUTO_CUT_PRINT_LOGO && checkLogExtra) {
                return (mAutoCutSettingData.checkSettingTopLogo(topLogoEnable) ||
                        mAutoCutSettingData.checkSettingBottomLogo(buttomLogEnable) ||
                        mAutoCutSettingData.changeSettinglogoExtra());
            } else {
                return mAutoCutSettingData.changeSettingCloseToAutoCut() ||
                       mAutoCutSettingData.checkSettingTopLogo(false) ||
                       mAutoCutSettingData.checkSettingBottomLogo(false);
            }
        }

        /**
         * True when either key code is 0, which is the exact opposite of hasLogoSettings.
         */
        private boolean notHasLogoSettings(int logoKcOneInfo,int logoKcTwoInfo){
            return !hasLogoSettings(logoKcOneInfo,logoKcTwoInfo);
        }
    }
}
