/*
 * Lets the user review, replace and clear two slot lists of certificate file URIs: CA-signed
 * certificates and CA certificates. The caller passes these lists in through intent extras,
 * together with per-slot passwords and settings JSON. Each list is shown in its own ListView and
 * adapter. Tapping a row records a selected index, and the import, delete and password handlers
 * act on that index, or on slot 0 when no row has been tapped. Importing into the signed list also
 * asks for a password. On OK it builds a command and saves it to a backup file; on Cancel it
 * empties the slot. Back returns all three lists to the caller.
 */
package com.epson.tmutility.backuprestore.restore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.backuprestore.bakfile.UtilBakFile;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.ListViewUtil;
import com.epson.tmutility.common.uicontroler.MenuItem;
import com.epson.tmutility.common.utility.FileUtility;
import com.epson.tmutility.datastore.printersettings.common.JSONData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The URI lists and the password list are positional: slot i of mCASignedCertPassword belongs to
 * slot i of mCASignedCertificates, and row i of each ListView shows slot i of its list.
 */
public class RestoreCertificateActivity extends BaseActivity {
    /**
     * These keys name the incoming extras and also the extras of the result intent built in
     * onBackEvent, so the caller reads the edited lists back under the same names.
     */
    public static final String kIntentCASignedCertificates = "IntentCASignedCertificates";
    public static final String kIntentCACertificates = "IntentCACertificates";
    public static final String kIntentCASignedCertPassword = "IntentCASignedCertPassword";
    public static final String kIntentJsonData = "IntentJSONData";
    /**
     * Stays an empty JSONData if the incoming JSON string fails to parse; it is only read when
     * building the signed-certificate command.
     */
    private JSONData mJsonData = new JSONData();

    // リスト
    private ListView mListViewCASignedCertificates = null;
    private ListView mListViewCACertificates = null;

    // リストメニュー
    private final ArrayList<MenuItem> mMenuListCASignedCertificates = new ArrayList<>();
    private final ArrayList<MenuItem> mMenuListCACertificates = new ArrayList<>();

    // メニューアダプタ
    private final MainMenuAdapter mMenuAdapterCASignedCertificates = new MainMenuAdapter();
    private final MenuAdapterCACertificate mMenuAdapterCACertificates = new MenuAdapterCACertificate();

    // 選択アイテム
    private int mSelectedIndexCASignedCertificates = -1;
    private int mSelectedIndexCACertificates = -1;

    /**
     * These lists are taken from the intent and edited in place with set(). No handler adds or
     * removes entries, so their sizes stay as the caller sent them.
     */
    private ArrayList<Uri> mCASignedCertificates;
    private ArrayList<Uri> mCACertificates;
    private ArrayList<String> mCASignedCertPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses BaseActivity's two-argument onCreate, which takes the layout to show.
        super.onCreate(savedInstanceState, R.layout.activity_bar_restore_certificate);

        // リスト
        mListViewCASignedCertificates = findViewById(R.id.list_CASignedCertificate);
        mListViewCACertificates = findViewById(R.id.list_CACertificate);

        Intent intent = getIntent();
        // The casts are unchecked. These lists are iterated right away by the init methods, so the
        // caller is expected to supply every extra.
        mCASignedCertificates = (ArrayList<Uri>) intent.getSerializableExtra(kIntentCASignedCertificates);
        mCACertificates = (ArrayList<Uri>) intent.getSerializableExtra(kIntentCACertificates);
        mCASignedCertPassword = intent.getStringArrayListExtra(kIntentCASignedCertPassword);

        String jsonString = intent.getStringExtra(kIntentJsonData);
        // A JSONException is swallowed, leaving mJsonData as it was.
        try {
            JSONObject jObject = new JSONObject(jsonString);
            mJsonData.setJSONObj(jObject);
        }catch (JSONException je){
        }
        // The menu lists are filled before the buttons are wired, because the delete and import
        // handlers index into them.
        initCASignedCertificates();
        initImportButtonCASignedCertificate();
        initDeleteButtonCASignedCertificate();
        initCACertificates();
        initImportButtonCACertificate();
        initDeleteButtonCACertificate();

        // Replaces default back handling so that the result intent is set before the activity
        // finishes.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };

