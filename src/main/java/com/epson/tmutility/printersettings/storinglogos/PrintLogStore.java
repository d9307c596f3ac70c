/*
 * Prints a logo on the saved printer and reports the result through a listener. Callers set the
 * listener and the print data, may set a number range and mode with setPrintLogNumber, and then
 * call runPrintLogo. That call connects, builds one byte stream and sends it without waiting. With
 * mode -1 it prints a single logo, either one already stored in the printer (by its key codes) or
 * the image file sent as a graphic. Any other mode prints a range of stored logos by number. The
 * outcome arrives in onPtrReceive, which disconnects first; building or connection failures go to
 * onErrorFinished with -2 or -1.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.utility.PrintUtil;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;
import com.epson.tmutility.library.epossdk.BuilderFactory;
import com.epson.tmutility.library.epossdk.EPOS2Utility;
import com.epson.tmutility.library.tmutilitylib.LogoSetting;
import com.epson.tmutility.library.tmutilitylib.TMCommandCreator;
import com.epson.tmutility.library.tmutilitylib.TMLogoImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PrintLogStore implements ReceiveListener {
    /**
     * Callback for the caller: onErrorFinished gets -1 when the printer library throws and -2 when
     * no print command could be built; onPtrReceive forwards the code from the printer's receive
     * event.
     */
    public interface PrintLogStoreListener {
        void onErrorFinished(int errorCode);
        void onPtrReceive(int code);
    }

    private final Context mContext;
    private final PrinterInfo mPrinterInfo;

    /**
     * Passed to the graphic command builder when the logo is sent as an image.
     */
    private boolean mIsLegacy = false;
    private PrintLogStoreListener mListener = null;
    /**
     * Replaced on each runPrintLogo call; onPtrReceive disconnects this instance.
     */
    Printer mPrinter;

    /**
     * -1 means a single-logo print; setPrintLogNumber overwrites it, and 2 also adds a numbered
     * text line per logo and a longer send timeout.
     */
    private int mMode =-1;
    private LogoListItemData mLogoData;
    private int mStretch;
    private int mPosition;
    private int mStartNumber;
    private int mEndNumber;

    /**
     * コンストラクタ
     *
     * @param context
     */
    public PrintLogStore(Context context) {
        mContext = context;
        mPrinterInfo = AppPrefs.loadPrinterInfo(mContext.getApplicationContext());
    }

    /**
     * お知らせのセット
     * @param listener
     */
    public void setListener(PrintLogStoreListener listener) {
        mListener = listener;
    }

    /**
     * 印刷のデータを設定
     * @param data
     * @param stretch
     * @param pos
     * @param isLegacyCommand
     */
    public void setPrintData(LogoListItemData data, int stretch, int pos, boolean isLegacyCommand) {
        mLogoData = data;
        mStretch = stretch;
        mPosition = pos;
        mIsLegacy = isLegacyCommand;
    }

    /**
     * 印刷する番号を設定
     * @param startNumber
     * @param endNumber
     * @param scrutiny
     */
    public void setPrintLogNumber(int startNumber, int endNumber, int scrutiny) {
        mStartNumber = startNumber;
        mEndNumber = endNumber;
        // The scrutiny value becomes the mode, so passing -1 here switches back to single-logo
        // printing.
        mMode = scrutiny;
    }

    /**
     * ロゴの印刷
     */
    public void runPrintLogo() {
        try {
            mPrinter = getPrinter();
            // Set before connecting so that the receive event after sendData reaches onPtrReceive
            // in this object.
            mPrinter.setReceiveEventListener(this);

            // Connects with a 5000 timeout; any Epos2Exception from here to sendData goes to the
            // outer catch, which disconnects and reports -1.
            mPrinter.connect(EPOS2Utility.convertTargetString(mPrinterInfo), 5000);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // TM-L100の場合は先に空白画像を追加
            if (mPrinterInfo.realPrinterName().equals("TM-L100")) {
                // For that model, a blank image is queued ahead of the logo data.
                mPrinter.addCommand(PrintUtil.getBlankImage(8, 240));
            }
            try {
                byte [] command = null;
                if (-1 == mMode) {
                    command = printLogoResist();
                } else {
                    command = printLogoNumber();
                }
                // A null command means a builder step failed; the printer is disconnected and -2
                // is reported, so no receive event follows.
                if (null == command) {
                    mPrinter.disconnect();
                    mListener.onErrorFinished(-2);
                    return;
                }
                byteArrayOutputStream.write(command);
            } catch (IOException e) {
                // A write failure empties the stream, so the size check below skips sending.
                byteArrayOutputStream.reset();
            }
            if (byteArrayOutputStream.size() != 0) {
                mPrinter.addCommand(byteArrayOutputStream.toByteArray());
                // -2 is passed as the timeout except in mode 2, which allows 3 * 60 * 1000 =
                // 180000, as it may print many logos in one job.
                int printTimeout = -2;
                if (2 == mMode) {
                    printTimeout = 3 * 60 * 1000;
                }
                mPrinter.sendData(printTimeout);
            }
        } catch (Epos2Exception e) {
            try {
                mPrinter.disconnect();
            } catch (Epos2Exception ignore) { /* nop */ }
            mListener.onErrorFinished(-1);
        }
    }

    /**
     * 印刷のコマンドを返す
     * @return 印刷コマンド
     */
    private byte [] printLogoResist() {
        // Builds print position, then the logo, then the cut command; null is returned only when
        // the logo step fails.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte [] command = makeCommandPrintPosition(); //印刷位置の設定

        try {
            byteArrayOutputStream.write(command);
            // Stored logos are printed by key codes; otherwise the original image file is turned
            // into a graphic command.
            if (mLogoData.isStored()) {
                command = makeCommandPrintResistLogo();
            } else {
                command = makeCommandPrintImage();
            }
            if (null != command) {
                byteArrayOutputStream.write(command);
            }else{
                return null;
            }
            byteArrayOutputStream.write(createPrintCutCommand()); //カットコマンド
        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 連番印刷のコマンドを返す
     * @return 連番印刷のコマンド
     */
    private byte[] printLogoNumber() {
        // Start and end are ordered first, so a range of 5 to 2 prints 2, 3, 4, 5 in that order.
        int startNum = Math.min(mStartNumber, mEndNumber);
        int endNum = Math.max(mStartNumber, mEndNumber);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            for (int num = startNum; num <= endNum; num++) {
                if (2 == mMode) {
                    // %3d pads to three characters, so 7 gives the line "---   7 ---".
                    String strNum = "--- " + String.format("%3d", num) + " ---\n";
                    byteArrayOutputStream.write(strNum.getBytes());
                }
                // The position command is repeated before each logo, but the cut is added only
                // once, after the whole range.
                byteArrayOutputStream.write(makeCommandPrintPosition());    //印刷位置の設定
                byte[] command = createPrintStoredLogoCommand(num);         //ロゴの印刷を設定
                byteArrayOutputStream.write(command);
            }
            byteArrayOutputStream.write(createPrintCutCommand());           //テープカット
        } catch (IOException e) { /*nop*/ }

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * ロゴの登録した後の印刷のコマンド
     * @return 印刷コマンド
     */
    private byte[] makeCommandPrintResistLogo() {
        TMCommandCreator creator = new TMCommandCreator();
        // The size array is passed in and out of the builder; the buffer is allocated from the
        // size the builder reports.
        long [] size = { creator.GetBufferSize(6) };
        byte [] command = new byte[(int)size[0]];

        LogoSetting data = new LogoSetting();
        data.setByKC1(mLogoData.getKc1());
        data.setByKC2(mLogoData.getKc2());

        int result = creator.GetStoredLogoPrintCommand(command, size, data, mStretch);
        // Any non-zero result counts as failure and leads the caller to report -2.
        if (0 != result) {
            return null;
        }
        return command;
    }

    /**
     * ロゴの印刷のコマンド
     * @return 印刷コマンド
     */
    private byte[] makeCommandPrintImage() {
        // Printer info is reloaded from preferences to pick an image format the printer supports.
        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(mContext);
        TMLogoImage image = null;
        try {
            image = PrinterUtil.createSupportedLogoImage(mContext, printerInfo, mLogoData.getOrgFullPathName());
        } catch (OutOfMemoryError ignore) { }
        if (null == image) {
            return null;
        }

        TMCommandCreator creator = new TMCommandCreator();
        // The first command loads the graphic into the printer buffer and the second prints it;
        // both are needed and sent in that order.
        byte[] dataCommand = creator.GetLogoGraphicToPrintBufferCommand(image.getImageWidth(), image.getImageHeight(), image.getLogoData(), mStretch, mIsLegacy);
        byte[] printCommand= creator.GetPrintGraphicBufferCommand();
        if (null == dataCommand || null == printCommand) {
            return null;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            byteArrayOutputStream.write(dataCommand);
            byteArrayOutputStream.write(printCommand);
        } catch (IOException e) { /* nop */}

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * ロゴの印刷のコマンドを設定
     * @param number
     * @return 印刷コマンド
     */
    private byte[] createPrintStoredLogoCommand(int number) {
        TMCommandCreator creator = new TMCommandCreator();
        // The logo number is narrowed to a byte before the command is built.
        return creator.GetFSPrintGraphicBufferCommand((byte)number, mStretch);
    }

    /**
     * 印刷のポジションを設定
     * @return 印刷コマンド
     */
    private byte[] makeCommandPrintPosition() {
        TMCommandCreator creator = new TMCommandCreator();
        long [] size = { creator.GetBufferSize(21) };
        byte [] command = new byte[(int)size[0]];
        // Builds the alignment command from mPosition, sized the same way as the stored-logo
        // command; a non-zero result gives null.
        int result = creator.GetPrintPositionCommand(command, size, mPosition);
        if (0 != result) {
            return null;
        }
        return command;
    }

    /**
     * ロゴの印刷切断コマンド
     * @return 印刷コマンド
     */
    private byte[] createPrintCutCommand() {
        return PrintUtil.getCutCommand((byte)0x96);
    }

    /**
     * プリンターを取得
     * @return 一時的に使うためのプリンター
     */
    private Printer getPrinter() {
        String modelName = mPrinterInfo.getPrinterName();
        int lang = mPrinterInfo.getLanguage();

        BuilderFactory factory = new BuilderFactory();

        // The printer object is built from the saved model name and language.
        return factory.getPrinter(mContext, modelName, lang);
    }

    /**
     * レシーブでレシーブした後の情報をお知らせ
     * @param printer
     * @param code
     * @param status
     * @param printJobId
     */
    @Override
    public void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId) {
        try {
            // The connection is closed before notifying, so the listener may start a new print.
            mPrinter.disconnect();
        } catch (Epos2Exception e) { /* nop */ }

        if(mListener != null) {
            mListener.onPtrReceive(code);
        }
    }
}
