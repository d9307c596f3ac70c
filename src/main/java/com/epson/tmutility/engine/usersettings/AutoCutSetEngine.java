/*
 * Reads and writes logo and auto-cut settings by asking TMCommandCreator for a command buffer and
 * sending it through the inherited send. Reads also gather the reply with receiveResponse and hand
 * it back to TMCommandCreator for parsing. Every method follows the same order: size the buffer,
 * fill it, send, then, for reads, receive and analyze. Status codes are shared by all of them: 3
 * when GetBufferSize gives zero, 1 when sending or receiving fails, and otherwise whatever the
 * creator returns, with 0 meaning success.
 */
package com.epson.tmutility.engine.usersettings;

import com.epson.tmutility.engine.common.BaseEngine;
import com.epson.tmutility.library.tmutilitylib.LogoExtraSetting;
import com.epson.tmutility.library.tmutilitylib.LogoSetting;
import com.epson.tmutility.library.tmutilitylib.TMCommandCreator;

import java.util.ArrayList;

/**
 * ロゴ 、オートカット　の設定クラス.
 *
 */
public class AutoCutSetEngine extends BaseEngine {
    /**
     * ロゴ 、オートカット情報　の取得.
     * @param cmdKind  コマンド種別
     * @param settings ロゴ 、オートカット　情報
     * @return ステータス
     */
    public int GetLogoPrintSettings(int cmdKind, LogoSetting settings)
    {
        // The creator is local to each call and the engine has no fields, so no state carries over
        // from one call to the next.
        TMCommandCreator tmCmd = new TMCommandCreator();
        ArrayList<Byte> list = new ArrayList<Byte>();
        // The size is held in a one-element array because GetCommand takes it in that form.
        long[] size = new long[1];

        // コマンドのサイズ取得
        size[0] = tmCmd.GetBufferSize(cmdKind);
        // A zero size leaves nothing to build, so the call stops with 3 before allocating a
        // buffer.
        if (size[0] == 0) {
            return 3;
        }
        // コマンド取得
        byte[] command = new byte[(int) size[0]];
        int result = tmCmd.GetCommand(cmdKind, command, size);
        if (result != 0) {
            return result;
        }

        // コマンド送信
        if (send(command, 10000) != 0) {
            return 1;
        }

        // 受信
        if (receiveResponse(list) != 0) {
            return 1;
        }
        // byte[]への変換
        byte[] reply = new byte[list.size()];
        // Copies the boxed reply bytes into a plain array, the form the analyzer takes together
        // with its length.
        for (int i = 0; i < reply.length; i++) {
            reply[i] = list.get(i).byteValue();
        }

        // 返信の解析
        return tmCmd.AnalyzeLogoPrintSettingReply(reply, reply.length, cmdKind, settings);
    }

    /**
     * ロゴ拡張情報　の取得.
     * @param cmdKind  コマンド種別
     * @param settings ロゴ拡張　情報
     * @return ステータス
     */
    public int GetTopLogoExtraSettings(int cmdKind, LogoExtraSetting settings)
    {
        TMCommandCreator tmCmd = new TMCommandCreator();
        ArrayList<Byte> list = new ArrayList<Byte>();
        long[] size = new long[1];

        // コマンドのサイズ取得
        size[0] = tmCmd.GetBufferSize(cmdKind);
        if (size[0] == 0) {
            return 3;
        }
        // コマンド取得
        byte[] command = new byte[(int) size[0]];
        int result = tmCmd.GetCommand(cmdKind, command, size);
        if (result != 0) {
            return result;
        }

        // コマンド送信
        if (send(command, 10000) != 0) {
            return 1;
        }

        // 受信
        if (receiveResponse(list) != 0) {
            return 1;
        }
        // byte[]への変換
        byte[] reply = new byte[list.size()];
        for (int i = 0; i < reply.length; i++) {
            reply[i] = list.get(i).byteValue();
        }

        // 返信の解析
        return tmCmd.AnalyzeLogoExtraSettingReply(reply, reply.length, settings);
    }

    /**
     * ロゴ 、オートカット情報　の送信.
     * @param cmdKind コマンド種別
     * @param setting ロゴ 、オートカット　情報
     * @return ステータス
     */
    public int SetLogoPrintSettings(int cmdKind, LogoSetting setting)
    {
        TMCommandCreator tmcmd = new TMCommandCreator();
        long[] size = new long[1];

        // コマンドのサイズ取得
        size[0] = tmcmd.GetBufferSize(cmdKind);

        if (size[0] == 0) {
            return 3;
        }

        // コマンド取得
        byte[] command = new byte[(int) size[0]];

        // Unlike the getters, this one encodes the settings object into the buffer, and nothing is
        // read back after sending.
        int result = tmcmd.GetSetLogoPrintCommand(cmdKind, command, size, setting);

        if (result != 0) {
            return result;
        }

        // コマンド送信
        if (send(command, 10000) != 0) {
            return 1;
        }

        // result is always 0 here, because any non-zero value has already been returned.
        return result;
    }

    /**
     * ロゴ拡張情報　の送信.
     * @param cmdKind コマンド種別
     * @param setting ロゴ拡張　情報
     * @return ステータス
     */
    public int SetTopLogoExtraSettings(int cmdKind, LogoExtraSetting setting)
    {
        TMCommandCreator tmcmd = new TMCommandCreator();
        long[] size = new long[1];

        // コマンドのサイズ取得
        size[0] = tmcmd.GetBufferSize(cmdKind);
        if (size[0] == 0) {
            return 3;
        }
        // コマンド取得
        byte[] command = new byte[(int) size[0]];

        // cmdKind only sizes the buffer here; the extra-settings builder is not given it.
        int result = tmcmd.GetSetLogoExtraSettingCommand(command, size, setting);
        if (result != 0) {
            return result;
        }
        // コマンド送信
        if (send(command, 10000) != 0) {
            return 1;
        }
        return result;
    }

    /**
     * オートカット情報　の記憶設定解除.
     * @param iCmdId コマンド種別
     * @return ステータス
     */
    public int SetClearLogoSetting(int iCmdId)
    {
        TMCommandCreator tmCmd = new TMCommandCreator();
        long[] size = new long[1];

        // コマンドのサイズ取得
        size[0] = tmCmd.GetBufferSize(iCmdId);
        if (size[0] == 0) {
            return 3;
        }
        // コマンド取得
        byte[] command = new byte[(int) size[0]];
        // Sends the plain command for the kind with no payload, and like the setters it does not
        // wait for a reply.
        int result = tmCmd.GetCommand(iCmdId, command, size);
        if (result != 0) {
            return result;
        }

        // コマンド送信
        if (send(command, 10000) != 0) {
            return 1;
        }
        return result;
    }
}
