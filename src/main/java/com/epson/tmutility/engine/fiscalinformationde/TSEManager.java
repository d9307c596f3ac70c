/*
 * Drives a storage unit through the peripheral equipment engine: each operation builds a named
 * JSON request, relays it, parses the text reply and maps its result string to the int codes
 * declared here. initialize must run first, since it creates the engine and the information holder
 * that the other methods use. Most operations wrap the relay in a switch to mode 3 and back to
 * mode 1. Admin and host login first fetch a challenge and send a Base64 SHA-256 of challenge plus
 * secret key. getExportData returns SuccessMoreData while the export is incomplete, so a caller
 * loops on it between startExport and endExport or cancelExport.
 */
package com.epson.tmutility.engine.fiscalinformationde;

import com.epson.tmutility.datastore.printersettings.fiscalinformationde.FiscalDeJOSNParser;
import com.epson.tmutility.engine.peripheralequipment.PeripheralEquipmentEngine;
import com.epson.tmutility.library.CryptoLib;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TSEManager {

	/**
	 * Filled from the GetStorageInfo reply by loadTSEInformation. isLoad turns true only after
	 * every field of one successful reply has been read. As a non-static inner class it is created
	 * through the manager in initialize.
	 */
	public class TSEInformation {
		public boolean isLoad = false;
		public String tseHealth = "";
		public boolean isReplacementNeeded;
		public long remainingTenYearsDataRetention;
		public class SpareBlockStatus {
			public String healthStatus = "";
			public long remainingSpareBlocks;
		}
		public class EraseLifetimeStatus {
			public String healthStatus = "";
			public long remainingEraseCounts;
		}
		public class DataIntegrity {
			public String healthStatus = "";
			public long uncorrectableECCErrors;
		}
		public SpareBlockStatus spareBlockStatus = new SpareBlockStatus();
		public EraseLifetimeStatus eraseLifetimeStatus = new EraseLifetimeStatus();
		public DataIntegrity dataIntegrity = new DataIntegrity();
	}

	/**
	 * type selects kAll, kTransactionNumber or kDateTime. kAll reads no other field,
	 * kTransactionNumber reads the two numbers and clientId, and kDateTime reads the two date
	 * strings and clientId.
	 */
	public static class ExportFilter {
		public int type;
		public long startTransactionNumber;
		public long endTransactionNumber;
		public String startDateTime;
		public String endDateTime;
		public String clientId;
	}

	/**
	 * pin is sent as given, but secretKey never leaves the host; it is only hashed together with a
	 * challenge fetched from the device.
	 */
	public static class LoginInfo {
		public String userId;
		public String pin;
		public String secretKey;
	}

	/**
	 * unblockAdmin sends userId, puk and newPin; secretKey is not read there.
	 */
	public static class UnblockInfo {
		public String userId;
		public String puk;
		public String newPin;
		public String secretKey;
	}

	/**
	 * convertErrorCode produces only these values, with errors always negative, but when the relay
	 * itself fails the peripheral engine's own code is returned unchanged.
	 */
	public static final int Success = 0;
	public static final int SuccessMoreData = 1;
	
	public static final int ErrorParameter = -1;
	public static final int ErrorCommunication = -2;
	public static final int ErrorNoStorage = -3;
	public static final int ErrorAuthentication = -4;
	public static final int ErrorAuthenticationPIN = -5;
	public static final int ErrorAuthenticationPINBlocked = -6;
	public static final int ErrorAccountLock = -7;
	public static final int ErrorLogin = -8;
	public static final int ErrorExport = -9;
	public static final int ErrorExportNoData = -10;
	public static final int ErrorCertificateExpired = -11;

	public static final int kAll = 0;
	public static final int kTransactionNumber = 1;
	public static final int kDateTime = 2;

	private PeripheralEquipmentEngine mPeripheralEquipmentEngine = null;
	private JSONObject mJson = null;
	private boolean mIsSupport = false;
	private TSEInformation mTSEInformation = null;
	/**
	 * Passed to every relay call; initialize clears it when direction is 2.
	 */
	private boolean mSupportBinary = true;


	/**
	 * Must run before any request method, which all dereference the engine and mTSEInformation;
	 * setJSON and isSupport do not need it. Calling it again replaces both objects and drops
	 * loaded information.
	 */
	public void initialize(int direction) {
		mPeripheralEquipmentEngine = new PeripheralEquipmentEngine();

		if (2 == direction) {
			mSupportBinary = false;
		}

		mTSEInformation = new TSEInformation();
	}

	public void setJSON(JSONObject json) {
		mJson = json;
	}

	/**
	 * Returns true only when Setting.Storage.Support is "YES" and TSE, or TSECfg when TSE is
	 * absent, has HasExperienced "YES". For example
	 * {"Setting":{"Storage":{"Support":"YES"},"TSECfg":{"HasExperienced":"YES"}}} gives true. The
	 * flag is reset first, so a missing key, which throws JSONException and is swallowed, yields
	 * false rather than an earlier true.
	 */
	public boolean isSupport() {
		mIsSupport = false;
		if (mJson == null) {
			return false;
		}

		JSONObject setting = null;
		try {
			if (mJson.has("Setting") == true) {
				setting = (JSONObject)mJson.get("Setting");
				if (setting.has("Storage") == true &&
						setting.getJSONObject("Storage").getString("Support").compareTo("YES") == 0) {
					String TSEKey = "";
					if (setting.has("TSE") == true) {
						TSEKey = "TSE";
					} else if (setting.has("TSECfg") == true) {
						TSEKey = "TSECfg";
					}
					if (TSEKey.isEmpty() == false &&
							setting.getJSONObject(TSEKey).getString("HasExperienced").compareTo("YES") == 0) {
						mIsSupport = true;
					}
				}
			}
		} catch (JSONException e) {
		}

		return mIsSupport;
	}

	/**
	 * Switches the engine straight to mode 3 and returns its code without mapping; modeOut does
	 * the same with mode 1.
	 */
	public int modeIn() {
		int ret = mPeripheralEquipmentEngine.modeChange((byte) 3);
		return ret;
	}
	
	public int modeOut() {
		int ret = mPeripheralEquipmentEngine.modeChange((byte) 1);
		return ret;
	}

	/**
	 * Sets the device clock to the host's current time, written in UTC so the device gets the same
	 * text whatever the host time zone is.
	 */
	public int updateTime(String userId) {

		FiscalDeJOSNParser fiscalDeJOSNParser = new FiscalDeJOSNParser();

		Date now = new Date();
		// 'Z' is a literal suffix. The HH pattern counts hours from 0 to 23, formatted in UTC.
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'");
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		String newDateTime = utcFormat.format(now);

		fiscalDeJOSNParser.initRequest(false);
		fiscalDeJOSNParser.setRequestFunction("UpdateTime");
		fiscalDeJOSNParser.setRequestInput("userId", userId);			// input
		fiscalDeJOSNParser.setRequestInput("newDateTime", newDateTime);	// input
		fiscalDeJOSNParser.setRequestInput("useTimeSync", false);		// input
		// The one-element array is only a slot for the raw reply text that relayStorage fills and
		// parses.
		int ret = relayStorage(fiscalDeJOSNParser, true, new String[1]);
		return ret;
	}

	/**
	 * Makes two round trips, GetChallenge then AuthenticateUserForAdmin, each with its own mode
	 * switch. retryCounts needs at least one element and is preset to -1, which stays when no
	 * count comes back.
	 */
	public int loginAdmin(LoginInfo loginInfo, int[] retryCounts) {

		FiscalDeJOSNParser fiscalDeJOSNParser = new FiscalDeJOSNParser();

		retryCounts[0] = -1;

		String[] hash = new String[1];
		int ret = generateAdminLoginHash(loginInfo.userId, loginInfo.secretKey, hash);
		if (ret != 0) {
			return ret;
		}

		// request
		fiscalDeJOSNParser.initRequest(false);
		fiscalDeJOSNParser.setRequestFunction("AuthenticateUserForAdmin");
		fiscalDeJOSNParser.setRequestInput("userId", loginInfo.userId);	// input
		fiscalDeJOSNParser.setRequestInput("pin", loginInfo.pin);		// input
		fiscalDeJOSNParser.setRequestInput("hash", hash[0]);			// input
		ret = relayStorage(fiscalDeJOSNParser, true, new String[1]);

		if (ret != 0) {
			// Only a PIN failure reads remainingRetries. A reply of 2 gives ErrorAuthenticationPIN
			// with retryCounts[0] = 2; a reply of 0 turns the result into
			// ErrorAuthenticationPINBlocked.
			if(ErrorAuthenticationPIN == ret) {
				Integer retry = (Integer)fiscalDeJOSNParser.getResponseOutput("remainingRetries");
				if (retry != null) {
					retryCounts[0] = retry.intValue();
					if (retryCounts[0] == 0) {
						ret = ErrorAuthenticationPINBlocked;
					}
				}
			}
		}

		return ret;
	}

	public int logoutAdmin() {

		FiscalDeJOSNParser fiscalDeJOSNParser = new FiscalDeJOSNParser();

		// request
		fiscalDeJOSNParser.initRequest(false);
		fiscalDeJOSNParser.setRequestFunction("LogOutForAdmin");
		// Requests without inputs pass an empty key and null, as GetStorageInfo and the export
		// calls also do.
		fiscalDeJOSNParser.setRequestInput("", null);					// input
		int ret = relayStorage(fiscalDeJOSNParser, true, new String[1]);

		return ret;
	}

	/**
	 * Same challenge-and-hash handshake as loginAdmin, but without a PIN and without retry counts.
	 */
	public int authenticateHost(String userId, String secretKey) {
		FiscalDeJOSNParser fiscalDeJOSNParser = new FiscalDeJOSNParser();
		String[] hash = new String[1];
		int ret = generateAdminLoginHash(userId, secretKey, hash);
		if (ret != 0) {
			return ret;
		}

		// request
		fiscalDeJOSNParser.initRequest(false);
		fiscalDeJOSNParser.setRequestFunction("AuthenticateHost");
		fiscalDeJOSNParser.setRequestInput("userId", userId);			// input
		fiscalDeJOSNParser.setRequestInput("hash", hash[0]);			// input
		ret = relayStorage(fiscalDeJOSNParser, true, new String[1]);

		return ret;
	}

	public int deauthenticateHost(String userId) {
		FiscalDeJOSNParser fiscalDeJOSNParser = new FiscalDeJOSNParser();

		// request
		fiscalDeJOSNParser.initRequest(false);
		fiscalDeJOSNParser.setRequestFunction("DeauthenticateHost");
		fiscalDeJOSNParser.setRequestInput("userId", userId);			// input
		int ret = relayStorage(fiscalDeJOSNParser, true, new String[1]);

		return ret;
	}

	/**
	 * No challenge is fetched here; retryCounts is not preset, so on Success it keeps whatever the
	 * caller put there.
	 */
	public int unblockAdmin(UnblockInfo unblockInfo, int[] retryCounts) {

		FiscalDeJOSNParser fiscalDeJOSNParser = new FiscalDeJOSNParser();

		// request
		fiscalDeJOSNParser.initRequest(false);
		fiscalDeJOSNParser.setRequestFunction("UnblockUserForAdmin");
		fiscalDeJOSNParser.setRequestInput("userId", unblockInfo.userId);	// input
		fiscalDeJOSNParser.setRequestInput("puk", unblockInfo.puk);		// input
		fiscalDeJOSNParser.setRequestInput("newPin", unblockInfo.newPin);	// input
		int ret = relayStorage(fiscalDeJOSNParser, true, new String[1]);

		// Any failure except ErrorParameter (-1) reads remainingRetries; a count of 0 is reported
		// as ErrorAccountLock.
		if (ret != 0 && -1 != ret ) {
			Integer retry = (Integer)fiscalDeJOSNParser.getResponseOutput("remainingRetries");
			if (retry != null) {
				retryCounts[0] = retry.intValue();
				if (retryCounts[0] == 0) {
					ret = ErrorAccountLock;
				}
			}
		}
		return ret;
	}

	/**
	 * isLoad is cleared first, so after a failed reload it reads false while the fields still hold
	 * the previous values. Counts arrive as Integer and are widened to long.
	 */
	public int loadTSEInformation() {
		int ret;

		mTSEInformation.isLoad = false;
		FiscalDeJOSNParser fiscalDeJOSNParser = new FiscalDeJOSNParser();
		fiscalDeJOSNParser.initRequest(false);
		fiscalDeJOSNParser.setRequestFunction("GetStorageInfo");
		fiscalDeJOSNParser.setRequestInput("", null);
		ret = relayStorage(fiscalDeJOSNParser, true, new String[1]);
		if (ret == 0) {
			// Slash-separated keys address nested objects of the reply under smartInformation.
			String newTSEHealth = (String)fiscalDeJOSNParser.getResponseOutput("smartInformation/tseHealth");
			mTSEInformation.tseHealth = newTSEHealth;
			Boolean isReplacementNeeded = (Boolean)fiscalDeJOSNParser.getResponseOutput("smartInformation/isReplacementNeeded");
			mTSEInformation.isReplacementNeeded = isReplacementNeeded;
			Integer remainingTenYearsDataRetention = (Integer)fiscalDeJOSNParser.getResponseOutput("smartInformation/remainingTenYearsDataRetention");
			mTSEInformation.remainingTenYearsDataRetention = remainingTenYearsDataRetention.intValue();
			{
				{
					String healthStatus = (String)fiscalDeJOSNParser.getResponseOutput("smartInformation/spareBlockStatus/healthStatus");
					mTSEInformation.spareBlockStatus.healthStatus = healthStatus;
					Integer remainingSpareBlocks = (Integer)fiscalDeJOSNParser.getResponseOutput("smartInformation/spareBlockStatus/remainingSpareBlocks");
					mTSEInformation.spareBlockStatus.remainingSpareBlocks = remainingSpareBlocks.intValue();
				}
				{
					String healthStatus = (String)fiscalDeJOSNParser.getResponseOutput("smartInformation/eraseLifetimeStatus/healthStatus");
					mTSEInformation.eraseLifetimeStatus.healthStatus = healthStatus;
					Integer remainingEraseCounts = (Integer)fiscalDeJOSNParser.getResponseOutput("smartInformation/eraseLifetimeStatus/remainingEraseCounts");
					mTSEInformation.eraseLifetimeStatus.remainingEraseCounts = remainingEraseCounts.intValue();
				}
				{
					String healthStatus = (String)fiscalDeJOSNParser.getResponseOutput("smartInformation/dataIntegrity/healthStatus");
					mTSEInformation.dataIntegrity.healthStatus = healthStatus;
					Integer uncorrectableECCErrors = (Integer)fiscalDeJOSNParser.getResponseOutput("smartInformation/dataIntegrity/uncorrectableECCErrors");
					mTSEInformation.dataIntegrity.uncorrectableECCErrors = uncorrectableECCErrors.intValue();
				}
			}
			mTSEInformation.isLoad = true;
		}
		return ret;
	}

	/**
	 * Returns the shared instance, so a later loadTSEInformation changes the object the caller
	 * already holds.
	 */
	public TSEInformation getTSEInformation() {
		return mTSEInformation;
	}

	/**
	 * Only kAll reports a size; for the filtered types exportSize[0] is left untouched.
	 */
	public int startExport(ExportFilter filter,
							long[] exportSize) {
		int ret;
		FiscalDeJOSNParser fiscalDeJOSNParser = new FiscalDeJOSNParser();
		fiscalDeJOSNParser.initRequest(false);
		switch (filter.type) {
		case kAll:
			fiscalDeJOSNParser.setRequestFunction("ArchiveExport");
			fiscalDeJOSNParser.setRequestInput("", null);
			break;
		case kTransactionNumber:
			fiscalDeJOSNParser.setRequestFunction("ExportFilteredByTransactionNumberInterval");
			fiscalDeJOSNParser.setRequestInput("startTransactionNumber", filter.startTransactionNumber);
			fiscalDeJOSNParser.setRequestInput("endTransactionNumber", filter.endTransactionNumber);
			fiscalDeJOSNParser.setRequestInput("clientId", filter.clientId);
			break;
		case kDateTime:
			fiscalDeJOSNParser.setRequestFunction("ExportFilteredByPeriodOfTime");
			fiscalDeJOSNParser.setRequestInput("startDate", filter.startDateTime);
			fiscalDeJOSNParser.setRequestInput("endDate", filter.endDateTime);
			fiscalDeJOSNParser.setRequestInput("clientId", filter.clientId);
			break;
		}
		ret = relayStorage(fiscalDeJOSNParser, true, new String[1]);
		if (ret == 0 && filter.type == kAll) {
			Object obj = fiscalDeJOSNParser.getResponseOutput("tarExportSize");
			// The parsed number may come back as Long or Integer, so the Long cast is tried first
			// and Integer is used on ClassCastException.
			try {
				exportSize[0] = (Long)obj;
			} catch (java.lang.ClassCastException ex) {
				exportSize[0] = (long)(Integer)obj;
			}
		}
		return ret;
	}

	/**
	 * Unlike the other requests this relay does not switch modes, so the engine stays in whatever
	 * mode the caller set, for example with modeIn. data is cleared and then receives the decoded
	 * bytes of one chunk.
	 */
	public int getExportData(ArrayList<Byte> data) {
		int ret;
		FiscalDeJOSNParser fiscalDeJOSNParser = new FiscalDeJOSNParser();
		data.clear();
		fiscalDeJOSNParser.initRequest(false);
		fiscalDeJOSNParser.setRequestFunction("GetExportData");
		fiscalDeJOSNParser.setRequestInput("", null);
		ret = relayStorage(fiscalDeJOSNParser, false, new String[1]);
		if (ret == 0) {
			String binaryString = (String)fiscalDeJOSNParser.getResponseOutput("exportData");
			byte[] src = CryptoLib.convertBase64ToData(binaryString);
			for (byte b : src) {
				data.add(b);
			}
			String exportStatus = (String)fiscalDeJOSNParser.getResponseOutput("exportStatus");
			// Any status other than EXPORT_COMPLETE means more chunks follow, so the caller should
			// call again.
			if (exportStatus.compareTo("EXPORT_COMPLETE") != 0) {
				ret = SuccessMoreData;
			}
		} else if (ret == 10) {
			ret = SuccessMoreData;
		}

		return ret;
	}

	public int endExport(boolean exportCompleted) {
		int ret;
		FiscalDeJOSNParser fiscalDeJOSNParser = new FiscalDeJOSNParser();
		fiscalDeJOSNParser.initRequest(false);
		fiscalDeJOSNParser.setRequestFunction("FinalizeExport");
		// exportCompleted is sent as deleteData, so passing true asks the device to delete the
		// exported data when finalizing.
		fiscalDeJOSNParser.setRequestInput("deleteData", exportCompleted);
		ret = relayStorage(fiscalDeJOSNParser, true, new String[1]);
		return ret;
	}

	public int cancelExport() {
		int ret;
		FiscalDeJOSNParser fiscalDeJOSNParser = new FiscalDeJOSNParser();
		fiscalDeJOSNParser.initRequest(false);
		fiscalDeJOSNParser.setRequestFunction("CancelExport");
		fiscalDeJOSNParser.setRequestInput("", null);
		ret = relayStorage(fiscalDeJOSNParser, true, new String[1]);
		return ret;
	}

	/**
	 * If the switch to mode 3 fails, its code is returned and nothing is sent. Mode 1 is restored
	 * after the relay whether it succeeded or not, and that call's result is ignored. Only on
	 * relay success does hash[0] hold the reply, which is parsed and its result string mapped;
	 * otherwise the engine's code is returned as is.
	 */
	private int relayStorage(FiscalDeJOSNParser fiscalDeJOSNParser, boolean enableModeChange, String[] hash) {
		int ret = 0;
		if (enableModeChange) {
			ret = mPeripheralEquipmentEngine.modeChange((byte) 3);
		}
		if (ret == 0) {
			ret = mPeripheralEquipmentEngine.relayStorage(fiscalDeJOSNParser.getRequest(), mSupportBinary, hash);
			if (enableModeChange) {
				mPeripheralEquipmentEngine.modeChange((byte) 1);
			}
			if (ret == 0) {
				fiscalDeJOSNParser.setResponse(hash[0]);
				String errorCode = fiscalDeJOSNParser.getResponseResult();
				ret = convertErrorCode(errorCode);
			}
		}
		return ret;
	}

	/**
	 * challenge[0] is written only on Success; on failure it keeps its prior value.
	 */
	private int getChallenge(String userId, String[] challenge) {
		FiscalDeJOSNParser fiscalDeJOSNParser = new FiscalDeJOSNParser();

		// request
		fiscalDeJOSNParser.initRequest(false);
		fiscalDeJOSNParser.setRequestFunction("GetChallenge");
		fiscalDeJOSNParser.setRequestInput("userId", userId);	// input
		int ret = relayStorage(fiscalDeJOSNParser, true, new String[1]);
		if (ret == Success) {
			challenge[0] = (String)fiscalDeJOSNParser.getResponseOutput("challenge");
		}
		return ret;
	}

	/**
	 * The hash is Base64 of SHA-256 over the challenge and secret key joined with no separator;
	 * challenge "abc" with key "k" hashes the string "abck".
	 */
	private int generateAdminLoginHash(String userId, String secretKey, String[] hash) {
		String[] challenge = new String[1];
		int ret;
		ret = getChallenge(userId, challenge);
		if (ret != Success) {
			return ret;
		}
		byte[] encryptedUsersInfo = encryptedSHA256(challenge[0] + secretKey);
		hash[0] = CryptoLib.convertDataToBase64(encryptedUsersInfo);
		return Success;
	}

	/**
	 * The first matching branch wins, and any string not listed falls through to
	 * ErrorCommunication. JSON_ERROR_ is matched as a substring anywhere in the code; both it and
	 * TSE1_ERROR_TSE_INVALID_PARAMETER map to ErrorParameter.
	 */
	private int convertErrorCode(String errorCode) {

		int ret = ErrorCommunication;

		if (errorCode.compareTo("EXECUTION_OK") == 0) {
			ret = Success;
		} else if (errorCode.contains("JSON_ERROR_") == true) {
			ret = ErrorParameter;
		} else if (errorCode.compareTo("OTHER_ERROR_UNKNOWN_STORAGE") == 0 ||
					errorCode.compareTo("OTHER_ERROR_NO_STORAGE_FOUND") == 0) {
			ret = ErrorNoStorage;
		} else if (errorCode.compareTo("OTHER_ERROR_INVALID_ADMIN_USER_ID") == 0 ||
					errorCode.compareTo("OTHER_ERROR_HOST_AUTHENTICATION_FAILED") == 0) {
			ret = ErrorAuthentication;
		} else if (errorCode.compareTo("OTHER_ERROR_CURRENTLY_EXPORTING") == 0 ||
					errorCode.compareTo("OTHER_ERROR_NO_TIME_SET_BEFORE_EXPORT") == 0 ||
					errorCode.compareTo("OTHER_ERROR_ALREADY_ALL_DATA_EXPORTED") == 0 ||
					errorCode.compareTo("OTHER_ERROR_ALL_DATA_NOT_EXPORTED_YET") == 0 ||
					errorCode.compareTo("OTHER_ERROR_PARAMETER_MISMATCH") == 0) {
			ret = ErrorExport;
		} else if (errorCode.compareTo("TSE1_ERROR_EXPORT_NO_DATA_AVAILABLE") == 0) {
			ret = ErrorExportNoData;
		} else if (errorCode.compareTo("TSE1_ERROR_AUTHENTICATION_FAILED") == 0) {
			ret = ErrorAuthenticationPIN;
		} else if (errorCode.compareTo("TSE1_ERROR_AUTHENTICATION_PIN_BLOCKED") == 0) {
			ret = ErrorAuthenticationPINBlocked;
		} else if (errorCode.compareTo("TSE1_ERROR_TSE_INVALID_PARAMETER") == 0) {
			ret = ErrorParameter;
		} else if (errorCode.compareTo("TSE1_ERROR_CERTIFICATE_EXPIRED") == 0) {
			ret = ErrorCertificateExpired;
		}

		return ret;
	}


	/**
	 * The string becomes bytes in the platform default charset, so a non-ASCII key hashes
	 * according to that charset; a successful digest is 32 bytes.
	 */
	private byte[] encryptedSHA256 (String src) {

		byte[] retData = null;
		try {
		    MessageDigest md = MessageDigest.getInstance("SHA-256");
		    md.update(src.getBytes());
		    retData = md.digest(); // digestでハッシュ値を計算する
		} catch (NoSuchAlgorithmException e) {
		    // SHA-256が存在しない環境では例外が発生する
		}
		return retData;
	}
}
