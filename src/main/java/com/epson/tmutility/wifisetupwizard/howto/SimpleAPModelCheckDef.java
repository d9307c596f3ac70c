/*
 * These action codes are compared by the sequence manager against a fragment's action to pick the
 * next model-check sequence.
 */
package com.epson.tmutility.wifisetupwizard.howto;

/**
 * SimpleAPモデルチェック AND EasySetup画面 共通定義
 */
public class SimpleAPModelCheckDef {

    public static final int ACTION_TYPE2_1 = 0x01;

    public static final int ACTION_TYPE2_2 = 0x02;
}
