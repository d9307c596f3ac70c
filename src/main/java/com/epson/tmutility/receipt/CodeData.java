/*
 * Holds printer-specific code settings as strings, keyed by printer name. Every setting starts as
 * null and keeps whatever value is passed to its setter, with no checks. Instances can be created
 * directly with just a name, or filled through AppPrefs by createCodeData. The class is
 * Serializable, so instances can be written out and restored.
 */
package com.epson.tmutility.receipt;

import android.content.Context;

import com.epson.tmutility.commons.AppPrefs;

import java.io.Serializable;

public class CodeData implements Serializable {
	/**
	 * A fixed serialVersionUID keeps saved instances readable after compatible edits to the class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The printer name can be set only through the constructor, since no setter exists for it.
	 */
	private String mPrinterName = null;
	private String mCodeListType = null;
	private String mCodeListHri = null;
	private String mCodeListFont = null;
	private String mCodeListLevel = null;
	private String mCodeTextLevel = null;
	private String mCodeTextMaxsize = null;
	private String mCodeTextModuleWidth = null;
	private String mCodeTextModuleHeight = null;
	private String mCodeTextData = null;

	/**
	 * All settings other than the name stay null until their setters are called.
	 */
	public CodeData(String name){
		mPrinterName = name;
	}
	/**
	 * Delegates entirely to AppPrefs, which decides how the settings are filled for the given
	 * printer name.
	 */
	public static CodeData createCodeData(Context context,String name){
		return AppPrefs.createCodeData(context, name);
	}
	public String getPrinterName(){
		return mPrinterName;
	}
	public String getCodeListType(){
		return mCodeListType;
	}
	public String getCodeListHri(){
		return mCodeListHri;
	}
	public String getCodeListFont(){
		return mCodeListFont;
	}
	public String getCodeListLevel(){
		return mCodeListLevel;
	}
	public String getCodeTextLevel(){
		return mCodeTextLevel;
	}
	public String getCodeTextMaxsize(){
		return mCodeTextMaxsize;
	}
	public String getCodeTextModuleWidth(){
		return mCodeTextModuleWidth;
	}
	public String getCodeTextModuleHeight(){
		return mCodeTextModuleHeight;
	}
	public String getCodeTextData(){
		return mCodeTextData;
	}
	
	/**
	 * Like the other setters, stores the value as given, including null.
	 */
	public void setCodeListType(String value){
		mCodeListType = value;
	}
	public void setCodeListHri(String value){
		mCodeListHri = value;
	}
	public void setCodeListFont(String value){
		mCodeListFont = value;
	}
	public void setCodeListLevel(String value){
		mCodeListLevel = value;
	}	
	public void setCodeTextLevel(String value){
		mCodeTextLevel = value;
	}
	public void setCodeTextMaxsize(String value){
		mCodeTextMaxsize = value;
	}
	public void setCodeTextModuleWidth(String value){
		mCodeTextModuleWidth = value;
	}	
	public void setCodeTextModuleHeight(String value){
		mCodeTextModuleHeight = value;
	}
	public void setCodeTextData(String value){
		mCodeTextData = value;
	}
}
