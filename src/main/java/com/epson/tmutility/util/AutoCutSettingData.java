/*
 * Holds the auto-cut and logo-print settings for a settings screen, each as a SettinItem pairing a
 * current printer value with a user-selected value. setEnableData sets the enable state from
 * printer-dependent info and builds the mode choice list. getAutoCutSettingData then reads values
 * over an EpsonIo port and branches on the size of that list. Depending on the flag, it overwrites
 * both values or only the current one. The change and check methods compare the two values,
 * changeUserSelectedPrinterInfo throws away user edits, and getAutoCutSettingDataCommand appends
 * the auto-cut mode command to a byte buffer.
 */
package com.epson.tmutility.util;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.LogoExtraSetting;
import com.epson.tmutility.LogoSetting;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

/**
 *  自動カット用 設定データクラス
 *
 */
public class AutoCutSettingData extends ItemEntity {

	/**	画面復元区分  ユーザ一時保持値を設定&プリンタ保持値を設定  */
	public static final int FLAG_SET_CURRENT_USER = 1;
	/**	画面復元区分  プリンタ値を設定   */
	public static final int FLAG_SET_CURRENT = 2;

    /**
     * Logo position codes. setDefault starts both positions at 0, and checkSettingTopLogo(false)
     * or checkSettingBottomLogo(false) treats any position other than 0 as a change.
     */
    public static final int TMUTL_LOGOPOSITION_LEFT = 0;
    public static final int TMUTL_LOGOPOSITION_CENTER = 1;
    public static final int TMUTL_LOGOPOSITION_RIGHT = 2;
    
    /**
     * Of these device IDs, only the P60II peeler ID is tested in this class, by
     * setEnableDataSpecial, where it disables the whole group.
     */
    public static final int DEVICEID_P60_RECEIPT = 0x4A; 
    public static final int DEVICEID_P60_PEELER  = 0x69;
    public static final int DEVICEID_P60II_PEELER = 0x91;
    
    /**
     * Values for the logo-extra switches; setDefault uses 1 for cover close, feed to cut and
     * buffer clear and 0 for the rest.
     */
    public static final int TMUTL_LOGOEXTTS_FALSE = 0;
    public static final int TMUTL_LOGOEXTTS_TRUE	= 1;
    
    public static final int TMUTL_COVERCLOSE_PAPER_NOTCUT	= 0;
    public static final int TMUTL_COVERCLOSE_PAPER_AUTOCUT	= 1;   
	/**
	 * One bit per extra trigger, so flags can be tested with a bitwise AND.
	 */
	public static final int USE_AUTOCUT_TOP_LOGO_EXTRA_FEED_TO_CUT			= 0x0001;
	public static final int USE_AUTOCUT_TOP_LOGO_EXTRA_POWER_ON				= 0x0002;
	public static final int USE_AUTOCUT_TOP_LOGO_EXTRA_COVER_CLOSE			= 0x0004;
	public static final int USE_AUTOCUT_TOP_LOGO_EXTRA_BUFFER_CLEAR			= 0x0008;
	public static final int USE_AUTOCUT_TOP_LOGO_EXTRA_FEED_BY_BUTTON		= 0x0010;	
	
	/**
	 * All five trigger bits combined: 0x01 | 0x02 | 0x04 | 0x08 | 0x10 = 0x1F.
	 */
	public static final int USE_AUTOCUT_TOP_LOGO_EXTRA_ALL_SETTINGS 		= 0x001F;
    
    /**
     * Each field holds a current printer value and a user-selected value; the SettinItem-typed
     * setters below replace the whole object.
     */
    SettinItem usCloseToAutoCut			= new SettinItem(); 
    SettinItem byTopLogoKcOne			= new SettinItem();
    SettinItem byTopLogoKcTwo			= new SettinItem();
    SettinItem nTopLogoPosition			= new SettinItem();
    /**
     * It is read and restored along with the other logo items, but no change check compares it.
     */
    SettinItem byTopLogoDeleteLines		= new SettinItem();	//カスタム設定項目外だが、他の項目同様に扱う
    SettinItem byBottomLogoKcOne		= new SettinItem();
    SettinItem byBottomLogoKcTwo		= new SettinItem();
    SettinItem nBottomLogoPosition		= new SettinItem();
    SettinItem bCoverClose				= new SettinItem();
    SettinItem bPowerOn					= new SettinItem();
    SettinItem bFeedToCut				= new SettinItem();		
    SettinItem bBufferClear  			= new SettinItem();
    SettinItem bFeedbyButton  			= new SettinItem();
	
