// Stand-in for the printer SDK's Printer: builds ESC/POS commands and talks to the (stand-in) printer over TCP.
package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.epson.epos2.Epos2CallbackCode;
import com.epson.epos2.Epos2Exception;
import com.epson.tmutility.firmwareupdate.common.EfxExtractor;
import com.epson.tmutility.firmwareupdate.common.RcxHeaderAnalyzer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Arrays;

public class Printer {
    public static final int MODEL_ANK = 0;
    public static final int PARAM_DEFAULT = -2;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int SYMBOL_QRCODE_MODEL_2 = 3;

    /** Status-change event types: online, offline, power off (connection lost), cover, paper, drawer. */
    private static final int EVENT_ONLINE = 0;
    private static final int EVENT_OFFLINE = 1;
    private static final int EVENT_POWER_OFF = 2;
    private static final int EVENT_COVER_CLOSE = 3;
    private static final int EVENT_COVER_OPEN = 4;
    private static final int EVENT_PAPER_OK = 5;
    private static final int EVENT_PAPER_NEAR_END = 6;
    private static final int EVENT_PAPER_EMPTY = 7;
    private static final int EVENT_DRAWER_HIGH = 8;
    private static final int EVENT_DRAWER_LOW = 9;
    private static final int STATUS_TIMEOUT = 3000;
    private static final int FIRMWARE_BLOCK = 64 * 1024;
    private static long sHandles = 0;

    protected byte[] firmwareImage = null;
    protected long mPrinterHandle = 0;
    protected String mPrinterId = null;

    private final EscPosBuilder mBuilder = new EscPosBuilder();
    private final PrinterChannel mChannel = new PrinterChannel();
    private ReceiveListener mReceiveListener;
    private StatusChangeListener mStatusChangeListener;
    private SetPrinterSettingExListener mSettingListener;
    private volatile PrinterStatusInfo mStatus = new PrinterStatusInfo(null);
    private volatile Thread mMonitor;
    private boolean mTransaction;

    public Printer(int series, int lang, Context context) throws Epos2Exception {
        if (series < 0 || lang < 0) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
    }

    public void connect(String target, int timeout) throws Epos2Exception {
        mChannel.connect(target, timeout);
        synchronized (Printer.class) {
            mPrinterHandle = ++sHandles;
        }
        mStatus = new PrinterStatusInfo(mChannel.status(STATUS_TIMEOUT));
    }

    public void disconnect() throws Epos2Exception {
        stopMonitorThread();
        mChannel.disconnect();
        mPrinterHandle = 0;
        mTransaction = false;
        mStatus = new PrinterStatusInfo(null);
    }

    public void beginTransaction() throws Epos2Exception {
        checkHandle();
        if (mTransaction) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        mTransaction = true;
    }

    public void endTransaction() throws Epos2Exception {
        checkHandle();
        if (!mTransaction) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        mTransaction = false;
    }

    /**
     * Sends the command buffer when the printer is ready, then hands the print result and the printer's status to the
     * ReceiveListener on another thread. The buffer is kept until clearCommandBuffer.
     */
    public void sendData(int timeout) throws Epos2Exception {
        checkHandle();
        final int wait = PrinterChannel.timeout(timeout, 10000);
        final byte[] data = mBuilder.toByteArray();
        new Thread(() -> {
            int code;
            PrinterStatusInfo status;
            try {
                status = new PrinterStatusInfo(mChannel.status(STATUS_TIMEOUT));
                code = status.printResult();
                if (code == Epos2CallbackCode.CODE_SUCCESS) {
                    byte[] job = Arrays.copyOf(PrinterChannel.SELECT_UTF8, PrinterChannel.SELECT_UTF8.length + data.length);
                    System.arraycopy(data, 0, job, PrinterChannel.SELECT_UTF8.length, data.length);
                    mChannel.send(job);
                    // The status reply comes after the printer has worked through the job.
                    status = new PrinterStatusInfo(mChannel.status(wait));
                    code = status.getConnection() == 0 ? Epos2CallbackCode.CODE_ERR_TIMEOUT : status.printResult();
                }
            } catch (Epos2Exception e) {
                status = new PrinterStatusInfo(null);
                code = Epos2CallbackCode.CODE_ERR_FAILURE;
            }
            mStatus = status;
            ReceiveListener listener = mReceiveListener;
            if (listener != null) {
                listener.onPtrReceive(this, code, status, "");
            }
        }).start();
    }

    public void clearCommandBuffer() {
        mBuilder.clear();
    }

