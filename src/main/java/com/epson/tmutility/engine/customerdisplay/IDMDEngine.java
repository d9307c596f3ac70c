package com.epson.tmutility.engine.customerdisplay;

import java.io.Serializable;

public interface IDMDEngine {

	//	static
	final static byte pageNext = 0x01;
	final static byte pageBack = (byte)-1;
	final static byte pageLast = (byte)0x80;
	//	top pageのみ0x00で、それ以外は非0となる
	final static byte pageTop = (byte)0x00;

	static class COLOR implements Serializable {
		public byte r = 0;
		public byte g = 0;
		public byte b = 0;
	}

	static class MSW {
		byte id = 0;
		byte[] value = new byte[8]; 	
		
		public void set(int scomesi, byte[] value) {
			this.id = (byte) scomesi;
			for(int i = 0; i < 8; i++) { this.value[i] = value[i];}
		}
	}

	/**************
	//		関数群
	**************/
	/****** キャラクタディスプレイ *******/
	/**
	 * ESC = コマンドによる送信先の切り替え
	 * 
	 * @param bool true: n=2, false: n=1
	 */
	int ChangeDM(boolean bool);

	/**
	 * 画面クリア
	 * 
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int Clear();

	/**
	 * DM初期化
	 * 
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int InitializeDM();

	/**
	 * セルフテスト
	 * 
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int SelfTest();

	/***** 設定操作 *****/
	/**
	 * メモリース絵設定のプレビュー
	 * 
	 * @param id
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int PreviewDisplaySettings(byte id);

	/**
	 * ユーザー設定モードに入る
	 * 		慎重に 
	 * @param isStart
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int ChangeUserSettingMode(boolean isStart);

	/**
	 * メモリースイッチの設定
	 * @param msw メモリースイッチの設定値
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int SetMemorySwitch(MSW[] msw);

	/**
	 * @param color 設定する色
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int SetCharacterColor(COLOR color);

	/**
	 * 
	 * @param lineNo 行No. 0 start
	 * @param color 設定する色
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int SetLineColor(byte lineNo, COLOR color);

	/**
	 * 現在設定を保存
	 */
	int SaveCurrentSettings();
	
	/**
	 * 
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int LoadCurrentSettings();
	
	/**
	 * 電源投入時に設定をロード
	 * @param bool
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int AutoLoadCurrentSettings(boolean bool);
	
	/**
	 * ウィンドウレイアウト設定
	 * 
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int SetWindowLayout(byte arg);
	
	/**
	 * ベースウィンドウサイズ設定SetBaseWindowSize
	 * 
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int SetBaseWindowSize(byte width, byte height);

	/**
	 * スライドショー
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int SlideShow(boolean isOn);
	
	/**
	 * スライドショー切り替え時間
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int SetSlideShowSwitchingTime(byte arg);
	
	/**
	 * グラフィクス削除
	 * 
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int DeleteAllImage();
	
	int DeleteNVImage(byte[] data);
	
	/**
	 * スライドショー削除
	 * 
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int DeleteSlideShowImage();
	
	/**
	 * フレーム削除
	 * 
	 * @return <0:システムエラー, 0:成功, 1:パラメーターエラー, 9:ビジー(タイムアウトエラー), 10:オフライン, 11:送受信エラー, 12:JSONエラー, 13:ファイルエラー, 14:認証エラー
	 */
	int DeleteFrameImage();
	
	/**
	 * 背景画像登録
	 * 
	 * @return <0:システムエラー, 0:成功, 1:パラメーターエラー, 9:ビジー(タイムアウトエラー), 10:オフライン, 11:送受信エラー, 12:JSONエラー, 13:ファイルエラー, 14:認証エラー
	 */
	int RegistrationNVImage(byte[] image, byte[] data);
	
	/**
	 * スライドショー登録
	 * 
	 * @return <0:システムエラー, 0:成功, 1:パラメーターエラー, 9:ビジー(タイムアウトエラー), 10:オフライン, 11:送受信エラー, 12:JSONエラー, 13:ファイルエラー, 14:認証エラー
	 */
	int RegistrationSlideShowImage(byte slideNo, byte[] data);
	
	/**
	 * フレーム登録
	 * 
	 * @return <0:システムエラー, 0:成功, 1:パラメーターエラー, 9:ビジー(タイムアウトエラー), 10:オフライン, 11:送受信エラー, 12:JSONエラー, 13:ファイルエラー, 14:認証エラー
	 */
	int RegistrationFrameImage(byte[] data);	

	/**
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int PreviewKeycodeList(byte keyNo);
	
	/**
	 * @return 1:パラメーターエラー、5:キャンセル 他
	 */
	int Text(String text, boolean isSendETX);

	/**
	 * @param timeout
	 */
	void setTimeout(int timeout);
}
