/*
 * Writes trace output to logcat with the calling class and method as tag, indented by call depth.
 * start pushes the caller's tag and method name and logs its entry, write logs under the current
 * entry's tag with the caller's line number, and end pops that entry; the lists and indent are
 * static, so start and end must pair across all instances. Every method does nothing unless
 * mOutputLog is true.
 */
package com.epson.tmutility.common.debuglog;

import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class DebugLog {
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    private static boolean mOutputLog;

    private static LogIndent mIndent;
    private static ArrayList<String> mTagList = new ArrayList<>();
    private static String mIndentStr = "";
    private static String mClassName = "";
    private static ArrayList<String> mMethodNameList = new ArrayList<>();
    private static int mIndex = 0;

    public DebugLog() {
        if (mOutputLog) {
            mIndent = LogIndent.getInstance();
        }
    }

    public void log(String tag, String msg) {
        if (!mOutputLog) {
            return;
        }

        Log.d(tag, msg);
    }

    public void start() {
        if (!mOutputLog) {
            return;
        }

        mIndent.start();
        // After a first start the depth is 1 and the index 0; a nested start makes depth 2 and
        // index 1, matching the list entries just appended.
        mIndex = getIndex();
        mTagList.add(getTag());
        mIndentStr = mIndent.getIndentStr();
        write(String.format("%s()", mMethodNameList.get(mIndex)));
    }

    public void end() {
        if (!mOutputLog) {
            return;
        }
        try {
            // An end without a matching start finds no entry at that index and leaves the lists as
            // they are.
            mTagList.remove(mIndex);
            mMethodNameList.remove(mIndex);
        } catch (IndexOutOfBoundsException e) {
        }

        mIndent.end();
        mIndex = getIndex();
        mIndentStr = mIndent.getIndentStr();
    }

    public void write(String msg) {
        if (!mOutputLog) {
            return;
        }

        String logStr = String.format(Locale.US,"%s%s (%d)", mIndentStr, msg, getLine());
        Log.d(mTagList.get(mIndex), logStr);
    }

    private int getIndex() {
        int index;
        index = mIndent.getIndent() - 1;
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    private String getTag() {
        // スレッドスタックの 0 はシステム関連のため、呼び出し元クラス名を取得する場合、4 とすること
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        String className = element.getClassName();
        // Only the simple class name after the last dot is kept, so a.b.Foo gives the tag "TMUtil
        // Foo.method".
        String[] split = Pattern.compile("[.]+").split(className);
        mClassName = split[split.length-1];
        mMethodNameList.add(element.getMethodName());
        return String.format("TMUtil %s.%s", mClassName, mMethodNameList.get(mMethodNameList.size()-1));
    }

    private int getLine() {
        // スレッドスタックの 0 はシステム関連のため、呼び出し元クラス名を取得する場合、4 とすること
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        return element.getLineNumber();
    }

}
