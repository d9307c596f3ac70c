/*
 * Steps a two-character keycode through an order of A to Z and then a to z, with the second
 * character as the low digit that carries into the first. For example, "AZ" counts up to "Aa" and
 * "Az" to "BA". Both methods read and replace the shared keycode property, and the range is
 * clamped at "AA" and "zz".
 */
package com.epson.tmutility.printersettings.dmdutility.registrationimage

class KeycodeManager {
    var keycode: String = "AA"

    /** カウントアップ */
    fun countUp() {
        // An empty keycode is read as "AA" and a one-character keycode as 'A' followed by that
        // character; characters past the second are ignored.
        val c = charArrayOf('A', 'A')
        if (keycode.isNotEmpty()) {
            if (keycode.length == 1) {
                c[1] = keycode[0]
            } else {
                c[0] = keycode[0]
                c[1] = keycode[1]
            }
        }
        // After 'Z' the increment lands on '[', which the next branch moves to 'a'. After 'z' it
        // carries into the first character, except at "zz", which stays "zz".
        c[1]++
        if (c[1] < 'A') {
            c[1] = 'A'
        } else if (c[1] in '[' until 'a') {
            c[1] = 'a'
        } else if (c[1] > 'z') {
            if (c[0] == 'z') {
                c[1] = 'z'
            } else {
                c[0]++
                c[1] = 'A'
            }
        }
        // Clamps the first character after a carry, so a carry out of 'Z' becomes 'a'.
        if (c[0] < 'A') {
            c[0] = 'A'
        } else if (c[0] in '[' until 'a') {
            c[0] = 'a'
        } else if (c[0] > 'z') {
            c[0] = 'z'
        }
        keycode = String(c)
    }

    /** カウントダウン */
    fun countDwon() {
        val c = charArrayOf('A', 'A')
        if (keycode.isNotEmpty()) {
            if (keycode.length == 1) {
                c[1] = keycode[0]
            } else {
                c[0] = keycode[0]
                c[1] = keycode[1]
            }
        }
        // Borrowing below 'A' sets the low character to 'z' and decrements the first, so "BA"
        // becomes "Az" and "aA" becomes "Zz". "AA" stays "AA", and "Aa" drops through the '[' to
        // '`' gap to "AZ".
        c[1]--
        if (c[1] < 'A') {
            if (c[0].code == 65) {
                c[1] = 'A'
            } else {
                c[1] = 'z'
                c[0]--
            }
        } else if (c[1] in '[' until 'a') {
            c[1] = 'Z'
        }
        if (c[0] < 'A') {
            c[0] = 'A'
        } else if (c[0] in '[' until 'a') {
            c[0] = 'Z'
        } else if (c[0] > 'z') {
            c[0] = 'z'
        }
        keycode = String(c)
    }
}
