/*
 * Screen where the user names a file and writes the logos not yet registered in the printer to it.
 * onCreateView fills the name box with a name suggested for the current printer and limits what
 * may be typed. The OK button calls saveFile, which builds the path inside the printer's save
 * folder and hands the list to SaveTlgFile. When the save reports success, the fragment records
 * ACTION_SAVE_OK and passes itself to the next-button listener. LogoStoringSequenceManager's save
 * sequence checks for that action before asking to go back to the root, while a failed save leaves
 * the screen as it is.
 */
package com.epson.tmutility.unifiedutility.logostoring;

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
import com.epson.tmutility.unifiedutility.BaseFragment;
import com.epson.tmutility.util.AbsFileSave;
import com.epson.tmutility.util.AppPrefs;

import java.io.File;
import java.util.ArrayList;

/**
 * 保存画面クラス
 * 
 * 
 */
public class LogoStoringSaveFragment extends LogoStoringBaseFragment {

    // ********************************************************************************
    // [必須] 定数
    // ********************************************************************************
    /** 保存成功 */
    public static final int ACTION_SAVE_OK = 0;
    
    // ********************************************************************************
    // [必須] 変数
    // ********************************************************************************
    private String mPrinterName = "";
    /** ファイル名テキストボックス */
    private EditText mFileNameEditText;

    /**
     * Runs after SaveTlgFile finishes; the action must be set before onClick so the receiver sees
     * ACTION_SAVE_OK. Nothing happens if no next-button listener was attached.
     */
    private AbsFileSave.OnSaveFinishedListener mSaveFinishedListener = new AbsFileSave.OnSaveFinishedListener() {

		@Override
		public void onSaveFinished(boolean success) {
			
	        if (success) {
	            if (getNextButtonListener() != null) {
	                setAction(ACTION_SAVE_OK);
	                getNextButtonListener().onClick(LogoStoringSaveFragment.this);
	            }
	        }
	        
		}
    	
    };

    // ********************************************************************************
    // [必須] 初期処理系
    // ********************************************************************************

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only when the hosting activity implements the interface; otherwise a
        // successful save notifies no one.
        if (activity instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
        }
    }

    /**
     * newInstance
     * 
     * @return
     */
    public static LogoStoringSaveFragment newInstance() {
        LogoStoringSaveFragment f = new LogoStoringSaveFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The printer name is read once here and reused by saveFile for both the suggested name
        // and the save folder.
        mPrinterName = AppPrefs.loadPrinterInfo(getActivity()).getPrinterName();
        
        View v = inflater.inflate(R.layout.fragment_utility_logo_storing_save, container, false);

        // ファイル名
        mFileNameEditText = (EditText)v.findViewById(R.id.logoStoringSave_save_filename);
        // Filters run in array order: forbidden characters are removed first, then the text is
        // capped at 127 characters.
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new FileNameFilter();
        filters[1] = new InputFilter.LengthFilter(127);
        mFileNameEditText.setFilters(filters);
        
        // The box starts with a generated name, so the user can save without typing.
        SaveLogoUtility util = new SaveLogoUtility(mPrinterName);
        String fileName = util.createLogoFileName();
        mFileNameEditText.setText(fileName);
        
        // OKボタン
        Button saveButton = (Button)v.findViewById(R.id.logoStoringSave_button_ok);
        saveButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                saveFile();
            }
        });
        
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.title_utility_logoStoring_save);
    }
    
    // ********************************************************************************
    // プライベートメソッド
    // ********************************************************************************
    private void saveFile() {
    	// The logos come from the shared LogoListManager singleton, so the file holds whatever
    	// unregistered list it has when OK is pressed.
    	LogoListManager logoListManager = LogoListManager.getInstance();
    	ArrayList<LogoListItemData> unregisterdLogoList = logoListManager.getUnRegisterdLogoList();
    	
    	SaveTlgFile saveFile = new SaveTlgFile(getActivity(), unregisterdLogoList);
    	
        String fileName = mFileNameEditText.getText().toString();
        SaveLogoUtility util = new SaveLogoUtility(mPrinterName);
        // The folder path comes from SaveLogoUtility for this printer, and the typed name is
        // joined to it as the last path element.
        String path = util.createSaveFolder(getActivity());
        File saveFilePath = new File(path, fileName);
        
        // The listener is set before saveFile starts, so the completion callback has a receiver.
        saveFile.setOnSaveFinishedListener(mSaveFinishedListener);
        saveFile.saveFile(saveFilePath.getAbsolutePath(), getActivity());
    }
    
    // ********************************************************************************
    // プライベートクラス　ファイル名制限
    // ********************************************************************************
    private static class FileNameFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            
            // Returning null keeps the inserted text as typed, while an empty string discards it.
            CharSequence returnVal = null;
            
            // matches() needs the whole inserted text to be one character from the set / * ? " < >
            // | ; : , so single keystrokes of these are dropped.
            if (source.toString().matches("^[\\/*?\"<>|;:,]")) {
                returnVal = "";   // 空文字列を返すことで Editメッセージ から消すことが出来る
            } else if (source.toString().equals("\\")) {
                returnVal = "";
            }
            
            return returnVal;
        }
        
    }
}
