/*
 * Edits one barcode or 2D-code entry of a custom receipt, which is passed in and returned through
 * the "codeData" extra of the launching intent. The type spinner drives everything. Each selection
 * rebuilds the HRI, font and level spinners, shows either the barcode fields or the 2D-code
 * fields, and resets every field to per-type defaults. It then puts the stored entry's values back
 * when that entry has the same type. Spinner choices become numeric strings by matching the
 * selected label against string resources: barcode types are below 100 and 2D types are 100
 * upward. Pressing back writes all fields into the stored entry and returns the intent with
 * RESULT_OK.
 */
package com.epson.tmutility.demonstration.customreceipt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.style.CustomAdapter;

/**
 * Creation screen class of the barcode. <br>
 *  <br>
 * Select the type of the barcode. (Spinner) <br>
 *  - Change and set the screen UI according to the barcode type. <br>
 * Set the option of the barcode. (EditText,Spinner) <br>
 * Set the action of the button. 
 */
public class CodeActivity extends BaseActivity implements AdapterView.OnItemSelectedListener  {

    /**
     * Labels offered as linear barcode types, in spinner order. isBarcode treats only these labels
     * as barcodes, so a label added here is also laid out and stored as a barcode. The trailing
     * numbers are the codes getBuilderType builds for these labels.
     */
    private static final int[] TYPELIST_BARCODE = {
            R.string.bartype_upca,          // 0
            R.string.bartype_upce,          // 1
            R.string.bartype_ean13,         // 2
            R.string.bartype_jan13,         // 3
            R.string.bartype_ean8,          // 4
            R.string.bartype_jan8,          // 5
            R.string.bartype_code39,        // 6
            R.string.bartype_itf,           // 7
            R.string.bartype_codabar,       // 8
            R.string.bartype_code93,        // 9
            R.string.bartype_code128,       // 10
    };

    /**
     * Labels offered as 2D-code types. They are appended after the barcode labels, so this first
     * entry sits at spinner position 11, after the 11 barcode labels. Its trailing number is the
     * code getBuilderType builds for it.
     */
    private static final int[] TYPELIST_2DCODE = {
            R.string.code2type_pdf417s,     // 100
    };

    
    // PDF417表示セキュリティレベル
    private static final int[] PDF417_LEVEL_LIST = {
    	0,		// レベル0(表示可)
    	1,		// レベル1(表示可)
    	2,		// レベル2(表示可)
    	3,		// レベル3(表示可)
    	4,		// レベル4(表示可)
    	5,		// レベル5(表示可)
    	6,		// レベル6(表示可)
    	7,		// レベル7(表示可)
    	8,		// レベル8(表示可)
    };

    
    // QR表示セキュリティレベル
    private static final int[] QR_LEVEL_LIST = {
    	9,		// L(表示可、デフォルト)
    	10,		// M(表示可)
    	11,		// Q(表示可)
    	12,		// H(表示可)
    };
    
