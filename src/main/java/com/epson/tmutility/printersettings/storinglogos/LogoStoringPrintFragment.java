/*
 * Shows the print step for a stored logo: two spinners pick scale and alignment, two number fields
 * pick a range, and a button starts printing. onCreate takes the logo item and print mode from the
 * saved state or the arguments, and onCreateView builds the spinners and fields from them, hiding
 * the range fields unless the mode is range printing. Each number field's watcher records the
 * parsed value and a validity flag, and the button state follows both flags. A click maps the
 * spinner labels to numeric codes, hands them with the item and numbers to a PrintLogStore, and
 * runs that store through LogoPrintAsyncTask, whose listener reports failures as messages on the
 * UI thread.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.epson.tmutility.R;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoFactory;
import com.epson.tmutility.common.uicontroler.ShowMsg;
import com.epson.tmutility.common.uicontroler.style.CustomAdapter;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.printersettings.common.BaseFragment;

public class LogoStoringPrintFragment extends LogoStoringBaseFragment {
    /**
     * Bundle key for the print mode; its presence in a saved state bundle is what makes onCreate
     * read from that bundle instead of the arguments.
     */
    private static final String KEY_PARAM_PRINT = "key_param_print";

    /**
     * Alignment codes passed to PrintLogStore.setPrintData; getPrintPositionType maps the position
     * spinner's label to one of them.
     */
    private static final int PRINT_POSITION_CENTER = 1;
    private static final int PRINT_POSITION_LEFT = 0;
    private static final int PRINT_POSITION_RIGHT = 2;

    // Print type
    public static final int PRINT_KEYCODE = 0;
    /**
     * In number mode both begin and end become the item's 1-based position in the unregistered
     * logo list; in range mode they come from the two edit fields.
     */
    public static final int PRINT_NUMBER = 1;
    public static final int PRINT_RANGENUMBER = 2;

    /**
     * Scale codes returned by getPrintStretchType and sent with the print data: 0 is 1:1, 1
     * doubles X, 2 doubles Y, 3 doubles both.
     */
    private static final int PRINT_STRETCH_NO = 0;
    private static final int PRINT_STRETCH_DOUBLE_X = 1;
    private static final int PRINT_STRETCH_DOUBLE_Y = 2;
    private static final int PRINT_STRETCH_DOUBLE_XY = 3;

    private int mPrintMode = PRINT_KEYCODE; // Default is key code
    /**
     * Logo numbers sent for number and range modes; initNumber resets them and the field watchers
     * overwrite them with each accepted entry.
     */
    private int mBeginNumber = 1;
    private int mEndNumber = 1;

    private LogoListItemData mLogoItem;
    private Button mPrintButton = null;
    private Spinner mPrintScaleSpinenr;
    private Spinner mPrintPosSpinner;

    /**
     * Created afresh on every click, so each print gets its own listener and data.
     */
    private PrintLogStore mStore;

    /**
     * Despite the names, true means the field's last text was accepted; the print button is
     * enabled only while both are true.
     */
    private boolean mErrBeginNumberValue = false;
    private boolean mErrEndNumberValue = false;

    final private View.OnClickListener mOnClickPrintBtnListener
            = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // getActivity() is dereferenced here and in the callbacks, so the fragment must still
            // be attached when they run.
            mStore = new PrintLogStore(getActivity().getApplicationContext());
            mStore.setListener(new PrintLogStore.PrintLogStoreListener() {
                @Override
                public void onErrorFinished(int status) {
                    getActivity().runOnUiThread(() -> {
                        String text = getString(R.string.dialog_errorTitle_failedToPrint);
                        // Status -2 shows only the failed-to-print title; any other status adds
                        // the communication-error line.
                        if (-2 != status) {
                            text += "\n" + getString(R.string.CP_Msg_ErrorCommunication);
                        }
                        ShowMsg.showMassage(text, getActivity());
                    });
                }

                @Override
                public void onPtrReceive(int ptrValue) {
                    // A zero printer value shows nothing; any other value is turned into its
                    // message text by ShowMsg.getCodeText and appended to the title.
                    if (ptrValue != 0) {
                        getActivity().runOnUiThread(() -> {
                            String text = getString(R.string.dialog_errorTitle_failedToPrint);
                            text += "\n" + ShowMsg.getCodeText(ptrValue, getActivity());
                            ShowMsg.showMassage(text, getActivity());
                        });
                    }
                }
            });
            // The legacy-command check keys on the stored printer name and is passed as the last
            // setPrintData argument.
            final String printerName = AppPrefs.loadPrinterInfo(getActivity()).getPrinterName();
            boolean isGsL = PrinterUtil.isUeLegacyGsLCommand(printerName);
            mStore.setPrintData(mLogoItem, getPrintStretchType(), getPrintPositionType(), isGsL);
            // Number and range modes pass the begin and end numbers to the store. Key code mode
            // passes only the logo item and its print options.
            if (mPrintMode != PRINT_KEYCODE) {
                mStore.setPrintLogNumber(mBeginNumber, mEndNumber, mPrintMode);
            }
            EpsonIoController.getInstance().close();
            // AsyncTask start.
            LogoPrintAsyncTask task = new LogoPrintAsyncTask(getActivity());
            task.setStore(mStore);
            task.execute();
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registers the host as next-button listener only when it implements the interface;
        // otherwise none is set here.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    /**
     * Creates a new instance.
     * @param item LogoListItemData
     * @param printType Print type, select from following list:
     *                    PRINT_KEYCODE PRINT_NUMBER PRINT_RANGENUMBER
     * @return LogoStoringPrintFragment
     */
    public static LogoStoringPrintFragment newInstance(LogoListItemData item, int printType) {
        // The item and mode are stored under the same keys onCreate reads back.
        LogoStoringPrintFragment fragment = new LogoStoringPrintFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_param_selected_item", item);
        args.putInt(KEY_PARAM_PRINT, printType);
        fragment.setArguments(args);
        return fragment;
    }

    public LogoStoringPrintFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state bundle that holds the print mode takes precedence over the arguments.
        // With neither, the defaults stay: key-code mode and no logo item.
        Bundle args = savedInstanceState != null && savedInstanceState.containsKey(KEY_PARAM_PRINT)
                ? savedInstanceState : getArguments();
        // With no arguments and no saved print mode, mLogoItem stays null and the mode stays key
        // code.
        if (args == null) {
            return;
        }

        // Get logo item
        mLogoItem = args.getParcelable("key_param_selected_item");
        // A missing mode key also falls back to key code.
        mPrintMode = args.getInt(KEY_PARAM_PRINT,PRINT_KEYCODE);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Set text to Title.
        setTitleText(R.string.title_utility_logoStoring_print);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the screen is being restarted no view is built, so the spinner, button and field
        // references stay unset.
        if(isRestartScreen){
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_utility_logo_storing_print, container, false);
        mPrintScaleSpinenr = (Spinner)view.findViewById(R.id.logoStoringPrint_spinner_scale);
        // Must follow the findViewById above, since it fills mPrintScaleSpinenr.
        initPrintScaleItem();

        mPrintPosSpinner = (Spinner)view.findViewById(R.id.logoStoringPrint_spinner_position);
        final CustomAdapter customAdapter =
                new CustomAdapter(getActivity(), R.layout.utility_custom_spinner_item);
        mPrintPosSpinner.setAdapter(customAdapter.createCustomAdapter(
                getResources().getStringArray(R.array.logoStoring_printAlign)));
        mPrintButton = view.findViewById(R.id.logoStoringPrint_button_print); // Print button
        mPrintButton.setOnClickListener(mOnClickPrintBtnListener);
        // initNumber runs before the edit fields are set up because their initial setText writes
        // mBeginNumber and mEndNumber into the fields.
        initNumber();
        initBeginNumberEdit(view);
        initEndNumberEdit(view);
        // Displays or Controls of the number range
        enablePrintNumberControl(view);

        // Displays message, Like "It will take some time to finish print."
        enableTakeSomeTimeMessageControl(view);
        return view;
    }

    /**
     * Matches the selected label against the scale strings; a label that matches none falls back
     * to 1:1. For example the LG_Scaling_1_2 label yields PRINT_STRETCH_DOUBLE_Y (2).
     */
    private int getPrintStretchType() {
        final String selectedItem = (String)mPrintScaleSpinenr.getSelectedItem();
        if (selectedItem.equals(getActivity().getString(R.string.LG_Scaling_1_1))) {
            return PRINT_STRETCH_NO;
        }
        if (selectedItem.equals(getActivity().getString(R.string.LG_Scaling_2_1))) {
            return PRINT_STRETCH_DOUBLE_X;
        }
        if (selectedItem.equals(getActivity().getString(R.string.LG_Scaling_1_2))) {
            return PRINT_STRETCH_DOUBLE_Y;
        }
        if (selectedItem.equals(getActivity().getString(R.string.LG_Scaling_2_2))) {
            return PRINT_STRETCH_DOUBLE_XY;
        }
        return PRINT_STRETCH_NO;
    }

    /**
     * Same lookup for alignment; an unmatched label falls back to left (0), and the centre label
     * yields 1.
     */
    private int getPrintPositionType() {
        final String selectedItem = (String)mPrintPosSpinner.getSelectedItem();
        if (selectedItem.equals(getActivity().getString(R.string.LG_Alignment_Left))) {
            return PRINT_POSITION_LEFT;
        }
        if (selectedItem.equals(getActivity().getString(R.string.LG_Alignment_Center))) {
            return PRINT_POSITION_CENTER;
        }
        if (selectedItem.equals(getActivity().getString(R.string.LG_Alignment_Right))) {
            return PRINT_POSITION_RIGHT;
        }
        return PRINT_POSITION_LEFT;
    }

    /**
     * Initialize print scale item
     */
    private void initPrintScaleItem() {
        // Supported scales come from the model data looked up by the real printer name, so the
        // spinner lists only those, in the order 1:1, 2:1, 1:2, 2:2.
        FragmentActivity activity = getActivity();
        PrinterDependentInfoData data =
                PrinterDependentInfoFactory.getInfo(activity,AppPrefs.loadPrinterInfo(activity).realPrinterName());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.utility_custom_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if(data.isLogoPrintScaleDefault()){
            adapter.add(getString(R.string.LG_Scaling_1_1));
        }
        if(data.isLogoPrintScaleDudbleX()){
            adapter.add(getString(R.string.LG_Scaling_2_1));
        }
        if(data.isLogoPrintScaleDudbleY()){
            adapter.add(getString(R.string.LG_Scaling_1_2));
        }
        if(data.isLogoPrintScaleDudbleXY()){
            adapter.add(getString(R.string.LG_Scaling_2_2));
        }
        mPrintScaleSpinenr.setAdapter(adapter);
    }

    private void enablePrintNumberControl(View view) {
        // The number fields stay visible only in range mode; in key code and number mode the
        // layout is removed but the fields and their watchers still exist.
        if (mPrintMode != PRINT_RANGENUMBER) {
            LinearLayout layout = (LinearLayout)view.findViewById(R.
                    id.logoStoringPrint_layout_EditNumber);
            layout.setVisibility(View.GONE);
        }
    }

    private void enableTakeSomeTimeMessageControl(View view) {
        TextView takeSomeTimeText = (TextView)view.findViewById(R.
                id.logoStoringPrint_text_take_some_time);
        // The wait message is hidden for a logo already stored; mLogoItem is read without a null
        // check, so an item must have been supplied.
        if (mLogoItem.isStored()) {
            takeSomeTimeText.setVisibility(View.GONE);
        }
    }

    private void initNumber() {
        if (mPrintMode == PRINT_NUMBER) {
            // Example: an item at index 2 of the unregistered list prints as logo 3; without an
            // item the value stays 0.
            int logoNo = 0;
            if (mLogoItem != null) {
                logoNo = LogoListManager.getInstance().getUnRegisterdLogoListIndex(mLogoItem);
                logoNo++;
            }
            mBeginNumber = logoNo;
            mEndNumber = logoNo;
        } else {
            // Key code and range modes start both numbers at 1.
            mBeginNumber = 1;
            mEndNumber = 1;
        }
    }

    private void initBeginNumberEdit(View view) {
        final InputFilter[] inputFilter = new InputFilter[1];
        LogoStoringInputFilter filter = new LogoStoringInputFilter();
        // The callback runs on every text change, including the setText at the end of this method,
        // so the flag and number reflect the initial value right away.
        LogoStoringInputWatcher textWatcher = new LogoStoringInputWatcher((text, status) -> {
            // Status 0 means the input was accepted
            if (status == 0) {
                mErrBeginNumberValue = true;
                // A rejected entry keeps the last accepted number but clears the flag.
                mBeginNumber = Integer.parseInt(text);
            } else {
                mErrBeginNumberValue = false;
            }
            enablePrintButton();
        });

        // The watcher's max length is also given to the input filter, so both enforce the same
        // limit.
        textWatcher.setFilter(1);
        filter.setFilter(101);
        filter.setTextLength(textWatcher.getMaxtLength());
        inputFilter[0] = filter;

        final EditText beginEditText = (EditText) view.findViewById(R.id.logoStoringPrint_Edt_BeginNumber);
        beginEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager)v.getContext()
                          .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard when the field loses focus.
                if (!hasFocus) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        beginEditText.setFilters(inputFilter);
        // The watcher is added before setText so the initial text is validated too.
        beginEditText.addTextChangedListener(textWatcher);
        beginEditText.setText(Integer.toString(mBeginNumber));
    }

    private void initEndNumberEdit(View view) {
        final InputFilter[] inputFilter = new InputFilter[1];
        LogoStoringInputFilter filter = new LogoStoringInputFilter();
        // Mirrors initBeginNumberEdit for the end field, driving mErrEndNumberValue and
        // mEndNumber.
        LogoStoringInputWatcher textWatcher = new LogoStoringInputWatcher((text, status) -> {
            // Status 0 means the input was accepted
            if (status == 0) {
                mErrEndNumberValue = true;
                mEndNumber = Integer.parseInt(text);
            } else {
                mErrEndNumberValue = false;
            }
            enablePrintButton();
        });

        textWatcher.setFilter(1);
        filter.setFilter(101);
        filter.setTextLength(textWatcher.getMaxtLength());
        inputFilter[0] = filter;

        final EditText endEditText = (EditText) view.findViewById(R.id.logoStoringPrint_Edt_EndNumber);
        endEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager)v.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
                 if (!hasFocus) {
                 imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        endEditText.setFilters(inputFilter);
        endEditText.addTextChangedListener(textWatcher);
        endEditText.setText(Integer.toString(mEndNumber));
    }

    private void enablePrintButton() {
        // One field holding rejected text is enough to disable printing.
        mPrintButton.setEnabled
                (mErrBeginNumberValue && mErrEndNumberValue);
    }



}
