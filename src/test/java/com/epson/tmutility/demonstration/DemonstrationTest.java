package com.epson.tmutility.demonstration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.mainmenu.WellcomeScreenActivity;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.demonstration.samplereceipt.FixedFormReceiptActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DemonstrationTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> T open(Activity from, Class<T> target) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(target, next).setup().get();
    }

    @Test
    public void sampleReceiptPrints() throws Exception {
        printer.select();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity splash = Robolectric.buildActivity(WellcomeScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MenueEasyChoiceDemoActivity menu = Robolectric.buildActivity(MenueEasyChoiceDemoActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.main_list_menu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("ROW " + i + " " + list.getAdapter().getItem(i));
        }
        shadowOf(list).performItemClick(0);
        FixedFormReceiptActivity receipt = open(menu, FixedFormReceiptActivity.class);
        Button print = receipt.findViewById(R.id.fixedFormReceipt_button);
        android.widget.Spinner sp = receipt.findViewById(R.id.fixedFormReceipt_spinner);
        System.out.println("SPINNER " + sp.getCount() + " enabled " + print.isEnabled() + " dir " + receipt.getExternalFilesDir(null) + " " + java.util.Arrays.toString(receipt.getExternalFilesDir(null).list()));
        print.performClick();
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
        System.out.println("DIALOG " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " " + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        if (org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null) System.out.println("MSG " + shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        System.out.println("NEXT " + shadowOf(receipt).peekNextStartedActivity() + " " + shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        waitFor(() -> { try { return printer.printed().contains("SAMPLE"); } catch (Exception e) { return false; } });
        System.out.println("PRINTED " + printer.printed());
    }
}
