/*
 * Holds one ePOS2 barcode scanner, connects it to a target built from the saved printer info, and
 * forwards each scanned string to a single registered listener. connectScanner rebuilds the
 * scanner object and attaches the internal scan callback before connecting. disconnectScanner
 * disconnects, then drops both the scanner and the listener. Rebuilding an existing scanner also
 * clears the listener, so setListener has to be called after connectScanner for events to reach
 * it.
 */
package com.epson.tmutility.devtest.barcodescanner

import com.epson.epos2.Epos2Exception
import com.epson.epos2.barcodescanner.BarcodeScanner
import com.epson.epos2.barcodescanner.ScanListener
import com.epson.tmutility.commons.AppPrefs
import com.epson.tmutility.commons.TMUtilityApplication
import com.epson.tmutility.devtest.EPOS2Utility

class BarcodeScannerDataStore {
    // Callback interface for scan events
    interface BarcodeScanEventListener {
        fun scanEvent(input: String)
    }

    private var mListener: BarcodeScanEventListener? = null
    private var mBarcodeScanner: BarcodeScanner? = null
    /**
     * Connection target last computed by connectScanner; empty until the first connect attempt.
     */
    private var mTarget: String = ""

    init {
        try {
            mBarcodeScanner = BarcodeScanner(null)
        } catch (e: Epos2Exception) {
            mBarcodeScanner = null
        }
    }

    // Assign the listener implementing events interface that will receive the events
    fun setListener(listener: BarcodeScanEventListener) {
        mListener = listener
    }

    fun connectScanner(context: TMUtilityApplication): Boolean {
        // Returns false without connecting if a new scanner object cannot be created.
        if (!initializeObject()) {
            return false
        }
        try {
            mTarget = EPOS2Utility.convertTargetString(
                AppPrefs.loadPrinterInfo(context)
            )
            // The -2 is passed unchanged as connect's second argument; an Epos2Exception from
            // connect makes the method report false.
            mBarcodeScanner?.connect(mTarget, -2)
        } catch (e: Epos2Exception) {
            return false
        }
        return true
    }

    fun disconnectScanner(): Boolean {
        var result = false
        if (mBarcodeScanner != null) {

            try {
                mBarcodeScanner?.disconnect()
                result = true
            } catch (e: Epos2Exception) {
                result = false
            }
            // Runs whether or not disconnect threw, so the scanner and listener are cleared either
            // way and the next connect starts from a new object.
            finalizeObject()
        }
        return result
    }

    //region Private methods

    private fun initializeObject(): Boolean {
        // Discards the existing scanner first, which also sets mListener to null.
        if (mBarcodeScanner != null) {
            finalizeObject()
        }
        try {
            mBarcodeScanner = BarcodeScanner(null)
        } catch (e: Exception) {
            return false
        }
        // Scan data now goes through mScanEvent to whatever listener is set at the moment each
        // scan arrives.
        mBarcodeScanner?.setScanEventListener(mScanEvent)
        return true
    }

    private fun finalizeObject() {
        if (mBarcodeScanner != null) {

            mBarcodeScanner?.setScanEventListener(null)
            mBarcodeScanner = null
            mListener = null
        }
    }
    //endregion Private methods

    //region Callback
    private val mScanEvent: ScanListener = object : ScanListener {
        override fun onScanData(scanner: BarcodeScanner?, data: String?) {

            // Scans that arrive while no listener is set are dropped.
            if (mListener != null) {
                mListener!!.scanEvent(data!!)

            }
        }
    }
    //endregion Callback
}
