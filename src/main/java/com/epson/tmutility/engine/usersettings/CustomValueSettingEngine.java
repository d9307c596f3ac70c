/*
 * Reads and writes custom values through TMCommandCreator and the inherited send and receive
 * calls, with ModeIn and ModeOut for entering and leaving the mode around that work. A read sends
 * the command for a kind and parses the reply for one value ID. A write only builds its command
 * and hands the bytes back for the caller to send. Status codes follow the same scheme as the
 * other engines: 3 when there is no buffer size, 1 for a failed transfer, and otherwise the
 * creator's result.
 */
package com.epson.tmutility.engine.usersettings;

import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.engine.common.BaseEngine;
import com.epson.tmutility.library.tmutilitylib.TMCommandCreator;

import java.util.ArrayList;

/**
 * カスタム情報通信クラス.
 *
 */
public class CustomValueSettingEngine extends BaseEngine {
    /** Mode In 待ち時間 */
    final static int MODE_IN_TIMEOUT = 100000;

    /**
     * カスタム情報　の取得.
     * @param cmdKind   コマンド種別
     * @param valueId   バリューID
     * @param value     設定値 （[out]）
     * @return ステータス
     */
    public int GetCustomValueSetting(int cmdKind, byte valueId, int[] value)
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
        // The parsed setting reaches the caller through value[0], written by
        // AnalyzeCustValueReply; the method's return value is only a status.
        for (int i = 0; i < reply.length; i++) {
            reply[i] = list.get(i).byteValue();
        }

        // 返信の解析
        return tmCmd.AnalyzeCustValueReply(reply, reply.length, valueId, value);
    }

    /**
     * カスタム情報の送信.
     * @param cmdKind   コマンド種別
     * @param typeID    バリューID
     * @param value     設定値  （[in] ）
     * @param list      送信コマンド（[out]）
     * @return ステータス
     */
    public int SetCustomValueSetting(int cmdKind, byte typeID, int value, ArrayList<Byte> list)
    {
        TMCommandCreator tmCmd = new TMCommandCreator();
        long[] size = new long[1];

        // コマンドのサイズ取得
        size[0] = tmCmd.GetBufferSize(cmdKind);
        if (size[0] == 0) {
            return 3;
        }
        // コマンド取得
        byte[] command = new byte[(int) size[0]];

        // Only the value ID and the value go into the command; cmdKind just chooses the buffer
        // size.
        int result = tmCmd.GetSetCustValueCommand(typeID, value, command, size);
        if (result != 0) {
            return result;
        }

        // カスタム情報の変更値を取得
        for (int i = 0; i < command.length; i++) {
            // Appends every byte of the buffer sized by GetBufferSize, so the caller receives the
            // whole command and sends it itself; nothing is sent here.
            list.add(command[i]);
        }

        return result;
    }

    /**
     * Mode In 通信.
     * @param cmdKind コマンド種別
     * @return ステータス
     */
    public int ModeIn(int cmdKind)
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
        // Both the send and the receive below wait up to MODE_IN_TIMEOUT instead of the 10000 used
        // by the other calls.
        int result = tmCmd.GetCommand(cmdKind, command, size);
        if (result != 0) {
            return result;
        }
        // コマンド送信
        if (send(command, MODE_IN_TIMEOUT) != 0) {
            return 1;
        }

        // 受信
        if (receiveResponse(list, (long)MODE_IN_TIMEOUT) != 0) {
            return 1;
        }

        // byte[]への変換
        byte[] reply = new byte[list.size()];
        for (int i = 0; i < reply.length; i++) {
            reply[i] = list.get(i).byteValue();
        }

        // 返信の解析
        if (tmCmd.IsUserModeInReply(reply, reply.length)) {
            // Success needs a reply that the creator accepts as entering user mode; any other
            // reply gives 1 even though the transfer itself worked.
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * ModeOut 通信.
     * @param cmdKind コマンド種別
     * @return ステータス
     */
    public int ModeOut(int cmdKind)
    {
        TMCommandCreator tmCmd = new TMCommandCreator();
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
            // A failed send is recorded but does not skip the wait below, so the pause happens on
            // both outcomes.
            result = 1;
        }
        // ３秒待つ
        ThreadUtil.toWaite(3000);
        return result;
    }
}