    /**
     * コンストラクタ
     */
    public AutoCutSettingData() {
    	super();
    	// setDefault writes the same value into both halves of every item, so a new object reports
    	// no pending change.
    	setDefault();
    }
    /**
     * 初期データを設定
     */
    public void setDefault() {
    	// Defaults: cover close, feed to cut and buffer clear are 1, and every other item is 0.
    	setCloseToAutoCut(0);
    	setTopLogoKcOne(0);
    	setTopLogoKcTwo(0);
    	setTopLogoPosition(0);
    	setTopLogoDeleteLines(0);    	
    	setBottomLogoKcOne(0);
    	setBottomLogoKcTwo(0);
    	setBottomLogoPosition(0);
    	setCoverClose(1);
    	setPowerOn(0);
    	setFeedToCut(1);
    	setBufferClear(1);
    	setFeedbyButton(0);
    }    
    /**
     * 自動カット可能モードを設定
     * @param nValue:設定値
     */
	public void setCloseToAutoCut(int nValue) {
		// Every int setter writes both halves, so the change checks see the item as unchanged; for
		// example, setCloseToAutoCut(1) leaves current = user = 1.
		usCloseToAutoCut.setCurrentPrintrerInfo(nValue);
		usCloseToAutoCut.setUserSelectedPrinterInfo(nValue);
	}
    /**
     * トップスリップのロゴ印刷キャラコード１を設定
     * @param nValue:設定値
     */
	public void setTopLogoKcOne(int nValue) {
		// Same pattern as above. Only the reads with flag 2 and direct edits of the returned
		// SettinItem can make the two halves differ.
		byTopLogoKcOne.setCurrentPrintrerInfo(nValue);
		byTopLogoKcOne.setUserSelectedPrinterInfo(nValue);
	}
    /**
     * トップスリップのロゴ印刷キャラコード２を設定
     * @param nValue:設定値
     */
	public void setTopLogoKcTwo(int nValue) {
		byTopLogoKcTwo.setCurrentPrintrerInfo(nValue);
		byTopLogoKcTwo.setUserSelectedPrinterInfo(nValue);
	}
    /**
     * トップスリップのロゴ印刷位置を設定
     * @param nValue:設定値
     */
	public void setTopLogoPosition(int nValue) {
		nTopLogoPosition.setCurrentPrintrerInfo(nValue);
		nTopLogoPosition.setUserSelectedPrinterInfo(nValue);
	}
    /**
     * トップスリップの削除行数を設定
     * @param nValue:設定値
     */
	public void setTopLogoDeleteLines(int nValue) {
		// Stored like the other top-logo values, although no change check looks at it.
		byTopLogoDeleteLines.setCurrentPrintrerInfo(nValue);
		byTopLogoDeleteLines.setUserSelectedPrinterInfo(nValue);
	}		
	
    /**
     * ボトムスリップのロゴ印刷キャラコード１を設定
     * @param nValue:設定値
     */
	public void setBottomLogoKcOne(int nValue) {
		byBottomLogoKcOne.setCurrentPrintrerInfo(nValue);
		byBottomLogoKcOne.setUserSelectedPrinterInfo(nValue);
	}
    /**
     * ボトムスリップのロゴ印刷キャラコード２を設定
     * @param nValue:設定値
     */
	public void setBottomLogoKcTwo(int nValue) {
		byBottomLogoKcTwo.setCurrentPrintrerInfo(nValue);
		byBottomLogoKcTwo.setUserSelectedPrinterInfo(nValue);
	}
    /**
     * ボトムスリップのロゴ印刷位置を設定
     * @param nValue:設定値
     */
	public void setBottomLogoPosition(int nValue) {
		nBottomLogoPosition.setCurrentPrintrerInfo(nValue);
		nBottomLogoPosition.setUserSelectedPrinterInfo(nValue);
	}
	
    /**
     *カバークローズ時に自動カットを設定
     * @param nValue:設定値
     */
	public void setCoverClose(int nValue) {
		// setDefault passes 1 here, so the cover-close trigger starts switched on.
		bCoverClose.setCurrentPrintrerInfo(nValue);
		bCoverClose.setUserSelectedPrinterInfo(nValue);
	}
  
    /**
     * 電源の「オン」時に自動カットを設定
     * @param nValue:設定値
     */
	public void setPowerOn(int nValue) {
		bPowerOn.setCurrentPrintrerInfo(nValue);
		bPowerOn.setUserSelectedPrinterInfo(nValue);
	}
 
