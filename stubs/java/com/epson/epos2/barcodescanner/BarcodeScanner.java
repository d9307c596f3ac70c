// Stand-in for the printer SDK's BarcodeScanner: the scanner hangs off the (stand-in) printer. After ESC = 4
// (select the attached scanner) the printer sends each scanned code as a line; each line goes to the ScanListener.
package com.epson.epos2.barcodescanner;

import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.PrinterLink;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class BarcodeScanner {
    private volatile PrinterLink mLink;
    private volatile ScanListener mListener;

    public BarcodeScanner(Context context) throws Epos2Exception {
    }

    public void connect(String target, int timeout) throws Epos2Exception {
        if (mLink != null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        // Only negative timeouts other than -2 (the SDK's default marker, 15000 ms here) are
        // refused. The SDK also refuses values outside 1000 to 300000 ms, while here a smaller one
        // is raised to 1000 by PrinterLink.open.
        if (target == null || (timeout < 0 && timeout != -2)) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        final PrinterLink link;
        try {
            link = PrinterLink.open(target, timeout == -2 ? 15000 : timeout);
            link.write(new byte[]{0x1B, 0x3D, 0x04});
        } catch (IOException e) {
            throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        }
        mLink = link;
        Thread reader = new Thread(() -> {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            try {
                while (mLink == link) {
                    int b = link.read(500);
                    if (b == '\n' || b == '\r') {
                        if (line.size() > 0) {
                            ScanListener listener = mListener;
                            if (listener != null) {
                                listener.onScanData(this, line.toString(StandardCharsets.UTF_8.name()));
                            }
                            line.reset();
                        }
                    } else if (b >= 0) {
                        line.write(b);
                    }
                }
            } catch (IOException e) {
                // the connection ended
            }
        }, "scanner");
        reader.setDaemon(true);
        reader.start();
    }

    public void disconnect() throws Epos2Exception {
        PrinterLink link = mLink;
        if (link == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        mLink = null;
        link.close();
    }

    public void setScanEventListener(ScanListener listener) {
        mListener = listener;
    }
}
