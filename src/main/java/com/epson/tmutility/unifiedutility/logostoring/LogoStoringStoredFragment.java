/*
 * Shows the confirmation screen for one logo already picked from the list, offering print and
 * delete. The picked item comes in through the arguments bundle or the saved state and is handed
 * to the base class. onCreateView reads the GS l compatibility flag from the application's printer
 * setting store. That flag decides which explanation text is hidden and which action code Print
 * reports. It also decides whether Delete sends a command to the printer through DeleteLogoTask or
 * only removes the entry from LogoListManager's unregistered list. Results go back to the host by
 * setting an action code and calling the next-button listener with this fragment.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.NvlogofuncKeycode;
import com.epson.tmutility.R;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.unifiedutility.BaseFragment;
import com.epson.tmutility.unifiedutility.UtilityAsyncTask;
import com.epson.tmutility.util.LogoSettingData;
import com.epson.tmutility.util.NvgParam;
import com.epson.tmutility.util.PrinterUtil;

import java.util.ArrayList;

/**
 * 
 * LogoStoring Function StartFragment(Logo Stored confirm)
 *
 */

public class LogoStoringStoredFragment extends LogoStoringBaseFragment {

	// Print ACTION
	public static final int ACTION_PRINT = 0;
	// Delete
	public static final int ACTION_DELETE = 1;
	// Print
	public static final int ACTION_NUMBER_PRINT = 2;

