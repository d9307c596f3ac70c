/*
 * Keeps shared logo state in a lazily created singleton: a list of stored logos, a list of logos
 * to register, and the auto-setting flag and start keycodes that saveKeycodeSettings writes to
 * preferences. updateStoredLogoList rebuilds the stored list from NvgParam keycodes,
 * getUniqueKeycode picks a pair that no entry in either list uses, and updateUnRegisterdLogoList
 * moves every entry into the unregistered list. clearInstance drops the singleton, so the next
 * getInstance starts with empty lists and default keycodes.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.content.Context;

import com.epson.tmutility.util.NvgParam;

import java.util.ArrayList;

public class LogoListManager {
	private ArrayList<LogoListItemData> mStoredogoList = new ArrayList<LogoListItemData>();
	private ArrayList<LogoListItemData> mUnRegisterdLogoList = new ArrayList<LogoListItemData>();

	private boolean mEnabledAutoSettings = false;

	private int mStartKc1 = KC1_INIT_VALUE;
	private int mStartKc2 = KC2_INIT_VALUE;

	private static final int KC1_INIT_VALUE = 32;
	private static final int KC2_INIT_VALUE = 32;

	private static final int KEYCODE_MAX = 126;
	private static final int KEYCODE_MIN = 32;

	private static LogoListManager mInstance = null;
	private LogoListManager(){};

	public static LogoListManager getInstance(){
		if(mInstance == null){
			mInstance = new LogoListManager();
		}
		return mInstance;
	}

	public static void clearInstance(){
		mInstance = null;
	}

	public void saveKeycodeSettings(Context context){
		LogoStoringPrefAccesser.setEnableAutoSettings(context, mEnabledAutoSettings);
		LogoStoringPrefAccesser.setStartKc1(context, mStartKc1);
		LogoStoringPrefAccesser.setStartKc2(context, mStartKc2);
	}

	public void setEnabledAutoSettings(boolean bEnabled){
		mEnabledAutoSettings = bEnabled;
	}

	public boolean isEnableAutoSettings(){
		return mEnabledAutoSettings;
	}

	public void setStartKc1(int startKc1){
		mStartKc1 = startKc1;
	}
	public int getStartKc1(){
		return mStartKc1;
	}

	public void setStartKc2(int startKc2){
		mStartKc2 = startKc2;
	}
	public int getStartKc2(){
		return mStartKc2;
	}

	public void updateStoredLogoList(ArrayList<NvgParam> usedKeycode, byte topKc1, byte topKc2, byte bottomKc1, byte bottomKc2){
		// Replaces the whole stored list. An item gets the top or bottom flag when its pair equals
		// that pair, and one item can carry both.
		mStoredogoList.clear();
		for(int i=0;i < usedKeycode.size() ; i ++){
			NvgParam nvgParam = usedKeycode.get(i);
			LogoListItemData logoListItemData = new LogoListItemData();
			logoListItemData.setStored(true);
			logoListItemData.setKc1(nvgParam.getByKC1());
			logoListItemData.setKc2(nvgParam.getByKC2());

			String logoStr = LogoStoringUtil.keycodeToLogoStr(nvgParam.getByKC1(), nvgParam.getByKC2());
			logoListItemData.setListItemStr(logoStr);

			if(topKc1 == nvgParam.getByKC1() && topKc2 == nvgParam.getByKC2()){
				logoListItemData.setUsedTopLog(true);
			}
			if(bottomKc1 == nvgParam.getByKC1() && bottomKc2 == nvgParam.getByKC2()){
				logoListItemData.setUsedBottomLog(true);
			}
			mStoredogoList.add(logoListItemData);
		}
	}

	public ArrayList<LogoListItemData> getStoredLogoList(){
		return mStoredogoList;
	}

	public ArrayList<LogoListItemData> getUnRegisterdLogoList(){
		return mUnRegisterdLogoList;
	}

	public void clearUnRegisterdLogo(){
		mUnRegisterdLogoList.clear();
	}

	public void addUnRegisterdLogo(LogoListItemData addlogo){
		mUnRegisterdLogoList.add(addlogo);
	}

	public void removeUnRegisterdLogo(LogoListItemData removedlogo){
		mUnRegisterdLogoList.remove(removedlogo);
	}

	public long getUnRegisterdLogoMemorySize(){
		long totalFileSize = 0L;
		for(LogoListItemData logodata : mUnRegisterdLogoList){
			// Skips entries flagged stored, so after updateUnRegisterdLogoList(true) this is 0
			// while getAllLogoMemorySize still counts every entry.
			if(!logodata.isStored()){
				totalFileSize += logodata.getFileSize();
			}
		}
		return totalFileSize;
	}

	public long getAllLogoMemorySize(){
		long totalFileSize = 0L;
		for(LogoListItemData logodata : mUnRegisterdLogoList){
			totalFileSize += logodata.getFileSize();
		}
		return totalFileSize;
	}

	public int getUnRegisterdLogoListIndex(LogoListItemData logodata){
		return mUnRegisterdLogoList.indexOf(logodata) ;
	}

	public boolean existsUnRegisterdLogo(){
		return (mUnRegisterdLogoList.size() > 0) ? true : false;
	}

	/**
	 * Scans the unregistered list only when the stored list has no item with both bytes equal.
	 */
	public boolean findAll(byte kc1, byte kc2){
		boolean bFindAll = false;
		for(LogoListItemData storedLogo : mStoredogoList){
			if(storedLogo.getKc1() == kc1 && storedLogo.getKc2() == kc2){
				bFindAll = true;
				break;
			}
		}

		if(!bFindAll){
			for(LogoListItemData unregisterdLogo : mUnRegisterdLogoList){
				if(unregisterdLogo.getKc1() == kc1 && unregisterdLogo.getKc2() == kc2){
					bFindAll = true;
					break;
				}
			}
		}
		return bFindAll;
	}

	// Finds a keycode pair not used by any logo, starting at the start keycodes and wrapping within the keycode range.
	public NvgParam getUniqueKeycode(){
		NvgParam ret = new NvgParam();

		ArrayList<LogoListItemData> allLogoList = new ArrayList<LogoListItemData>();
		allLogoList.addAll(mStoredogoList);
		allLogoList.addAll(mUnRegisterdLogoList);

		byte keycode1 = Integer.valueOf(mStartKc1).byteValue();
		byte keycode2 = Integer.valueOf(mStartKc2).byteValue();

		boolean bExit = false;
		// Each pass scans the combined list from the start, and a match bumps the candidate and
		// forces a new pass, so the returned pair matches no entry. Example: start 32,32 with
		// entries (32,32) and (32,33) gives 32,33, then 32,34, which no entry matches.
		do{
			bExit = true;
			int TblCnt = 0;
			while(TblCnt < allLogoList.size()){
				LogoListItemData logoListItemData = allLogoList.get(TblCnt);
				if(logoListItemData.getKc1() == keycode1 && logoListItemData.getKc2() == keycode2){
					keycode2 ++;
					// keycode2 only reaches 127 here, still a valid byte; then keycode1 advances
					// and keycode2 restarts at 32, so a taken 32,126 gives 33,32, and keycode1
					// past 126 wraps to 32.
					if(keycode2 > KEYCODE_MAX){
						keycode1++;
						if(keycode1 > KEYCODE_MAX){
							keycode1 = KEYCODE_MIN;
						}
						keycode2 = KEYCODE_MIN;
					}
					bExit = false;
					break;
				}
				TblCnt ++;
			}
		}while(!bExit);

		ret.setByKC1(keycode1);
		ret.setByKC2(keycode2);
		return ret;
	}

	public void updateUnRegisterdLogoList(boolean bStored){
		// Both lists are copied before being cleared; afterwards the stored list is empty and the
		// unregistered list holds every entry, stored ones first, each with its stored flag set to
		// bStored.
		ArrayList<LogoListItemData> allLogoList = new ArrayList<LogoListItemData>();
		allLogoList.addAll(mStoredogoList);
		allLogoList.addAll(mUnRegisterdLogoList);

		mStoredogoList.clear();
		mUnRegisterdLogoList.clear();

		for(LogoListItemData logoListItemData : allLogoList){
			logoListItemData.setStored(bStored);
		}

		mUnRegisterdLogoList.addAll(allLogoList);

	}
}
