/*
 * Keeps Bluetooth serial-port (SPP over RFCOMM) connections in one static table of up to 16
 * sockets keyed by small integer handles, shared by every caller in the process. open checks its
 * arguments, gets the adapter, creates a socket, reserves the lowest free handle for it and tries
 * to connect, returning the handle through handle[0]; write, read, kill and close then look the
 * socket up by that handle. Results come back as int codes: 0 success, 1 bad argument, 2 adapter
 * or connection failure, 3 stream failure, 4 timeout, 5 copy failure, 6 no free or no known
 * handle, 255 other errors. Logging goes by reflection to an outside logger class and does nothing
 * when that class cannot be loaded.
 */
package com.epson.epsonio.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;

import com.epson.epsonio.EpsonIoException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class NetBt {
    // SPPのUUID
    private static final UUID M_SERIAL_PORT_SERVICE_CLASS_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    // 最大ソケット数
    private static final int M_MAX_SOCKET_NUM = 16;
    // 無効ハンドルインデックス
    private static final int M_INVALID_HANDLE_INDEX = -1;
    // 1回のwriteで送るサイズ
    private static final int M_MAX_SENT_SIZE_AT_ONCE = 4096;
    // 送受信でリトライ待ち時間(ミリ秒)
    private static final int M_IO_INTERVAL_MSEC = 10;
    // 接続試行回数
    private static final int M_RETRY_MAX = 3;

    // Android OSバージョン
    private static final int M_SDK_INT = Build.VERSION.SDK_INT;

    /**
     * Keys are handles. open() reserves an entry while its socket connects; the entry stays only
     * for a socket that connected successfully and has not been removed by close().
     */
    private static Map<Integer, BluetoothSocket> mSocketMap = Collections.synchronizedMap(new HashMap<Integer, BluetoothSocket>());


    /**
     * Bluetooth接続を開く
     */
    public static int open(Context context, String address, String passkey, int[] handle) throws IOException {
        AdapterHandler adapterHandler = new AdapterHandler();

        if (null == address) {
            outputLogInfo();
            return 1;
        }
        if (null != passkey) {
            outputLogInfo();
            return 1;
        }
        if (null == handle) {
            outputLogInfo();
            return 1;
        }
        if (0 == handle.length) {
            outputLogInfo();
            return 1;
        }

        // From here on the caller sees -1 unless a handle is both reserved and connected, so every
        // later failure path returns with an invalid handle. The address is upper-cased only for
        // the format check, because checkBluetoothAddress accepts upper-case hex only.
        handle[0] = M_INVALID_HANDLE_INDEX;

        // アドレス形式が合っているか
        if (!BluetoothAdapter.checkBluetoothAddress(address.toUpperCase(Locale.US))) {
            outputLogInfo();
            return 1;
        }

        int status = 2;
        BluetoothSocket socket = null;
        try {
            BluetoothAdapter adapter = null;

            // Off the handler's looper thread, the adapter comes through the handler and its
            // EpsonIoException status is returned unchanged. On that thread it is read directly,
            // from the BluetoothManager or, with no context, from the default adapter.
            if (adapterHandler.getLooper().getThread().getId() != Thread.currentThread().getId()) {
                // ハンドラーのスレッド以外から呼び出された場合
                try {
                    adapter = adapterHandler.getAdapter(context);
                } catch (EpsonIoException e) {
                    outputLogInfo(e);
                    return e.getStatus(); // can't use adapter
                }
            } else {
                // ハンドラーのスレッドから呼び出された場合
                if (null != context) {
                    BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                    if (null == bluetoothManager) {
                        outputLogInfo();
                        return 2;
                    }

                    adapter = bluetoothManager.getAdapter();
                } else {
                    adapter = BluetoothAdapter.getDefaultAdapter();
                }
            }

            if (null == adapter) {
                outputLogInfo();
                return 2;
            }


            try {
                if (!adapter.isEnabled()) {
                    outputLogInfo();
                    return 2;
                }
            } catch (Exception e) {
                outputLogInfo(e);
                return 2;
            }

            BluetoothDevice device = null;
            try {
                // getRemoteDevice receives the address exactly as passed, and an address it
                // rejects yields status 1.
                device = adapter.getRemoteDevice(address);
            } catch (IllegalArgumentException e) {
                outputLogInfo(e);
                return 1;
            }

            try {
                // Insecure RFCOMM sockets exist from API 10 (GINGERBREAD_MR1) on; a failure there
                // falls back to a normal socket, and older systems only get the normal one.
                if(Build.VERSION_CODES.GINGERBREAD_MR1 <= M_SDK_INT) {
                    try {
                        socket = device.createInsecureRfcommSocketToServiceRecord(M_SERIAL_PORT_SERVICE_CLASS_UUID);
                    } catch (IOException e) {
                        // 失敗した場合は通常のソケットで作成する
                        socket = device.createRfcommSocketToServiceRecord(M_SERIAL_PORT_SERVICE_CLASS_UUID);
                    }
                }
                else{
                    socket = device.createRfcommSocketToServiceRecord(M_SERIAL_PORT_SERVICE_CLASS_UUID);
                }
            } catch (Exception e) {
                // Any other exception while creating the socket leaves socket null, which the next
                // check turns into status 2.
                outputLogInfo(e);
            }

            if (null == socket) {
                outputLogInfo();
                return 2;
            }

            synchronized (mSocketMap) {
                // Takes the first index from 0 to 15 with no entry, e.g. with handles 0 and 1 in
                // use the new handle is 2. If all 16 are taken handle[0] stays -1 and the connect
                // loop below returns 6 without trying.
                for (int i = 0; i < M_MAX_SOCKET_NUM && M_INVALID_HANDLE_INDEX == handle[0]; i++) {
                    BluetoothSocket lSocket = mSocketMap.get(i);
                    if (null == lSocket) {
                        handle[0] = i;
                    }
                }
                if (M_INVALID_HANDLE_INDEX != handle[0]) {
                    // The entry is reserved before connecting and inside the map lock, so two
                    // concurrent open calls cannot pick the same index.
                    mSocketMap.put(handle[0], socket);
                }
            }

            // Up to three connect attempts with 100 ms between them. Discovery is cancelled before
            // each one because a running discovery slows a connection down.
            for (int i = 0; i < M_RETRY_MAX; i++) {
                if (M_INVALID_HANDLE_INDEX == handle[0]) {
                    status = 6;
                    break;
                }

                try {
                    adapter.cancelDiscovery();

                    socket.connect();

                    outputLogInfo(mBtPairedOk, address);

                    status = 0;
                    break;
                } catch (IOException e) {
                    status = 2;
                    outputLogInfo(mBtPairedNg, address, e);
                    // An interrupt here is caught by the outer handler, leaving status 2.
                    Thread.sleep(100);
                }
            }
        } catch (Exception e) {
            // Any unexpected exception keeps the status it had, normally 2, and so leads to
            // cleanup below.
            outputLogInfo(e);
        }

        // 成功/失敗と状況に応じる
        if (0 == status) {
            // The reserved map entry is kept after a successful connect.
            mSocketMap.put(handle[0], socket);
        } else // Bluetoothのソケットを解放
        {
            // On failure the socket is closed and its reservation removed. The removal happens
            // only if the map still holds this same socket, so an entry that by then belongs to
            // another open call is left in place.
            if (null != socket) {
                try {
                    socket.close();
                } catch (Exception e) {
                    outputLogInfo(e);
                }
            }

            // 無効ハンドル
            if (M_INVALID_HANDLE_INDEX != handle[0]) {
                synchronized (mSocketMap) {
                    if (socket == mSocketMap.get(handle[0])) {
                        mSocketMap.remove(handle[0]);
                    }
                }
                handle[0] = M_INVALID_HANDLE_INDEX;
            }
        }

        return status;
    }


    /**
     * 接続 閉じる
     */
    public static int close(int handle) {
        try {
            // An unknown handle gives 6. The socket is closed before its entry is removed, so a
            // close that throws returns 255 and keeps the handle registered.
            BluetoothSocket socket = mSocketMap.get(handle);
            if (null == socket) {
                return 6;
            }

            socket.close();

            mSocketMap.remove(handle);

            return 0;
        } catch (Exception e) {
            outputLogInfo(e);
            return 255;
        }
    }

    /**
     * Socket を kill する
     * socket.close() を実行するだけなのでエラーも含め基本的な動作は close() と同じ
     */
    public static int kill(int handle) {
        try {
            // Unlike close, the entry stays in the map, so the handle stays occupied until
            // close(handle) removes it.
            BluetoothSocket socket = mSocketMap.get(handle);
            if (null == socket) {
                return 6;
            }

            socket.close();

            return 0;
        } catch (Exception e) {
            outputLogInfo(e);
            return 255;
        }
    }

    /**
     * 書き込み
     */
    public static int write(int handle, byte buffer[], int offset, int size, int timeout, int[] sentSize) {
        if (null == sentSize || 1 > sentSize.length) {
            return 1;
        }

        // sentSize is zeroed first so it reads 0 on every early return below.
        sentSize[0] = 0;

        if (0 > offset) {
            outputLogInfo();
            return 1;
        }

        if (0 > size) {
            outputLogInfo();
            return 1;
        }

        if (0 > timeout) {
            outputLogInfo();
            return 1;
        }

        BluetoothSocket socket;
        try {
            socket = mSocketMap.get(handle);
            if (null == socket) {
                outputLogInfo();
                return 6;
            }
        } catch (Exception e) {
            outputLogInfo(e);
            return 255;
        }

        // 0バイトは成功
        if (0 == size) {
            outputLogInfo();
            return 0;
        }

        // オーバーフロー確認
        if (0 > offset + size) {
            // Catches int overflow of offset + size, e.g. offset Integer.MAX_VALUE and size 1 wrap
            // to a negative sum.
            return 255;
        }

        // バッファーをコピー
        if (null == buffer || buffer.length < offset + size) {
            outputLogInfo();
            return 1;
        }

        byte data[] = new byte[size];

        // データコピー
        try {
            // Sends from a private copy, so later changes to the caller's array during the send
            // loop have no effect.
            System.arraycopy(buffer, offset, data, 0, size);
        } catch (Exception e) {
            outputLogInfo();
            return 5;
        }

        int status = 0;
        OutputStream stream;

        try {
            stream = socket.getOutputStream();
        } catch (Exception e) {
            outputLogInfo(e);
            return 3;
        }

        long time = System.currentTimeMillis();

        sentSize[0] = 0;
        // Sends in chunks of at most 4096 bytes, e.g. 10000 bytes go as 4096, 4096 and 1808.
        // sentSize counts the bytes written so far and is still valid when the call ends with 4 or
        // 255.
        while (sentSize[0] < size) {
            int readSize = M_MAX_SENT_SIZE_AT_ONCE;

            if (size - sentSize[0] < M_MAX_SENT_SIZE_AT_ONCE) {
                readSize = size - sentSize[0];
            }

            try {
                stream.write(data, sentSize[0], readSize);

                sentSize[0] += readSize;
            } catch (Exception e) {
                // Only the exact IOException class is logged with the remote address; subclasses
                // and other exceptions take the plain log.
                if (e.getClass().equals(IOException.class)) {
                    BluetoothDevice device = socket.getRemoteDevice();
                    String address = device.getAddress();
                    outputLogInfo(mBtPairedNg, address, e);
                } else {
                    outputLogInfo(e);
                }

                // データの送信失敗をリトライ含めて管理する
                // タイムアウト判定
                if (timeout < System.currentTimeMillis() - time) {
                    status = 4;
                    break;
                }

                // 振り切ると負荷が高いので10ミリ秒ほどスリープする
                try {
                    Thread.sleep(M_IO_INTERVAL_MSEC);
                } catch (InterruptedException ignored) {
                    status = 255;
                    break;
                }
            }
        }

        return status;
    }

    /**
     * 読み込み
     */
    public static int read(int handle, byte[] buffer, int offset, int size, int timeout, int[] readSize) {
        if (null == readSize || 1 > readSize.length) {
            return 1;
        }

        // readSize is zeroed first so it reads 0 on every early return below.
        readSize[0] = 0;

        if (0 > offset) {
            outputLogInfo();
            return 1;
        }

        if (0 > size) {
            outputLogInfo();
            return 1;
        }

        if (0 > timeout) {
            outputLogInfo();
            return 1;
        }

        BluetoothSocket socket;
        try {
            socket = mSocketMap.get(handle);
            if (null == socket) {
                outputLogInfo();
                return 6;
            }
        } catch (Exception e) {
            outputLogInfo(e);
            return 255;
        }

        // 0バイトは成功
        if (0 == size) {
            return 0;
        }

        // オーバーフロー確認
        if (0 > offset + size) {
            outputLogInfo();
            return 255;
        }

        if (null == buffer || buffer.length < offset + size) {
            outputLogInfo();
            return 1;
        }

        int status = 0;
        InputStream stream;

        try {
            stream = socket.getInputStream();
        } catch (Exception e) {
            outputLogInfo();
            return 3;
        }

        // Polls available() every 10 ms and reads only bytes that are already waiting, so read
        // never blocks on the stream.
        long time = System.currentTimeMillis();

        while (true) {
            // 受信してからリトライ
            int availableSize = 0;

            try {
                availableSize = stream.available();
            } catch (Exception e) {
                outputLogInfo(e);
                status = 3;
                break;
            }

            if (0 < availableSize) {
                // 想定以下のデータに調整
                if (size - readSize[0] < availableSize) {
                    availableSize = size - readSize[0];
                }

                int receivedSize = 0;
                try {
                    receivedSize = stream.read(buffer, offset + readSize[0], availableSize);
                } catch (Exception e) {
                    outputLogInfo(e);
                    status = 3;
                    break;
                }

                if (0 < receivedSize) {
                    readSize[0] += receivedSize;

                    // 全てを受信したから終了
                    if (readSize[0] >= size) {
                        break;
                    }

                    // 何処までデータを受信出来るか分からないため、availableSize = 0まで受信する
                    int receiveFlag = 1;
                    while (1 == receiveFlag) {
                        try {
                            availableSize = stream.available();
                        } catch (Exception e) {
                            outputLogInfo(e);
                            status = 3;
                            // This break leaves only the inner loop; the break after it then ends
                            // the call with status 3.
                            break;
                        }

                        // もう受信が無い場合
                        if (0 >= availableSize) {
                            break;
                        }

                        // 想定以下のデータに調整
                        if (size - readSize[0] < availableSize) {
                            availableSize = size - readSize[0];
                        }

                        int iActualSize = 0;

                        try {
                            iActualSize = stream.read(buffer, offset + readSize[0], availableSize);
                        } catch (Exception e) {
                            outputLogInfo(e);
                            status = 3;
                            break;
                        }

                        if (0 >= iActualSize) {
                            break;
                        }

                        readSize[0] += iActualSize;

                        // 全て受信した場合
                        if (readSize[0] >= size) {
                            receiveFlag = 0;
                        }
                    }
                    break;
                }
            }

            // Elapsed time counts from the start of the call and is checked only on a pass that
            // received nothing, giving 4 with readSize possibly still 0.
            if (timeout < System.currentTimeMillis() - time) {
                // タイムアウト確認
                outputLogInfo();
                status = 4;
                break;
            }

            // 振り切ると負荷が高いので数十ミリ秒スリープする
            try {
                Thread.sleep(M_IO_INTERVAL_MSEC);
            } catch (Exception e) {
                outputLogInfo(e);
                status = 255;
                break;
            }
        }

        return status;
    }

    /**
     * Reflective handles to the logger and its two message strings, set once in the static block
     * below; all stay null when the class cannot be loaded.
     */
    private static Class<?> mClassOutputLog=null;
    private static Method mOutputLogInfoMethod = null;
    private static Field mBtPairedOkField=null;
    private static Field mBtPairedNgField=null;
    private static String mBtPairedOk=null;
    private static String mBtPairedNg=null;

    static {
        // The loader reports ClassNotFoundException and similar errors itself; only a
        // NoClassDefFoundError escaping it is caught here, so class loading of NetBt never fails
        // because of the logger.
        try {
            initializeOuputLogFunctions();
        }catch (NoClassDefFoundError _e){ }
    }

    private static void initializeOuputLogFunctions(){
        try {
            mClassOutputLog = Class.forName("com.epson.epos2.OutputLog");
            mOutputLogInfoMethod = mClassOutputLog.getDeclaredMethod("outputLogInfo", long.class,Object[].class);
            mOutputLogInfoMethod.setAccessible(true);
            mBtPairedOkField = mClassOutputLog.getDeclaredField("LOGIF_OP_STR_BT_PAIRED_OK");
            mBtPairedOkField.setAccessible(true);
            // The two message strings are read from static fields and passed as the first log
            // argument in open and write.
            mBtPairedOk = (String)mBtPairedOkField.get(null);
            mBtPairedNgField = mClassOutputLog.getDeclaredField("LOGIF_OP_STR_BT_PAIRED_NG");
            mBtPairedNgField.setAccessible(true);
            mBtPairedNg = (String)mBtPairedNgField.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void outputLogInfo(Object... args) {
        try {
            // The method is static, so the receiver argument is not used; 0 fills the long
            // parameter and the caller's arguments go as the Object[] parameter. When setup failed
            // the method handle is null, and the resulting exception is swallowed like any other
            // logging failure.
            mOutputLogInfoMethod.invoke(mClassOutputLog,0,args);
        } catch (Exception ignored) { }
    }

}
