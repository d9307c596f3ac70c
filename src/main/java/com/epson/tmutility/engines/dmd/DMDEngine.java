package com.epson.tmutility.engines.dmd;

import com.epson.epsonio.EpsonIo;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class DMDEngine extends EngineBase implements IDMDEngine{
    private DMDCommand commandManager;      /// Command Manager
    private int mTimeout;

    /**
     * Constructor when EpsonIo is set
     *
     * @param epsonIo Epson IO object.
     */
    public DMDEngine(EpsonIo epsonIo) {
        super(epsonIo, 0);
        commandManager = new DMDCommand();
        mTimeout = SEND_TIMEOUT;
    }
    public DMDEngine(EpsonIo epsonIo, int deviceType ){
        super(epsonIo, deviceType);
        commandManager = new DMDCommand();
        mTimeout = SEND_TIMEOUT;
    }
    /**
     * Change DM Executes reset.
     *
     * @param mode
     *              If 'true' the DM Mode, if 'false' the MICR Mode.
     *
     * @return  0 :Success.
     */
    @Override public int ChangeDM (boolean mode){
        byte[] ret;

        ret = new byte[]{};

        return send(ret, mTimeout);

    }
    /**
     * Clears the screen and the buffer. Controls only the display screen and does not affect the character receiving buffer.
     *
     * @return 0 :Success.
     */
    @Override public int Clear(){
        byte[] ret;

        ret = new byte[]{};

        return send(ret, mTimeout);
    }

    /**
     * Initializes the screen and the buffer. Clears the screen and buffers,
     * returns relevant settings to default values, returns MSW to default values,
     * and restores settings to those saved in the backup area of non-volatile memory.
     *
     * @return  0 :Success.
     */
    @Override public int InitializeDM() {
        byte[] ret;

        ret = new byte[]{};

        return send(ret, mTimeout);

    }

    /**
     * reset and self-test.
     *
     * @return  0 :Success.
     */
    @Override public int SelfTest() {
        byte[] ret;

        ret = new byte[]{};

        return send(ret, mTimeout);

    }

    /**
     * Gets the current setting information.
     *
     * @param historyType Get information.Page Top=0x00 Page Next=0x01 Returns to historyPageBack=-0x01 Page Last=-0x80
     *
     * @return 0 :Success.
     */
    @Override public int PreviewDisplaySettings(byte historyType){

        byte[] inputData = {historyType};

        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.information,
                imp.mInformation.fnPreviewSettings,
                inputData);

        return this.send(cmd, mTimeout);
    }

    /**
     * Changes the user-setup mode to data entry mode or returns to normal mode from data entry mode.
     *
     * @param isIn User-Setup mode. Changes to data entry mode=TRUE Return to normal mode=FALSE
     *
     * @return 0 :Success.
     */
    @Override public int ChangeUserSettingMode (boolean isIn){
        byte[] ret;

        if(isIn){
            ret = commandManager.createCommand(
                    commandManager.userSettings,
                    commandManager.mUserSettings.fnModeIn,
                    new byte[] {});
        }else{

            ret = commandManager.createCommand(
                    commandManager.userSettings,
                    commandManager.mUserSettings.fnModeOut,
                    new byte[] {});
        }

        return send(ret, mTimeout);

    }

    /**
     * Sets memory switches.
     *
     * @param msw Memory Switches.
     *
     * @return 0 :Success.
     */
    @Override public int SetMemorySwitch(MSW[] msw){
        byte[] ret;
        ArrayList<Byte> alData = new ArrayList<Byte>();

        for ( MSW sub : msw ){
            alData.add(sub.id );
            for(int i = 7; i >= 0; i--){
                alData.add(sub.value[i]);
            }
        }

        ret = arrayToList(alData);

        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.userSettings,
                imp.mUserSettings.fnSetMSW,
                ret);

        return send(cmd, mTimeout);

    }

    /**
     * Sets the text color.
     *
     * @param color Text color.
     *
     * @return 0 :Success.
     */
    @Override public int SetCharacterColor(COLOR color){
        byte[] inputData = {0, color.r, color.g, color.b};

        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.characterDecoration,
                imp.mCharacterDecoration.fnCharcterColor,
                inputData);

        return send(cmd, mTimeout);

    }

    /**
     * Sets the line color of a layout that is set with base window size "0"
     *
     * @param no Line number.
     * @param color Line color.
     *
     * @return 0 :Success.
     */
    @Override public int SetLineColor(byte no, COLOR color){
        byte[] inputData = {0, color.r, color.g, color.b, no};

        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.layout,
                imp.mLayout.fnCharacterBGColorFix,
                inputData);

        return send(cmd, mTimeout);

    }

    /**
     * Saves the current settings.
     *
     * @return 0 :Success.
     */
    @Override public int SaveCurrentSettings(){
        byte[] inputData = {1};

        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.customize,
                imp.mCustomize.fnSave,
                inputData);

        return send(cmd, mTimeout);

    }

    /**
     * Loads the saved settings.
     *
     * @return 0 :Success.
     */
    @Override public int LoadCurrentSettings(){
        byte[] inputData = {1};

        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.customize,
                imp.mCustomize.fnLoad,
                inputData);

        return send(cmd, mTimeout);

    }

    /**
     * Sets whether the saved settings are loaded automatically.
     *
     * @return 0 :Success.
     */
    @Override public int AutoLoadCurrentSettings( boolean isAuto){
        byte[] inputData = {(byte)(isAuto?1:0)};

        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.customize,
                imp.mCustomize.fnAutoLoad,
                inputData);
        return send(cmd, mTimeout);


    }

    /**
     * Set window layout ID.
     *
     * @param layoutNum layout ID.
     *
     * @return 0 :Success.
     */
    @Override public int SetWindowLayout(byte layoutNum){
        byte[] inputData = {layoutNum};

        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.windowControl,
                imp.mWindowControl.fnSelectLayout,
                inputData);
        return send(cmd, mTimeout);
    }

    /**
     * Sets the base window size.
     *  @param x X size
     *  @param y Y size
     * @return 0 :Success.
     */
    @Override public int SetBaseWindowSize( byte x, byte y ){
        byte[] inputData = {x,0x00,y,0x00};

        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.windowControl,
                imp.mWindowControl.fnBaseWindowSize,
                inputData);
        return send(cmd, mTimeout);
    }

    /**
     * set/reset slide show mode.
     *
     * @param isStart Whether or not to set the slideshow mode.
     *
     * @return 0 :Success.
     */
    @Override public int SlideShow(boolean isStart){
        byte[] inputData = {(isStart)?
                new DMDCommand().mWindowControl.mStart :new DMDCommand().mWindowControl.mStop};

        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.windowControl,
                imp.mWindowControl.fnSlideShow,
                inputData);
        return send(cmd, mTimeout);
    }

    /**
     * Sets the time to wait before changing the image in a slide show.
     *
     * @param secondsTime Wait time for the slide show to change (in seconds)
     *
     * @return 0 :Success.
     */

    @Override public int SetSlideShowSwitchingTime(byte secondsTime){
        int inputTime = (secondsTime * 1000) / 200;	/* 200ms */

        if (inputTime <= 0x00 ) {
            inputTime = 0x01;
        }
        if(inputTime > 0xFF ){
            inputTime = 0xFF;
        }

        byte[] inputData = { (byte)inputTime};

        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.windowControl,
                imp.mWindowControl.fnSlideShowImageChangeTime,
                inputData);
        return send(cmd, mTimeout);
    }

    /**
     * Deletes all NV images.
     *
     * @return 0 :Success.
     */
    @Override public int DeleteAllImage(){
        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.graphics,
                imp.mGraphics.fnDeleteNVImageEx,
                new byte[]{});
        return send(cmd, mTimeout);
    }

    /**
     * Deletes NV images.
     *
     * @param imageID image ID.
     *
     * @return 0 :Success.
     */
    @Override public int DeleteNVImage(byte[] imageID){
        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.graphics,
                imp.mGraphics.fnDeleteVNImage,
                imageID);
        return send(cmd, mTimeout);
    }

    /**
     * Deletes the slide show images.
     *
     * @return 0 :Success.
     */
    @Override public int DeleteSlideShowImage()
    {
        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.graphics,
                imp.mGraphics.fnDeleteNVImageEx,
                new byte[]{});
        return send(cmd, mTimeout);
    }

    /**
     * Deletes the frame image.
     *
     * @return 0 :Success.
     */
    @Override public int DeleteFrameImage()
    {
        return DeleteNVImage(new byte[]{0x27,0x46});
    }

    /**
     * register NV images.
     *
     * @param imageID Images ID.
     * @param image Image
     *
     * @return  0 :Success.
     */
    @Override public int RegistrationNVImage(byte[] imageID , byte[] image )
    {
        byte[] ret;

        if(0 == image.length){
            return 1;
        }

        ArrayList<Byte> alData = new ArrayList<Byte>();

        alData.add(imageID[0] );
        alData.add(imageID[1] );
        for (byte sub: image){
            alData.add(sub);
        }
        ret = arrayToList(alData);
        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.graphics,
                imp.mGraphics.fnRegistrationNVImage,
                ret);

        return send(cmd, mTimeout);
    }

    /**
     * register slide show image.
     *
     * @param   no    slide show image number.
     * @param   data  image.
     *
     * @return  0 :Success.
     */
    @Override public int RegistrationSlideShowImage(byte no, byte[] data ){
        byte[] imageID={0x30,0x30};
        String strImageID = Integer.toString(no);

        if(no >=0 && no <=9){
            // 1bytes
            imageID[1]=(byte)strImageID.charAt(0);
        }else{
            // 2bytes
            imageID[0]=(byte)strImageID.charAt(0);
            imageID[1]=(byte)strImageID.charAt(1);
        }
        return RegistrationNVImage(imageID, data);
    }

    /**
     * register frame image.
     *
     * @param   data  image.
     *
     * @return  0 :Success.
     */
    @Override public int RegistrationFrameImage(byte[] data){

        return RegistrationNVImage(new byte[]{0x27,0x46}, data);
    }

    /**
     * Gets the images key list.
     *
     * @param isOut that will display the key code of images on the screen.
     *
     * @return  0 :Success.
     */
    @Override public int PreviewKeycodeList(byte isOut){

        byte[] inputData ={0x4b,0x43,isOut};

        DMDCommand imp = new DMDCommand();
        byte[] cmd = imp.createCommand(
                imp.graphics,
                imp.mGraphics.fnPreviewNVImageList,
                inputData);

        return send(cmd, mTimeout);
    }

    /**
     * Text output to the PdC.
     *
     * @param text the string to output.
     * @param mode Whether to send the end of the message. Sends=true, Don't Send=false.
     *
     * @return 0 :Success.
     */
    @Override public int Text(String text, boolean mode)
    {
        int ret =0;
        boolean rettxt =true;   // Default true.

        byte[] textData = text.getBytes(Charset.defaultCharset());

        ret = this.send(textData, mTimeout);
        rettxt =mode;

        if(ret == 0 && rettxt ){
            ret = send(new byte[]{0x03}, mTimeout);
        }
        return ret;
    }
    /**
     * Set the timeout value.
     *
     * @param timeout set the timeout value.
     *
     */
    @Override public void setTimeout(int timeout) {
        if(timeout > 0 ){
            mTimeout = timeout;
        }else {
            mTimeout = SEND_TIMEOUT;
        }
    }
}
