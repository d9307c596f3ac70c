/*
 * Runs a camera preview that scans for a QR code, parses it into pairing information, and then
 * either opens the printer search screen or connects directly, depending on mFType. onStart and
 * configuration changes build a new CameraController, and onStop releases it. The preview itself
 * is built lazily from a one-shot global layout listener; later window-focus changes pause and
 * restart it. mIsCreatePreview decides between building a new preview and restarting an existing
 * one, and mTurnOnLight carries the user's torch choice across pauses. Camera permission is
 * requested when the camera is set up, and a grant builds the preview directly.
 */
package com.epson.tmutility.demo.easychoice;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.accessories.BarcodeManager;
import com.epson.tmutility.accessories.CameraController;
import com.epson.tmutility.accessories.CameraPreviewCallback;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.easychoice.EasyChoiceInformationActivity;
import com.epson.tmutility.easychoice.FindEasyChoicePrinterActivity;
import com.epson.tmutility.permission.RequestPermissionListener;
import com.epson.tmutility.permission.RuntimePermissionHandler;
import com.epson.tmutility.permission.ShowPermissionMessage;

/**
 * QRコードペアリング画面
 */
public class PairingByQrFragment extends AbstractPairingBaseFragment implements CameraPreviewCallback {

    /**
     * Replaced with a new instance in initCamera on each onStart and configuration change. Most
     * camera calls below use it without a null check, so they rely on onStart having run.
     */
    private CameraController mCameraCtr = null;
    private BarcodeManager mBarcodeManager = null;
    /**
     * Cleared on stop and on configuration change, so the next layout pass builds a fresh preview
     * instead of restarting the released one.
     */
    private boolean mIsCreatePreview = false;  // プレビューが作成済みかどうか
    /**
     * The user's torch choice. It is reapplied when scanning resumes or focus returns, while the
     * torch itself is switched off on focus loss and after a successful scan.
     */
    private boolean mTurnOnLight = false;
    private RuntimePermissionHandler mRuntimePermission = null;
    private TextView mMsgInfoText = null;
    private CheckBox mLightCheckBox = null;
    /**
     * Looked up once and cached; the one-shot layout listener is attached to this view.
     */
    private View mCameraPreviewRegion = null;

