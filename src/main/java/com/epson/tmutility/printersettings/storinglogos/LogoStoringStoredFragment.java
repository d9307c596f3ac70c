/*
 * Screen for a single logo already registered in the printer, offering print and delete. The item
 * comes from newInstance's arguments or from the saved state. The GSL command flag, read when the
 * view is built, decides which explanation texts are hidden, whether print reports ACTION_PRINT or
 * ACTION_NUMBER_PRINT, and whether a confirmed delete runs DeleteLogoTask or goes through
 * LogoListManager. Results are reported by setting an action and calling the next-button listener,
 * which LogoStoringSequenceManager maps to the print screen or to a return to the list.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoSettingData;
import com.epson.tmutility.datastore.printersettings.storinglogos.NvgParam;
import com.epson.tmutility.library.tmutilitylib.NvlogofuncKeycode;
import com.epson.tmutility.library.tmutilitylib.TMCommandCreator;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

import java.util.ArrayList;

public class LogoStoringStoredFragment extends LogoStoringBaseFragment {
    /**
     * These action values are read by LogoStoringSequenceManager.handleEditStoredLogoSequence;
     * ACTION_DELETE is only set after DeleteLogoTask ends with result 0.
     */
    public static final int ACTION_PRINT = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_NUMBER_PRINT = 2;

    private View mView = null;
    /**
     * Stays true until onCreateView reads the setting store.
     */
    private boolean mEnableGSLCommand = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    public static LogoStoringStoredFragment newInstance(LogoListItemData logoListItemData) {
        LogoStoringStoredFragment fragment = new LogoStoringStoredFragment();

        Bundle args = new Bundle();
        // onCreate reads the same key back, from the arguments or from the saved state.
        args.putParcelable("key_param_selected_item", logoListItemData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = null;

        // After recreation the item is read from the saved state under the same key used for the
        // arguments, when the saved state holds it.
        if (savedInstanceState == null || !savedInstanceState.containsKey("key_param_selected_item"))	{
            args = getArguments();
        } else {
            args = savedInstanceState;
        }

        if (args != null) {
            LogoListItemData logoListItemData = args.getParcelable("key_param_selected_item");
            super.setLogoListItemData(logoListItemData);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(isRestartScreen == true) {
            return null;
        }

        View root = inflater.inflate(R.layout.fragment_utility_logo_storing_stored, container, false);
        mView = root;
        // Read before initScreenExplanation and before either button can be clicked, so both click
        // handlers see the stored value.
        mEnableGSLCommand = ((TMUtilityApplication)getActivity().getApplication()).getPrinterSettingStore().getLogoSettingData().getEnableGSLCommand();

        initScreenExplanation();

        Button deleteButton = (Button)root.findViewById(R.id.logoStoringStored_button_delete);
        deleteButton.setOnClickListener((View arg0)->{
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage(R.string.LG_Message_Confirm_Delete_Logo);
                // Only the positive button acts; the negative button just closes the dialog.
                dialog.setPositiveButton(R.string.dialog_message_yes, (DialogInterface dialog1, int which)->{
                    if (mEnableGSLCommand) {
                        new DeleteLogoTask(getActivity()).execute();
                    } else {
                        // This path sets no action and calls no listener, so the screen stays open
                        // after the list update.
                        deleteStoredLogo();
                    }
                });
                dialog.setNegativeButton(R.string.dialog_message_no, (DialogInterface dialog12, int which)->{
                });
                dialog.create().show();
        });


        Button printButton = (Button)root.findViewById(R.id.logoStoringStored_button_print);
        printButton.setOnClickListener((View v) -> {
                onClickPrintButton();
        });

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        setTitleText(R.string.title_utility_logoStoring_stored);
    }

    private void initScreenExplanation() {
        // With GSL support the three numbered explanations are hidden and the single one stays
        // visible; without it, the single one is hidden instead.
        if (mEnableGSLCommand) {
            ((TextView) mView.findViewById(R.id.logoStroing_Stored_logo_screen_explanation_1)).setVisibility(View.GONE);
            ((TextView) mView.findViewById(R.id.logoStroing_Stored_logo_screen_explanation_2)).setVisibility(View.GONE);
            ((TextView) mView.findViewById(R.id.logoStroing_Stored_logo_screen_explanation_3)).setVisibility(View.GONE);
        } else {
            ((TextView) mView.findViewById(R.id.logoStroing_Stored_logo_screen_explanation)).setVisibility(View.GONE);
        }
    }

    private void onClickPrintButton() {
        if (getNextButtonListener() !=  null) {

            // The sequence manager turns ACTION_NUMBER_PRINT into print mode 1 and ACTION_PRINT
            // into mode 0; without a listener the click does nothing.
            if(!mEnableGSLCommand){
                super.setAction(LogoStoringStoredFragment.ACTION_NUMBER_PRINT);
            }else{
                super.setAction(LogoStoringStoredFragment.ACTION_PRINT);
            }

            getNextButtonListener().onClick(this);
        }
    }

    /** 登録済みロゴを削除します */
    private void deleteStoredLogo() {
        // Removes this item from LogoListManager's list, then refreshes that list, passing false.
        LogoListManager logoListManager = LogoListManager.getInstance();
        logoListManager.removeUnRegisterdLogo(getLogoListItemData());
        logoListManager.updateUnRegisterdLogoList(false); // ロゴステータス情報を更新
    }

    //---------------------------------------------------------------
    // @brief:非同期のロゴ削除クラス
    //---------------------------------------------------------------
    private class DeleteLogoTask extends UtilityAsyncTask {
        /**
         * Initialized when the task is constructed, so the fragment must still be attached;
         * getPrinterSettings refills this object and checkPrinterSettingData reads its used key
         * codes.
         */
        private LogoSettingData mLatestLogoData = ((TMUtilityApplication)getActivity().getApplication()).getPrinterSettingStore().getLogoSettingData();

        public DeleteLogoTask(Context context) {
            super(context);
            // The constructor only configures the base task: no reconnection, no success message,
            // and the given failure message resource.
            setNeedsReConnect(false);
            setShowTaskSucceddedMessage(false);
            setTaskFailedMessage(R.string.LG_Message_Failed_To_Create_Keycode);
        }

        //---------------------------------------------------------------
        // @brief:処理完了後の処理
        //        型引数は doInBackground と同様です。
        //        UIスレッドで実行可能。onPostExecute(Result result)が呼び出されます。
        // @param[in] Integer 結果
        //---------------------------------------------------------------
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Only a zero result shows the dialog, and other results show nothing here. Navigation
            // waits for the user's OK, which sets ACTION_DELETE so the sequence manager returns to
            // the list root.
            if (result == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(PrinterUtil.convertErrorCode(mContext, 0));
                builder.setPositiveButton(R.string.CM_OK,
                    (DialogInterface dialog, int which) -> {
                            // 次画面に遷移する
                            if (getNextButtonListener() !=  null) {
                                setAction(LogoStoringStoredFragment.ACTION_DELETE); // ロゴ登録済みのアクセス先指定
                                getNextButtonListener().onClick(LogoStoringStoredFragment.this);
                            }
                    });
                builder.create().show();
            }
        }

        //---------------------------------------------------------------
        // @brief:ロゴ情報削除コマンドを作成し、送信します。
        // @return: 送信結果
        //---------------------------------------------------------------
        @Override
        protected int sendSpecificCommand() {
            TMCommandCreator tmCommandCreator = new TMCommandCreator();

            // １－１．削除コマンド情報を作る
            long[] bufferLength = new long[]{tmCommandCreator.GetBufferSize(3)};
            // The size comes from GetBufferSize(3), and the length array is also passed to
            // GetDeleteCommand, which fills the buffer for this item's key code pair.
            byte[] logoDeleteBuffer = new byte[(int)bufferLength[0]];

            NvlogofuncKeycode nvlogofuncKeycode = new NvlogofuncKeycode();
            nvlogofuncKeycode.setByKC1(getLogoListItemData().getKc1());
            nvlogofuncKeycode.setByKC2(getLogoListItemData().getKc2());
            tmCommandCreator.GetDeleteCommand(logoDeleteBuffer, bufferLength, nvlogofuncKeycode);

            // TTimeoutの設定
            // 10秒までは書き込み待ちをする
            return sendCommand(logoDeleteBuffer, 10000, false);

        }

        //---------------------------------------------------------------
        // @brief:プリンタ情報更新処理
        // @return: 処理成功：0、処理失敗：エラーコード
        //---------------------------------------------------------------
        @Override
        protected int getPrinterSettings(){
            // After a 3 s pause, polls at most 60 times, one second apart, and stops at the first
            // zero result or once 45 s have passed since polling began. Each failed attempt takes
            // at least 1 s plus the query, so the 45 s limit can end the loop before the 60th
            // attempt. The result of the last query is returned.
            final long INTERVAL_MS = 1000;
            final long DELAY_MS = 3000;
            final long GET_TIMEOUT_MS = 45000;
            final long LOOP_COUNT = 60;

            int result = 0;

            ThreadUtil.toWaite(DELAY_MS);
            long startTime = System.currentTimeMillis();

            for(int count = 0; count < LOOP_COUNT; ++count){
                long waitTime = GET_TIMEOUT_MS - (System.currentTimeMillis() - startTime);
                // The first check happens right after startTime is taken, so at least one query
                // always runs.
                if (waitTime < 0) {
                    break;
                }

                result = mLatestLogoData.getLogoSettingData(1);
                if(result == 0){
                    break;
                }

                ThreadUtil.toWaite(INTERVAL_MS);
            }

            return result;
        }

        //---------------------------------------------------------------
        // @brief:更新情報比較処理
        // @return: 処理成功：true、処理失敗：false
        //---------------------------------------------------------------
        @Override
        protected boolean checkPrinterSettingData() {
            // ロゴ情報チェック

            ArrayList<NvgParam> list = mLatestLogoData.getmUsedKeyCode();
            // The Byte values are unboxed in the comparison below, so both key codes must be
            // non-null.
            Byte lkc1 = getLogoListItemData().getKc1();
            Byte lkc2 = getLogoListItemData().getKc2();

            // Returns true as soon as one used key code entry matches both KC1 and KC2 of this
            // item; an empty list gives false.
            for (NvgParam param : list) {
                if (param.getByKC1() == lkc1.byteValue() &&
                        param.getByKC2() == lkc2.byteValue()) {
                    return true;
                }
            }
            return false;
        }
    }
}
