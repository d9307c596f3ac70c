/*
 * Lets the user choose a barcode or two-dimensional code type and edit its settings. It reads and
 * writes a CodeData object carried in the launching intent under the key "codeData". Each change
 * of the type spinner runs onItemSelected, which shows or hides rows, rebuilds the level list,
 * loads defaults for that type and then restores saved values if they were saved for the same
 * type. The getBuilder helpers turn the current widget state into the string codes stored in
 * CodeData, numbering barcodes from 0 and two-dimensional types from 100. On back,
 * setParamsToIntent writes those codes into the same intent, which is returned as the result;
 * apart from constant lists, the widgets hold all state, so each helper reads the spinners again.
 */
package com.epson.tmutility.receipt;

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

import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;
import com.epson.tmutility.printerSettings.menuLayout.CustomAdapter;

/**
 * Registers itself as the type spinner's listener, so every type change runs the full
 * reset-and-restore sequence in onItemSelected.
 */
public class CodeActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{

	/**
	 * Order here fixes the type spinner's positions: entries 0 to 10 are these barcodes. isBarcode
	 * treats exactly these strings as barcodes, so a type added here also changes which branch
	 * every other method takes.
	 */
	private static final int[] TYPELIST_BARCODE = {
		R.string.bartype_upca, R.string.bartype_upce, R.string.bartype_ean13, 
		R.string.bartype_jan13, R.string.bartype_ean8, R.string.bartype_jan8, 
		R.string.bartype_code39, R.string.bartype_itf, R.string.bartype_codabar,
		R.string.bartype_code93, R.string.bartype_code128
	};
	
	/**
	 * Added after the barcodes, so its single entry sits at spinner position 11; any text not
	 * found in TYPELIST_BARCODE is handled as a two-dimensional code.
	 */
	private static final int[] TYPELIST_2DCODE = {
		R.string.code2type_pdf417s
	};
	
	// PDF417の場合のLevelリスト
	private static final int[] PDF417_LEVEL_LIST = {0,1,2,3,4,5,6,7,8};
	
