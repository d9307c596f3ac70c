/*
 * Fragment screen for choosing a logo key code made of two printable ASCII values, 0x20 to 0x7E.
 * It runs in one of three modes, set by newInstance and read back in onCreate. onCreate seeds
 * mNumber1 and mNumber2 either from the selected LogoListItemData or from the start codes held by
 * LogoListManager. Two spinners and four +/- buttons edit those numbers, and the shared spinner
 * listener keeps the number text views in step. In start mode, pressing back saves the codes and
 * the auto-settings flag to the manager. In the other modes, the OK button rejects duplicate
 * codes, writes the codes into the item, and passes control to the activity's next-button
 * listener.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.printerSettings.menuLayout.LongClickRepeatAdapter;

public class LogoStoringKeycodeFragment extends LogoStoringBaseFragment{

    /** 開始キーコードの選択 */
    private static final int MODE_START_KEYCODE = 0;
    /** 未登録ロゴ一覧にあるロゴのkeycode変更 */
    private static final int MODE_SETTINGS_KEYCODE_FOR_EDIT = 1;
    /** 未登録ロゴ一覧にないロゴのkeycode指定(決定時に一覧へ追加) */
    private static final int MODE_SETTINGS_KEYCODE_FOR_SPECIFY = 2;


    private final static String KEY_PARAM_MODE = "param_mode";
    /**
     * Holds one of the MODE_ constants. It chooses the layout, the title, and whether back (start
     * mode) or OK (other modes) commits the values.
     */
    private int mDispMode;
    /**
     * The current key code values. The spinner position always equals the value minus 0x20.
     */
    private int mNumber1;
    private int mNumber2;

    @SuppressWarnings("WeakerAccess")
    public static final int ACTION_OK = 0;

    private TextView mKeycode1;
    private TextView mKeycode2;

    private Spinner mSpinner1;
    private Spinner mSpinner2;
    private CheckBox mAutoSettingsCheckBox;
    private View.OnClickListener mOKButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Converting to byte does not overflow, because the values stay within 0x20 to 0x7E.
            LogoListItemData item = getLogoListItemData();
            byte kc1 = Integer.valueOf(mNumber1).byteValue();
            byte kc2 = Integer.valueOf(mNumber2).byteValue();
            LogoListManager manager = LogoListManager.getInstance();

            // The duplicate lookup runs only when the codes differ from the item's own codes, so
            // an unchanged item is not reported as clashing with itself.
            if((item.getKc1() != kc1 || item.getKc2() != kc2)
                    && manager.findAll(kc1, kc2)){

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.LG_Message_Keycode_Already_Exsited);
                builder.setPositiveButton(R.string.CM_OK, null);
                AlertDialog dialog = builder.create();
                dialog.show();
                // Returning here leaves the item unchanged and keeps the screen open.
                return;
            }

            // The item is updated before onClickNextButton, so in SPECIFY mode the list receives
            // the item already carrying its new codes.
            item.setKc1(kc1);
            item.setKc2(kc2);
            item.setListItemStr(LogoStoringUtil.keycodeToLogoStr(kc1, kc2));
            onClickNextButton();
        }
    };

    /**
     * In the two edit modes, checking the box disables the key code rows and resets the numbers to
     * the item's stored codes; unchecking enables the rows again. In start mode the handler does
     * nothing.
     */
    private CompoundButton.OnCheckedChangeListener mAutoSettingsCheckedChangedListener = new CompoundButton.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if(mDispMode == MODE_START_KEYCODE){
                return ;
            }

            LinearLayout layout1 = (LinearLayout) getView().findViewById(R.id.logoStoringKeycode_layout_keycode1);
            LinearLayout layout2 = (LinearLayout) getView().findViewById(R.id.logoStoringKeycode_layout_keycode2);
            // Only direct children and their own children are toggled; deeper descendants keep
            // their state.
            for(int i=0; i<layout1.getChildCount(); i++){
                View v = layout1.getChildAt(i);
                if(v instanceof ViewGroup){
                    ViewGroup group  = (ViewGroup)v;
                    for(int j=0; j<group.getChildCount(); j++){
                        group.getChildAt(j).setEnabled(!isChecked);
                    }
                }
                v.setEnabled(!isChecked);
            }
            for(int i=0; i<layout2.getChildCount(); i++){
                View v = layout2.getChildAt(i);
                if(v instanceof ViewGroup){
                    ViewGroup group  = (ViewGroup)v;
                    for(int j=0; j<group.getChildCount(); j++){
                        group.getChildAt(j).setEnabled(!isChecked);
                    }
                }
                v.setEnabled(!isChecked);
            }

            if(isChecked){
                LogoListItemData item = getLogoListItemData();
                mNumber1 = item.getKc1();
                mNumber2 = item.getKc2();
                // Moving the spinners makes the shared selection listener refresh the number text
                // views.
                mSpinner1.setSelection(mNumber1 - ASCII_SPACE);
                mSpinner2.setSelection(mNumber2 - ASCII_SPACE);
            }
        }
    };

    /**
     * The range gives 95 selectable values, at spinner positions 0 to 94.
     */
    private static final int KEYCODE_VALUE_MIN = 0x20;   /*スペース*/
    private static final int KEYCODE_VALUE_MAX = 0x7E;   /*〜*/
    private static final int ASCII_SPACE = 0x20;   /*スペース*/

    private AdapterView.OnItemSelectedListener mKeycodeAsciiSelectedListener
            = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Both spinners share this listener, and the parent's id tells them apart. Position
            // 33, for example, gives 33 + 0x20 = 65.
            int viewID = parent.getId();
            if(mSpinner1.getId() == viewID){
                mNumber1 = position + ASCII_SPACE;
                mKeycode1.setText(String.valueOf(mNumber1));
            }
            else if(mSpinner2.getId() == viewID){
                mNumber2 = position + ASCII_SPACE;
                mKeycode2.setText(String.valueOf(mNumber2));
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement the interface, no next listener is set and
        // onClickNextButton skips the hand-off.
        if(activity instanceof BaseFragment.OnClickNextButtonListener){
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
        }
    }

    /**
     * 開始時の Keycode選択画面のインスタンスを生成
    */
    public static LogoStoringKeycodeFragment newInstance(){
        return newInstance(MODE_START_KEYCODE, null);
    }

    /** ロゴリストから選択された Keycode設定画面のインスタンスを生成 */
    public static LogoStoringKeycodeFragment newInstance(LogoListItemData item){
        LogoListManager manager = LogoListManager.getInstance();

        // An item already in the unregistered list is edited in place; any other item is added to
        // the list when OK is pressed.
        int mode = MODE_SETTINGS_KEYCODE_FOR_SPECIFY;
        if(manager.getUnRegisterdLogoList().contains(item)){
            mode = MODE_SETTINGS_KEYCODE_FOR_EDIT;
        }

        return newInstance(mode, item);
    }

    private static LogoStoringKeycodeFragment newInstance(int mode, LogoListItemData item){
        LogoStoringKeycodeFragment instance = new LogoStoringKeycodeFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_PARAM_MODE, mode);
        // In start mode the item is null. The key string must match the one read in onCreate.
        args.putParcelable("key_param_selected_item", item);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state bundle that holds the mode takes precedence over the arguments. With
        // neither, the fields keep their defaults and the mode stays MODE_START_KEYCODE.
        Bundle bundle = savedInstanceState;
        if(bundle == null || !bundle.containsKey(KEY_PARAM_MODE)){
            bundle = getArguments();
        }

        if(bundle == null){
            return ;
        }

        mDispMode = bundle.getInt(KEY_PARAM_MODE);
        LogoListItemData item = (LogoListItemData) bundle.getParcelable("key_param_selected_item");
        super.setLogoListItemData(item);

        LogoListManager manager = LogoListManager.getInstance();
        if(mDispMode == MODE_SETTINGS_KEYCODE_FOR_EDIT || mDispMode == MODE_SETTINGS_KEYCODE_FOR_SPECIFY){
            // Both edit modes need a non-null item here, because its codes are read directly.
            mNumber1 = item.getKc1();
            mNumber2 = item.getKc2();
        }
        else{
            mNumber1 = manager.getStartKc1();
            mNumber2 = manager.getStartKc2();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(isRestartScreen){return null;}

        View rootView = null;
        // The start-mode layout gets no OK handler, so there the values are committed through
        // onBackPressedFragment.
        if(mDispMode == MODE_START_KEYCODE){
            rootView = inflater.inflate(R.layout.fragment_utility_logo_storing_mode_settings, container, false);
        }
        else{
            rootView = inflater.inflate(R.layout.fragment_utility_logo_storing_keycode_settings, container, false);
            Button btn = (Button) rootView.findViewById(R.id.logoStoringKeycode_button_ok);
            btn.setOnClickListener(mOKButtonClickListener);
        }

        // Both layouts must contain every view that initView looks up.
        initView(rootView);

        return rootView;

    }

    @Override
    public void onStart(){
        super.onStart();

        if(mDispMode == MODE_START_KEYCODE){
            setTitleText(R.string.LG_First_Keycode_Selection);
        }
        else{
            setTitleText(R.string.LG_Keycode_Settings);
        }

    }

    @Override
    public boolean onBackPressedFragment() {
        // In the edit modes, back returns true without touching the item, because only OK writes
        // codes into it.
        if(mDispMode == MODE_START_KEYCODE){
            LogoListManager manager = LogoListManager.getInstance();
            manager.setEnabledAutoSettings(mAutoSettingsCheckBox.isChecked());
            manager.setStartKc1(mNumber1);
            manager.setStartKc2(mNumber2);
        }
        return true;
    }

    private void initView(View view) {
        LogoListManager manager = LogoListManager.getInstance();

        // The checkbox stays hidden, but its checked state is still saved to the manager on back
        // in start mode and on OK.
        mAutoSettingsCheckBox = (CheckBox) view.findViewById(R.id.logoStoringKeycode_checkBox_automatically_set_keycode);
        /* チェックボックスを非表示 */
        mAutoSettingsCheckBox.setVisibility(View.GONE);
        // The state is set before the listener is attached, so restoring it does not run the
        // enable/disable pass.
        mAutoSettingsCheckBox.setChecked(manager.isEnableAutoSettings());
        mAutoSettingsCheckBox.setOnCheckedChangeListener(mAutoSettingsCheckedChangedListener);

        mSpinner1 = (Spinner) view.findViewById(R.id.logoStoringKeycode_spinner1);
        mSpinner2 = (Spinner) view.findViewById(R.id.logoStoringKeycode_spinner2);
        // Converts each value to a spinner position; for example, 0x20 becomes position 0.
        setSpinnerContents(mSpinner1, (mNumber1 - KEYCODE_VALUE_MIN));
        setSpinnerContents(mSpinner2, (mNumber2 - KEYCODE_VALUE_MIN));

        mKeycode1 = (TextView) view.findViewById(R.id.logoStoringKeycode_text_number1);
        mKeycode1.setText(String.valueOf(mNumber1));
        mKeycode2 = (TextView) view.findViewById(R.id.logoStoringKeycode_text_number2);
        mKeycode2.setText(String.valueOf(mNumber2));

        Button btn1 = (Button) view.findViewById(R.id.logoStoringKeycode_button_plus1);
        btn1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Increment and decrement stop at the range limits without wrapping. The spinner
                // move then updates the number text through the selection listener.
                mNumber1 = increment(mNumber1, KEYCODE_VALUE_MAX);
                mSpinner1.setSelection(mNumber1 - KEYCODE_VALUE_MIN);
            }
        });

        Button btn2 = (Button) view.findViewById(R.id.logoStoringKeycode_button_minus1);
        btn2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mNumber1 = decrement(mNumber1, KEYCODE_VALUE_MIN);
                mSpinner1.setSelection(mNumber1 - KEYCODE_VALUE_MIN);
            }
        });

        Button btn3 = (Button) view.findViewById(R.id.logoStoringKeycode_button_plus2);
        btn3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mNumber2 = increment(mNumber2, KEYCODE_VALUE_MAX);
                mSpinner2.setSelection(mNumber2 - KEYCODE_VALUE_MIN);
            }
        });

        Button btn4 = (Button) view.findViewById(R.id.logoStoringKeycode_button_minus2);
        btn4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mNumber2 = decrement(mNumber2, KEYCODE_VALUE_MIN);
                mSpinner2.setSelection(mNumber2 - KEYCODE_VALUE_MIN);
            }
        });

        LongClickRepeatAdapter.bless(btn1);
        LongClickRepeatAdapter.bless(btn2);
        LongClickRepeatAdapter.bless(btn3);
        LongClickRepeatAdapter.bless(btn4);
    }

    /**
     * Fills the spinner with one entry per value, at position value minus 0x20. The space
     * character (0x20) is shown using a string resource instead of a blank entry. If decoding
     * throws, the method returns before the adapter, the selection or the listener is set.
     */
    private void setSpinnerContents(Spinner spinner, int selectedNumber){
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
                getActivity().getApplicationContext(),
                R.layout.utility_custom_spinner_item);

        for(int i = KEYCODE_VALUE_MIN; i <= KEYCODE_VALUE_MAX; i++){
            byte[] b = new byte[1];
            // Decoding a single US-ASCII byte gives the one-character label for that code.
            b[0] = Integer.valueOf(i).byteValue();
            String str = null;
            try {
                if(i == KEYCODE_VALUE_MIN){
                    str = getString(R.string.logoStoringKeycodeSettings_item_sp);
                }
                else{
                    str = new String(b, "US-ASCII");
                }

                adapter1.add(str);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        adapter1.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        spinner.setAdapter(adapter1);
        spinner.setSelection(selectedNumber);
        spinner.setOnItemSelectedListener(mKeycodeAsciiSelectedListener);
    }

    /**
     * In SPECIFY mode the item joins the unregistered list before the hand-off. The action code is
     * set only when a listener exists to receive it.
     */
    private void onClickNextButton() {
        LogoListManager manager = LogoListManager.getInstance();
        manager.setEnabledAutoSettings(mAutoSettingsCheckBox.isChecked());
        if(mDispMode == MODE_SETTINGS_KEYCODE_FOR_SPECIFY){
            manager.addUnRegisterdLogo(getLogoListItemData());
        }

        if(getNextButtonListener() != null){
            super.setAction(ACTION_OK);
            getNextButtonListener().onClick(this);
        }
    }

    /**
     * Returns val unchanged once it reaches min, so repeated presses stay at the limit.
     */
    private int decrement(int val, int min){
        if(val > min){
            val--;
        }
        return val;
    }

    private int increment(int val, int max){
        if(val < max){
            val++;
        }
        return val;
    }
}