    /**
     * FeedToCut設定を設定
     * @param nValue:設定値
     */
	public void setFeedToCut(int nValue) {
		bFeedToCut.setCurrentPrintrerInfo(nValue);
		bFeedToCut.setUserSelectedPrinterInfo(nValue);
	}
	
    /**
     * BufferClear設定を設定
     * @param nValue:設定値
     */
	public void setBufferClear(int nValue) {
		bBufferClear.setCurrentPrintrerInfo(nValue);
		bBufferClear.setUserSelectedPrinterInfo(nValue);
	}

 
    /**
     * FeedByButton設定を設定
     * @param nValue:設定値
     */
	public void setFeedbyButton(int nValue) {
		bFeedbyButton.setCurrentPrintrerInfo(nValue);
		bFeedbyButton.setUserSelectedPrinterInfo(nValue);
	}
	
	/**
     * 自動カット可能モードを取得
	 * @return
	 */
	public SettinItem getUsCloseToAutoCut() {
		// Returns the live item rather than a copy, so user-value edits made through it show up
		// directly in the change checks.
		return usCloseToAutoCut;
	}
    /**
     * 自動カット可能モードを設定
	 */
	public void setUsCloseToAutoCut(SettinItem usCloseToAutoCut) {
		// Replaces the item object. Enable state and the choice list that setEnableData stored on
		// the previous object go with it unless the new one carries them.
		this.usCloseToAutoCut = usCloseToAutoCut;
	}
	/**
     * トップスリップのロゴ印刷キャラコード１を取得
	 * @return
	 */
	public SettinItem getByTopLogoKcOne() {
		return byTopLogoKcOne;
	}
    /**
     * トップスリップのロゴ印刷キャラコード１を設定
	 */
	public void setByTopLogoKcOne(SettinItem byTopLogoKcOne) {
		this.byTopLogoKcOne = byTopLogoKcOne;
	}
	/**
     * トップスリップのロゴ印刷キャラコード２を取得
	 * @return
	 */
	public SettinItem getByTopLogoKcTwo() {
		return byTopLogoKcTwo;
	}
    /**
     * トップスリップのロゴ印刷キャラコード２を設定
	 */
	public void setByTopLogoKcTwo(SettinItem byTopLogoKcTwo) {
		this.byTopLogoKcTwo = byTopLogoKcTwo;
	}
	/**
     * トップスリップのロゴ印刷位置を取得
	 * @return
	 */
	public SettinItem getnTopLogoPosition() {
		return nTopLogoPosition;
	}
    /**
     * トップスリップのロゴ印刷位置を設定
	 */
	public void setnTopLogoPosition(SettinItem nTopLogoPosition) {
		this.nTopLogoPosition = nTopLogoPosition;
	}
	/**
     * トップスリップの削除行数を取得
	 * @return
	 */
	public SettinItem getByTopLogoDeleteLines() {
		return byTopLogoDeleteLines;
	}
    /**
     * トップスリップの削除行数を設定
	 */
	public void setByTopLogoDeleteLines(SettinItem byTopLogoDeleteLines) {
		this.byTopLogoDeleteLines = byTopLogoDeleteLines;
	}
	/**
     * ボトムスリップのロゴ印刷キャラコード１を取得
	 * @return
	 */
	public SettinItem getByBottomLogoKcOne() {
		return byBottomLogoKcOne;
	}
    /**
     * ボトムスリップのロゴ印刷キャラコード１を設定
	 */
	public void setByBottomLogoKcOne(SettinItem byBottomLogoKcOne) {
		this.byBottomLogoKcOne = byBottomLogoKcOne;
	}
	/**
     * ボトムスリップのロゴ印刷キャラコード２を取得
	 * @return
	 */
	public SettinItem getByBottomLogoKcTwo() {
		return byBottomLogoKcTwo;
	}
    /**
     * ボトムスリップのロゴ印刷キャラコード２を設定
	 */
	public void setByBottomLogoKcTwo(SettinItem byBottomLogoKcTwo) {
		this.byBottomLogoKcTwo = byBottomLogoKcTwo;
	}
	/**
     * ボトムスリップのロゴ印刷位置を取得
	 */
	public SettinItem getnBottomLogoPosition() {
		return nBottomLogoPosition;
	}
    /**
     * ボトムスリップのロゴ印刷位置を設定
	 */
	public void setnBottomLogoPosition(SettinItem nBottomLogoPosition) {
		this.nBottomLogoPosition = nBottomLogoPosition;
	}
	/**
     *カバークローズ時に自動カットを取得
	 * @return
	 */
	public SettinItem getbCoverClose() {
		return bCoverClose;
	}
    /**
     *カバークローズ時に自動カットを設定
	 */
	public void setbCoverClose(SettinItem bCoverClose) {
		this.bCoverClose = bCoverClose;
	}	
	/**
     * 電源の「オン」時に自動カットを取得
	 * @return
	 */
	public SettinItem getbPowerOn() {
		return bPowerOn;
	}
    /**
     * 電源の「オン」時に自動カットを設定
	 */
	public void setbPowerOn(SettinItem bPowerOn) {
		this.bPowerOn = bPowerOn;
	}
	/**
     * FeedToCut設定を取得
	 * @return
	 */
	public SettinItem getbFeedToCut() {
		return bFeedToCut;
	}
    /**
     * FeedToCut設定を設定
	 */
	public void setbFeedToCut(SettinItem bFeedToCut) {
		this.bFeedToCut = bFeedToCut;
	}
    /**
     * BufferClear設定を取得
	 * @return
	 */
	public SettinItem getbBufferClear() {
		return bBufferClear;
	}
    /**
     * BufferClear設定を設定
	 */
	public void setbBufferClear(SettinItem bBufferClear) {
		this.bBufferClear = bBufferClear;
	}
    /**
     * FeedByButton設定を取得
	 * @return
	 */
	public SettinItem getbFeedbyButton() {
		return bFeedbyButton;
	}
    /**
     * FeedByButton設定を設定
	 */
	public void setbFeedbyButton(SettinItem bFeedbyButton) {
		this.bFeedbyButton = bFeedbyButton;
	}
	
