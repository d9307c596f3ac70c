/*
 * Shows the manual Wi-Fi setup start screen for the printer named in the launching intent, with a
 * store search for a PDF viewer and a Next button. Next looks up the printer's manual type in the
 * shared printer configuration, copies the matching bundled PDF into the app's external files
 * directory, and opens it in an external viewer through a FileProvider URI. The mShowPdf flag
 * links two callbacks: it is set once the viewer starts, and when this window next regains focus
 * it is cleared and the finish screen is launched. A missing PDF shows a message and stays here,
 * while a missing viewer moves on to the finish screen after its message is dismissed.
 */
package com.epson.tmutility.wifisetupwizard.manualsetup;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.epson.tmutility.R;
import com.epson.tmutility.common.modeldependent.printerconfiguration.ConfigurationData;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.MessageBox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BeginManualSetupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key holding the printer name, read in onCreate and later used to look up that
     * printer's configuration.
     */
    public static final String KEY_SELECT_PRINTER = "key_select_printer";
    private String mPrinterName = null;
    /**
     * Raised only after the PDF viewer has started, so that regaining focus on return from the
     * viewer advances to the finish screen.
     */
    private boolean mShowPdf = false;


    /**
     * Opened by the store button so the user can install a viewer before pressing Next.
     */
    private final static String URL_GOOGLE_PLAY = "market://search?q=pdf viewer";

    private final static String PFD_FILE_EXT = ".pdf";
    private final static String INTENT_TYPE_PDF = "application/pdf";
    /**
     * The only manual type getRawPdfId recognises; any other configured value maps to resource id
     * 0.
     */
    private final static String PFD_MANUAL_TYPE_1 = "WiFiSetupManual_Type1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin_manual_setup);

        Intent intent = getIntent();
        // Null when the launching intent carries no such extra.
        mPrinterName = intent.getStringExtra(KEY_SELECT_PRINTER);

        registerClickListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.MSE_Btn_googlePlay:
                callGooglePlay();
                break;
            case R.id.MSE_Id_Btn_Next:
                callManualSettingsFinish();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The flag is cleared before launching so later focus changes do not start the finish
            // screen a second time.
            if (mShowPdf) {
                mShowPdf = false;
                showActivityManualSettingsFinish();
            }
        }
    }

    private void registerClickListener() {
        {
            int ids[] = { R.id.MSE_Btn_googlePlay, R.id.MSE_Id_Btn_Next, };

            Button widget;
            for (int id : ids) {
                widget = findViewById(id);
                widget.setOnClickListener(this);
            }
        }
    }

    private void callGooglePlay() {
        Uri uri = Uri.parse(URL_GOOGLE_PLAY);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no app handles the market URI, the exception is swallowed and the screen simply stays
        // as it is.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void callManualSettingsFinish() {
        // The flag is set only when the viewer actually launched; on failure the message box
        // decides the next step.
        if (!requestPdfViewer()) {
            return;
        }
        mShowPdf = true;
    }

    //
    // すべての設定を正常に終了しました　画面を呼び出す
    //
    private void showActivityManualSettingsFinish() {
        Intent intent = new Intent(this, FinishManualSetupActivity.class);
        startActivity(intent);
    }

    private boolean requestPdfViewer() {
        // 同じファイルがある場合は、上書きする
        boolean bRet = false;

        // Example: a configured value "WiFiSetupManual_Type1" selects the type1 raw resource and
        // the target "<external files dir>/WiFiSetupManual_Type1.pdf".
        String pdf_file_name = makePdfFileName();
        String pdf_path = getPdfPat();
        int id = getRawPdfId(pdf_file_name);
        String file_name = pdf_path + pdf_file_name + PFD_FILE_EXT;
        // Overwrites any earlier copy; whether to go on is decided by the existence check below,
        // not by this return value.
        copyPdfFile(id, file_name);

        File check_file = new File(file_name);
        if (!check_file.exists()) {
            showMessageBox(R.string.MES_Msg_NotFoundManual);
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A content URI is needed because the viewer is another app; the authority string must
        // match a FileProvider configured for this app.
        Uri data = FileProvider.getUriForFile(this, "com.epson.tmutility.fileprovider", check_file);
        intent.setDataAndType(data, INTENT_TYPE_PDF);
        // The read grant lets the external viewer open the URI without file permissions of its
        // own.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

        try {
            startActivity(intent);
            bRet = true;
        } catch (ActivityNotFoundException e) {
            showMessageBox(R.string.MES_Msg_NotOpenedPDF);
        } catch (Exception e) {
        }
        return bRet;
    }

    private String getPdfPat() {
        String result = "";
        // May be null when shared storage is unavailable; the empty prefix then leaves a bare
        // relative file name.
        File path = getExternalFilesDir(null); // アプリ固有領域
        if (path != null) {
            result = path.toString() + File.separatorChar;
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Returns "" when the printer configuration, its "wifi_setup_manual" entry or that entry's
     * value is missing.
     */
    private String makePdfFileName() {
        String result = "";

        PrinterConfigurationManager instance = PrinterConfigurationManager.getInstance();
        PrinterConfiguration printerCfg = instance.getPrinterConfiguration(mPrinterName);
        if (null == printerCfg) {
            return result;
        }
        ConfigurationData cfgData = printerCfg.getConfigData("wifi_setup_manual");
        if (null == cfgData) {
            return result;
        }

        String typeDat = cfgData.getVaue();
        if (typeDat == null) {
            return result;
        }
        result = typeDat;
        return result;
    }

    /**
     * Streams the raw resource in 4096-byte chunks and returns false on an I/O error or an unknown
     * resource id such as 0; the finally block closes whichever streams were opened.
     */
    private boolean copyPdfFile(int id, String pdf_file_name) {
        boolean bRet = true;

        InputStream in = null;
        OutputStream out = null;
        try {
            File out_file = new File(pdf_file_name);
            in = getResources().openRawResource(id);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(out_file);

            byte[] buf = new byte[4096];
            int length = in.read(buf);
            // read returns -1 at end of stream, which ends the loop.
            while (length >= 0) {
                out.write(buf, 0, length);
                length = in.read(buf);
            }
            out.flush();
        } catch (IOException | Resources.NotFoundException e) {
            bRet = false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        return bRet;
    }

    private int getRawPdfId(String pdf_file_name) {
        int result = 0;
        if (pdf_file_name.equals(PFD_MANUAL_TYPE_1)) {
            result = R.raw.wifi_setup_manual_type1;
        }
        return result;
    }

    /**
     * OK on the viewer-missing message continues to the finish screen; OK on the manual-missing
     * message only dismisses it.
     */
    private void showMessageBox(int stringID) {

        MessageBox mb = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int button) {
                if (R.string.MES_Msg_NotOpenedPDF == stringID) {
                    showActivityManualSettingsFinish();
                }
            }
        };
        mb.intMessageBox(null, getString(stringID), getString(R.string.dialog_button_ok), null, null);
        mb.show();
    }

}