    /**
     * Fragment新規作成
     *
     * @param type フラグメントタイプ
     */
    public static PairingByQrFragment newInstance(int type) {
        // The type is stored under fragment_type; the code below compares mFType with 1 and 2.
        PairingByQrFragment fragment = new PairingByQrFragment();
        Bundle args = new Bundle();
        args.putInt("fragment_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before the superclass call, whose returned view is discarded; this layout is
        // what the fragment returns.
        mView = inflater.inflate(R.layout.fragment_pairing_by_qr, container, false);

        super.onCreateView(inflater, container, savedInstanceState);

        initMsgInfo();
        initQRInfoBtn();
        // Type 1 uses the print-QR title, and initQRInfoBtn also hides the info button for this
        // type.
        if (mFType == 1) {
            mTitleResource = R.string.ESQR_Title_PrintQRCode;
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The camera must exist before initLightCheckBox runs, because that method asks it whether
        // a flash is supported.
        initCamera();
        initLightCheckBox();
    }

    @Override
    public void onResume() {
        super.onResume();
        // カメラプレビュー表示エリアにLayoutObserverを追加
        addOnGLListenerInCameraPreviewRegion();
    }

    @Override
    public void onStop() {
        // Releasing here and clearing the flag lets the listener added in the next onResume build
        // a new preview on the controller that onStart creates.
        releaseCameraPreview();
        mIsCreatePreview = false;
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // プレビュー描画、キャプチャの停止、解放
        releaseCameraPreview();
        mIsCreatePreview = false;
        // 構成変更時にカメラを再作成させるようにする
        initCamera();
        initLightCheckBox();
        // カメラプレビュー表示エリアにLayoutObserverを追加
        addOnGLListenerInCameraPreviewRegion();
    }

    /* アクティビティからフラグメントへの通知 */
    /**
     * ウィンドウフォーカスの変化通知
     */
    public void onActivityWindowFocusChanged(boolean isWindowFocus) {

        // This can be reached from the activity before onStart has created the controller.
        if (mCameraCtr == null) {
            return;
        }

        // 非対応なら処理させない
        if (!mCameraCtr.isSuport()) {
            return;
        }

        // Example: the first layout after onResume arrives with mIsCreatePreview false, so the
        // preview is built. A later focus gain, such as after a dialog closes, finds it true and
        // only restarts drawing with a red frame and resumes scanning.
        if (isWindowFocus) {
            if (!mIsCreatePreview) {
                createCameraPreview();
                mIsCreatePreview = true;
            } else {
                mCameraCtr.setFrameColor(Color.RED);
                mCameraCtr.startCameraPreview();
                mCameraCtr.waiteScanPreview(false);
            }
            // Applied in both branches, so the torch follows the saved choice whether the preview
            // was just built or restarted.
            mCameraCtr.setLight(mTurnOnLight);
        } else {
            // On focus loss the torch goes off and scanning is suspended before the preview stops.
            // mTurnOnLight is left unchanged, so the torch is restored on the next focus gain.
            mCameraCtr.setLight(false);
            mCameraCtr.waiteScanPreview(true);
            mCameraCtr.stopCameraPreview();
        }
    }

    /**
     * キーイベントの通知
     */
    public void onActivityDispatchKeyEvent(KeyEvent event) {
        if (event == null) {
            return;
        }

        // Only the back key releases the camera here; other keys are ignored by this method.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                releaseCameraPreview();
                break;

            default:
                break;
        }
    }

    /**
     * ライト点灯チェックボックスの初期化
     */
    private void initLightCheckBox() {
        mLightCheckBox = mView.findViewById(R.id.FPBQ_Btn_Light);
        mLightCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox state is saved before it is applied, so the focus and scan-resume
                // paths can restore it later.
                mTurnOnLight = mLightCheckBox.isChecked();
                mCameraCtr.setLight(mTurnOnLight);
            }
        });

        // Hidden when the controller reports no flash, so the user cannot toggle a torch that
        // isn't there.
        if (!mCameraCtr.isSupportFlash()) {
            mLightCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * 文字列表示テキストボックス初期化
     */
    private void initMsgInfo() {
        mMsgInfoText = (TextView) mView.findViewById(R.id.FPBQ_lbl_CameraInfo);
        // Made visible only when createCameraPreview fails to start the preview.
        mMsgInfoText.setVisibility(View.INVISIBLE);
    }

    /**
     * Qrコードの情報ボタンの初期化
     */
    private void initQRInfoBtn() {
        Button qrinfoBtn = mView.findViewById(R.id.FPBQ_btn_Qr_Information);
        qrinfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EasyChoiceInformationActivity.class);
                startActivity(intent);
            }
        });
        if (mFType == 1) {
            qrinfoBtn.setVisibility(View.GONE);
        }
    }

    //// カメラ関連
    /**
     * カメラの生成
     */
    private void initCamera() {
        // カメラを生成して、プレビュー作成
        mCameraCtr = new CameraController(getActivity(), R.id.FPBQ_camera_Preview_region);

        // This fragment receives preview frames through cameraPreviewCallback.
        mCameraCtr.setCameraPreviewCallback(this);

        // Built once per fragment and reused on later starts.
        createRuntimePermissionHandler();

        // 実行時パーミッションが許可されているか確認
        if (getContext() != null && !mRuntimePermission.hasPermission(this.getContext(), Manifest.permission.CAMERA)) {
            // The preview is not built here. A grant reaches didAllowPermission, which calls
            // createCameraPreview.
            mRuntimePermission.requestPermissionInFragment(this, new String[]{Manifest.permission.CAMERA});
        }

        // バーコードマネージャーの初期化
        mBarcodeManager = new BarcodeManager();
        // 読み取り対象はQRコードに限定する
        BarcodeManager.BARCODE_TYPE[] hints = {BarcodeManager.BARCODE_TYPE.QR_CODE};
        mBarcodeManager.setDecodHints(hints);
    }

    /**
     * カメラプレビュー表示エリアにLayoutObserverを追加
     */
    private void addOnGLListenerInCameraPreviewRegion() {
        // Once a preview exists, focus changes manage it, so no listener is added.
        if (mIsCreatePreview) {
            return;
        }

        if (mCameraPreviewRegion == null) {
            mCameraPreviewRegion = mView.findViewById(R.id.FPBQ_camera_Preview_region);
        }
        // Viewの表示が可能になったタイミングで実施する
        mCameraPreviewRegion.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs at the first layout pass, when the region has been laid out. The flag is
                // still false at that point, so this call builds the preview.
                onActivityWindowFocusChanged(true);
                // 通知削除
                mCameraPreviewRegion.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * カメラプレビュー生成
     */
    public void createCameraPreview() {

        // Can be called from the permission listener, so it guards against the view not existing
        // yet.
        if (mView == null) {
            return;
        }

        FrameLayout previewLayout = (FrameLayout) mView.findViewById(R.id.FPBQ_qr_preview_Layout);

        // A false result from startPreview shows the camera message over the preview area; success
        // hides it again.
        if (!mCameraCtr.startPreview(previewLayout)) {
            mMsgInfoText.setVisibility(View.VISIBLE);
        } else {
            mMsgInfoText.setVisibility(View.INVISIBLE);
        }

        LinearLayout overLayout = (LinearLayout) mView.findViewById(R.id.FPBQ_over_layout);
        /* この順番で追加する事で「camera_preview」→「DrawView」→「over_layout」の順で配置される */
        previewLayout.removeView(overLayout);
        // FrameLayout draws later children over earlier ones, so removing and re-adding puts the
        // overlay above the preview and its drawing view.
        previewLayout.addView(overLayout);
    }

    /**
     * カメラプレビュー、キャプチャオブジェクトの解放
     */
    public void releaseCameraPreview() {
        // Called on stop, on configuration change and on the back key; it assumes mCameraCtr
        // already exists.
        mCameraCtr.stopPreview();
    }

    /**
     * カメラプレビューが呼び出すコールバック
     */
    @Override
    public boolean cameraPreviewCallback(byte[] yData, Point previewSize, int direction, int screenX, int screenY, int orientationMode) {
        // Returns false for a missing frame, a frame with no readable QR code, or QR text that
        // parseQR rejects. It returns true only after a parsed result has been acted on.
        if (yData == null) {
            return false;
        }

        if (!mBarcodeManager.decode(yData, previewSize, direction, screenX, screenY, orientationMode)) {
            // バーコードの読み取りに失敗
            return false;
        }

        // ユーザー情報に解析
        mEasySelectInfo = mEasySelect.parseQR(mBarcodeManager.getStringResult());

        if (mEasySelectInfo == null) {
            // Qrの解析に失敗
            showErrorMessage(getString(R.string.EC_Msg_NotSupportScanQRCode));
            return false;
        }

        // After a good scan the torch goes off and the frame turns green before the next step
        // starts.
        mCameraCtr.setLight(false);

        mCameraCtr.setFrameColor(Color.GREEN);
        // Type 2 passes the parsed info to the printer search screen, and type 1 connects using
        // the scanned device type. Any other type does nothing here but still returns true.
        if (mFType == 2) {
            // プリンタ探索処理へ
            callFindChoosePrinter(createPrinterInfo(mEasySelectInfo));
        } else if (mFType == 1) {
            connectPrinter(mEasySelectInfo.deviceType);
        }
        return true;
    }

    // 空実装
    @Override
    protected void getMacAddressForENPC() {
    }

    @Override
    protected void waiteScan(boolean SuspendScan) {
        // Suspends or resumes frame scanning. On resume the frame returns to red and the saved
        // torch state is restored.
        mCameraCtr.waiteScanPreview(SuspendScan);
        if (!SuspendScan) {
            mCameraCtr.setFrameColor(Color.RED);
            mCameraCtr.setLight(mTurnOnLight);
        }
    }

    //// 画面遷移

    /**
     * プリンタ探索へ
     */
    private void callFindChoosePrinter(PrinterInfo printerInfo) {
        Intent intent = new Intent(getActivity(), FindEasyChoicePrinterActivity.class);
        // The PrinterInfo is passed under the printer_info key.
        intent.putExtra("printer_info", printerInfo);
        startActivity(intent);
    }

    //// 右上「ヘルプ」ボタン押下時処理
    /**
     * ペアリングするためのヘルプ画面へ移動
     */
    @Override
    protected void onClickTitleBtn() {

        Intent intent = new Intent(getActivity(), PairingHelpActivity.class);
        // Help type 1 is the value PairingHelpActivity treats as the QR case, where it hides its
        // NFC sections.
        intent.putExtra("help_type", 1);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive before the handler exists are dropped.
        if (mRuntimePermission != null) {
            mRuntimePermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 権限許可・拒否が行われた時のリスナー登録
     */
    private void createRuntimePermissionHandler() {
        // Only the first call builds the handler. If no activity is attached at that time, the
        // field stays null and a later call tries again.
        if (mRuntimePermission == null) {
            RequestPermissionListener listener = new RequestPermissionListener() {
                @Override
                public void didAllowPermission(String permission) {
                    // A camera grant builds the preview immediately rather than waiting for a
                    // focus change.
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        createCameraPreview();
                    }
                }

                @Override
                public void didDenyPermission(String permission) {
                    // Deny and reject each show their own camera dialog, and only while a context
                    // is attached.
                    if (permission.equals(Manifest.permission.CAMERA) && getContext() != null) {
                        ShowPermissionMessage.Companion.alertDenyPermissionDialog(getContext(), ShowPermissionMessage.PermissionType.USE_CAMERA);
                    }
                }

                @Override
                public void didRejectPermission(String permission) {
                    if (permission.equals(Manifest.permission.CAMERA) && getContext() != null) {
                        ShowPermissionMessage.Companion.alertRejectPermissionDialog(getContext(), ShowPermissionMessage.PermissionType.USE_CAMERA);
                    }
                }
            };

            FragmentActivity activity = getActivity();
            if (activity != null) {
                mRuntimePermission = new RuntimePermissionHandler(activity, listener);
            }
        }
    }
}
