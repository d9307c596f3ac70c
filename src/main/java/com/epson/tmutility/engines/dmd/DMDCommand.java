package com.epson.tmutility.engines.dmd;

import java.util.ArrayList;

/**
 * This class manages a DM Command.
 *
 */
class DMDCommand {
    final byte information     = 0x00;                 /** Information commands     */
    final byte userSettings     = 0x01;                 /** User-Setup commands     */
    final byte characterDecoration      = 0x02;                 /** Character Decoration commands    */
    final byte layout      = 0x03;                 /** Layout library commands    */
    final byte windowControl      = 0x04;                 /** Window Control commands    */
    final byte graphics      = 0x05;                 /** Graphics commands    */
    final byte customize      = 0x06;                 /** Customize feature commands    */

    static class Information{

        final byte fnPreviewSettings    = 0x31;                 /** Gets settings information of the current menu.    */

    }
    static class UserSettings{

        final byte fnModeIn       = 0x01;                 /** Changes the user-setup mode to data entry mode.    */
        final byte fnModeOut      = 0x02;                 /** Returns to normal mode from data entry mode.    */
        final byte fnSetMSW     = 0x03;                 /** Sets memory switches.    */

    }
    static class CharacterDecoration{

        final byte fnCharcterColor    = 0x23;                 /** Sets the text color.    */

    }
    static class Layout{

        final byte fnCharacterBGColorFix   = 0x23;                 /** Sets the line color of a layout that is set with "0" as the base window size.    */

    }
    static class Customize{

        final byte fnSave    = 0x01;                 /** Saves the current settings to the backup area of NV memory.    */
        final byte fnLoad      = 0x02;                 /** Makes the memory settings of the backup area of NV memory active    */
        final byte fnAutoLoad     = 0x03;                 /** Sets whether memory settings in the backup area of NV memory are loaded during initialization when the power is turned on.    */

    }

    static class WindowControl{

        final byte fnSelectLayout    = 0x01;                 /** Specifies the layout to display.    */
        final byte fnBaseWindowSize    = 0x02;                 /** Specifies a base size to use for layout variables    */
        final byte fnSlideShow     = 0x03;                 /** Set / reset slide show mode.    */
        final byte mStop   = 0x00;                 /** Reset the slide show mode.    */
        final byte mStart   = 0x01;                 /** Set the slide show mode.    */
        final byte fnSlideShowImageChangeTime       = 0x04;                 /** Sets the slide show's image changing time.    */
    }

    static class Graphics{
        final byte fnDeleteAllVNImage = 0x41;                 /** Deletes all non-volatile and volatile images.    */
        final byte fnDeleteVNImage = 0x42;                 /** Deletes a non-volatile or volatile image designated by the image ID.    */
        final byte fnPreviewNVImageList = 0x48;                 /** Displays all non-volatile or volatile images in order of their registration.    */
        final byte fnRegistrationNVImage = 0x4A;                 /** Registers volatile or non-volatile images.    */
        final byte fnDeleteNVImageEx = (byte)0xA5;                 /** Designates a range of images and deletes all non-volatile and volatile images.    */
    }

    Information mInformation;
    UserSettings mUserSettings;
    CharacterDecoration mCharacterDecoration;
    Layout mLayout;
    Customize mCustomize;
    WindowControl mWindowControl;
    Graphics mGraphics;

    DMDCommand(){
        mInformation = new Information();  /// Information commands
        mUserSettings = new UserSettings();  /// User-Setup commands
        mCharacterDecoration = new CharacterDecoration(); /// Character Decoration commands
        mLayout = new Layout();  /// Layout library commands
        mCustomize = new Customize();  /// Customize feature commands
        mWindowControl = new WindowControl();  /// Window Control  commands
        mGraphics = new Graphics();  /// Graphics commands
    }

