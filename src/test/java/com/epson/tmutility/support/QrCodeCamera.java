/*
 * Lets a test show the phone's camera a QR code. show turns on the camera feature and permission,
 * renders the text as a QR image into a temporary PNG, and points the standin.camera.image setting
 * at it. before() records the setting's earlier value and after() puts it back, so each test
 * starts from what was there before.
 */
package com.epson.tmutility.support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's camera for a test: it shows the stand-in camera (setting standin.camera.image) a picture of a QR code,
 * and takes the picture away when the test ends.
 */
public class QrCodeCamera extends ExternalResource {
    private static final String IMAGE = "standin.camera.image";
    private String before;

    @Override
    protected void before() {
        // Null here means the setting was unset and must be cleared again afterwards.
        before = System.getProperty(IMAGE);
    }

    @Override
    protected void after() {
        if (before == null) {
            System.clearProperty(IMAGE);
        } else {
            System.setProperty(IMAGE, before);
        }
    }

    /** The phone has a camera, and the app may use it. */
    public void turnOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The phone has a camera, the app may use it, and it sees a QR code that holds text. */
    public void show(String text) throws WriterException, IOException {
        turnOn();
        // The width and height of the returned matrix are used below, not the 300 requested, so
        // the bitmap always matches the code's modules.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Dark modules become opaque black and all other pixels opaque white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        // The file outlives the test until the JVM exits, but after() stops the setting from
        // pointing at it.
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The setting is set only after try-with-resources has closed the fully written file.
        System.setProperty(IMAGE, file.getPath());
    }
}