    /** Polls the printer's status every half second and reports each change to the StatusChangeListener. */
    public void startMonitor() throws Epos2Exception {
        checkHandle();
        if (mMonitor != null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        Thread monitor = new Thread(() -> {
            while (mMonitor == Thread.currentThread()) {
                PrinterStatusInfo next;
                try {
                    next = new PrinterStatusInfo(mChannel.status(STATUS_TIMEOUT));
                } catch (Epos2Exception e) {
                    next = new PrinterStatusInfo(null);
                }
                if (mMonitor != Thread.currentThread()) {
                    return;
                }
                PrinterStatusInfo before = mStatus;
                mStatus = next;
                if (!next.sameAs(before)) {
                    reportChanges(before, next);
                }
                if (next.getConnection() == 0) {
                    mMonitor = null;
                    return;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        mMonitor = monitor;
        monitor.start();
    }

    public void stopMonitor() throws Epos2Exception {
        checkHandle();
        if (mMonitor == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        stopMonitorThread();
    }

    private void stopMonitorThread() {
        Thread monitor = mMonitor;
        mMonitor = null;
        if (monitor != null) {
            monitor.interrupt();
        }
    }

    private void reportChanges(PrinterStatusInfo before, PrinterStatusInfo after) {
        StatusChangeListener listener = mStatusChangeListener;
        if (listener == null) {
            return;
        }
        if (after.getConnection() == 0) {
            listener.onPtrStatusChange(this, EVENT_POWER_OFF);
            return;
        }
        if (before.getOnline() != after.getOnline()) {
            listener.onPtrStatusChange(this, after.getOnline() == 1 ? EVENT_ONLINE : EVENT_OFFLINE);
        }
        if (before.getCoverOpen() != after.getCoverOpen()) {
            listener.onPtrStatusChange(this, after.getCoverOpen() == 1 ? EVENT_COVER_OPEN : EVENT_COVER_CLOSE);
        }
        if (before.getPaper() != after.getPaper()) {
            listener.onPtrStatusChange(this, after.getPaper() == 2 ? EVENT_PAPER_EMPTY
                    : after.getPaper() == 1 ? EVENT_PAPER_NEAR_END : EVENT_PAPER_OK);
        }
        if (before.getDrawer() != after.getDrawer()) {
            listener.onPtrStatusChange(this, after.getDrawer() == 1 ? EVENT_DRAWER_HIGH : EVENT_DRAWER_LOW);
        }
        if (before.getErrorStatus() != after.getErrorStatus() && before.getOnline() == after.getOnline()) {
            listener.onPtrStatusChange(this, after.getErrorStatus() == 0 ? EVENT_ONLINE : EVENT_OFFLINE);
        }
    }

    /** The last status the monitor or a print job saw; read from the printer when nothing polls it. */
    public PrinterStatusInfo getStatus() {
        if (mMonitor == null && mChannel.isOpen()) {
            try {
                mStatus = new PrinterStatusInfo(mChannel.status(STATUS_TIMEOUT));
            } catch (Epos2Exception e) {
                mStatus = new PrinterStatusInfo(null);
            }
        }
        return mStatus;
    }

    /** The stand-in printer has no TLS channel: the connection stays as it is. */
    public void switchToSecureConnection(SecureOption option) throws Epos2Exception {
        checkHandle();
        if (option == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
    }

    /** Writes the settings JSON to the printer and reports the result (0 = success) to the listener on another thread. */
    public void setPrinterSettingEx(int timeout, String json, String password) throws Epos2Exception {
        checkHandle();
        if (json == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        final int wait = PrinterChannel.timeout(timeout, 10000);
        new Thread(() -> {
            int code;
            try {
                code = mChannel.writeJson(json, wait) ? Epos2CallbackCode.CODE_SUCCESS : Epos2CallbackCode.CODE_ERR_FAILURE;
            } catch (Epos2Exception e) {
                code = Epos2CallbackCode.CODE_ERR_FAILURE;
            }
            SetPrinterSettingExListener listener = mSettingListener;
            if (listener != null) {
                listener.onSetPrinterSettingEx(this, code);
            }
        }).start();
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        mReceiveListener = listener;
    }

    public void setStatusChangeEventListener(StatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    public void setSetPrinterSettingExListener(SetPrinterSettingExListener listener) {
        mSettingListener = listener;
    }

    public void addText(String data) throws Epos2Exception {
        mBuilder.text(data);
    }

    public void addTextAlign(int align) throws Epos2Exception {
        mBuilder.align(align);
    }

    /** Text is sent as UTF-8 whatever the language, so the language needs no command of its own. */
    public void addTextLang(int lang) throws Epos2Exception {
        if (lang < 0 && lang != PARAM_DEFAULT) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
    }

    public void addFeedLine(int line) throws Epos2Exception {
        mBuilder.feedLine(line);
    }

    public void addFeedUnit(int unit) throws Epos2Exception {
        mBuilder.feedUnit(unit);
    }

    public void addLineSpace(int linespc) throws Epos2Exception {
        mBuilder.lineSpace(linespc);
    }

    public void addCut(int type) throws Epos2Exception {
        mBuilder.cut(type);
    }

    public void addPulse(int drawer, int time) throws Epos2Exception {
        mBuilder.pulse(drawer, time);
    }

    public void addBarcode(String data, int type, int hri, int font, int width, int height) throws Epos2Exception {
        mBuilder.barcode(data, type, hri, font, width, height);
    }

    public void addSymbol(String data, int type, int level, int width, int height, int size) throws Epos2Exception {
        mBuilder.symbol(data, type, level, width, height, size);
    }

    public void addImage(Bitmap data, int x, int y, int width, int height, int color, int mode, int halftone,
                         double brightness, int compress) throws Epos2Exception {
        // Only the area and brightness reach the builder: color, mode, halftone and compress are
        // ignored, and every image prints as plain thresholded monochrome, where the SDK honours
        // the chosen mode and halftone.
        mBuilder.image(data, x, y, width, height, brightness);
    }

    public void addCommand(byte[] data) throws Epos2Exception {
        mBuilder.command(data);
    }

    protected void checkHandle() throws Epos2Exception {
        if (mPrinterHandle == 0 || !mChannel.isOpen()) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
    }

    protected void outputLogCallFunction(String function, Object... args) {
        Log.d("epos2", function + Arrays.toString(args));
    }

    protected void outputLogInfo(Object... args) {
        Log.d("epos2", "info" + Arrays.toString(args));
    }

    protected void outputLogReturnFunction(String function, int result) {
        Log.d("epos2", function + " -> " + result);
    }

    /** Reads the connected printer's firmware information (its settings JSON); 0 or an Epos2Exception code. */
    protected int nativeEpos2GetFirmwareInformation(long handle, int timeout, String[] firmwareInfo) {
        if (handle == 0 || handle != mPrinterHandle) {
            return Epos2Exception.ERR_ILLEGAL;
        }
        try {
            firmwareInfo[0] = mChannel.readJson(timeout);
            return 0;
        } catch (Epos2Exception e) {
            return e.getErrorStatus();
        }
    }

    /** Decrypts the encrypted image inside a firmware package (the app's own EfxExtractor does the work). */
    static boolean nativeEpos2KJTRZQX(FileInputStream encrypted, ByteArrayOutputStream decoded, String name) {
        return EfxExtractor.cryptedRcxToRcx(encrypted, decoded, name);
    }

    /** Reads the printer's firmware information before an update; 0 or a firmware callback code. */
    int prepareDownload(FirmwareInfoEx[] firmwareInfo, FirmwareUpdateListener listener) {
        String[] json = new String[1];
        int result = nativeEpos2GetFirmwareInformation(mPrinterHandle, 60000, json);
        if (result != 0) {
            return FirmwareUpdate.convertEpos2exToEpos2CallbackCode(result);
        }
        try {
            firmwareInfo[0] = new FirmwareInfoEx(json[0]);
        } catch (Epos2Exception e) {
            return FirmwareUpdate.convertEpos2exToEpos2CallbackCode(e.getErrorStatus());
        }
        if (listener != null) {
            listener.onReceiveFirmwareInformation(firmwareInfo[0]);
        }
        return 0;
    }

    /**
     * Checks the loaded image against the printer's model and sends it to the printer block by block, reporting
     * progress as "Sending firmware image."; rebootWait gets the restart time from the image header (B.3, seconds).
     */
    int writeFirmware(FirmwareUpdateListener listener, FirmwareInfoEx info, String unused, FirmwareOption option, int[] rebootWait) {
        byte[] image = firmwareImage;
        int result = FirmwareUpdate.validateFirmware(image, null, info == null ? null : info.getModel());
        if (result != 0) {
            return result;
        }
        try {
            for (int offset = 0; offset < image.length; offset += FIRMWARE_BLOCK) {
                byte[] block = Arrays.copyOfRange(image, offset, Math.min(image.length, offset + FIRMWARE_BLOCK));
                if (!mChannel.writeBlock("Firmware", "Image", block, offset > 0, 60000)) {
                    return Epos2CallbackCode.CODE_ERR_FAILURE;
                }
                if (listener != null) {
                    listener.onFirmwareUpdateProgress("Sending firmware image.", (offset + block.length) / (float) image.length);
                }
            }
        } catch (Epos2Exception e) {
            return FirmwareUpdate.convertEpos2exToEpos2CallbackCode(e.getErrorStatus());
        }
        RcxHeaderAnalyzer header = FirmwareUpdate.getRcxHeaderAnalyzer(image);
        try {
            rebootWait[0] = Integer.parseInt(header.get("B", "3"));
        } catch (NumberFormatException e) {
            rebootWait[0] = 60;
        }
        return 0;
    }
}
