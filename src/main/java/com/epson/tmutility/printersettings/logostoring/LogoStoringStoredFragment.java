/*
 * Shows one logo already marked as stored, passed in as a parcelable argument, and offers print
 * and delete. The GSL flag read from the printer setting store decides which explanation text is
 * hidden, which print action is reported, and how deletion works. With GSL, DeleteLogoTask sends a
 * delete command for the logo's key code, re-reads the printer's logo settings, and after a
 * success dialog reports ACTION_DELETE to the next-button listener. Without GSL, the logo is only
 * removed from LogoListManager's unregistered list, and the screen stays where it is.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.NvlogofuncKeycode;
import com.epson.tmutility.R;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.LogoSettingData;
import com.epson.tmutility.data.NvgParam;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.printerSettings.base.UtilityAsyncTask;
import com.epson.tmutility.util.PrinterUtil;

import java.util.ArrayList;

/**
 * ロゴ管理メニューの登録済みロゴの画面を扱う
 */
public class LogoStoringStoredFragment extends LogoStoringBaseFragment {

    /** アクション定数 印刷 **/
    public static final int ACTION_PRINT = 0;
    /** アクション定数 削除 **/
    public static final int ACTION_DELETE = 1;
    /** アクション定数 番号印刷 **/
    public static final int ACTION_NUMBER_PRINT = 2;
    /** 本画面のトップView **/
    private View mView = null;

