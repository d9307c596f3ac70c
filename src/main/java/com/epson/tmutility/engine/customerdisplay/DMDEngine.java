/*
 * Turns customer display operations into byte commands and sends them through the inherited send,
 * all with one shared timeout. ChangeDM, Clear, InitializeDM and SelfTest send short fixed
 * sequences directly. The settings, layout, slideshow, image and key-code operations pass a pair
 * of code bytes and an argument array to DMDCommand.createCommand. Frame and slideshow image calls
 * reduce to RegistrationNVImage or DeleteNVImage with a two-byte image key. Results come straight
 * from send, except that RegistrationNVImage returns 1 for empty data and Text may send a second
 * time.
 */
package com.epson.tmutility.engine.customerdisplay;

import com.epson.tmutility.engine.common.EngineBase;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class DMDEngine extends EngineBase implements IDMDEngine {

	/**
	 * Timeout handed to every send call in this class; setTimeout replaces it and falls back to
	 * 10000 for zero or negative values.
	 */
	private int mTimeout = 10000;
	private DMDCommand commandManager = new DMDCommand();

	//	定数
	private static final byte	ESC						= 0x1B;
	private static final byte	US						= 0x1F;

	/*********	関数群(public)	*********/
	@Override
	public int ChangeDM(boolean isOn) {
		byte arg;
		if(isOn) arg = 2;
		else 	 arg = 1;
		byte[] cmd = { ESC, 0x3D, arg};
		return send(cmd,mTimeout);
	}

	@Override
	public int Clear() {
		byte[] cmd = { 0xC };
		return send(cmd, mTimeout);
	}

	@Override
	public int InitializeDM() {
		byte[] cmd = { ESC, 0x40};
		return send(cmd, mTimeout);
	}

	@Override
	public int SelfTest() {
		byte[] cmd = { US, 0x40};
		return send(cmd, mTimeout);
	}

	@Override
	public int PreviewDisplaySettings(byte id) {
		byte[] arg = { id };
		byte[] cmd = commandManager.createCommand((byte) 0, (byte) 0x31, arg);
		return send(cmd, mTimeout);
	}

	@Override
	public int ChangeUserSettingMode(boolean isStart) {
		byte[] arg = {};
		byte[] cmd;
		// Starting and ending user setting mode differ only in the second code, 1 versus 2, and
		// both send an empty argument.
		if( isStart )
			cmd = commandManager.createCommand((byte) 1, (byte) 1, arg);
		else
			cmd = commandManager.createCommand((byte) 1, (byte) 2, arg);
		return send(cmd, mTimeout);
	}

	@Override
	public int SetMemorySwitch(MSW[] msw) {
		ArrayList<Byte> buf = new ArrayList<Byte>();
		// Each switch adds nine bytes: its id, then value[7] down to value[0]. Two switches
		// therefore give an 18-byte argument, and every value array must hold at least eight
		// bytes.
		for(MSW tmp: msw) {
			buf.add(tmp.id);
			for( int i = 8-1; i >= 0; i--) buf.add(tmp.value[i]);
		}
		//	arrayToListメソッドは基底クラスにある
		byte[] arg = arrayToList(buf);
		byte[] cmd = commandManager.createCommand((byte) 1, (byte) 3, arg);

		return send(cmd, mTimeout);
	}

	@Override
	public int SetCharacterColor(COLOR c) {
		byte[] arg = { 0, c.r, c.g, c.b };
		byte[] cmd = commandManager.createCommand((byte) 2, (byte) 35, arg);
		return send(cmd, mTimeout);
	}

	@Override
	public int SetLineColor(byte lineNo, COLOR c) {
		byte[] arg = { 0, c.r, c.g, c.b, lineNo };
		byte[] cmd = commandManager.createCommand((byte) 3, (byte) 35, arg);
		return send(cmd, mTimeout);
	}

	@Override
	public int SaveCurrentSettings() {
		byte[] arg = { 1 };
		byte[] cmd = commandManager.createCommand((byte) 6, (byte) 1, arg);
		return send(cmd, mTimeout);
	}
	@Override
	public int LoadCurrentSettings() {
		byte[] arg = { 1 };
		byte[] cmd = commandManager.createCommand((byte) 6, (byte) 2, arg);
		return send(cmd, mTimeout);
	}
	@Override
	public int AutoLoadCurrentSettings(boolean isOn) {
		byte arg = 0;
		if(isOn) arg = 1;
		byte[] cmd = commandManager.createCommand((byte) 6, (byte) 3, new byte[]{arg});
		return send(cmd, mTimeout);
	}

	@Override
	public int SetWindowLayout(byte layout) {
		byte[] arg = { layout };
		byte[] cmd = commandManager.createCommand((byte) 4, (byte) 1, arg);
		return send(cmd, mTimeout);
	}

	@Override
	public int SetBaseWindowSize(byte width, byte height) {
		byte[] arg = { width, 0, height, 0 };
		byte[] cmd = commandManager.createCommand((byte) 4, (byte) 2, arg);
		return send(cmd, mTimeout);
	}

	@Override
	public int SlideShow(boolean isOn) {
		byte[] arg = {
			(byte) (isOn ? 1 : 0)
		};
		byte[] cmd = commandManager.createCommand((byte) 4, (byte) 3,	arg);
		return send(cmd, mTimeout);
	}

	@Override
	public int SetSlideShowSwitchingTime(byte time) {
		// Scales time by 1000/200, that is five per unit, then clamps the result into 1..255. For
		// example, 3 gives 15, 0 or a negative value gives 1, and 60 gives 300, which becomes 255.
		int d = ((int)time * 1000)/200;
		if( d <= 0 )	d = 1;
		d = Math.min(255, d);
		byte[] arg = { (byte)d };
		byte[] cmd = commandManager.createCommand((byte) 4, (byte) 4, arg);
		return send(cmd, mTimeout);
	}

	@Override
	public int DeleteAllImage() {
		byte[] arg = {};
		byte[] cmd = commandManager.createCommand((byte) 5, (byte) -91, arg);
		return send(cmd, mTimeout);
	}

	@Override
	public int DeleteNVImage(byte[] image) {
		byte[] cmd = commandManager.createCommand((byte) 5, (byte) 66, image);
		return send(cmd, mTimeout);
	}

	//	グラフィクス削除
	@Override
	public int DeleteSlideShowImage() {
		byte[] arg = {};
		byte[] cmd = commandManager.createCommand((byte) 5, (byte) -91, arg);
		return send(cmd, mTimeout);
	}

	//	フレーム削除
	@Override
	public int DeleteFrameImage() {
		//	"'F"版
		byte[] image = {0x27, 0x46};
		return DeleteNVImage(image);
	}

	//	背景画像登録
	@Override
	public int RegistrationNVImage(byte[] image, byte[] data) {
		// An empty data array is rejected with 1 before anything is sent. image must hold at least
		// two bytes, which are placed as the key in front of the data.
		if( data.length == 0 ) {
			return 1;	//	ERR_PARAM
		}

		ArrayList<Byte> buf = new ArrayList<Byte>();
		buf.add(image[0]);
		buf.add(image[1]);
		for(byte tmp: data) buf.add(tmp);
		//	arrayToListメソッドは基底クラスにある
		byte[] arg = arrayToList(buf);
		byte[] cmd = commandManager.createCommand((byte) 5, (byte) 74, arg);

		return send(cmd, mTimeout);
	}

	@Override
	public int RegistrationSlideShowImage(byte slideNo, byte[] data) {
		// Slide numbers 0 to 9 fill only the second byte, giving "0" plus the digit, so 5 gives
		// "05". Other values use the first two characters of the decimal string, so 12 gives "12".
		byte[] image = {0x30, 0x30};	//	"00"となる
		String strSlideNo = Integer.toString(slideNo);
		if( 0 <= slideNo && 9 >= slideNo ) {
			image[1] = (byte)strSlideNo.charAt(0);
		} else {
			image[0] = (byte)strSlideNo.charAt(0);
			image[1] = (byte)strSlideNo.charAt(1);
		}

		return RegistrationNVImage(image, data);
	}

	//	フレーム登録
	@Override
	public int RegistrationFrameImage(byte[] data) {
		//	"'F"版
		byte[] image = {0x27, 0x46};
		return RegistrationNVImage(image, data);
	}

	@Override
	public int PreviewKeycodeList(byte keyNo) {
		byte[] arg = { (byte)0x4B, (byte)0x43, keyNo };
		byte[] cmd = commandManager.createCommand((byte) 5, (byte) 72, arg);
		return send(cmd, mTimeout);
	}

	@Override
	public int Text(String text, boolean isSendETX) {
		int result;
		// The text goes out in the platform default charset. ETX follows only if this send
		// returned 0 and isSendETX is set, and in that case its result becomes the return value.
		result = send(text.getBytes(Charset.defaultCharset()), mTimeout);
		if( result == 0 ) {
			if(isSendETX) {
				byte[] etx = { 0x03 };
				result = send(etx, mTimeout);
			}
		}
		return result;
	}

	@Override
	public void setTimeout(int timeout) {
		if( timeout > 0 ) {
			mTimeout = timeout;
		} else {
			mTimeout = 10000;	//	初期値に設定
		}
	}
}
