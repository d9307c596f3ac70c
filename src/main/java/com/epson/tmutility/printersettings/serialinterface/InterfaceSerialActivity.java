/*
 * Shows and edits a printer's serial interface settings (baud rate, parity, data length, a fixed
 * stop bit and handshaking) through SettingItem objects taken from the shared PrinterSettingStore.
 * When DIP switches are enabled, the printer's switch value is read first and used to preset baud
 * rate, parity and data length. After that, spinner changes redraw a preview of the eight switches
 * from the current selections. The mDependDipSw flag picks which baud rate item the spinner edits,
 * and it is copied into SerialSettingData before any change check or write. Changes go to the
 * printer through InterfaceSerialAsyncTask, or are only flagged in the store when batch interface
 * save is supported.
 */
package com.epson.tmutility.printersettings.serialinterface;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.SpinnerUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.serialinterface.SerialSettingData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.Collections;

public class InterfaceSerialActivity extends BasePrinterSettingActivity implements
    View.OnClickListener {

  /**
   * ListView
   */
  private ListView mEnableDependDipSw = null;

  /**
   * プリンター設定管理クラス
   */
  private PrinterSettingStore mPrinterSetting = null;
  // 画面設定情報
  private SerialSettingData mSettingData;

  /**
   * 以下は表示情報
   */
  /**
   * ボーレートSettingItem情報
   */
  private SettingItem mItemBaudRate;
  /**
   * パリティSettingItem情報
   */
  private SettingItem mItemParity;
  /**
   * データ長SettingItem情報
   */
  private SettingItem mItemDataLength;

  /**
   * ハンドシェイキンググループ管理クラス
   */
  private InterfaceSerialHandshaking mHandshaking;

  /**
   * DIPSWでのボーレートSettingItem情報
   */
  private SettingItem mItemBaudRateDipSw = null;

  /**
   * DIPSW使用フラグ
   */
  private boolean mDependDipSw = false;

  /**
   * DIPSW有効フラグ
   */
  private boolean mIsEnableDipSw = false;

  /**
   * DIPSW状態遷移後の状態
   */
  private byte mCurrentDipSw = (byte) 0;

  /**
   * 状態遷移後のDIPSW画像
   */
  private final ArrayList<ImageView> mChangeImageViews = new ArrayList<>();

  /**
   * 画面作成イベント
   *
   * @param savedInstanceState 以前保存した設定情報
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState, R.layout.activity_utility_interface_serial);
    // When the base class reports a restarted screen, setup stops here, so no settings, listeners
    // or back-key callback are attached.
    if (isRestartScreen) {
      return;
    }

    // 保存した設定情報を取得する
    mPrinterSetting = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();
    mSettingData = mPrinterSetting.getSerialSettingData();

    // ＵＳＢ一括保存機能をサポートしているか
    if (isBatchSaveInterfaceSupport()) {
      // APIでInterfaceの設定が保存可能の為、画面のファンクションバーを扱いに設定する
      LinearLayout functionBar = findViewById(R.id.PR_Btn_functionBar);
      // With batch interface save, the save button is never wired, and the back key only marks the
      // store as changed (see onBackEvent).
      functionBar.setVisibility(View.GONE);
    } else {
      // ボタン押下イベント
      Button btnSavePrinter = findViewById(R.id.PR_Btn_SavePrinter);
      btnSavePrinter.setOnClickListener(this);
    }

    //------------------------------------------------------------
    // 画面表示情報設定
    //------------------------------------------------------------
    // プリンター設定項目
    // ボーレート情報を取得する
    mItemBaudRate = mSettingData.getBaudRate();
    // パリティ情報を取得する
    mItemParity = mSettingData.getParity();
    // データ長情報を取得する
    mItemDataLength = mSettingData.getDataLength();
    // DIPSW有効情報を取得する
    mIsEnableDipSw = mSettingData.getEnableDipSw();
    // DIPSW使用情報を取得する
    mDependDipSw = mSettingData.getDependDipSw();

    // ---画面表示情報を初期化---
    initializeDipSwSetting();

    // ボーレートリストを初期化する
    initializeBaudRate();

    // パリティリストを初期化する
    initializeParity();

    // データ長リストを初期化する
    initializeDataLength();

    // ストップビットリストを初期化する
    initializeStopBit();

    // ハンドシェイキング情報を初期化する
    mHandshaking = new InterfaceSerialHandshaking();
    // Handshaking is handled by its own helper, which writes the user's choice into the JSON
    // handshaking item obtained from mSettingData.
    mHandshaking.create(this, mSettingData.getHandshaking());

    // DIPSWのボーレート使用有無情報を初期化する
    initializeDependDipSw();
    // DIPSWの内容を表示する
    initializeDipSw();

    // バックボタン設定
    OnBackPressedCallback backButtonEvent = new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        onBackEvent();
      }
    };
    // The callback is registered enabled, so the system back key always goes through onBackEvent
    // instead of closing the screen directly.
    getOnBackPressedDispatcher().addCallback(backButtonEvent);
  }

  /**
   * 押下イベント
   *
   * @param view 表示オブジェクト
   */
  @Override
  public void onClick(final View view) {
    if (view.getId() == R.id.PR_Btn_SavePrinter) {
      // ポート種別が2の場合は設定情報を通知してから保存する
      if (AppPrefs.loadPrinterInfo(getApplicationContext()).getPortType() == 2) {
        showSettingInformationMessage();
      } else {
        saveToPrinter();
      }
    }
  }

  /**
   * インターフェイス画面のバックボタン押下時処理
   */
  public void onBackEvent() {
    // The change check and a later batch write follow the mode shown on this screen.
    mSettingData.setDependDipSw(mDependDipSw);
    // 設定値の変更チェック
    if (mSettingData.isChange()) {
      // 一括保存
      if (!isBatchSaveInterfaceSupport()) {
        // Without batch save, showDialog asks the user before anything is written or the screen
        // closes.
        showDialog();
      } else {
        // With batch save, only the store's changed flag is set before leaving; no printer write
        // is started from this screen.
        mPrinterSetting.setChangedFlg(true);
        finish();
      }
    }
    // 変更がない場合は終了（他画面へ戻る）
    else {
      finish();
    }
  }

  /**
   * プリンターに書き込む
   */
  private void saveToPrinter() {
    // The task and its read-back check follow the mode shown on this screen.
    mSettingData.setDependDipSw(mDependDipSw);
    // プリンター設定更新処理を行う
    InterfaceSerialAsyncTask task = new InterfaceSerialAsyncTask(this, mSettingData);
    // The task receives the same SerialSettingData instance the screen edits, so it writes the
    // user-selected values as they are at this moment.
    task.execute();
  }

  /**
   * ボーレートスピンの初期化処理
   */
  private void initializeBaudRate() {
    // スピンメニュー構築&選択状態設定
    Spinner spinner = findViewById(R.id.IF_Serial_Spinner_Baudrate);

    SpinnerUtil spinUtil = new SpinnerUtil();

    // mDependDipSw and mItemBaudRateDipSw were already set by initializeDipSwSetting, which
    // onCreate runs before this; the DIPSW item holds only the 4800, 9600 and 19200 entries.
    if (mDependDipSw) {
      spinUtil.initializeSpinnerMenu(this, mItemBaudRateDipSw, spinner);
    } else {
      spinUtil.initializeSpinnerMenu(this, mItemBaudRate, spinner);
    }

    // スピン選択イベント
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The flag is checked on every call, so after the check row swaps the spinner's item, the
        // position indexes the matching list; only the DIPSW item redraws the switch preview.
        if (mDependDipSw) {
          // SettingItemよりユーザー選択肢情報を取得
          ListItem listItem = mItemBaudRateDipSw.getListItemList().get(position);

          // 選択肢情報をセット
          mItemBaudRateDipSw.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());

          // DIPSWの内容を変更する
          updateDipSwSetting();
        } else {
          // SettingItemよりユーザー選択肢情報を取得
          ListItem listItem = mItemBaudRate.getListItemList().get(position);

          // 選択肢情報をセット
          mItemBaudRate.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  /**
   * DIPSW有効リストの初期化
   */
  private void initializeDependDipSw() {
    // A single checkable row is shown only when mIsEnableDipSw is set; otherwise the DIP switch
    // layout is hidden.
    if (mIsEnableDipSw) {
      // リスト取得
      mEnableDependDipSw = findViewById(R.id.IF_Serial_List_EnableDipSwitch);

      String[] dipSwList =
          {getString(R.string.IF_Serial_Lbl_Baudrate_DipSw)};
      ArrayAdapter<String> dipSwAdapter =
          new ArrayAdapter<>(this,
                             R.layout.utility_custom_listview_item, dipSwList);
      mEnableDependDipSw.setAdapter(dipSwAdapter);
      // The row starts checked when mDependDipSw is true, including when that value was set by the
      // DIP switch decoding.
      mEnableDependDipSw.setItemChecked(0, mDependDipSw);
      // リストクリック動作設定
      mEnableDependDipSw.setOnItemClickListener((parent, view, position, id) -> {
        // チェックの状態に合わせ、DipSwの設定項目を有効にする
        mDependDipSw = ((CheckedTextView)mEnableDependDipSw.getChildAt(0)).isChecked();
        // ボーレート
        Spinner spinner = findViewById(R.id.IF_Serial_Spinner_Baudrate);
        // The new check state is read from the list's first child, and the flag is updated before
        // the spinner is rebuilt, so the spinner's selection listener indexes the right item list.
        SpinnerUtil spinUtil = new SpinnerUtil();
        // The save button is hidden while the DIPSW baud rate is used, and INVISIBLE keeps its
        // space in the layout; in batch-save mode its function bar is already gone.
        Button butSavePrinter = findViewById(R.id.PR_Btn_SavePrinter);
        if (mDependDipSw) {
          spinUtil.initializeSpinnerMenu(getApplicationContext(), mItemBaudRateDipSw, spinner);
          // プリンター一括設定の為、ボタン非表示
          butSavePrinter.setVisibility(View.INVISIBLE);
        } else {
          spinUtil.initializeSpinnerMenu(getApplicationContext(), mItemBaudRate, spinner);
          // ボタン表示
          butSavePrinter.setVisibility(View.VISIBLE);
        }
        // DIPSWの内容を変更する
        updateDipSwSetting();
      });

    } else {
      LinearLayout layoutDipSwitch = findViewById(R.id.IF_Serial_Layout_DipSwitch);
      layoutDipSwitch.setVisibility(View.GONE);
    }

  }

  /**
   * パリティ種類選択スピンの初期化処理
   */
  private void initializeParity() {
    // スピンオブジェクト取得
    Spinner spinner = findViewById(R.id.IF_Serial_Spinner_Parity);

    // Rows for items the printer does not enable are hidden and get no listener, so their values
    // are never changed here.
    if (mItemParity.isEnable()) {
      // スピンメニュー構築&選択状態設定
      SpinnerUtil spinUtil = new SpinnerUtil();
      spinUtil.initializeSpinnerMenu(this, mItemParity, spinner);

      // スピン選択イベント
      spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          // SettingItemよりユーザー選択肢情報を取得
          ListItem listItem = mItemParity.getListItemList().get(position);

          // 選択肢情報をセット
          mItemParity.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());

          // DIPSWの内容を変更する
          if (mIsEnableDipSw) {
            // The switch preview exists only when DIP switches are enabled, so the redraw is
            // skipped otherwise.
            updateDipSwSetting();
          }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
      });
    } else {
      LinearLayout layoutParity = findViewById(R.id.IF_Serial_Layout_Parity);
      layoutParity.setVisibility(View.GONE);
    }
  }

  /**
   * データ長選択スピンの初期化処理
   */
  private void initializeDataLength() {
    // スピンオブジェクト取得
    Spinner spinner = findViewById(R.id.IF_Serial_Spinner_DataLength);

    if (mItemDataLength.isEnable()) {
      SpinnerUtil spinUtil = new SpinnerUtil();

      // スピンメニュー構築&選択状態設定
      spinUtil.initializeSpinnerMenu(this, mItemDataLength, spinner);

      // スピン選択イベント
      spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          // SettingItemよりユーザー選択肢情報を取得
          ListItem dataLengthListItem = mItemDataLength.getListItemList().get(position);

          // 選択肢情報をセット
          mItemDataLength.setUserSelectedPrinterInfo(dataLengthListItem.getPrinterSettingValue());

          // DIPSWの内容を変更する
          if (mIsEnableDipSw) {
            updateDipSwSetting();
          }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
      });
    } else {
      LinearLayout layoutDataLength = findViewById(R.id.IF_Serial_Layout_DataLength);
      layoutDataLength.setVisibility(View.GONE);
    }
  }

  /**
   * ストップビット選択スピンの初期化処理
   */
  private void initializeStopBit() {
    // Only one stop-bit choice is offered; the selection is not stored in mSettingData and the
    // listener does nothing.
    String stopLength1 = getString(R.string.IF_Serial_Item_StopBit_1);

    Spinner spinner = findViewById(R.id.IF_Serial_Spinner_StopBit);

    ArrayList<String> items = new ArrayList<>(Collections.singletonList(stopLength1));

    ArrayAdapter<String> adapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    spinner.setAdapter(adapter);

    // デフォルト
    int defCur = 0;

    spinner.setSelection(defCur);

    // スピン選択イベント
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

  }

  /**
   * DIPSWの初期化処理
   */
  private void initializeDipSw() {
    // The eight IF_Serial_Img_After views show the state read from the printer once; the temporary
    // list is needed only for that call and is then cleared.
    if (mIsEnableDipSw) {
      ArrayList<ImageView> defImageUtilities = new ArrayList<>();
      defImageUtilities.add(findViewById(R.id.IF_Serial_Img_After_DipSw1));
      defImageUtilities.add(findViewById(R.id.IF_Serial_Img_After_DipSw2));
      defImageUtilities.add(findViewById(R.id.IF_Serial_Img_After_DipSw3));
      defImageUtilities.add(findViewById(R.id.IF_Serial_Img_After_DipSw4));
      defImageUtilities.add(findViewById(R.id.IF_Serial_Img_After_DipSw5));
      defImageUtilities.add(findViewById(R.id.IF_Serial_Img_After_DipSw6));
      defImageUtilities.add(findViewById(R.id.IF_Serial_Img_After_DipSw7));
      defImageUtilities.add(findViewById(R.id.IF_Serial_Img_After_DipSw8));

      upDataDipSwImage(mCurrentDipSw, defImageUtilities);
      defImageUtilities.clear();

      // These views are kept in mChangeImageViews in switch order 1 to 8, because upDataDipSwImage
      // maps list position to switch number; updateDipSwSetting redraws them after each change.
      mChangeImageViews.add(findViewById(R.id.IF_Serial_Img_Before_DipSw1));
      mChangeImageViews.add(findViewById(R.id.IF_Serial_Img_Before_DipSw2));
      mChangeImageViews.add(findViewById(R.id.IF_Serial_Img_Before_DipSw3));
      mChangeImageViews.add(findViewById(R.id.IF_Serial_Img_Before_DipSw4));
      mChangeImageViews.add(findViewById(R.id.IF_Serial_Img_Before_DipSw5));
      mChangeImageViews.add(findViewById(R.id.IF_Serial_Img_Before_DipSw6));
      mChangeImageViews.add(findViewById(R.id.IF_Serial_Img_Before_DipSw7));
      mChangeImageViews.add(findViewById(R.id.IF_Serial_Img_Before_DipSw8));
      // DIPSWの内容を変更する
      updateDipSwSetting();

    } else {
      LinearLayout layoutDipSwitch = findViewById(R.id.IF_Serial_Layout_DipSwitch);
      layoutDipSwitch.setVisibility(View.GONE);
    }
  }

  /**
   * DIPSWの値に合わせて設定項目の内容を設定する
   */
  private void initializeDipSwSetting() {
    if (mIsEnableDipSw) {
      // DIPSWの状態情報を取得する
      short dipSw1 = mPrinterSetting.getPrinterInformationData().getDipSw1();
      // Packs the printer's value into one byte: bits 8-11 move down to bits 4-7, bits 0-3 stay,
      // and the source's bits 4-7 are dropped. Example: 0x0A05 gives (0xA00 >> 4) | 0x05 = 0xA5.
      // Switch n is then bit n-1.
      mCurrentDipSw = (byte) ((dipSw1 & 0xF00) >> 4 | (dipSw1 & 0x0F));

      // ボーレート
      // 設定項目の状態を連携する
      ArrayList<ListItem> baudRateListItems = mItemBaudRate.getListItemList();
      ArrayList<ListItem> baudRateDipSwListItems = new ArrayList<>();
      // Copies only the 4800, 9600 and 19200 entries, each forced enabled, into a separate list so
      // the DIPSW spinner offers just these three.
      for (ListItem item : baudRateListItems) {
        if (item.getPrinterSettingValue() == 4800 ||
            item.getPrinterSettingValue() == 9600 ||
            item.getPrinterSettingValue() == 19200) {
          ListItem editedItem = new ListItem();
          editedItem.setEnable(true);
          editedItem.setLabelId(item.getLabelId());
          editedItem.setPrinterSettingValue(item.getPrinterSettingValue());
          baudRateDipSwListItems.add(editedItem);
        }
      }
      mItemBaudRateDipSw = new SettingItem();
      mItemBaudRateDipSw.setListItemList(baudRateDipSwListItems);
      mItemBaudRateDipSw.setEnable(true);

      // ボーレートを連携する
      int defBaudRate = mItemBaudRate.getCurrentPrinterInfo();
      boolean optionFlag7 = isDipSwOn(mCurrentDipSw, 7);
      boolean optionFlag8 = isDipSwOn(mCurrentDipSw, 8);
      // mDependDipSw is recomputed from the switches here and replaces the value read from
      // mSettingData; it stays true unless switches 7 and 8 are both on.
      mDependDipSw = true;

      // 7 off and 8 off give 19200, 7 off and 8 on give 4800, 7 on and 8 off give 9600; with both
      // on, the printer's own baud rate is kept.
      if (!optionFlag7) {
        if (!optionFlag8) {
          defBaudRate = 19200;
        } else {
          defBaudRate = 4800;
        }
      } else {
        if (!optionFlag8) {
          defBaudRate = 9600;
        } else {
          // プリンター設定の内容を優先する
          mDependDipSw = false;
        }
      }
      // In the both-on case defBaudRate is the printer's current value, which may not be one of
      // the three DIPSW entries.
      mItemBaudRateDipSw.setCurrentPrinterInfo(defBaudRate);
      mItemBaudRateDipSw.setUserSelectedPrinterInfo(defBaudRate);

      // DIPSWのパリティ設定が適用されている場合のみ連携する
      // パリティを連携する
      optionFlag7 = isDipSwOn(mCurrentDipSw, 5);
      optionFlag8 = isDipSwOn(mCurrentDipSw, 6);

      // Switch 5 on sets parity 49 (switch 6 off) or 50 (switch 6 on); with switch 5 off the
      // printer's parity is kept. Current and user values are both overwritten, so the spinner
      // opens on the decoded value.
      int defParity = mItemParity.getCurrentPrinterInfo();

      if (optionFlag7) {
        if (!optionFlag8) {
          defParity = 49;
        } else {
          defParity = 50;
        }
      }
      mItemParity.setCurrentPrinterInfo(defParity);
      mItemParity.setUserSelectedPrinterInfo(defParity);

      // データ長を連携する
      optionFlag7 = isDipSwOn(mCurrentDipSw, 4);

      int defDataLength;

      // Switch 4 on gives data length 55 and off gives 56; unlike parity, there is no fallback to
      // the printer's value.
      if (optionFlag7) {
        defDataLength = 55;
      } else {
        defDataLength = 56;
      }
      mItemDataLength.setCurrentPrinterInfo(defDataLength);
      mItemDataLength.setUserSelectedPrinterInfo(defDataLength);

    }
  }

  /**
   * DIPSWの更新表示
   */
  private void updateDipSwSetting() {
    // Starts from the byte read from the printer, so switches 1 to 3 keep their read state and
    // only switches 4 to 8 are recomputed from the selections.
    byte dipSw1 = mCurrentDipSw;

    if (mDependDipSw) {
      // In DIPSW mode, switches 7 and 8 encode the baud rate the same way initializeDipSwSetting
      // decodes it: 4800 sets 0x80, 9600 sets 0x40 and 19200 sets neither. Any other value is
      // reset to 4800.
      dipSw1 = (byte) (dipSw1 & 0x3F);
      if (mItemBaudRateDipSw.getUserSelectedPrinterInfo() == 4800) {
        dipSw1 = (byte) (dipSw1 | 0x80);
      } else if (mItemBaudRateDipSw.getUserSelectedPrinterInfo() == 9600) {
        dipSw1 = (byte) (dipSw1 | 0x40);
      } else if (mItemBaudRateDipSw.getUserSelectedPrinterInfo() == 19200) {
        dipSw1 = (byte) (dipSw1 | 0x00);
      } else {
        dipSw1 = (byte) (dipSw1 | 0x80);
        mItemBaudRateDipSw.setUserSelectedPrinterInfo(4800);
      }
    } else {
      // When the printer's own baud rate is used, switches 7 and 8 are both turned on, the pattern
      // that decoding maps to the printer value.
      dipSw1 = (byte) (dipSw1 | 0xC0);
    }

    // The OR followed by the AND amounts to dipSw1 & 0xCF, clearing switches 5 and 6.
    dipSw1 = (byte) ((dipSw1 | 0x30) & 0xCF);
    // Parity 48 leaves both off, 50 turns on switches 5 and 6, and any other value turns on only
    // switch 5. Example: from 0x00 in DIPSW mode with 9600, parity 50 and data length 55, the
    // result is 0x40 | 0x30 | 0x08 = 0x78, so switches 4 to 7 are on.
    if (mItemParity.getUserSelectedPrinterInfo() != 48) {
      dipSw1 = (byte) (dipSw1 | 0x10);
      if (mItemParity.getUserSelectedPrinterInfo() == 50) {
        dipSw1 = (byte) (dipSw1 | 0x20);
      }
    }

    if (mItemDataLength.getUserSelectedPrinterInfo() == 55) {
      dipSw1 = (byte) (dipSw1 | 0x08);
    } else {
      dipSw1 = (byte) (dipSw1 & 0xF7);
    }
    // Only the preview images change; mCurrentDipSw keeps the value read from the printer.
    upDataDipSwImage(dipSw1, mChangeImageViews);
  }

  /**
   * DipSwのイメージを更新する
   *
   * @param dispSw1          DipSwの状態
   * @param imageUtilityList DipSwのイメージリスト
   */
  private void upDataDipSwImage(final byte dispSw1, final ArrayList<ImageView> imageUtilityList) {
    // Index counts from 1 alongside the list, so the first image shows switch 1 (bit 0) and the
    // eighth shows switch 8 (bit 7).
    int index = 1;
    // 8個のDipSwに対してイメージを更新する
    for (ImageView imageView : imageUtilityList) {
      if (isDipSwOn(dispSw1, index)) {
        imageView.setImageResource(R.drawable.dipsw_on);
      } else {
        imageView.setImageResource(R.drawable.dipsw_off);
      }
      index++;
    }
  }

  /**
   * ＵＩ関連の設定値を変更後のＤＩＰＳＷの値
   *
   * @param pcDipSwValue DIPSWの値
   * @param index        位置
   * @return ＤＩＰＳＷがＯＮの場合は、true、OFFの場合は、false
   */
  boolean isDipSwOn(final byte pcDipSwValue, final int index) {

    // index is 1-based: index 1 tests 0x01 and index 8 tests 0x80. The byte is sign-extended
    // before the AND, which leaves bits 0 to 7 unchanged.
    return ((pcDipSwValue & (0x01 << (index - 1))) != 0);
  }

  //---------------------------------------------------------------------------------------------
  // ＵＩ関連処理
  //---------------------------------------------------------------------------------------------

  /**
   * ダイアログ表示
   */
  private void showDialog() {

    // メッセージ表示
    MessageBox dialog = new MessageBox(this) {
      @Override
      protected void onButtonClick(final DialogInterface dialogInterface, final int which) {

        // The neutral button leaves without writing after calling changeUserSelectedPrinterInfo;
        // the positive button starts the write; any other button does nothing here and the screen
        // stays open.
        switch (which) {
          case DialogInterface.BUTTON_NEUTRAL:
            // プリンターへ保存しないで終了する
            mSettingData.changeUserSelectedPrinterInfo();
            mSettingData.setDependDipSw(mDependDipSw);
            finish();
            break;

          case DialogInterface.BUTTON_POSITIVE:
            // プリンターへ保存
            saveToPrinter();
            break;

          default:
            break;
        }
      }
    };

    dialog.intMessageBox(null, // タイトル
                         getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer),
                         getString(R.string.CM_Yes), getString(R.string.CM_Cancel),
                         getString(R.string.CM_No));

    dialog.show();
  }

  /**
   * 設定完了通知を表示する
   */
  private void showSettingInformationMessage() {
    // メインスレッドで処理する
    runOnUiThread(() -> {
      // メッセージ表示
      MessageBox dialog = new MessageBox(InterfaceSerialActivity.this) {
        @Override
        protected void onButtonClick(final DialogInterface dialogInterface, final int which) {
          // Any button of this single-button message leads to the write.
          saveToPrinter();
        }
      };

      dialog.intMessageBox(null,// タイトル
                           getString(R.string.Msg_USBSttingsInfo),
                           getString(R.string.dialog_button_ok), null, null);

      dialog.show();
    });
  }
}
