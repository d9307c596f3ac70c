/*
 * Keeps a two-character key code and steps it up or down through A to Z and then a to z in each
 * position. The second character is the low digit and carries into or borrows from the first. Each
 * call rebuilds the pair from keycode, adjusts it and writes it back, so calls can come in any
 * order.
 */
package com.epson.tmutility.printerSettings.dmd_utility.registration_image

class KeycodeManager() {
    /**
     * An empty value is read as "AA", a one-character value as 'A' followed by that character, and
     * characters after the second are ignored.
     */
    var keycode = "AA"

    fun countUp() {
        var over = 0
        val key = charArrayOf('A', 'A')
        when {
            keycode.isEmpty() -> {}
            keycode.length == 1 -> key[1] = keycode[0]
            else -> {
                key[0] = keycode[0]
                key[1] = keycode[1]
            }
        }
        // The low character always moves by one first; the checks below bring it back into range
        // and decide the carry.
        key[1]++

        if (key[1] < 'A') {
            //念のため'A'未満の文字があった場合
            key[1] = 'A'
        } else if ('[' <= key[1] && '`' >= key[1]) {
            // Skips the six characters between 'Z' and 'a', so "AZ" becomes "Aa".
            key[1] = 'a'
        } else if (key[1] > 'z') {
            // Past 'z' the low character wraps to 'A' and carries, so "Az" becomes "BA"; at "zz"
            // both characters stay 'z'.
            if (key[0] != 'z') {
                key[1] = 'A'
                over = 1
            } else {
                key[1] = 'z'
            }
        }

        if (over == 1) key[0]++
        if (key[0] < 'A') {
            //念のため'A'未満の文字があった場合
            key[0] = 'A'
        } else if ('[' <= key[0] && '`' >= key[0]) {
            key[0] = 'a'
        } else if (key[0] > 'z') {
            key[0] = 'z'
        }
        this.keycode = String(key)
    }

    fun countDwon() {
        var over = 0
        val key = charArrayOf('A', 'A')
        when {
            keycode.isEmpty() -> {}
            keycode.length == 1 -> key[1] = keycode[0]
            else -> {
                key[0] = keycode[0]
                key[1] = keycode[1]
            }
        }
        key[1]--

        if (key[1] < 'A') {
            // Below 'A' the low character borrows from the first, so "BA" becomes "Az"; at "AA"
            // the code stays "AA".
            if (key[0] != 'A') {
                key[1] = 'z'
                over = 1
            } else {
                key[1] = 'A'
            }
        } else if ('[' <= key[1] && '`' >= key[1]) {
            // For example "Aa" becomes "AZ".
            key[1] = 'Z'
        }

        if (over == 1) key[0]--
        if (key[0] < 'A') {
            //念のため'A'未満の文字があった場合
            key[0] = 'A'
        } else if ('[' <= key[0] && '`' >= key[0]) {
            key[0] = 'Z'
        } else if (key[0] > 'z') {
            key[0] = 'z'
        }
        this.keycode = String(key)
    }
}
