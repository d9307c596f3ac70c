/*
 * Assembles customer-display commands. createCommand maps a category number to a header and calls
 * Create, which appends a placeholder length, the function byte and the parameters, then patches
 * the little-endian length in place. Most categories use 0x1F '(' plus a letter and a 2-byte
 * length. Graphics uses 0x1F '8' 'L' with a 4-byte length and a fixed function byte 0x30, moving
 * the caller's fn into the parameters. The nested classes only hold function and mode codes,
 * reached through the m-prefixed fields.
 */
package com.epson.tmutility.engine.customerdisplay;

import java.util.ArrayList;

class DMDCommand
{
    static class Information
    {
        final byte fnPreviewSettings = 0x31;
    }
    static class UserSettings
    {
        final byte fnModeIn = 0x01;
        final byte fnModeOut = 0x02;
        final byte fnSetMSW = 0x03;
    }
    static class CharacterDecoration
    {
        final byte fnCharcterColor = 0x23;
    }
    static class Layout
    {
        final byte fnCharacterBGColorFix = 0x23;
    }
    static class WindowControl
    {
        final byte fnSelectLayout = 0x01;
        final byte fnBaseWindowSize = 0x02;
        final byte fnSlideShow = 0x03;
        final byte mStop = 0x0;
        final byte mStart = 0x1;
        final byte fnSlideShowImageChangeTime = 0x4;
    }
    static class Graphics
    {
        final byte fnDeleteAllVNImage = 0x41;
        final byte fnDeleteVNImage = 0x42;
        final byte fnPreviewNVImageList = 0x48;
        final byte fnRegistrationNVImage = 0x4A;
        final byte fnDeleteNVImageEx = (byte) 0xA5;
    }
    static class Customize
    {
        final byte fnSave = 0x01;
        final byte fnLoad = 0x02;
        final byte fnAutoLoad = 0x03;
    }

    // Category
    final byte information = 0;
    final byte userSettings = 1;
    final byte characterDecoration = 2;
    final byte layout = 3;
    final byte windowControl = 4;
    final byte graphics = 5;
    final byte customize = 6;

    // 情報タイプ
    Information mInformation = new Information();
    UserSettings mUserSettings = new UserSettings();
    CharacterDecoration mCharacterDecoration = new CharacterDecoration();
    Layout mLayout = new Layout();
    Customize mCustomize = new Customize();
    WindowControl mWindowControl = new WindowControl();
    Graphics mGraphics = new Graphics();

    /**
     * The category fields can serve as case labels because each is final with a constant
     * initializer. An unmatched category returns null, and data must not be null: use an empty
     * array when there are no parameters.
     */
    byte[] createCommand(byte category, byte fn, byte[] data)
    {
        byte[] command = null;
        switch(category)
        {
            case information:
                command = CreateCommandType((byte)'B', fn, data);
                break;

            case userSettings:
                command = CreateCommandType((byte)'E', fn, data);
                break;

            case characterDecoration:
                command = CreateCommandType((byte)'G', fn, data);
                break;

            case layout:
                command = CreateCommandType((byte)'H', fn, data);
                break;

            case windowControl:
                command = CreateCommandType((byte)'K', fn, data);
                break;

            case graphics:
                command = CreateCommandGraphics(fn, data);
                break;

            case customize:
                command = CreateCommandType((byte)'M', fn, data);
                break;
        }
        return command;
    }

    private byte[] CreateCommandType(byte type, byte fn, byte[] data)
    {
        // For example, windowControl with fn 0x01 and data {0x02} gives {0x1F, '(', 'K', 0x02,
        // 0x00, 0x01, 0x02}.
        byte[] head = {0x1f, '(', type};
        return Create(head, fn, data, 2);
    }

    private byte[] CreateCommandGraphics(byte fn, byte[] data)
    {
        byte[] head = new byte[]{0x1f, '8', 'L'};
        // sub is never empty because fn is always added, so arrayToList cannot return null here.
        // The encoded length is data.length + 2, counting 0x30 and fn.
        ArrayList<Byte> sub = new ArrayList<>();
        sub.add(fn);
        for(byte b : data)
        {
            sub.add(b);
        }
        return Create(head, (byte) 0x30, arrayToList(sub), 4);
    }

    private byte[] Create(byte[] head, byte fn, byte[] data, int contentLen)
    {
        if(head.length == 0) return null;
        ArrayList<Byte> bytes = new ArrayList<>();
        for(byte b : head)
        {
            bytes.add(b);
        }
        // Zero bytes reserve the 4- or 2-byte length slot right after the header, where it is
        // overwritten once the final array exists.
        if(4 == contentLen)
        {
            bytes.add((byte) 0x00);
            bytes.add((byte) 0x00);
        }
        bytes.add((byte) 0x00);
        bytes.add((byte) 0x00);

        bytes.add(fn);
        for(byte b : data)
        {
            bytes.add(b);
        }

        // The length counts the fn byte plus the parameters, but not the header or the length
        // field itself.
        int data_length = data.length + 1;
        int loc = head.length;
        byte[] array = arrayToList(bytes);
        if(4 == contentLen)
        {
            array[loc] = (byte) (data_length & 0x000000ff);
            loc++;
            array[loc] = (byte) ((data_length & 0x0000ff00) >> 8);
            loc++;
            array[loc] = (byte) ((data_length & 0x00ff0000) >> 16);
            loc++;
            array[loc] = (byte) ((data_length & 0xff000000) >> 24);
        } else
        {
            array[loc] = (byte) (data_length & 0x000000ff);
            loc++;
            array[loc] = (byte) ((data_length & 0x0000ff00) >> 8);
        }

        return array;
    }

    private byte[] arrayToList(ArrayList<Byte> bytes)
    {
        // Returns null for an empty list. Create never passes one, because the header is
        // non-empty.
        if(bytes == null || bytes.size() <= 0) return null;
        byte[] array =  new byte[bytes.size()];
        for(int i=0; i<bytes.size(); i++)
        {
            array[i] = bytes.get(i);
        }
        return array;
    }
}
