/*
 * Supplies the rows of a menu ListView from its own copy of a MainMenuItem list. Real entries use
 * one row layout and blank separator items use another. Rows keep their icon and text views in a
 * ViewHolder tag, so recycled views skip repeated lookups, and isEnabled makes items marked
 * unsupported, such as blank separators, unclickable.
 */
package com.epson.tmutility.mainmenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.tmutility.R;

import java.util.ArrayList;
import java.util.List;

class MainMenuAdapter extends BaseAdapter {
    final private List<MainMenuItem> mMenuList = new ArrayList<MainMenuItem>();
    final private Activity mActivity;

    MainMenuAdapter(Activity activity, List<MainMenuItem> menuList) {
        mActivity = activity;
        // The items are copied into this adapter's own list, so adding or removing items in the
        // caller's list later does not change what is shown.
        mMenuList.addAll(menuList);
    }

    @Override
    public boolean isEnabled(int position) {
        MainMenuItem item = getItem(position);
        return (null != item) ? item.getIsSupport() : false;
    }

    @Override
    public int getCount() {
        return mMenuList.size();
    }

    @Override
    public MainMenuItem getItem(int position) {
        // Positions at or beyond the end give null, which isEnabled treats as disabled.
        return (mMenuList.size() > position)  ? mMenuList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder holder;

        // convertView が null の場合は 新しい View を作成する
        // A recycled blank row has no holder, so it is not reused for a menu entry either.
        if (convertView == null || convertView.getTag() == null) {

            view = mActivity.getLayoutInflater().inflate(R.layout.listitem_main_menu, parent, false);

            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.main_listitem_icon);
            holder.text = (TextView) view.findViewById(R.id.main_listitem_menu);
            view.setTag(holder);

        }
        else {
            view = convertView;

            // ViewHolderを持たない View (空行) はそのまま返す
            holder = (ViewHolder) view.getTag();
            if( null == holder ){
                return view;
            }
        }

        // アイテムを元にデータを作成する
        holder.text.setText("");
        // Both views are reset first because a recycled row may still show the previous item's
        // icon and text.
        holder.icon.setImageBitmap(null);

        MainMenuItem menu = getItem(position);
        // Blank items get a freshly inflated separator layout that carries no tag, and that
        // separator is what gets returned. When it is later offered back as convertView, the tag
        // check above inflates a proper row instead of reusing it.
        if( MainMenuDef.ACTION_CALL_BLANK == menu.getActionId() ){
            view = mActivity.getLayoutInflater().inflate(R.layout.listitem_main_menu_blank, parent, false);
        }
        else {
            // 画像を設定する
            holder.icon.setImageResource(menu.getIconId());
            // テキストを設定する
            holder.text.setText(menu.getTextId());
        }


        return view;
    }

    /**
     * 列
     */
    static class ViewHolder {
        ImageView icon;
        TextView text;
    }
}
