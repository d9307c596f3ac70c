/*
 * Runs a save flow for one file type whose details subclasses supply: saveFile adds the default
 * extension when the name has none, rejects an unsupported name with a dialog, asks for
 * confirmation when the target already exists, then calls saveFileImpl and reports the outcome.
 * Every later dialog uses the context passed to saveFile, so saveFile must be the entry point. The
 * optional listener gets false on rejection or a declined overwrite. It gets the real result
 * either at once or after the result dialog's OK, depending on setIsShowMessage.
 */
package com.epson.tmutility.common.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.epson.tmutility.R;

public abstract class AbsFileSave {
    private Context mContext;
    /**
     * When false, the result dialog is skipped and the listener is told straight away.
     */
    private boolean mIsShowMessage = true;
    private OnSaveFinishedListener mListener;

    public interface OnSaveFinishedListener {
        void onSaveFinished(boolean success);
    }

    protected abstract int getNotSupportMessageId();
    protected abstract int getOverrideMessageId();
    protected abstract int getSaveFailMessageId();
    protected abstract int getSaveSuccessMessageId();
    protected abstract String getSupportFileExtension();
    /**
     * Does the actual write to the final path and returns whether it succeeded; that result picks
     * the success or failure message.
     */
    protected abstract boolean saveFileImpl(String filePath);

    protected void setIsShowMessage(boolean isShow) {
        this.mIsShowMessage = isShow;
    }

    public void saveFile(String filePath, Context context) {
        this.mContext = context;
        String basePath = filePath;
        // A name with no extension gets the supported one appended, so it passes the check below.
        if (!FileUtility.hasExtension(basePath)) {
            basePath = basePath + getSupportFileExtension();
        }
        if (!FileUtility.checkSupportFile(basePath, getSupportFileExtension())) {
            showNotSupportDialog();
            // Without a listener the rejection is shown only as the dialog, and nothing else is
            // notified.
            if (this.mListener != null) {
                this.mListener.onSaveFinished(false);
                return;
            }
            return;
        }
        if (FileUtility.isExistTargetFile(basePath)) {
            showOverrideCheckDialog(basePath);
        } else {
            doSave(basePath);
        }
    }

    public void setOnSaveFinishedListener(OnSaveFinishedListener listener) {
        this.mListener = listener;
    }

    private void showNotSupportDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.mContext);
        dialog.setMessage(getNotSupportMessageId());
        dialog.setPositiveButton(R.string.CM_OK, (DialogInterface.OnClickListener) null);
        dialog.create();
        dialog.show();
    }

    private void showOverrideCheckDialog(String fileName) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.mContext);
        // Only the part after the last slash is shown; with no slash the whole path is used, since
        // lastIndexOf gives -1 and the substring starts at 0.
        dialog.setMessage(this.mContext.getString(getOverrideMessageId(), fileName.substring(fileName.lastIndexOf("/") + 1)));
        dialog.setPositiveButton(R.string.CM_Yes, (dialog1, which) -> doSave(fileName));
        dialog.setNegativeButton(R.string.CM_No, (dialog12, which) -> cancelSave());
        dialog.create();
        dialog.show();
    }

    private void showFinishMessage(boolean isSuccess) {
        if (!this.mIsShowMessage) {
            if (this.mListener != null) {
                this.mListener.onSaveFinished(isSuccess);
            }
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.mContext);
        int messageId = getSaveSuccessMessageId();
        if (!isSuccess) {
            messageId = getSaveFailMessageId();
        }
        dialog.setMessage(messageId);
        // When this dialog is shown, the listener hears the save result only when OK is tapped.
        dialog.setPositiveButton(R.string.CM_OK, (dialog1, which) -> {
            if (AbsFileSave.this.mListener != null) {
                AbsFileSave.this.mListener.onSaveFinished(isSuccess);
            }
        });
        dialog.create();
        dialog.show();
    }

    private void doSave(String filePath) {
        showFinishMessage(saveFileImpl(filePath));
    }

    private void cancelSave() {
        if (this.mListener != null) {
            this.mListener.onSaveFinished(false);
        }
    }
}
