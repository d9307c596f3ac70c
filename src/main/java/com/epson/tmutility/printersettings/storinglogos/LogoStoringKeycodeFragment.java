/*
 * Lets the user pick a pair of printable ASCII keycodes for a stored logo, in one of three modes
 * fixed at creation: choosing the starting pair, editing the keycode of a logo already in the
 * unregistered list, or specifying the keycode of a logo about to be added to that list. The mode
 * and selected item travel through the fragment arguments into onCreate, which seeds mNumber1 and
 * mNumber2 from the item or from the manager's remembered start pair. initView wires two spinners,
 * two number labels and four plus/minus buttons that all act on mNumber1 and mNumber2. The OK
 * button checks the pair for duplicates before storing it in the item and handing control to the
 * next-button listener, while in start mode pressing Back writes the pair and checkbox state back
 * to the manager.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.style.LongClickRepeatAdapter;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;
import com.epson.tmutility.printersettings.common.BaseFragment;

import java.nio.charset.StandardCharsets;

public class LogoStoringKeycodeFragment extends LogoStoringBaseFragment {

    /**
     * Action code set through setAction just before the next-button listener is called, so the
     * listener can tell that the fragment finished through OK.
     */
    public static final int ACTION_OK = 0;
    /**
     * パラメータキー（モード） 0：キーコード指定開始のキーコード選択 1：キーコード編集 2：追加用のキーコード指定
     **/
    private static final String KEY_PARAM_MODE = "param_mode";
    /** キーコード指定開始のキーコード選択 **/
    private static final int MODE_START_KEYCODE = 0;
    /** キーコード編集 **/
    private static final int MODE_SETTINGS_KEYCODE_FOR_EDIT = 1;
    /** 追加用のキーコード指定 **/
    private static final int MODE_SETTINGS_KEYCODE_FOR_SPECIFY = 2;
    /** キーコード値最小値 **/
    private static final int KEYCODE_VALUE_MIN = 0x20;
    /** キーコード値最大値 **/
    private static final int KEYCODE_VALUE_MAX = 0x7e;
    /** ASCIIコードの空白値 **/
    private static final int ASCII_SPACE = 0x20;
    /** 表示モード **/
    private int mDispMode;
    /** Keycode-1 **/
    private int mNumber1;
    /** Keycode-2 **/
    private int mNumber2;
    /** Keycode-1の TextView **/
    private TextView mKeycode1;
    /** Keycode-2の TextView **/
    private TextView mKeycode2;
    /** Keycode-1の Spinner **/
    private Spinner mSpinner1;
    /** Keycode-2の Spinner **/
    private Spinner mSpinner2;
    /** キーコード自動設定チェックボックス **/
    private CheckBox mAutoSettingsCheckBox;
    /** OKボタン押下時の動作 **/
    private View.OnClickListener mOKButtonClickListener = new View.OnClickListener() {
        // The pair is accepted when it equals the selected item's own keycodes, so re-confirming
        // an unchanged edit does not collide with itself, or when findAll returns false for it;
        // otherwise an alert is shown and the fragment stays open.
        @Override
        public void onClick(View v) {
            LogoListItemData selectData = getLogoListItemData();
            // mNumber1 and mNumber2 stay within 0x20..0x7e, so byteValue keeps their value; for
            // example 65 becomes byte 65.
            byte keycode1 = Integer.valueOf(mNumber1).byteValue();
            byte keycode2 = Integer.valueOf(mNumber2).byteValue();
            LogoListManager manager = LogoListManager.getInstance();
            if (((selectData.getKc1() == keycode1) && (selectData.getKc2() == keycode2))
                    || !manager.findAll(keycode1, keycode2)) {
                // リスト表示用の文字列を生成して選択されたデータにセット
                selectData.setKc1(keycode1);
                selectData.setKc2(keycode2);
                // The list label is rebuilt from the bytes just stored, so the list shows the new
                // pair.
                selectData.setListItemStr(LogoStoringUtil.keycodeToLogoStr(keycode1, keycode2));
                // キーコード入力完了後のページ遷移
                onClickNextButton();
            } else {
                // 既に選択したキーコードが存在するのでアラート表示
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The dialog button has no listener, so dismissing it leaves the chosen numbers in
                // place for another try.
                builder.setMessage(R.string.LG_Message_Keycode_Already_Exsited);
                builder.setPositiveButton(R.string.CM_OK, null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    };
    /** キーコードのアスキー表示をする Spinner の選択時の処理 **/
    private AdapterView.OnItemSelectedListener mKeycodeAsciiSelectedListener =
            new AdapterView.OnItemSelectedListener() {

                // Spinner positions map linearly to keycodes: position 0 is 0x20 and position 33
                // is 65 (0x41), so adding KEYCODE_VALUE_MIN gives the code. After initView, the
                // plus/minus buttons and the auto-setting reset only move the spinner and rely on
                // this callback to refresh the number labels.
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    // One listener serves both spinners, so the parent's view id decides which
                    // number and label are updated.
                    int parentId = parent.getId();
                    if (mSpinner1.getId() == parentId) {
                        // キーコード設定の丸数字1をキーコード1 へリンクさせる
                        mNumber1 = position + KEYCODE_VALUE_MIN;
                        mKeycode1.setText(String.valueOf(mNumber1));
                    } else if (mSpinner2.getId() == parentId) {
                        // キーコード設定の丸数字2をキーコード2 へリンクさせる
                        mNumber2 = position + KEYCODE_VALUE_MIN;
                        mKeycode2.setText(String.valueOf(mNumber2));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // 処理なし
                }
            };
    /** 「キーコードの自動設定を行う」をチェックした場合における処理 **/
    private CompoundButton.OnCheckedChangeListener mAutoSettingsCheckedChangedListener =
            new CompoundButton.OnCheckedChangeListener() {
                // In start mode the handler returns at once; in the other modes a checked box
                // disables each child of the two keycode layouts, the children of any nested group
                // one level down, and re-enables them all when unchecked.
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mDispMode == MODE_START_KEYCODE) {
                        // 処理なし
                        return;
                    }
                    // キーコード指定ビューに紐づく各種View要素を有効・無効を切替
                    LinearLayout mLayoutKc1 = getView().findViewById(R.id.logoStoringKeycode_layout_keycode1);
                    LinearLayout mLayoutKc2 = getView().findViewById(R.id.logoStoringKeycode_layout_keycode2);
                    for (int i = 0; i < mLayoutKc1.getChildCount(); ++i) {
                        View item = mLayoutKc1.getChildAt(i);
                        if (item instanceof ViewGroup) {
                            for (int j = 0; j < ((ViewGroup) item).getChildCount(); ++j) {
                                ((ViewGroup) item).getChildAt(j).setEnabled(!isChecked);
                            }
                        }
                        item.setEnabled(!isChecked);
                    }
                    for (int i = 0; i < mLayoutKc2.getChildCount(); ++i) {
                        View item = mLayoutKc2.getChildAt(i);
                        if (item instanceof ViewGroup) {
                            for (int j = 0; j < ((ViewGroup) item).getChildCount(); ++j) {
                                ((ViewGroup) item).getChildAt(j).setEnabled(!isChecked);
                            }
                        }
                        item.setEnabled(!isChecked);
                    }
                    // 自動設定モードが有効になった場合は選択データのキーコードに戻す
                    if (isChecked) {
                        // キーコードを取得
                        LogoListItemData selectData = getLogoListItemData();
                        // Checking the box discards manual changes: both numbers return to the
                        // selected item's keycodes, and setSelection uses the same offset as the
                        // spinner listener, so keycode 0x41 selects position 33.
                        mNumber1 = selectData.getKc1();
                        mNumber2 = selectData.getKc2();
                        // キーコードをスピナーに反映
                        mSpinner1.setSelection(mNumber1 - KEYCODE_VALUE_MIN);
                        mSpinner2.setSelection(mNumber2 - KEYCODE_VALUE_MIN);
                    }
                }
            };

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        // The host context becomes the next-button listener only when it implements the interface;
        // otherwise none is set here and onClickNextButton skips the hand-off.
        super.onAttach(context);
        // OnClickNextButtonListener 実装クラスを接続先として設定
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener(
                    (BaseFragment.OnClickNextButtonListener) context);
        }
    }

    /**
     * 開始時のキーコードを選択して {@link LogoStoringKeycodeFragment} を作成します.
     *
     * @return 新しい {@link LogoStoringKeycodeFragment}
     */
    public static LogoStoringKeycodeFragment newInstance() {
        // Start mode carries a null item, so onCreate takes the pair from the manager's start
        // keycodes instead.
        return newInstance(MODE_START_KEYCODE, null);
    }

    /**
     * 既存のキーコードを持つ {@link LogoStoringKeycodeFragment} を作成します.
     *
     * @param selectedItem 選択したリストアイテムデータ
     * @return 新しい {@link LogoStoringKeycodeFragment}
     */
    public static LogoStoringKeycodeFragment newInstance(LogoListItemData selectedItem) {
        // Membership uses the list's contains, so an item already in the unregistered list opens
        // in edit mode and any other item opens in specify mode, which onClickNextButton later
        // appends to that list.
        int mode;
        // 選択した項目が未登録ロゴリストに存在した場合は編集:存在しなければ指定
        if (LogoListManager.getInstance().getUnRegisterdLogoList().contains(selectedItem)) {
            mode = MODE_SETTINGS_KEYCODE_FOR_EDIT;
        } else {
            mode = MODE_SETTINGS_KEYCODE_FOR_SPECIFY;
        }

        return newInstance(mode, selectedItem);
    }

    /**
     * 各種キーコード指定情報を持つ {@link LogoStoringKeycodeFragment} を作成します.
     *
     * @param mode         表示モード
     * @param selectedItem 選択したリストアイテムデータ
     * @return 新しい {@link LogoStoringKeycodeFragment}
     */
    private static LogoStoringKeycodeFragment newInstance(int mode, LogoListItemData selectedItem) {
        // Both values go into the arguments Bundle under the keys onCreate reads, so the mode and
        // item are available again when the framework recreates the fragment.
        LogoStoringKeycodeFragment fragment = new LogoStoringKeycodeFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_PARAM_MODE, mode);
        args.putParcelable("key_param_selected_item", selectedItem);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If both the saved state and the arguments are null, mDispMode stays 0, which is start
        // mode, and both numbers stay 0.
        super.onCreate(savedInstanceState);

        // Without saved mode and item the creation arguments are read, using the same keys.
        if (savedInstanceState == null || !savedInstanceState.containsKey(KEY_PARAM_MODE)) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            mDispMode = savedInstanceState.getInt(KEY_PARAM_MODE);
            LogoListItemData item = savedInstanceState.getParcelable("key_param_selected_item");
            super.setLogoListItemData(item);
            // Keycode値をロゴリストから取得
            LogoListManager manager = LogoListManager.getInstance();
            // In edit and specify modes the item must be present, since its keycodes seed both
            // numbers; start mode reads the pair that onBackPressedFragment last stored in the
            // manager.
            if (mDispMode == MODE_SETTINGS_KEYCODE_FOR_EDIT
                    || mDispMode == MODE_SETTINGS_KEYCODE_FOR_SPECIFY) {
                mNumber1 = item.getKc1();
                mNumber2 = item.getKc2();
            } else {
                mNumber1 = manager.getStartKc1();
                mNumber2 = manager.getStartKc2();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // isRestartScreen comes from the base class; when it is set no layout is inflated and
        // initView is not called.
        if (isRestartScreen) {
            // 画面自体を再生成する必要があるためNULLを返却
            return null;
        }

        View view;
        // Only the non-start layout gets the OK listener; initView then looks up the same spinner,
        // label, checkbox and button ids whichever layout was inflated.
        if (mDispMode == MODE_START_KEYCODE) {
            // キーコード指定の開始ページ
            view = inflater.inflate(R.layout.fragment_utility_logo_storing_mode_settings,
                    container, false);
        } else {
            // キーコード指定もしくは編集ページ
            view = inflater.inflate(R.layout.fragment_utility_logo_storing_keycode_settings,
                    container, false);
            Button ok = view.findViewById(R.id.logoStoringKeycode_button_ok);
            ok.setOnClickListener(mOKButtonClickListener);
        }

        // 各Viewの設定
        initView(view);

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();

        // ヘッダーの画面タイトルを設定
        if (mDispMode == MODE_START_KEYCODE) {
            //対象のキーコードを選択
            setTitleText(R.string.LG_First_Keycode_Selection);
        } else {
            //キーコード指定
            setTitleText(R.string.LG_Keycode_Settings);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onBackPressedFragment() {
        // キーコード指定が戻る終了位置となるため
        // 自動設定が有効化されたかどうかの情報を保持
        if (mDispMode == MODE_START_KEYCODE) {
            // Only start mode keeps state on Back, so the next start-mode instance opens on the
            // same keycodes and checkbox state; edit and specify modes change the item only
            // through OK. The method returns true in every mode.
            LogoListManager mgr = LogoListManager.getInstance();
            mgr.setEnabledAutoSettings(mAutoSettingsCheckBox.isChecked());
            mgr.setStartKc1(mNumber1);
            mgr.setStartKc2(mNumber2);
        }
        return true;
    }

    /**
     * 各Viewを初期化する.
     */
    private void initView(View view) {
        // ロゴリストマネージャーを取得
        LogoListManager manager = LogoListManager.getInstance();

        // キーコードの自動設定を行う
        mAutoSettingsCheckBox = view.findViewById(R.id.logoStoringKeycode_checkBox_automatically_set_keycode);
        // The checkbox is hidden, yet its checked state still comes from the manager and is saved
        // again by onClickNextButton and onBackPressedFragment. setChecked runs before the
        // listener is attached, so restoring the state does not start the enable/disable pass.
        mAutoSettingsCheckBox.setVisibility(View.GONE);
        //値を設定
        mAutoSettingsCheckBox.setChecked(manager.isEnableAutoSettings());
        //クリック時の処理
        mAutoSettingsCheckBox.setOnCheckedChangeListener(mAutoSettingsCheckedChangedListener);

        // Spinnerを取得して初期化
        mSpinner1 = view.findViewById(R.id.logoStoringKeycode_spinner1);
        mSpinner2 = view.findViewById(R.id.logoStoringKeycode_spinner2);
        // The selection is the keycode minus 0x20: 0x20 selects position 0 and 0x7e selects
        // position 94.
        setSpinnerContents(mSpinner1, mNumber1 - KEYCODE_VALUE_MIN);
        setSpinnerContents(mSpinner2, mNumber2 - KEYCODE_VALUE_MIN);

        // 現在の設定値とSpinnerのキーコードの値をリンクさせる
        mKeycode1 = view.findViewById(R.id.logoStoringKeycode_text_number1);
        // Labels show the decimal value of the code, for example 65 for 'A', not the character.
        mKeycode1.setText(String.valueOf(mNumber1));
        mKeycode2 = view.findViewById(R.id.logoStoringKeycode_text_number2);
        mKeycode2.setText(String.valueOf(mNumber2));

        // 「＋」ボタン押下時の処理
        Button plusButton1 = view.findViewById(R.id.logoStoringKeycode_button_plus1);
        plusButton1.setOnClickListener(v -> {
            // increment stops at 0x7e and decrement stops at 0x20, so the computed position stays
            // within the 95 spinner entries; at a bound the number and the selection stay the
            // same.
            mNumber1 = increment(mNumber1, KEYCODE_VALUE_MAX);
            mSpinner1.setSelection(mNumber1 - KEYCODE_VALUE_MIN);
        });
        // 「－」ボタンの設定
        Button minusButton1 = view.findViewById(R.id.logoStoringKeycode_button_minus1);
        minusButton1.setOnClickListener(v -> {
            mNumber1 = decrement(mNumber1, KEYCODE_VALUE_MIN);
            mSpinner1.setSelection(mNumber1 - KEYCODE_VALUE_MIN);
        });
        // 「＋」ボタン押下時の処理
        Button plusButton2 = view.findViewById(R.id.logoStoringKeycode_button_plus2);
        plusButton2.setOnClickListener(v -> {
            mNumber2 = increment(mNumber2, KEYCODE_VALUE_MAX);
            mSpinner2.setSelection(mNumber2 - KEYCODE_VALUE_MIN);
        });
        // 「－」ボタンの設定
        Button minusButton2 = view.findViewById(R.id.logoStoringKeycode_button_minus2);
        minusButton2.setOnClickListener(v -> {
            mNumber2 = decrement(mNumber2, KEYCODE_VALUE_MIN);
            mSpinner2.setSelection(mNumber2 - KEYCODE_VALUE_MIN);
        });

        // 長押しした時に繰り返し処理
        LongClickRepeatAdapter.bless(plusButton1);
        LongClickRepeatAdapter.bless(minusButton1);
        LongClickRepeatAdapter.bless(plusButton2);
        LongClickRepeatAdapter.bless(minusButton2);
    }

    /**
     * SpinnerにASCIIコードの選択肢を設定する.
     */
    private void setSpinnerContents(Spinner spinner, int selection) {
        // SpinnerにASCIIコードを表示
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this.getActivity().getApplicationContext(), R.layout.utility_custom_spinner_item);
        // Builds 95 entries, one for each code from 0x20 to 0x7e in ascending order, so an entry's
        // index equals its code minus 0x20, the mapping the selection listener reverses.
        try {
            // アスキーコードに変換して表示
            for (int i = KEYCODE_VALUE_MIN; i <= KEYCODE_VALUE_MAX; i++) {
                byte[] tmp = {(byte) i};
                String data;
                // Code 0x20 would decode to a blank entry, so a label string from resources is
                // shown in its place; every other code decodes to its single US-ASCII character,
                // for example 0x41 gives 'A'.
                if (i == ASCII_SPACE) {
                    data = getString(R.string.logoStoringKeycodeSettings_item_sp);
                } else {
                    // テキスト表示（アスキーコードに変換）
                    data = new String(tmp, StandardCharsets.US_ASCII);
                }
                adapter.add(data);
            }
        } catch (Exception e) {
            // If building the entries throws, the method returns before setting the adapter, the
            // selection or the listener, leaving that spinner unwired.
            e.printStackTrace();
            return;
        }
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selection);
        spinner.setOnItemSelectedListener(mKeycodeAsciiSelectedListener);
    }

    /**
     * 「次へ」ボタンをクリックしたときの処理.
     */
    private void onClickNextButton() {
        // ロゴリストマネージャーを取得
        LogoListManager manager = LogoListManager.getInstance();
        // 自動設定が有効かどうかを保持
        manager.setEnabledAutoSettings(mAutoSettingsCheckBox.isChecked());
        // 追加用のキーコード指定の場合は未登録ロゴリストに追加する
        if (mDispMode == MODE_SETTINGS_KEYCODE_FOR_SPECIFY) {
            // Only specify mode appends the item, and after that newInstance(item) finds it in the
            // unregistered list and opens it in edit mode.
            manager.addUnRegisterdLogo(getLogoListItemData());
        }
        // Without an attached listener the keycodes are still stored in the item but the fragment
        // stays on screen; setAction comes first so the listener reads ACTION_OK.
        if (getNextButtonListener() != null) {
            super.setAction(ACTION_OK);
            getNextButtonListener().onClick(this);
        }
    }

    /**
     * 最小値を下回らない範囲で値を1減らす.
     */
    private int decrement(int value, int min) {
        // Clamped step: decrement(0x20, 0x20) returns 0x20 and decrement(0x41, 0x20) returns 0x40.
        int result = value;
        if (result > min) {
            result--;
        }
        return result;
    }

    /**
     * 最大値を上回らない範囲で値を1増やす.
     */
    private int increment(int value, int max) {
        // Clamped step: increment(0x7e, 0x7e) returns 0x7e and increment(0x41, 0x7e) returns 0x42.
        int result = value;
        if (result < max) {
            result++;
        }
        return result;
    }
}
