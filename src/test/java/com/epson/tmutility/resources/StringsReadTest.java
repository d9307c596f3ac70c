/*
 * Flags any string resource whose text is only the words of its own name plus a number.
 * isNameAndNumber matches the text against a pattern, exempts labels that really name a numbered
 * thing, splits the resource name into words and requires every text word to be among them. One
 * test walks every field of R.string. The other opens the backup and restore menu and checks its
 * three information lines against the names that would hold them.
 */
package com.epson.tmutility.resources;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.backuprestore.BackupRestoreMainMenuActivity;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** No text reads as its resource name's words and a number instead of a message. */
@RunWith(RobolectricTestRunner.class)
public class StringsReadTest {
    /**
     * Group 1 is the leading letters, spaces and hyphens, and group 2 is one or more numbers, each
     * after a space, with an optional final period. matches() needs the whole text, so "Restore
     * init mes 1" gives "Restore init mes" and " 1".
     */
    private static final Pattern NAME_AND_NUMBER = Pattern.compile("([A-Za-z][A-Za-z -]*?)((?: \\d+)+)\\.?");
    /** Labels that name a numbered thing. */
    private static final Set<String> NUMBERED_THINGS = new HashSet<>(Arrays.asList("code page", "level", "pulse",
            "server", "ip trap", "wep key", "raw port", "sw", "setting", "memory switch", "international character set",
            "battery charge mode", "battery low mode", "check white line", "ssid"));

    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");

    /** True when text is only the words of name followed by a number, as "Restore init mes 1" is for BackupRestore_Restore_InitMes1. */
    private static boolean isNameAndNumber(String name, String text) {
        Matcher m = NAME_AND_NUMBER.matcher(text);
        // Labels such as "Level 2" or "Wep key 1" are real text, so their leading words exempt
        // them.
        if (!m.matches() || NUMBERED_THINGS.contains(m.group(1).toLowerCase(Locale.ROOT))) {
            return false;
        }
        Set<String> nameWords = new HashSet<>();
        // Splits at underscores, at a lower-case letter before a capital or digit, before the last
        // capital of a run that starts a word, and at a letter before a digit. For example,
        // "BackupRestore_Restore_InitMes1" gives backup, restore, restore, init, mes and 1.
        for (String word : name.split("_|(?<=[a-z])(?=[A-Z0-9])|(?<=[A-Z])(?=[A-Z][a-z])|(?<=[A-Za-z])(?=\\d)")) {
            nameWords.add(word.toLowerCase(Locale.ROOT));
        }
        // The number is checked too, so "Restore init mes 2" against a name ending in 1 is not
        // flagged. Any one word outside the name makes the text a real message.
        for (String word : text.split("[^A-Za-z0-9]+")) {
            if (!word.isEmpty() && !nameWords.contains(word.toLowerCase(Locale.ROOT))) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void noStringIsItsNameAndANumber() throws IllegalAccessException {
        Context context = RuntimeEnvironment.getApplication();
        List<String> found = new ArrayList<>();
        for (Field field : R.string.class.getFields()) {
            String text = context.getString(field.getInt(null));
            if (isNameAndNumber(field.getName(), text)) {
                found.add(field.getName() + " = " + text);
            }
        }
        assertTrue(found.toString(), found.isEmpty());
    }

    @Test
    public void theBackupRestoreMenuExplainsItself() {
        printer.select();
        BackupRestoreMainMenuActivity menu = SettingsScreens.openFromMainMenu(
                R.string.CM_Settings_Backup_Restore, BackupRestoreMainMenuActivity.class);
        String text = ((TextView) menu.findViewById(R.id.text_information)).getText().toString();
        String[] lines = text.split("\n");
        // Exactly three lines are expected, and line i is checked against the name ending in i +
        // 1.
        assertTrue(text, lines.length == 3);
        for (int i = 0; i < lines.length; i++) {
            assertTrue(text, !isNameAndNumber("BackupRestore_Restore_InitMes" + (i + 1), lines[i]));
        }
    }
}
