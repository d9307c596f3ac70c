package com.epson.tmutility.engines.dmd;

import java.io.Serializable;

public interface IDMDEngine {

    /*****************/
    /* Class Object  */
    /*****************/
    public class COLOR implements Serializable {
        public byte r = 0;
        public byte g = 0;
        public byte b = 0;
    }

    public static class MSW {
        byte id = 0;
        byte[] value = new byte[8];

        public void set(int id, byte[] value) {
            this.id = (byte)id;
            for (int i = 0; i < 8; i++) {
                this.value[i] = value[i];
            }

            return;
        }

    }

    void setTimeout(int timeout);

    /**
     * Change DM Executes reset.
     *
     * @param b If 'true' the DM Mode, if 'false' the MICR Mode.
     *
     * @return   0  Success.
     *           1  The sending device is not set.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int ChangeDM (boolean b);

    /**
     * Removes all the characters and graphics shown on the display.
     *
     * @return   0  Success.
     *           1  The sending device is not set.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int Clear();


    /**
     * Initialize DM.
     *
     * @return   0  Success.
     *           1  The sending device is not set.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int InitializeDM();


    /**
     * Reset and Self Test.
     *
     * @return   0  Success.
     *           1  The sending device is not set.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int SelfTest();


    /**
     * Gets the current setting information.
     *
     * @param historyType Get information.Page Top=0x00 Page Next=0x01 Returns to historyPageBack=-0x01 Page Last=-0x80
     *
     * @return   0  Success.
     *           1  The sending device is not set.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int PreviewDisplaySettings(byte historyType);

    final byte pageTop = 0x00;
    final byte pageNext = 0x01;
    final byte pageBack = -0x01;
    final byte pageLast = -0x80;

    /**
     * Changes the user-setup mode to data entry mode or returns to normal mode from data entry mode.
     *
     * @param isIn User-Setup mode. Changes to data entry mode=TRUE Return to normal mode=FALSE
     *
     * @return   0 Success.
     *           1 The sending device is not set.
     *           5 Discontinuance of a communication device or a communication error.
     */
    int ChangeUserSettingMode (boolean isIn);


    /**
     * Sets memory switches.
     *
     * @param msw Memory Switches.
     *
     * @return  0 :Success. <br>
     *          1 :The sending device is not set, or no data was given. <br>
     *          5 :Discontinuance of a communication device or a communication error.
     */
    int SetMemorySwitch(MSW[] msw);


    /**
     * Sets the text color.
     *
     * @param color Text color.
     *
     * @return  0 :Success. <br>
     *          1 :The sending device is not set. <br>
     *          5 :Discontinuance of a communication device or a communication error.
     */
    int SetCharacterColor(COLOR color);


    /**
     * Sets the line color of a layout that is set with base window size "0"
     *
     * @param no Line number.
     * @param color Line color.
     *
     * @return  0 :Success. <br>
     *          1 :The sending device is not set. <br>
     *          5 :Discontinuance of a communication device or a communication error.
     */
    int SetLineColor(byte no ,COLOR color);


    /**
     * Saves the current settings.
     *
     * @return   0  Success.
     *           1  The sending device is not set.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int SaveCurrentSettings();


    /**
     * Loads the saved settings.
     *
     * @return   0  Success.
     *           1  The sending device is not set.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int LoadCurrentSettings();


    /**
     * Sets whether the saved settings are loaded automatically.
     *
     * @return   0  Success.
     *           1  The sending device is not set.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int AutoLoadCurrentSettings(boolean isAuto);


    /**
     * Set window layout ID.
     *
     * @param layoutNum layout ID.
     *
     * @return  0 :Success. <br>
     *          1 :The sending device is not set. <br>
     *          5 :Discontinuance of a communication device or a communication error.
     */
     int SetWindowLayout(byte layoutNum);

    /**
     * Sets the base window size.
     *  @param x X size
     *  @param y Y size
     * @return 0 :Success.
     */
    int SetBaseWindowSize( byte x, byte y );

    /**
     * set/reset slide show mode.
     *
     * @param isStart Whether or not to set the slideshow mode.
     *
     * @return  0 :Success. <br>
     *          1 :The sending device is not set. <br>
     *          5 :Discontinuance of a communication device or a communication error.
     */
    int SlideShow(boolean isStart);


    /**
     * Sets the time to wait before changing the image in a slide show.
     *
     * @param secondsTime Wait time for the slide show to change (in seconds)
     *
     * @return  0 :Success. <br>
     *          1 :The sending device is not set. <br>
     *          5 :Discontinuance of a communication device or a communication error.
     */

    int SetSlideShowSwitchingTime(byte secondsTime);


    /**
     * Deletes all NV images.
     *
     * @return   0  Success.
     *           1  The sending device is not set, or the command could not be created.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int DeleteAllImage();


    /**
     * Deletes NV images.
     *
     * @param imageID image ID.
     *
     * @return   0  Success.
     *           1  The sending device is not set, or the command could not be created.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int DeleteNVImage( byte[] imageID );


    /**
     * Deletes the slide show images.
     *
     * @return   0  Success.
     *           1  The sending device is not set, or the command could not be created.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int DeleteSlideShowImage();

    /**
     * Deletes the frame image.
     *
     * @return   0  Success.
     *           1  The sending device is not set, or the command could not be created.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int DeleteFrameImage();


    /**
     * register NV images.
     *
     * @param   imageID image ID.
     * @param   data  image.
     *
     * @return   0  Success.
     *           1  The image is empty, the sending device is not set, or the command could not be created.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int RegistrationNVImage(byte[] imageID, byte[] data );

    /**
     * register slide show image.
     *
     * @param   no    slide show image number.
     * @param   data  image.
     *
     * @return   0  Success.
     *           1  The image is empty, the sending device is not set, or the command could not be created.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int RegistrationSlideShowImage(byte no ,byte[] data );


    /**
     * register frame image.
     *
     * @param   data  image.
     *
     * @return   0  Success.
     *           1  The image is empty, the sending device is not set, or the command could not be created.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int RegistrationFrameImage(byte[] data);


    /**
     * Gets the images key list.
     *
     * @param isOut That will display the key code of images on the screen.
     *
     * @return   0  Success.
     *           1  The sending device is not set, or the command could not be created.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int PreviewKeycodeList(byte isOut);


    /**
     * Text output to the PdC.
     *
     * @param text the string to output.
     * @param mode Whether to send the end of the message. Sends=true.
     *
     * @return   0  Success.
     *           1  The sending device is not set.
     *           5  Discontinuance of a communication device or a communication error.
     */
    int Text(String text, boolean mode);
}
