// Stand-in for the printer SDK's HybridPrinter (roll, slip, validation, endorsement, MICR) over the stand-in printer.
// The slip mechanism is simulated here: a slip counts as inserted a moment (standin.printer.hand ms, 200 unless set)
// after one is awaited unless cancelInsertion ends the wait first, and as taken out a moment after it is ejected; what
// is printed and the MICR data come from the printer.
package com.epson.epos2.printer;

import android.content.Context;

import com.epson.epos2.Epos2CallbackCode;
import com.epson.epos2.Epos2Exception;

import java.util.Arrays;

public class HybridPrinter {
    public static final int PARAM_DEFAULT = -2;

    private static final int METHOD_SENDDATA = 0;
    private static final int METHOD_WAITINSERTION = 1;
    private static final int METHOD_CANCELINSERTION = 2;
    private static final int METHOD_READMICRDATA = 3;
    private static final int METHOD_EJECTPAPER = 4;
    private static final int METHOD_CLEANMICRREADER = 5;
    private static final int EVENT_POWER_OFF = 2;
    private static final int EVENT_SLIP_WAIT_INSERTION = 12;
    private static final int EVENT_VALIDATION_WAIT_INSERTION = 13;
    private static final int EVENT_MICR_WAIT_INSERTION = 14;
    private static final int EVENT_INSERTED = 15;
    private static final int EVENT_WAIT_REMOVAL = 16;
    private static final int EVENT_REMOVED = 17;
    private static final int CODE_CANCELED = 18;
    private static final int CODE_NO_MICR_DATA = 19;
    /** ESC c 0 paper selection bits for roll, slip, endorsement and validation. */
    private static final int[] PAPER_BITS = {0x01, 0x04, 0x20, 0x08};

    private final EscPosBuilder mBuilder = new EscPosBuilder();
    private final PrinterChannel mChannel = new PrinterChannel();
    private HybdReceiveListener mReceiveListener;
    private HybdStatusChangeListener mStatusChangeListener;
    private volatile Thread mMonitor;
    private volatile boolean mPaperInside;
    /** A slip is awaited: set when a wait starts, cleared by its insertion or by cancelInsertion (guarded by this). */
    private boolean mAwaiting;
    private int mPaperType = 0;
    private boolean mTransaction;

    public HybridPrinter(int lang, Context context) throws Epos2Exception {
        if (lang < 0) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
    }

    public void connect(String target, int timeout) throws Epos2Exception {
        mChannel.connect(target, timeout);
    }

    public void disconnect() throws Epos2Exception {
        mMonitor = null;
        mChannel.disconnect();
        mTransaction = false;
    }

    private void checkOpen() throws Epos2Exception {
        if (!mChannel.isOpen()) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
    }

    public void beginTransaction() throws Epos2Exception {
        checkOpen();
        if (mTransaction) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        mTransaction = true;
    }

    public void endTransaction() throws Epos2Exception {
        checkOpen();
        if (!mTransaction) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        mTransaction = false;
    }