	/**
     * 自動カット設定から取得した特殊設定有効無効を設定
	 * @param deviceID : プリンタのＩＤ
	 * @param isAutoCutSupported:機種毎の特殊機能のサポート有無
	 */
	public void setEnableDataSpecial( int deviceID, boolean isAutoCutSupported) {
		// The P60II peeler ID disables the group whatever the support flag says. Other devices are
		// disabled only when support is false; when support is true, the enable state is left
		// untouched.
		if (deviceID == DEVICEID_P60II_PEELER) {
			setEnable(false);
		}
		else {
			if (isAutoCutSupported == false ) {
				setEnable(isAutoCutSupported);
				return;
			}
		}
	}

    /**
     * 自動カット設定から取得した有効無効を各項目に設定
	 * @param drvData : プリンタから取得したデータ
	 */
	public void setEnableData(PrinterDependentInfoData drvData) {
		// A null info object leaves every enable state and list exactly as it was.
		if (drvData == null) {
			return;
		}
		
		// When the menu is unsupported the method stops here, so the mode item keeps its earlier
		// enable state and list.
		setEnable(drvData.isMenuAutomaticPaperCut());
		if (!isEnable()) {
			return;
		}

		usCloseToAutoCut.setEnable(drvData.isMenuAutomaticPaperCut());
		
		//カバークローズ時自動カット 
		ArrayList<ListItem> CloseToAutoCut = new ArrayList<ListItem> ();
		if (drvData.isAutomaticPaperCutModeDisable()) {
			ListItem AutomaticPaperCutModeDisable = new ListItem();
			AutomaticPaperCutModeDisable.setEnable(drvData.isAutomaticPaperCutModeDisable());
			AutomaticPaperCutModeDisable.setPrinterSettingValue(0);
			CloseToAutoCut.add(AutomaticPaperCutModeDisable);
		}
		if (drvData.isAutomaticPaperCutModeCoverClosed()) {
			ListItem AutomaticPaperCutModeCoverClosed = new ListItem();
			AutomaticPaperCutModeCoverClosed.setEnable(drvData.isAutomaticPaperCutModeCoverClosed());
			AutomaticPaperCutModeCoverClosed.setPrinterSettingValue(1);
			CloseToAutoCut.add(AutomaticPaperCutModeCoverClosed);
		}
		if (drvData.isAutomaticPaperCutModePrintLogo()) {
			ListItem AutomaticPaperCutModePrintLogo = new ListItem();
			AutomaticPaperCutModePrintLogo.setEnable(drvData.isAutomaticPaperCutModePrintLogo());
			AutomaticPaperCutModePrintLogo.setPrinterSettingValue(1);
			CloseToAutoCut.add(AutomaticPaperCutModePrintLogo);
		}
		usCloseToAutoCut.setListItemList(CloseToAutoCut);

		//FeedToCutは上部余白削減の対応有無に従う
		bFeedToCut.setEnable(drvData.isAutomaticPaperCutUpperSpaceReduction());
	}
	
