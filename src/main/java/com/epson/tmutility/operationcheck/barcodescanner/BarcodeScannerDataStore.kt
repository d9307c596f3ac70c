/*
 * Owns one ePOS2 BarcodeScanner and forwards each scanned string to the listener last set.
 * connectScanner rebuilds the scanner object, attaches the shared ScanListener, and connects to a
 * target built from the saved printer info. disconnectScanner disconnects, then drops both the
 * scanner and the listener. Because rebuilding and dropping both clear mListener, setListener must
 * be called after connectScanner for scans to be delivered.
 */
package com.epson.tmutility.operationcheck.barcodescanner

import com.epson.epos2.Epos2Exception
import com.epson.epos2.barcodescanner.BarcodeScanner
import com.epson.epos2.barcodescanner.ScanListener
import com.epson.tmutility.TMUtilityApplication
import com.epson.tmutility.datastore.application.AppPrefs
import com.epson.tmutility.library.epossdk.EPOS2Utility

class BarcodeScannerDataStore {
    private var mBarcodeScanner: BarcodeScanner?
    private var mListener: BarcodeScanEventListener? = null
    private var mTarget: String
    private val mScanEvent: ScanListener

    init {
        var scanner: BarcodeScanner?
        try {
            // Built with a null context at construction time; if that throws, the field starts as
            // null and connectScanner creates the real object later.
            scanner = BarcodeScanner(null)
        } catch (e: Epos2Exception) {
            scanner = null
        }
        mBarcodeScanner = scanner
        mTarget = ""
        // Created once and attached to every scanner this class builds. It reads mListener when
        // each scan arrives, so a listener set later still receives scans, and a null listener
        // silently drops them.
        mScanEvent = ScanListener { barcodeScanner: BarcodeScanner, s: String ->
            if (mListener != null) {
                mListener!!.scanEvent(s)
            }
        }
    }

    interface BarcodeScanEventListener {
        fun scanEvent(input: String)
    }

    fun setListener(listener: BarcodeScanEventListener) {
        mListener = listener
    }

    /**
     * Returns false if the object cannot be created or connect throws; on success the previous
     * listener has already been cleared by initializeObject.
     */
    fun connectScanner(context: TMUtilityApplication): Boolean {
        if (initializeObject(context) == false) {
            return false
        }

        try {
            mTarget = EPOS2Utility.convertTargetString(AppPrefs.loadPrinterInfo(context))
            mBarcodeScanner?.connect(
                mTarget,
                -2
            )
        } catch (e: Epos2Exception) {
            return false
        }
        return true
    }

    /**
     * finalizeObject runs even when disconnect throws, so the scanner is dropped either way and
     * only the return value reports the failure.
     */
    fun disconnectScanner(): Boolean {
        if (mBarcodeScanner == null) {
            return false
        }

        var result = false
        try {
            mBarcodeScanner!!.disconnect()
            result = true
        } catch (e: Epos2Exception) {
        }
        finalizeObject()
        return result
    }

    private fun initializeObject(context: TMUtilityApplication): Boolean {
        if (mBarcodeScanner != null) {
            finalizeObject()
        }
        try {
            mBarcodeScanner = BarcodeScanner(context)
        } catch (e: Exception) {
            return false
        }
        mBarcodeScanner!!.setScanEventListener(mScanEvent)
        return true
    }

    private fun finalizeObject() {
        if (mBarcodeScanner == null) {
            return
        }
        mBarcodeScanner!!.setScanEventListener(null)
        mBarcodeScanner = null
        mListener = null
    }
}
