/*
 * Single shared holder that keeps two lists of logo entries, stored ones built from printer
 * parameters and pending ones, together with the auto-setting flag and the start key codes.
 * updateStoredLogoList rebuilds the stored list. findAll and getUniqueKeycode search both lists so
 * that key code pairs do not clash. updateUnRegisterdLogoList merges everything into the pending
 * list. clearInstance drops the shared instance, so the next getInstance starts with empty lists
 * and start codes of 32.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.content.Context;

import com.epson.tmutility.data.NvgParam;

import java.util.ArrayList;

public class LogoListManager {
	private static final int KEYCODE_MIN = 32;
	private static final int KEYCODE_MAX = 126;
	private static final int KC1_INIT_VALUE = 32;
	private static final int KC2_INIT_VALUE = 32;
	
	/**
	 * Created on the first getInstance call and discarded by clearInstance.
	 */
	private static LogoListManager mInstance = null;
	
	private ArrayList<LogoListItemData> mStoredogoList = new ArrayList<LogoListItemData>();
	private ArrayList<LogoListItemData> mUnRegisterdLogoList = new ArrayList<LogoListItemData>();
	private boolean mEnabledAutoSettings = false;
	private int mStartKc1 = KC1_INIT_VALUE;
	private int mStartKc2 = KC2_INIT_VALUE;

	public static LogoListManager getInstance() {
		if (mInstance == null) {
			mInstance = new LogoListManager();
		}
		
		return mInstance; 
	}
	
	public static void clearInstance() {
		mInstance = null;
	}
	
	private LogoListManager() {
	}
	
	/**
	 * Writes the current in-memory flag and start codes to preferences through
	 * LogoStoringPrefAccesser.
	 */
	public void saveKeycodeSettings(Context context) {
		LogoStoringPrefAccesser.setEnableAutoSettings(context, this.mEnabledAutoSettings);
		LogoStoringPrefAccesser.setStartKc1(context, this.mStartKc1);
		LogoStoringPrefAccesser.setStartKc2(context, this.mStartKc2);
	}
	
	public void setEnabledAutoSettings(boolean enable) {
		this.mEnabledAutoSettings = enable;
	}
	
	public boolean isEnableAutoSettings() {
		return this.mEnabledAutoSettings;
	}
	
	public void setStartKc1(int kc1){ 
		this.mStartKc1 = kc1;
	}
	
	public int getStartKc1(){ 
		return this.mStartKc1;
	}
	
	public void setStartKc2(int kc2){ 
		this.mStartKc2 = kc2;
	}
	
	public int getStartKc2(){ 
		return this.mStartKc2;
	}

	/**
	 * Replaces the stored list with one new item per printer parameter, each marked stored and
	 * labelled from its key pair. An item is flagged as the top or bottom logo only when both
	 * bytes match the given pair. For example, a top pair of (48, 49) flags only the entry whose
	 * KC1 is 48 and KC2 is 49.
	 */
	public void updateStoredLogoList(ArrayList<NvgParam> nvgParamList, 
				byte topLogoKc1, byte topLogoKc2,
				byte bottomLogoKc1, byte bottomLogoKc2) {

		mStoredogoList.clear();
		for (int index = 0; index < nvgParamList.size(); index++) {
			NvgParam nvgParam = nvgParamList.get(index); 
			LogoListItemData logoListItemData = new LogoListItemData();
			
			logoListItemData.setStored(true);
			logoListItemData.setKc1(nvgParam.getByKC1());
			logoListItemData.setKc2(nvgParam.getByKC2());
			logoListItemData.setListItemStr(LogoStoringUtil.keycodeToLogoStr(nvgParam.getByKC1(), nvgParam.getByKC2()));
			if (topLogoKc1 == nvgParam.getByKC1() && topLogoKc2 == nvgParam.getByKC2()) {
				logoListItemData.setUsedTopLog(true);
			}
			if (bottomLogoKc1 == nvgParam.getByKC1() && bottomLogoKc2 == nvgParam.getByKC2()) {
				logoListItemData.setUsedBottomLog(true);
			}
			mStoredogoList.add(logoListItemData);
		}
	}
	
	public ArrayList<LogoListItemData> getStoredLogoList() {
		return this.mStoredogoList;
	}

	public ArrayList<LogoListItemData> getUnRegisterdLogoList() {
		return this.mUnRegisterdLogoList;
	}

	public void clearUnRegisterdLogo() {
		this.mUnRegisterdLogoList.clear();
	}
	
	public void addUnRegisterdLogo(LogoListItemData logoListItem) {
		this.mUnRegisterdLogoList.add(logoListItem);
	}
	
	/**
	 * remove and indexOf match with equals, which LogoListItemData does not override, so only the
	 * same object instance matches.
	 */
	public void removeUnRegisterdLogo(LogoListItemData logoListItem) {
		this.mUnRegisterdLogoList.remove(logoListItem);
	}
	
	/**
	 * Adds up file sizes of pending entries whose stored flag is false. getAllLogoMemorySize below
	 * counts every pending entry whatever its flag.
	 */
	public long getUnRegisterdLogoMemorySize() {
		long size = 0;
		for (LogoListItemData logoListItemData : this.mUnRegisterdLogoList) {
			if (logoListItemData.isStored()) {
				continue;
			}
			size += logoListItemData.getFileSize();
		}
		
		return size;
	}
	
	public long getAllLogoMemorySize() {
		long size = 0;
		for (LogoListItemData logoListItemData : this.mUnRegisterdLogoList) {
			size += logoListItemData.getFileSize();
		}
		
		return size;
	}
	
	public int getUnRegisterdLogoListIndex(LogoListItemData logoListItemData) {
		return this.mUnRegisterdLogoList.indexOf(logoListItemData);
	}

	public boolean existsUnRegisterdLogo() {
		return (this.mUnRegisterdLogoList.size() > 0) ? true : false;
	}
	
	/**
	 * Returns true when any entry in either list has the same KC1 and KC2 pair.
	 */
	public boolean findAll(byte kc1, byte kc2) {
		for (LogoListItemData logoListItemData : this.mStoredogoList) {
			if ((kc1 == logoListItemData.getKc1()) && (kc2 == logoListItemData.getKc2())) {
				return true;
			}
		}
		
		for (LogoListItemData logoListItemData : this.mUnRegisterdLogoList) {
			if ((kc1 == logoListItemData.getKc1()) && (kc2 == logoListItemData.getKc2())) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Starts from the start codes and bumps the candidate whenever it equals an entry's pair.
	 * After each bump the scan restarts from the first entry, and it ends only after a full pass
	 * finds no match. Example: starting at (32, 32) with entries (32, 32) and (32, 33) returns
	 * (32, 34).
	 */
	public NvgParam getUniqueKeycode() {
		byte outKc1;
		byte outKc2;
		boolean exists;
		
		NvgParam nvgParam = new NvgParam();
		
		ArrayList<LogoListItemData> list = new ArrayList<LogoListItemData>();
		list.addAll(mStoredogoList);
		list.addAll(mUnRegisterdLogoList);
		
		// byteValue keeps only the low 8 bits of the int start codes.
		outKc1 = Integer.valueOf(mStartKc1).byteValue();
		outKc2 = Integer.valueOf(mStartKc2).byteValue();
		
		// Advance the keycode until it matches no logo in the list
		while(true) {
			exists = false;
			for (int index = 0; index < list.size(); index++) {
				LogoListItemData logoListItemData = list.get(index);
				if ((outKc1 == logoListItemData.getKc1()) 
						&& (outKc2 == logoListItemData.getKc2())){
					outKc2++;
					// KC2 carries into KC1 once it passes 126, and KC1 wraps back to 32. For
					// example, a taken pair (40, 126) moves to (41, 32).
					if (outKc2 > KEYCODE_MAX) {
						outKc1++;
						if (outKc1 > KEYCODE_MAX) {
							outKc1 = KEYCODE_MIN;
						}
						outKc2 = KEYCODE_MIN;
					}
					exists = true;
					break;
				}
			}
			if (!exists) {
				break;
			}
		}
		
		nvgParam.setByKC1(outKc1);
		nvgParam.setByKC2(outKc2);
		
		return nvgParam;
	}

	/**
	 * Moves every entry from both lists into the pending list, stored entries first, and sets each
	 * entry's stored flag to the argument. The stored list is left empty.
	 */
	public void updateUnRegisterdLogoList(boolean stored) {

		ArrayList<LogoListItemData> list = new ArrayList<LogoListItemData>();
		list.addAll(mStoredogoList);
		list.addAll(mUnRegisterdLogoList);
		
		mStoredogoList.clear();
		mUnRegisterdLogoList.clear();
		for (LogoListItemData logoListItemData : list) {
			logoListItemData.setStored(stored);
		}
		mUnRegisterdLogoList.addAll(list);
	}
}
