/*
 * Creates an ePOS-Print Builder for a printer model name. If the Builder constructor rejects the
 * exact name with an EposException, the code tries again with a series name from
 * getPrinterSeriesName. If that also fails, it returns null. The two getBuilder overloads differ
 * only in whether a Context is passed to the constructor.
 */
package com.epson.tmutility.util

import android.content.Context

import com.epson.eposprint.Builder
import com.epson.eposprint.EposException

class BuilderFactory {

    /**
     * Returns null only when both the exact name and the series name throw EposException.
     */
    fun getBuilder(context: Context, printerName: String, language: Int): Builder? {

        var mBuilder: Builder? = null

        try {
            mBuilder = Builder(printerName, language, context)
        } catch (e: EposException) {
            // The first exception is discarded. For example, "TM-m30II-H" is retried as "TM-m30".
            try {
                val seriesName = getPrinterSeriesName(printerName)
                mBuilder = Builder(seriesName, language, context)

            } catch (_e: EposException) {
            }
        }
        return mBuilder
    }

    /**
     * Same fallback as the overload above, using the Builder constructor without a Context.
     */
    fun getBuilder(printerName: String, language: Int): Builder? {

        var mBuilder: Builder? = null

        try {
            mBuilder = Builder(printerName, language)
        } catch (e: EposException) {
            try {
                val seriesName = getPrinterSeriesName(printerName)
                mBuilder = Builder(seriesName, language)

            } catch (_e: EposException) {
            }
        }
        return mBuilder
    }

    /**
     * Matches are exact and case-sensitive, since compareTo equal to 0 means the strings are
     * equal. Any name not listed, such as "tm-m30" or "TM-T88VII", maps to "TM-T88". Some names,
     * such as "TM-m10", map to themselves, so their retry uses the same name again.
     */
    private fun getPrinterSeriesName(printerName: String) : String {
        return when {
            printerName.compareTo("TM-H6000V") == 0 -> "TM-H6000"
            printerName.compareTo("TM-m10") == 0 -> "TM-m10"
            printerName.compareTo("TM-m30") == 0 -> "TM-m30"
            printerName.compareTo("TM-m30II") == 0 -> "TM-m30"
            printerName.compareTo("TM-m30II-S") == 0 -> "TM-m30"
            printerName.compareTo("TM-m30II-SL") == 0 -> "TM-m30"
            printerName.compareTo("TM-m30II-NT") == 0 -> "TM-m30"
            printerName.compareTo("TM-m30II-H") == 0 -> "TM-m30"
            printerName.compareTo("TM-m50") == 0 -> "TM-m50"
            printerName.compareTo("TM-P20") == 0 -> "TM-P20"
            printerName.compareTo("TM-P60II") == 0 -> "TM-P60"
            printerName.compareTo("TM-P80") == 0 -> "TM-P80"
            printerName.compareTo("TM-T20II") == 0 -> "TM-T20"
            printerName.compareTo("TM-T20III") == 0 -> "TM-T20"
            printerName.compareTo("TM-T70II") == 0 -> "TM-T70"
            printerName.compareTo("TM-T82II") == 0 -> "TM-T82"
            printerName.compareTo("TM-T88V") == 0 -> "TM-T88"
            printerName.compareTo("TM-T88VI") == 0 -> "TM-T88"
            printerName.compareTo("TM-U220") == 0 -> "TM-U220"
            printerName.compareTo("TM-U330") == 0 -> "TM-U330"
            else -> "TM-T88"
        }
    }
}
