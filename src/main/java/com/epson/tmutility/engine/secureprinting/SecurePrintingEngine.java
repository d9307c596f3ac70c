/*
 * Converts the secure print setting between the JSON settings store and a SecurePrintingData
 * object. Reading uses the key from getKey with getJSONValue2. Writing uses getKeyBase into a
 * fresh JSON object. The remaining interface methods return fixed values and build no commands.
 */
package com.epson.tmutility.engine.secureprinting;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.secureprinting.SecurePrintingData;
import com.epson.tmutility.library.json.setting.JSONKeyPassword;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONObject;

public class SecurePrintingEngine implements TMiSettingSenderAtOnceInterface {
	public SecurePrintingData createData(JSONData  jdat) {
		// A null input gives null rather than data with no value.
		if(jdat == null) {
			return null;
		}

		SecurePrintingData  sdat = new SecurePrintingData ();

		// 初期表示値
		sdat.securePrint(jdat.getJSONValue2(JSONKeyPassword.SecurePrint.getKey() ));
		return sdat;
	}

	public JSONObject createSettingData(SecurePrintingData sdat) {
		JSONData  jdat = new JSONData ();
		jdat.setJSONObj(new JSONObject());

		// A null value is left out, so the returned object can be empty.
		if(sdat.securePrint() != null) {
			jdat.setJSONValue(JSONKeyPassword.SecurePrint.getKeyBase(),      sdat.securePrint());
		}
		return jdat.getJSONObj();
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> commandArray) {
		return 0;
	}

	@Override
	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> commandArray) {
		return 0;
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	@Override
	public void updateJSONSettingData(JSONObject jsonObject) {

	}
}//class
