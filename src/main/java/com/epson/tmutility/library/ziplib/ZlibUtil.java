/*
 * Decompresses ZLIB data through a native library that is loaded when the class is initialised.
 * The public method calls the native routine twice: first to learn the output size, then to fill a
 * buffer of that size.
 */
package com.epson.tmutility.library.ziplib;

/**
 * ZLIBフォーマットの解凍ライブラリのJNIラッパ
 */
public class ZlibUtil {

    static {
        System.loadLibrary("utilZip-lib");
    }

    /**
     * 圧縮データの解凍処理
     */
    public byte[] decompress(byte[] srcData) {
        // 解凍後のデータサイズ取得
        // 　第3引数がnullの場合、第5引数の配列に解凍後のデータサイズが格納される
        long[] destSize = new long[]{0};
        if (srcData == null) return null;

        // Passing a null destination makes the native call write only the decompressed size into
        // destSize[0]. The second call below then has a buffer of exactly that size.
        this.decompress(srcData, srcData.length, null, 0, destSize);

        long size = destSize[0];

        // 解凍データ取得
        if (0 != size) {
            // データを解凍して返す
            byte[] destData = new byte[(int) size];
            this.decompress(srcData, srcData.length, destData, destData.length, destSize);
            return destData;
        }

        // 解凍後のサイズが0の場合はnullを返す
        return null;
    }

    private native boolean decompress(byte[] srcData, long srcSize, byte[] destData, long destSize, long[] retSize);
}
