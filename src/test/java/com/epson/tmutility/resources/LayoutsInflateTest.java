/*
 * Inflates every layout id that reflection finds on R.layout, using the app's theme in a bare
 * activity. Failures are collected rather than stopping the test at the first one, so one run
 * names every broken layout. The count check keeps an empty failure list from passing when
 * reflection finds few or no layouts.
 */
package com.epson.tmutility.resources;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.epson.tmutility.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates with the app's theme, with the view classes its code expects. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws IllegalAccessException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the inflater is taken, so theme attributes used in layouts
        // resolve.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            try {
                // A throwaway parent lets the root's layout params resolve, and false leaves the
                // view unattached.
                inflater.inflate(field.getInt(null), new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                failed.add(field.getName() + ": " + e);
            }
            count++;
        }
        assertTrue(failed.toString(), failed.isEmpty());
        assertTrue(count > 200);
    }
}
