/*
 * Lists the backup files stored for the connected printer, lets the user pick one from that list
 * or from the system document picker, and opens RestoreActivity with the chosen Uri. initBakFile
 * keeps mBakFiles and mMenuList parallel, so a row position is also an index into mBakFiles. A row
 * click stores that position in mSelectedFileIndex, while a document-picker pick sets mUri and
 * starts the restore at once. callRestore prefers mUri when it is set. The Next and Delete buttons
 * are enabled only after a row is clicked, and every reload of the list disables them again.
 */
package com.epson.tmutility.backuprestore.restore;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.backuprestore.bakfile.BakFile;
import com.epson.tmutility.backuprestore.bakfile.UtilBakFile;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.ListViewUtil;
import com.epson.tmutility.common.uicontroler.MenuItem;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.datastore.application.AppPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RestoreSelectFileActivity extends BaseActivity {

	/**
	 * Loaded in onCreate; its realPrinterName supplies the target model and the name used to look
	 * up backup files.
	 */
	private PrinterInfo mPrinterInfo = null;
    private ListView mListView = null;
    /**
     * Holds one row per kept backup file, in the same order as mBakFiles, so a row position is the
     * matching file index.
     */
    private final List<MenuItem> mMenuList = new ArrayList<>();
    private final MainMenuAdapter			mMenuAdapter		= new MainMenuAdapter();
    
    /**
     * Is -1 while no row is chosen; Next and Delete stay disabled until a row click sets a real
     * index.
     */
    private int mSelectedFileIndex = -1;
    private ArrayList<File> mBakFiles = new ArrayList<>();
    
    /**
     * Holds a document-picker result; when it is non-null, callRestore uses it in place of the
     * list selection. A row click clears it.
     */
    private Uri mUri = null;
    
	/**
	 * Lists the models that a backup header must name; getTargetModels fills it with a single
	 * entry.
	 */
	private ArrayList<String> mTargetModels;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_bar_restore_select_file);

        mListView = (ListView) findViewById(R.id.RestoreFile_list_bakFiles);
        
        mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
        
		// This must run before initBakFile, because both the file filtering and supportCheck read
		// mTargetModels.
		mTargetModels = getTargetModels(mPrinterInfo.realPrinterName());
        
        initSelectFileButton();
        initDeleteButton();
        initNextButton();
        
        initBakFile();
        
    }
    
    /**
     * Records the clicked position as the index into mBakFiles and clears any picker Uri so that
     * callRestore uses the listed file. It then enables Next and Delete.
     */
    private final AdapterView.OnItemClickListener		mOnMenuClickListener		= (parent, view, position, id) -> {
		MenuItem param = (MenuItem) parent.getAdapter().getItem(position);

		mMenuAdapter.notifyDataSetChanged();

		mSelectedFileIndex = position;
		mUri = null;
		enableNextButton(true);
	};
    
    /**
     * Acts only on RESULT_OK with a non-null data Uri. The file must pass both
     * UtilBakFile.checkBakFile and the header model check; restore then starts immediately.
     * Otherwise a "cannot support" message is shown. A cancelled pick does nothing.
     */
    private final ActivityResultLauncher<Intent> startForResultFileSelect = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            if (result.getData() != null) {
            	Uri uri = result.getData().getData();
            	if (uri != null) {
            		UtilBakFile bakFile = new UtilBakFile();
            		if (bakFile.checkBakFile(uri, this.getApplicationContext()) && supportCheck(uri)) {
            			mUri = uri;
            			callRestore();
            		}
            		else {
            			showMessage(getString(R.string.CM_Message_Cannot_Support));
            		}
            	}
            }
        } 
    });
    
    /**
     * Rebuilds the file list and rows from scratch; it runs at creation and again after each
     * delete.
     */
    private void initBakFile() {
		mMenuList.clear();
    	mBakFiles.clear();
    	UtilBakFile uBakFile = new UtilBakFile();

		// Runs once per target model; getTargetModels yields a single entry, so the files are
		// gathered once.
		for (String model : mTargetModels) {
	    	ArrayList<File> files = uBakFile.getBakFileList(getApplicationContext(), mPrinterInfo.realPrinterName());
	    	if (files.size() != 0) {
	    		mBakFiles.addAll(files);
	    	}
		}
    	    	
    	// Only files whose header model matches get a row and stay in mBakFiles.
    	for (File file : new ArrayList<>(mBakFiles)) {
			// The loop walks a copy so that removing from mBakFiles inside it does not disturb the
			// iteration. Example: with files A, B and C where B fails the check, mBakFiles ends as
			// A, C and the rows as A, C.
			if (supportCheck(Uri.fromFile(file))) {
				MenuItem item = new MenuItem();
				item.label(file.getName());
				mMenuList.add(item);
			}
			else {
				mBakFiles.remove(file);
			}
    	}

		mListView.setOnItemClickListener(mOnMenuClickListener);
		mListView.setAdapter(mMenuAdapter);
		ListViewUtil.updateListHeight(mListView);

		// A reload can shift or remove files, so an old index could point at the wrong file; the
		// selection is therefore reset.
		mSelectedFileIndex = -1;

		enableNextButton(false);
    }


    private void initSelectFileButton() {

        Button selectFileButton = (Button) findViewById(R.id.RestoreFile_btn_SelectFile);
        selectFileButton.setOnClickListener(v -> {
			// Any MIME type is offered; whether the file is usable is decided only in the result
			// callback.
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startForResultFileSelect.launch(Intent.createChooser(intent, "Open a file"));
		});
    }
    
    private void initDeleteButton() {
    	Button deleteButton = (Button) findViewById(R.id.RestoreFile_btn_delete);
    	deleteButton.setVisibility(View.VISIBLE);
    	// A yes/no confirmation is shown, and only the positive button deletes the file.
    	deleteButton.setOnClickListener(v -> {
			MessageBox msgBox = new MessageBox(RestoreSelectFileActivity.this) {
				@Override
				protected void onButtonClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						doDeleteFile();
					}
				}
			};
			msgBox.intMessageBox(null,
					getString(com.epson.tmutility.R.string.RestoreFile_msg_DeleteFile_1) + "\n" +
							getString(com.epson.tmutility.R.string.RestoreFile_msg_DeleteFile_2),
					getString(com.epson.tmutility.R.string.dialog_message_yes),
					getString(com.epson.tmutility.R.string.dialog_message_no), null);
			msgBox.show();
		});
    }

    private void initNextButton() {

    	Button nextButton = (Button) findViewById(R.id.RestoreFile_btn_next);
    	nextButton.setVisibility(View.VISIBLE);
    	nextButton.setOnClickListener(v -> {
			callRestore();
		});

    	// Next starts disabled and is enabled by a row click.
    	enableNextButton(false);
    }
    
    /**
     * Reads the header at uri and compares its model name with each target model, stopping at the
     * first mismatch. It returns true only when every target model matches; with an empty model
     * list it returns false.
     */
    private boolean supportCheck(Uri uri) {
        BakFile bakFile = new BakFile();
        
        bakFile.readHeader(uri, getApplicationContext());
        
        boolean isSupport = false;
        for (String model : mTargetModels) {
			isSupport = bakFile.modelName().equals(model);
			if (!isSupport) {
				break;
        	}
        }
        
        return isSupport;
    }
    
    /**
     * Requires either a non-null mUri or a valid mSelectedFileIndex. The Uri is passed both as the
     * intent data and as the "bakFile" extra.
     */
    private void callRestore() {
        Intent intent = new Intent(this, RestoreActivity.class);
        Uri uri = null;
        
        if (mUri != null) {
        	uri = mUri;
        }
        else {
        	uri = Uri.fromFile(mBakFiles.get(mSelectedFileIndex));
        }
        intent.setData(uri);
        intent.putExtra("bakFile", uri);
        startActivity(intent);
    }
    
    /**
     * Deletes the selected file, ignoring the delete result, and then reloads the list, which also
     * clears the selection.
     */
    private void doDeleteFile() {
		File delFile = mBakFiles.get(mSelectedFileIndex);
		if (delFile != null) {
			delFile.delete();
			initBakFile();
		}
    }
    
    /**
     * Next and Delete are toggled together, since both act on the selected row.
     */
    private void enableNextButton(boolean enable) {
		Button nextButton = (Button) findViewById(R.id.RestoreFile_btn_next);
    	nextButton.setEnabled(enable);
    	Button deleteButton = (Button) findViewById(R.id.RestoreFile_btn_delete);
    	deleteButton.setEnabled(enable);
    }
    
	/**
	 * Returns a one-element list holding the printer's real name.
	 */
	private ArrayList<String> getTargetModels(String realPrinterName) {
		ArrayList<String> models = new ArrayList<>();

		models.add(realPrinterName);

		return models;
	}
    
    /**
     * Shows a message with a single OK button whose click handler does nothing.
     */
    private void showMessage(String msg) {
    	MessageBox msgBox = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
            }
        };
        msgBox.intMessageBox(null, msg,
                getString(com.epson.tmutility.R.string.dialog_button_ok), null, null);
        msgBox.show();
    }
    
	/**
	 * Draws each mMenuList row and puts a checkmark on the row whose position equals
	 * mSelectedFileIndex.
	 */
	private class MainMenuAdapter extends BaseAdapter {

		@Override
		public boolean isEnabled(int position) {
			// Every row is reported as enabled, so every row is clickable.
			return true;
		}

		@Override
		public int getCount() {

			return mMenuList.size();
		}

		@Override
		public MenuItem getItem(int position) {

			// Returns null for a position past the end of the list.
			return mMenuList.size() > position ? mMenuList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewgroup) {
			ViewHolder holder;
			// Inflates a new row only when there is none to reuse. It hides the row's next arrow
			// and caches the views in a holder stored as the tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.listitem_main_menu, viewgroup, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.main_listitem_icon);
				holder.text = (TextView) convertView.findViewById(R.id.main_listitem_menu);
				convertView.findViewById(R.id.main_listitem_next).setVisibility(View.GONE);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A recycled row may still show the previous row's text and checkmark, so both are
			// cleared before the row is filled.
			holder.text.setText("");
			holder.icon.setImageBitmap(null);

			if (!isEnabled(i)) {
				convertView = getLayoutInflater().inflate(R.layout.listitem_main_menu_blank, viewgroup, false);
			}
			else {
				MenuItem menu = getItem(i);

				if (mSelectedFileIndex == i) {
					holder.icon.setImageResource(R.drawable.checkmark);
				}
				holder.text.setText(menu.label());
			}

			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView text;
		}

	}

}
