/*
 * Binds a list of UrlMenuItem entries to rows holding a label, an input text view and an image. A
 * flag chosen at construction gives the input field the password input type in every row this
 * adapter inflates; it is applied only when a row view is first inflated, and recycled views keep
 * it. Views are reused through a ViewHolder kept as the view tag, and getView copies the text,
 * enabled state and image from the item at each position.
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

import java.util.List;

/**
 * UrlMenuItem 用 BaseAdapter の継承クラス
 */
public class UrlMenuItemAdapter extends BaseAdapter {
    private List<UrlMenuItem> mMenuList;
    LayoutInflater mInflate;
    /**
     * Fixed for the adapter's lifetime, and false with the two-argument constructor.
     */
    private boolean mVariationPassword = false;

    public UrlMenuItemAdapter(Context context, List<UrlMenuItem> list ) {
        mMenuList = list;
        mInflate =
                (LayoutInflater)context.
                        getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    public UrlMenuItemAdapter(Context context, List<UrlMenuItem> list, boolean variationPassword ) {
        mVariationPassword = variationPassword;
        mMenuList = list;
        mInflate =
                (LayoutInflater)context.
                        getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    public int getCount() { return mMenuList.size(); }
    /**
     * Returns null for a position at or past the end.
     */
    public UrlMenuItem getItem( int position ) {
        if( mMenuList.size() > position ) {
            return mMenuList.get( position );
        } else {
            return null;
        }
    }
    
    public long getItemId( int position ) { return (long) position; }

    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder holder;
        if( convertView == null ) {
            // 一度も表示されていません場合は ViewHolder インスタンスを作って
            // 各レイアウト要素を生成、取得してタグを設定します。
            convertView = mInflate.inflate(
                    R.layout.listitem_manu_tmi_url, parent, false );
            holder = new ViewHolder();
            holder.mTextUrl =
                    (TextView)convertView.findViewById( R.id.Url_text );
            holder.mInputUrl =
                    (TextView)convertView.findViewById( R.id.InputUrl_text );
            holder.mImage =
                    (ImageView)convertView.findViewById( R.id.Image );
        	if( mVariationPassword ) {
        		holder.mInputUrl.setInputType( 0x0081 );	// InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
        	}
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder)convertView.getTag();
            // A recycled view with no ViewHolder tag is returned as it is, without binding.
            if( holder == null ) return convertView;
        }
        UrlMenuItem item = getItem( position );

        String textUrl = item.getText();
        // An empty label is not written, so the view keeps whatever text it already holds.
        if( textUrl.length() != 0 ) {
            holder.mTextUrl.setText( textUrl );
        }
        // The label and the input field share the item's enable flag.
        holder.mTextUrl.setEnabled( item.isEnable() );

        String inputUrl = item.getInputUrl();
        // The input text is always written, even when empty, so a recycled row never shows an
        // earlier item's URL.
        holder.mInputUrl.setText( inputUrl );
        holder.mInputUrl.setEnabled( item.isEnable() );
        
        int id = item.getResourceId();
        holder.mImage.setImageResource( id );
        return convertView;
    }

    /**
     * 各行の各エリアの情報を保存する View Holder info.
     */
    private class ViewHolder {
        TextView mTextUrl;
        TextView mInputUrl;
        ImageView mImage;
    }
}
