/*
 * Saves a file in three steps: fix the path, confirm any overwrite, then write and report.
 * saveFile appends the subclass extension when the path has none, and rejects unsupported names.
 * An existing file triggers a Yes/No dialog. A new file, or a Yes answer, goes through doSave to
 * the subclass's saveFileImpl and then a result dialog. The optional listener gets exactly one
 * onSaveFinished call per path taken, false for rejection or No.
 */
package com.epson.tmutility.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.epson.tmutility.R;
import com.epson.tmutility.util.FileUtility;

/**
 * ファイル保存を行うための抽象クラスです。
 */
public abstract class AbsFileSave {
	/**
	 * Set at the start of each saveFile call and used by every dialog here, since all dialogs are
	 * reached only through saveFile.
	 */
	private Context				mContext;
	/**
	 * May be null. Every notification checks it first, so saving works without a listener.
	 */
	private OnSaveFinishedListener	mListener;
	/**
	 * When false, showFinishMessage skips the result dialog and notifies the listener at once.
	 */
	private boolean				mIsShowMessage = true;

	public interface OnSaveFinishedListener {
		public void onSaveFinished(boolean aSuccess);
	}

	/**
	 * ファイルを保存します。内部フローは以下の通りです。
	 * <ul>
	 * <li>ファイル存在チェック
	 * <li>上書き確認ダイアログ表示
	 * <li>ファイル保存
	 * <li>完了ダイアログ表示
	 * </ul>
	 *
	 * @param aFilePath
	 * @param aContext
	 */
	public void saveFile(String aFilePath, Context aContext) {
		mContext = aContext;

		// 拡張子補完
		String filePath = aFilePath;
		if(!FileUtility.hasExtension(aFilePath)){
			// For example, if getSupportFileExtension returns ".dat" and hasExtension reports none
			// for "/sdcard/out", the path becomes "/sdcard/out.dat".
			filePath = aFilePath + this.getSupportFileExtension();
		}

		// サポート・ファイルチェック
		if(!FileUtility.checkSupportFile(filePath, this.getSupportFileExtension())){
			// The unsupported-file dialog has no click handler, so the listener is told false here
			// rather than after OK.
			this.showNotSupportDialog();
			if(mListener != null){
				mListener.onSaveFinished(false);
			}
			return ;
		}

		// ファイル存在チェック
		if(FileUtility.isExistTargetFile(filePath)){
			// The dialog returns at once; the save happens later, only if Yes is tapped.
			this.showOverrideCheckDialog(filePath);
		}else{
			this.doSave(filePath);
		}
	}

	protected void setIsShowMessage(boolean aIsShowMessage) {
		mIsShowMessage = aIsShowMessage;
	}

	/**
	 * ファイル保存完了リスナーを設定します。
	 * @param aListener
	 */
	public void setOnSaveFinishedListener(OnSaveFinishedListener aListener) {
		mListener = aListener;
	}

	private void showNotSupportDialog(){
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setMessage(this.getNotSupportMessageId());
		ab.setPositiveButton(R.string.CM_OK, null);
		ab.create();
		ab.show();
	}

	/**
	 * ファイル上書き確認ダイアログを表示します。
	 * @param aFilePath
	 */
	private void showOverrideCheckDialog(final String aFilePath){
		// ファイル・パスの最終はファイル名・ファイル拡張子になるので、ファイル名・ファイル拡張子を取得します。
		String file = (aFilePath.substring(aFilePath.lastIndexOf("/") + 1));

		// メッセージの作成
		int messageId = this.getOverrideMessageId();
		// The file name is the text after the last '/', so "/sdcard/dir/out.dat" gives "out.dat".
		// A path without '/' gives lastIndexOf -1, and the whole path is used. The name fills the
		// resource's format argument.
		String message = mContext.getString(messageId, file);

		// ダイアログ表示
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setMessage(message);
		ab.setPositiveButton(R.string.CM_Yes,
			new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which){
					// ファイル保存
					doSave(aFilePath);
				}
			}
		);

		ab.setNegativeButton(R.string.CM_No,
			new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which){
					// ユーザに再度指定させる為に、リスナーを呼び出します。
					cancelSave();
				}
			}
		);
		ab.create();
		ab.show();
	}

	private void showFinishMessage(final boolean aSuccess) {
		// With messages off, the listener is notified immediately with the result.
		if(!mIsShowMessage){
			if(mListener != null){
				mListener.onSaveFinished(aSuccess);
			}
			return;
		}
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);

		int messageId;
		if(aSuccess){
			messageId = this.getSaveSuccessMessageId();
		}else{
			messageId = this.getSaveFailMessageId();
		}
		ab.setMessage(messageId);

		// ファイル保存リスナーへのイベントの通知
		ab.setPositiveButton(R.string.CM_OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface aDialog, int aWhich) {
				// With messages on, the listener fires only after the user taps OK, not when the
				// dialog appears.
				if(mListener != null){
					mListener.onSaveFinished(aSuccess);
				}
			}
		});
		ab.create();
		ab.show();
	}

	private void doSave(String aFilePath) {
		// The subclass does the actual write; its boolean decides which message ID is shown.
		boolean saveSuccess = this.saveFileImpl(aFilePath);
		// 保存完了ダイアログ表示
		this.showFinishMessage(saveSuccess);
	}

	/**
	 * Reached from No on the overwrite dialog. It reports false so the caller can ask for another
	 * path.
	 */
	private void cancelSave() {
		if(mListener != null){
			mListener.onSaveFinished(false);
		}
	}

	protected abstract String getSupportFileExtension();
	protected abstract int getNotSupportMessageId();
	protected abstract int getOverrideMessageId();
	protected abstract int getSaveSuccessMessageId();
	protected abstract int getSaveFailMessageId();
	protected abstract boolean saveFileImpl(String aFilePath);

}
