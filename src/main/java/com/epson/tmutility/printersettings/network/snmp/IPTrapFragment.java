/*
 * Edits one SNMP IP trap entry: an enable row, an IP address, a community name and, only in FW12
 * mode, a port number. The owner must call setLabel, setFW12 and setIPTrapData before the view is
 * created, because onViewCreated reads all three. Each edit box gets an input filter plus a
 * watcher whose callback writes the text straight into the shared IPTrapData and records whether
 * the check result was 0. isValidData combines those flags only when the trap is enabled.
 * enableControl lets the owner enable or disable the whole block, while changeEnable keeps the
 * fields disabled whenever the trap itself is not enabled.
 */
package com.epson.tmutility.printersettings.network.snmp;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.inputfilter.ASCIITextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.ASCIITextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.NetworksettingsIPAddressTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.NetworksettingsIPAddressTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.NumberTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.NumberTextInputWatcher;
import com.epson.tmutility.datastore.printersettings.network.snmp.IPTrapData;

public class IPTrapFragment extends Fragment {

    private String mLabel = "";
    private IPTrapData mIPTrapData;

    private View mView = null;

    private ListView mEnableIPTrap = null;

    private TextView mIPAddressText = null;
    private EditText mIPAddressEdit = null;
    private TextView mCommunityNameText = null;
    private EditText mCommunityNameEdit = null;
    private TextView mPortNumberText = null;
    private EditText mPortNumberEdit = null;

    private boolean mIsFW12 = false;   // PortNumberが有効か

    /**
     * Start false and become true only when a watcher reports result 0 for its field.
     */
    private boolean mIsEnableIPAddress = false;
    private boolean mIsEnableCommunityName = false;
    private boolean mIsEnablePortNumber = true;   // mIsFW12がfalseの場合、入力チェックを行わないこと

    public IPTrapFragment() {
    }

    void setLabel(String label) {
        mLabel = label;
    }

    void setFW12(boolean is_fw12) {
        mIsFW12 = is_fw12;
    }

    void setIPTrapData(IPTrapData data) {
        mIPTrapData = data;
    }

    /**
     * Touches views, so it must be called only after onViewCreated. getChildAt(0) returns null
     * when the list row is not yet laid out, hence the null check before changing the row.
     */
    void enableControl(boolean enable) {
        if (mIsFW12) {
            CheckedTextView checkedTextView = (CheckedTextView) mEnableIPTrap.getChildAt(0);
            if(checkedTextView != null) {
                checkedTextView.setEnabled(enable);
            }
            mEnableIPTrap.setEnabled(enable);

        }
        changeEnable(enable);
    }