    /** Watches the connection and reports a lost printer (power off). */
    public void startMonitor() throws Epos2Exception {
        checkOpen();
        Thread monitor = new Thread(() -> {
            while (mMonitor == Thread.currentThread()) {
                byte[] status;
                try {
                    status = mChannel.status(3000);
                } catch (Epos2Exception e) {
                    status = null;
                }
                if (mMonitor != Thread.currentThread()) {
                    return;
                }
                if (status == null) {
                    mMonitor = null;
                    event(EVENT_POWER_OFF);
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        mMonitor = monitor;
        monitor.start();
    }

    public HybridPrinterStatusInfo getStatus() {
        return new HybridPrinterStatusInfo(mChannel.isOpen());
    }

    public void setReceiveEventListener(HybdReceiveListener listener) {
        mReceiveListener = listener;
    }

    public void setStatusChangeEventListener(HybdStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    private void event(int eventType) {
        HybdStatusChangeListener listener = mStatusChangeListener;
        if (listener != null) {
            listener.onHybdStatusChange(this, eventType);
        }
    }

    private synchronized void awaitSlip() {
        mAwaiting = true;
    }

    /**
     * Reports that a slip is awaited (waitEvent), then, once the hand has put it in, that it is inserted; false when
     * cancelInsertion ended the wait first.
     */
    private boolean insert(int waitEvent) {
        event(waitEvent);
        synchronized (this) {
            long end = System.currentTimeMillis() + handTime();
            for (long left; mAwaiting && (left = end - System.currentTimeMillis()) > 0; ) {
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            if (!mAwaiting) {
                return false;
            }
            mAwaiting = false;
        }
        mPaperInside = true;
        event(EVENT_INSERTED);
        return true;
    }

    private static int handTime() {
        return Integer.getInteger("standin.printer.hand", 200);
    }

    private static void pause() {
        try {
            Thread.sleep(handTime());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void result(int method, int code, String micrData) {
        HybdReceiveListener listener = mReceiveListener;
        if (listener != null) {
            listener.onHybdReceive(this, method, code, micrData, getStatus());
        }
    }

    private int send(byte[] data) {
        try {
            mChannel.send(data);
            return new PrinterStatusInfo(mChannel.status(10000)).printResult();
        } catch (Epos2Exception e) {
            return Epos2CallbackCode.CODE_ERR_FAILURE;
        }
    }

    public void sendData(int timeout) throws Epos2Exception {
        checkOpen();
        // The timeout is only range-checked here: the status wait in send is always 10000 ms,
        // where the SDK bounds the job by the given timeout.
        PrinterChannel.timeout(timeout, 10000);
        byte[] data = mBuilder.toByteArray();
        new Thread(() -> {
            byte[] job = Arrays.copyOf(PrinterChannel.SELECT_UTF8, PrinterChannel.SELECT_UTF8.length + data.length);
            System.arraycopy(data, 0, job, PrinterChannel.SELECT_UTF8.length, data.length);
            result(METHOD_SENDDATA, send(job), null);
        }).start();
    }

    public void clearCommandBuffer() {
        mBuilder.clear();
    }

    /** 0 roll paper, 1 slip, 2 endorsement, 3 validation. */
    public void selectPaperType(int paperType) throws Epos2Exception {
        checkOpen();
        if (paperType < 0 || paperType >= PAPER_BITS.length) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        mPaperType = paperType;
        mChannel.send(new byte[]{0x1B, 0x63, 0x30, (byte) PAPER_BITS[paperType]});
    }

    public void waitInsertion(int timeout) throws Epos2Exception {
        checkOpen();
        // The timeout is only range-checked: the simulated slip always arrives after the hand
        // time, so this stub never reports a timeout for a missing slip as the SDK can.
        PrinterChannel.timeout(timeout, 60000);
        awaitSlip();
        new Thread(() -> {
            boolean inserted = insert(mPaperType == 3 ? EVENT_VALIDATION_WAIT_INSERTION : EVENT_SLIP_WAIT_INSERTION);
            result(METHOD_WAITINSERTION, inserted ? Epos2CallbackCode.CODE_SUCCESS : CODE_CANCELED, null);
        }).start();
    }

    /** Ends a pending wait for a slip, which then reports CODE_CANCELED. */
    public void cancelInsertion() throws Epos2Exception {
        checkOpen();
        synchronized (this) {
            mAwaiting = false;
            notifyAll();
        }
        new Thread(() -> result(METHOD_CANCELINSERTION, Epos2CallbackCode.CODE_SUCCESS, null)).start();
    }

    public void ejectPaper() throws Epos2Exception {
        checkOpen();
        new Thread(() -> {
            int code = send(new byte[]{0x0C});
            result(METHOD_EJECTPAPER, code, null);
            if (mPaperInside) {
                event(EVENT_WAIT_REMOVAL);
                pause();
                mPaperInside = false;
                event(EVENT_REMOVED);
            }
        }).start();
    }

    /** Reads a check's MICR line (font 0 E13B, 1 CMC7): FS a 0 reads it, FS b fetches the text from the printer. */
    public void readMicrData(int font, int timeout) throws Epos2Exception {
        checkOpen();
        if (font != 0 && font != 1) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        int wait = PrinterChannel.timeout(timeout, 60000);
        awaitSlip();
        new Thread(() -> {
            if (!insert(EVENT_MICR_WAIT_INSERTION)) {
                result(METHOD_READMICRDATA, CODE_CANCELED, null);
                return;
            }
            String micr;
            try {
                mChannel.send(new byte[]{0x1C, 0x61, 0x30, (byte) font});
                micr = mChannel.query(new byte[]{0x1C, 0x62}, wait);
            } catch (Epos2Exception e) {
                micr = null;
            }
            result(METHOD_READMICRDATA, micr == null || micr.isEmpty() ? CODE_NO_MICR_DATA : Epos2CallbackCode.CODE_SUCCESS, micr);
        }).start();
    }

    /** FS a 2: the MICR reader's cleaning cycle, once the cleaning sheet is inserted; the sheet comes out at the end. */
    public void cleanMicrReader(int timeout) throws Epos2Exception {
        checkOpen();
        // As in waitInsertion, the timeout is only range-checked and the wait never runs out.
        PrinterChannel.timeout(timeout, 60000);
        awaitSlip();
        new Thread(() -> {
            if (!insert(EVENT_MICR_WAIT_INSERTION)) {
                result(METHOD_CLEANMICRREADER, CODE_CANCELED, null);
                return;
            }
            mPaperInside = false;
            result(METHOD_CLEANMICRREADER, send(new byte[]{0x1C, 0x61, 0x32}), null);
        }).start();
    }

    public void addText(String data) throws Epos2Exception {
        mBuilder.text(data);
    }

    public void addTextAlign(int align) throws Epos2Exception {
        mBuilder.align(align);
    }

    public void addTextFont(int font) throws Epos2Exception {
        mBuilder.font(font);
    }

    public void addTextSize(int width, int height) throws Epos2Exception {
        mBuilder.size(width, height);
    }

    public void addTextStyle(int reverse, int underline, int bold, int color) throws Epos2Exception {
        mBuilder.style(reverse, underline, bold, color);
    }

    public void addFeedLine(int line) throws Epos2Exception {
        mBuilder.feedLine(line);
    }

    public void addCut(int type) throws Epos2Exception {
        mBuilder.cut(type);
    }

    public void addLogo(int key1, int key2) throws Epos2Exception {
        mBuilder.logo(key1, key2);
    }

    public void addPageBegin() throws Epos2Exception {
        mBuilder.pageBegin();
    }

    public void addPageEnd() throws Epos2Exception {
        mBuilder.pageEnd();
    }

    public void addPageArea(int x, int y, int width, int height) throws Epos2Exception {
        mBuilder.pageArea(x, y, width, height);
    }

    public void addPageDirection(int direction) throws Epos2Exception {
        mBuilder.pageDirection(direction);
    }

    public void addPagePosition(int x, int y) throws Epos2Exception {
        mBuilder.pagePosition(x, y);
    }
}
