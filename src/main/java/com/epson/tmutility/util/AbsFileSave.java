/*
 * Saves a file under a caller-given name, leaving the format-specific writing and message
 * resources to subclasses while this class drives the dialogs. saveFile stores the context and
 * appends the subclass's extension when the name has none. It then shows a not-supported dialog,
 * asks before overwriting an existing file, or saves at once. Saving calls saveFileImpl and shows
 * a success or failure dialog. The optional listener gets false at once for an unsupported name or
 * when the user taps No, and gets the save result only after the user taps OK on the result
 * dialog.
 */
package com.epson.tmutility.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.epson.tmutility.R;

/**
 * ファイルの保存を行う抽象クラスです.<br/>
 * 保存形式に依存する処理はサブクラスで実装し、確認ダイアログ等の保存処理の流れはこのクラスで処理されます。
 * 保存処理の完了を通知するコールバックの設定が可能です。
 */
public abstract class AbsFileSave {

    /** リスナインターフェースです. */
    public interface OnSaveFinishedListener {

        /**
         * ファイルの保存が終了時に呼び出されます.
         * @param result True:保存に成功。False:未対応の形式であったか、上書きを拒否したか、保存に失敗した
         */
        void onSaveFinished(boolean result);
    }

    // メンバ変数
    private Context         mContext;
    /**
     * May stay null; every notification checks it first, so the dialogs still appear without a
     * listener.
     */
    private OnSaveFinishedListener mListener;

    /**
     * ファイル名に従ってファイル保存を行います.<br/>.
     * @param fileName ファイル名
     * @param context ファイルの保存を行うコンテキスト
     */
    public void saveFile(String fileName, Context context) {
        // Kept because the dialogs, including those opened later from button callbacks, need the
        // context after saveFile has returned.
        mContext = context;

        String targetFileName = fileName;
        // When hasExtension is false, name "/dir/a" with supported extension ".ext" becomes
        // "/dir/a.ext"; a name that already has an extension goes to the support check unchanged.
        if (FileUtility.hasExtension(fileName) == false) {
            String suffix = getSupportFileExtension();
            targetFileName = new StringBuilder(String.valueOf(fileName)).append(suffix).toString();
        }
        boolean isSupport = FileUtility.checkSupportFile(targetFileName, getSupportFileExtension());
        if (isSupport == false) {
            showNotSupportDialog();
            // AlertDialog.show does not block, so the listener hears false while the not-supported
            // dialog is still visible, not after OK.
            if (mListener != null) mListener.onSaveFinished(false);
        } else {
            // An existing target is written only after the user taps Yes in the overwrite dialog.
            boolean isOverride = FileUtility.isExistTargetFile(targetFileName);
            if (isOverride) {
                showOverrideCheckDialog(targetFileName);
            } else {
                doSave(targetFileName);
            }
        }
    }

    /**
     * 保存終了の通知を受け取りたい場合に設定します.
     * @param l リスナ 
     */
    public void setOnSaveFinishedListener(OnSaveFinishedListener l) {
        mListener = l;
    }
    
    /**
     * 対応できない形式が選択された時に表示するダイアログメッセージのリソースIDを返します.
     * @return 対応できない形式が選択された時に表示するダイアログメッセージのリソースID
     */
    protected abstract int getNotSupportMessageId();
    
    /**
     * 対応できる拡張子を返します.
     * @return 対応できる拡張子。先頭に"."を加えた形式
     */
    protected abstract String getSupportFileExtension();
    
    /**
     * 対象のファイルが既に存在する場合に
     * 上書きしてもよいかと表示するメッセージのリソースIDを返します.
     * 引数に対象のファイル名(パスを除いたもの)をとります.
     * @return 上書きしてもよいか？と表示するメッセージのリソースID
     */
    protected abstract int getOverrideMessageId();

    /**
     * 保存成功のメッセージを表示するリソースIDを返します.
     * @return 成功のメッセージを表示するリソースID
     */
    protected abstract int getSaveSuccessMessageId();

    /**
     * 保存失敗のメッセージを表示するリソースIDを返します.
     * @return 失敗のメッセージを表示するリソースID
     */
    protected abstract int getSaveFailMessageId();

    /**
     * 実際に保存を行う処理を実装します.
     * @param fileName ファイル名
     * @return true:保存成功. false:保存失敗
     */
    protected abstract boolean saveFileImpl(String fileName);
    
    /**
     * 未対応ダイアログを表示します.
     */
    private void showNotSupportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getNotSupportMessageId());
        builder.setPositiveButton(R.string.CM_OK, null);
        builder.create();
        builder.show();
    }

    /**
     * 上書き確認ダイアログを表示します.
     * @param fileName ファイル名
     */
    private void showOverrideCheckDialog(final String fileName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The message shows only the part after the last '/', so "/dir/a.ext" gives "a.ext"; with
        // no '/', lastIndexOf returns -1 and the whole name is used.
        builder.setMessage(mContext.getString(getOverrideMessageId(), fileName.substring(fileName.lastIndexOf("/") + 1)));

        builder.setPositiveButton(R.string.CM_Yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // 上書き許可
                doSave(fileName);
            }
        });
        // No ends the flow without writing and reports false.
        builder.setNegativeButton(R.string.CM_No, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // 上書き拒否
                cancelSave();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * 保存処理の終了メッセージを表示します.
     * @param success 成功したか否か
     */
    private void showFinishMessage(final boolean success) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        int id = getSaveSuccessMessageId();
        if (success == false) {
            id = getSaveFailMessageId();
        }
        builder.setMessage(id);
        builder.setPositiveButton(R.string.CM_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener fires from the OK button, so it is reached only after the user
                // acknowledges the message, and it carries the saveFileImpl result.
                if (mListener != null) mListener.onSaveFinished(success);
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * ファイルの保存を行い、フィードバックを表示.<br/>
     * 対応する拡張子かチェックされているので形式を気にしなくても良いです.
     * @param fileName ファイル名
     */
    private void doSave(String fileName) {
        // saveFileImpl runs on the calling thread; after Yes in the overwrite dialog that is the
        // UI thread, which stays blocked until it returns.
        boolean result = saveFileImpl(fileName);
        showFinishMessage(result);
    }

    /**
     * 保存を中止します.
     */
    private void cancelSave() {
        if (mListener != null) mListener.onSaveFinished(false);
    }
}
