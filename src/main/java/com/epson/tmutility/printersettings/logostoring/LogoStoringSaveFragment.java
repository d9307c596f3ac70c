/*
 * Shows the screen where the user names a file and then writes all not-yet-registered logos into
 * it, in a folder built for the current printer. onCreateView reads the printer name and pre-fills
 * the name field. saveFile later uses the same printer name to build the folder, so it relies on
 * onCreateView having run first. When SaveTlgFile reports success, the fragment sets
 * ACTION_SAVE_OK and passes itself to the next-button listener so the sequence manager can move
 * on. The name field only accepts text that passes a character filter and a 127-character limit.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.epson.tmutility.R;
import com.epson.tmutility.base.AbsFileSave;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.printerSettings.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * ロゴ保存画面のFragmentを扱う
 */
public class LogoStoringSaveFragment extends LogoStoringBaseFragment {

    /** 保存するアクション */
    public static final int ACTION_SAVE_OK = 0;

    /** ファイル名記入欄のEditText */
    private EditText mFileNameEditText;

    /**
     * Empty until onCreateView loads it from the saved printer info; both the default file name
     * and the save folder are derived from it.
     */
    private String mPrinterName = "";

    /**
     * Given to SaveTlgFile before the save starts. A false result does nothing, so the user stays
     * on this screen to try again. A true result advances only when onAttach registered a
     * next-button listener.
     */
    private AbsFileSave.OnSaveFinishedListener mSaveFinishedListener = new AbsFileSave.OnSaveFinishedListener() {

        @Override
        public void onSaveFinished(boolean isSaveFinished) {
            if (isSaveFinished) {
                if (getNextButtonListener() != null) {
                    setAction(ACTION_SAVE_OK);
                    getNextButtonListener().onClick(LogoStoringSaveFragment.this);
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only an activity that implements the listener is registered, so a save finished under
        // any other host never leaves this screen.
        if (activity instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
        }
    }

    /**
     * インスタンス生成
     *
     * @return 生成したインスタンス
     */
    public static LogoStoringSaveFragment newInstance() {

        LogoStoringSaveFragment fragment = new LogoStoringSaveFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (isRestartScreen) {
            return null;
        }

        mPrinterName = AppPrefs.loadPrinterInfo(getActivity()).getPrinterName();

        View view = inflater.inflate(R.layout.fragment_utility_logo_storing_save, container, false);

        mFileNameEditText = (EditText) view.findViewById(R.id.logoStoringSave_save_filename);
        // Filters run in order, so forbidden characters are dropped by FileNameFilter before the
        // length filter caps the field at 127 characters.
        mFileNameEditText.setFilters(new InputFilter[] {
                new FileNameFilter(),
                new InputFilter.LengthFilter(127)
        });

        // The suggested name comes from SaveLogoUtility for the current printer and can be
        // overwritten freely by the user.
        String defaltFileName = new SaveLogoUtility(mPrinterName).
                                            createLogoFileName();
        mFileNameEditText.setText(defaltFileName);

        Button okButton = (Button) view.findViewById(R.id.logoStoringSave_button_ok);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveFile();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        setTitleText(R.string.title_utility_logoStoring_save);
    }

    /**
     * Reads the unregistered logos from the LogoListManager singleton, joins the chosen folder and
     * the typed name into one path, and starts the save with the finish listener already attached.
     */
    private void saveFile() {

        // 未登録ロゴリストを読み込み
        ArrayList<LogoListItemData> unRegiteredLogoList = LogoListManager.getInstance().getUnRegisterdLogoList();

        // 保存処理を実行
        SaveTlgFile saveTlgFile = new SaveTlgFile(getActivity(), unRegiteredLogoList);
        // The name is used exactly as typed; only the input filters limit what it can contain.
        String fileName = mFileNameEditText.getText().toString();
        String folderName = new SaveLogoUtility(mPrinterName).
                                    createSaveFolder(getActivity());

        File file = new File(folderName, fileName);

        // The listener must be attached before saveFile is called, otherwise the completion result
        // has nowhere to go and the screen never advances.
        saveTlgFile.setOnSaveFinishedListener(mSaveFinishedListener);

        saveTlgFile.saveFile(file.getAbsolutePath(), getActivity());
    }


    private static class FileNameFilter implements InputFilter{

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // 入力された文字が下記の場合は無効
            String inputValue = source.toString();
            // matches() tests the whole inserted text against one character of the set. So typing
            // a single /, *, ?, ", <, >, |, ;, : or , (or a lone backslash) returns "" and the
            // keystroke is discarded.
            if (inputValue.matches("^[/*?\"<>|;:,]") || inputValue.equals("\\")) {
                return "";
            }
            // nullであれば通常通り入力される。
            return null;
        }
    }
}
