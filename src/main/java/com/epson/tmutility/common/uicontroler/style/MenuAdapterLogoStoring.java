/*
 * Shows stored-logo entries as rows with a used icon, a first-line name, a second line with stored
 * state or file size, and an optional next-screen arrow. The caller's list is kept by reference.
 * Whether the first line shows the item's own text or a numbered label is read once from the
 * application's logo settings when the adapter is built. Child views are cached in a ViewHolder
 * set as the view's tag.
 */
package com.epson.tmutility.common.uicontroler.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;

import java.util.ArrayList;

public class MenuAdapterLogoStoring extends BaseAdapter {

    private Context mContext;
    private ArrayList<LogoListItemData> mMenuList;
    private boolean mShowNextScreen;
    private boolean mEnableGSLCommand;

    public MenuAdapterLogoStoring(Context context, ArrayList<LogoListItemData> menuList,
            boolean nextScreen) {

        mContext = context;
        mMenuList = menuList;
        mShowNextScreen = nextScreen;

        // Read once here; a later change to the setting is not seen until a new adapter is made.
        mEnableGSLCommand =
                ((TMUtilityApplication) mContext.getApplicationContext()).getPrinterSettingStore()
                        .getLogoSettingData().getEnableGSLCommand();
    }

    @Override
    public int getCount() {
        return mMenuList.size();
    };

    @Override
    public LogoListItemData getItem(int position) {
        // Positions at or past the end give null.
        return position < mMenuList.size() ? mMenuList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.listitem_menu_logostoring, parent, false);
            holder = new ViewHolder();
            holder.mIcon = (ImageView) convertView.findViewById(R.id.listitem_logostoring_icon);
            holder.mKeycodeText = (TextView) convertView.
                    findViewById(R.id.listitem_logostoring_firstline_text);
            holder.mSecondLineText = (TextView) convertView.
                    findViewById(R.id.listitem_logostoring_secondline_text);
            holder.mNextScreen = (ImageView) convertView.
                    findViewById(R.id.listitem_logostoring_nextScreen);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LogoListItemData item = getItem(position);

        // The icon is shown when the logo is used as either the top or the bottom logo.
        if (item.isUsedBottomLog() || item.isUsedTopLog()) {
            holder.mIcon.setImageResource(R.drawable.icon_used);
            holder.mIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the text stays in line with rows that show it.
            holder.mIcon.setVisibility(View.INVISIBLE);
        }

        // Without the setting, the first line is the logo number label plus position + 1; position
        // 0 shows the label followed by "1".
        if (mEnableGSLCommand) {
            holder.mKeycodeText.setText(item.getListItemStr());
        } else {
            // Show only number
            String keycode = mContext.getString(R.string.LG_LOGO_Number) + (position + 1);
            holder.mKeycodeText.setText(keycode);
        }

        // A stored logo shows the stored text; otherwise the file size is followed by the byte
        // unit, e.g. 1024 followed by the LG_Byte string.
        if (item.isStored()) {
            holder.mSecondLineText.setText(mContext.getString(R.string.LG_Stored));
        } else {
            holder.mSecondLineText.setText(item.getFileSize() + mContext.getString(R.string.LG_Byte));
        }

        // The arrow is shown or removed for every row, so a recycled row always matches the
        // adapter's flag.
        if (mShowNextScreen) {
            holder.mNextScreen.setVisibility(android.view.View.VISIBLE);
        } else {
            holder.mNextScreen.setVisibility(android.view.View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the four child views of one inflated row.
     */
    private static class ViewHolder {
        private ImageView mIcon;
        private TextView mKeycodeText;
        private TextView mSecondLineText;
        private ImageView mNextScreen;
    }
}