	/**
	 * 自動カット設定を取得
	 * @param port: EpsonIo
	 * @param nflag: １:保持値 2:プリンタ値
	 * @return 
	 */
	public int getAutoCutSettingData(EpsonIo port, int nflag) {
		// Convenience overload that always includes the logo reads.
		return getAutoCutSettingData(port, nflag, true);
	}

	// ロゴが全て非対応の場合は、ロゴ関係が動作しないようにするためのフラグを追加
    /**
     * 自動カット設定を取得
	 * @param port: EpsonIo
	 * @param nflag: １:保持値 2:プリンタ値
	 * @param needLogoSettings: 取得パラメータをロゴ必要かどうかの判断
	 * @return
     */
	public int getAutoCutSettingData(EpsonIo port, int nflag, boolean needLogoSettings) {
		
		// A disabled group returns 0 without any port access and leaves all values untouched.
		if (!isEnable()) {
			return 0;
		}
		
		CustomValueSettingEngine customValueSettingEngine = new CustomValueSettingEngine();
		// One-element out-parameter for the read below. If the mode item is disabled the read is
		// skipped and the slot stays 0, so 0 is stored as the mode.
		int [] nCVValue = new int[1];   //※一時

		//自動カット設定  自動カット可能モード
		int result = 0;
		if (usCloseToAutoCut.isEnable()) {
			// A nonzero result is passed back at once and no item is changed.
			result = customValueSettingEngine.GetCustomValueSetting(80, (byte)100, port, nCVValue);
			if (result != 0) {
				return result;
			}
		}
		ArrayList<ListItem> CloseToAutoCut = usCloseToAutoCut.getListItemList();
		// With exactly two choices, only the mode value is stored, into both halves, and no logo
		// read is made. A list of any other size, including 0, 1 or 3, takes the logo path.
		if (CloseToAutoCut.size() == 2) { //自動カット機能対応なし
			setCloseToAutoCut(nCVValue[0]);
		}
		else {
			//※自動カットロゴ設定の情報
			LogoSetting logoSettingTopSlip = null;
			LogoSetting logoSettingBottomSlip = null;
			LogoExtraSetting LogoExtraSlip = null;
			// When false, the logo objects stay null, and every branch below that would use them
			// checks the same flag.
			if (needLogoSettings) {
				logoSettingTopSlip = new LogoSetting();
				logoSettingBottomSlip = new LogoSetting();
				LogoExtraSlip = new LogoExtraSetting();
				// On a logo-read failure the method returns before any item is written, so the
				// mode value already read is discarded.
				result = getLogoSettings(port, logoSettingTopSlip, logoSettingBottomSlip, LogoExtraSlip);
				if (result != 0) {
					return result;
				}
			}
			
			// 前回保持値の場合、プリンタ値設定（復帰時と同じ値を設定）
			if (nflag == FLAG_SET_CURRENT_USER) { 
				// Flag 1 writes both halves, so the screen starts with no pending changes.
				setCloseToAutoCut(nCVValue[0]); 
				
				if (needLogoSettings) {
					setTopLogoKcOne(logoSettingTopSlip.getByKC1()); 			
					setTopLogoKcTwo(logoSettingTopSlip.getByKC2()); 
					setTopLogoPosition(logoSettingTopSlip.getnPosition()); 	
					setTopLogoDeleteLines(logoSettingTopSlip.getByDeleteLines()); 

					setBottomLogoKcOne(logoSettingBottomSlip.getByKC1()); 		
					setBottomLogoKcTwo(logoSettingBottomSlip.getByKC2());   	
					setBottomLogoPosition(logoSettingBottomSlip.getnPosition());	

					// Only these five fields are taken from the extra-settings object.
					setCoverClose(LogoExtraSlip.getmCoverClose());	  		
					setPowerOn(LogoExtraSlip.getmPowerOn());          		
					setFeedToCut(LogoExtraSlip.getmFeedToCut());			
					setBufferClear(LogoExtraSlip.getmBufferClear());		 
					setFeedbyButton(LogoExtraSlip.getmFeedByButton());	
				}
			}
			else {
				// Any flag other than 1, such as 2, updates only the current half and keeps the
				// user selection. For example, printer value 1 against user value 0 then makes
				// changeSettingData return true when the mode item is enabled.
				usCloseToAutoCut.setCurrentPrintrerInfo(nCVValue[0]);	// 前回情報
				
				if (needLogoSettings) {
					byTopLogoKcOne.setCurrentPrintrerInfo(logoSettingTopSlip.getByKC1());		// 前回情報 
					byTopLogoKcTwo.setCurrentPrintrerInfo(logoSettingTopSlip.getByKC2());		// 前回情報 
					nTopLogoPosition.setCurrentPrintrerInfo(logoSettingTopSlip.getnPosition());	// 前回情報 
					byTopLogoDeleteLines.setCurrentPrintrerInfo(logoSettingTopSlip.getByDeleteLines());	// 前回情報 
					byBottomLogoKcOne.setCurrentPrintrerInfo(logoSettingBottomSlip.getByKC1()); 	// 前回情報 
					byBottomLogoKcTwo.setCurrentPrintrerInfo(logoSettingBottomSlip.getByKC2());   	// 前回情報 
					nBottomLogoPosition.setCurrentPrintrerInfo(logoSettingBottomSlip.getnPosition());	// 前回情報 
					bCoverClose.setCurrentPrintrerInfo(LogoExtraSlip.getmCoverClose());				// 前回情報 
					bPowerOn.setCurrentPrintrerInfo(LogoExtraSlip.getmPowerOn());          			// 前回情報 
					bFeedToCut.setCurrentPrintrerInfo(LogoExtraSlip.getmFeedToCut());				// 前回情報 
					bBufferClear.setCurrentPrintrerInfo(LogoExtraSlip.getmBufferClear());		 	// 前回情報 
					bFeedbyButton.setCurrentPrintrerInfo(LogoExtraSlip.getmFeedByButton());			// 前回情報 
				}
			}
		}
		return 0;
	}

