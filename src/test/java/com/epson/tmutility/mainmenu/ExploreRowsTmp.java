package com.epson.tmutility.mainmenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExploreRowsTmp {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");

    void explore(boolean select) throws Exception {
        if (select) printer.select();
        for (int pos = 0; pos < 3; pos++) {
            ShadowAlertDialog.reset(); while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {}
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView list = main.findViewById(R.id.main_list_menu);
            if (pos >= list.getAdapter().getCount()) break;
            long s0 = System.currentTimeMillis();
            android.widget.TextView st = main.findViewById(R.id.home_printer_status);
            for (int i = 0; i < 300 && !st.getText().toString().contains(":"); i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10); }
            System.out.println("EXPLORE status " + st.getText() + " after " + (System.currentTimeMillis() - s0));
            shadowOf(list).performItemClick(pos);
            if (pos == 1) new Thread(() -> { try { Thread.sleep(5000); } catch (Exception e) {} for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { StringBuilder b = new StringBuilder("DUMP " + e.getKey().getName()); for (StackTraceElement el : e.getValue()) b.append("\n   ").append(el); if (b.indexOf("epson") > 0) System.out.println(b); } }).start();
            Intent next = null;
            AlertDialog d = null;
            long t0 = System.currentTimeMillis();
            for (int i = 0; i < 600 && next == null && d == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50);
                next = shadowOf(main).getNextStartedActivity();
                d = ShadowAlertDialog.getLatestAlertDialog();
            }
            String res = (System.currentTimeMillis() - t0) + "ms row " + pos + " select=" + select + ": ";
            if (next != null) {
                res += "started " + next.getComponent();
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    Activity a = Robolectric.buildActivity(c, next).setup().get();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    res += " -> ok " + a.isFinishing();
                } catch (Throwable t) { res += " -> FAIL " + t; t.printStackTrace(); }
            }
            if (d != null) res += " dialog " + shadowOf(d).getMessage();
            System.out.println("EXPLORE " + res);
        }
    }

    
    @Test public void withPrinter() throws Exception { explore(true); }
}