    /**
     * True whenever validity is not "Enable"; for example, "Disable" passes with invalid fields,
     * while "Enable" with a bad IP address returns false. Port number defaults to valid, so it
     * never blocks outside FW12 mode.
     */
    boolean isValidData() {
        return !(mIPTrapData.getValiditySelect().equals("Enable")) || (mIsEnableIPAddress && mIsEnableCommunityName && mIsEnablePortNumber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_snmp_iptrap, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;

        initializeEnableIPTrap();
        initializeIPAddressEdit();
        initializeCommunityEdit();
        initializePortNumber();
    }

    private void initializeEnableIPTrap() {
        mEnableIPTrap = mView.findViewById(R.id.Fragment_SNMP_IPTrap_ListView_IPTrap);
        // A one-item checkable list whose only row, at position 0, holds the label and acts as the
        // enable checkbox.
        String[] strItem = new String[]{mLabel};
        ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(getContext(), R.layout.utility_custom_listview_item, strItem);
        mEnableIPTrap.setAdapter(itemsAdapter);
        boolean checked = mIPTrapData.getValiditySelect().equals("Enable");
        mEnableIPTrap.setItemChecked(0, checked);
        mEnableIPTrap.setOnItemClickListener((parent, view, pos, id) -> {
            // The click has already toggled the row, so its checked state is the new value; it is
            // stored as "Enable" or "Disable" and the fields follow it.
            boolean enable = ((CheckedTextView) mEnableIPTrap.getChildAt(0)).isChecked();
            mIPTrapData.setValiditySelect(enable ? "Enable" : "Disable");
            changeEnable(enable);
        });
    }

    private void initializeIPAddressEdit() {
        NetworksettingsIPAddressTextInputFilter addressFilter = new NetworksettingsIPAddressTextInputFilter();
        NetworksettingsIPAddressTextInputWatcher watcher = new NetworksettingsIPAddressTextInputWatcher(
                (text, result) -> {
                    // Only a result of 0 marks the address as valid, but the text is stored in the
                    // data either way.
                    mIsEnableIPAddress = result == 0;
                    mIPTrapData.setIPAddress(text);
                },
                4
        );

        InputFilter[] filters = {addressFilter};

        mIPAddressEdit = mView.findViewById(R.id.Fragment_SNMP_IPTrap_edit_IpAddress);
        // The watcher is added before setText so that it also runs on the initial value loaded
        // from the data, which sets the validity flag.
        mIPAddressEdit.addTextChangedListener(watcher);
        mIPAddressEdit.setFilters(filters);
        mIPAddressEdit.setText(mIPTrapData.getIPAddress());

        mIPAddressText = mView.findViewById(R.id.Fragment_SNMP_IPTrap_text_IpAddress);
    }

    private void initializeCommunityEdit() {

        ASCIITextInputFilter communityFilter = new ASCIITextInputFilter(5);
        ASCIITextInputWatcher watcher = new ASCIITextInputWatcher(
                (text, result) -> {
                    // The community name is stored even when invalid; only the flag records the
                    // check result.
                    mIsEnableCommunityName = result == 0;
                    mIPTrapData.setCommunity(text);
                },
                0
        );

        InputFilter[] filters = {communityFilter};

        mCommunityNameEdit = mView.findViewById(R.id.Fragment_SNMP_IPTrap_edit_Community);
        mCommunityNameEdit.addTextChangedListener(watcher);
        mCommunityNameEdit.setFilters(filters);
        mCommunityNameEdit.setText(mIPTrapData.getCommunity());

        mCommunityNameText = mView.findViewById(R.id.Fragment_SNMP_IPTrap_text_Community);
    }

    private void initializePortNumber() {
        if(mIsFW12) {
            // The filter and the watcher share the same minimum and maximum taken from the data,
            // so both check against one range.
            NumberTextInputFilter numberFilter = new NumberTextInputFilter(mIPTrapData.getPortNumberMin(), mIPTrapData.getPortNumberMax());
            NumberTextInputWatcher watcher = new NumberTextInputWatcher(
                    (text, result) -> {
                        mIsEnablePortNumber = result == 0;
                        mIPTrapData.setPortNumber(text);
                    },
                    2,
                    mIPTrapData.getPortNumberMin(),
                    mIPTrapData.getPortNumberMax()
            );

            InputFilter[] filters = {numberFilter};

            mPortNumberEdit = mView.findViewById(R.id.Fragment_SNMP_IPTrap_edit_PortNumber);
            mPortNumberEdit.addTextChangedListener(watcher);
            mPortNumberEdit.setFilters(filters);
            mPortNumberEdit.setText(mIPTrapData.getPortNumber());

            mPortNumberText = mView.findViewById(R.id.Fragment_SNMP_IPTrap_text_PortNumber);
        } else {
            // Outside FW12 mode the port row is hidden and its views stay null, which is why
            // changeEnable and enableControl guard them with mIsFW12.
            LinearLayout layout = mView.findViewById(R.id.Fragment_SNMP_IPTrap_layout_PortNumber);
            layout.setVisibility(View.GONE);
        }
    }



    private void changeEnable(boolean enable) {
        // A request to enable is downgraded when the trap is not "Enable": enableControl(true)
        // with "Disable" still leaves the fields disabled. A request to disable always disables
        // them.
        if (enable) {
            enable = mIPTrapData.getValiditySelect().equals("Enable");
        }
        mIPAddressText.setEnabled(enable);
        mIPAddressEdit.setEnabled(enable);
        mCommunityNameText.setEnabled(enable);
        mCommunityNameEdit.setEnabled(enable);
        if (mIsFW12) {
            mPortNumberText.setEnabled(enable);
            mPortNumberEdit.setEnabled(enable);
        }
    }


}
