/*
 * Binds a list of PrintForwardingMenuItem entries to rows that show a status icon, a target
 * printer name and two forwarding printer names. The adapter holds the caller's list by reference,
 * so its count and items follow later changes to that list. Row views are inflated once and
 * reused, and a ViewHolder stored as the view tag keeps the four child views found on first
 * inflation. getView reads the item at a position, chooses the icon from its status id and writes
 * the three names.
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

public class PrintForwardingMenuAdapter extends BaseAdapter {
    private List<PrintForwardingMenuItem> mMenuList;
    LayoutInflater mInflate; 

    public PrintForwardingMenuAdapter(Context context, List<PrintForwardingMenuItem> list ) {
        mMenuList = list;
        // The inflater is taken from the context passed in, and the context itself is not kept.
        mInflate =
                (LayoutInflater)context.
                        getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    public int getCount() { return mMenuList.size(); }
    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public PrintForwardingMenuItem getItem( int position ) {
        if( mMenuList.size() > position ) {
            return mMenuList.get( position );
        } else {
            return null;
        }
    }
    
    /**
     * The row id is just the position, so an id follows the position and not the item when the
     * list order changes.
     */
    public long getItemId( int position ) { return (long) position; }

    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder holder;
        if( convertView == null ) {
            // 一度も表示されていません場合は ViewHolder インスタンスを作って
            // 各レイアウト要素を生成、取得してタグを設定します。
            convertView = mInflate.inflate(
                    R.layout.listitem_manu_print_forwarding, parent, false );
            holder = new ViewHolder();
            holder.mImage =
                    (ImageView)convertView.findViewById( R.id.icon_image );
            holder.mTextTarget =
                    (TextView)convertView.findViewById( R.id.target_printer_text );
            holder.mTextForwarding1 =
                    (TextView)convertView.findViewById( R.id.forwarding_printer1_text );
            holder.mTextForwarding2 =
                    (TextView)convertView.findViewById( R.id.forwarding_printer2_text );
            convertView.setTag( holder );
        } else {
            // A recycled view carries the ViewHolder set at inflation; a view without that tag is
            // handed back untouched and is not bound to this position.
            holder = (ViewHolder)convertView.getTag();
            if( holder == null ) return convertView; 
        }
        PrintForwardingMenuItem item = getItem( position );

        // The status picks the icon: 3 shows deleted_state, 2 edited_state and 1 registered_state.
        // Any other value, including the starting 4 from PrintForwardingMenuItem, sets a
        // transparent image, which also clears an icon left over from a recycled row.
        int statusId = item.getStatusId();
        switch( statusId ) {
        case 3:
            holder.mImage.setImageResource( R.drawable.deleted_state );
            break;
        case 2:
            holder.mImage.setImageResource( R.drawable.edited_state );
            break;
        case 1:
            holder.mImage.setImageResource( R.drawable.registered_state );
            break;
        default:
            holder.mImage.setImageResource( android.R.color.transparent );
            break;
        }

        // Only a non-empty name is written. An empty one clears the view's current text.
        String targetPrinter = item.getTargetPrinter();
        if( targetPrinter.length() != 0) {
            holder.mTextTarget.setText( targetPrinter );
        } else {
            holder.mTextTarget.setText( "" );
        }

        // Each forwarding name follows the same rule as the target name.
        String forwardingPrinter1 = item.getForwardingPrinter1();
        if( forwardingPrinter1.length() != 0) {
            holder.mTextForwarding1.setText( forwardingPrinter1 );
        } else {
            holder.mTextForwarding1.setText( "" );
        }

        String forwardingPrinter2 = item.getForwardingPrinter2();
        if( forwardingPrinter2.length() != 0) {
            holder.mTextForwarding2.setText( forwardingPrinter2 );
        } else {
            holder.mTextForwarding2.setText( "" );
        }

        return convertView;

    }

    /**
     * Inner, non-static class; one instance per inflated row keeps the child views so that
     * rebinding needs no findViewById.
     */
    private class ViewHolder {
        ImageView mImage;
        TextView mTextTarget;
        TextView mTextForwarding1;
        TextView mTextForwarding2;
    }
}
