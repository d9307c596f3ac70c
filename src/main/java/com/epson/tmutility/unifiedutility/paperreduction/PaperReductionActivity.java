package com.epson.tmutility.unifiedutility.paperreduction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.MessageBox;
import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.unifiedutility.BaseActivity;
import com.epson.tmutility.util.ARPSettingData;
import com.epson.tmutility.util.ListItem;
import com.epson.tmutility.util.PrinterSettingStore;
import com.epson.tmutility.util.SettinItem;

import java.util.ArrayList;

//
// ***************************************************************************
// 
// Purpose: A class for Automatic Receipt Paper reduction setting. 
//
// ***************************************************************************
public class PaperReductionActivity  extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	/** The setting data for Automatic Receipt Paper Reduction. */
	private ARPSettingData mSettingData = null;
	
	/** * The preview data after for Automatic Receipt Paper Reduction. */
	private PreviewARP mPreviewAfter = null;

	/**
	 * The type picks how printer values become labels. Type 1 values 0 and 1 index the disable and
	 * enable labels. Type 2 values 0 to 3 index none, 25, 50 and 75 percent. Type 3 values are
	 * margin numbers.
	 */
	private static final int SETTING_TYPE_1 = 1;	// ON-OFF
	private static final int SETTING_TYPE_2 = 2;	// NONE - 75%
	private static final int SETTING_TYPE_3 = 3;	// 20mm - NONE

	
    /*
     ********************************************************************************************
     *
     * ActivityBase event
     * 
     ********************************************************************************************
     */
    /**
     * Called when the activity is starting.
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle
     * contains the data it most recently supplied in onSaveInstanceState(Bundle).
     * Note: Otherwise it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utility_paper_reduction);

        TMUtilityApplication application = ((TMUtilityApplication) getApplication());
		PrinterSettingStore settingStore = application.getPrinterSettingStore();		
		mSettingData = settingStore.getaRPSettingData();
		mPreviewAfter = new PreviewARP(getApplicationContext());
		
		showARPControl( mSettingData );
        Button button = (Button) findViewById(R.id.PR_Btn_SavePrinter);
        button.setOnClickListener(this);
        
        mPreviewAfter.setLabel((TextView) findViewById(R.id.PR_Lbl_PreviewAfter));
        mPreviewAfter.setTopLine( (ImageView)findViewById(R.id.PR_Img_TopLineAfter) );
        mPreviewAfter.setText1( (ImageView)findViewById(R.id.PR_Img_Text1After) );
        mPreviewAfter.setText2( (ImageView)findViewById(R.id.PR_Img_Text2After) );
        mPreviewAfter.setBarcode( (ImageView)findViewById(R.id.PR_Img_BarcodeAfter) );
        mPreviewAfter.setBottomLine( (ImageView)findViewById(R.id.PR_Img_BottomLineAfter) );
        mPreviewAfter.setBackgroudL( (ImageView)findViewById(R.id.PR_Img_BackgroundLeftAfter) );
        mPreviewAfter.setBackgroudR( (ImageView)findViewById(R.id.PR_Img_BackgroundRigthAfter) );

    }
    
    /**
     * @param hasFocus
     * Called when the current window gains or loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	if( hasFocus ){
	        ScrollView scrollView = (ScrollView) findViewById(R.id.PR_Lay_ARP_Scroll);
	        LinearLayout settingLayout = (LinearLayout) findViewById(R.id.PR_Lay_ARP_Settings);
			// This is the height left below the settings inside the scroll view, less the bottom
			// padding. For example, scroll 1200, settings 800 and padding 16 give 384 for the
			// preview. Heights are read here, not in onCreate, because views have no size until
			// layout. This runs again each time the window regains focus.
			int altitude = (scrollView.getHeight() - settingLayout.getHeight() );
			altitude = altitude - settingLayout.getPaddingBottom();
	    	mPreviewAfter.initPreview( (LinearLayout)findViewById(R.id.PR_Lay_Preview), altitude, 1 );
    	}
    }
    
    /**
     * Called back when the back key was pressed.
     */
    @Override
    public void onBackPressed() {
		if( mSettingData.changeSettingData() ){
			// 255 is the value getTopMarginString shows as the "no margin" label. When the printer
			// has no extra top margin reduction and the user picked one, a caution dialog is shown
			// instead of the plain save prompt.
			if (( mSettingData.getnExtraTopMarginReduction().getCurrentPrintrerInfo() == 
					255 ) && 
					( mSettingData.getnExtraTopMarginReduction().getUserSelectedPrinterInfo() != 
					255 ))	{
				showDialogTopMarginForBack();
			} else {
				showDialog();
			}
		} else {
			// Nothing changed, so the screen closes without asking.
			finish();
		}
	}
	 /*
	  ********************************************************************************************
      *
      * OnClickListener event
      * 
      ********************************************************************************************
      */
    /**
     * Called back when a button was pressed.
     * @param v view
     */
    @Override
     public void onClick(View v){
     	switch(v.getId()) {
     	case R.id.PR_Btn_SavePrinter:
     		// Same rule as on back: turning on top margin reduction from 255 needs confirmation
     		// before anything is sent to the printer.
     		if (( mSettingData.getnExtraTopMarginReduction().getCurrentPrintrerInfo() == 
     				255 ) && 
     				( mSettingData.getnExtraTopMarginReduction().getUserSelectedPrinterInfo() != 
     				255 ))	{
     			showDialogTopMarginForSave();
     		} else {
     			saveToPrinter();
     		}
     		break;
     	}
    }

    /*
     ********************************************************************************************
     *
     * Event Function
     *
     ********************************************************************************************
     */
    /**
     * Called when an item in the selection dialog box is selected.
     * @param parent The AdapterView where the selection happened.
     * @param view The view within the AdapterView that was clicked.
     * @param position The position of the list item that was clicked.
     * @param id The row ID of the list item that was clicked.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
    	switch (parent.getId()) {
    	case R.id.PR_Spn_ARP_UpperSpace:
    		mSettingData.setExtraUpperSpaceReduction( getEnabledListItem(
    				mSettingData.getnExtraUpperSpaceReduction().getListItemList(), position ).getPrinterSettingValue() );
    		break;
    	case R.id.PR_Spn_ARP_LowerSpace:
    		mSettingData.setExtraLowerSpaceReduction( getEnabledListItem(
    				mSettingData.getnExtraLowerSpaceReduction().getListItemList(), position ).getPrinterSettingValue() );
    		break;
    	case R.id.PR_Spn_ARP_LineSpace:
    		mSettingData.setLineSpaceReductionRate( getEnabledListItem(
    				mSettingData.getnLineSpaceReductionRate().getListItemList(), position ).getPrinterSettingValue() );
    		break;
    	case R.id.PR_Spn_ARP_LineFeed:
    		mSettingData.setLineFeedReductionRate( getEnabledListItem(
    				mSettingData.getnLineFeedReductionRate().getListItemList(), position ).getPrinterSettingValue() );
    		break;
    	case R.id.PR_Spn_ARP_BarcodeHeight:
    		mSettingData.setBarcodeHeightReductionRate( getEnabledListItem(
    				mSettingData.getnBarcodeHeightReductionRate().getListItemList(), position ).getPrinterSettingValue() );
    		break;
    	case R.id.PR_Spn_ARP_TopMargin:
    		ArrayList<ListItem> listItemList = mSettingData.getnExtraTopMarginReduction().getListItemList();
    		// The spinner position is looked up among the enabled items only. The value stored is
    		// the margin number, not the position.
    		ListItem listItem = getEnabledListItem( listItemList, position );
    		mSettingData.setExtraTopMarginReduction( listItem.getPrinterSettingValue() );
    		break;
    	default:
    		break;
    	}
   		// The preview is rebuilt after every selection, including the one the spinner reports
   		// after it is first filled.
   		mPreviewAfter.updatePreview(mSettingData);
    }
   /**
    * Called when the selection disappears (when the selection is removed).
    * @param arg0 The AdapterView that now contains no selected item.
    */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
    /*
     ********************************************************************************************
     *
     * Utility
     * 
     ********************************************************************************************
     */
    /**
     * Show Automatic Receipt Paper Reduction Control.
     * @param setting The Automatic Receipt Paper Reduction setting data.
     */
    private void showARPControl( ARPSettingData setting ) {	
        SettinItem item = setting.getnExtraUpperSpaceReduction();
        shwoControl(item, R.id.PR_Spn_ARP_UpperSpace, SETTING_TYPE_1, R.id.PR_Lay_ARP_UpperSpace);
        item = setting.getnExtraLowerSpaceReduction();
        shwoControl(item, R.id.PR_Spn_ARP_LowerSpace, SETTING_TYPE_1, R.id.PR_Lay_ARP_LowerSpace);
        item = setting.getnLineSpaceReductionRate();
        shwoControl(item, R.id.PR_Spn_ARP_LineSpace, SETTING_TYPE_2, R.id.PR_Lay_ARP_LineSpace);
        item = setting.getnLineFeedReductionRate();
        shwoControl(item, R.id.PR_Spn_ARP_LineFeed, SETTING_TYPE_2, R.id.PR_Lay_ARP_LineFeed);
        item = setting.getnBarcodeHeightReductionRate();
        shwoControl(item, R.id.PR_Spn_ARP_BarcodeHeight, SETTING_TYPE_2, R.id.PR_Lay_ARP_BarcodeHeight);
        item = setting.getnExtraTopMarginReduction();
        shwoControl(item, R.id.PR_Spn_ARP_TopMargin, SETTING_TYPE_3, R.id.PR_Lay_ARP_TopMargin);
    }
    /**
     * Show Automatic Receipt Paper Reduction Control.
     * @param item The setting item.
     * @param spinnerId Spinner Id.
     * @param type setting type.
     * @param layoutId Layout ID.
     */
    private void shwoControl( SettinItem item, int spinnerId, int type, int layoutId ){
    	// A setting the printer does not support hides its whole row. Its spinner gets no adapter
    	// and no listener.
    	if( item.isEnable() ){
    		setARPSettingItem(item, spinnerId, type );
    	} else {
    		visibleLayout(layoutId, View.GONE);
    	}
    }
    /**
     * Set Automatic Receipt Paper Reduction Setting Item.
     * @param setting The setting.
     * @param spinnerId Spinner Id.
     * @param type setting type.
     */
    private void setARPSettingItem( SettinItem setting, int spinnerId, int type ){
		int[] typeItem1 = { R.string.PR_Reduction_Disable, R.string.PR_Reduction_Enable };
		int[] typeItem2 = { R.string.PR_Reduction_Rate_None, R.string.PR_Reduction_Rate_25,
				R.string.PR_Reduction_Rate_50, R.string.PR_Reduction_Rate_75 };
		int[] stringList = null;
		Spinner spinner = (Spinner) findViewById(spinnerId);
		// If the layout has no such spinner, the item is skipped.
		if (spinner == null) {
			return;
		}
		switch( type ){
		case SETTING_TYPE_1:
			stringList = typeItem1;
			break;
		case SETTING_TYPE_2:
			stringList = typeItem2;
			break;
		default:
			break;
		}
		// Type 3 has no label table; its labels come from getTopMarginString. Any other unknown
		// type leaves the spinner unfilled.
		if(( SETTING_TYPE_3 != type ) && ( null == stringList )) {
			return;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		int counter = 0;
		int selected = 0;
		int value;
		String str;
		ArrayList<ListItem> list = setting.getListItemList();
		for( ListItem item : list ){
			value = item.getPrinterSettingValue();
			if( item.isEnable() ){
				if( SETTING_TYPE_3 == type ) {
					str = getTopMarginString(value, getApplicationContext());
				} else {
					// The printer value is used directly as an index into the label table. Type 1
					// values must be 0 or 1 and type 2 values 0 to 3, or this throws
					// ArrayIndexOutOfBoundsException.
					str = getString(stringList[value]);
				}
				// The selection is a position among enabled items only, because disabled items are
				// never added. If item 1 is disabled and item 2 is chosen, the spinner position is
				// 1.
				if( setting.getUserSelectedPrinterInfo() == value ){
					selected = counter;
				}
				counter++;
				adapter.add(str);
			}
		}
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		spinner.setSelection(selected);
	}
    /**
     * Get the list item at a spinner position, counting enabled items only.
     * @param list The item list.
     * @param position The spinner position.
     */
    private ListItem getEnabledListItem( ArrayList<ListItem> list, int position ) {
		int counter = 0;
		for( ListItem item : list ){
			if( item.isEnable() ){
				if( counter == position ){
					return item;
				}
				counter++;
			}
		}
		return null;
    }
    /**
     * Visible layout
     * @param layoutId Layout Id.
     * @param visible visible
     */
    private void visibleLayout( int layoutId, int visible ) {	

        LinearLayout layout = (LinearLayout) findViewById(layoutId);
        if (layout == null){
        	return;
        }
        layout.setVisibility(visible);
    }

    /**
     * Save to Printer.
     */
	private void saveToPrinter(){
		// A new task is made for each save, because an AsyncTask can be executed only once.
		SetPrinterAsyncTask task = new SetPrinterAsyncTask(this, mSettingData );
		task.execute();
	}

    /**
     * Show Dialog.
     */
	private void showDialog() {
		 MessageBox DialogNewPrinter = new MessageBox(this) {
			 @Override
			 protected void onButtonClick(DialogInterface dialog, int button) {
				 switch (button) {
					 case DialogInterface.BUTTON_POSITIVE:
						 // Positive saves. Neutral discards and closes. Any other button leaves
						 // the screen open with the changes kept.
						 saveToPrinter();
						 break;
					 case DialogInterface.BUTTON_NEUTRAL:
						 // The setting data belongs to the application-wide store, so unsaved
						 // selections are cleared before leaving. Otherwise they would still be
						 // there when the screen is next opened.
						 mSettingData.resetUserSelectedPrinterInfo();
						 finish();
						 break;
					 default:
						 break;
				 }
			 }

		 };
		 String yes = getString(R.string.CM_Yes);
		 String no = getString(R.string.CM_No);
		 String cancel = getString(R.string.CM_Cancel);
		 String msg = getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer);
		 DialogNewPrinter.intMessageBox(null,
				 msg, yes, cancel, no);
		 DialogNewPrinter.show();
	}
	
    /**
     * Show Dialog for TopMarginForBack.
     */
	private void showDialogTopMarginForBack() {
		MessageBox dialogNewPrinter = new MessageBox(this) {
			@Override
			 protected void onButtonClick(DialogInterface dialog, int button) {
				switch (button) {
					case DialogInterface.BUTTON_POSITIVE:
						saveToPrinter();
						break;
					case DialogInterface.BUTTON_NEUTRAL:
						// Same handling as showDialog; only the message differs.
						mSettingData.resetUserSelectedPrinterInfo();
						finish();
						break;
					default:
						break;
				}
			}

		};
		String yes =getString(R.string.CM_Yes);
		String no = getString(R.string.CM_No);
		String cancel = getString(R.string.CM_Cancel);
		String msg = this.getTopMarginAlertMsgString();
		dialogNewPrinter.intMessageBox	(null, msg, yes, cancel, no);
		dialogNewPrinter.show();		
	}
	
    /**
     * Show Dialog for TopMarginForSave.
     */
	private void showDialogTopMarginForSave(){
		final Context context = this;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		// Not cancelable, so the user must answer Yes or No.
		alertDialog.setCancelable(false);
		String msg = this.getTopMarginAlertMsgString();
		alertDialog.setMessage(msg);
		
		String yes = getString(R.string.CM_Yes);
		alertDialog.setPositiveButton(yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				saveToPrinter();
			}
		});
		String no = getString(R.string.CM_No);
		alertDialog.setNeutralButton(no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// No only closes the dialog. Nothing is saved and the selections stay as they are.
				;
			}
		});
		alertDialog.show();
	}

    /**
     * getTopMarginString
     * @param nValue value
     * @param context context
     */
    public static String getTopMarginString( int nValue, Context context ) {
		Resources res = context.getResources();
		String str = "";
		switch (nValue) {
		case 20: 	str = res.getString(R.string.PR_Item_BFMargin_No_20);	break;
		case 25: 	str = res.getString(R.string.PR_Item_BFMargin_No_25);	break;
		case 30: 	str = res.getString(R.string.PR_Item_BFMargin_No_30);	break;
		case 35: 	str = res.getString(R.string.PR_Item_BFMargin_No_35);	break;
		case 40: 	str = res.getString(R.string.PR_Item_BFMargin_No_40);	break;
		case 45: 	str = res.getString(R.string.PR_Item_BFMargin_No_45);	break;
		case 50: 	str = res.getString(R.string.PR_Item_BFMargin_No_50);	break;
		case 55: 	str = res.getString(R.string.PR_Item_BFMargin_No_55);	break;
		case 60: 	str = res.getString(R.string.PR_Item_BFMargin_No_60);	break;
		case 65: 	str = res.getString(R.string.PR_Item_BFMargin_No_65);	break;
		case 70: 	str = res.getString(R.string.PR_Item_BFMargin_No_70);	break;
		case 75: 	str = res.getString(R.string.PR_Item_BFMargin_No_75);	break;
		case 80: 	str = res.getString(R.string.PR_Item_BFMargin_No_80);	break;
		case 85: 	str = res.getString(R.string.PR_Item_BFMargin_No_85);	break;
		case 90: 	str = res.getString(R.string.PR_Item_BFMargin_No_90);	break;
		case 255: 	str = res.getString(R.string.PR_Item_BFMargin_No);		break;
		default: 	str = res.getString(R.string.PR_Item_BFMargin_No);		break;
		}
		return str;
    }

    /**
     * Get Top Margin Alert Msg String.
     */
    private String getTopMarginAlertMsgString() {
		StringBuffer buf = new StringBuffer();
		buf.append(getString(R.string.PR_Msg_BFMargin_Caution_01)).append("\n");
		buf.append(getString(R.string.PR_Msg_BFMargin_Caution_02)).append("\n");
		buf.append(getString(R.string.PR_Msg_BFMargin_Caution_03)).append("\n");
		// A blank line separates the last line of the caution from the rest.
		buf.append(getString(R.string.PR_Msg_BFMargin_Caution_04)).append("\n\n");
		buf.append(getString(R.string.PR_Msg_BFMargin_Caution_05));
		String msg = buf.toString();
    	return msg;
    }
}
