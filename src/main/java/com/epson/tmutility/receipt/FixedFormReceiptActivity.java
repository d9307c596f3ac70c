/*
 * Shows a list of fixed-form sample receipts for the stored printer and prints the one selected.
 * onCreate reads an XML pattern list named after the printer from the app's external files
 * directory into a label-ordered map. It fills the spinner from that map, restores the saved
 * selection and calls openPrinter; a missing directory, a missing file, or a failed or empty parse
 * instead disables the UI. Selecting an item previews its image file, and the print button hands
 * its command file path to ReceiptAsyncTask. onPause stores the spinner position under a
 * per-printer key.
 */
package com.epson.tmutility.receipt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.util.ShowMsg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 帳票印刷[定型帳票]画面
 */
public class FixedFormReceiptActivity extends AbstractReceiptActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**  拡張ストレージの状態(マウント(true)/アンマウント(false))  */
    private boolean mExternalStorageEnabled = true;
    /**  スピナー選択位置を保存するのに利用するキー  */
    private String mKeySelectedItem = null;
    /**  定型帳票のパターン情報マップ  */
    private LinkedHashMap<String, FixedFormReceiptData> mPatternsMap = null;
    /**  画像を一度設定したか  */
    private boolean mHasSetBitmap = false;
    /**  それぞれの値を抽出できたか(正しく動作するか)  */
    private boolean mIsCreatedOK = false;
    /** ディレクトリ */
    private File mTargetDir = null;

    /**
     * Each failed check calls setUiDisabled and returns early, so mIsCreatedOK stays false and
     * mExternalStorageEnabled becomes false; later image loading and preference saving are then
     * skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_form_receipt);

        Spinner sp = null;
        Button btn = null;
        String path = null;
        String filePath = null;
        File file = null;
        ArrayAdapter<String> adapter = null;

        // Set first so that every early return below leaves the caller with a canceled result;
        // nothing in this class sets another result.
        setResult(RESULT_CANCELED);

        // The app-specific external directory holds the XML list and the image and command files
        // it names; getExternalFilesDir returns null when that storage is not available.
        mTargetDir = getExternalFilesDir(null);
        if( mTargetDir == null || !mTargetDir.exists() ) {
            setUiDisabled();
            return;
        }
        // SharedPreferenceからPrinterInfo読込
        mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());

        String name = mPrinterInfo.getPrinterName();
        // For a printer name P the list is read from <dir>/P_SampleReceipt.xml, so each printer
        // name has its own list.
        path = mTargetDir.toString() + File.separatorChar;
        filePath = path + name + "_SampleReceipt.xml";

        // サンプルレシートのＸＭＬファイルが存在するかを確認
        file = new File(filePath);
        if (!file.exists()) {
            setUiDisabled();
            return;
        }

        // XMLファイルを読み込んでパターン情報を取得
        mPatternsMap = readXml(filePath);

        // ＸＭＬファイルから正しく取得できなかった場合はUIを無効化
        if(mPatternsMap == null || mPatternsMap.isEmpty()) {
            // An exception inside readXml yields null, and a file with no pattern elements yields
            // an empty map; both are handled like a missing file.
            setUiDisabled();
            return;
        }

        // スピナー設定
        sp = (Spinner) findViewById(R.id.fixedFormReceipt_spinner);
        adapter = new ArrayAdapter<String>(FixedFormReceiptActivity.this, R.layout.utility_custom_bg_gray_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // LinkedHashMap keeps insertion order, so spinner positions follow the order of the
        // pattern elements in the XML file.
        for( String key : mPatternsMap.keySet() ) {
            adapter.add(key);
        }

        sp.setAdapter(adapter);
        // Set only once the spinner has entries, so resizeReceiptImageViewHeight looks up an image
        // only when a selection exists.
        mIsCreatedOK = true;

        // prefキーのセット
        mKeySelectedItem = name + "_SelectedItemPosition";

        // 以前の選択位置を選択状態にする
        int position = getPrevSelectedItemPosition();
        // mKeySelectedItem must be set before getPrevSelectedItemPosition reads it. A saved
        // position beyond the list falls back to 0: with 3 patterns, a stored position of 5 fails
        // 2 >= 5, and the first item is selected.
        sp.setSelection((mPatternsMap.size() - 1 >= position) ? (position) : (0));
        // Both listeners are attached only on the success path, so a disabled screen never reacts
        // to selections or print clicks.
        sp.setOnItemSelectedListener(this);
        btn = (Button) findViewById(R.id.fixedFormReceipt_button);
        btn.setOnClickListener(this);

        // openPrinter is reached only when the list loaded; every disabled path returns before it.
        openPrinter();
    }

    /**
     * 印刷ボタンを無効化します。
     */
    @Override
    void disableButton() {
        final Button btn = (Button) findViewById(R.id.fixedFormReceipt_button);
        btn.setEnabled(false);
    }

    /**
     * 印刷ボタンを有効化します。
     */
    @Override
    void enableButton() {
        final Button btn = (Button) findViewById(R.id.fixedFormReceipt_button);
        btn.setEnabled(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Every selection change reloads the preview; the 0 argument is ignored by the
     * setBitmapFromPath override, which substitutes the ImageView height.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        setBitmapFromPath(getImageFilePath(), 0);
    }

    /**
     * An empty stored address means no printer has been chosen, so an error is shown instead of
     * starting a print job.
     */
    @Override
    public void onClick(View v) {
        // 印刷
        if (v.getId() == R.id.fixedFormReceipt_button) {
            //　プリンター選択していない場合
            if (mPrinterInfo.getAddress().isEmpty()) {
                ShowMsg.showError(R.string.dialog_errorMessage_selectPrinter, FixedFormReceiptActivity.this);
            } else {
                // The data store receives the absolute command file path of the current selection
                // before the task runs, so the job prints whatever is selected at click time.
                mReceiptDataStore.setPath(getCommandFilePath());
                new ReceiptAsyncTask(FixedFormReceiptActivity.this, mReceiptDataStore, 0).execute();
            }
        }
    }

    /**
     * ＵＩ無効化処理
     */
    private void setUiDisabled() {
            // Besides greying out the controls and hiding the preview, it clears
            // mExternalStorageEnabled so saveParamsToPref skips saving; onCreate calls it for
            // every failed load, not only for unavailable storage.
            Spinner sp;
            Button btn;
            ImageView iv;

            sp = (Spinner) findViewById(R.id.fixedFormReceipt_spinner);
            btn = (Button) findViewById(R.id.fixedFormReceipt_button);
            iv = (ImageView) findViewById(R.id.fixedFormReceipt_imageView);

            sp.setEnabled(false);
            btn.setEnabled(false);
            iv.setVisibility(View.INVISIBLE);

            mExternalStorageEnabled = false;
    }

    /**
     * 選択したサンプルレシートに対応するイメージファイルのパスを取得
     *
     * @return 選択したサンプルレシートに対応するイメージファイルのパス
     */
    private String getImageFilePath() {
        Spinner sp = null;
        FixedFormReceiptData pData = null;
        String key = null;
        String filePath = null;
        String path = null;

        // Depends on onCreate having filled mPatternsMap and the spinner: the selected label is
        // the map key, and the image name from the XML is resolved relative to mTargetDir.
        sp = (Spinner) findViewById(R.id.fixedFormReceipt_spinner);
        key = (String) sp.getSelectedItem();
        pData = mPatternsMap.get(key);
        path = mTargetDir.toString() + File.separatorChar;
        filePath = path + pData.getImageFile();

        return filePath;
    }

    /**
     * 選択したサンプルレシートに対応するコマンドファイルのパスを取得
     *
     * @return 選択したサンプルレシートに対応するコマンドファイルのパス
     */
    private String getCommandFilePath() {
        Spinner sp = null;
        FixedFormReceiptData pData = null;
        String key = null;
        String filePath = null;
        String path = null;

        // Same lookup as getImageFilePath but for the command file; a command entry cmd.bin under
        // directory D becomes D, a separator, then cmd.bin.
        sp = (Spinner) findViewById(R.id.fixedFormReceipt_spinner);
        key = (String) sp.getSelectedItem();
        pData = mPatternsMap.get(key);
        path = mTargetDir.toString() + File.separatorChar;
        filePath = path + pData.getCommandFile();

        return filePath;
    }

    /** 表示中のパラメータをプリファレンスに保存する */
    @Override
    protected void onPause() {
        // Runs on every pause, including after a disabled onCreate; saveParamsToPref itself checks
        // mExternalStorageEnabled.
        super.onPause();
        saveParamsToPref();
    }

    /**
     * 引数で渡されたパスのXMLファイルを読み込みます。
     * "pattern"要素ごとにラベル、画像ファイル、コマンドファイルを取得し、戻り値とします。
     *
     * @param filePath 読み込むXMLファイルのパス
     * @return ラベルをキーとしたFixedFormReceiptDataのマップ(読み込みに失敗した場合はnull)
     */
    private LinkedHashMap<String, FixedFormReceiptData> readXml(String filePath) {
        XmlPullParser xpp = null;
        LinkedHashMap<String, FixedFormReceiptData> patterns = new LinkedHashMap<String, FixedFormReceiptData>();
        FileInputStream fi = null;
        BufferedReader br = null;
        InputStreamReader isr = null;
        FixedFormReceiptData pData = null;
        String eventName = null;
        String key = null;
        String value = null;

        try {
            // Each pattern element starts a new FixedFormReceiptData labelled by its label
            // attribute, and the text inside its image and command children fills in the two file
            // names.
            xpp = Xml.newPullParser();
            fi = new FileInputStream(filePath);
            isr = new InputStreamReader(fi, Charset.defaultCharset());
            br = new BufferedReader(isr);
            xpp.setInput(br);

            // The loop advances one parser event at a time until END_DOCUMENT.
            for(int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
                switch(eventType) {
                // XML開始
                case XmlPullParser.START_DOCUMENT:
                     break;
                 // 要素開始
                case XmlPullParser.START_TAG:
                    // タグ名として"pattern"が見つかったら、下位階層のデータを格納するインスタンスを生成してラベルを設定
                    eventName = xpp.getName();
                    // eventName keeps the most recent start tag name, and the TEXT case uses it to
                    // decide which field the text belongs to.
                    if(eventName.equals("pattern")) {
                        pData = new FixedFormReceiptData();
                        key = xpp.getAttributeValue(null, "label");
                        pData.setLabel(key);
                    }

                    break;

                // 要素終了
                case XmlPullParser.END_TAG:
                    // "pattern"要素の終了時に、生成しておいたインスタンスをMapに格納、keyを初期化
                    if (xpp.getName().equals("pattern")) {
                        // A later pattern with an existing label replaces the earlier data but
                        // keeps the earlier position in the map's order.
                        patterns.put(key, pData);
                        key = null;
                    }

                    break;

                // テキストノード
                case XmlPullParser.TEXT:
                    value = xpp.getText();
                    // Whitespace-only text, such as indentation after a closing image tag, is
                    // skipped so it cannot overwrite a file name already set.
                    if(value.trim().length() != 0) {
                        if(eventName.equals("image")) {
                            pData.setImageFile(value);
                        } else if (eventName.equals("command")) {
                            pData.setCommandFile(value);
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any parse or I/O failure discards the partial results; onCreate treats null as an
            // unusable list.
            patterns = null;
        }

        return patterns;
    }

    @Override
    ImageView getReceiptImageView() {
        return (ImageView) FixedFormReceiptActivity.this.findViewById(R.id.fixedFormReceipt_imageView);
    }

    /**
     * ImageViewの高さを指定して画像を設定します。
     */
    @Override
    protected Bitmap setBitmapFromPath(String filePath, int tmp) {
        // The tmp argument is ignored and the ImageView's current height is passed instead; that
        // height is 0 before layout, so the first real load waits for
        // resizeReceiptImageViewHeight.
        return super.setBitmapFromPath(filePath, getReceiptImageView().getHeight());
    }

    @Override
    protected Bitmap crateBitmap(String filePath, BitmapFactory.Options options) {
        // Decodes straight from the file path, using the options supplied by the superclass.
        return BitmapFactory.decodeFile(filePath, options);
    }

    // この時になるまでImageViewのgetHeightで高さを取得できない
    @Override
    void resizeReceiptImageViewHeight() {
        // 画像を一度設定していなくて
        if (!mHasSetBitmap && mIsCreatedOK) {
            // Runs at most once per activity instance and only after a successful onCreate,
            // loading the preview once the ImageView has a measured height; later changes come
            // from onItemSelected.
            setBitmapFromPath(getImageFilePath(), 0);
            mHasSetBitmap = true;
        }
    }

    /**
     * 以前の表示中のプリンターの設定の定型帳票、スピナーが選択していた位置
     * @return スピナーが以前に選択していた位置
     */
    int getPrevSelectedItemPosition() {
        // Reads the position stored under the per-printer key built in onCreate.
        return AppPrefs.loadFiexedreceiptSettingSelectItemPos(getApplicationContext(), mKeySelectedItem);
    }

    /**
     * SharedPreferenceに現在の状態を保存する。
     */
    @Override
    protected void saveParamsToPref() {
        // マウント・アンマウント確認
        if (!mExternalStorageEnabled) {
            // Skipped when the UI was disabled, because mKeySelectedItem is then unset and the
            // spinner has no adapter.
            return;
        }

        Spinner spinner = (Spinner) findViewById(R.id.fixedFormReceipt_spinner);
        // Stores the current spinner index; onCreate later clamps it against the size of the list.
        AppPrefs.saveFixedReceiptSettingSelectItemPos(getApplicationContext(), mKeySelectedItem, spinner.getSelectedItemPosition());
    }
}