	/**
	 * 自動カットロゴ設定を取得
	 * @param port: EpsonIo
	 * @param logoSettingTopSlip: トップスリップのロゴ情報
	 * @param logoSettingBottomSlip: ボトムスリップのロゴ情報
	 * @param logoExtraSlip: LogoExtraの情報
	 * @return
	 */
	private int getLogoSettings(EpsonIo port,  
			LogoSetting logoSettingTopSlip,
			LogoSetting logoSettingBottomSlip, LogoExtraSetting logoExtraSlip) {
		
		// Reads top logo, bottom logo, then the extra settings over the same port. The first
		// nonzero result is returned and the remaining reads are skipped.
		AutoCutSetEngine autoCutSetEngine = new AutoCutSetEngine();
		int result = autoCutSetEngine.GetLogoPrintSettings(100, logoSettingTopSlip, port);
		if (result != 0) {
			return result;
		}
		result = autoCutSetEngine.GetLogoPrintSettings(101, logoSettingBottomSlip, port);
		if (result != 0) {
			return result;
		}
		result = autoCutSetEngine.GetTopLogoExtraSettings(102, logoExtraSlip, port);
		if (result != 0) {
			return result;
		}

		return 0;
	}
  
    /**
     * 変更された場合trueを返す
	 * @return
	 */
	public boolean changeSettingData() {
		// Both branches compare the same logo and extra items; they differ only in whether the
		// mode item is included. Delete lines, buffer clear and feed-by-button are never compared.
		if (usCloseToAutoCut.isEnable()) {
			if (usCloseToAutoCut.getCurrentPrintrerInfo() != usCloseToAutoCut.getUserSelectedPrinterInfo() ||
				byTopLogoKcOne.getCurrentPrintrerInfo() != byTopLogoKcOne.getUserSelectedPrinterInfo()  ||
				byTopLogoKcTwo.getCurrentPrintrerInfo() != byTopLogoKcTwo.getUserSelectedPrinterInfo()  ||
				nTopLogoPosition.getCurrentPrintrerInfo() != nTopLogoPosition.getUserSelectedPrinterInfo()  ||
				
				byBottomLogoKcOne.getCurrentPrintrerInfo() != byBottomLogoKcOne.getUserSelectedPrinterInfo()  ||
				byBottomLogoKcTwo.getCurrentPrintrerInfo() != byBottomLogoKcTwo.getUserSelectedPrinterInfo()  ||
				nBottomLogoPosition.getCurrentPrintrerInfo() != nBottomLogoPosition.getUserSelectedPrinterInfo()  ||
				
				bCoverClose.getCurrentPrintrerInfo() != bCoverClose.getUserSelectedPrinterInfo()  ||
				bPowerOn.getCurrentPrintrerInfo() != bPowerOn.getUserSelectedPrinterInfo()  ||
				bFeedToCut.getCurrentPrintrerInfo() != bFeedToCut.getUserSelectedPrinterInfo()  			
			) {
					return true;
			}
			return false;
		}
		
		// The mode item is disabled here, so any difference in it is ignored.
		if (byTopLogoKcOne.getCurrentPrintrerInfo() != byTopLogoKcOne.getUserSelectedPrinterInfo()  ||
			byTopLogoKcTwo.getCurrentPrintrerInfo() != byTopLogoKcTwo.getUserSelectedPrinterInfo()  ||
			nTopLogoPosition.getCurrentPrintrerInfo() != nTopLogoPosition.getUserSelectedPrinterInfo()  ||
			
			byBottomLogoKcOne.getCurrentPrintrerInfo() != byBottomLogoKcOne.getUserSelectedPrinterInfo()  ||
			byBottomLogoKcTwo.getCurrentPrintrerInfo() != byBottomLogoKcTwo.getUserSelectedPrinterInfo()  ||
			nBottomLogoPosition.getCurrentPrintrerInfo() != nBottomLogoPosition.getUserSelectedPrinterInfo()  ||
			
			bCoverClose.getCurrentPrintrerInfo() != bCoverClose.getUserSelectedPrinterInfo()  ||
			bPowerOn.getCurrentPrintrerInfo() != bPowerOn.getUserSelectedPrinterInfo()  ||
			bFeedToCut.getCurrentPrintrerInfo() != bFeedToCut.getUserSelectedPrinterInfo()  			
		) {
			return true;
		}
		return false;
	}
	//トップロゴのみ変更されたかのチェック
	public boolean changeSettingTopLogo(boolean checkFlag) { 
		// With checkFlag false the position is ignored, so only the two character codes count.
		if (byTopLogoKcOne.getCurrentPrintrerInfo() != byTopLogoKcOne.getUserSelectedPrinterInfo()  ||
			byTopLogoKcTwo.getCurrentPrintrerInfo() != byTopLogoKcTwo.getUserSelectedPrinterInfo()  ||
			(checkFlag && nTopLogoPosition.getCurrentPrintrerInfo() != nTopLogoPosition.getUserSelectedPrinterInfo()))  {
			return true;
		}
		return false;
	}
	//ボトムロゴのみ変更されたかのチェック
	public boolean changeSettingBottomLogo(boolean checkFlag) { 
		if (byBottomLogoKcOne.getCurrentPrintrerInfo() != byBottomLogoKcOne.getUserSelectedPrinterInfo()  ||
			byBottomLogoKcTwo.getCurrentPrintrerInfo() != byBottomLogoKcTwo.getUserSelectedPrinterInfo()  ||
			(checkFlag && nBottomLogoPosition.getCurrentPrintrerInfo() != nBottomLogoPosition.getUserSelectedPrinterInfo()))  {
			return true;
		}
		return false;
	}
	//Extraのみ変更されたかのチェック
	public boolean changeSettinglogoExtra() { 
		// Buffer clear and feed-by-button are not part of this check.
		if (bCoverClose.getCurrentPrintrerInfo() != bCoverClose.getUserSelectedPrinterInfo()  ||
			bPowerOn.getCurrentPrintrerInfo() != bPowerOn.getUserSelectedPrinterInfo()  ||
			bFeedToCut.getCurrentPrintrerInfo() != bFeedToCut.getUserSelectedPrinterInfo())  {
			return true;
		}
		return false;
	}
	
