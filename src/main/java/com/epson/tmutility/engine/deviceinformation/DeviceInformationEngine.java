/*
 * Exchanges device-information JSON, block data and authentication with a printer using commands
 * that GSCICommander builds from function codes, on top of the inherited send and receive. Reads
 * go through getHandshakeReceiveData, which gathers a response that may come in several parts and
 * acknowledges each part. Writes and authentication go through sendReceive, which inspects only
 * the first byte of a single parsed response. JSON and block data pass through
 * PrinterJsonConverter or CryptoLib only when JsonUtil reports the JSON as not encrypted.
 * execModeChange keeps retrying the mode change for about a minute.
 */
package com.epson.tmutility.engine.deviceinformation;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.common.escpos.GSCICommandInfo;
import com.epson.tmutility.engine.common.escpos.GSCICommander;
import com.epson.tmutility.engine.realtimecommand.RealTimeCommandEngine;
import com.epson.tmutility.engine.usersettings.ModeChangeEngine;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.JSONKeyTMUtility;
import com.epson.tmutility.library.json.JsonUtil;
import com.epson.tmutility.library.json.PrinterJsonConverter;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInformationEngine extends ModeChangeEngine {

	private static final int RECEIVE_RESPONSE_TIMEOUT_T88VI	= 60000;
	private static final int RETRY_TIMEOUT_MODE_CHANGE    = 8000;
	private static final int RETRY_TIMEOUT                = 60000;

	/**
	 * A support type of 1 sets m to 1 in the device-info request and a to 0 in the single block
	 * request. Any other value gives m 0 and a 1.
	 */
	private byte		mSupportType		= 0;
	/**
	 * Receive timeout for every handshake read. The single-argument constructor changes it to -1
	 * only when interfaceParam is an empty string.
	 */
	private int         mReceiveResponseTimeout = RECEIVE_RESPONSE_TIMEOUT_T88VI;

	/**
	 * DeviceInformationEngine コンストラクタ
	 *
	 * @param		interfaceParam		接続I/F情報
	 */
	public DeviceInformationEngine(String interfaceParam) {

		// 特定の接続I/Fの場合は受信タイムアウトを-1とする
		if(  "".equals(interfaceParam) || "".equals(interfaceParam) ){
			mReceiveResponseTimeout = -1;
		}

	}

	/**
	 * DeviceInformationEngine コンストラクタ
	 *
	 * @param		interfaceParam		接続I/F情報
	 * @param		supportType			サポート区分
	 */
	public DeviceInformationEngine(String interfaceParam, byte supportType){
		this(interfaceParam);
		this.mSupportType = supportType;
	}

	/**
	 * GET DEVICE INFORMATIONコマンドを生成します。
	 *
	 * @return		生成したコマンド
	 */
	private byte[] createGetDeviceInfoCommand(){

		GSCICommandInfo cmdInfo = new GSCICommandInfo();
		cmdInfo.fn = 49;
		if( 1 == mSupportType ){
			cmdInfo.m = 0x01;
		}else{
			cmdInfo.m = 0x00;
		}

		return GSCICommander.createCommand( cmdInfo );
	}

	/**
	 * SET DEVICE INFORMATIONコマンドを生成します。
	 *
	 * @return		生成したコマンド
	 */
	public byte[] createSetDeviceInfoCommand(JSONData data, JSONData jsonData){

		//暗号化
		converterJsonCrypto(data, jsonData, false);

		GSCICommandInfo cmdInfo = new GSCICommandInfo();
		cmdInfo.fn = 50;
		cmdInfo.m = 0x00;
		// jsonData is run through converterJsonCrypto first, so whenever data is not marked
		// encrypted, the JSON serialized here is the converted form.
		cmdInfo.json = jsonData.getJSONObj().toString();

		return GSCICommander.createCommand( cmdInfo );
	}

	/**
	 * SET BLOCK DATAコマンドを生成します。
	 *
	 * @return		生成したコマンド
	 */
	public byte[] createSetBlockDataCommand(JSONData data, String drv, String name, byte[] blockData){

		byte[] bData;

		// When the JSON is not marked encrypted, getBlockData hands out CryptoLib-encrypted
		// blocks, so they are decrypted here before sending. A failed decrypt returns null, which
		// setBlockData reports as 1.
		if(!JsonUtil.isEncryptedJson(data)){
			bData = CryptoLib.decrypt(blockData);
			if( null == bData ){
				return null;
			}
		}
		else{
			bData = blockData;
		}

		GSCICommandInfo cmdInfo = new GSCICommandInfo();
		cmdInfo.fn = 51;
		cmdInfo.m = 0x00;
		cmdInfo.n = 0x00;
		cmdInfo.drv = drv;
		cmdInfo.name = name;
		cmdInfo.data = bData;

		return GSCICommander.createCommand( cmdInfo );
	}

	/**
	 * GET BLOCK DATAコマンドを生成します。（個別）
	 *
	 * @return		生成したコマンド
	 */
	private byte[] createGetBlockDataCommand(String drv, String name){

		GSCICommandInfo cmdInfo = new GSCICommandInfo();
		cmdInfo.fn = 52;
		cmdInfo.m = 0x00;
		if( 1 == mSupportType ){
			cmdInfo.a = 0x00;
		}
		else{
			cmdInfo.a = 0x01;
		}
		cmdInfo.n = 0x00;
		cmdInfo.drv = drv;
		cmdInfo.name = name;

		return GSCICommander.createCommand( cmdInfo );
	}

	/**
	 * GET BLOCK DATAコマンドを生成します。（全部）
	 *
	 * @return		生成したコマンド
	 */
	private byte[] createGetBlockDataListCommand(){
		GSCICommandInfo cmdInfo = new GSCICommandInfo();
		cmdInfo.fn = 54;
		cmdInfo.m  = 0x00;
		cmdInfo.a  = 0x00;
		return GSCICommander.createCommand( cmdInfo );
	}

	/**
	 * モード切替を行います。
	 *
	 * @param		modeSet
	 * 					true: 0x3, false: 0x1 を指定
	 * @param		timeout
	 * 					 待受けタイムアウト時間（ミリ秒）
	 * @return		処理結果
	 * 					 0: 成功
	 */
	public int modeChange(boolean modeSet, int timeout){

		RealTimeCommandEngine engine = new RealTimeCommandEngine();
		byte argument;

		if ( modeSet ) {
			argument = 0x3;
		} else {
			argument= 0x1;
		}

		// The first argument is always 1; modeSet selects 3 to enter the mode and 1 to leave it.
		return engine.modeChange((byte) 0x1, argument, timeout);

	}

	/**
	 * 実機モードに変更します。
	 *
	 * @return		処理結果
	 * 					 0: 成功
	 */
	public int execModeChange() {

		int retCd;

		// 実機モードへ遷移
		retCd = modeInRetry();

		// modeInRetry only returns 0 or 10. On failure the leave request is sent with timeout -1,
		// and 10 is still returned.
		if (retCd == 0) {
			// 正常に実機モードへ遷移
		} else {
			// 失敗した場合は解除側のモード切替を送信
			modeChange(false, -1);
		}
		return retCd;
	}

	/**
	 * プリンタに接続中のデバイス情報を取得します。
	 *
	 * @param 		data
	 *              JSONObjectを格納する変数
	 * @return		処理結果
	 *              0 ：正常終了
	 * 				-1：異常
	 */
	public int getDeviceInformation(JSONData[] data){

		int[] ret = new int[1];
		ret[0] = -1;

		// JSON生成
		byte[] cmd = createGetDeviceInfoCommand();
		if(cmd == null){
			return 1;
		}

		byte[] resBuffer = getHandshakeReceiveData(cmd, (byte) 49, mReceiveResponseTimeout, ret);
		// ret starts at -1 and is overwritten by the handshake result. Only a 0 result with a
		// buffer is parsed. Text that isn't valid JSON sets -1 and leaves data[0] untouched.
		if( 0 == ret[0] && null != resBuffer ){
			JSONObject jsonObject;
			String recvStr = byteToString(resBuffer, resBuffer.length);
			try {
				jsonObject = new JSONObject(recvStr);
				data[0] = new JSONData();
				data[0].setJSONObj(jsonObject);

				// 暗号化保存の場合は復号して返す
				converterJsonCrypto(data[0], data[0], true);
			} catch (JSONException e) {
				// JSONエラーは-1の返却
				ret[0] = -1;
			}
		}
		return ret[0];
	}

	/**
	 * プリンタに接続中のデバイス情報を取得します。
	 * 取得したJSONが完全でない場合、認証を行ってから、デバイス情報を取得しなおす
	 * @param 		data
	 *              JSONObjectを格納する変数
	 * @param 		modelName
	 *              プリンタのモデル名
	 * @return		処理結果
	 *              0 ：正常終了
	 * 				-1：異常
	 * 				14:認証エラー	// AuthenticationError
	 */
	public int getDeviceInformation(JSONData[] data,  String modelName){
		//デバイス情報の取得
		int ret =getDeviceInformation(data);

		// A successful read of incomplete JSON triggers authenticate and one re-read. If
		// authentication fails, its code (1, 11 or 14) is returned and data[0] keeps the partial
		// JSON. The empty AuthenticationRequired value marks that authentication was needed.
		if(0==ret&&!JsonUtil.isFullJson( data[0] )){
			//完全なJSONでない場合は認証して取得し直す
			ret = authenticate(modelName);
			if(0==ret) {
				//認証に成功したので、再発行
				ret =getDeviceInformation(data);
				if(0==ret) {
					data[0].setJSONValue(JSONKeyTMUtility.AuthenticationRequired.getKey(), "");//認証が必要だったことを示す
				}
			}
		}

		return ret;
	}

	/**
	 * プリンタのデバイス情報を設定します。
	 *
	 * @param 		data
	 *              JSONデータ
	 * @param 		attachedJson
	 *              送信するJSONデータ
	 * @param 		timeout
	 *              受信タイムアウト時間
	 * @return		処理結果
	 *              0 ：正常終了
	 *              5 ：コマンド生成失敗
	 * 				8 ：送受信エラー
	 */
	public int setDeviceInformation(JSONData data, JSONData attachedJson, int timeout){
		byte[] cmd = createSetDeviceInfoCommand(data, attachedJson);

		if( cmd == null){
			return 5;
		}else{
			byte ret = sendReceive((byte) 50, cmd, timeout);
			// A first response byte of 48 means success. Any other byte, including -1 from a
			// failed exchange, maps to 8.
			if( 48 == ret ) {
				return 0;
			} else {
				return 8;
			}
		}
	}

	/**
	 * ブロックデータを送信します。
	 *
	 * @param 		data
	 * 					JSONデータ
	 * @param 		drv
	 * 					データ格納先ドライブ情報
	 * @param 		name
	 * 					ファイル名
	 * @param 		blockData
	 * 					ブロックデータ
	 * @return		処理結果
	 *              0: 正常終了
	 * 				1：パラメータエラー
	 * 				-1：通信エラー
	 */
	public int setBlockData(JSONData data, String drv, String name, byte[] blockData, int timeout){

		byte[] cmd = createSetBlockDataCommand(data, drv, name, blockData);
		if(cmd == null){
			return 1;
		}

		byte ret = sendReceive((byte) 51, cmd, timeout);
		// As in setDeviceInformation, only a first response byte of 48 succeeds; anything else,
		// including -1, gives -1.
		if( 48 == ret ) {
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * ブロックデータを受信します。（個別）
	 *
	 * @param 		data
	 * 					JSONデータ
	 * @param 		drv
	 * 					データ格納先ドライブ情報
	 * @param 		name
	 * 					ファイル名
	 * @return		ブロックデータ
	 *              送信失敗時はnull
	 */
	public byte[] getBlockData(JSONData data, String drv, String name){

		byte[] resBuffer = null;
		int[] ret = new int[1];

		byte[] cmd = createGetBlockDataCommand(drv, name);
		if(cmd == null){
			return null;
		}

		// ret is not checked. null means the send failed, but a failed receive or parse after that
		// yields an empty array, which is still encrypted when the JSON is not marked encrypted.
		resBuffer = getHandshakeReceiveData(cmd, (byte) 52, mReceiveResponseTimeout, ret);

		// 暗号化保存の場合は暗号化して返す
		if( null != resBuffer ){
			if(!JsonUtil.isEncryptedJson(data)){
				resBuffer = CryptoLib.encrypt(resBuffer);
			}
		}
		return resBuffer;
	}

	/**
	 * 内蔵データの中から Intelligent で使用可能な機種リストを取得します。
	 *
	 * @param 		data
	 * 					JSONData
	 * @return		機種リスト
	 */
	public ArrayList<String> getSupportPrinterList(JSONData data){

		ArrayList<String> printerList = null;

		byte[] tmp = this.getBlockData(data, "Intelligent", "SupportPrinterInfo");
		if( null == tmp ){
			return null;
		}

		String strJson = CryptoLib.decryptToString( tmp );

		try {
			printerList = new ArrayList<String>();

			JSONObject obj = new JSONObject( strJson );
			JSONArray arraList = obj.getJSONArray( "SupportPrinterList" );
			JSONObject[] objArray = new JSONObject[ arraList.length() ];
			for( int i = 0; i < arraList.length(); i++ ){
				objArray[ i ] = arraList.getJSONObject( i );
			}

			// Only entries whose Area equals the area string derived from the printer's Language
			// spec are kept. A missing key or malformed entry throws JSONException, and the whole
			// result becomes null.
			String area = TMiUtil.getAreaString(data.getJSONValue(JSONKeyPrinterSpec.Spec.Language.getKey()));

			int count = objArray.length;
			for( int i = 0; i < count; i++ ){
				JSONObject temp = objArray[ i ];
				if( ! temp.getString( "Area" ).equals( area )){	// 同じエリア情報を持つ物のみ取り出す
					continue;
				}

				String printerName = temp.getString( "ModelName" );
				if( ! printerName.startsWith("") ){
					continue;
				}
				printerList.add( temp.getString( "ModelName" ) );
			}

		} catch (JSONException e) {
			printerList = null;
		}

		return printerList;
	}

	/**
	 * プリンタに存在するファイル情報を取得します。（全部）
	 *
	 * @return		プリンタファイル情報
	 */
	public JSONObject getBlockDataInfoList(){

		byte[] resBuffer = null;
		int[] ret = new int[1];

		byte[] cmd = createGetBlockDataListCommand();

		resBuffer = getHandshakeReceiveData(cmd, (byte) 54, mReceiveResponseTimeout, ret);

		JSONObject jsonObject = null;
		// Any send, receive or parse failure, and any buffer that isn't valid JSON, gives null.
		if( 0 == ret[0] && null != resBuffer ){
			String recvStr = byteToString(resBuffer, resBuffer.length);
			try {
				jsonObject = new JSONObject(recvStr);
			}
			catch(JSONException e ){}
		}
		return jsonObject;

	}

	/**
	 * 暗号化プリンタからの情報取得時に行う認証処理
	 *
	 * @param 		 modelName
	 *               プリンタのモデル名
	 * @return		処理結果
	 *               0 ：正常終了
	 * 				 1：異常
	 * 				11:送受信エラー
	 * 				14:認証エラー	// AuthenticationError
	 */
	public int authenticate(String modelName){

		//コマンドの作成
		GSCICommandInfo cmdInfo = new GSCICommandInfo();
		cmdInfo.fn = 81;
		cmdInfo.m = 0x00;

		cmdInfo.name = modelName;
		byte[] cmd = GSCICommander.createCommand( cmdInfo );
		if(cmd == null){
			return 1;
		}

		//認証処理
		byte ret = sendReceive( (byte) 81, cmd, -1);

		//認証処理のレスポンスの確認
		if (48 == ret) {
			// Response bytes 48 and 50 both count as success and 49 is an authentication failure.
			// Anything else, including -1 from sendReceive, is reported as a send/receive error.
			return 0;//NO_ERROR
		} else if (49 == ret) {
			return 14;//ERR_AUTHENTICATION
		} else if (50 == ret) {
			return 0;
		} else {
			return 11;//ERR_SEND_RECV
		}
	}

	/**
	 * ターゲットモード変更を指定時間リトライします。
	 *
	 * @return
	 * 			0 ：正常終了
	 * 			10：オフラインエラー
	 */
	private int modeInRetry(){

		int retCd;
		long startTime = System.currentTimeMillis();
		int retryTimeout = RETRY_TIMEOUT;

		while(true) {

			// Each attempt waits up to 8000 ms, and attempts follow one another without a pause.
			// After a failure, the loop stops once more than 60000 ms have passed since the start,
			// so the total can exceed that by up to one attempt.
			retCd = modeChange(true, RETRY_TIMEOUT_MODE_CHANGE);

			if (retCd == 0){
				// 成功
				break;
			}
				// 失敗

				if ((retryTimeout - (System.currentTimeMillis() - startTime)) < 0 ){
				//エラーリカバリタイムが過ぎた場合リトライしない。
				retCd = 10;
				break;
			}
		}
		return retCd;
	}

	/**
	 * コマンドを送信を行います。
	 *
	 * @param 		command
	 * 					送信するコマンド
	 * @param 		commandFunction
	 * 					コマンドの機能コード
	 * @param 		timeout
	 * 					受信タイムアウト時間
	 * @param 		ret
	 * 					処理結果
	 * @return		受信したデータ
	 */
	private byte[] getHandshakeReceiveData(byte[] command, byte commandFunction, int timeout, int[] ret){

		byte[] buf = null;
		byte[] ack = { 0x06 };
		ByteArrayOutputStream outputStream = null;

		// A failed send returns null with send's code in ret. Every later exit returns an array,
		// which may be empty.
		ret[0] = send(command, timeout);
		if( 0 != ret[0] ){
			// 送信失敗
			return null;
		}

		outputStream = new ByteArrayOutputStream();
		while(true){
			byte[] recData = receive(timeout, ret);

			// On a failed receive, receive has already set ret, and any parts collected so far are
			// discarded.
			if( null == recData ){
				outputStream.reset();
				break;
			}

			int[] rspCd = new int[1];
			byte[] analyzedData = GSCICommander.parseResponse( commandFunction, recData, rspCd );

			if( null == analyzedData ){
				outputStream.reset();
				break;
			}

			try{
				outputStream.write(analyzedData);
			}catch(IOException e){}

			// Each parsed part is acknowledged before its code is checked. 65 asks for the next
			// part, 64 ends the transfer, and any other code sets ret to 5 and drops the data. For
			// example, parts coded 65 then 64 return both parts joined in order.
			send(ack, -1);

			if( 64 == rspCd[0]){
				break;
			}else if( 65 != rspCd[0] ){
				ret[0] = 5;
				outputStream.reset();
				break;
			}
		}

		// CAN is sent whenever nothing was collected. This covers every failure path and also a
		// completed transfer with no payload.
		if( outputStream.size() == 0 ){
			//CAN 送信
			byte[] can = { 0x18 };
			send(can, -1);
		}
		buf = outputStream.toByteArray();

		return buf;
	}

	/**
	 * コマンドの送信をします。
	 *
	 * @param 		fn
	 * 					コマンドの機能コード
	 * @param 		wData
	 * 					送信するコマンド
	 * @param 		timeout
	 * 					受信タイムアウト時間
	 * @return		処理結果
	 */
	private byte sendReceive(byte fn,byte[] wData,int timeout){
		// Returns the first byte of the parsed response, or -1 if sending, receiving or parsing
		// fails.
		int[] ret = {0};

		ret[0] = super.send(wData, timeout);

		if( 0 == ret[0] ){
			byte[] recData = super.receive(timeout, ret);
			if( 0 == ret[0] ){
				int[] rspCd = new int[1];
				byte[] analyzedData = GSCICommander.parseResponse( fn, recData, rspCd );
				if( null != analyzedData ){
					return analyzedData[0];
				}
			}
		}
		return -1;
	}

	/**
	 * JOSN(プリンタ参照用)全体の暗号化及び復号を行います。
	 *
	 * @param 		data
	 * 				JSON(プリンタ参照用)
	 * @param 		input
	 * 				変換対象のJSON
	 * @param 		isDecryption
	 * 				復号するか否か(true:復号)
	 */
	private void converterJsonCrypto(JSONData data, JSONData input, boolean isDecryption){
 		// Jsonが暗号化されていない場合暗号化もしくは復号を行う。
		if(!JsonUtil.isEncryptedJson(data))
			PrinterJsonConverter.cryptoAll(input, isDecryption);
	}

	/**
	 * Returns null for any input; this class builds its commands with GSCICommander instead.
	 */
	@Override
	public byte[] getCommand(byte b, byte[] data) {
		return null;
	}

	@Override
	protected byte[] parseReceiveData(byte[] data, byte b) {
		return null;
	}

	@Override
	protected byte[] parseValueHandshake(byte[] data, byte b, byte[] value) {
		return null;
	}
}
