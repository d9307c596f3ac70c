/*
 * Converts Bonjour settings between the printer's JSON and TMiBonjourData, and writes them back to
 * the printer. createData reads the Setting/BonjourCfg node and createSettingData builds a
 * BonjourCfg node. createCompareData chains the two so values can be compared in the form they
 * would be sent. saveSettingsToPrinter needs the EpsonIo given to the protected constructor; it
 * adds the network password node through TMiUtil and writes the bytes with
 * JSONPrinterInformationEngine. createCloneData makes the working copy that
 * BonjourSettingsActivity edits.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.bonjoursettings;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiBonjourEngine implements TMiSettingSenderAtOnceInterface {
    /**
     * Keys inside the "Setting" object. Validity_Select is required when parsing; the other three
     * are read only when Name is present.
     */
    private static final String KEY_NODE_BONJOUR = "BonjourCfg";
    private static final String KEY_VALIDITY_SELECT = "Validity_Select";
    private static final String KEY_NAME = "Name";
    private static final String KEY_PRINTER_NAME = "PrinterName";
    private static final String KEY_LOCATION = "Location";

    private EpsonIo mEpsonIo = null;
    private int mDeviceType = 257;
    private String mPrinterName = null;

    /**
     * Leaves mEpsonIo null, so such an instance can convert and compare data, but
     * saveSettingsToPrinter returns 1.
     */
    public TMiBonjourEngine() {

    }

    protected TMiBonjourEngine(EpsonIo epsonIo, int deviceType, String printerName ) {
        mEpsonIo = epsonIo;
        mDeviceType = deviceType;
        mPrinterName = printerName;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }

    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> settingCommand) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> settingCommand) {
        return 0;
    }

    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    @Override
    public void updateJSONSettingData( JSONObject jsonObject ) {

    }

    /**
     * Returns null for null input, for a missing Setting/BonjourCfg node, or for a JSONException
     * from get when a required key is absent.
     */
    public TMiBonjourData createData( JSONData parsedData ) {
        if( parsedData == null ) {
            return null;
        }

        ArrayList<String> node = new ArrayList<String>();
        node.add( "Setting" );
        node.add( KEY_NODE_BONJOUR );

        JSONObject json = parsedData.getJSONObj( node );
        if( json == null ) {
            return null;
        }

        TMiBonjourData bonjourData = new TMiBonjourData();
        try {
            JSONObject copiedBonjourData = new JSONObject( json.toString() );
            bonjourData.setValiditySelect( (String)copiedBonjourData.get( KEY_VALIDITY_SELECT ) );

            // The presence of Name decides which branch runs; if it is present, PrinterName and
            // Location must be there too or the call returns null.
            if( copiedBonjourData.has( KEY_NAME ) ) {
                bonjourData.setName( (String)copiedBonjourData.get( KEY_NAME ) );
                bonjourData.setPrinterName( (String)copiedBonjourData.get( KEY_PRINTER_NAME ) );
                bonjourData.setLocation( (String)copiedBonjourData.get( KEY_LOCATION ) );
            } else {
                // Empty strings keep isEqual, which calls equals on these fields, from meeting
                // null after a "Disable" round-trip.
                bonjourData.setName( "" );
                bonjourData.setPrinterName( "" );
                bonjourData.setLocation( "" );
            }

            return bonjourData;
        } catch ( JSONException e ) {
            return null;
        }
    }

    public JSONObject createSettingData( TMiBonjourData bonjourData ) {
        JSONObject json = new JSONObject();
        try {
            JSONObject bonjourNode = new JSONObject();
            // getValiditySelect must be non-null, since equals is called on it next.
            bonjourNode.put( KEY_VALIDITY_SELECT, bonjourData.getValiditySelect() );

            if( bonjourData.getValiditySelect().equals( "Enable" ) ) { // "Enable" の場合だけ、他の項目も生成する。
                bonjourNode.put( KEY_NAME, bonjourData.getName() );
                bonjourNode.put( KEY_PRINTER_NAME, bonjourData.getPrinterName() );
                bonjourNode.put( KEY_LOCATION, bonjourData.getLocation() );
            }
            json.put( KEY_NODE_BONJOUR, bonjourNode );
            return json;
        } catch ( JSONException e ) {
            return null;
        }
    }

    /**
     * Example: Disable with name "X" comes back with name "", so names typed while disabled never
     * count in a comparison. Returns null if createData fails.
     */
    protected TMiBonjourData createCompareData( TMiBonjourData bonjourData ) {
        JSONObject json = createSettingData( bonjourData );
        JSONObject jsonSetting = new JSONObject();
        try {
            jsonSetting.put( "Setting", json );
        } catch (JSONException e) {
            return null;
        }

        JSONData jsonData = new JSONData();
        jsonData.setJSONObj( jsonSetting );
        return createData( jsonData );
    }

    /**
     * Returns 1 without writing when no EpsonIo is set, the data is null, or TMiUtil returns null.
     * Otherwise it returns the result of writeSettings.
     */
    protected int saveSettingsToPrinter( TMiBonjourData newBonjourData, Context context ) {
        if( mEpsonIo == null ) {
            return 1;
        }
        if( newBonjourData == null ) {
            return 1;
        }

        JSONObject json = TMiUtil.addNwPasswordNodeToJSONObject( createSettingData(newBonjourData), context );
        if( json == null ) {
            return 1;
        }

        String jsonString = TMiUtil.changeJSONObjectToString( json );
        byte [] jsonByte = TMiUtil.changeJStringToByteArray( jsonString );

        JSONPrinterInformationEngine jsonPrinterInformationEngine = new JSONPrinterInformationEngine( mEpsonIo, mDeviceType, mPrinterName );
        int result = jsonPrinterInformationEngine.writeSettings( jsonByte );
        return result;
    }

    /**
     * Copies the four string references into a new object, so later setter calls on the clone
     * leave the source unchanged.
     */
    public TMiBonjourData createCloneData( TMiBonjourData wiFiData ) {
        TMiBonjourData cloneData = new TMiBonjourData();
        cloneData.setValiditySelect( wiFiData.getValiditySelect() );
        cloneData.setName( wiFiData.getName() );
        cloneData.setPrinterName( wiFiData.getPrinterName() );
        cloneData.setLocation( wiFiData.getLocation() );
        return cloneData;
    }
}
