/*
 * Saves the logos of the unregistered list to a file whose name the user edits, then moves the
 * wizard on. onCreateView fills the name field with a default from SaveLogoUtility and filters
 * typed characters, and the OK button calls saveFile, which builds the path from the printer's
 * save folder and the entered name and hands the list to SaveTlgFile. When the save reports
 * success, the finished listener sets ACTION_SAVE_OK and notifies the next-button listener.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.epson.tmutility.R;
import com.epson.tmutility.common.utility.AbsFileSave;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;
import com.epson.tmutility.printersettings.common.BaseFragment;

import java.io.File;
import java.util.ArrayList;

/**
 *
 * Class of the step that saves logos.
 *
 */
public class LogoStoringSaveFragment extends LogoStoringBaseFragment {
    /**
     * Loaded in onCreateView and used both for the default name and for the save folder.
     */
    private String mPrinterName = "";
    private EditText mFileNameEditText;
    /**
     * Action value set just before notifying the next-button listener after a successful save.
     */
    public static final int ACTION_SAVE_OK = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    public LogoStoringSaveFragment() {
        // Required empty public constructor
    }

    public static LogoStoringSaveFragment newInstance() {
        return new LogoStoringSaveFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a restart no view is built, and mPrinterName and mFileNameEditText stay unset.
        if(isRestartScreen){
            return null;
        }
        mPrinterName = AppPrefs.loadPrinterInfo(getActivity()).getPrinterName();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_utility_logo_storing_save, container, false);
        mFileNameEditText = (EditText) view.findViewById(R.id.logoStoringSave_save_filename);
        // Names are capped at 127 characters after the character filter.
        mFileNameEditText.setFilters(new InputFilter[] {new FileNameFilter(), new InputFilter.LengthFilter(127)});
        // Filename process
        SaveLogoUtility slUtiltiy = new SaveLogoUtility(mPrinterName);
        String defaultName = slUtiltiy.createLogoFileName();
        mFileNameEditText.setText(defaultName);
        Button buttonOk = view.findViewById(R.id.logoStoringSave_button_ok);
        buttonOk.setOnClickListener((v)->{
            saveFile();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.title_utility_logoStoring_save);
    }

    private void saveFile () {
        // The file holds the list as it is at the moment OK is pressed.
        ArrayList<LogoListItemData> list = LogoListManager.getInstance().getUnRegisterdLogoList();
        SaveTlgFile tlgFile = new SaveTlgFile(getActivity(), list);
        String fileName = mFileNameEditText.getText().toString();
        SaveLogoUtility slUtility = new SaveLogoUtility(mPrinterName);
        String saveFolder = slUtility.createSaveFolder(getActivity());
        // The entered name is used as is; no extension is added here.
        File logoFile = new File(saveFolder, fileName);
        tlgFile.setOnSaveFinishedListener(mSaveFinishedListener);
        tlgFile.saveFile(logoFile.getAbsolutePath(), getActivity());
    }


    private static class FileNameFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                    int dstart, int dend) {
            String chStr = source.toString();

            // Prohibit characters and some characters cannot be saved.
            if (chStr.matches("^[/*?\"<>|;:,]")) {
                return "";
            }
            // Prohibit backslash
            if (chStr.equals("\\")) {
                return "";
            }
            return null;
        }
    }

    private AbsFileSave.OnSaveFinishedListener mSaveFinishedListener = (boolean status) ->
    {
        // A failed save or a missing listener leaves the screen as it is.
        if (status && getNextButtonListener() != null) {
            setAction(ACTION_SAVE_OK);
            getNextButtonListener().onClick(LogoStoringSaveFragment.this);
        }
    };
}
