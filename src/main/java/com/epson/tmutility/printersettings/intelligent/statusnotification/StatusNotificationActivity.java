/*
 * Edits the printer's TMi status notification settings on a working copy and writes that copy back
 * only if it differs when the user leaves. initData must run first: it takes the master data from
 * the PrinterSettingStore batch map and clones it, and every widget then reads and writes string
 * keys in the clone's JSON through getWrapperJSONData and setWrapperJSONData. Each edit recomputes
 * mInvalidValueFlg from the URL, interval and server-authentication state. On back, a set flag
 * opens a discard dialog; otherwise compareData may replace the master entry and mark the store as
 * changed.
 */
package com.epson.tmutility.printersettings.intelligent.statusnotification;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.HalfWidthCharactersTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.HalfWidthCharactersTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.NumberTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.NumberTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.ServerAuthenticationTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.ServerAuthenticationTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuArrayAdapter;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItem;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItemAdapter;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.statusnotification.TMiStatusNotificationData;
import com.epson.tmutility.engine.intelligent.statusnotification.TMiStatusNotificationEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.InputURLActivity;
import com.epson.tmutility.printersettings.common.TMiDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusNotificationActivity extends BasePrinterSettingActivity {


   private PrinterSettingStore mPrinterSettingStore = null;

   private ListView mStatusNotificationListView = null;
   private ListView mUrlListView = null;
   private List<UrlMenuItem> mMenuList = new ArrayList<UrlMenuItem>();

   private TextView mStatusServerTextView = null;
   private TextView mTextViewID = null;
   private EditText mSAIDEditText = null;
   private TextView mTextViewPassword = null;
   private EditText mSAPasswordEditText = null;
   private TextView mTextUrl = null;
   private TextView mTextInputUrl = null;
   private TextView mTextViewInterval = null;
   private TextView mTextViewSecond = null;
   private EditText mIntervalEditText = null;
   private TextView mUrlEncodeTextView = null;
   private Spinner mUrlEncodeSpinner = null;

   private MenuArrayAdapter mAdapterUrlEncode = null;
   private TextView mNotifyErrorTextView = null;
   private Spinner mNotifyErrorSpinner = null;

   private MenuArrayAdapter mAdapterNotifyError = null;
   private TextView mNameTextView = null;
   private EditText mNameEditText = null;

   private String mPrinterName;

   /**
    * Both data fields are static, so they are shared by every instance of this activity; initData
    * reassigns both on each creation.
    */
   private static TMiStatusNotificationData mMasterStatusNotificationData;
   private static TMiStatusNotificationData mStatusNotificationData;

   /**
    * Becomes true once a URL is known, either a non-empty stored URL at startup or any OK result
    * from the URL input screen, even an empty one; nothing in this class sets it back to false.
    */
   private boolean mEnableTPDInputUrl = false;
   /**
    * Set only by the interval watcher callback, true only when it reports inputStatus 0; until
    * that callback runs, enableSaveButton treats the interval as invalid.
    */
   private boolean mEnableInterval = false;

   private TextView mTxtServerAuthentication = null;
   private Spinner mSpnServerAuthentication = null;
   private boolean mIsSupportServerAuthentication = false;

   /**
    * When true, the back action shows the discard dialog instead of saving; recomputed by
    * enableSaveButton and cleared whenever notification is switched off.
    */
   private boolean mInvalidValueFlg = false;

   /**
    * Receives the URL from InputURLActivity under the same "InputURL" key used to send it, shows
    * it in the URL row and stores it in the clone. enableSaveButton runs even when the screen was
    * cancelled, so the flag is recomputed either way.
    */
   private final ActivityResultLauncher<Intent> startForResultUrl = registerForActivityResult(
           new ActivityResultContracts.StartActivityForResult(), result -> {
              Intent intent = result.getData();
              if (result.getResultCode() == RESULT_OK && intent != null) {
                 String getData = intent.getStringExtra("InputURL");
                 TextView textView = (TextView) findViewById(R.id.InputUrl_text);
                 textView.setText(getData);
                 mEnableTPDInputUrl = true;
                 setWrapperJSONData("Url", getData);
              }
              enableSaveButton();
           });
   private boolean mIsFW12 = false;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // When the base class flags a restart, the setup below is skipped and no field is
      // initialised here.
      super.onCreate(savedInstanceState, R.layout.activity_intelligent_status_notification);
      if (isRestartScreen) {
         return;
      }

      mPrinterName = AppPrefs.loadPrinterName(getApplicationContext());

      // FW1.2判定
      TMUtilityApplication application = (TMUtilityApplication) getApplicationContext();
      // Server authentication is offered when this configuration reports "NetworkFW12" or when the
      // stored printer name is "TM-L100"; initServerAuthentication combines the two.
      if (PrinterConfigurationManager.getInstance().getPrinterConfiguration(application.getPrinterName())
              .isSupport("NetworkFW12")) {
         mIsFW12 = true;
      }

      // initData has to come before the init methods below, because they read the cloned JSON, and
      // initEnableUI must come last because it uses the views they look up.
      initData();

      initStatusNotificationListView();

      initUrlListView();
      initServerAuthenticationIDEdit();
      initServerAuthenticationPassEdit();
      initNotificationIntervalEdit();
      initUrlEncode();
      initNotifyError();
      initName();
      initServerAuthentication();
      initEnableUI();
      // 画面表示時にソフトキーボードを表示しない
      this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

      OnBackPressedCallback onBackPressedCallback =
         new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
               onBackEvent();
            }
         };
      getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
   }

   /////////////////////////////////////////////////////////////////////////////////////////
   //ListView
   private void initStatusNotificationListView() {
      mStatusNotificationListView = (ListView) findViewById(R.id.SNO_listView);
      mStatusServerTextView = (TextView) findViewById(R.id.statusNotification_Lbl_Update_Contents);

      String[] items = {getString(R.string.SNO_Title_Status_Notification)};

      ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_listview_item, items);
      mStatusNotificationListView.setAdapter(adapter);
      mStatusNotificationListView.setItemChecked(0, isStatusNotificationActive());

      mStatusNotificationListView.setOnItemClickListener((parent, view, position, id) -> {
         // The listener reads the checked state from the row itself, so it sees the state after
         // the click has toggled it, and writes "ON" or "OFF" to match.
         CheckedTextView check = (CheckedTextView) mStatusNotificationListView.getChildAt(0);
         String data = check.isChecked() ? "ON" : "OFF";
         setWrapperJSONData("Active", data);
         checkEnableStatusNotification();
      });
   }

   /**
    * A single UrlMenuItem shows the stored URL, and tapping it opens the URL input screen. The row
    * is enabled only while notification is active.
    */
   private void initUrlListView() {
      mUrlListView = (ListView) findViewById(R.id.StatusNotification_URL_list);
      UrlMenuItem menuItem = new UrlMenuItem();
      String url = getWrapperJSONData("Url", "");
      if (!url.equals("")) {
         mEnableTPDInputUrl = true;
      }
      menuItem.setInputUrl(url);
      menuItem.setResourceId(R.drawable.next_screen);
      menuItem.setEnable(isStatusNotificationActive());

      mMenuList.add(menuItem);

      UrlMenuItemAdapter adapter = new UrlMenuItemAdapter(this, mMenuList);
      mUrlListView.setAdapter(adapter);
      mUrlListView.setOnItemClickListener((parent, view, position, id) -> callInputURLActivity());
   }

   /////////////////////////////////////////////////////////////////////////////////////////
   private void initServerAuthenticationIDEdit() {

      final ServerAuthenticationTextInputFilter filter = new ServerAuthenticationTextInputFilter();

      // The watcher is attached before setText, so loading the stored ID also reaches it; each
      // change writes "ID" and recomputes the flag, because isEnableSaveButtonSA depends on it.
      ServerAuthenticationTextInputWatcher watcher = new ServerAuthenticationTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
         @Override
         public void textChangeCallback(String newTxt, int inputStatus) {
            setWrapperJSONData("ID", newTxt);
            enableSaveButton();
         }
      });


      mSAIDEditText = (EditText) findViewById(R.id.status_notification_authentication).findViewById(R.id.serverAuthentication_editText_id);
      mSAIDEditText.addTextChangedListener(watcher);
      mSAIDEditText.setFilters(new InputFilter[]{filter});
      mSAIDEditText.setText(getWrapperJSONData("ID", ""));

      mTextViewID = (TextView) findViewById(R.id.serverAuthentication_text_id);
   }

   private void initServerAuthenticationPassEdit() {
      final ServerAuthenticationTextInputFilter filter = new ServerAuthenticationTextInputFilter();
      // Same pattern as the ID field: a password change can make the ID/password pair invalid, so
      // the flag is recomputed on every change.
      ServerAuthenticationTextInputWatcher watcher = new ServerAuthenticationTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
         @Override
         public void textChangeCallback(String newTxt, int inputStatus) {
            setWrapperJSONData("Password", newTxt);
            enableSaveButton();
         }
      });

      mSAPasswordEditText = (EditText) findViewById(R.id.status_notification_authentication).findViewById(R.id.serverAuthentication_editText_pass);
      mSAPasswordEditText.addTextChangedListener(watcher);
      mSAPasswordEditText.setFilters(new InputFilter[]{filter});
      mSAPasswordEditText.setText(getWrapperJSONData("Password", ""));

      mTextViewPassword = (TextView) findViewById(R.id.serverAuthentication_text_pass);
   }

   /////////////////////////////////////////////////////////////////////////////////////////
   private void initNotificationIntervalEdit() {
      // The watcher's inputStatus decides mEnableInterval: 0 marks the interval valid and any
      // other status makes enableSaveButton raise the invalid flag.
      final NumberTextInputFilter filter = new NumberTextInputFilter(5);
      NumberTextInputWatcher watcher = new NumberTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
         @Override
         public void textChangeCallback(String newTxt, int inputStatus) {
            setWrapperJSONData("Interval", newTxt);
            mEnableInterval = (inputStatus == 0) ? true : false;
            enableSaveButton();
         }
      }, 4);

      mIntervalEditText = (EditText) findViewById(R.id.SNO_editText_interval);
      mIntervalEditText.addTextChangedListener(watcher);
      mIntervalEditText.setFilters(new InputFilter[]{filter});
      // Defaults to "5" when the clone has no "Interval" key. The watcher is already attached, so
      // this initial text reaches it.
      mIntervalEditText.setText(getWrapperJSONData("Interval", "5"));

      mTextViewInterval = (TextView) findViewById(R.id.SNO_text);
      mTextViewSecond = (TextView) findViewById(R.id.SNO_text_second);
   }

   /////////////////////////////////////////////////////////////////////////////////////////
   private void initUrlEncode() {
      mUrlEncodeTextView = (TextView) findViewById(R.id.SNO_text_Url_Encode);
      mUrlEncodeSpinner = (Spinner) findViewById(R.id.SNO_spinner_Url_Encode);

      // Item order must match TMiDef.DISEABLE_ENABLE, because the selected position indexes that
      // array: 0 is Disable, 1 is Enable.
      ArrayList<String> items = new ArrayList<String>();
      items.add(getString(R.string.CM_Lbl_Disable));
      items.add(getString(R.string.CM_Lbl_Enable));
      mAdapterUrlEncode = new MenuArrayAdapter(this, items, isStatusNotificationActive());
      mAdapterUrlEncode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      mUrlEncodeSpinner.setAdapter(mAdapterUrlEncode);
      // A missing key counts as "ON" and selects Enable; any other stored value leaves the default
      // position 0 (Disable).
      String getUrlEncode = getWrapperJSONData("UseUrlEncode", "ON");
      if (getUrlEncode.equals("ON")) {
         mUrlEncodeSpinner.setSelection(1);
      }
      mUrlEncodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            setWrapperJSONData("UseUrlEncode", TMiDef.DISEABLE_ENABLE[position]);
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
   }

   /**
    * Fills the error-handling spinner from TMiDef.ERROR_HANDLING in index order, but hides both
    * views, so the visibility checks in initEnableUI and enableAllItem skip them.
    */
   private void initNotifyError() {
      mNotifyErrorTextView = (TextView) findViewById(R.id.SNO_text_Notify_Error);
      mNotifyErrorSpinner = (Spinner) findViewById(R.id.SNO_spinner_Notify_Error);

      ArrayList<String> items = new ArrayList<String>();
      items.add(getString(R.string.TMI_Lbl_How_To_Notify_Error_Warning));
      items.add(getString(R.string.TMI_Lbl_How_To_Notify_Error_Offline));
      mAdapterNotifyError = new MenuArrayAdapter(this, items, isStatusNotificationActive());
      mAdapterNotifyError.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      mNotifyErrorSpinner.setAdapter(mAdapterNotifyError);
      String errorHandlingGet = getWrapperJSONData("ErrorHandling", TMiDef.ERROR_HANDLING[0]);
      // Position 1 is chosen only on an exact match with ERROR_HANDLING[1]; any other value, or a
      // missing key, stays at position 0.
      if (errorHandlingGet.equals(TMiDef.ERROR_HANDLING[1])) {
         mNotifyErrorSpinner.setSelection(1);
      }

      mNotifyErrorTextView.setVisibility(View.GONE);
      mNotifyErrorSpinner.setVisibility(View.GONE);

      mNotifyErrorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            setWrapperJSONData("ErrorHandling", TMiDef.ERROR_HANDLING[position]);
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
   }

   /////////////////////////////////////////////////////////////////////////////////////////
   private void initName() {
      int maxCharacter = 4;

      final HalfWidthCharactersTextInputFilter filter = new HalfWidthCharactersTextInputFilter(maxCharacter);

      HalfWidthCharactersTextInputWatcher watcher = new HalfWidthCharactersTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
         @Override
         public void textChangeCallback(String newTxt, int inputStatus) {
            setWrapperJSONData("Name", newTxt);
         }
      }, maxCharacter);

      mNameEditText = (EditText) findViewById(R.id.SNO_editText_Name);
      // The text is set before the watcher is attached, so loading the stored name does not write
      // it back.
      mNameEditText.setText(getWrapperJSONData("Name", ""));
      mNameEditText.addTextChangedListener(watcher);
      mNameEditText.setFilters(new InputFilter[]{filter});

      mNameTextView = (TextView) findViewById(R.id.SNO_Lbl_Name);
   }

   /**
    * Without support the whole layout is hidden and the two fields stay null;
    * mIsSupportServerAuthentication guards every later use of them.
    */
   private void initServerAuthentication() {
      if (!(mIsFW12 || mPrinterName.equals("TM-L100"))) {
         LinearLayout SAlayout = (LinearLayout) findViewById(R.id.layout_serverAuthentication);
         SAlayout.setVisibility(View.GONE);
      } else {
         mIsSupportServerAuthentication = true;

         mTxtServerAuthentication = (TextView) findViewById(R.id.text_serverAuthentication);
         mSpnServerAuthentication = (Spinner) findViewById(R.id.spinner_ServerAuthentication);

         ArrayList<String> items = new ArrayList<String>();
         items.add(getString(R.string.CM_Lbl_Disable));
         items.add(getString(R.string.CM_Lbl_Enable));
         MenuArrayAdapter adapter = new MenuArrayAdapter(this, items, isStatusNotificationActive());
         adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         mSpnServerAuthentication.setAdapter(adapter);

         // As with URL encoding, a missing key counts as "ON" and selects Enable, and position
         // maps through TMiDef.DISEABLE_ENABLE.
         String getUSA = getWrapperJSONData("UseServerAuthentication", "ON");
         if (getUSA.equals("ON")) {
            mSpnServerAuthentication.setSelection(1);
         }

         mSpnServerAuthentication.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               setWrapperJSONData("UseServerAuthentication", TMiDef.DISEABLE_ENABLE[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
         });
      }
   }


   /////////////////////////////////////////////////////////////////////////////////////////
   private void checkEnableStatusNotification() {
      CheckedTextView check = (CheckedTextView) mStatusNotificationListView.getChildAt(0);
      if (check.isChecked()) {
         enableAllItem(true);
         enableSaveButton();
      } else {
         // 画面全体をグレーアウト
         enableAllItem(false);
         enableSaveButtonCheckStatusNotification();
      }
   }

   /**
    * Sets the startup enabled state from the stored "Active" value. Unlike enableAllItem, it
    * leaves the URL row texts, the adapters and the spinner text colours alone.
    */
   private void initEnableUI() {
      boolean isEnable = isStatusNotificationActive(); //有効/無効値の取得
      mStatusServerTextView.setEnabled(isEnable);
      mUrlListView.setEnabled(isEnable);
      mTextViewID.setEnabled(isEnable);
      mTextViewPassword.setEnabled(isEnable);
      mSAIDEditText.setEnabled(isEnable);
      mSAPasswordEditText.setEnabled(isEnable);
      mTextViewInterval.setEnabled(isEnable);
      mTextViewSecond.setEnabled(isEnable);
      mIntervalEditText.setEnabled(isEnable);
      mUrlEncodeTextView.setEnabled(isEnable);
      mUrlEncodeSpinner.setEnabled(isEnable);

      if (mNotifyErrorTextView.getVisibility() == View.VISIBLE) {
         mNotifyErrorSpinner.setEnabled(isEnable);
         mNotifyErrorTextView.setEnabled(isEnable);
      }

      mNameTextView.setEnabled(isEnable);
      mNameEditText.setEnabled(isEnable);

      if (mIsSupportServerAuthentication) {
         mTxtServerAuthentication.setEnabled(isEnable);
         mSpnServerAuthentication.setEnabled(isEnable);
      }


      // When active, the stored values are checked at once; when inactive, the flag is cleared, as
      // in checkEnableStatusNotification.
      if (isEnable) {
         enableSaveButton();
      } else {
         mInvalidValueFlg = false;
      }
   }

   private void enableAllItem(boolean setEnabled) {
      mStatusServerTextView.setEnabled(setEnabled);
      mUrlListView.setEnabled(setEnabled);
      // The URL label and value are found inside the list row on each call, so they can be dimmed
      // along with the list itself.
      mTextUrl = (TextView) mUrlListView.findViewById(R.id.Url_text);
      mTextInputUrl = (TextView) mUrlListView.findViewById(R.id.InputUrl_text);
      mTextUrl.setEnabled(setEnabled);
      mTextInputUrl.setEnabled(setEnabled);
      mTextViewID.setEnabled(setEnabled);
      mTextViewPassword.setEnabled(setEnabled);
      mSAIDEditText.setEnabled(setEnabled);
      mSAPasswordEditText.setEnabled(setEnabled);
      mTextViewInterval.setEnabled(setEnabled);
      mTextViewSecond.setEnabled(setEnabled);
      mIntervalEditText.setEnabled(setEnabled);
      mUrlEncodeTextView.setEnabled(setEnabled);
      mUrlEncodeSpinner.setEnabled(setEnabled);
      mAdapterUrlEncode.setEnabled(setEnabled);

      // The spinner's displayed item is coloured by hand, black when enabled and grey when
      // disabled, next to the adapter's enabled state.
      TextView selectView = (TextView) mUrlEncodeSpinner.getSelectedView();
      if (setEnabled) {
         selectView.setTextColor(Color.BLACK);
      } else {
         selectView.setTextColor(Color.GRAY);
      }

      if (mNotifyErrorTextView.getVisibility() == View.VISIBLE) {
         mNotifyErrorTextView.setEnabled(setEnabled);
         mNotifyErrorSpinner.setEnabled(setEnabled);
         mAdapterNotifyError.setEnabled(setEnabled);

         selectView = (TextView) mNotifyErrorSpinner.getSelectedView();
         if (setEnabled) {
            selectView.setTextColor(Color.BLACK);
         } else {
            selectView.setTextColor(Color.GRAY);
         }
      }

      mNameTextView.setEnabled(setEnabled);
      mNameEditText.setEnabled(setEnabled);

      if (mIsSupportServerAuthentication) {
         mTxtServerAuthentication.setEnabled(setEnabled);
         mSpnServerAuthentication.setEnabled(setEnabled);

         selectView = (TextView) mSpnServerAuthentication.getSelectedView();
         if (setEnabled) {
            selectView.setTextColor(Color.BLACK);
         } else {
            selectView.setTextColor(Color.GRAY);
         }
      }
   }

   /**
    * Only one case is invalid: a password is set while the ID is empty. For example, ID "" with
    * Password "abc" returns false, while ID "" with Password "" returns true.
    */
   private boolean isEnableSaveButtonSA() {
      String id = getWrapperJSONData("ID", "");
      String password = getWrapperJSONData("Password", "");

      if (password.equals("") || !id.equals("")) {
         return true;
      } else {
         return false;
      }
   }


   private void enableSaveButtonCheckStatusNotification() {
      mInvalidValueFlg = false;
   }

   private void enableSaveButton() {
      // The flag is raised if any check fails. For example, a valid interval and ID/password but
      // no URL yet gives !mEnableTPDInputUrl = true, so the flag is true and leaving the screen
      // asks to discard.
      mInvalidValueFlg = (!isEnableSaveButtonSA() || !mEnableTPDInputUrl || !mEnableInterval);
   }

   // URL入力画面を起動
   private void callInputURLActivity() {
      // The URL currently shown is passed along so the input screen can start from it; the result
      // comes back through startForResultUrl.
      TextView textView = (TextView) findViewById(R.id.InputUrl_text);
      String URL = textView.getText().toString();
      Intent intent = new Intent(this, InputURLActivity.class);
      intent.putExtra("InputURL", URL);
      startForResultUrl.launch(intent);
   }

   // Intent終了
   public void onBackEvent() {
      // If the flag is set, the user must confirm discarding; otherwise any changes are committed
      // through compareData before the activity closes.
      if (mInvalidValueFlg) {
         showInvalidValueDialog();
      } else {
         compareData();
         finish();
      }
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////
   // データ操作
   ///////////////////////////////////////////////////////////////////////////////////////////////
   private void initData() {
      TMUtilityApplication application = (TMUtilityApplication) getApplication();
      BatchSaveData data = null;

      //プリンタ設定情報取得
      mPrinterSettingStore = application.getPrinterSettingStore();

      // Assumes the batch map holds an entry under "TMiStatusNotification" whose data class is a
      // TMiStatusNotificationData.
      data = mPrinterSettingStore.getBatchSaveDataMap().get("TMiStatusNotification"); //キー値でTMi設定用のデータを特定
      mMasterStatusNotificationData = (TMiStatusNotificationData) data.getDataClass();


      TMiStatusNotificationEngine engine = new TMiStatusNotificationEngine();

      // プリンタ設定情報のクローンデータ作成し、状態通知設定情報として保持
      mStatusNotificationData = engine.createCloneData(mMasterStatusNotificationData);
   }

   /**
    * Returns defValue when there is no clone or json.get throws JSONException, which includes a
    * missing key. The stored value is cast to String.
    */
   private String getWrapperJSONData(String key, String defValue) {
      String ret = defValue;
      try {
         if (mStatusNotificationData != null) {
            JSONObject json = mStatusNotificationData.getStatuNotificationDataJSON();
            ret = (String) (json.get(key));
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return ret;
   }

   /**
    * Writes into the JSON object returned by the clone; with no clone, nothing is written, and a
    * JSONException is only printed.
    */
   private void setWrapperJSONData(String key, String val) {
      try {
         JSONObject json = null;
         if (mStatusNotificationData != null) {
            json = mStatusNotificationData.getStatuNotificationDataJSON();
            json.put(key, val);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   /**
    * Any value other than "OFF" counts as active. A missing key defaults to "OFF", which means
    * inactive.
    */
   private boolean isStatusNotificationActive() {
      boolean ret = false;
      String enable = getWrapperJSONData("Active", "OFF");
      if (!enable.equals("OFF")) {
         ret = true;
      }
      return ret;
   }

   private void showInvalidValueDialog() {
      MessageBox dialog = new MessageBox(this) {
         @Override
         protected void onButtonClick(DialogInterface dialog, int which) {
            // Yes closes the screen without compareData, so every edit made here is dropped; No
            // keeps the user on the screen with the edits intact.
            if (which == DialogInterface.BUTTON_POSITIVE) {
               StatusNotificationActivity.this.finish();
            } else {
               //なにもしない
            }
         }
      };
      String str = getString(R.string.CM_Msg_Unsupported_Value) + "\n" +
              getString(R.string.CM_Msg_Cancel_Changes);

      // Title and neutral button are null; the message joins the unsupported-value and
      // cancel-changes strings with a newline.
      dialog.intMessageBox(null, str,
              getString(R.string.CM_Yes),
              null,
              getString(R.string.CM_No));
      dialog.show();
   }

   private void compareData() {
      TMiStatusNotificationEngine engine = new TMiStatusNotificationEngine();
      // Both sides go through the engine's compare form before isEqual; if either result is null,
      // nothing is saved and the changed flag is not touched.
      TMiStatusNotificationData masterCompData = engine.createCompareData(mMasterStatusNotificationData);
      TMiStatusNotificationData statusNotificationCompData = engine.createCompareData(mStatusNotificationData);

      if (masterCompData != null && statusNotificationCompData != null) {
         if (masterCompData.isEqual(statusNotificationCompData) == false) {
            updateMasterData();
            mPrinterSettingStore.setChangedFlg(true);
         }
      }
   }

   private void updateMasterData() {
      // Replaces the batch map entry's data with the clone object itself, and the store's changed
      // flag is then set by compareData.
      BatchSaveData bsd = mPrinterSettingStore.getBatchSaveDataMap().get("TMiStatusNotification");
      bsd.setDataClass(mStatusNotificationData);
   }

}
