/*
 * Screen for choosing a two-byte key code pair for a logo from printable ASCII 0x20 to 0x7E.
 * newInstance sets one of three modes: picking the start key code, assigning codes to a new item,
 * or changing an unregistered item. onCreate reads the mode and item from a bundle and seeds
 * mNumber1 and mNumber2. initView builds the two spinners, the value texts and the plus/minus
 * buttons, and one spinner listener keeps the numbers and texts in step. In start mode the choice
 * is written to LogoListManager on back press. In the other modes the OK button rejects a pair
 * that findAll reports, stores the pair on the item and moves on through the next-button listener.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.epson.tmutility.unifiedutility.BaseFragment;
import com.epson.tmutility.unifiedutility.util.LongClickRepeatAdapter;

public class LogoStoringKeycodeFragment extends LogoStoringBaseFragment {
    //==============================================================================================
    // Code
    //==============================================================================================

    // 押下アクション
    public static final int ACTION_OK = 0;       // OK
    /**
     * インテントパラメータ：表示モード<br>
     * 値：開始キーコード選択、新規指定、変更
     */
    private static final String KEY_PARAM_MODE               = "param_mode";
    /**
     * インテントパラメータ：表示モード値<br>
     * 値：開始キーコード選択
     */
    private static final int MODE_START_KEYCODE              = 0;
    /**
     * インテントパラメータ：表示モード値<br>
     * 値：新規指定
     */
    private static final int MODE_SETTINGS_KEYCODE_FOR_SPECIFY = 2;
    /**
     * インテントパラメータ：表示モード値<br>
     * 値：未登録項目の変更
     */
    private static final int MODE_SETTINGS_KEYCODE_FOR_EDIT  = 1;
    /**
     * Spinner position n shows code ASCII_SPACE + n, so code 0x20 is position 0 and 0x7E is
     * position 94.
     */
    private static final int ASCII_SPACE = 0x20;
    /**
     * These are inclusive bounds for the plus/minus buttons and the spinner items, giving 95
     * choices.
     */
    private static final int KEYCODE_VALUE_MIN = 0x20;
    private static final int KEYCODE_VALUE_MAX = 0x7E;

    //==============================================================================================
    // Field
    //==============================================================================================

    /**
     * 表示モード
     */
    private int mDispMode;
    /**
     * 自動設定チェックボックス
     */
    private CheckBox mAutoSettingsCheckBox;

    /**
     * キーコード1のSpinner
     */
    private Spinner mSpinner1;
    /**
     * キーコード2のSpinner
     */
    private Spinner mSpinner2;

    /**
     * キーコード1の値を表示するテキスト
     */
    private TextView mKeycode1;

    /**
     * キーコード2の値を表示するテキスト
     */
    private TextView mKeycode2;

    /**
     * ｹｰｺｰﾄﾞ1の入力値
     */
    private int mNumber1;

    /**
     * ｹｰｺｰﾄﾞ2の入力値
     */
    private int mNumber2;

    //==============================================================================================
    // Callback
    //==============================================================================================
    /**
     * OKボタン押下時の処理
     */
    private View.OnClickListener mOKButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // リストアイテムデータを取得
                LogoListItemData unRegisterItem = getLogoListItemData();
                // mNumber1 and mNumber2 stay within 0x20..0x7E, so byteValue keeps them unchanged
                // and they compare directly with the item's stored bytes.
                byte kiteCode1 = Integer.valueOf(mNumber1).byteValue();
                byte kiteCode2 = Integer.valueOf(mNumber2).byteValue();

                LogoListManager logoListManager  = LogoListManager.getInstance();
                // An unchanged pair goes straight on without the duplicate lookup. A changed pair
                // is checked with findAll; if it is found, a dialog is shown and the item is left
                // untouched.
                if (unRegisterItem.getKc1() == kiteCode1 && unRegisterItem.getKc2() == kiteCode2) {
                    // 同じ場合,そのまま進む
                } else if (logoListManager.findAll(kiteCode1, kiteCode2)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.LG_Message_Keycode_Already_Exsited);
                    builder.setPositiveButton(R.string.CM_OK, null);
                    AlertDialog dialog = builder.create();
                    dialog.show();

                    // すでに存在するキーコードであるとして処理しない
                    return;
                }

                // 使用するキーコードを保持
                unRegisterItem.setKc1(kiteCode1);
                unRegisterItem.setKc2(kiteCode2);
                // The list label is rebuilt from the new pair, so the list shows the codes just
                // chosen.
                unRegisterItem.setListItemStr(LogoStoringUtil.keycodeToLogoStr(kiteCode1, kiteCode2));
                // 次画面へ
                onClickNextButton();
            }
        };

    /**
     * 自動設定チェックボックス変更時の処理
     */
    private CompoundButton.OnCheckedChangeListener mAutoSettingsCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
            /**
             * チェック状態に応じてキーコード入力項目の有効／無効を切り替える。
             * 開始キーコード選択モードの時は何もしない
             */
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // In start mode the checkbox only records a preference and does not lock the
                // inputs.
                if (mDispMode != MODE_START_KEYCODE) {
                    // 1/2のボタン・テキストビュー
                    LinearLayout layoutKeycode1 = (LinearLayout)getView().findViewById(R.id.logoStoringKeycode_layout_keycode1);
                    LinearLayout layoutKeycode2 = (LinearLayout)getView().findViewById(R.id.logoStoringKeycode_layout_keycode2);

                    // Each child of the row is switched, and so is each child of a nested group
                    // one level down. This disables buttons and spinners inside sub-layouts too
                    // while auto setting is on.
                    for (int i= 0; i < layoutKeycode1.getChildCount(); i++) {
                        View child = layoutKeycode1.getChildAt(i);
                        if (child instanceof ViewGroup) {
                            ViewGroup group = (ViewGroup) child;
                            for (int j = 0; j < group.getChildCount(); j++) {
                                View c = group.getChildAt(j);
                                c.setEnabled(!isChecked);
                            }
                        }
                        child.setEnabled(!isChecked);
                    }
                    for (int i= 0; i < layoutKeycode2.getChildCount(); i++) {
                        View child = layoutKeycode2.getChildAt(i);
                        if (child instanceof ViewGroup) {
                            ViewGroup group = (ViewGroup) child;
                            for (int j = 0; j < group.getChildCount(); j++) {
                                View c = group.getChildAt(j);
                                c.setEnabled(!isChecked);
                            }
                        }
                        child.setEnabled(!isChecked);
                    }

                    // Turning auto setting on discards the manual choice. The numbers go back to
                    // the item's stored codes and the spinners move to match; for example, code
                    // 0x41 selects position 0x21 (33). The spinner listener then refreshes the
                    // value texts.
                    if(isChecked){
                        // 項目のキーコードに戻す
                        LogoListItemData itemData = getLogoListItemData();
                        mNumber1 = itemData.getKc1();
                        mNumber2 = itemData.getKc2();
                        mSpinner1.setSelection(mNumber1 - ASCII_SPACE);
                        mSpinner2.setSelection(mNumber2 - ASCII_SPACE);
                    }
                }
            }
        };



    /**
     * キーコード入力欄のSpinnerの選択時の処理
     */
    private AdapterView.OnItemSelectedListener mKeycodeAsciiSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // One listener serves both spinners, and the spinner's view id tells which number
                // to update. Position 33 gives 0x20 + 33 = 65, which is shown as "65" in decimal.
                int parent_id = parent.getId();
                if (mSpinner1.getId() == parent_id) {
                    mNumber1 = ASCII_SPACE + position;
                    mKeycode1.setText(String.valueOf(mNumber1));
                } else if (mSpinner2.getId() == parent_id) {
                    mNumber2 = ASCII_SPACE + position;
                    mKeycode2.setText(String.valueOf(mNumber2));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The next-button listener comes from the hosting activity only when it implements
        // BaseFragment.OnClickNextButtonListener. Otherwise onClickNextButton notifies no one.
        if (activity instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
        }
    }
    /**
     * 開始キーコード選択用
     *
     * @return インスタンス
     */
    public static LogoStoringKeycodeFragment newInstance() {
        // Start mode carries no item, so the stored item is null in this mode.
        return newInstance(MODE_START_KEYCODE, null);
    }

    /**
     *  ロゴリストより選択された行の更新用<br>
     * @param itemData
     *                        選択されたロゴ項目データ
     * @return
     *         ｲﾝｽﾀﾝｽ
     */
    public static LogoStoringKeycodeFragment newInstance(LogoListItemData itemData) {
        LogoListManager logoListManager = LogoListManager.getInstance();
        // ロゴリストより選択された行が未登録項目かどうか
        int mode = MODE_SETTINGS_KEYCODE_FOR_SPECIFY;
        // Membership in the unregistered list decides the mode. A listed item opens in edit mode;
        // any other item opens in specify mode, which adds it to that list on OK.
        if (logoListManager.getUnRegisterdLogoList().contains(itemData)) {
            // 未登録項目の場合
            mode = MODE_SETTINGS_KEYCODE_FOR_EDIT;
        }

        return newInstance(mode, itemData);
    }

    /**
     * 指定したパラメータからインスタンスを生成
     *
     * @param mode
     *                        表示モード
     * @param itemData
     *                        選択された行にぶら下がるﾃﾞｰﾀ情報
     * @return
     *         ｲﾝｽﾀﾝｽ
     */
    private static LogoStoringKeycodeFragment newInstance(int mode, LogoListItemData itemData) {
        LogoStoringKeycodeFragment fragment = new LogoStoringKeycodeFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_PARAM_MODE, mode);
        args.putParcelable("key_param_selected_item", itemData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state without the mode key falls back to the creation arguments, so the mode and
        // the item always come from the same bundle.
        if (savedInstanceState == null || !savedInstanceState.containsKey(KEY_PARAM_MODE)) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            mDispMode = savedInstanceState.getInt(KEY_PARAM_MODE);
            LogoListItemData itemData = savedInstanceState.getParcelable("key_param_selected_item");
            super.setLogoListItemData(itemData);
            LogoListManager logoListManager = LogoListManager.getInstance();

            // Any mode other than the two settings modes is handled as start mode, and the numbers
            // come from the manager's start codes. The settings modes read the item's codes and
            // need a non-null item.
            if (mDispMode != MODE_SETTINGS_KEYCODE_FOR_EDIT && mDispMode != MODE_SETTINGS_KEYCODE_FOR_SPECIFY) {
                // 開始キーコード選択の場合は、保存された開始キーコードを使う
                mNumber1 = logoListManager.getStartKc1();
                mNumber2 = logoListManager.getStartKc2();
            }
            else {
                mNumber1 = itemData.getKc1();
                mNumber2 = itemData.getKc2();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // onCreate must have run first, because mDispMode picks the layout. Only the settings
        // layout gets an OK button wired, and both layouts must contain the ids looked up in
        // initView.
        View v;
        // XMLからFragmentを組み立て
        if (mDispMode == MODE_START_KEYCODE) {
            // 開始キーコード選択
            v= inflater.inflate(R.layout.fragment_utility_logo_storing_mode_settings, container, false);

        } else {
            // キーコード変更フラグメント
            v = inflater.inflate(R.layout.fragment_utility_logo_storing_keycode_settings, container, false);

            // OKボタン
            Button okButton = (Button)v.findViewById(R.id.logoStoringKeycode_button_ok);
            okButton.setOnClickListener(mOKButtonClickListener);
        }

        initView(v);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDispMode == MODE_START_KEYCODE) {
            setTitleText(R.string.LG_First_Keycode_Selection);
        } else {
            setTitleText(R.string.LG_Keycode_Settings);
        }
    }

    @Override
    public boolean onBackPressedFragment() {

        // Only start mode saves on back: the checkbox state and the current pair become the
        // manager's auto-setting flag and start codes. The other modes drop changes not confirmed
        // with OK.
        if (mDispMode==MODE_START_KEYCODE){
            LogoListManager logoListManager = LogoListManager.getInstance();
            logoListManager.setEnabledAutoSettings(mAutoSettingsCheckBox.isChecked());
            logoListManager.setStartKc1(mNumber1);
            logoListManager.setStartKc2(mNumber2);
        }
        return true;
    }

    /**
     * ﾋﾞｭｰの表示を行う
     *
     * @param v
     *            編集するﾋﾞｭｰ
     */
    private void initView(View v) {
        // ロゴリスト管理を取得
        LogoListManager logoListManager = LogoListManager.getInstance();

        // 自動設定チェックボックス
        mAutoSettingsCheckBox = (CheckBox)v.findViewById(R.id.logoStoringKeycode_checkBox_automatically_set_keycode);
        // The checkbox is hidden, yet its state is still loaded and saved. Its checked state is
        // applied before the listener is attached, so the initial value does not run the
        // enable/disable logic.
        mAutoSettingsCheckBox.setVisibility(View.GONE);

        // チェックボックスのチェック状態を反映、「自動設定」
        mAutoSettingsCheckBox.setChecked(logoListManager.isEnableAutoSettings());

        // チェック変更時のリスナを設定
        mAutoSettingsCheckBox.setOnCheckedChangeListener(mAutoSettingsCheckedChangedListener);

        // Spinnerの取得
        mSpinner1 = (Spinner)v.findViewById(R.id.logoStoringKeycode_spinner1);
        mSpinner2 = (Spinner)v.findViewById(R.id.logoStoringKeycode_spinner2);

        // Numbers become spinner positions by subtracting 0x20; for example, code 0x20 selects
        // position 0, the space entry.
        setSpinnerContents(mSpinner1, mNumber1 - ASCII_SPACE);
        setSpinnerContents(mSpinner2, mNumber2 - ASCII_SPACE);

        // キーコード表示テキストを取得
        mKeycode1 = (TextView)v.findViewById(R.id.logoStoringKeycode_text_number1);
        mKeycode1.setText(String.valueOf(mNumber1));

        mKeycode2 = (TextView)v.findViewById(R.id.logoStoringKeycode_text_number2);
        mKeycode2.setText(String.valueOf(mNumber2));

        // 1個目のボタンの初期化設定

        // プラス
        Button button = (Button)v.findViewById(R.id.logoStoringKeycode_button_plus1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus and minus clamp at the range ends. Moving the spinner fires the selection
                // listener, which rewrites the number and its text.
                mNumber1 = increment(mNumber1, KEYCODE_VALUE_MAX);
                mSpinner1.setSelection(mNumber1 - ASCII_SPACE);
            }
        });

        // マイナス
        button = (Button)v.findViewById(R.id.logoStoringKeycode_button_minus1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumber1 = decrement(mNumber1, KEYCODE_VALUE_MIN);
                mSpinner1.setSelection(mNumber1 - ASCII_SPACE);
            }
        });

        // 2個目のボタンの初期化設定
        button = (Button)v.findViewById(R.id.logoStoringKeycode_button_plus2);
        button.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               mNumber2 = increment(mNumber2, KEYCODE_VALUE_MAX);
               mSpinner2.setSelection(mNumber2 - ASCII_SPACE);
           }
        });

        // マイナス
        button = (Button)v.findViewById(R.id.logoStoringKeycode_button_minus2);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumber2 = decrement(mNumber2, KEYCODE_VALUE_MIN);
                mSpinner2.setSelection(mNumber2 - ASCII_SPACE);
            }
        });

        // 長押し処理を反映
        button = (Button)v.findViewById(R.id.logoStoringKeycode_button_plus1);
        LongClickRepeatAdapter.bless(button);
        button = (Button)v.findViewById(R.id.logoStoringKeycode_button_minus1);
        LongClickRepeatAdapter.bless(button);
        button = (Button)v.findViewById(R.id.logoStoringKeycode_button_plus2);
        LongClickRepeatAdapter.bless(button);
        button = (Button)v.findViewById(R.id.logoStoringKeycode_button_minus2);
        LongClickRepeatAdapter.bless(button);
    }

    /**
     * 与えられた値を１つインクリメントする。
     *
     * @param value
     *            インクリメント対象
     * @param maxValue
     *            上限値
     * @return インクリメントした値
     */
    private int increment(int value, int maxValue) {

        // At the maximum the value is returned unchanged, so 0x7E stays 0x7E however often plus is
        // pressed.
        if (value < maxValue) {
            value++;
        }

        return value;
    }

    /**
     * 与えられた値を１つデクリメントする。
     *
     * @param value
     *            デクリメント対象
     * @param minValue
     *            下限値
     * @return デクリメントした値
     */
    private int decrement(int value, int minValue) {

        // At the minimum the value is returned unchanged, so 0x20 stays 0x20.
        if (value > minValue) {
            value--;
        }

        return value;
    }

    /**
     * キーコードのドロップダウンリスト項目を設定
     *
     * @param spinner
     *            セットする対象のスピナー
     * @param selectPosition
     *            選択されている位置
     */
    private void setSpinnerContents(Spinner spinner, int selectPosition) {

        // アダプタを作成
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity().getApplicationContext(),
                R.layout.utility_custom_spinner_item);

        // キーコードの文字をアダプタに設定
        for (Integer i = KEYCODE_VALUE_MIN; i <= KEYCODE_VALUE_MAX; i++) {
            // i runs from 0x20 to 0x7E, so each value fits in one byte and decodes as one US-ASCII
            // character. Item position i - 0x20 therefore maps back to the code.
            byte[] bytes = {i.byteValue()};
            try {
                String aStr;
                // A space item would look blank, so a label string is shown in its place.
                if (i == ASCII_SPACE){
                    // スペースの場合、表示用の文字列を使う
                    aStr = getString(R.string.logoStoringKeycodeSettings_item_sp);
                } else {
                    aStr = new String(bytes, "US-ASCII");
                }
                adapter.add(aStr);
            } catch (Exception e) {
                // 変換できない場合はスピナーを設定しない
                e.printStackTrace();
                // On failure the method returns before the adapter and listener are attached, so
                // that spinner stays empty.
                return ;
            }
        }
        // 選択肢のレイアウトを指定
        adapter.setDropDownViewResource(
                R.layout.custom_spinner_dropdown_item);

        // アダプタ設定
        spinner.setAdapter(adapter);
        // selectPosition must lie within 0..94 to match one of the 95 entries.
        spinner.setSelection(selectPosition);

        // 選択された際に呼び出されるリスナを設定
        spinner.setOnItemSelectedListener(mKeycodeAsciiSelectedListener);
    }

    /**
     * 次ボタン押下時の処理<br>
     */
    private void onClickNextButton() {

        // The auto-setting flag is saved whichever settings mode reaches OK.
        LogoListManager logoListManager = LogoListManager.getInstance();
        // 自動設定が選択されているかどうかをパラメータに保持する
        logoListManager.setEnabledAutoSettings(mAutoSettingsCheckBox.isChecked());

        // Only specify mode adds the item to the unregistered list, because items in edit mode are
        // already in it, as newInstance decided.
        if (mDispMode == MODE_SETTINGS_KEYCODE_FOR_SPECIFY) {
            // キーコードが決定したので、未登録項目として追加しておく
            logoListManager.addUnRegisterdLogo(getLogoListItemData());
        }

        // The action is recorded before the listener is notified. Without a listener, the changes
        // to the item stay but no screen change is requested.
        if (getNextButtonListener() != null) {
            super.setAction(ACTION_OK);
            getNextButtonListener().onClick(this);
        }
    }

}
