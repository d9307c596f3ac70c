/*
 * Converts administrator network-device settings between the printer's JSON and
 * TMiAdminNWDevInfoData, and writes them back to the printer. createData reads the
 * Setting/NwDevInfo node and createSettingData builds an NwDevInfo node. createCompareData chains
 * the two so data can be compared in the form it would be sent. saveSettingsToPrinter needs the
 * EpsonIo given to the protected constructor; it adds the network password node through TMiUtil
 * and writes the bytes with JSONPrinterInformationEngine. updateNeedOutputPassword must run before
 * createSettingData for the passwords to be included.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.administratorsettings;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiAdminNWDevInfoEngine implements TMiSettingSenderAtOnceInterface{
    /**
     * Keys inside the "Setting" object. AdminName and Location are required when parsing; the two
     * password keys are optional.
     */
    private static final String KEY_NODE_NW_DEV_INFO  = "NwDevInfo";
    private static final String KEY_ADMIN_NAME        = "AdminName";
    private static final String KEY_LOCATION          = "Location";
    private static final String KEY_OLD_PASSWORD      = "OldPassword";
    private static final String KEY_NEW_PASSWORD      = "NewPassword";

    private EpsonIo mEpsonIo = null;
    /**
     * Default device type for instances made with the no-argument constructor; it is passed
     * unchanged to JSONPrinterInformationEngine.
     */
    private int mDeviceType = 257;
    private String mPrinterName = null;

    /**
     * Leaves mEpsonIo null, so an instance built this way can convert and compare data, but
     * saveSettingsToPrinter returns 1.
     */
    public TMiAdminNWDevInfoEngine() {
        
    }

    protected TMiAdminNWDevInfoEngine( EpsonIo epsonIo, int deviceType, String printerName ) {
        mEpsonIo = epsonIo;
        mDeviceType = deviceType;
        mPrinterName = printerName;
    }

    @Override
    public int getCurrentPrinterInfomation( Context context ) {
        return 0;
    }

    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
    }

    @Override
    public int getSettingCommand( ArrayList<Byte> settingComand ) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand( ArrayList<Byte> settingCommand ) {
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
     * Returns null for null input, for a missing Setting/NwDevInfo node, or when a required key is
     * absent and JSONObject.get throws.
     */
    public TMiAdminNWDevInfoData createData( JSONData parsedData ) {
        if( parsedData == null ) {
            return null;
        }

        ArrayList<String> node = new ArrayList<String>();
        node.add( "Setting" );
        node.add( KEY_NODE_NW_DEV_INFO );

        JSONObject json = parsedData.getJSONObj( node );
        if( json == null ) {
            return null;
        }

        TMiAdminNWDevInfoData nwDevInfoData = new TMiAdminNWDevInfoData();
        try {
            // Reads from a copy made through toString, so the result is not taken from the node
            // object held inside parsedData.
            JSONObject copiedNwDevInfoData = new JSONObject( json.toString() );
            nwDevInfoData.setAdminName( (String)copiedNwDevInfoData.get( KEY_ADMIN_NAME ) );
            nwDevInfoData.setLocation( (String)copiedNwDevInfoData.get( KEY_LOCATION ) );

            // The presence of OldPassword decides which branch runs; if it is present, NewPassword
            // must be present too or the whole call returns null.
            if( copiedNwDevInfoData.has( KEY_OLD_PASSWORD ) ) {
                nwDevInfoData.setOldPassword( (String)copiedNwDevInfoData.get( KEY_OLD_PASSWORD ) );
                nwDevInfoData.setNewPassword( (String)copiedNwDevInfoData.get( KEY_NEW_PASSWORD ) );
            } else {
                // Empty strings instead of null keep isEqual and updateNeedOutputPassword, which
                // call equals on these values, from failing.
                nwDevInfoData.setOldPassword( "" );
                nwDevInfoData.setNewPassword( "" );
            }

            return nwDevInfoData;
        } catch ( JSONException e ) {
            return null;
        }
    }

    public JSONObject createSettingData( TMiAdminNWDevInfoData nwDevInfoData ) {
        JSONObject json = new JSONObject();
        try {
            JSONObject nwDevInfoNode = new JSONObject();
            nwDevInfoNode.put( KEY_ADMIN_NAME, nwDevInfoData.getAdminName() );
            nwDevInfoNode.put( KEY_LOCATION, nwDevInfoData.getLocation() );

            // Each password is passed through TMiUtil.encodeData, so compare data built with the
            // flag set holds the encoded passwords.
            if( nwDevInfoData.isNeedOutputPassword() ) {
                String oldPassword = TMiUtil.encodeData( nwDevInfoData.getOldPassword() );
                String newPassword = TMiUtil.encodeData( nwDevInfoData.getNewPassword() );
                nwDevInfoNode.put( KEY_OLD_PASSWORD, oldPassword );
                nwDevInfoNode.put( KEY_NEW_PASSWORD, newPassword );
            }

            json.put( KEY_NODE_NW_DEV_INFO, nwDevInfoNode );
            return json;
        } catch ( JSONException e ) {
            return null;
        }
    }

    /**
     * Round-trips the data through createSettingData and createData. Example: with the flag false,
     * old "a" and new "b" come back as two empty passwords. Returns null if createData fails.
     */
    protected TMiAdminNWDevInfoData createCompareData( TMiAdminNWDevInfoData nwDevInfoData ) {
        JSONObject json = createSettingData( nwDevInfoData );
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
     * Otherwise it returns whatever writeSettings returns.
     */
    protected int saveSettingsToPrinter( TMiAdminNWDevInfoData newAdminNWDevInfoData, Context context ) {
        if( mEpsonIo == null ) {
            return 1;
        }
        if( newAdminNWDevInfoData == null ) {
            return 1;
        }

        JSONObject json = TMiUtil.addNwPasswordNodeToJSONObject( createSettingData(newAdminNWDevInfoData), context );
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
     * The context's application object must be a TMUtilityApplication. The data's new password
     * becomes the store's network password; null data leaves the store unchanged.
     */
    protected void updateAuthenticatedPassword( Context context, TMiAdminNWDevInfoData adminNWDevInfoData ) {
        if( adminNWDevInfoData == null ) {
            return;
        }

        TMUtilityApplication pStore = (TMUtilityApplication)context.getApplicationContext();
        pStore.getPrinterSettingStore().setNwPassword( adminNWDevInfoData.getNewPassword() );
    }

    protected void updateNeedOutputPassword( TMiAdminNWDevInfoData adminNWDevInfoData ) {
        if( adminNWDevInfoData == null ) {
            return;
        }

        // Example: old "abc" with new "abc" clears the flag, so createSettingData omits both
        // passwords; old "abc" with new "xyz" sets it. getOldPassword must not return null.
        if( !adminNWDevInfoData.getOldPassword().equals( adminNWDevInfoData.getNewPassword() ) ) {
            adminNWDevInfoData.setNeedOutputPassword( true );
        } else {
            adminNWDevInfoData.setNeedOutputPassword( false );
        }
    }

    /**
     * Copies the four strings only, so the clone's password-output flag starts false whatever the
     * source's flag is.
     */
    public TMiAdminNWDevInfoData createCloneData(TMiAdminNWDevInfoData adminNWDevInfoData) {
        TMiAdminNWDevInfoData cloneData = new TMiAdminNWDevInfoData();
        cloneData.setAdminName( adminNWDevInfoData.getAdminName() );
        cloneData.setLocation( adminNWDevInfoData.getLocation() );
        cloneData.setOldPassword( adminNWDevInfoData.getOldPassword() );
        cloneData.setNewPassword( adminNWDevInfoData.getNewPassword() );
        return cloneData;
    }

}
