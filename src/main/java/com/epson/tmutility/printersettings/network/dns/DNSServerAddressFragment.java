/*
 * Shows one DNS server address in an editable field and writes each edit straight into the
 * DnsServerData object it was given. The owner must call setData, setLabel and setFW12 before the
 * view is created, because onViewCreated reads all three while building the field. A text watcher
 * checks each change, stores the address in the data object and updates the validity flag that
 * isValidData returns. enableControl needs the view to exist, since it looks up controls through
 * the stored view.
 */
package com.epson.tmutility.printersettings.network.dns;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.inputfilter.NetworksettingsIPAddressTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.NetworksettingsIPAddressTextInputWatcher;
import com.epson.tmutility.datastore.printersettings.network.dns.DnsServerData;

// ┌────────────────────────────────────────────────────────────────────────────────────┐
// │ x.x.x.x　→　IPアドレス
// └────────────────────────────────────────────────────────────────────────────────────┘
public class DNSServerAddressFragment extends Fragment {

    // 表示変数
    private View mView = null;
    private DnsServerData mData;
    private String mLabel = "";

    // FW1.2オプション
    private boolean mIsFW12 = false;

    // 表示項目(サーバーアドレス)
    private EditText mEditServerAddress = null;

    // 変更可変否(サーバーアドレス)
    private boolean mIsEnableServerAddress = false;


    /**
     * データ設定（マスタデータ）
     * @param data : データ
     */
    void setData(DnsServerData data) {
        // Not copied here, so the text watcher's edits change the caller's object directly.
        mData = data;
    }


    /**
     * ラベル設定
     * @param label : ラベル
     */
    void setLabel(String label) {
        mLabel = label;
    }


    /**
     * FWオプション状態
     * @param isFW12 : TRUE ⇒ FW1.2以上
     */
    void setFW12(boolean isFW12) {
        mIsFW12 = isFW12;
    }


    /**
     * コントロールの制御処理
     * @param isEnabled : TRUE ⇒ 変更可　/ FALSE ⇒ 表示のみ
     */
    void enableControl(boolean isEnabled) {
        changeEnable(isEnabled);
    }


    /**
     * 画面表示データの整合性チェック
     * @return : TRUE ⇒　整合性あり / FALSE ⇒ 整合性なし
     */
    boolean isValidData() {
        // Holds the result of the most recent watcher callback and stays false until the field's
        // text has been set at least once.
        return (mIsEnableServerAddress);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dns_server_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        initializeServerAddress();
    }

    /*
    * サーバーアドレス
    */
    private void initializeServerAddress() {

        // 入力制限
        InputFilter[] inputFilter = new InputFilter[1];
        NetworksettingsIPAddressTextInputFilter filter = new NetworksettingsIPAddressTextInputFilter();
        // The address counts as valid only when the watcher reports message id 0.
        NetworksettingsIPAddressTextInputWatcher textWatcher = new NetworksettingsIPAddressTextInputWatcher((address, msgId) -> {

            // 整合性
            mIsEnableServerAddress = (msgId == 0);

            // FWオプション処理
            if ((mIsFW12) && (address.isEmpty())) {
                // With the FW1.2 option an empty address is accepted, which lets the field be left
                // blank.
                mIsEnableServerAddress = true;
            }

            // 表示データ保存
            mData.setServerAddress(address);
        }, 4);

        // 生成
        inputFilter[0] = filter;

        // 取得
        mEditServerAddress = (EditText) mView.findViewById(R.id.DNS_Fragment_edit_ServerAddress);

        // 設定
        mEditServerAddress.addTextChangedListener(textWatcher);
        // The filter restricts typed characters, while the watcher added above judges whether the
        // whole address is valid.
        mEditServerAddress.setFilters(inputFilter);

        // 表示
        mEditServerAddress.setText(mData.getServerAddress());

        // FWオプション処理
        if ((mIsFW12) && ((mData.getServerAddress().equals("255.255.255.255")) || (mData.getServerAddress().isEmpty()))) {
            mEditServerAddress.setText("");
        }

        // ラベル表示
        TextView label = (TextView) mView.findViewById(R.id.DNS_Fragment_text_ServerAddress);
        label.setText(mLabel);
    }

    /*
    * コントロールの制御処理(サーバーアドレス)
    */
    private void changeEnable(boolean isEnabled) {

        // テキスト
        TextView txt = (TextView) mView.findViewById(R.id.DNS_Fragment_text_ServerAddress);
        // The label is enabled or disabled together with the input field.
        txt.setEnabled(isEnabled);

        // 入力フォーム
        mEditServerAddress.setEnabled(isEnabled);
    }
}