	/**
	 * Root view kept so initScreenExplanation can look up its text views; it must be set before
	 * that method runs.
	 */
	private View mView = null;
	/**
	 * Starts as true and is replaced in onCreateView. It then drives the hidden explanation texts,
	 * the print action code and the delete path.
	 */
	private boolean mEnableGSLCommand = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener is only registered when the host activity implements the interface. The
		// null checks before each getNextButtonListener().onClick call skip notifying when none is
		// set.
		if (activity instanceof BaseFragment.OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
		}
	}

	/**
	 * The item is stored under the same "key_param_selected_item" key that onCreate reads back.
	 */
	public static LogoStoringStoredFragment newInstance(LogoListItemData itemData) {
		LogoStoringStoredFragment f = new LogoStoringStoredFragment();
		Bundle args = new Bundle();
		args.putParcelable("key_param_selected_item", itemData);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh instance has no saved state, so the item is read from the arguments instead;
		// both bundles use the same key.
		if (savedInstanceState == null) {
			savedInstanceState = getArguments();
		}
		if (savedInstanceState != null) {
			LogoListItemData itemData = (LogoListItemData) savedInstanceState
					.getParcelable("key_param_selected_item");
			super.setLogoListItemData(itemData);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_utility_logo_storing_stored,
				container, false);
		// Assigned before initScreenExplanation, which dereferences mView.
		mView = v;

		// Print Compatibility　GS l
		TMUtilityApplication application = (TMUtilityApplication) getActivity().getApplication();
		LogoSettingData latestLogoData = application.getPrinterSettingStore().getLogoSettingData();
		// Read before initScreenExplanation and before any click, so every later branch sees the
		// store's current value.
		mEnableGSLCommand = latestLogoData.getEnableGSLCommand();

		initScreenExplanation();

		// Delete
		Button deleteButton = (Button) v
				.findViewById(R.id.logoStoringStored_button_delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.LG_Message_Confirm_Delete_Logo);

				builder.setPositiveButton(R.string.dialog_message_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// With GS l enabled the delete command is sent to the printer by
								// an async task. Otherwise the logo is only dropped from
								// LogoListManager's unregistered list, with no printer
								// communication.
								if (mEnableGSLCommand) {
									DeleteLogoTask task = new DeleteLogoTask(getActivity());
									task.execute();
								} else {
									deleteStoredLogo();
								}
							}
						});

				// No only closes the dialog; nothing is deleted.
				builder.setNegativeButton(R.string.dialog_message_no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		// Print
		Button printButton = (Button) v
				.findViewById(R.id.logoStoringStored_button_print);
		printButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPrintButton();
			}
		});

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		setTitleText(R.string.title_utility_logoStoring_stored);
	}

	private void initScreenExplanation() {
		// With GS l the three-part explanation is hidden and the single text stays; without it the
		// single text is hidden and the three parts stay.
		if(mEnableGSLCommand) {
			TextView view = (TextView)mView.findViewById(R.id.logoStroing_Stored_logo_screen_explanation_1);
			view.setVisibility(View.GONE);
			view = (TextView)mView.findViewById(R.id.logoStroing_Stored_logo_screen_explanation_2);
			view.setVisibility(View.GONE);
			view = (TextView)mView.findViewById(R.id.logoStroing_Stored_logo_screen_explanation_3);
			view.setVisibility(View.GONE);
		} else {
			TextView view = (TextView)mView.findViewById(R.id.logoStroing_Stored_logo_screen_explanation);
			view.setVisibility(View.GONE);
		}
	}

	private void onClickPrintButton() {
		if (getNextButtonListener() != null) {
			// The code is ACTION_NUMBER_PRINT (2) when GS l is off and ACTION_PRINT (0) when it is
			// on. It is set before the listener is notified so the action is already in place
			// during that call.
			if(!mEnableGSLCommand) {
				super.setAction(ACTION_NUMBER_PRINT);
			}else{
				super.setAction(ACTION_PRINT);
			}
			getNextButtonListener().onClick(this);
		}
	}

	private void deleteStoredLogo() {
		LogoListManager logoListManager = LogoListManager.getInstance();
		// After the entry is removed, the unregistered list is updated with false.
		logoListManager.removeUnRegisterdLogo(getLogoListItemData());
		logoListManager.updateUnRegisterdLogoList(false);
	}

	/**
	 * 
	 * Logo Delete Task
	 *
	 */
	private class DeleteLogoTask extends UtilityAsyncTask {
		/**
		 * Snapshot of the logo settings taken in the constructor. getPrinterSettings refills it
		 * from the printer, and checkPrinterSettingData searches its used key codes.
		 */
		private LogoSettingData mLatestLogoData;
		
		public DeleteLogoTask(Context context) {
			super(context);
			// Uses the fragment's activity rather than the context argument to reach the setting
			// store.
			TMUtilityApplication application = (TMUtilityApplication) getActivity().getApplication();
			mLatestLogoData = application.getPrinterSettingStore().getLogoSettingData();
			// No reconnect and no success message. A failure shows the keycode failure text.
			setNeedsReConnect(false);
			setShowTaskSucceddedMessage(false);
			setTaskFailedMessage(R.string.LG_Message_Failed_To_Create_Keycode);
		}
		
		@Override
		  protected void onPostExecute(Integer result) {
		   super.onPostExecute(result);
		   
		   // Only a result of 0 continues. An OK dialog shows the message for code 0, and pressing
		   // OK reports ACTION_DELETE to the host. Any other result gets nothing beyond
		   // super.onPostExecute.
		   if (result == 0) {
		   
			   AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			   builder.setMessage(PrinterUtil.convertErrorCode(getActivity(), 0));
	       
			  	builder.setPositiveButton(R.string.CM_OK,
	         		new DialogInterface.OnClickListener() {
	         			@Override
	         			public void onClick(DialogInterface dialog, int which) {
	         				if (getNextButtonListener() != null) {
	         					setAction(ACTION_DELETE);
	         					getNextButtonListener().onClick(LogoStoringStoredFragment.this);
	         				}
	         			}
	         		});
			  	AlertDialog alertdialog = builder.create();
				  alertdialog.show();
			 }
		}
		
        @Override
        protected int sendSpecificCommand() {
            TMCommandCreator commandCreator = new TMCommandCreator();
            long[] lSize = new long[1];
            // The delete buffer is sized by GetBufferSize(3). It is filled by GetDeleteCommand for
            // the item's KC1/KC2 pair and sent with 10000 as the timeout argument.
            lSize[0] = commandCreator.GetBufferSize(3);
            byte[] byDelete = new byte[(int)lSize[0]];
            
            NvlogofuncKeycode nvlogofuncKeycode = new NvlogofuncKeycode();
            nvlogofuncKeycode.setByKC1(getLogoListItemData().getKc1());
            nvlogofuncKeycode.setByKC2(getLogoListItemData().getKc2());
            commandCreator.GetDeleteCommand(byDelete, lSize, nvlogofuncKeycode);
            int result = sendCommand(byDelete, 10000, false);
            return result;
        }
        
        // Polls the logo settings until they can be read or 45 seconds have passed
        @Override
        protected int getPrinterSettings(EpsonIo port) {
        	// The first read starts after a fixed 3000 ms wait. Each failed read is followed by a
        	// 1000 ms sleep, so the 45000 ms limit usually ends the loop well before 60 tries. The
        	// last read's result is returned, and 0 is returned as soon as a read succeeds. An
        	// interrupted sleep is only logged.
        	int result = 0;
        	try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	long timeOutLimit= 45*1000 ;
        	long starttime=System.currentTimeMillis();
        	// Both bounds are checked before each attempt: at most 60 reads, and only while
        	// elapsed time is still within 45000 ms.
        	for(int i=0;i<60 && timeOutLimit - (System.currentTimeMillis()-starttime) >= 0;i++) {
				result = mLatestLogoData.getLogoSettingData(port, 1);
				if (result == 0) {
					break;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}

        	return result;
        }
        
		@Override
		protected boolean checkPrinterSettingData() {
			// Returns true only when some used key code has both the item's KC1 and KC2. An empty
			// list gives false.
			ArrayList<NvgParam> keyCodeList = mLatestLogoData.getmUsedKeyCode();
			boolean bResult = false;
			byte byKC1 = getLogoListItemData().getKc1();
			byte byKC2 = getLogoListItemData().getKc2();
			for (NvgParam param : keyCodeList) {
		        if (param.getByKC1() == byKC1 && param.getByKC2() == byKC2) {
		          bResult = true;
		          break;
		        }
			}
			return bResult;
			}
	}
}