    /** GSLコマンドを利用するかどうか **/
    private boolean mEnableGSLCommand = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
        }
    }

    /**
     * インスタンス生成
     *
     * @param item
     *            ロゴオブジェクト
     * @return 生成したインスタンス
     */
    public static LogoStoringStoredFragment newInstance(LogoListItemData item) {

        LogoStoringStoredFragment fragment = new LogoStoringStoredFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putParcelable("key_param_selected_item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored state takes precedence; on a fresh start savedInstanceState is null, so the
        // arguments from newInstance supply the item.
        Bundle arg = savedInstanceState;
        if (arg == null) {
            arg = getArguments();
        }

        if (arg != null) {
            LogoListItemData arg_paramData = arg.getParcelable("key_param_selected_item");
            super.setLogoListItemData(arg_paramData);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (isRestartScreen) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_utility_logo_storing_stored, container, false);
        // Kept so that initScreenExplanation can find its text views after inflation.
        mView = view;

        TMUtilityApplication app = ((TMUtilityApplication) getActivity().getApplication());
        LogoSettingData logoSettingData = app.getPrinterSettingStore().getLogoSettingData();

        // Must be read before initScreenExplanation and before any button is pressed, since both
        // depend on it.
        mEnableGSLCommand = logoSettingData.getEnableGSLCommand();

        initScreenExplanation();

        // Delete button
        Button deleteButton = (Button) view.findViewById(R.id.logoStoringStored_button_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.LG_Message_Confirm_Delete_Logo);

                builder.setPositiveButton(R.string.dialog_message_yes, new DialogInterface.OnClickListener() {
                    // Runs only on "yes". With GSL, the deletion runs asynchronously and
                    // navigation waits for the task. Otherwise the logo is removed from the local
                    // list at once and no screen change follows.
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // プリンタでサポートしているかどうかを判断
                        if (mEnableGSLCommand) {
                            // GSLコマンドを利用して削除
                            new DeleteLogoTask(getActivity()).execute();
                        }
                        else {
                            // 削除処理
                            deleteStoredLogo();
                        }
                    }
                });

                builder.setNegativeButton(R.string.dialog_message_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 何もしない
                    }
                });

                builder.create().show();
            }
        });

        // Print button
        Button printButton = (Button) view.findViewById(R.id.logoStoringStored_button_print);
        printButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickPrintButton();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        setTitleText(R.string.title_utility_logoStoring_stored);
    }

    private void initScreenExplanation() {

        // Each mode hides the text meant for the other: GSL hides explanations 1 to 3, and the
        // non-GSL mode hides the single explanation.
        if (mEnableGSLCommand) {
            TextView descriptionExplanationText = (TextView) mView.findViewById(R.id.logoStroing_Stored_logo_screen_explanation_1);
            descriptionExplanationText.setVisibility(View.GONE);
            descriptionExplanationText = (TextView) mView.findViewById(R.id.logoStroing_Stored_logo_screen_explanation_2);
            descriptionExplanationText.setVisibility(View.GONE);
            descriptionExplanationText = (TextView) mView.findViewById(R.id.logoStroing_Stored_logo_screen_explanation_3);
            descriptionExplanationText.setVisibility(View.GONE);
        }
        else {
            TextView descriptionExplanationText = (TextView) mView.findViewById(R.id.logoStroing_Stored_logo_screen_explanation);
            descriptionExplanationText.setVisibility(View.GONE);
        }
    }

    private void onClickPrintButton() {
        if (getNextButtonListener() != null) {

            // The action chosen here decides the print mode in the sequence manager:
            // ACTION_NUMBER_PRINT leads to print mode 1, and ACTION_PRINT to mode 0.
            if (mEnableGSLCommand == false) {
                super.setAction(ACTION_NUMBER_PRINT);
            }
            else {
                setAction(ACTION_PRINT);
            }
            getNextButtonListener().onClick(this);
        }
    }

    /**
     * Removes this screen's item from the unregistered list and then refreshes the stored sizes,
     * so the size screen reflects the removal.
     */
    private void deleteStoredLogo() {

        LogoListManager mgr = LogoListManager.getInstance();
        mgr.removeUnRegisterdLogo(getLogoListItemData());

        // ロゴのサイズ更新
        mgr.updateUnRegisterdLogoList(false);
    }

    /**
     * ロゴ削除処理を行うクラス
     */
    private class DeleteLogoTask extends UtilityAsyncTask {

        /** 最新のプリンタロゴの設定情報を扱う **/
        private LogoSettingData mLatestLogoData = null;

        /**
         * コンストラクタ
         *
         * @param context
         *            コンテキスト
         */
        public DeleteLogoTask(Context context) {

            // Captures the store's LogoSettingData object. getPrinterSettings then reloads it, and
            // checkPrinterSettingData reads the used key codes from it. No reconnect and no
            // success message are requested, and a failure message is set.
            super(context);

            final TMUtilityApplication app = ((TMUtilityApplication) LogoStoringStoredFragment.this.getActivity().getApplication());
            mLatestLogoData = app.getPrinterSettingStore().getLogoSettingData();

            setNeedsReConnect(false);
            setShowTaskSucceddedMessage(false);
            setTaskFailedMessage(R.string.LG_Message_Failed_To_Create_Keycode);
        }

        @Override
        protected void onPostExecute(Integer result) {

            super.onPostExecute(result);

            // Only result 0 shows the success dialog built from code 0, and only its OK button
            // reports ACTION_DELETE. Other results get just the base class handling.
            if (result == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LogoStoringStoredFragment.this.getActivity());
                builder.setMessage(PrinterUtil.convertErrorCode(LogoStoringStoredFragment.this.getActivity(), 0));

                builder.setPositiveButton(R.string.CM_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (getNextButtonListener() != null) {
                            setAction(ACTION_DELETE);
                            getNextButtonListener().onClick(LogoStoringStoredFragment.this);
                        }
                    }
                });

                builder.create().show();
            }
        }

        @Override
        protected int sendSpecificCommand() {
            // 対象ロゴのキーコードを指定して削除のコマンドを生成
            TMCommandCreator commandCreator = new TMCommandCreator();
            long[] commandSize = new long[1];
            // The buffer is sized by GetBufferSize(3), and the one-element array carries that size
            // into GetDeleteCommand together with the logo's KC1/KC2.
            commandSize[0] = commandCreator.GetBufferSize(3);
            byte[] bytes = new byte[(int) commandSize[0]];

            NvlogofuncKeycode keycode = new NvlogofuncKeycode();
            keycode.setByKC1(getLogoListItemData().getKc1());
            keycode.setByKC2(getLogoListItemData().getKc2());

            commandCreator.GetDeleteCommand(bytes, commandSize, keycode);
            // The status from sending the command becomes this step's result.
            return sendCommand(bytes, 10000, false);
        }

        @Override
        protected int getPrinterSettings(EpsonIo epsonIo) {

            // 問い合わせ前の待機
            try {
                // Waits three seconds before the first query, outside the 45-second budget below.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 全体の制限時間内で、取得に成功するまで問い合わせを繰り返す
            final long totalLimitTimeMilliSeconds = 45000L;
            long startTimeMilliSeconds = System.currentTimeMillis();
            int ret = 0;
            int status;
            // Queries at most 60 times, about one second apart, within 45 seconds measured from
            // the first query. It stops at the first status 0, otherwise returns the last failing
            // status. Because of the sleeps, the time limit normally ends the loop well before 60
            // tries.
            for (int i = 0; i < 60; i++) {
                long remainTimeMilliSeconds = totalLimitTimeMilliSeconds - (System.currentTimeMillis() - startTimeMilliSeconds);
                // The limit is checked before each query, so a query that starts just under 45
                // seconds can still run past the limit.
                if (remainTimeMilliSeconds < 0) {
                    break;
                }
                status = mLatestLogoData.getLogoSettingData(epsonIo, 1);
                ret = status;
                if (ret == 0) {
                    break;
                }
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return ret;
        }

        @Override
        protected boolean checkPrinterSettingData() {

            boolean check = false;

            // Returns true only when the target logo's KC1/KC2 pair appears in the used key codes
            // just read. An empty list gives false.
            ArrayList<NvgParam> keyPatternlist = mLatestLogoData.getmUsedKeyCode();

            // 対象ロゴのキーコードが使用中のキーコードに含まれるかをチェック
            byte targetKC1 = getLogoListItemData().getKc1();
            byte targetKC2 = getLogoListItemData().getKc2();
            for (NvgParam keyPattern : keyPatternlist) {

                if (keyPattern.getByKC1() == targetKC1 && keyPattern.getByKC2() == targetKC2) {
                    check = true;
                    break;
                }
            }

            return check;
        }
    }
}
