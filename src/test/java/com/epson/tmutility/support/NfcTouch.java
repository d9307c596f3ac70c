/*
 * Gives tests an NFC-capable phone and lets them touch a tag to the screen on top. turnOnNfc must
 * come first, so that the system feature is present and the default adapter is enabled. touch then
 * wraps the text in a single MIME record and builds a Tag around it. It delivers the
 * NDEF-discovered intent to the running activity through the controller.
 */
package com.epson.tmutility.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

/** NFC as the system offers it: a phone with NFC turned on, and a printer's tag touched to it. */
public final class NfcTouch {
    private NfcTouch() {
    }

    /** The phone has NFC, and it is on. */
    public static void turnOnNfc() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    /** Hands the screen on top the system's intent for a touched tag whose NDEF message holds text (text/plain). */
    public static void touch(ActivityController<?> screen, String text) {
        NdefMessage message = new NdefMessage(NdefRecord.createMime("text/plain", text.getBytes(StandardCharsets.UTF_8)));
        // newIntent reaches the already running screen through onNewIntent, as a tag touched to a
        // foreground app does. Both the tag and the parsed message travel in the intent.
        screen.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag(message))
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message}));
    }

    /** A tag as the system hands it on: its NDEF message, read through the tag's service. */
    private static Tag tag(NdefMessage message) {
        // The proxy reports the tag as present, as NDEF and as up to date, and returns the message
        // for ndefRead. Any other call gets 0, false or null by return type, so int and boolean
        // results are never unboxed from null.
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "ndefRead":
                            return message;
                        case "isNdef":
                        case "isPresent":
                        case "isTagUpToDate":
                            return true;
                        default:
                            return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                    }
                });
        Bundle ndef = new Bundle();
        // Ndef reads its cached message from this extras bundle, so the message is there without a
        // read through the service.
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
        // The tech list and extras arrays are parallel, so the bundle at index 0 belongs to NDEF.
        Tag tag = new Tag(new byte[] {1, 2, 3, 4}, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, 1, 0, service);
        // Robolectric's connect() only sets a flag, so the tag is handed on already connected to NDEF.
        tag.setConnectedTechnology(TagTechnology.NDEF);
        return tag;
    }
}