    /**
     * create a DM command.
     * @param category Category of commands.
     * @param funcId Function ID.
     * @param inputData Input Data.
     * @return Command.
     */
    byte[] createCommand(byte category, byte funcId , byte[] inputData ){

        byte[] cmd = null;

        switch (category) {
            case information:
                cmd = CreateCommandType((byte)0x42, funcId, inputData );
                break;
            case userSettings:
                cmd = CreateCommandType((byte)0x45, funcId, inputData );
                break;
            case characterDecoration:
                cmd = CreateCommandType((byte)0x47, funcId, inputData );
                break;
            case layout:
                cmd = CreateCommandType((byte)0x48, funcId, inputData );
                break;
            case windowControl:
                cmd = CreateCommandType((byte)0x4b, funcId, inputData );
                break;
            case graphics:
                cmd = CreateCommandGraphics(funcId, inputData );
                break;
            case customize:
                cmd = CreateCommandType((byte)0x4d, funcId, inputData );
                break;
        }
        return cmd;
    }


    /**
     * create a command of the given type.
     * @param sub Command type.
     * @param funcId Command ID.
     * @param inputData Input Data.
     * @return Command.
     */
    private byte[] CreateCommandType(byte sub, byte funcId , byte[] inputData ){
        byte[] type ={0x1f, 0x28, sub};
        return Create(type ,funcId ,inputData ,2);
    }

    /**
     * create Graphics Commands.
     * @param funcId Command ID.
     * @param inputData Input Data.
     * @return Command.
     */
    private byte[] CreateCommandGraphics(byte funcId , byte[] inputData ){
        byte[] type ={0x1f, 0x38, 0x4c};
        ArrayList<Byte> alData = new ArrayList<Byte>();
        alData.add(funcId);
        for ( byte sub: inputData ) {
            alData.add(sub);
        }
        return Create(type ,(byte)0x30 ,arrayToList(alData) ,4);
    }

    /**
     * create Command.
     * @param type Command Head.
     * @param funcId Command ID.
     * @param inputData Input Data.
     * @param Length Number portion who displays length in 4 bytes or 2 bytes.
     * @return Command.
     */
    private byte[] Create(byte[] type, byte funcId, byte[] inputData, int Length){
        if (0 == type.length){
            return null;
        }

        ArrayList<Byte> alData = new ArrayList<Byte>();
        for ( byte sub: type ) {
            alData.add(sub);
        }
        // 4 bytes
        if (4 == Length) {
            (alData).add((byte) 0x00);
            (alData).add((byte) 0x00);
        }

        (alData).add((byte)0x00);
        (alData).add((byte)0x00);
        (alData).add(funcId);

        for ( byte sub: inputData ) {
            alData.add(sub);
        }

        int len = inputData.length + 1;

        int cnt = type.length;
        byte[] returnData =arrayToList(alData);

        // 4 bytes
        if (4 == Length){
            /* Set input Data Length */
            returnData[cnt]=(byte)(len & 0x000000FF);
            cnt++;
            returnData[cnt]=(byte)((len & 0x0000FF00) >> 0x08);
            cnt++;
            returnData[cnt]=(byte)((len & 0x00FF0000) >> 0x10);
            cnt++;
            returnData[cnt]=(byte)((len & 0xFF000000) >> 0x18);
        }
        else {
            /* Set input Data 2 bytes */
            returnData[cnt] = (byte) (len & 0x000000FF);
            cnt++;
            returnData[cnt] = (byte) ((len & 0x0000FF00) >> 0x08);
        }
        return returnData;
    }

    /**
     * Change ArrayList to byte[].
     * @param alData Data.
     * @return Array.
     */
    private  byte[] arrayToList(ArrayList<Byte> alData) {
        if(alData ==null || alData.size() <=0 )return null;

        byte[] bte =  new byte[alData.size()];
        for (int i =0; i < alData.size(); i++){
            bte[i]=alData.get(i);
        }
        return bte;
    }

}
