/*
 * Code entry screen where the user picks a barcode or 2D code type from a spinner and edits module
 * size, data, HRI position, font, error-correction level and maximum size; the edited values
 * return to the caller inside a serializable CodeData extra. onCreate fills the type spinner, then
 * setLevelList and setDefaultSetting configure the fields for the current selection, then either
 * loads the incoming CodeData or fills in sample data. Each type selection rebuilds the HRI and
 * font adapters, switches visibility, reapplies defaults, and reloads the incoming values only
 * when their stored type equals the new one. Types are kept as numeric strings: barcodes 0 to 15
 * and 2D codes from 100 upward. A back press writes the UI state into the launching intent and
 * returns RESULT_OK.
 */
package com.epson.tmutility;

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

import com.epson.tmutility.unifiedutility.util.CustomAdapter;

/**
 * Code entry settings screen
 *
 * Displays settings for entering barcodes or 2D codes.
 */
public class CodeActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

	/** resource number list of bar code types */
	private static final int[] TYPELIST_BARCODE = {
		R.string.bartype_upca,		//  0
		R.string.bartype_upce,		//  1
		R.string.bartype_ean13,		//  2
		R.string.bartype_jan13,		//  3
		R.string.bartype_ean8,		//  4
		R.string.bartype_jan8,		//  5
		R.string.bartype_code39,	//  6
		R.string.bartype_itf,		//  7
		R.string.bartype_codabar,	//  8
		R.string.bartype_code93,	//  9
		R.string.bartype_code128,	// 10
	};

	/** resource number list of 2d code types */
	private static final int []TYPELIST_2DCODE = {
			R.string.code2type_pdf417s,		// 100
	};

	/** PDF417 error correction level list */
	private static final int[] PDF417_LEVEL_LIST = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };

	/** QR code correction level list */
	private static final int[] QR_LEVEL_LIST = { 9, 10, 11, 12 };

	/** {@inheritDoc} */
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		// The order below matters: the type spinner must hold its entries before setLevelList,
		// setDefaultSetting and setParamsToUi run, because each of them reads the spinner's
		// selected label.
		super.onCreate(savedInstanceState);

		//Prevent the keyboard from appearing when the activity starts
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

		// Set layout.
		setContentView( R.layout.activity_code );

		// Initialize the activity to be canceled.
		setResult( Activity.RESULT_CANCELED );

		// Settings for code type list
		ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item );
		// Spinner entries are the localized barcode labels followed by the 2D labels. Positions 0
		// to 10 are therefore barcodes and position 11 is the first 2D type. All later lookups
		// compare these label strings, not positions.
		for( int i = 0; i < TYPELIST_BARCODE.length; i ++ ) {
			adapter.add( getString( TYPELIST_BARCODE[i] ) );
		}
		// The 2D entries are appended after every barcode entry, so their spinner positions start
		// right after the last barcode position.
		for( int i = 0; i < TYPELIST_2DCODE.length; i ++ ) {
			adapter.add( getString( TYPELIST_2DCODE[i] ) );
		}
        // The closed spinner uses the custom item layout, and the open dropdown uses the
        // platform's standard dropdown row.
        adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        Spinner typeSpinner = (Spinner) findViewById( R.id.code_spinner_type );
        typeSpinner.setAdapter( adapter );
        // Android spinners normally report their initial selection to the listener once laid out,
        // so onItemSelected may run after onCreate and redo the defaults and parameter loading for
        // the starting type.
        typeSpinner.setOnItemSelectedListener( this );

        // Set level list.
        setLevelList();

        // Set UI defaults.
        setDefaultSetting();

        // Get param.
        Intent intent = getIntent();
        // The "codeData" extra is optional. When it is absent, the screen shows sample data for
        // the selected type, and onBackPressed later writes nothing back.
        CodeData codeData = (CodeData)intent.getSerializableExtra( "codeData" );

        // Set params.
        if( codeData == null ) {
            // If there is no setting value, set default value.
            setDefaultCodeData();
        } else {
        	// setParamsToUi first tries to move the type spinner to the stored type and only then
        	// fills the text fields, so the fields end up matching that type.
        	setParamsToUi( codeData );
        }
	}

    /** {@inheritDoc} */
    @Override
    public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
    	// The selected label, not its position, drives every branch below, because isBarcode and
    	// getBuilderType both work on label text.
    	Spinner typeSpinner = (Spinner)parent;
        // getSelectedItem returns the String added by the ArrayAdapter in onCreate, which makes
        // this cast hold for the type spinner.
        String selectedItem = (String)typeSpinner.getSelectedItem();

		// Set diplay/hide for each component.
    	TextView hriTextView = (TextView)findViewById( R.id.code_text_hri );
    	// The HRI and font controls are looked up on each selection; their adapters are rebuilt
    	// below instead of being kept in fields.
    	Spinner hriSpinner = (Spinner)findViewById( R.id.code_spinner_hri );
        // A new CustomAdapter on every selection resets the HRI spinner to its first entry until
        // setDefaultSetting or setParamsToUi selects another position.
        CustomAdapter hriAdapter = new CustomAdapter( this, R.layout.utility_custom_spinner_item );
        // The HRI entries come from a string-array resource. Their order must match the positions
        // that getBuilderHri and setParamsToUi assume.
        hriSpinner.setAdapter( hriAdapter.createCustomAdapter( getResources().getStringArray( R.array.code_spinner_hri ) ) );

        TextView fontTextView = (TextView)findViewById( R.id.code_text_font );
    	Spinner fontSpinner = (Spinner)findViewById( R.id.code_spinner_font );
        // The font spinner is rebuilt in the same way, so any earlier font choice is dropped
        // whenever the type changes.
        CustomAdapter fontAdapter = new CustomAdapter( this, R.layout.utility_custom_spinner_item );
        // The font entries come from a string-array resource whose order is read back by
        // getBuilderFont through label comparison.
        fontSpinner.setAdapter( fontAdapter.createCustomAdapter( getResources().getStringArray( R.array.code_spinner_font ) ) );

        // The level and max-size views are gathered here so one branch below can switch the whole
        // group on or off.
        TextView levelTextView = (TextView)findViewById( R.id.code_text_level );
    	Spinner levelSpinner = (Spinner)findViewById( R.id.code_spinner_level );
    	EditText levelEditText = (EditText)findViewById( R.id.code_editText_level );
    	TextView maxsizeTextView = (TextView)findViewById( R.id.code_text_maxsize );
    	EditText maxsizeEditText = (EditText) findViewById( R.id.code_editText_maxsize );

        // Barcode types show the HRI and font controls and hide the level and max-size group.
        // Every other type, including labels that match nothing, takes the reverse.
        if( isBarcode( selectedItem ) ) {
        	hriTextView.setVisibility( View.VISIBLE );
        	hriSpinner.setVisibility( View.VISIBLE );
        	fontTextView.setVisibility( View.VISIBLE );
        	fontSpinner.setVisibility( View.VISIBLE );
        	levelTextView.setVisibility( View.GONE );
        	levelSpinner.setVisibility( View.GONE );
        	levelEditText.setVisibility( View.GONE );
        	maxsizeTextView.setVisibility( View.GONE );
        	maxsizeEditText.setVisibility( View.GONE );
        } else {
        	// For 2D types, HRI and font are hidden. setParamsToIntent also stores them as empty
        	// strings for these types.
        	hriTextView.setVisibility( View.GONE );	
        	hriSpinner.setVisibility( View.GONE );
        	fontTextView.setVisibility( View.GONE );
        	fontSpinner.setVisibility( View.GONE );
        	levelTextView.setVisibility( View.VISIBLE );
        	levelSpinner.setVisibility( View.VISIBLE );
        	levelEditText.setVisibility( View.VISIBLE );
        	maxsizeTextView.setVisibility( View.VISIBLE );
        	maxsizeEditText.setVisibility( View.VISIBLE );
        }
        
       	// Whichever branch ran, the level text field ends up hidden. Of the level controls, only
       	// the level spinner and the max-size row stay visible for 2D types.
       	levelEditText.setVisibility( View.GONE );

        // Set level list.
        setLevelList();

        // Set UI defaults.
        setDefaultSetting();

        // Get param.
        Intent intent = getIntent();
        // The launching intent's extra is read again on every selection. Its values are applied
        // only when its stored type string equals the type code of the label just selected.
        // Otherwise the sample data for that type replaces the data field. With no extra at all,
        // the data field keeps its current text.
        CodeData codeData = (CodeData)intent.getSerializableExtra( "codeData" );

        // Set params.
        if( codeData != null ) {
        	// Get setting type.
        	String type = codeData.getCodeListType();

        	// Determine if it matches the code type of the setting value.
        	if( getBuilderType().equals(type) ) {
        		// Set params.
        		setParamsToUi(codeData);
        	} else {
        		// If the type differs, set the default data of the selected type.
        		setDefaultCodeData();
        	}
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onNothingSelected( AdapterView<?> arg0 ) {
        // nothing to do
    }

    /**
     * Overriding the BACK button.
     */
    @Override
    public void onBackPressed() {
    	// Set output param.
    	setParamsToIntent();
    	// The same launching intent is returned as the result, now carrying the edited CodeData
    	// when one was passed in.
    	setResult( Activity.RESULT_OK, getIntent() );
    	// The activity finishes here instead of through the default back handling, so the result
    	// just set is the one the caller receives.
    	finish();
    }

    /**
     * onStop only delegates to the base class and keeps no state of its own.
     */
    @Override
    protected void onStop( ) {
        super.onStop( );
        // nothing to do
    }

    /**
     * Set param value.
     */
    private void setParamsToUi( CodeData codeData ) {
        // These views are filled from the stored CodeData after the type spinner has been
        // positioned.
        Spinner typeSpinner = (Spinner) findViewById( R.id.code_spinner_type );
		EditText modulesizeWidth = (EditText)findViewById( R.id.code_editText_modulesize_w );
		EditText modulesizeHeight = (EditText)findViewById( R.id.code_editText_modulesize_h );
		EditText data = (EditText)findViewById( R.id.code_editText_data );

		// The spinner is stepped only when the stored type differs from the current selection.
		// Each step reselects a position and recomputes the type code until they agree.
		if( ! codeData.getCodeListType().equals( getBuilderType() ) ) {
			// Get index by looping type.
			int codeTypeIndex = 0;
            // The bound is the total number of spinner entries, 12 with the current lists.
            // Example: stored "10" with position 0 selected tries positions 0 through 10 and stops
            // at 10, whose code is "10". Stored "100" stops at position 11. With no match, the
            // loop leaves the last position selected.
            for( codeTypeIndex = 0; codeTypeIndex < TYPELIST_BARCODE.length + TYPELIST_2DCODE.length; codeTypeIndex ++) {
                // Calling setSelection programmatically updates getSelectedItem at once, which is
                // why getBuilderType sees the new label on the same pass.
                typeSpinner.setSelection( codeTypeIndex );
                if( codeData.getCodeListType().equals( getBuilderType() ) ) {
                	break;
                }
            }
        }
		// Module width, height and data are copied as stored, even if setDefaultSetting disabled a
		// field for this type.
		modulesizeWidth.setText( codeData.getCodeTextModuleWidth() );
		modulesizeHeight.setText( codeData.getCodeTextModuleHeight() );
		data.setText( codeData.getCodeTextData() );

		// Type codes below 100 are barcodes. parseInt throws NumberFormatException when the stored
		// type is empty or not numeric.
		if( Integer.parseInt( codeData.getCodeListType() ) < 100 ) {
			Spinner hriSpinner = (Spinner)findViewById( R.id.code_spinner_hri );
			Spinner fontSpinner = (Spinner)findViewById( R.id.code_spinner_font );
			// The stored HRI and font numbers are used directly as spinner positions. These are
			// the same numbers getBuilderHri and getBuilderFont produce from the labels, so a
			// stored "2" selects the third HRI entry.
			hriSpinner.setSelection( Integer.parseInt( codeData.getCodeListHri() ) );
        	fontSpinner.setSelection( Integer.parseInt( codeData.getCodeListFont() ) );
		} else {
			// Only 2D types restore the level spinner, the level text and the maximum size.
			Spinner levelSpinner = (Spinner)findViewById( R.id.code_spinner_level );
			EditText levelEditText = (EditText)findViewById( R.id.code_editText_level );
			EditText maxsizeEditText = (EditText)findViewById( R.id.code_editText_maxsize );

			// An empty stored level skips spinner selection, leaving the position chosen when
			// setLevelList last set the adapter.
			if( ! "".equals( codeData.getCodeListLevel() ) ) {
	        	int levelData = Integer.parseInt( codeData.getCodeListLevel() );
	        	// Values 0 to 8 (PDF417_LEVEL_LIST.length - 1 is 8) are PDF417 levels and are used
	        	// as positions directly. Larger values are searched in QR_LEVEL_LIST.
	        	if( levelData > ( PDF417_LEVEL_LIST.length - 1 ) ) {
	        		// The level is a QR code level.
	        		int checkValue = -1;
            		// Example: stored "11" matches QR_LEVEL_LIST at index 2, so spinner position 2
            		// is selected. Stored "20" matches nothing, and the selection stays unchanged.
            		for( int loopCount = 0; loopCount < QR_LEVEL_LIST.length; loopCount ++ ) {
        				if( levelData == QR_LEVEL_LIST[loopCount] ) {
        					// Remember the index of the matching level.
        					checkValue = loopCount;
        					break;
        				}
            		}
            		// Select only if a matching level was found.
            		if( checkValue != -1 ) {
            			// The position in QR_LEVEL_LIST, not the level value, is the spinner
            			// position, because setLevelList adds the QR labels in that same order.
            			levelSpinner.setSelection( checkValue );
            		}
	        	} else {
	        		// The level is a PDF417 level.
	        		// It is set within the range of the level value.
	        		levelSpinner.setSelection( levelData );
	        	}
        	}
        	// The level text is restored even though the level text field stays hidden after
        	// onItemSelected.
        	levelEditText.setText( codeData.getCodeTextLevel() );
            // The maximum size is restored as text. setDefaultSetting may already have disabled
            // this field for the selected type.
            maxsizeEditText.setText( codeData.getCodeTextMaxsize() );
		}
    }

    /** Set output param. */
    private void setParamsToIntent() {
    	// Set param.
        Intent intent = getIntent();
        // When the launching intent carries a "codeData" extra, the same object is
        // updated in place and put back under the same key.
        CodeData codeData = (CodeData)intent.getSerializableExtra( "codeData" );
        // Without an incoming CodeData there is no object to update, so the result intent carries
        // no "codeData".
        if( codeData == null ) {
            return;
        }

        // Bar Code UI.
        Spinner typeSpinner = (Spinner)findViewById( R.id.code_spinner_type );
        // The selected label decides below which family of fields is filled and which is cleared.
        String selectedItem = (String)typeSpinner.getSelectedItem();

        // Set values common to all code types.
        codeData.setCodeListType( getBuilderType() );
        // The width, height and level-range readers return "" for fields that setDefaultSetting
        // disabled, so disabled fields are stored as empty strings.
        codeData.setCodeTextModuleWidth( getBuilderWidth() );
        codeData.setCodeTextModuleHeight( getBuilderHeight() );
        // The data text is always read, with no enabled check, so it is stored for every type.
        codeData.setCodeTextData( getBuilderData() );

        // Fields of the other family are cleared to "", so a stored CodeData carries only values
        // that apply to its type.
        if( isBarcode( selectedItem ) ) {
        	// HRI and font are stored as numbers derived from the selected labels, not as spinner
        	// positions.
        	codeData.setCodeListHri( getBuilderHri() );
            codeData.setCodeListFont( getBuilderFont() );

            // Barcodes have no level or maximum size, so these three values are stored empty.
            codeData.setCodeListLevel( "" );
            codeData.setCodeTextLevel( "" );
            codeData.setCodeTextMaxsize( "" );
    	} else {
            // 2D types have no HRI or font, so these are stored empty.
            codeData.setCodeListHri( "" );
            codeData.setCodeListFont( "" );

            // The level is the level-list value at the spinner position. The level range is the
            // hidden level text. The maximum size is empty when its field is disabled.
            codeData.setCodeListLevel( getBuilderLevel() );
            codeData.setCodeTextLevel( getBuilderLevelRange() );
        	codeData.setCodeTextMaxsize( getBuilderMaxSize() );
    	}
        // The updated object is put back under the same key, so the intent returned in
        // onBackPressed carries it.
        intent.putExtra( "codeData", codeData );
    }

    /**
     * Get code type.
     */
    private String getBuilderType() {
        // Bar code UI.
        Spinner typeSpinner = (Spinner)findViewById( R.id.code_spinner_type );
        // The type code comes from label text, not spinner position, so the result does not depend
        // on the order of the spinner entries.
        String selectedItem = (String)typeSpinner.getSelectedItem();

        // Get code type.
        int codeTypeValue = -1;

        // Barcode labels map to 0 through 15 in the order of these comparisons. 2D labels map to 0
        // through 17 and are then shifted by 100.
        if( isBarcode( selectedItem ) ) {
        	// In the case of bar code system.
        	if( getString( R.string.bartype_upca ).equals( selectedItem ) ) {
        		// A barcode label that matches none of the comparisons leaves the value at -1, and
        		// the method returns "".
        		codeTypeValue = 0;
        	} else if( getString( R.string.bartype_upce ).equals( selectedItem ) ) {
        		codeTypeValue = 1;
        	} else if( getString( R.string.bartype_ean13 ).equals( selectedItem ) ) {
        		codeTypeValue = 2;
        	} else if( getString( R.string.bartype_jan13 ).equals( selectedItem ) ) {
        		codeTypeValue = 3;
        	} else if( getString( R.string.bartype_ean8 ).equals( selectedItem ) ) {
        		codeTypeValue = 4;
        	} else if( getString( R.string.bartype_jan8 ).equals( selectedItem ) ) {
        		codeTypeValue = 5;
        	} else if( getString( R.string.bartype_code39 ).equals( selectedItem ) ) {
        		codeTypeValue = 6;
        	} else if( getString( R.string.bartype_itf ).equals( selectedItem ) ) {
        		codeTypeValue = 7;
        	} else if( getString( R.string.bartype_codabar ).equals( selectedItem ) ) {
        		codeTypeValue = 8;
        	} else if( getString( R.string.bartype_code93 ).equals( selectedItem ) ) {
        		codeTypeValue = 9;
        	} else if( getString( R.string.bartype_code128 ).equals( selectedItem ) ) {
        		codeTypeValue = 10;
        	} else if( getString( R.string.bartype_gs1128 ).equals( selectedItem ) ) {
        		codeTypeValue = 11;
        	} else if( getString( R.string.bartype_gs1om ).equals( selectedItem ) ) {
        		codeTypeValue = 12;
        	} else if( getString( R.string.bartype_gs1tr ).equals( selectedItem ) ) {
        		codeTypeValue = 13;
        	} else if( getString( R.string.bartype_gs1li ).equals( selectedItem ) ) {
        		codeTypeValue = 14;
        	} else if( getString( R.string.bartype_gs1ex ).equals( selectedItem ) ) {
        		codeTypeValue = 15;
        	}
        } else {
        	// In the case of 2D code system.
        	if( getString( R.string.code2type_pdf417s ).equals( selectedItem ) ) {
        		// Within the 2D family, numbering restarts at 0 here before the offset below is
        		// added.
        		codeTypeValue = 0;
        	} else if( getString( R.string.code2type_pdf417t ).equals( selectedItem ) ) {
        		codeTypeValue = 1;
        	} else if( getString( R.string.code2type_qr1 ).equals( selectedItem ) ) {
        		codeTypeValue = 2;
        	} else if( getString( R.string.code2type_qr2 ).equals( selectedItem ) ) {
        		codeTypeValue = 3;
        	} else if( getString( R.string.code2type_maxcode2 ).equals( selectedItem ) ) {
        		codeTypeValue = 4;
        	} else if( getString( R.string.code2type_maxcode3 ).equals( selectedItem ) ) {
        		codeTypeValue = 5;
        	} else if( getString( R.string.code2type_maxcode4 ).equals( selectedItem ) ) {
        		codeTypeValue = 6;
        	} else if( getString( R.string.code2type_maxcode5 ).equals( selectedItem ) ) {
        		codeTypeValue = 7;
        	} else if( getString( R.string.code2type_maxcode6 ).equals( selectedItem ) ) {
        		codeTypeValue = 8;
        	} else if( getString( R.string.code2type_gr1st ).equals( selectedItem ) ) {
        		codeTypeValue = 9;
        	} else if( getString( R.string.code2type_gr1so ).equals( selectedItem ) ) {
        		codeTypeValue = 10;
        	} else if( getString( R.string.code2type_gr1es ).equals( selectedItem ) ) {
        		codeTypeValue = 11;
        	} else if( getString( R.string.code2type_aztecfull ).equals( selectedItem ) ) {
        		codeTypeValue = 12;
        	} else if( getString( R.string.code2type_azteccompact ).equals( selectedItem ) ) {
        		codeTypeValue = 13;
        	} else if( getString( R.string.code2type_dmsquare ).equals( selectedItem ) ) {
        		codeTypeValue = 14;
        	} else if( getString( R.string.code2type_dmrect_8rows ).equals( selectedItem ) ) {
        		codeTypeValue = 15;
        	} else if( getString( R.string.code2type_dmrect_12rows ).equals( selectedItem ) ) {
        		codeTypeValue = 16;
        	} else if( getString( R.string.code2type_dmrect_16rows ).equals( selectedItem ) ) {
        		codeTypeValue = 17;
        	}

        	// 2D code types are numbered from 100.
        	if( codeTypeValue != -1) {
        		// Example: the PDF417 label maps to 0 and becomes 100. The first QR label maps to
        		// 2 and becomes 102.
        		codeTypeValue += 100;
        	}
    	}

        // An unmatched label yields "". onItemSelected then compares "" with the stored type, and
        // setParamsToUi loops until a label produces the stored code.
        String codeTypeNumber = "";

        // If the code type is determined.
        if( codeTypeValue != -1 ) {
    		// The numeric code is returned as a decimal string because CodeData stores every value
    		// as a String.
    		codeTypeNumber = Integer.toString( codeTypeValue );
    	}

        // Return code type.
        return codeTypeNumber;
    }

    /**
     * Get code HRI
     */
    private String getBuilderHri() {
        // The HRI value is derived from the selected label's text, not from the spinner position.
        Spinner hriSpinner = (Spinner)findViewById( R.id.code_spinner_hri );
        String selectedItem = (String)hriSpinner.getSelectedItem();

        // Get hri value.
        int hriValue = 0;
        // Labels map as above to 1, below to 2 and both to 3. Any other label, such as the first
        // entry, keeps the default 0.
        if( getString( R.string.code_spinner_hriAbove ).equals( selectedItem ) ) {
    		hriValue = 1;
    	} else if( getString( R.string.code_spinner_hriBelow ).equals( selectedItem ) ) {
    		hriValue = 2;
    	} else if( getString( R.string.code_spinner_hriBoth ).equals( selectedItem ) ) {
    		hriValue = 3;
    	}

        // Return hri value.
        return Integer.toString( hriValue );
    }

    /**
     * Get code font type
     */
    private String getBuilderFont() {
        // Font type spinner.
        Spinner fontSpinner = (Spinner)findViewById( R.id.code_spinner_font );
        // The font value is likewise derived from label text.
        String selectedItem = (String)fontSpinner.getSelectedItem();

        // Get font type value.
        int fontValue = 0;
        // Font B maps to 1 and font C to 2. Every other label, including font A, keeps 0.
        if( getString( R.string.code_spinner_fontB ).equals( selectedItem ) ) {
    		fontValue = 1;
    	} else if( getString( R.string.code_spinner_fontC ).equals( selectedItem ) ) {
    		fontValue = 2;
    	}

        // Return font type value.
        return Integer.toString( fontValue );
    }

    /**
     * Get level value of selected code
     */
    private String getBuilderLevel() {
        // Bar code UI.
        Spinner typeSpinner = (Spinner) findViewById( R.id.code_spinner_type );
        // Only PDF417 and QR labels have a level list. Every other type returns "".
        String selectedItem = (String)typeSpinner.getSelectedItem();

        // Get level list.
        int []levelList = null;

    	// The two PDF417 labels share PDF417_LEVEL_LIST, and the two QR labels share
    	// QR_LEVEL_LIST, the same grouping setLevelList uses for the displayed labels.
    	if( ( getString( R.string.code2type_pdf417s ).equals( selectedItem ) )
    	|| ( getString( R.string.code2type_pdf417t ).equals( selectedItem ) ) ) {
    		levelList = PDF417_LEVEL_LIST;
        } else if( ( getString( R.string.code2type_qr1 ).equals( selectedItem ) )
        		|| ( getString( R.string.code2type_qr2 ).equals( selectedItem ) ) ) {
        	levelList = QR_LEVEL_LIST;
        }
        String levelValue = "";

        // Determine if a level value can be set.
        if( levelList == null ) {
        	levelValue = "";
        } else {
        	Spinner levelSpinner = (Spinner)findViewById( R.id.code_spinner_level );
        	// A spinner position past the end of the list falls back to the first level. Example:
        	// position 5 with the four-entry QR list gives "9".
        	if( levelSpinner.getSelectedItemPosition() < levelList.length ) {
        		// Example: QR position 3 gives QR_LEVEL_LIST[3], so "12" is stored. PDF417
        		// position 4 gives "4".
        		levelValue = Integer.toString( levelList[levelSpinner.getSelectedItemPosition()] );
        	} else {
        		levelValue = Integer.toString( levelList[0] );
        	}
    	}

        // Return level value.
        return levelValue;
    }

    /**
     * Get level input value.
     */
    private String getBuilderLevelRange() {
        // Level input field.
        TextView text = (TextView)findViewById( R.id.code_editText_level );

        // Get level input value.
        String input = "";

        // If the field is enabled.
        if( text.isEnabled() ) {
        	// Any exception while reading the text is swallowed, and the method then returns "".
        	try {
        		// The level text is read only while its field is enabled. setDefaultSetting
        		// enables it for the Aztec types.
        		input = text.getText().toString();
        	} catch (final Exception e) {
        		// nothing to do
        	}
        }

        // Return data.
        return input;
    }


    /**
     * Get module width
     */
    private String getBuilderWidth() {
		// The module width is read only while enabled. QR, Aztec and DataMatrix keep it enabled,
		// but MaxiCode disables it, which makes this return "".
		TextView modulesizeWidth = (TextView)findViewById( R.id.code_editText_modulesize_w );

        // Get input value.
		String width = "";

        // If the field is enabled.
        if( modulesizeWidth.isEnabled() ) {
	        // A failed read is swallowed, and the method returns "".
	        try {
	        	width = modulesizeWidth.getText().toString();
	        } catch (final Exception e) {
	            // nothing to do
	        }
		}

        // Return data.
        return width;
    }

    /**
     * Get module height
     */
    private String getBuilderHeight() {
		// The module height is enabled only for barcodes and PDF417, so every other type returns
		// "".
		TextView modulesizeHeight = (TextView)findViewById( R.id.code_editText_modulesize_h );

        // Get input value
		String height = "";

        // If the field is enabled
        if( modulesizeHeight.isEnabled() ) {
	        // A failed read is swallowed, and the method returns "".
	        try {
	        	height = modulesizeHeight.getText().toString();
	        } catch (final Exception e) {
	            // nothing to do
	        }
		}

        // Return data
        return height;
    }

    /**
     * Get maximum size.
     */
    private String getBuilderMaxSize() {
		// The maximum size is enabled only for PDF417 and GS1 DataBar, so other types return "".
		TextView maxsize = (TextView)findViewById( R.id.code_editText_maxsize );

        // Get input value.
		String input = "";

        // If the field is enabled.
        if( maxsize.isEnabled() ) {
	        // A failed read is swallowed, and the method returns "".
	        try {
	        	input = maxsize.getText().toString();
	        } catch (final Exception e) {
	            // nothing to do
	        }
		}

        // Return data.
        return input;
    }

    /**
     * Get code data.
     */
    private String getBuilderData() {
        // Unlike the other readers, this one has no enabled check or catch, so the data text is
        // always returned.
        TextView dataText = (TextView)findViewById( R.id.code_editText_data );

        // Return data.
        return dataText.getText().toString();
    }

    /** Is code type bar code system? */
    private boolean isBarcode( String item ) {
    	// A linear scan of TYPELIST_BARCODE labels. A null item returns false because
    	// String.equals(null) is false, so null is treated as a 2D type.
    	boolean result = false;
        for( int i = 0; i < TYPELIST_BARCODE.length ; i ++ ) {
        	// Each label is looked up through getString on every call, so the comparison follows
        	// the current locale's text.
        	if( getString( TYPELIST_BARCODE[i] ).equals( item ) ) {
        		result = true;
        		break;
        	}
        }
    	return result;
    }

    /** Set level list */
    private void setLevelList() {
        // Resource list of PDF417 level list
        final int pdf417levellist[] = {
                R.string.level_pdf417_0,	// 0
                R.string.level_pdf417_1,	// 1
                R.string.level_pdf417_2,	// 2
                R.string.level_pdf417_3,	// 3
                R.string.level_pdf417_4,	// 4
                R.string.level_pdf417_5,	// 5
                R.string.level_pdf417_6,	// 6
                R.string.level_pdf417_7,	// 7
                R.string.level_pdf417_8,	// 8
        };

        // Resource list of QR code level list
        final int qrlevellist[] = {
                R.string.level_qr_l,			// L
                R.string.level_qr_m,			// M
                R.string.level_qr_q,			// Q
                R.string.level_qr_h,			// H
        };

        // Select level list type
        Spinner typeSpinner = (Spinner) findViewById( R.id.code_spinner_type );
        // The level list shown depends on the selected label. Only PDF417 and QR types get real
        // entries.
        String selectedItem = (String)typeSpinner.getSelectedItem();

        // Stays null for every type other than PDF417 and QR, which selects the placeholder branch
        // below.
        int writeLevelList[] = null;

        // The two PDF417 labels share the nine-entry list, whose positions 0 to 8 equal the PDF417
        // level values.
        if( ( getString( R.string.code2type_pdf417s ).equals( selectedItem ) )
   		|| ( getString( R.string.code2type_pdf417t ).equals( selectedItem ) ) ) {
    		writeLevelList = pdf417levellist;
        } else if( ( getString( R.string.code2type_qr1 ).equals( selectedItem ) )
        		|| ( getString(  R.string.code2type_qr2 ).equals( selectedItem ) ) ) {
        	// The two QR labels share the four-entry list, whose positions line up with
        	// QR_LEVEL_LIST.
        	writeLevelList = qrlevellist;
        }

        Spinner levelSpinner = (Spinner) findViewById( R.id.code_spinner_level );
        // A new adapter is set on every call, which resets the level spinner to position 0.
        if( writeLevelList != null ) {
            ArrayAdapter<String> levelAdapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item );
            levelAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );

            for( int i = 0; i < writeLevelList.length; i ++ ) {
            	// Labels are added in array order, so spinner position i corresponds to index i in
            	// the matching level array used by getBuilderLevel.
            	levelAdapter.add( getString(writeLevelList[i] ) );
            }
            levelSpinner.setAdapter( levelAdapter );
            // The level spinner is enabled only when a real level list exists.
            levelSpinner.setEnabled( true );
    	} else {
            ArrayAdapter<String> emptylevelAdapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item );
            emptylevelAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
            // For types without levels, a single placeholder entry is shown and the spinner is
            // disabled. getBuilderLevel still returns "" for these types.
            levelSpinner.setAdapter( emptylevelAdapter );

            // The placeholder is added after the adapter is attached. ArrayAdapter notifies the
            // spinner of the change by default.
            emptylevelAdapter.add( getString( R.string.level_empty ) );
            // Disabling the spinner keeps the placeholder from being changed for types that have
            // no level.
            levelSpinner.setEnabled(false);
    	}
    }

    /**
     * Settings for each code type value.
     */
    private void setDefaultSetting() {
    	// The defaults depend on the selected label and overwrite whatever the fields held before,
    	// so this must run before any stored values are applied.
    	Spinner typeSpinner = (Spinner) findViewById( R.id.code_spinner_type );
    	String selectedItem = (String)typeSpinner.getSelectedItem();

    	EditText modulesizeWidth = (EditText) findViewById( R.id.code_editText_modulesize_w );
    	EditText modulesizeHeight = (EditText) findViewById( R.id.code_editText_modulesize_h );
    	// A single-element filter array replaces any filters the module width field had before;
    	// filters are not appended.
    	InputFilter[] inputFilter = new InputFilter[1];

    	if( isBarcode( selectedItem ) ) {
    		// In the case of bar code system.
    		inputFilter[0] = new InputFilter.LengthFilter(1);
    		// For barcodes, the module width accepts one character. For 2D types, the filter below
    		// allows three.
    		modulesizeWidth.setFilters(inputFilter);

            // Settings for highlighted characters.
            Spinner hriSpinner = (Spinner)findViewById( R.id.code_spinner_hri );
            // Set the initial value to the below.
            hriSpinner.setSelection( 2 );

            // Set font.
            Spinner fontSpinner = (Spinner)findViewById( R.id.code_spinner_font );
            // Set the initial value to the first font.
            fontSpinner.setSelection( 0 );

            // Module size width is initialized to 3.
            modulesizeWidth.setText( "3" );
            // For barcodes, the module width (3) and height (162) are enabled. Level and maximum
            // size are left as they were, because onItemSelected hides them.
            modulesizeWidth.setEnabled( true );

        	// Module size height is initialized to 162.
            modulesizeHeight.setText( "162" );
            // The barcode HRI defaults to position 2 and the font to position 0, both set just
            // above.
            modulesizeHeight.setEnabled( true );
    	} else {
    	    inputFilter[0] = new InputFilter.LengthFilter(3);
    	    // The three-character limit applies to every 2D type, even those whose width field is
    	    // then disabled.
    	    modulesizeWidth.setFilters(inputFilter);

    	    EditText maxsizeSize = (EditText) findViewById( R.id.code_editText_maxsize );

            // The level text field's content and enabled state are set per type below.
            // getBuilderLevelRange reads it only while enabled.
            EditText levelEditText = (EditText) findViewById( R.id.code_editText_level );
            // PDF417 enables width 3, height 3 and maximum size 0, and disables the level text,
            // whose level comes from the spinner.
            if( getString( R.string.code2type_pdf417s ).equals( selectedItem )
        	|| getString( R.string.code2type_pdf417t ).equals( selectedItem ) ) {
        		// In the case of PDF417.
        		// Module size width is initialized to 3.
            	modulesizeWidth.setText( "3" );
            	modulesizeWidth.setEnabled( true );

            	//Module size height
            	modulesizeHeight.setText( "3" );
            	modulesizeHeight.setEnabled( true );

            	//Maxsize width
            	maxsizeSize.setText( "0" );
            	maxsizeSize.setEnabled( true );

            	//Level field
            	levelEditText.setText( "" );
            	levelEditText.setEnabled( false );
            } else if( getString( R.string.code2type_qr1 ).equals( selectedItem )
            		|| getString( R.string.code2type_qr2 ).equals( selectedItem ) ) {
            	// In the case of QR code.

            	// Module size width is initialized to 3.
            	modulesizeWidth.setText( "3" );
            	// QR keeps only the module width (3) editable. Height, maximum size and level text
            	// are cleared and disabled.
            	modulesizeWidth.setEnabled( true );

            	//Module size height
            	modulesizeHeight.setText( "" );
            	modulesizeHeight.setEnabled( false );

            	//Maxsize width
            	maxsizeSize.setText( "" );
            	maxsizeSize.setEnabled( false );

            	//Level field
            	levelEditText.setText( "" );
            	levelEditText.setEnabled( false );
            } else if( getString( R.string.code2type_maxcode2 ).equals( selectedItem )
        			|| getString( R.string.code2type_maxcode3 ).equals( selectedItem )
        			|| getString( R.string.code2type_maxcode4 ).equals( selectedItem )
        			|| getString( R.string.code2type_maxcode5 ).equals( selectedItem )
        			|| getString( R.string.code2type_maxcode6 ).equals( selectedItem ) ) {
            	// In the case of MaxiCode.
            	//Module size width
            	modulesizeWidth.setText( "" );
            	// MaxiCode disables all four fields, so their readers all return "".
            	modulesizeWidth.setEnabled( false );

            	//Module size height
            	modulesizeHeight.setText( "" );
            	modulesizeHeight.setEnabled( false );

            	//Maxsize width
            	maxsizeSize.setText( "" );
            	maxsizeSize.setEnabled( false );

            	//Level field
            	levelEditText.setText( "" );
            	levelEditText.setEnabled( false );
            } else if( getString( R.string.code2type_gr1st ).equals( selectedItem )
	        			|| getString( R.string.code2type_gr1so ).equals( selectedItem )
	        			|| getString( R.string.code2type_gr1es ).equals( selectedItem ) ) {
            	// In case of GS1 DataBar.
            	// Module size width is initialized to 2.
            	modulesizeWidth.setText( "2" );
            	// GS1 DataBar enables module width 2 and maximum size 114, and disables height and
            	// level text.
            	modulesizeWidth.setEnabled( true );

            	//Module size height
            	modulesizeHeight.setText( "" );
            	modulesizeHeight.setEnabled( false );

           		//Maxsize width is initialized to 114.
            	maxsizeSize.setText( "114" );
            	maxsizeSize.setEnabled( true );

            	//Level field
                levelEditText.setText( "" );
                levelEditText.setEnabled( false );
	        } else if( getString( R.string.code2type_aztecfull ).equals( selectedItem )
	        			|| getString( R.string.code2type_azteccompact ).equals( selectedItem ) ) {
            	// In the case of AztecCode.
            	// Module size width is initialized to 3.
            	modulesizeWidth.setText( "3" );
            	// Aztec enables module width 3 and the level text, preset to 23, which
            	// getBuilderLevelRange then reads.
            	modulesizeWidth.setEnabled( true );

            	//Module size height
            	modulesizeHeight.setText( "" );
            	modulesizeHeight.setEnabled( false );

            	//Maxsize width
            	maxsizeSize.setText( "" );
            	maxsizeSize.setEnabled( false );

            	//Level field is initialized to 23.
            	levelEditText.setText( "23" );
            	levelEditText.setEnabled( true );
            } else if( getString( R.string.code2type_dmsquare ).equals( selectedItem )
            		|| getString( R.string.code2type_dmrect_8rows ).equals( selectedItem )
            		|| getString( R.string.code2type_dmrect_12rows ).equals( selectedItem )
            		|| getString( R.string.code2type_dmrect_16rows ).equals( selectedItem ) ) {
            	// In the case of DataMatrix.
        		// Module size width is initialized to 3.
            	modulesizeWidth.setText( "3" );
            	// DataMatrix keeps only the module width (3) editable.
            	modulesizeWidth.setEnabled( true );

            	//Module size height
            	modulesizeHeight.setText( "" );
            	modulesizeHeight.setEnabled( false );

            	//Maxsize width
            	maxsizeSize.setText( "" );
            	maxsizeSize.setEnabled( false );

            	//Level field
            	levelEditText.setText( "" );
            	levelEditText.setEnabled( false );
            }
    	}
    }

    /**
     * Set default data
     */
    private void setDefaultCodeData() {
        // Only the data field is replaced. All other fields keep the values setDefaultSetting gave
        // them.
        EditText dataText = (EditText)findViewById( R.id.code_editText_data );

        // Get default value.
        final String defaultData = getDefaultCodeData();

        // Set default value.
        dataText.setText( defaultData );
    }

    /**
     * Get default data (according to code setting.)
     */
    private String getDefaultCodeData() {
    	// The sample data is chosen by matching the selected label against each type's label
    	// string.
    	Spinner typeSpinner = (Spinner)findViewById( R.id.code_spinner_type );
    	String selectedItem = (String)typeSpinner.getSelectedItem();

    	String data = "";

    	// Barcode and 2D labels are searched in separate chains, split by isBarcode.
    	if( isBarcode( selectedItem ) ) {
    		// In the case of bar code system.
    		if( getString( R.string.bartype_upca ).equals( selectedItem ) ) {
    			// Each type has its own sample-data string resource, paired by name with its type
    			// label.
    			data = getString( R.string.bardata_upca );
            } else if( getString( R.string.bartype_upce ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_upce );
            } else if( getString( R.string.bartype_ean13 ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_ean13 );
            } else if( getString( R.string.bartype_jan13 ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_jan13 );
            } else if( getString( R.string.bartype_ean8 ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_ean8 );
            } else if( getString( R.string.bartype_jan8 ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_jan8 );
            } else if( getString( R.string.bartype_code39 ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_code39 );
            } else if( getString( R.string.bartype_itf ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_itf );
            } else if( getString( R.string.bartype_codabar ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_codabar );
            } else if( getString( R.string.bartype_code93 ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_code93 );
            } else if( getString( R.string.bartype_code128 ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_code128 );
            } else if( getString( R.string.bartype_gs1128 ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_gs1128 );
            } else if( getString( R.string.bartype_gs1om ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_gs1om );
            } else if( getString( R.string.bartype_gs1tr ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_gs1tr );
            } else if( getString( R.string.bartype_gs1li ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_gs1li );
            } else if( getString( R.string.bartype_gs1ex ).equals( selectedItem ) ) {
            	data = getString( R.string.bardata_gs1ex );
    		}
    	} else {
    		// In the case of 2D code system.
    		if( getString( R.string.code2type_pdf417s ).equals( selectedItem ) ) {
            	// The 2D branch pairs each code2type label with its code2data resource in the same
            	// way.
            	data = getString( R.string.code2data_pdf417s );
            } else if( getString( R.string.code2type_pdf417t ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_pdf417t );
            } else if( getString( R.string.code2type_qr1 ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_qr1 );
            } else if( getString( R.string.code2type_qr2 ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_qr2 );
            } else if( getString( R.string.code2type_maxcode2 ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_maxcode2 );
            } else if( getString( R.string.code2type_maxcode3 ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_maxcode3 );
            } else if( getString( R.string.code2type_maxcode4 ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_maxcode4 );
            } else if( getString( R.string.code2type_maxcode5 ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_maxcode5 );
            } else if( getString( R.string.code2type_maxcode6 ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_maxcode6 );
            } else if( getString( R.string.code2type_gr1st ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_gr1st );
            } else if( getString( R.string.code2type_gr1so ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_gr1so );
            } else if( getString( R.string.code2type_gr1es ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_gr1es );
            } else if( getString( R.string.code2type_aztecfull ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_aztecfull );
            } else if( getString( R.string.code2type_azteccompact ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_azteccompact );
            } else if( getString( R.string.code2type_dmsquare ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_dmsquare );
            } else if( getString( R.string.code2type_dmrect_8rows ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_dmrect_8rows );
            } else if( getString( R.string.code2type_dmrect_12rows ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_dmrect_12rows );
            } else if( getString( R.string.code2type_dmrect_16rows ).equals( selectedItem ) ) {
            	data = getString( R.string.code2data_dmrect_16rows );
            }
    	}
    	// Returns "" when the label matches no type, which leaves the data field empty.
    	return data;
    }
}
