/*
 * Extends the menu adapter so each row shows four texts, with the second row's visibility set per
 * item, using the four-text item layout. getView runs the steps in a fixed order: clear all texts
 * and the icon, then set icon, second-row visibility, texts and next-screen arrow. The subclass
 * initProps and setTextProps overload the parent's (their parameter types differ) and call the
 * parent's version first, then handle texts 2 to 4. Every item in the list must be a
 * MenuItem4Texts because getItem casts to that type.
 */
package com.epson.tmutility.common.uicontroler.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;

import java.util.List;

public class MenuAdapter4Texts  extends MenuAdapter {

    /**
     * Copies each item into the parent's own list, so later changes to menuList are not shown; a
     * null list throws NullPointerException.
     */
    public MenuAdapter4Texts(Context context, List<MenuItem4Texts> menuList) {
        super(context);
        for (MenuItem4Texts menuItem : menuList) {
            addItem(menuItem);
        }
    }

    /**
     * コンストラクタ
     * 
     * @param context　コンテキスト
     * @param textSource テキストデータのセット元<br/>
     *            1: リソースID / 2: 文字列
     * @param nextScreen 画面遷移アイコンの表示true:表示する/false:表示しない            
     */
    public MenuAdapter4Texts(Context context, int textSource, boolean nextScreen) {
        // Starts with an empty list; rows are added afterwards with addItem.
        super(context, textSource, nextScreen);
    }

    /**
     * 表示内容を初期化する
     * @param :対象 ViewHolder
     */
    protected void initProps(MenuAdapter4Texts.ViewHolder holder){
        // The parent clears the first text and the icon; texts 2 to 4 are cleared here so a
        // recycled row starts blank.
        super.initProps(holder);

        holder.mText2.setText("");
        holder.mText3.setText("");
        holder.mText4.setText("");
    }
    
    /**
     * テキストを設定する
     * @param :対象 ViewHolder
     * @param :データ
     */
    protected void setTextProps(MenuAdapter4Texts.ViewHolder holder, MenuItem4Texts menuItem){
        // The parent sets the first text; the same mTextSource rule then fills texts 2 to 4, and
        // other values leave them as cleared by initProps.
        super.setTextProps(holder, menuItem);

        if (mTextSource == 1) {
            int resId = menuItem.getTextId2();
            holder.mText2.setText(resId);
            resId = menuItem.getTextId3();
            holder.mText3.setText(resId);
            resId = menuItem.getTextId4();
            holder.mText4.setText(resId);
        } else if (mTextSource == 2) {
            String text = menuItem.getText2();
            holder.mText2.setText(text);
            text = menuItem.getText3();
            holder.mText3.setText(text);
            text = menuItem.getText4();
            holder.mText4.setText(text);
        }
    }

    /**
     * テキスト 2行目を設定する
     * @param :対象 ViewHolder
     * @param :データ
     */
    protected void setRow2Props(MenuAdapter4Texts.ViewHolder holder, MenuItem4Texts menuItem){
        // getRow2Visiblity gives a View visibility constant for the whole second-row container.
        holder.mRow2.setVisibility(menuItem.getRow2Visiblity());
    }
    
    @Override
    public MenuItem4Texts getItem(int position) {
        // Throws ClassCastException if a plain MenuItem was added through addItem.
        return (MenuItem4Texts) super.getItem(position);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared with the subclass holder type so the overloads taking
        // MenuAdapter4Texts.ViewHolder are the ones chosen below.
        MenuAdapter4Texts.ViewHolder holder;
        if(convertView==null){
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater
                    .inflate(R.layout.listitem_menu4texts, parent, false);

            holder = new MenuAdapter4Texts.ViewHolder();
            holder.mIcon = (ImageView)convertView.findViewById(R.id.listitem_icon);
            holder.mText = (TextView) convertView.findViewById(R.id.listitem_text1);
            holder.mText2 = (TextView) convertView.findViewById(R.id.listitem_text2);
            holder.mRow2 = (LinearLayout) convertView.findViewById(R.id.listitem_row2);
            holder.mText3 = (TextView) convertView.findViewById(R.id.listitem_text3);
            holder.mText4 = (TextView) convertView.findViewById(R.id.listitem_text4);
            holder.mNextScreen = (ImageView) convertView.findViewById(R.id.listitem_nextScreen);
            convertView.setTag(holder);
        } else {
            // A recycled view must come from this adapter, since its tag is cast to the subclass
            // holder.
            holder = (MenuAdapter4Texts.ViewHolder) convertView.getTag();
        }
        // Initialize props
        initProps(holder);

        MenuItem4Texts menuItem = getItem(position);

        // Set icon props
        setIconProps(holder, menuItem);

        // Set Row2 props
        setRow2Props(holder, menuItem);

        // Set text props
        setTextProps(holder, menuItem);

        // Set next screen props
        setNextScreenProps(holder, menuItem);

        return convertView;
    }
    
    /**
     * Adds the second-row container and texts 2 to 4 to the parent holder's icon, first text and
     * arrow.
     */
    protected static class ViewHolder extends MenuAdapter.ViewHolder {
        // 2行目テキスト
        protected LinearLayout mRow2;
        // テキスト 2
        protected TextView mText2;
        // テキスト 3
        protected TextView mText3;
        // テキスト 4
        protected TextView mText4;
    }

}
