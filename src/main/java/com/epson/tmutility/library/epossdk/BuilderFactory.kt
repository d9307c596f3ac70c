/*
 * Builds ePOS2 Printer or PrinterAdvanced objects from a printer model name, passing the language
 * and Android context straight to the SDK constructors. Both factory methods share one private
 * lookup that turns the name into the integer model id those constructors take. The lookup matches
 * exact names only, maps several variants of a family onto one id, and sends any unlisted name to
 * 12.
 */
package com.epson.tmutility.library.epossdk

import android.content.Context
import com.epson.epos2.Epos2Exception
import com.epson.epos2.printer.Printer
import com.epson.epos2.printer.PrinterAdvanced

class BuilderFactory {
    fun getPrinter(context: Context, printerName: String, language: Int): Printer {
        return Printer(getPrinterModelId(printerName), language, context)
    }

    @Throws(Epos2Exception::class)
    fun getPrinterAdvanced(context: Context, printerName: String, language: Int): PrinterAdvanced {
        return PrinterAdvanced(getPrinterModelId(printerName), language, context)
    }

    /**
     * Uses compareTo == 0 as an exact, case-sensitive equality test, so "TM-m30II-S" gives 22 but
     * "tm-m30" or "TM-m30 " matches nothing and falls to the else branch. Every listed name is
     * distinct, so the order of the branches does not change the result.
     */
    private fun getPrinterModelId(printerName: String): Int {
        val printerModelId: Int
        if (printerName.compareTo("TM-H6000V") == 0) {
            printerModelId = 18
        } else if (printerName.compareTo("TM-m10") == 0) {
            printerModelId = 0
        } else if (printerName.compareTo("TM-m30") == 0) {
            printerModelId = 1
        } else if (printerName.compareTo("TM-m30II") == 0
            || printerName.compareTo("TM-m30II-S") == 0
            || printerName.compareTo("TM-m30II-SL") == 0
            || printerName.compareTo("TM-m30II-NT") == 0
            || printerName.compareTo("TM-m30II-H") == 0
        ) {
            printerModelId = 22
        } else if (printerName.compareTo("TM-m30III") == 0
            || printerName.compareTo("TM-m30III-H") == 0
        ) {
            printerModelId = 32
        } else if (printerName.compareTo("TM-m50") == 0) {
            printerModelId = 24
        } else if (printerName.compareTo("TM-m50II") == 0
            || printerName.compareTo("TM-m50II-H") == 0
        ) {
            printerModelId = 33
        } else if (printerName.compareTo("TM-m55") == 0) {
            printerModelId = 34
        } else if (printerName.compareTo("TM-P20") == 0) {
            printerModelId = 2
        } else if (printerName.compareTo("TM-P20II") == 0) {
            printerModelId = 30
        } else if (printerName.compareTo("TM-P60II") == 0) {
            printerModelId = 4
        } else if (printerName.compareTo("TM-P80") == 0) {
            printerModelId = 5
        } else if (printerName.compareTo("TM-P80II") == 0) {
            printerModelId = 31
        } else if (printerName.compareTo("TM-T20II") == 0 ||
            printerName.compareTo("TM-T20III") == 0 ||
            printerName.compareTo("TM-T20IV") == 0 ||
            printerName.compareTo("TM-T20IV-SP") == 0
        ) {
            // Four TM-T20 generations share id 6, so they produce identical SDK objects.
            printerModelId = 6
        } else if (printerName.compareTo("TM-T70II") == 0) {
            printerModelId = 8
        } else if (printerName.compareTo("TM-T82II") == 0 ||
            printerName.compareTo("TM-T82III") == 0 ||
            printerName.compareTo("TM-T82IV") == 0
        ) {
            printerModelId = 10
        } else if (printerName.compareTo("TM-T88V") == 0 ||
            printerName.compareTo("TM-T88VI") == 0
        ) {
            // Id 12 is also the else-branch value, so any unknown name builds exactly as TM-T88V
            // or TM-T88VI would.
            printerModelId = 12
        } else if (printerName.compareTo("TM-T88VII") == 0) {
            printerModelId = 25
        } else if (printerName.compareTo("TM-U220") == 0) {
            printerModelId = 15
        } else if (printerName.compareTo("TM-U330") == 0) {
            printerModelId = 16
        } else if (printerName.compareTo("EU-m30") == 0) {
            printerModelId = 27
        } else if (printerName.compareTo("TM-L90") == 0) {
            printerModelId = 26
        } else if (printerName.compareTo("TM-L100") == 0) {
            printerModelId = 28
        } else if (printerName.compareTo("SB-H50") == 0) {
            printerModelId = 36
        } else if (printerName.compareTo("SB-m30") == 0) {
            printerModelId = 37
        } else {
            // Unknown models fall back to the TM-T88 model id
            printerModelId = 12
        }
        return printerModelId
    }
}
