package com.epson.tmutility.printerSettings.interfaces;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.ListItem;
import com.epson.tmutility.data.SettingItem;
import com.epson.tmutility.data.USBSettingData;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.util.MessageBox;

import java.util.ArrayList;

/**
 * USB interface settings screen.
 */
public class InterfaceUSBActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Mode for getString( int, int, Context, String[], String[] )
	 */
	public 	static final 	int STRING_USB_CLASS	= 0x01;
	
	/**
	 * USB Class display strings (index 0: vendor class, 1: printer class)
	 */
	private 	static final 	int[]	USB_CLASS_STRING_LIST	= {
		R.string.IF_USB_USBClass_VenderClass,
		R.string.IF_USB_USBClass_PrinterClass,
	};

	/**
	 * Static, so every instance of this screen shares one reference; each full onCreate replaces
	 * it with the store's current USB data.
	 */
	private 	static USBSettingData	mSettingData			= null;
	private				SettingItem		mUSBClass				= null;
	
	private				Spinner			mUSBClassSpinner		= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// When isRestartScreen is set, no layout, data or listeners are set up here.
		if( isRestartScreen )	return;
		
		setContentView(R.layout.activity_utility_interface_usb);
		
		// Must be loaded before createInterfaceSettingMenu, which reads mUSBClass from it.
		mSettingData= ( (TMUtilityApplication) getApplication() ).
													getPrinterSettingStore().getUSBSettingData();
		
		createInterfaceSettingMenu();
		
		findViewById( R.id.IF_Setting_button_save ).setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {

		// Ask whether to save when settings were changed
		if  ( mSettingData.changeSettingData() ) {
			// The dialog only opens when changeSettingData reports a change; otherwise the screen
			// closes at once.
			showDialog() ;
		} else {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.IF_Setting_button_save :
				saveToPrinter();
				break;
		}
	}

	private	void	createInterfaceSettingMenu(){
		
		mUSBClassSpinner		= (Spinner) findViewById( R.id.IF_Spn_USBClass);
		
		mUSBClass	 					= mSettingData.getUSBClass();
		
		createSpinnerMenu( mUSBClass, mUSBClassSpinner, USB_CLASS_STRING_LIST );

		mUSBClassSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
																int position, long id) {
				// The spinner position is also the list item index, because createSpinnerMenu adds
				// one label per list item in the same order.
				ListItem item = (ListItem) mUSBClass.getListItemList().get(position);

				// Only records the choice; nothing reaches the printer until saveToPrinter runs.
				mUSBClass.setUserSelectedPrinterInfo( item.getPrinterSettingValue() );
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	private void	saveToPrinter(){
		// Both the save button and the dialog's Yes end here; this does not finish the activity.
		SetPrinterUSBAsyncTask asc	= new SetPrinterUSBAsyncTask(this, mSettingData);
		asc.execute();

	}
	
	/**
	 * Confirmation dialog shown when leaving with unsaved changes
	 */
	private void	showDialog(){
		MessageBox dialog = new MessageBox( this ){

			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				
				switch ( which ) {
				
					// Yes: save to the printer
					case DialogInterface.BUTTON_POSITIVE :
						InterfaceUSBActivity.this.saveToPrinter();
						break;
						
					// No: discard the changes and close
					case DialogInterface.BUTTON_NEUTRAL :
						mSettingData.changeUserSelectedPrinterInfo();
						InterfaceUSBActivity.this.finish();
						break;

					// Any other button, such as Cancel, does nothing here, so the screen stays
					// open with the changes kept.
					default :
						break;
				}
			}
		};

		dialog.intMessageBox(
				null,
				getString( R.string.CM_Message_Confirm_Set_Settings_To_Printer ),
				getString( R.string.CM_Yes ),
				getString( R.string.CM_Cancel ),
				getString( R.string.CM_No ) );

		dialog.show();
	}
	
	/**
	 * Fills the spinner with the item's choices and selects the current value.
	 * @param	item			setting item
	 * @param	spinnerArgs		spinner to fill
	 * @param	listItemStrIds	string IDs of the choices
	 */
	private void createSpinnerMenu(	SettingItem item ,Spinner spinnerArgs ,
																	int[] listItemStrIds) {
		
		ArrayList<ListItem>		args;
		int						selectedIndex = 0;
		int i;
		ListItem				listItem;


		args = item.getListItemList();

		ArrayAdapter<String> a = new ArrayAdapter<String>( this,
								R.layout.utility_custom_spinner_item );

		a.setDropDownViewResource(	android.R.layout.
										simple_spinner_dropdown_item );

		// Labels are matched by index, so listItemStrIds needs at least as many entries as the
		// item has choices. If no value matches, the first entry stays selected.
		for ( i = 0; i < args.size(); i++ ) {

			listItem = (ListItem) args.get(i);

			a.add( getString( listItemStrIds[ i ] ) );
			if ( listItem.getPrinterSettingValue() == item.getUserSelectedPrinterInfo() ) {
				selectedIndex = i;
			}
		}

		spinnerArgs.setAdapter( a );
		spinnerArgs.setSelection( selectedIndex );
	}

	/**
	 * Gets the label and value strings of a setting.
	 * @param	mode		kind of setting
	 * @param	id			setting value
	 * @param	context		context
	 * @param	arg			receives the label in arg[0]
	 * @param	dst			receives the value string in dst[0]
	 * @return	true when the strings were set
	 */
	public static boolean getString(int mode, int id, Context context, String[] arg , String[] dst) {

		switch (mode) {
			case STRING_USB_CLASS:
				// If either array is null, control falls into default and the method returns
				// false.
				if (dst != null && arg != null)
					return getUSBClassString(id , context , arg ,dst );

			default:
				break;
		}

		return false;
	}

	/**
	 * Gets the USB Class label and value strings.
	 * @param	id			setting value
	 * @param	context		context
	 * @param	arg			receives the label in arg[0]
	 * @param	dst			receives the value string in dst[0]
	 * @return	true
	 */
	private static boolean	getUSBClassString( int id, Context context, String[] arg, String[] dst ){

		Resources		resources = context.getResources();
		arg[0]	= resources.getString(R.string.IF_USB_USBClass);
		
		// '0': vendor class, '1': printer class, anything else: vendor class
		int usbClassIndex	= 0;
		switch(id){
			case 0x30:
				usbClassIndex = 0;
				break;
			case 0x31:
				usbClassIndex = 1;
				break;
		}
		// usbClassIndex is always 0 or 1, so it stays inside USB_CLASS_STRING_LIST.
		dst[0]	= resources.getString( USB_CLASS_STRING_LIST[usbClassIndex] );

		return true;
	}
}