        getOnBackPressedDispatcher().addCallback(callback);
    }

    /**
     * Returns RESULT_OK with the current lists whether or not anything was edited.
     */
    public void onBackEvent() {
        Intent intent = new Intent();
        intent.putExtra(kIntentCASignedCertificates, mCASignedCertificates);
        intent.putExtra(kIntentCACertificates, mCACertificates);
        intent.putExtra(kIntentCASignedCertPassword, mCASignedCertPassword);
        setResult(RESULT_OK, intent);
        finish();

    }
    /**
     * CA 署名証明書リストの初期設定
     */
    private void initCASignedCertificates() {
        // One MenuItem is added per URI, even for null ones, so row positions stay equal to list
        // indices. A null URI, or a failed file-name lookup, gives a blank label instead of a
        // missing row.
        for(Uri uri: mCASignedCertificates){
            MenuItem menuItem = new MenuItem();
            if(null!=uri){
                try {
                    menuItem.label(FileUtility.getFileName(getApplicationContext(), uri));
                }catch (Exception e){
                    menuItem.label("");
                }
            }else {
                menuItem.label("");
            }
            mMenuListCASignedCertificates.add(menuItem);
        }
        mListViewCASignedCertificates.setOnItemClickListener(mOnCASignedCertificateClickListener);
        mListViewCASignedCertificates.setAdapter(mMenuAdapterCASignedCertificates);
        // Called after setAdapter so the adapter's rows are available when the list height is
        // updated.
        ListViewUtil.updateListHeight(mListViewCASignedCertificates);
    }

    /**
     * CA証明書リストの初期設定
     */
    private void initCACertificates() {
        for(Uri uri: mCACertificates){
            MenuItem menuItem = new MenuItem();
            if(null!=uri){
                try {
                    menuItem.label(FileUtility.getFileName(getApplicationContext(), uri));
                }catch (Exception e){
                    menuItem.label("");
                }
            }else {
                menuItem.label("");
            }
            mMenuListCACertificates.add(menuItem);
        }
        mListViewCACertificates.setOnItemClickListener(mOnCACertificateClickListener);
        mListViewCACertificates.setAdapter(mMenuAdapterCACertificates);
        ListViewUtil.updateListHeight(mListViewCACertificates);
    }

    /**
     * インポートボタンの初期設定
     * @param btn_id ボタンId
     * @param importCallback コールバック
     */
    private void initImportButton(int btn_id, ActivityResultLauncher<Intent> importCallback) {
        Button impButton = findViewById(btn_id);
        impButton.setOnClickListener(v -> {

            Intent intentImportSelect = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intentImportSelect.setType("*/*");
            intentImportSelect.addCategory(Intent.CATEGORY_OPENABLE);

            importCallback.launch(Intent.createChooser(intentImportSelect, "Open a file"));
        });
    }

    /**
     * CA署名証明書のインポートボタンの初期設定
     */
    private void initImportButtonCASignedCertificate() {
        initImportButton(R.id.button_CASignedCertificateImport, startForResultCASignedCertificate);
    }

    /**
     * CA証明書のインポートボタンの初期設定
     */
    private void initImportButtonCACertificate() {
        initImportButton(R.id.button_CACertificateImport, startForResultCACertificate);
    }

    /**
     * CA署名証明書のデリートボタンの初期設定
     */
    private void initDeleteButtonCASignedCertificate() {
        Button delButton = findViewById(R.id.button_CASignedCertificateDelete);
        delButton.setVisibility(View.VISIBLE);
        delButton.setOnClickListener(v -> {
            int index;
            // Empties the slot rather than removing it, so list sizes and row positions do not
            // change. For example, with nothing selected, slot 0 becomes null and row 0 shows a
            // blank label. The matching password entry is left untouched.
            if(-1 == mSelectedIndexCASignedCertificates){
                index = 0;
            }else {
                index = mSelectedIndexCASignedCertificates;
            }
            mCASignedCertificates.set(index, null);
            mMenuListCASignedCertificates.get(index).label("");
            mMenuAdapterCASignedCertificates.notifyDataSetChanged();
        });
    }

    /**
     * CA証明書のデリートボタンの初期設定
     */
    private void initDeleteButtonCACertificate() {
        Button delButton = findViewById(R.id.button_CACertificateDelete);
        delButton.setVisibility(View.VISIBLE);
        delButton.setOnClickListener(v -> {
            int index;
            // Same slot-clearing rule as the signed list, with no password list involved.
            if(-1 == mSelectedIndexCACertificates){
                index = 0;
            }else {
                index = mSelectedIndexCACertificates;
            }
            mCACertificates.set(index, null);
            mMenuListCACertificates.get(index).label("");
            mMenuAdapterCACertificates.notifyDataSetChanged();
        });
    }

    /**
     * CA署名証明書のリストクリックリスナ
     */
    private final AdapterView.OnItemClickListener mOnCASignedCertificateClickListener = (parent, view, position, id) -> {
        // notifyDataSetChanged only schedules a redraw. The redraw runs on a later layout pass, so
        // getView already sees the new position when it moves the checkmark.
        mMenuAdapterCASignedCertificates.notifyDataSetChanged();
        mSelectedIndexCASignedCertificates = position;
    };

    /**
     * CA証明書のリストクリックリスナ
     */
    private final AdapterView.OnItemClickListener mOnCACertificateClickListener = (parent, view, position, id) -> {
        mMenuAdapterCACertificates.notifyDataSetChanged();
        mSelectedIndexCACertificates = position;
    };

    /**
     * CA署名証明書のパスワード認証ダイアログ
     */
    private void showPasswordAuthDialog() {
        // Runs on the UI thread because the dialog must be created and shown there. The slot index
        // is recomputed when a button is clicked, from the selection at that moment.
        runOnUiThread(() -> {
            // パスワードダイアログを開く
            SignedCertPasswordDialog dlg = new SignedCertPasswordDialog(this) {
                // OKボタンクリック時の処理
                protected void onOKButtonClick(String password) {
                    int index;
                    if(-1 == mSelectedIndexCASignedCertificates){
                        index = 0;
                    }else {
                        index = mSelectedIndexCASignedCertificates;
                    }
                    // The password is stored in the same slot as the certificate, so onBackEvent
                    // returns it to the caller in a position that lines up with it.
                    mCASignedCertPassword.set(index, password);
                    // パスワード入力後にCA署名証明書のコマンドを作成し、バックアップファイルに保存する
                    Uri uri = mCASignedCertificates.get(index);
                    if(null!=uri){
                        // The command is built from the settings JSON, the picked URI and the
                        // entered password, and is only built when the slot still holds a URI.
                        byte[] tmpSignedCert = new MakeCertificateContents().makeCASignedCertCommand(
                            RestoreCertificateActivity.this.getApplicationContext(), mJsonData, uri, password, 1);
                        UtilBakFile bak = new UtilBakFile();
                        // The command bytes are written through UtilBakFile under the name
                        // "Baktest".
                        bak.save(RestoreCertificateActivity.this.getApplicationContext(), "Baktest", tmpSignedCert);
                    }
                }
                // Cancelボタンクリック時の処理
                protected void onCancelButtonClick() {
                    int index;
                    if(-1 == mSelectedIndexCASignedCertificates){
                        index = 0;
                    }else {
                        index = mSelectedIndexCASignedCertificates;
                    }
                    // Cancelling discards the import for the slot: the URI, the row label and the
                    // password are all cleared. A certificate therefore never stays in the list
                    // without going through the password step.
                    mCASignedCertificates.set(index, null);
                    mMenuListCASignedCertificates.get(index).label("");
                    mCASignedCertPassword.set(index, null);
                    mMenuAdapterCASignedCertificates.notifyDataSetChanged();
                }
            };
            dlg.initDialog();
            dlg.show();
        });
    }

    /**
     * リストメニューアダプタ
     */
    private class MainMenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMenuListCASignedCertificates.size();
        }

        @Override
        public MenuItem getItem(int position) {
            // An out-of-range position returns null instead of throwing.
            return mMenuListCASignedCertificates.size() > position ? mMenuListCASignedCertificates.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row the first time and keeps its child views in a ViewHolder tag, so
            // recycled rows skip the findViewById lookups.
            ViewHolder holder;
            View view = convertView;

            if (convertView == null) {
                // メニューの初期化
                view = getLayoutInflater().inflate(R.layout.listitem_main_menu, parent, false);
                holder = new ViewHolder();
                holder.icon = view.findViewById(R.id.main_listitem_icon);
                holder.text = view.findViewById(R.id.main_listitem_menu);
                view.findViewById(R.id.main_listitem_next).setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                // メニューの再利用
                holder = (ViewHolder) view.getTag();
            }
            // A recycled row still shows its previous text and icon. Both are reset first, so the
            // checkmark appears only on the selected row.
            holder.text.setText("");
            holder.icon.setImageBitmap(null);
            if (!isEnabled(position)) {
                // 空のメニューを返す
                view = getLayoutInflater().inflate(R.layout.listitem_main_menu_blank, parent, false);
            } else {
                final MenuItem item = this.getItem(position);
                if(mSelectedIndexCASignedCertificates == position){
                    holder.icon.setImageResource(R.drawable.checkmark);
                }
                holder.text.setText(item.label());
            }
            return view;
        }

        class ViewHolder {
            ImageView icon;
            TextView text;
        }
    }

    /**
     * リストメニューアダプタ by CA証明書
     */
    private class MenuAdapterCACertificate extends BaseAdapter {
        @Override
        public int getCount() {
            return mMenuListCACertificates.size();
        }

        @Override
        public MenuItem getItem(int position) {
            return mMenuListCACertificates.size() > position ? mMenuListCACertificates.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;

            if (convertView == null) {
                // メニューの初期化
                view = getLayoutInflater().inflate(R.layout.listitem_main_menu, parent, false);
                holder = new ViewHolder();
                holder.icon = view.findViewById(R.id.main_listitem_icon);
                holder.text = view.findViewById(R.id.main_listitem_menu);
                view.findViewById(R.id.main_listitem_next).setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                // メニューの再利用
                holder = (ViewHolder) view.getTag();
            }
            // Clears recycled content before filling the row, as in MainMenuAdapter.
            holder.text.setText("");
            holder.icon.setImageBitmap(null);
            if (!isEnabled(position)) {
                // 空のメニューを返す
                view = getLayoutInflater().inflate(R.layout.listitem_main_menu_blank, parent, false);
            } else {
                final MenuItem item = this.getItem(position);
                if(mSelectedIndexCACertificates == position){
                    holder.icon.setImageResource(R.drawable.checkmark);
                }
                holder.text.setText(item.label());
            }
            return view;
        }

        class ViewHolder {
            ImageView icon;
            TextView text;
        }
    }

    /**
     * Registered in a field initializer, which runs while the activity is being constructed.
     * registerForActivityResult must be called before the activity is started.
     */
    private final ActivityResultLauncher<Intent> startForResultCASignedCertificate =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Only a successful pick that carries result data gets past these checks.
                        // Cancelling the picker leaves the list and its rows unchanged.
                        if(null!=result.getData()){
                            Intent data = result.getData();
                            Uri uri = data.getData();
                            if(null!=uri){
                                int index;
                                if(-1 == mSelectedIndexCASignedCertificates){
                                    index = 0;
                                }else {
                                    index = mSelectedIndexCASignedCertificates;
                                }
                                // Keeps only the read and write grant bits from the result intent.
                                // For example, if only the read grant is set, takeFlags is
                                // FLAG_GRANT_READ_URI_PERMISSION alone. Taking the persistable
                                // permission lets the URI still be opened after this activity
                                // hands it back.
                                int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                getContentResolver().takePersistableUriPermission(uri, takeFlags);
                                mCASignedCertificates.set(index, uri);
                                mMenuListCASignedCertificates.get(index).label(FileUtility.getFileName(getApplicationContext(), uri));
                                mMenuAdapterCASignedCertificates.notifyDataSetChanged();

                            }

                            // The password dialog is shown whenever result data exists, even when
                            // no URI was stored.
                            showPasswordAuthDialog();
                        }
                    }
                }
            });

    /**
     * Handles picks for the CA-certificate list. It takes the URI permission and fills the slot
     * like the signed handler, but has no password step.
     */
    private final ActivityResultLauncher<Intent> startForResultCACertificate =

            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {

                        if(null!=result.getData()){
                            Intent data = result.getData();
                            Uri uri = data.getData();
                            if(null!=uri){
                                int index;
                                if(-1 == mSelectedIndexCACertificates){
                                    index = 0;
                                }else {
                                    index = mSelectedIndexCACertificates;
                                }
                                int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                getContentResolver().takePersistableUriPermission(uri, takeFlags);
                                mCACertificates.set(index, uri);
                                mMenuListCACertificates.get(index).label(FileUtility.getFileName(getApplicationContext(), uri));
                                mMenuAdapterCACertificates.notifyDataSetChanged();

                            }
                        }
                    }
                }
            });
}