    /**
     * Builds the screen in a fixed order. The type spinner must be filled before setLevelList and
     * setDefaultSetting, since both read the selected type label. The stored entry is applied only
     * after the defaults, so its values overwrite them. The cancel result set first stays unless
     * onBackEvent replaces it, so leaving by another route reports cancel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_code);

        //
        // Hide a keyboard at first
        //
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //
        // Set the default of a result code
        //
        setResult(Activity.RESULT_CANCELED);

        //
        // Set a value to the Spinner to select barcode type.
        //
        ArrayAdapter<String> spBcType = new ArrayAdapter<>(this, R.layout.utility_custom_spinner_item);
        // Barcode labels are added first and 2D labels after them. Spinner positions 0 to 10 are
        // therefore barcodes and 11 onward are 2D codes, and setParamsToUi walks positions over
        // the combined length of both arrays.
        for (int resource : TYPELIST_BARCODE) {
            String typeName = getString(resource);
            spBcType.add(typeName);
        }
        for (int resource : TYPELIST_2DCODE) {
            String typeName = getString(resource);
            spBcType.add(typeName);
        }
        spBcType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter and listener are attached before setLevelList and setDefaultSetting run,
        // because both look the selected label up through this spinner.
        Spinner spTypes = (Spinner)findViewById(R.id.code_spinner_type);
        spTypes.setAdapter(spBcType);
        // The listener also fires for the first selection once the spinner is laid out, so
        // onItemSelected runs again after onCreate and redoes the field setup.
        spTypes.setOnItemSelectedListener(this);

        //
        // Set the level list according to the selected type.
        //
        setLevelList();
        
        //
        // Set the initial value of the editing item.
        //
        setDefaultSetting();

        //
        // Acquire a code data from the intent.
        //
        Intent intent = getIntent();
        // With no extra, the fields keep their defaults and only the data field gets the sample
        // data for the selected type.
        CodeData codeData = (CodeData)intent.getSerializableExtra("codeData");
        if (codeData == null) {
            setDefaultCodeData();
        }
        else {
            // Otherwise the stored entry picks the type and overwrites the defaults. A type change
            // made here is picked up again by onItemSelected, which rebuilds the level list and
            // defaults for the new type and then reapplies this entry.
            setParamsToUi(codeData);
        }

        /* [Back Button] */
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Routes the system back action through onBackEvent, so leaving by back returns
                // RESULT_OK with the edited entry.
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(callback);
    }

    //
    // A code type is selected in the type spinner.
    //
    // Update the widget of the current screen.
    //
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int id, long id2) {
        // Only the selected label decides the layout; the position arguments are not used.
        Spinner spTypes = (Spinner)parent;
        String type = (String)spTypes.getSelectedItem();

        TextView tvHri = (TextView)findViewById(R.id.code_text_hri);
        Spinner spHri = (Spinner)findViewById(R.id.code_spinner_hri);
        // New HRI and font adapters are made on every selection. Setting an adapter drops the
        // previous selection, so setDefaultSetting below picks the positions again.
        CustomAdapter spCustomAdapterHri = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
        spHri.setAdapter(spCustomAdapterHri.createCustomAdapter(this.getResources().getStringArray(R.array.code_spinner_hri)));

        TextView tvFont = (TextView)findViewById(R.id.code_text_font);
        Spinner spFont = (Spinner)findViewById(R.id.code_spinner_font);
        CustomAdapter spCustomAdapterFont = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
        spFont.setAdapter(spCustomAdapterFont.createCustomAdapter(this.getResources().getStringArray(R.array.code_spinner_font)));

        // レベル<Title>+プルダウンメニュー（Spinner）
        TextView tvLevel = (TextView)findViewById(R.id.code_text_level);
        Spinner spLevel = (Spinner)findViewById(R.id.code_spinner_level);
        EditText etLevel = (EditText)findViewById(R.id.code_editText_level);
        TextView tvMaxsize = (TextView)findViewById(R.id.code_text_maxsize);
        EditText etMaxsize = (EditText)findViewById(R.id.code_editText_maxsize);
        
        // Barcodes show HRI and font and hide the level and maximum-size rows; 2D codes do the
        // reverse. The level text field is hidden again right after, in both cases. Only its
        // enabled state and text, set by setDefaultSetting, reach the stored entry.
        if (isBarcode(type)) {
            tvHri.setVisibility(View.VISIBLE);
            spHri.setVisibility(View.VISIBLE);
            tvFont.setVisibility(View.VISIBLE);
            spFont.setVisibility(View.VISIBLE);
            tvLevel.setVisibility(View.GONE);
            spLevel.setVisibility(View.GONE);
            etLevel.setVisibility(View.GONE);
            tvMaxsize.setVisibility(View.GONE);
            etMaxsize.setVisibility(View.GONE);
        }
        else {
            tvHri.setVisibility(View.GONE);
            spHri.setVisibility(View.GONE);
            tvFont.setVisibility(View.GONE);
            spFont.setVisibility(View.GONE);
            tvLevel.setVisibility(View.VISIBLE);
            spLevel.setVisibility(View.VISIBLE);
            etLevel.setVisibility(View.VISIBLE);
            tvMaxsize.setVisibility(View.VISIBLE);
            etMaxsize.setVisibility(View.VISIBLE);
        }

        // 非表示にする
        etLevel.setVisibility(View.GONE);

        // レベル項目有効無効
        setLevelList();
        // Item on the screen initialized.
        setDefaultSetting();

        // The extra is read again here rather than kept in a field. It is changed only by
        // setParamsToIntent on back, so switching back to the stored type restores the values the
        // screen was opened with.
        Intent intent = getIntent();
        CodeData codeData = (CodeData)intent.getSerializableExtra("codeData");
        if (codeData == null) {
            // With no extra, the defaults stay and the data field gets the selected type's sample data.
            setDefaultCodeData();
            return;
        }
        // The stored type code, e.g. "100" for the first 2D label, is compared as a string with
        // the code built from the current label.
        String type2 = codeData.getCodeListType();
        // Stored values are applied only when the type codes match. Switching to another type
        // keeps the defaults and loads that type's sample data. For example, an entry stored as
        // "0" with the spinner on position 2 gets position 2's sample data.
        if (getBuilderType().equals(type2)) {
            setParamsToUi(codeData);
        }
        else {
            setDefaultCodeData();
        }

    }

    //
    // Item of the spinner is not selected.
    // (AdapterView<?> parent)
    //
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // No change is made when the selection is cleared; the previous layout and values stay.
        return;
    }
    
    //
    // Back button pressed.
    //
    public void onBackEvent() {
        // Every field is written back before finishing. The result is the launching intent,
        // carrying the updated "codeData" when it came with one.
        setParamsToIntent();
        // The launching intent itself is the result, so the caller reads the same "codeData" key
        // it passed in.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    /**
     * Set various parameters received from the code data to display screen.
     *
     * codeData:CodeData   The code data
     */
    private void setParamsToUi(CodeData codeData) {
        // The entry's type must be a numeric string, and for barcodes its HRI and font values must
        // be numeric too, since all of them are passed to Integer.parseInt.
        Spinner spTypes = (Spinner)findViewById(R.id.code_spinner_type);
        EditText etModulsize_w = (EditText)findViewById(R.id.code_editText_modulesize_w);
        EditText etModulsize_h = (EditText)findViewById(R.id.code_editText_modulesize_h);
        EditText etData = (EditText)findViewById(R.id.code_editText_data);
        
        // Set barcode type to the spinner.
        if (!codeData.getCodeListType().equals(getBuilderType()) ) {
            // In current spinner, select barcode type same as bardata.
            for (int i = 0, count = TYPELIST_BARCODE.length + TYPELIST_2DCODE.length; i < count; i++) {
                // setSelection changes the selected item at once, so getBuilderType in the next
                // check reads the label just chosen. The loop stops at the first position whose
                // code matches the stored type, and leaves the last position selected when none
                // does.
                spTypes.setSelection(i);
                if (codeData.getCodeListType().equals(getBuilderType())) {
                    break;
                }
            }
        }

        // module width, height, data Setting
        etModulsize_w.setText(codeData.getCodeTextModuleWidth());
        etModulsize_h.setText(codeData.getCodeTextModuleHeight());
        // Width, height and data are copied as they are; an empty stored value just empties the
        // field.
        etData.setText(codeData.getCodeTextData());
        
        // Codes below 100 are barcodes and 100 upward are 2D codes, matching the offset
        // getBuilderType adds for 2D types.
        if (Integer.parseInt(codeData.getCodeListType()) < 100) {
            // Barcoded
            Spinner spHri = (Spinner)findViewById(R.id.code_spinner_hri);
            Spinner spFont = (Spinner)findViewById(R.id.code_spinner_font);
            // The stored HRI and font values are used directly as spinner positions.
            spHri.setSelection(Integer.parseInt(codeData.getCodeListHri()));
            spFont.setSelection(Integer.parseInt(codeData.getCodeListFont()));
        }
        else {
            // 2D-barcode

        	// スピナーにレベルパラメータをセット
        	Spinner spLevel = (Spinner)findViewById(R.id.code_spinner_level);
            EditText etLevel = (EditText)findViewById(R.id.code_editText_level);
            // The level text and maximum size are copied as stored. setParamsToIntent saves them
            // only for 2D types, and saves them as "" for barcodes.
            EditText etMaxsize = (EditText)findViewById(R.id.code_editText_maxsize);
            
            // 今のLevelはスピナーを変更
            if (!"".equals(codeData.getCodeListLevel())) {
            	// An empty level means none was stored, and the level spinner keeps the selection
            	// it already has.
            	int nlevel = Integer.parseInt(codeData.getCodeListLevel());
            	// Levels 0 to 8 belong to PDF417 and double as its spinner positions. Larger
            	// values are looked up in QR_LEVEL_LIST, e.g. 11 is found at index 2 and selects
            	// the third entry. A larger value not in that list changes nothing.
            	if (nlevel > PDF417_LEVEL_LIST.length - 1) {   	// それ以上の数字はQRの場合のみが来る想定		    
            		for (int i = 0; i < QR_LEVEL_LIST.length; i++) {
            			if (nlevel == QR_LEVEL_LIST[i]) { 
            				spLevel.setSelection(i);    				
            				break;
            			}
            		}
            	} else {
            		// Here the level equals the position, e.g. level 4 selects the fifth PDF417
            		// entry.
            		spLevel.setSelection(nlevel);
            	}
            }
            
            etLevel.setText(codeData.getCodeTextLevel());
            
            etMaxsize.setText(codeData.getCodeTextMaxsize());

        }
    }

    //
    // Set the value of EditText and Spinner to intent.
    //
    private void setParamsToIntent() {
        // Without a "codeData" extra (a new entry) there is nothing to update. Otherwise the object
        // is updated and put back under the same key.
        Intent intent = getIntent();
        CodeData codeData = (CodeData)intent.getSerializableExtra("codeData");
        if (codeData == null) {
            return;
        }

        Spinner spTypes = (Spinner)findViewById(R.id.code_spinner_type);
        String type = (String)spTypes.getSelectedItem();
        // Type, module size and data are written for every kind of code. The fields of the kind
        // not in use are then cleared: HRI and font for 2D codes, and level, level text and
        // maximum size for barcodes. So the entry never keeps values from a kind it no longer has.
        codeData.setCodeListType(getBuilderType());
        codeData.setCodeTextModuleWidth(getBuilderWidth());
        codeData.setCodeTextModuleHeight(getBuilderHeight());
        codeData.setCodeTextData(getBuilderData());
        // isBarcode and getBuilderType read the same selected label, so the cleared fields agree
        // with the stored type code.
        if (isBarcode(type)) {
            codeData.setCodeListHri(getBuilderHri());
            codeData.setCodeListFont(getBuilderFont());
            codeData.setCodeListLevel("");
            codeData.setCodeTextLevel("");
            codeData.setCodeTextMaxsize("");
        }
        else {
            codeData.setCodeListHri("");
            codeData.setCodeListFont("");
            codeData.setCodeListLevel(getBuilderLevel());
            // Width, height, level text and maximum size come back as "" when their field is
            // disabled. For example, a QR code stores an empty height, level text and maximum
            // size.
            codeData.setCodeTextLevel(getBuilderLevelRange());
            codeData.setCodeTextMaxsize(getBuilderMaxSize());
        }
        
        // The updated object is stored under the same key, replacing what the intent held.
        intent.putExtra("codeData", codeData);
    }

    
    // screenのプルダウンから数字に変換して返す
    // Type parameter build.
    private String getBuilderType() {
    	
    	// -1 marks "no label matched" and becomes an empty string at the end.
    	int typvalue = -1;
    	
    	Spinner spTypes = (Spinner)findViewById(R.id.code_spinner_type);
        String type = (String)spTypes.getSelectedItem();

        // Barcode labels map to 0 to 15, and 2D labels to 0 to 17 plus 100, so the two ranges
        // never overlap. For example, the code-128 label yields "10" and the label at spinner
        // position 11 yields "100".
        if (isBarcode(type)) {
        	// 	barcode parameter build.
        	     if (getString(R.string.bartype_upca).equals(type)) {
                 typvalue = 0;
             }
        	else if (getString(R.string.bartype_upce).equals(type)) {
                typvalue = 1;
             }
        	else if (getString(R.string.bartype_ean13).equals(type)) {
                typvalue = 2;
             }
        	else if (getString(R.string.bartype_jan13).equals(type)) {
                typvalue = 3;
             }
        	else if (getString(R.string.bartype_ean8).equals(type)) {
                typvalue = 4;
             }
        	else if (getString(R.string.bartype_jan8).equals(type)) {
                typvalue = 5;
             }
        	else if (getString(R.string.bartype_code39).equals(type)) {
                typvalue = 6;
             }
        	else if (getString(R.string.bartype_itf).equals(type)) {
                typvalue = 7;
             }
        	else if (getString(R.string.bartype_codabar).equals(type)) {
                typvalue = 8;
             }
        	else if (getString(R.string.bartype_code93).equals(type)) {
                typvalue = 9;
             }
        	else if (getString(R.string.bartype_code128).equals(type)) {
                typvalue = 10;
             }
        	else if (getString(R.string.bartype_gs1128).equals(type)) {
                typvalue = 11;
             }
        	else if (getString(R.string.bartype_gs1om).equals(type)) {
                typvalue = 12;
             }
        	else if (getString(R.string.bartype_gs1tr).equals(type)) {
                typvalue = 13;
             }
        	else if (getString(R.string.bartype_gs1li).equals(type)) {
                typvalue = 14;
             }
        	else if (getString(R.string.bartype_gs1ex).equals(type)) {
                typvalue = 15;
             }
        	
        } else {
        	// 	2d-barcode parameter build.
        	     if (getString(R.string.code2type_pdf417s).equals(type)) {
                 typvalue = 0;
             }
        	else if (getString(R.string.code2type_pdf417t).equals(type)) {
                typvalue = 1;
             }
        	else if (getString(R.string.code2type_qr1).equals(type)) {
                typvalue = 2;
             }
        	else if (getString(R.string.code2type_qr2).equals(type)) {
                typvalue = 3;
             }
        	else if (getString(R.string.code2type_maxcode2).equals(type)) {
                typvalue = 4;
             }
        	else if (getString(R.string.code2type_maxcode3).equals(type)) {
                typvalue = 5;
             }
        	else if (getString(R.string.code2type_maxcode4).equals(type)) {
                typvalue = 6;
             }
        	else if (getString(R.string.code2type_maxcode5).equals(type)) {
                typvalue = 7;
             }
        	else if (getString(R.string.code2type_maxcode6).equals(type)) {
                typvalue = 8;
             }
        	else if (getString(R.string.code2type_gr1st).equals(type)) {
                typvalue = 9;
             }
        	else if (getString(R.string.code2type_gr1so).equals(type)) {
                typvalue = 10;
             }
        	else if (getString(R.string.code2type_gr1es).equals(type)) {
                typvalue = 11;
             }
        	else if (getString(R.string.code2type_aztecfull).equals(type)) {
                typvalue = 12;
             }
        	else if (getString(R.string.code2type_azteccompact).equals(type)) {
                typvalue = 13;
             }
        	else if (getString(R.string.code2type_dmsquare).equals(type)) {
                typvalue = 14;
             }
        	else if (getString(R.string.code2type_dmrect_8rows).equals(type)) {
                typvalue = 15;
             }
        	else if (getString(R.string.code2type_dmrect_12rows).equals(type)) {
                typvalue = 16;
             }
        	else if (getString(R.string.code2type_dmrect_16rows).equals(type)) {
                typvalue = 17;
             }
        	
        	// The 100 offset is added only on a match, so an unmatched 2D label returns "" rather
        	// than "99".
        	if (typvalue != -1) {
        		typvalue += 100;
        	}
        }

        if (typvalue != -1) {
         	return Integer.toString(typvalue);
        }
       
        return "";
    }

    /**
     * HRI parameter build.
     *
     * return String   HRI parameter (a numerical characters string)
     */
    private String getBuilderHri() {
        Spinner spHri = (Spinner)findViewById(R.id.code_spinner_hri);
        String hri = (String)spHri.getSelectedItem();
        // Above gives 1, below gives 2 and both gives 3; any other label gives 0.
        int nhri = 0;

             if (getString(R.string.code_spinner_hriAbove).equals(hri)) {
             nhri = 1;
         }
        else if (getString(R.string.code_spinner_hriBelow).equals(hri)) {
            nhri = 2;
         }
        else if (getString(R.string.code_spinner_hriBoth).equals(hri)) {
            nhri = 3;
         }

        return Integer.toString(nhri);
    }

    /**
     * Font parameter build.
     *
     * return String   Font parameter (a numerical characters string)
     */
    private String getBuilderFont() {
        Spinner spFont = (Spinner)findViewById(R.id.code_spinner_font);
        String font = (String)spFont.getSelectedItem();
        // Font B gives 1 and font C gives 2; any other label gives 0.
        int nfont = 0;

             if (getString(R.string.code_spinner_fontB).equals(font)) {
             nfont = 1;
         }
        else if (getString(R.string.code_spinner_fontC).equals(font)) {
            nfont = 2;
         }

        return Integer.toString(nfont);
    }

    // screenのプルダウンから数字に変換して返す
    // 2D-barcode parameter build.
    private String getBuilderLevel() {
        // Maps the level spinner position through the value list for the selected type: the PDF417
        // labels use 0 to 8 and the QR labels use 9 to 12. For example, QR at position 1 gives
        // "10", and PDF417 at position 3 gives "3".
        Spinner spTypes = (Spinner)findViewById(R.id.code_spinner_type);
        String type = (String)spTypes.getSelectedItem();
        int typvalue = -1;

    	int[] curlevellist = null;
    	
    	if(getString(R.string.code2type_pdf417s).equals(type)) {
    		// PDF417
    		curlevellist = PDF417_LEVEL_LIST;
        }
    	else if (getString(R.string.code2type_qr1).equals(type)) {
    		// QRCode①
    		curlevellist = QR_LEVEL_LIST;
        }
    	else if (getString(R.string.code2type_qr2).equals(type)) {
    		// QRCode②
    		curlevellist = QR_LEVEL_LIST;
        }
        else if (getString(R.string.code2type_pdf417t).equals(type)) {
    		// PDF417
    		curlevellist = PDF417_LEVEL_LIST;
        }

    	
    	
    	// Types with no level list store an empty level, whatever the disabled placeholder spinner
    	// shows.
    	if (curlevellist == null) {

    		return "";
    	}
    	
   		Spinner spLevel = (Spinner)findViewById(R.id.code_spinner_level);
   		
   		// A position at or past the list's end falls back to its first value, e.g. position 6 with
   		// the four-entry QR list gives "9".
   		typvalue = spLevel.getSelectedItemPosition() < curlevellist.length ? curlevellist[spLevel.getSelectedItemPosition()] : curlevellist[0];
   		
   		return Integer.toString(typvalue);

    }
    
    // screenの入力からAPIに渡す値に変換して返す
    // 2D-barcode parameter build.
    private String getBuilderLevelRange() {
        // Returns the level text only while the field is enabled. Among 2D types,
        // setDefaultSetting enables it only for the Aztec types, where it defaults to "23", so all
        // other 2D types store "".
        TextView etLevel = (TextView)findViewById(R.id.code_editText_level);

        if (etLevel.isEnabled()) {
            try {
                return etLevel.getText().toString();
            } catch (Exception e) {
                // Nothingdo;
            }
        }
        return "";
    }
    
    /**
     * Width parameter build.
     *
     * return String   Width parameter (a numerical characters string)
     */
    private String getBuilderWidth() {
        // Barcodes keep width and height enabled. Among 2D types every group except the maxcode
        // types enables width, and only PDF417 enables height.
        TextView etModuleWidth = (TextView)findViewById(R.id.code_editText_modulesize_w);
        if (etModuleWidth.isEnabled()) {
            try {
                return etModuleWidth.getText().toString();
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Height parameter build.
     *
     * return String   Height parameter (a numerical characters string)
     */
    private String getBuilderHeight() {
        TextView etModuleHeight = (TextView)findViewById(R.id.code_editText_modulesize_h);
        if (etModuleHeight.isEnabled()) {
            try {
                return etModuleHeight.getText().toString();
            } catch (Exception e) {
            }
        }
        return "";
    }
    
    // screenの入力からAPIに渡す値に変換して返す
    // 2D-barcode parameter build.
    private String getBuilderMaxSize() {
        // Maximum size is enabled only for PDF417, with default "0", and for the gr1st, gr1so and
        // gr1es types, with default "114"; every other 2D type stores "".
        TextView etMaxSize = (TextView)findViewById(R.id.code_editText_maxsize);

        if (etMaxSize.isEnabled()) {
            try {
                return etMaxSize.getText().toString();
            } catch (Exception e) {
                // Nothingdo;
            }
        }
        return "";
    }

    /**
     * Data parameter build.
     *
     * return String   Data parameter (a numerical characters string)
     */
    private String getBuilderData() {
        // The data text is returned whether or not the field is enabled, and it may be empty.
        TextView etData = (TextView)findViewById(R.id.code_editText_data);
        return etData.getText().toString();
    }

    /**
     * Check out the barcode type (barcode or 2D-barcode).
     *
     * barcode type:String Barcode type (text)
     * @return boolean BarcodeFlag (barcode: true/2D-barcode: false)
     */
    private boolean isBarcode(String value) {
        boolean flag = false;

        // Only labels in TYPELIST_BARCODE count as barcodes; any other label, or a null selection,
        // is treated as a 2D code.
        for (int resource : TYPELIST_BARCODE) {
            String typeName = getString(resource);
            if (typeName.equals(value)) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * Set Spinner according to 2D-barcode type.
     *
     */
    private void setLevelList() {
    	
    	// Rebuilds the level spinner for the selected type with a new adapter on each call, which
    	// drops the previous level selection.
    	Spinner spTypes = (Spinner)findViewById(R.id.code_spinner_type);
    	
    	int[] curlevellist = null;

	    
        // PDF417 level labels, in the same order as PDF417_LEVEL_LIST, so the spinner position
        // equals the level value.
        int[] level_pdfser_list = {
        		R.string.level_pdf417_0,	// レベル0
        		R.string.level_pdf417_1,	// レベル1
        		R.string.level_pdf417_2,	// レベル2
        		R.string.level_pdf417_3,	// レベル3
        		R.string.level_pdf417_4,	// レベル4
        		R.string.level_pdf417_5,	// レベル5
        		R.string.level_pdf417_6,	// レベル6
        		R.string.level_pdf417_7,	// レベル7
        		R.string.level_pdf417_8,	// レベル8
        };
	    
        // QR level labels, in the order of QR_LEVEL_LIST, so position i maps to value 9 plus i,
        // e.g. Q at position 2 is 11.
        int[] level_qr_list = {
        		R.string.level_qr_l,		// L
        		R.string.level_qr_m,		// M
        		R.string.level_qr_q,		// Q
        		R.string.level_qr_h,		// H
        };
	    
        String type = (String)spTypes.getSelectedItem();

    	if(getString(R.string.code2type_pdf417s).equals(type)) {
    		// PDF417
    		curlevellist = level_pdfser_list;
        }
    	else if (getString(R.string.code2type_qr1).equals(type)) {
    		// QRCode -1
    		curlevellist = level_qr_list;
        }
    	else if (getString(R.string.code2type_qr2).equals(type)) {
    		// QRCode -2
    		curlevellist = level_qr_list;
        }
        else if (getString(R.string.code2type_pdf417t).equals(type)) {
    		// PDF417
    		curlevellist = level_pdfser_list;
        }
    	
   		Spinner spLevel = (Spinner)findViewById(R.id.code_spinner_level);
   		
   		// Types without levels get one placeholder entry and a disabled spinner, so the level
   		// spinner is never left empty.
   		if (curlevellist == null) {
   			ArrayAdapter<String> spLevelType =
                    new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);

    		spLevelType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   	        spLevel.setAdapter(spLevelType);
   	        
   	        spLevelType.add(getString(R.string.level_empty));
   	        spLevel.setEnabled(false);
   			// レベルのスピナーを無効化にするだけ				
   		}
   		else {
   			
   			ArrayAdapter<String> spLevelType =
                    new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);

   			spLevelType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

   			// One entry per level label, in list order, which keeps positions aligned with the
   			// value lists read by getBuilderLevel.
   			for (int resource : curlevellist) {
   	            String typeName = getString(resource);
   	            spLevelType.add(typeName);
   	        }
   	        spLevel.setAdapter(spLevelType);
   	        
   	        spLevel.setEnabled(true);
   		}
   		
    }
    /**
     * The initial value is defined by the specification barcode type.
     *
     */
    private void setDefaultSetting() {
        // Resets the fields to defaults for the selected type. Callers apply stored values only
        // after this, since it overwrites width, height, maximum size and level text.
        Spinner spTypes = (Spinner)findViewById(R.id.code_spinner_type);
        String type = (String)spTypes.getSelectedItem();
        EditText etModuleWidth = (EditText)findViewById(R.id.code_editText_modulesize_w);
        EditText etModuleHeight = (EditText)findViewById(R.id.code_editText_modulesize_h);
        // The width filter is replaced on each call: barcodes allow a one-character width and 2D
        // codes allow up to three characters.
        InputFilter[] widthFilterArray = new InputFilter[1];
        if (isBarcode(type)) {
            widthFilterArray[0] = new InputFilter.LengthFilter(1);
            etModuleWidth.setFilters(widthFilterArray);

            Spinner spHri = (Spinner)findViewById(R.id.code_spinner_hri);
            Spinner spFont = (Spinner)findViewById(R.id.code_spinner_font);
            // These positions are set after onItemSelected gave both spinners fresh adapters, so
            // they take effect on every change to a barcode type.
            spHri.setSelection(2);
            spFont.setSelection(0);
            etModuleWidth.setText(Integer.toString(3));
            etModuleWidth.setEnabled(true);
            etModuleHeight.setText(Integer.toString(162));
            etModuleHeight.setEnabled(true);
        }
        else {
            widthFilterArray[0] = new InputFilter.LengthFilter(3);
            etModuleWidth.setFilters(widthFilterArray);

            // ＜＜編集項目の有効無効＞＞初期化
            EditText etMaxSize = (EditText)findViewById(R.id.code_editText_maxsize);
            EditText etLevel = (EditText)findViewById(R.id.code_editText_level);
            
            // Each 2D group enables only the fields it uses and blanks the rest, and disabled
            // fields are later stored as "". A 2D label outside these groups keeps the values and
            // enabled states left from before.
            if (getString(R.string.code2type_pdf417s).equals(type) ||
                    getString(R.string.code2type_pdf417t).equals(type)) {
                etModuleWidth.setText(Integer.toString(3));
                etModuleHeight.setText(Integer.toString(3));
                etMaxSize.setText(Integer.toString(0));
                etLevel.setText("");
                etModuleWidth.setEnabled(true);
                etModuleHeight.setEnabled(true);
                etMaxSize.setEnabled(true);
                etLevel.setEnabled(false);
            } 
            else if (getString(R.string.code2type_qr1).equals(type) || getString(R.string.code2type_qr2).equals(type)) {
                // QR types use width only.
                etModuleWidth.setText(Integer.toString(3));
                etModuleHeight.setText("");
                etMaxSize.setText("");
                etLevel.setText("");
                etModuleWidth.setEnabled(true);
                etModuleHeight.setEnabled(false);
                etMaxSize.setEnabled(false);
                etLevel.setEnabled(false);
            }
            else if (getString(R.string.code2type_maxcode2).equals(type) || 
                    getString(R.string.code2type_maxcode3).equals(type) || 
                    getString(R.string.code2type_maxcode4).equals(type) || 
                    getString(R.string.code2type_maxcode5).equals(type) || 
                    getString(R.string.code2type_maxcode6).equals(type)) {
                // The maxcode types enable no size field and have no level list, so only type and
                // data carry values for them.
                etModuleWidth.setText("");
                etModuleHeight.setText("");
                etMaxSize.setText("");
                etLevel.setText("");
                etModuleWidth.setEnabled(false);
                etModuleHeight.setEnabled(false);
                etMaxSize.setEnabled(false);
                etLevel.setEnabled(false);
            }
            else if (getString(R.string.code2type_gr1st).equals(type) || 
            		 getString(R.string.code2type_gr1so).equals(type) || 
            		 getString(R.string.code2type_gr1es).equals(type)) {
                // The gr1 types use a width of 2 and a maximum size of 114, with height and level
                // text disabled.
                etModuleWidth.setText(Integer.toString(2));
                etModuleHeight.setText("");
                etMaxSize.setText(Integer.toString(114));
                etLevel.setText("");
                etModuleWidth.setEnabled(true);
                etModuleHeight.setEnabled(false);
                etMaxSize.setEnabled(true);
                etLevel.setEnabled(false);
            }
            else if (getString(R.string.code2type_aztecfull).equals(type) || 
            		 getString(R.string.code2type_azteccompact).equals(type)) {
                // Aztec is the only group that enables the level text, with default "23". That
                // text field stays hidden, so this value is stored without being shown.
                etModuleWidth.setText(Integer.toString(3));
                etModuleHeight.setText("");
                etMaxSize.setText("");
                etLevel.setText("23");
                etModuleWidth.setEnabled(true);
                etModuleHeight.setEnabled(false);
                etMaxSize.setEnabled(false);
                etLevel.setEnabled(true);
            }
            else if (getString(R.string.code2type_dmsquare).equals(type) ||
            		 getString(R.string.code2type_dmrect_8rows).equals(type) ||
            		 getString(R.string.code2type_dmrect_12rows).equals(type) ||
            		 getString(R.string.code2type_dmrect_16rows).equals(type))
            {
            	// The dm types use width only, like QR.
            	etModuleWidth.setText(Integer.toString(3));
                etModuleHeight.setText("");
                etMaxSize.setText("");
                etLevel.setText("");
                etModuleWidth.setEnabled(true);
                etModuleHeight.setEnabled(false);
                etMaxSize.setEnabled(false);
                etLevel.setEnabled(false);
            }
        }
    }

    /**
     * Set a value to the code data edit screen.
     *
     */
    private void setDefaultCodeData() {
        // Replaces the data with the sample for the selected type; it is used whenever no stored
        // entry applies.
        EditText etData = (EditText)findViewById(R.id.code_editText_data);
        etData.setText(getDefaultCodeData());
    }

    /**
     *  
     * Acquire default code data of defined values according to bartype.
     *
     * return String   Default code data
     */
    private String getDefaultCodeData() {
        Spinner spTypes = (Spinner)findViewById(R.id.code_spinner_type);
        String type = (String)spTypes.getSelectedItem();
        // Each label maps to its own sample-data string resource. A label with no match returns
        // "", so the data field is emptied.
        String barcodeData = "";

        if (isBarcode(type)) {
                 if (getString(R.string.bartype_upca).equals(type)) {
                barcodeData = getString(R.string.bardata_upca);
            }
            else if (getString(R.string.bartype_upce).equals(type)) {
                barcodeData = getString(R.string.bardata_upce);
            }
            else if (getString(R.string.bartype_ean13).equals(type)) {
                barcodeData = getString(R.string.bardata_ean13);
            }
            else if (getString(R.string.bartype_jan13).equals(type)) {
                barcodeData = getString(R.string.bardata_jan13);
            }
            else if (getString(R.string.bartype_ean8).equals(type)) {
                barcodeData = getString(R.string.bardata_ean8);
            }
            else if (getString(R.string.bartype_jan8).equals(type)) {
                barcodeData = getString(R.string.bardata_jan8);
            }
            else if (getString(R.string.bartype_code39).equals(type)) {
                barcodeData = getString(R.string.bardata_code39);
            }
            else if (getString(R.string.bartype_itf).equals(type)) {
                barcodeData = getString(R.string.bardata_itf);
            }
            else if (getString(R.string.bartype_codabar).equals(type)) {
                barcodeData = getString(R.string.bardata_codabar);
            }
            else if (getString(R.string.bartype_code93).equals(type)) {
                barcodeData = getString(R.string.bardata_code93);
            }
            else if (getString(R.string.bartype_code128).equals(type)) {
                barcodeData = getString(R.string.bardata_code128);
            }
            else if (getString(R.string.bartype_gs1128).equals(type)) {
                barcodeData = getString(R.string.bardata_gs1128);
            }
            else if (getString(R.string.bartype_gs1om).equals(type)) {
                barcodeData = getString(R.string.bardata_gs1om);
            }
            else if (getString(R.string.bartype_gs1tr).equals(type)) {
                barcodeData = getString(R.string.bardata_gs1tr);
            }
            else if (getString(R.string.bartype_gs1li).equals(type)) {
                barcodeData = getString(R.string.bardata_gs1li);
            }
            else if (getString(R.string.bartype_gs1ex).equals(type)) {
                barcodeData = getString(R.string.bardata_gs1ex);
            }
        }
        else {
                 if (getString(R.string.code2type_pdf417s).equals(type)) {
                barcodeData = getString(R.string.code2data_pdf417s);
            }
            else if (getString(R.string.code2type_pdf417t).equals(type)) {
                barcodeData = getString(R.string.code2data_pdf417t);
            }
            else if (getString(R.string.code2type_qr1).equals(type)) {
                barcodeData = getString(R.string.code2data_qr1);
            }
            else if (getString(R.string.code2type_qr2).equals(type)) {
                barcodeData = getString(R.string.code2data_qr2);
            }
            else if (getString(R.string.code2type_maxcode2).equals(type)) {
                barcodeData = getString(R.string.code2data_maxcode2);
            }
            else if (getString(R.string.code2type_maxcode3).equals(type)) {
                barcodeData = getString(R.string.code2data_maxcode3);
            }
            else if (getString(R.string.code2type_maxcode4).equals(type)) {
                barcodeData = getString(R.string.code2data_maxcode4);
            }
            else if (getString(R.string.code2type_maxcode5).equals(type)) {
                barcodeData = getString(R.string.code2data_maxcode5);
            }
            else if (getString(R.string.code2type_maxcode6).equals(type)) {
                barcodeData = getString(R.string.code2data_maxcode6);
            }
            else if (getString(R.string.code2type_gr1st).equals(type)) {
                barcodeData = getString(R.string.code2data_gr1st);
            }
            else if (getString(R.string.code2type_gr1so).equals(type)) {
                barcodeData = getString(R.string.code2data_gr1so);
            }
            else if (getString(R.string.code2type_gr1es).equals(type)) {
                barcodeData = getString(R.string.code2data_gr1es);
            }
            else if (getString(R.string.code2type_aztecfull).equals(type)) {
                barcodeData = getString(R.string.code2data_aztecfull);
            }
            else if (getString(R.string.code2type_azteccompact).equals(type)) {
                barcodeData = getString(R.string.code2data_azteccompact);
            }
            else if (getString(R.string.code2type_dmsquare).equals(type)) {
                barcodeData = getString(R.string.code2data_dmsquare);
            }
            else if (getString(R.string.code2type_dmrect_8rows).equals(type)) {
                barcodeData = getString(R.string.code2data_dmrect_8rows);
            }
            else if (getString(R.string.code2type_dmrect_12rows).equals(type)) {
                barcodeData = getString(R.string.code2data_dmrect_12rows);
            }
            else if (getString(R.string.code2type_dmrect_16rows).equals(type)) {
                barcodeData = getString(R.string.code2data_dmrect_16rows);
            }
        }
        return barcodeData;
    }
}