	// QRの場合のLevelリスト
	private static final int[] QR_LEVEL_LIST = {9,10,11,12};
	
	
	/**
	 * Builds the type spinner, then prepares the level spinner and the per-type defaults for the
	 * first type before loading saved values, so saved values overwrite the defaults rather than
	 * the reverse.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Keeps the soft keyboard hidden on entry even though the screen opens with editable
    	// fields.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	
		setContentView(R.layout.activity_code);
		// キャンセルで戻った場合のために設定しておく
		setResult(RESULT_CANCELED);

		// 種類を取得
	    ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
	    // Adds display strings, not resource ids; every later decision compares the selected text
	    // against getString of a resource, so the spinner text and these arrays must stay in step.
	    for(int i=0; i < TYPELIST_BARCODE.length; i++){
	    	aa.add(getString(TYPELIST_BARCODE[i]));
	    }
	    for(int i=0; i < TYPELIST_2DCODE.length; i++){
	    	aa.add(getString(TYPELIST_2DCODE[i]));
	    }
	    // レイアウト
	    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) findViewById(R.id.code_spinner_type);
		spinner.setAdapter(aa);
		// Attached after the adapter is set; from then on each selection change reruns
		// onItemSelected.
		spinner.setOnItemSelectedListener(this);
		
		// Levelスピナーの設定
		setLevelList();
	    		
		// UIを設定
		setDefaultSetting();
		
		// インテントからのパラメータをセットする
		CodeData codeData;
		// Null when the caller passes no extra; then only sample data is filled in, and
		// setParamsToIntent later writes nothing back.
		codeData = (CodeData) getIntent().getSerializableExtra("codeData");
		if(codeData == null){
			// デフォルト設定をセットする
			setDefaultCodeData();
		}else{
			// 取得した内容をセットする
			setParamsToUi(codeData);
		}
	}
	
	// スピナーが選択された
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Works from the displayed text rather than the position, because every branch below is
		// keyed on the text.
		String selectedString = (String)((Spinner)findViewById(R.id.code_spinner_type)).getSelectedItem();
		
		// スピナー
		TextView textHri = (TextView)findViewById(R.id.code_text_hri);
		Spinner spinnerHri = (Spinner)findViewById(R.id.code_spinner_hri);
		
		// スピナーを設定
		CustomAdapter customAdapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
		// Rebuilding the HRI and font adapters on each type change drops their previous
		// selections; setDefaultSetting below picks the default positions again.
		spinnerHri.setAdapter( customAdapter.createCustomAdapter(getResources().getStringArray(R.array.code_spinner_hri)));
		
		TextView textFont = (TextView)findViewById(R.id.code_text_font);
		Spinner spinnerFont = (Spinner)findViewById(R.id.code_spinner_font);
		
		// スピナーを設定
		customAdapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
		spinnerFont.setAdapter( customAdapter.createCustomAdapter(getResources().getStringArray(R.array.code_spinner_font)));

		TextView textLevel = (TextView) findViewById(R.id.code_text_level);
		Spinner spinnerLevel = (Spinner) findViewById(R.id.code_spinner_level);
		EditText levelRange = (EditText) findViewById(R.id.code_editText_level);
		TextView textMaxsize = (TextView) findViewById(R.id.code_text_maxsize);
		EditText remaxsize = (EditText) findViewById(R.id.code_editText_maxsize);
		
		// Barcodes show the HRI and font rows and hide level and max size; two-dimensional codes
		// do the opposite.
		if(isBarcode(selectedString)){
			// バーコードの場合
			textHri.setVisibility(View.VISIBLE);
			spinnerHri.setVisibility(View.VISIBLE);
			textFont.setVisibility(View.VISIBLE);
			spinnerFont.setVisibility(View.VISIBLE);
			textLevel.setVisibility(View.GONE);
			spinnerLevel.setVisibility(View.GONE);
			levelRange.setVisibility(View.GONE);
			textMaxsize.setVisibility(View.GONE);
			remaxsize.setVisibility(View.GONE);
		}else{
			// 2次元コードの場合
			textHri.setVisibility(View.GONE);
			spinnerHri.setVisibility(View.GONE);
			textFont.setVisibility(View.GONE);
			spinnerFont.setVisibility(View.GONE);
			textLevel.setVisibility(View.VISIBLE);
			spinnerLevel.setVisibility(View.VISIBLE);
			levelRange.setVisibility(View.VISIBLE);
			textMaxsize.setVisibility(View.VISIBLE);
			remaxsize.setVisibility(View.VISIBLE);
		}
		
		// レベル範囲の入力欄は常に非表示にする
		levelRange.setVisibility(View.GONE);

		// Levelスピナーの設定
		setLevelList();	

		// UIを設定
		setDefaultSetting();

		// インテントからのパラメータをセットする
		final CodeData codeData = (CodeData) getIntent().getSerializableExtra("codeData");
		// Without saved data, only the sample data for the new type is filled in; module sizes
		// keep the defaults just set.
		if(codeData == null){
			setDefaultCodeData();
			return;
		}
		
		// スピナーの種類に依存する情報を反映
		String listType = codeData.getCodeListType();
		String listTypeInt = null;

		// getBuilderType returns a number string or "", never null. Saved values are restored only
		// if they were stored for the type now selected, e.g. a saved "100" is applied only while
		// the PDF417 entry whose code is 100 is selected; any other type gets its sample data.
		listTypeInt=getBuilderType();
		if(listTypeInt.equals(listType)){
			// タイプが一致するものがあれば、描画する
			setParamsToUi(codeData);
		}else{
			// タイプが一致しないものは、デフォルトで設定
			setDefaultCodeData();
		}
	}

	// スピナーで何も選択されなかった
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	// 左下のbackボタン、本体のハードキーのbackボタン
	@Override
	public void onBackPressed() {
		// インテントへの情報の反映
		setParamsToIntent();
		
		// OKで終了
		setResult(RESULT_OK,getIntent());
		// The result carries getIntent() itself, so the caller receives the CodeData extra just
		// updated; back is the only path in this class that reports RESULT_OK.
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// リストタイプをもとに、パラメータをUIにセットする。
	private void setParamsToUi(CodeData codeData){

		// Expects the level spinner and defaults to be already set up for the current type, as
		// onCreate and onItemSelected arrange before calling here.
		Spinner type = (Spinner)findViewById(R.id.code_spinner_type);

		// 各種設定
		EditText width = (EditText) findViewById(R.id.code_editText_modulesize_w);
		EditText height = (EditText) findViewById(R.id.code_editText_modulesize_h);
		EditText data = (EditText) findViewById(R.id.code_editText_data);

		// 保存されたタイプと一致するまで種類のスピナーを切り替える
		if(codeData.getCodeListType().equals(getBuilderType())==false){
			// Steps through the type positions from 0 until the computed type code equals the
			// saved one, relying on getBuilderType to read the new selection right after
			// setSelection. If nothing matches, the spinner is left on the last position, 11.
			for(int i=0;i<(TYPELIST_BARCODE.length+TYPELIST_2DCODE.length);i++){
				type.setSelection(i);
				String builderType = getBuilderType();
				if(codeData.getCodeListType().equals(builderType)){
					// タイプが一致したところで抜ける
					break;
				}
			}
		}
		// 設定値を描画.
		width.setText(codeData.getCodeTextModuleWidth());
		height.setText(codeData.getCodeTextModuleHeight());
		data.setText(codeData.getCodeTextData());
		// タイプに依存する情報
		int codeListTypeInt = Integer.parseInt(codeData.getCodeListType());
		if(codeListTypeInt < 100){

			// バーコードを設定する
			// HRI
			Spinner hri = (Spinner)findViewById(R.id.code_spinner_hri);
			// フォント
			Spinner font = (Spinner)findViewById(R.id.code_spinner_font);

			// Saved HRI and font codes are used directly as spinner positions, so HRI code 2
			// selects the third entry; this assumes the string-array order matches the codes
			// produced by getBuilderHri and getBuilderFont.
			hri.setSelection(Integer.parseInt(codeData.getCodeListHri()));
			font.setSelection(Integer.parseInt(codeData.getCodeListFont()));
		}else{

			// 2次元コードを設定する
			Spinner level = (Spinner)findViewById(R.id.code_spinner_level);
			EditText levelRange = (EditText)findViewById(R.id.code_editText_level);
			EditText remaxsize = (EditText)findViewById(R.id.code_editText_maxsize);
			// An empty level, as stored for types without a level list, leaves the level spinner
			// at its default position.
			if (!"".equals(codeData.getCodeListLevel())){
				int lvl = Integer.parseInt(codeData.getCodeListLevel());
				// Codes 0 to 8 are PDF417 levels and serve directly as spinner positions. Higher
				// codes are looked up in QR_LEVEL_LIST, e.g. saved 11 selects position 2. A code
				// above 8 that is not one of 9 to 12 changes nothing.
				if(lvl > PDF417_LEVEL_LIST.length - 1){
					// QRのパターンの場合, 対応する種類を探す
					for(int i=0; i < QR_LEVEL_LIST.length; i++){
						if(lvl == QR_LEVEL_LIST[i]){
							level.setSelection(i);
							break;
						}
					}
				}else{
					level.setSelection(lvl);
				}
			}
			// Restored even though onItemSelected always hides the level range field.
			levelRange.setText(codeData.getCodeTextLevel());
			remaxsize.setText(codeData.getCodeTextMaxsize());
		}
	}

	// リストタイプを変換し、各種パラメータ類を更新する。
	private void setParamsToIntent(){
		
		// インテントからのパラメータをセットする
		Intent intent = getIntent();
		// Updates the CodeData object taken from the intent and puts it back under the same key;
		// with no extra, this returns without writing anything.
		CodeData codeData = (CodeData) intent.getSerializableExtra("codeData");
		if(codeData == null) return;

		// スピナーの種類を取得
		String selectedString = (String)((Spinner)findViewById(R.id.code_spinner_type)).getSelectedItem();
		
		// These fields are common to every type; disabled size fields come back as "" from their
		// getters.
		codeData.setCodeListType(getBuilderType());
		codeData.setCodeTextModuleWidth(getBuilderWidth());
		codeData.setCodeTextModuleHeight(getBuilderHeight());
		codeData.setCodeTextData(getBuilderData());

		// Fields that do not apply to the chosen family are blanked, so a stored barcode never
		// carries level or max size values and a two-dimensional code never carries HRI or font.
		if(isBarcode(selectedString)){
			codeData.setCodeListHri(getBuilderHri());
			codeData.setCodeListFont(getBuilderFont());
			codeData.setCodeListLevel("");
			codeData.setCodeTextLevel("");
			codeData.setCodeTextMaxsize("");
		}else{
			codeData.setCodeListHri("");
			codeData.setCodeListFont("");
			codeData.setCodeListLevel(getBuilderLevel());
			codeData.setCodeTextLevel(getBuilderLevelRange());
			codeData.setCodeTextMaxsize(getBuilderMaxSize());
		}
		
		// データを反映
		intent.putExtra("codeData", codeData);
	}

	// 種類
	private String getBuilderType(){

		// スピナーの種類を取得
		String selectedString = (String)((Spinner)findViewById(R.id.code_spinner_type)).getSelectedItem();
		// -1 marks no match and becomes "" at the end. Barcodes map to numbers in the order of
		// this chain; Code128 gives "10".
		int resulttype = -1;

		if(isBarcode(selectedString)){
			// バーコードのタイプから選択する
			if(getString(R.string.bartype_upca).equals(selectedString)){
				resulttype = 0;	
			}else if(getString(R.string.bartype_upce).equals(selectedString)){
				resulttype = 1;
			}else if(getString(R.string.bartype_ean13).equals(selectedString)){
				resulttype = 2;
			}else if(getString(R.string.bartype_jan13).equals(selectedString)){
				resulttype = 3;
			}else if(getString(R.string.bartype_ean8).equals(selectedString)){
				resulttype = 4;
			}else if(getString(R.string.bartype_jan8).equals(selectedString)){
				resulttype = 5;
			}else if(getString(R.string.bartype_code39).equals(selectedString)){
				resulttype = 6;
			}else if(getString(R.string.bartype_itf).equals(selectedString)){
				resulttype = 7;
			}else if(getString(R.string.bartype_codabar).equals(selectedString)){
				resulttype = 8;
			}else if(getString(R.string.bartype_code93).equals(selectedString)){
				resulttype = 9;
			}else if(getString(R.string.bartype_code128).equals(selectedString)){
				resulttype = 10;
			}else if(getString(R.string.bartype_gs1128).equals(selectedString)){
				resulttype = 11;
			}else if(getString(R.string.bartype_gs1om).equals(selectedString)){
				resulttype = 12;
			}else if(getString(R.string.bartype_gs1tr).equals(selectedString)){
				resulttype = 13;
			}else if(getString(R.string.bartype_gs1li).equals(selectedString)){
				resulttype = 14;
			}else if(getString(R.string.bartype_gs1ex).equals(selectedString)){
				resulttype = 15;
			}
		}else{
			// 2次元コードの種類から選択する 
			if(getString(R.string.code2type_pdf417s).equals(selectedString)){
				resulttype = 0;
			}else if(getString(R.string.code2type_pdf417t).equals(selectedString)){
				resulttype = 1;
			}else if(getString(R.string.code2type_qr1).equals(selectedString)){
				resulttype = 2;
			}else if(getString(R.string.code2type_qr2).equals(selectedString)){
				resulttype = 3;
			}else if(getString(R.string.code2type_maxcode2).equals(selectedString)){
				resulttype = 4;
			}else if(getString(R.string.code2type_maxcode3).equals(selectedString)){
				resulttype = 5;
			}else if(getString(R.string.code2type_maxcode4).equals(selectedString)){
				resulttype = 6;
			}else if(getString(R.string.code2type_maxcode5).equals(selectedString)){
				resulttype = 7;
			}else if(getString(R.string.code2type_maxcode6).equals(selectedString)){
				resulttype = 8;
			}else if(getString(R.string.code2type_gr1st).equals(selectedString)){
				resulttype = 9;
			}else if(getString(R.string.code2type_gr1so).equals(selectedString)){
				resulttype = 10;
			}else if(getString(R.string.code2type_gr1es).equals(selectedString)){
				resulttype = 11;
			}else if(getString(R.string.code2type_aztecfull).equals(selectedString)){
				resulttype = 12;
			}else if(getString(R.string.code2type_azteccompact).equals(selectedString)){
				resulttype = 13;
			}else if(getString(R.string.code2type_dmsquare).equals(selectedString)){
				resulttype = 14;
			}else if(getString(R.string.code2type_dmrect_8rows).equals(selectedString)){
				resulttype = 15;
			}else if(getString(R.string.code2type_dmrect_12rows).equals(selectedString)){
				resulttype = 16;
			}else if(getString(R.string.code2type_dmrect_16rows).equals(selectedString)){
				resulttype = 17;
			}
			// Only a real match is offset, so an unknown two-dimensional string still yields ""
			// rather than "99"; the first QR entry gives 2 + 100 = "102".
			if(resulttype != -1){
				// 2次元コードの場合、100番台
				resulttype += 100;
			}
		}

		if(resulttype!=-1){
			return Integer.toString(resulttype);
		}else{
			return "";
		}
	}

	// HRI
	private String getBuilderHri(){

		// 0 is the fallback for any text outside the three named choices, including no selection.
		int resulthri = 0;

		// HRI
		Spinner spinner = (Spinner)findViewById(R.id.code_spinner_hri);
		String selectedString = (String)spinner.getSelectedItem();
		if(getString(R.string.code_spinner_hriAbove).equals(selectedString)){
			resulthri = 1;
		}else if(getString(R.string.code_spinner_hriBelow).equals(selectedString)){
			resulthri = 2;
		}else if(getString(R.string.code_spinner_hriBoth).equals(selectedString)){
			resulthri = 3;
		}

		return Integer.toString(resulthri);
	}

	// Font
	private String getBuilderFont(){

		// Font B gives 1 and font C gives 2; any other text gives 0.
		int resultfont = 0;

		// Font
		Spinner spinner = (Spinner)findViewById(R.id.code_spinner_font);
		String selectedString = (String)spinner.getSelectedItem();
		if(getString(R.string.code_spinner_fontB).equals(selectedString)){
			resultfont = 1;
		}else if(getString(R.string.code_spinner_fontC).equals(selectedString)){
			resultfont = 2;
		}

		return Integer.toString(resultfont);
	}

	// Level
	private String getBuilderLevel(){

		// スピナーの種類を取得
		String strType = (String)((Spinner)findViewById(R.id.code_spinner_type)).getSelectedItem();
		// Only PDF417 and QR types have a level list; every other type stores "" as its level.
		int[] levels = null;
		// レベル選択が可能な2次元コード
		if(getString(R.string.code2type_pdf417s).equals(strType)
				|| getString(R.string.code2type_pdf417t).equals(strType)){
			levels = PDF417_LEVEL_LIST;
		}else if(getString(R.string.code2type_qr1).equals(strType)
				|| getString(R.string.code2type_qr2).equals(strType)){
			levels = QR_LEVEL_LIST;
		}else{
			return "";
		}

		// Level
		Spinner spinner = (Spinner)findViewById(R.id.code_spinner_level);

		// Turns the spinner position into a stored level code: PDF417 position 5 gives "5", and QR
		// position 1 gives QR_LEVEL_LIST[1], "10". A position past the end of the list falls back
		// to the first code.
		return Integer.toString(levels[spinner.getSelectedItemPosition() < levels.length ? spinner.getSelectedItemPosition() : 0]);
	}

	// Level Range
	private String getBuilderLevelRange(){

		// Level Range
		TextView levelRange = (TextView) findViewById(R.id.code_editText_level);
		String levelrange = "";
		// A disabled field reads as "", which is how types that do not use a value store it as
		// empty; the width, height and max size getters follow the same pattern.
		if(levelRange.isEnabled()){
			try {
				levelrange = levelRange.getText().toString();
			} catch (Exception e) {
				levelrange = "";
			}
		}
		return levelrange;
	}

	// Width
	private String getBuilderWidth(){

		// Width
		TextView tv = (TextView) findViewById(R.id.code_editText_modulesize_w);
		String width = "";
		// Width is disabled for the MaxiCode types, so their stored width is empty.
		if(tv.isEnabled()){
			try {
				width = tv.getText().toString();
			} catch (Exception e) {
				width = "";
			}
		}
		return width;
	}

	// Height
	private String getBuilderHeight(){

		// Height
		TextView tv = (TextView) findViewById(R.id.code_editText_modulesize_h);
		String height = "";
		// Height is enabled only for barcodes and PDF417, so every other two-dimensional type
		// stores an empty height.
		if(tv.isEnabled()){
			try {
				height = tv.getText().toString();
			} catch (Exception e) {
				height = "";
			}
		}

		return height;
	}

	// MaxSize
	private String getBuilderMaxSize(){

		// MaxSize
		TextView tv = (TextView) findViewById(R.id.code_editText_maxsize);
		String maxsize = "";
		// Among two-dimensional types, only PDF417 and the gr1 types enable this field, so only
		// they store a max size.
		if(tv.isEnabled()){
			try {
				maxsize = tv.getText().toString();
			} catch (Exception e) {
				maxsize = "";
			}
		}

		return maxsize;
	}

	// Data
	private String getBuilderData(){

		// data
		EditText data = (EditText) findViewById(R.id.code_editText_data);
		// Unlike the other getters, this ignores the enabled state, so the data text is always
		// stored.
		return data.getText().toString();
	}

	// 文字列からBarcodeを判定する
	private boolean isBarcode(String str){
		// Compares against localized display strings, so it decides by the text shown in the
		// spinner; a null or unlisted string counts as two-dimensional.
		for(int i=0;i<TYPELIST_BARCODE.length;i++){
			if(getString(TYPELIST_BARCODE[i]).equals(str)){
				return true;
			}
		}
		return false;
	}
	
	// レベル選択のスピナーを設定する
	private void setLevelList(){
		// Builds the level spinner's adapter for the selected type; the display lists are ordered
		// so that positions line up with PDF417_LEVEL_LIST and QR_LEVEL_LIST.
		Spinner spinner = (Spinner)findViewById(R.id.code_spinner_type);
		int[] levels = null;
		
		// PDF417, QRコードなど
		int[] pdf417_levellist = {
			R.string.level_pdf417_0, R.string.level_pdf417_1, R.string.level_pdf417_2, R.string.level_pdf417_3,
			R.string.level_pdf417_4, R.string.level_pdf417_5, R.string.level_pdf417_6, R.string.level_pdf417_7,
			R.string.level_pdf417_8
		};
		
		int[] qr_levellist = {
			R.string.level_qr_l, R.string.level_qr_m, R.string.level_qr_q, R.string.level_qr_h
		};
		
		// スピナーの種類を取得
		String selectedString = (String)spinner.getSelectedItem();
		
		// レベル選択が可能な2次元コード
		if(getString(R.string.code2type_pdf417s).equals(selectedString)
				|| getString(R.string.code2type_pdf417t).equals(selectedString)){
			levels = pdf417_levellist;
		}else if(getString(R.string.code2type_qr1).equals(selectedString)
				|| getString(R.string.code2type_qr2).equals(selectedString)){
			levels = qr_levellist;
		}
		
		// Levelスピナーを取得
		Spinner levelSpinner = (Spinner)findViewById(R.id.code_spinner_level);

		// Types without levels get a one-entry placeholder list and a disabled spinner, which
		// matches getBuilderLevel returning "" for them.
		if(levels == null){
			// Null設定
		    ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
			aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			levelSpinner.setAdapter(aa);
			aa.add(getString(R.string.level_empty));
			levelSpinner.setEnabled(false);
		}else{
			// 文字列を取得
			ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
			aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for(int i=0;i<levels.length;i++){
				aa.add(getString(levels[i]));
			}
			levelSpinner.setAdapter(aa);
			levelSpinner.setEnabled(true);
		}
		
		
	}
	
	// Defaultにセットする
	private void setDefaultSetting(){
		
		// スピナーの種類を取得
		String selectedString = (String)((Spinner)findViewById(R.id.code_spinner_type)).getSelectedItem();

		EditText modulesizeW = (EditText) findViewById(R.id.code_editText_modulesize_w);
		EditText modulesizeH = (EditText) findViewById(R.id.code_editText_modulesize_h);
		// One filter array serves both branches and replaces the width field's filters each time,
		// capping width input at 1 character for barcodes and 3 for two-dimensional codes. Height
		// gets no length filter.
		InputFilter[] inFilter = new InputFilter[1];
		
		if(isBarcode(selectedString)){
			// inputモード設定
			inFilter[0] = new InputFilter.LengthFilter(1);
			modulesizeW.setFilters(inFilter);
			
			// バーコードのデフォルト設定
			Spinner spinner;
			// HRIの設定
			spinner = (Spinner)findViewById(R.id.code_spinner_hri);
			// Positions index the freshly built HRI and font adapters, so these defaults depend on
			// the order of the string arrays.
			spinner.setSelection(2);

			// フォントの設定
			spinner = (Spinner)findViewById(R.id.code_spinner_font);
			spinner.setSelection(0);

			// モジュールサイズの設定
			modulesizeW.setText("3");
			modulesizeW.setEnabled(true);
			modulesizeH.setText("162");
			modulesizeH.setEnabled(true);

		}else{
			// inputモード設定
			inFilter[0] = new InputFilter.LengthFilter(3);
			modulesizeW.setFilters(inFilter);
			
			// Max size and level range are reset only in this branch; for barcodes they keep
			// earlier contents, which setParamsToIntent blanks for barcodes anyway.
			EditText maxsize = (EditText) findViewById(R.id.code_editText_maxsize);
			EditText levelRange = (EditText) findViewById(R.id.code_editText_level);
			
			// A two-dimensional string matching none of the branches below leaves all fields as
			// they were, apart from the new width filter.
			if(getString(R.string.code2type_pdf417s).equals(selectedString)
					|| getString(R.string.code2type_pdf417t).equals(selectedString)){

				// PDF417 の場合
				modulesizeW.setText("3");
				modulesizeH.setText("3");
				maxsize.setText("0");
				levelRange.setText("");
				
				modulesizeW.setEnabled(true);
				modulesizeH.setEnabled(true);
				maxsize.setEnabled(true);
				levelRange.setEnabled(false);
				
			}else if(getString(R.string.code2type_qr1).equals(selectedString)
					|| getString(R.string.code2type_qr2).equals(selectedString)){

				modulesizeW.setText("3");
				modulesizeH.setText("");
				maxsize.setText("");
				levelRange.setText("");
				
				modulesizeW.setEnabled(true);
				modulesizeH.setEnabled(false);
				maxsize.setEnabled(false);
				levelRange.setEnabled(false);
				
			}else if(getString(R.string.code2type_maxcode2).equals(selectedString)
					|| getString(R.string.code2type_maxcode3).equals(selectedString)
					|| getString(R.string.code2type_maxcode4).equals(selectedString)
					|| getString(R.string.code2type_maxcode5).equals(selectedString)
					|| getString(R.string.code2type_maxcode6).equals(selectedString)){

				// MaxiCode の場合
				// Moduleもlevelもいらないもの
				modulesizeW.setText("");
				modulesizeH.setText("");
				maxsize.setText("");
				levelRange.setText("");
				
				// All size fields and the level range are disabled here, so their getters return
				// "" and nothing from them is stored for MaxiCode.
				modulesizeW.setEnabled(false);
				modulesizeH.setEnabled(false);
				maxsize.setEnabled(false);
				levelRange.setEnabled(false);
				
			}else if(getString(R.string.code2type_gr1st).equals(selectedString)
					|| getString(R.string.code2type_gr1so).equals(selectedString)
					|| getString(R.string.code2type_gr1es).equals(selectedString)){

				modulesizeW.setText("2");
				modulesizeH.setText("");
				maxsize.setText("114");
				levelRange.setText("");
				
				modulesizeW.setEnabled(true);
				modulesizeH.setEnabled(false);
				maxsize.setEnabled(true);
				levelRange.setEnabled(false);
				
			}else if(getString(R.string.code2type_aztecfull).equals(selectedString)
					|| getString(R.string.code2type_azteccompact).equals(selectedString)){

				modulesizeW.setText("3");
				modulesizeH.setText("");
				maxsize.setText("");
				levelRange.setText("23");
				
				
				modulesizeW.setEnabled(true);
				modulesizeH.setEnabled(false);
				maxsize.setEnabled(false);
				// Aztec is the only case in this method that enables the level range, defaulting
				// it to 23, so getBuilderLevelRange stores that value even though the field stays
				// hidden.
				levelRange.setEnabled(true);

			}else if(getString(R.string.code2type_dmsquare).equals(selectedString)
					|| getString(R.string.code2type_dmrect_8rows).equals(selectedString)
					|| getString(R.string.code2type_dmrect_12rows).equals(selectedString)
					|| getString(R.string.code2type_dmrect_16rows).equals(selectedString)){

				modulesizeW.setText("3");
				modulesizeH.setText("");
				maxsize.setText("");
				levelRange.setText("");

				modulesizeW.setEnabled(true);
				modulesizeH.setEnabled(false);
				maxsize.setEnabled(false);
				levelRange.setEnabled(false);
			}
		}
	}

	// コードタブの内容をUIにセットする
	private void setDefaultCodeData(){
		// Only the data field changes; sizes and spinners keep what setDefaultSetting or
		// setParamsToUi left.
		String defaultData = getDefaultCodeData();
		EditText editTextDataField = (EditText) findViewById(R.id.code_editText_data);
		editTextDataField.setText(defaultData);
	}

	// デフォルトのコードタブのデータを設定する
	private String getDefaultCodeData(){

		// スピナーの種類を取得
		String selectedString = (String)((Spinner)findViewById(R.id.code_spinner_type)).getSelectedItem();

		// Returns "" when the selected text matches no known type, which clears the data field.
		String strData = "";
		if(isBarcode(selectedString)){

			// バーコードの場合
			if(getString(R.string.bartype_upca).equals(selectedString)){
				strData = getString(R.string.bardata_upca);
			}else if(getString(R.string.bartype_upce).equals(selectedString)){
				strData = getString(R.string.bardata_upce);
			}else if(getString(R.string.bartype_ean13).equals(selectedString)){
				strData = getString(R.string.bardata_ean13);
			}else if(getString(R.string.bartype_jan13).equals(selectedString)){
				strData = getString(R.string.bardata_jan13);
			}else if(getString(R.string.bartype_ean8).equals(selectedString)){
				strData = getString(R.string.bardata_ean8);
			}else if(getString(R.string.bartype_jan8).equals(selectedString)){
				strData = getString(R.string.bardata_jan8);
			}else if(getString(R.string.bartype_code39).equals(selectedString)){
				strData = getString(R.string.bardata_code39);
			}else if(getString(R.string.bartype_itf).equals(selectedString)){
				strData = getString(R.string.bardata_itf);
			}else if(getString(R.string.bartype_codabar).equals(selectedString)){
				strData = getString(R.string.bardata_codabar);
			}else if(getString(R.string.bartype_code93).equals(selectedString)){
				strData = getString(R.string.bardata_code93);
			}else if(getString(R.string.bartype_code128).equals(selectedString)){
				strData = getString(R.string.bardata_code128);
			}else if(getString(R.string.bartype_gs1128).equals(selectedString)){
				strData = getString(R.string.bardata_gs1128);
			}else if(getString(R.string.bartype_gs1om).equals(selectedString)){
				strData = getString(R.string.bardata_gs1om);
			}else if(getString(R.string.bartype_gs1tr).equals(selectedString)){
				strData = getString(R.string.bardata_gs1tr);
			}else if(getString(R.string.bartype_gs1li).equals(selectedString)){
				strData = getString(R.string.bardata_gs1li);
			}else if(getString(R.string.bartype_gs1ex).equals(selectedString)){
				strData = getString(R.string.bardata_gs1ex);
			}
		}else{
			// 二次元の場合
			if(getString(R.string.code2type_pdf417s).equals(selectedString)){
				strData = getString(R.string.code2data_pdf417s);
			}else if(getString(R.string.code2type_pdf417t).equals(selectedString)){
				strData = getString(R.string.code2data_pdf417t);
			}else if(getString(R.string.code2type_qr1).equals(selectedString)){
				strData = getString(R.string.code2data_qr1);
			}else if(getString(R.string.code2type_qr2).equals(selectedString)){
				strData = getString(R.string.code2data_qr2);
			}else if(getString(R.string.code2type_maxcode2).equals(selectedString)){
				strData = getString(R.string.code2data_maxcode2);
			}else if(getString(R.string.code2type_maxcode3).equals(selectedString)){
				strData = getString(R.string.code2data_maxcode3);
			}else if(getString(R.string.code2type_maxcode4).equals(selectedString)){
				strData = getString(R.string.code2data_maxcode4);
			}else if(getString(R.string.code2type_maxcode5).equals(selectedString)){
				strData = getString(R.string.code2data_maxcode5);
			}else if(getString(R.string.code2type_maxcode6).equals(selectedString)){
				strData = getString(R.string.code2data_maxcode6);
			}else if(getString(R.string.code2type_gr1st).equals(selectedString)){
				strData = getString(R.string.code2data_gr1st);
			}else if(getString(R.string.code2type_gr1so).equals(selectedString)){
				strData = getString(R.string.code2data_gr1so);
			}else if(getString(R.string.code2type_gr1es).equals(selectedString)){
				strData = getString(R.string.code2data_gr1es);
			}else if(getString(R.string.code2type_aztecfull).equals(selectedString)){
				strData = getString(R.string.code2data_aztecfull);
			}else if(getString(R.string.code2type_azteccompact).equals(selectedString)){
				strData = getString(R.string.code2data_azteccompact);
			}else if(getString(R.string.code2type_dmsquare).equals(selectedString)){
				strData = getString(R.string.code2data_dmsquare);
			}else if(getString(R.string.code2type_dmrect_8rows).equals(selectedString)){
				strData = getString(R.string.code2data_dmrect_8rows);
			}else if(getString(R.string.code2type_dmrect_12rows).equals(selectedString)){
				strData = getString(R.string.code2data_dmrect_12rows);
			}else if(getString(R.string.code2type_dmrect_16rows).equals(selectedString)){
				strData = getString(R.string.code2data_dmrect_16rows);
			}
		}
		return strData;
	}
}
