/*
 * Fills and tracks the handshaking spinner of the serial interface screen from a JSONSettingItem.
 * create must run first: it keeps the application context and the item, and shows the handshaking
 * layout only when the item is enabled, filling the spinner in that case. Each spinner choice
 * writes the selected entry's JSON value back into the item passed to create.
 */
package com.epson.tmutility.printersettings.serialinterface;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.common.ListItem;

import java.util.ArrayList;

class InterfaceSerialHandshaking {

  /**
   * コンテキスト
   */
  private Context mContext;

  /**
   * ハンドシェイキング情報
   */
  private JSONSettingItem mHandshaking;

  /**
   * 初期化
   *
   * @param activity 画面アクティビティ
   * @param handshaking ハンドシェイキング情報
   */
  public void create(final Activity activity, JSONSettingItem handshaking) {

    // コンテキストを取得する
    mContext = activity.getApplicationContext();
    // ハンドシェイキング情報を取得する
    mHandshaking = handshaking;
    // ハンドシェイキンググループを取得する
    LinearLayout handshakingLayout =
        activity.findViewById(R.id.layout_Handshaking);

    // サポート対象である場合のみ有効にする
    if (mHandshaking.isEnable()) {
      // The spinner is filled before the layout becomes visible; a disabled item leaves the
      // spinner empty and without a listener.
      initialize(activity);
      handshakingLayout.setVisibility(View.VISIBLE);

    } else {
      handshakingLayout.setVisibility(View.GONE);
    }
  }

  /**
   * ハンドシェイキングスピンの初期化処理
   *
   * @param activity ｱｸﾃｨﾋﾞﾃｨ
   */
  private void initialize(final Activity activity) {
    // スピンを取得する
    Spinner spinHandshaking =
        activity.findViewById(R.id.spinner_Handshaking);

    // プリンター設定項目のリストを取得する
    ArrayList<ListItem> listItems = mHandshaking.getListItemList();

    // 項目の内容で利用可能のリストを構築する
    ArrayAdapter<String> handShakingAdapter =
        new ArrayAdapter<>(mContext,
                           R.layout.utility_custom_spinner_item);
    handShakingAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    // Position defaults to 0 when no entry matches; if several entries match the user-selected
    // JSON value, the last match is selected.
    int position = 0;
    // プリンター設定項目を視覚化する
    for (int i = 0; i < listItems.size(); ++i) {
      // Labels are added in list order, so adapter positions equal indexes into getListItemList,
      // which the selection listener relies on.
      ListItem item = listItems.get(i);

      // ラベル
      handShakingAdapter.add(getItemLabel(item.getIdentifer()));
      // 現在の内容位置を選択中にする
      String currentValue = item.getJsonSettingValue();
      if (currentValue.equals(mHandshaking.getUserSelectedJSONPrinterInfo())) {
        position = i;
      }
    }

    spinHandshaking.setAdapter(handShakingAdapter);
    spinHandshaking.setSelection(position);

    spinHandshaking.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                                 final long id) {
        // プリンター設定項目を反映する
        ArrayList<ListItem> listItems = mHandshaking.getListItemList();
        // The list is fetched again on each selection, and the spinner position indexes it
        // directly.
        ListItem item = listItems.get(position);
        // 選択したJSON設定値をプリンター設定項目に設定する
        mHandshaking.setUserSelectedJSONPrinterInfo(item.getJsonSettingValue());
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * プリンター設定項目のＩDからラベル名を返す
   *
   * @param id バックエンドＩＤ
   * @return ラベル名
   */
  private String getItemLabel(final String id) {
      int resId;
    // Only the XON/XOFF and DTR/DSR identifiers have labels; any other identifier gets an empty
    // string, which still takes a spinner row so positions stay aligned with the item list.
    switch (id) {
        case "SerialHandshakingXON_XOFF":
            resId = R.string.IF_Serial_Item_Handshaking_XON_XOFF;
            break;
        case "SerialHandshakingDTR_DSR":
            resId = R.string.IF_Serial_Item_Handshaking_DTR_DSR;
            break;
        default:
            resId = -1;
            break;
    }
      return (-1 != resId) ? mContext.getString(resId) : "";
  }
}
