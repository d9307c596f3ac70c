/*
 * Builds a password prompt as an AlertDialog with a masked text field and OK and Cancel buttons.
 * Subclasses supply onOKButtonClick and onCancelButtonClick. The constructor creates the field and
 * builder. setMessageId may then change the prompt, initDialog must run next to apply the message
 * and buttons, and show comes last. The builder is reused, so a later initDialog call replaces its
 * message and listeners.
 */
package com.epson.tmutility.printersettings.common;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.epson.tmutility.R;

/**
 * 管理者用パスワード入力ダイアログ
 *
 */
public abstract class PasswordAuthInputDialog
{
    private EditText mEditView;
    private AlertDialog.Builder mPasswordAuthInputDialog;

    /**
     * パスワード入力ダイアログを表示するメッセージ
     */
    private int mMessageId = R.string.TMI_Lbl_Msg_Input_Password;

    /**
     * コンストラクタ ( 初期状態でダイアログ生成 )
     */
    public PasswordAuthInputDialog(Context context){
        mEditView = new EditText(context);
        mPasswordAuthInputDialog = new AlertDialog.Builder(context);
    }

    /**
     * パスワード入力ダイアログメッセージを変更
     *
     * @param resourceID
     */
    public void setMessageId(int resourceID){
        // Takes effect only if called before initDialog, because the message is copied into the
        // builder there.
        mMessageId = resourceID;
    }

    /**
     * ダイアログ生成
     *
     */
    public void initDialog() {
        if (mEditView == null) {
            return;
        }

        if ( mPasswordAuthInputDialog == null ) {
            return;
        }

        // パスワード入力
        mEditView.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD      );

        // 管理者用パスワード入力ダイアログ表示
        mPasswordAuthInputDialog.setMessage( mMessageId );
        mPasswordAuthInputDialog.setView( mEditView );
        // The text is read when OK is pressed, not when the dialog is built, so the callback gets
        // whatever the user typed.
        mPasswordAuthInputDialog.setPositiveButton(R.string.CM_OK, (dialog, which) -> {
            String password = mEditView.getText().toString();
            onOKButtonClick(password);
        });
        mPasswordAuthInputDialog.setNegativeButton(R.string.CM_Cancel, (dialog, which) -> {
            onCancelButtonClick();
        });
    }

    /**
     * ダイアログ表示
     *
     */
    public void show() {
        if (mPasswordAuthInputDialog == null) {
            return;
        }

        try {
            // With cancelable set to false, back and outside touches do not close the dialog, so
            // one of the two callbacks always ends it.
            mPasswordAuthInputDialog.setCancelable(false);
            mPasswordAuthInputDialog.create();
            // Any exception from create or show is caught here, so the caller gets no signal when
            // the dialog fails to appear.
            mPasswordAuthInputDialog.show();
        } catch (Exception e ){
        }
    }

    /**
     * OKボタン押下時 コールバック関数
     *
     * @param password
     */
    protected abstract void onOKButtonClick( String password );

    /**
     * CANCELボタン押下時 コールバック関数
     */
    protected abstract void onCancelButtonClick();
}