	//自動カット可能モードのみ変更されたかのチェック
	public boolean changeSettingCloseToAutoCut() {
		// A disabled mode item never reports a change, even if its two halves differ.
		if (usCloseToAutoCut.isEnable()) {       
			if (usCloseToAutoCut.getCurrentPrintrerInfo() != usCloseToAutoCut.getUserSelectedPrinterInfo()) {
					return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * トップロゴ設定の変更有無をチェック
	 * @param topLogoEnable : true - ユーザー選択値との差分をチェック  false - 値が非デフォルトかをチェック
	 * @return
	 */
	public boolean checkSettingTopLogo(boolean topLogoEnable) {
		// True compares current against user values. False only asks whether any current value is
		// nonzero; for example, a current position of 1 (center) returns true whatever the user
		// chose.
		if (topLogoEnable) {
			if (byTopLogoKcOne.getCurrentPrintrerInfo() != byTopLogoKcOne.getUserSelectedPrinterInfo()  ||
				byTopLogoKcTwo.getCurrentPrintrerInfo() != byTopLogoKcTwo.getUserSelectedPrinterInfo()  ||
				nTopLogoPosition.getCurrentPrintrerInfo() != nTopLogoPosition.getUserSelectedPrinterInfo()  
			) {
					return true;
			}
			return false;
		}
		else {
			if (byTopLogoKcOne.getCurrentPrintrerInfo() != 0 ||
				byTopLogoKcTwo.getCurrentPrintrerInfo() != 0  ||
				nTopLogoPosition.getCurrentPrintrerInfo() != 0  
			) {
					return true;
			}
			return false;
		}
	}
	/**
	 * ボトムロゴ設定の変更有無をチェック
	 * @param bottomLogoEnable : true - ユーザー選択値との差分をチェック  false - 値が非デフォルトかをチェック
	 * @return
	 */
	public boolean checkSettingBottomLogo(boolean bottomLogoEnable) {
		// Same two modes as the top-logo check, applied to the bottom-logo items.
		if (bottomLogoEnable) {
			if (byBottomLogoKcOne.getCurrentPrintrerInfo() != byBottomLogoKcOne.getUserSelectedPrinterInfo()  ||
				byBottomLogoKcTwo.getCurrentPrintrerInfo() != byBottomLogoKcTwo.getUserSelectedPrinterInfo()  ||
				nBottomLogoPosition.getCurrentPrintrerInfo() != nBottomLogoPosition.getUserSelectedPrinterInfo()  
			) {
					return true;
			}
			return false;
		}
		else {
			if (byBottomLogoKcOne.getCurrentPrintrerInfo() != 0 ||
				byBottomLogoKcTwo.getCurrentPrintrerInfo() != 0  ||
				nBottomLogoPosition.getCurrentPrintrerInfo() != 0  
			) {
					return true;
			}
			return false;
		}
	}

    /**
     * ユーザー選択値をプリンタ値に戻す
	 */
	public void changeUserSelectedPrinterInfo() {
			// Each call copies the current value into both halves, discarding user edits. Buffer
			// clear and feed-by-button are not reset and keep their user values.
			setCloseToAutoCut(usCloseToAutoCut.getCurrentPrintrerInfo()); 		// 設定
			
    		setTopLogoKcOne(byTopLogoKcOne.getCurrentPrintrerInfo());				// 設定 
    		setTopLogoKcTwo(byTopLogoKcTwo.getCurrentPrintrerInfo()); 				// 設定 
    		setTopLogoPosition(nTopLogoPosition.getCurrentPrintrerInfo());			// 設定 
    		setTopLogoDeleteLines(byTopLogoDeleteLines.getCurrentPrintrerInfo());

    		setBottomLogoKcOne(byBottomLogoKcOne.getCurrentPrintrerInfo()); 		// 設定 
    		setBottomLogoKcTwo(byBottomLogoKcTwo.getCurrentPrintrerInfo()); 		// 設定 
    		setBottomLogoPosition(nBottomLogoPosition.getCurrentPrintrerInfo());	// 設定 
    		
    		setCoverClose(bCoverClose.getCurrentPrintrerInfo());            // 設定 
    		setPowerOn(bPowerOn.getCurrentPrintrerInfo());          		// 設定 
    		setFeedToCut(bFeedToCut.getCurrentPrintrerInfo());				// 設定 
    	
	}

    /**
     *  自動カットコマンド群を取得
	 * @param createCommandData : コマンドバッファ
	 * @param useUserSelected : true：ユーザー選択値 false：デフォルト値
	 * @return
	 */
	public int getAutoCutSettingDataCommand(ArrayList<Byte> createCommandData, boolean useUserSelected) {
		int result = 0;    	
		CustomValueSettingEngine customValueSettingEngine = new CustomValueSettingEngine();
		
		//自動カット設定  自動カット可能モード
		if (usCloseToAutoCut.isEnable()) {
			if (useUserSelected) { //ユーザー値選択
				// Writes the user-selected mode; the else branch writes 0 instead. A nonzero
				// result from either is returned unchanged.
				result = customValueSettingEngine.SetCustomValueSetting(42, (byte) 100, usCloseToAutoCut.getUserSelectedPrinterInfo(), createCommandData);
				if (result != 0) { 	return result; }
			} else { // デフォルト値に戻す
				result = customValueSettingEngine.SetCustomValueSetting(42, (byte) 100, 0, createCommandData);
				if (result != 0) { 	return result; }
			}
		}
    	
		// Only the mode item produces a command here; logo and extra values are not written by
		// this method.
		return 0;
	}
}
