package com.epson.tmutility.firmwareupdate.common;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/**
 * RCX Header Analyzer
 */
public class RcxHeaderAnalyzer {

    /**
     * The Element class is the each entry of the list of RCX parameters.
     *
     */
    private class Element {
        /** element */
        String element = "";

        /** children */
        Map<Integer, Element> children = new TreeMap<Integer, Element>();
    }

    /** Constant FF code */
    private static final byte FF = 0xC;

    /** Constant CR code */
    private static final byte CR = 0xD;

    /** Value for valid */
    private boolean m_valid = false;

    /** Entry list of element tree */
    private Map<String, Map<Integer, Element>> m_elementTree = new TreeMap<String, Map<Integer, Element>>();

    /**
     * @param inputStream The InputStream used to read the RCX header.
     */
    public RcxHeaderAnalyzer(InputStream inputStream) {
        // The caller keeps ownership of inputStream; it is not closed here.
        m_valid = analyze(inputStream);
    }

    /**
     * @param filePath filePath to read the RCX header.
     */
    public RcxHeaderAnalyzer(String filePath) {
        // If the file cannot be opened, m_valid stays false.
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        m_valid = analyze(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enumerates the tag part.
     * @param line line
     * @return boolean which is tag.
     */
    private Pair<Boolean, String> enumTag(String line) {
        // Recognises "[name]" with optional surrounding blanks. For example, " [abc] " gives "abc"
        // and "[[x]]" gives "[x]". "[]" and blank lines are not tags.
        int startPos = 0;
        int endPos = line.length() - 1;

        Boolean isStartBracketFound = false;

        while (startPos < line.length()) {
            char c = line.charAt(startPos);
            // When the space is skipped
            if ( (c != ' ') && (c != '\t')) {
                // Brackets ([[]]...]) are analyzed at the beginning of the
                // line containing the tag.
                // If the bracket is not detected, the tag part is not found.
                if (c != '[') {
                    return new Pair<Boolean, String>(isStartBracketFound, "");
                } else {
                    break;
                }
            }
            startPos++;
        }

        while (endPos >= 0) {
            char c = line.charAt(endPos);
            // When the space is skipped
            if ((c != ' ') && (c != '\t')) {
                // The closing bracket is analyzed at the end of the line containing the tag.
                // If the bracket is not detected, the tag part is not found.
                if (c != ']') {
                    return new Pair<Boolean, String>(isStartBracketFound, "");
                } else {
                    break;
                }
            }
            endPos--;
        }

        // The tag part is needed between brackets.
        startPos++;
        if ( startPos < endPos ) {
            return new Pair<Boolean, String>(true,
                    line.substring(startPos, endPos));
        } else {
            return new Pair<Boolean, String>(isStartBracketFound, "");
        }
    }

    /**
     * @param tag tag
     * @param line line
     * @return boolean result
     */
    private boolean putElement(String tag, String line) {
        // Parses lines like "1.2 = \"value\"" into path [1, 2]. Blanks inside the path are
        // ignored. An empty field counts as 0, so ".5=" gives [0, 5].
        int pos = 0;
        int field = 0;
        LinkedList<Integer> addrList = new LinkedList<Integer>();

        for (; pos < line.length(); pos++) {
            char c = line.charAt(pos);
            // Skip the spaces.
            if ( (c == ' ') || (c == '\t')) {
                continue;
            }
            // When the ID is detected, the fields are saved in an array list.
            if (Character.isDigit(c)) {
                field *= 10;
                field += (c - '0');
                continue;
            }
            // The next field
            if ( c == '.' ) {
                addrList.addLast(field);
                field = 0;
                continue;
            }
            // Finalization of the array list
            if ( c== '=' ) {
                addrList.addLast(field);
                pos++;
                break;
            }
            // Otherwise, no tags can be identified.
            return false;
        }

        // If the array list is empty or no value follows, there is nothing to store in the order tree.
        if ( (addrList.isEmpty() == true) || (pos >= line.length()) ) {
            return false;
        }

        // After the `="`, a value of tag is saved.
        while (pos < line.length()) {
            char c = line.charAt(pos);
            // Skip the spaces.
            if ( (c == ' ') || (c == '\t')) {
                pos++;
                continue;
            }
            // The character that should appear here is `"`.
            if ( c != '"' ) {
                return false;
            } else {
                pos++;
                break;
            }
        }
        if ( pos >= line.length() ) {
            return false;
        }

        // Until a closing quote is detected, the string after that is saved as the entry.
        char c;
        StringBuilder sb = new StringBuilder();
        boolean escape = false;
        while ( pos < line.length() ) {
            c = line.charAt(pos);
            if (escape) {
                sb.append(c);
                escape = false;
            } else if (c == '\\') {
                escape = true;
            } else if (c == '"') {
                break;
            } else {
                sb.append(c);
            }
            pos++;
        }

        // If necessary, add the following tags to the order tree
        if ( !m_elementTree.containsKey(tag) ) {
            m_elementTree.put(tag, new TreeMap<Integer, Element>());
        }
        Map<Integer, Element> elementMap = m_elementTree.get(tag);
        Element element;
        // Each tag is sequentially added to the order tree.
        do {
            field = addrList.get(0);
            addrList.removeFirst();
            if ( !elementMap.containsKey(field) ) {
                element = new Element();
                elementMap.put(field, element);
            } else {
                element = elementMap.get(field);
            }
            elementMap = elementMap.get(field).children;

            if ( addrList.isEmpty() == true ) {
                // The last field
                // Save one tag value
                element.element = sb.toString();
                break;
            }
        } while(true);

        return true;
    }

    /**
     * @param byteArray byteArray
     * @return boolean result
     */
    private boolean analyzeByteArray(byte[] byteArray) {
        // Lines before the first tag are ignored. putElement's result is not checked, so malformed
        // lines are simply skipped.
        try {
            // Obtain lines as the text data
            String[] lines = (new String(byteArray, StandardCharsets.US_ASCII)).split("\n");

            // Each line is either a tag or an element of the current tag.
            String tag = null;
            for (String line : lines) {
                Pair<Boolean, String> pair = enumTag(line);
                if (pair.first) {
                    tag = pair.second;
                } else if (tag != null){
                    putElement(tag, line);
                }
            }
        } catch (OutOfMemoryError e) {
            return false;
        }
        return true;
    }

    /**
     * Analyze the data flow.
     * @param inputStream The InputStream used to read the RCX header.
     * @return boolean value. If successful, <code>true</code> will be a return value.
     */
    private boolean analyze(InputStream inputStream) {
        // The header is plain text ending at the first FF byte, with CR bytes dropped. true is
        // returned only when FF is reached and parsing succeeds. Reaching end of stream first
        // yields false.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                while (true) {
                    // Read one byte
                    int c = inputStream.read();
                    // Process is completed if EOF is detected.
                    if (c == -1) {
                        break;
                    }

                    // The header ends at the FF code; the data read so far is analyzed.
                    byte b = (byte) (c & 0xFF);
                    if (b == FF) {
                        return analyzeByteArray(baos.toByteArray());
                    }

                    // When CR is met, the data is skipped.
                    if (b == CR)  {
                        continue;
                    }

                    // Store the byte.
                    baos.write(c);
                }
                m_valid = false;
            } catch (IOException e) {
                e.printStackTrace();
                m_valid = false;
            }

            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e){
            m_valid = false;
        }
        return false;
    }

    /**
     * @return boolean value.
     */
    public boolean valid() {
        return m_valid;
    }

    /**
     * @param tag  RCX tag
     * @param path path string
     * @return value of the tag
     */
    public String get(String tag, String path) {

        // For example, "1.2" gives [1, 2]. Any non-numeric part, including an empty path, returns
        // "".
        String[] pathStrings = path.split("\\.");

        // If nothing remains after the split, the whole path is used.
        if (pathStrings.length == 0) {
            pathStrings = new String[] {path};
        }
        int[] pathNumbers = new int[pathStrings.length];

        for (int cnt = 0; cnt < pathStrings.length; cnt++) {
            try {
                pathNumbers[cnt] = Integer.parseInt(pathStrings[cnt]);
            } catch(NumberFormatException e) {
                return "";
            }
        }

        return get(tag, pathNumbers);
    }

    /**
     * @param tag  RCX tag
     * @param pathNumbers int array
     * @return value of the tag
     */
    public String get(String tag, int[] pathNumbers) {
        // Returns "" when the tag or any step of the path is absent. Intermediate nodes return ""
        // unless a value was stored at them.
        Element element = null;
        if ( !m_elementTree.containsKey(tag) ) {
            return "";
        }

        Map<Integer, Element> elementMap = m_elementTree.get(tag);

        for (int field : pathNumbers) {
            if ( !elementMap.containsKey(field) ) {
                return "";
            }
            element = elementMap.get(field);
            elementMap = element.children;
        }
        return element.element;
    }

    /**
     * @param tag RCX tag
     * @param path path string
     * @return children size
     */
    public int getChildrenSize(String tag, String path) {
        // Same path rules as get(). A malformed path gives 0.
        String[] pathStrings = path.split("\\.");
        // If nothing remains after the split, the whole path is used.
        if (pathStrings.length == 0) {
            pathStrings = new String[] {path};
        }
        int[] pathNumbers = new int[pathStrings.length];

        for (int cnt = 0; cnt < pathStrings.length; cnt++) {
            try {
                pathNumbers[cnt] = Integer.parseInt(pathStrings[cnt]);
            } catch(NumberFormatException e) {
                return 0;
            }
        }

        return getChildrenSize(tag, pathNumbers);
    }

    /**
     * @param tag RCX tag
     * @param pathNumbers children pathNumbers
     * @return children size
     */
    private int getChildrenSize(String tag, int[] pathNumbers) {
        Element element = null;
        if ( !m_elementTree.containsKey(tag) ) {
            return 0;
        }

        Map<Integer, Element> elementMap = m_elementTree.get(tag);

        for (int field : pathNumbers) {
            if ( !elementMap.containsKey(field) ) {
                return 0;
            }
            element = elementMap.get(field);
            elementMap = element.children;
        }
        return element.children.size();
    }

    /**
     * @param tag RCX tag
     * @param path path string
     * @return children keys
     */
    public int[] getChildrenKeys(String tag, String path) {
        // If nothing remains after the split, the whole path is used.
        String[] pathStrings = path.split("\\.");
        if (pathStrings.length == 0) {
            pathStrings = new String[] {path};
        }
        int[] pathNumbers = new int[pathStrings.length];

        for (int cnt = 0; cnt < pathStrings.length; cnt++) {
            try {
                pathNumbers[cnt] = Integer.parseInt(pathStrings[cnt]);
            } catch(NumberFormatException e) {
                return (new int[0]);
            }
        }

        return getChildrenKeys(tag, pathNumbers);
    }

    /**
     * @param tag RCX tag
     * @param pathNumbers children pathNumbers
     * @return children keys
     */
    private int[] getChildrenKeys(String tag, int[] pathNumbers) {
        Element element = null;
        if ( !m_elementTree.containsKey(tag) ) {
            return new int[0];
        }

        Map<Integer, Element> elementMap = m_elementTree.get(tag);

        for (int field : pathNumbers) {
            if ( !elementMap.containsKey(field) ) {
                return new int[0];
            }
            element = elementMap.get(field);
            elementMap = element.children;
        }

        int index = 0;
        int[] keys = new int[element.children.size()];

        // Keys come out in ascending order because children is a TreeMap.
        for (int key : element.children.keySet()) {
            keys[index] = key;
            index++;
        }
        return keys;
    }
}
