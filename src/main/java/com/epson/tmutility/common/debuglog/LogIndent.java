/*
 * Holds one shared nesting depth for trace logs, raised by start, lowered by end without going
 * below zero, and rendered as two spaces per level.
 */
package com.epson.tmutility.common.debuglog;

public class LogIndent {
    private static LogIndent mInstance = null;
    private static int mIndent = 0;

    private static final String INDENT = "  ";

    private LogIndent() { }

    public static LogIndent getInstance() {
        if (mInstance == null) {
            mInstance = new LogIndent();
        }

        return mInstance;
    }

    public void start() {
        mIndent++;
    }

    public void end() {
        mIndent--;
        if (mIndent < 0) {
            mIndent = 0;
        }
    }

    public int getIndent() {
        return mIndent;
    }

    public String getIndentStr() {
        StringBuilder indentStr = new StringBuilder();
        // A depth of 3 gives six spaces.
        for (int i = 0; i < mIndent; i++) {
            indentStr.append(INDENT);
        }

        return indentStr.toString();
    }
}
