/*
 * Shows or hides a security risk notice, whose text is built from three string resources joined by
 * newlines.
 */
package com.epson.tmutility.printersettings.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.json.JsonUtil;

public class SecurityRisksMessage {
    public static void init(Context context, LinearLayout message, JSONData jsonData) {
        if (JsonUtil.isRequiredSecurityAlert(jsonData)) {
            // The first child is cast to TextView and receives the text; getChildAt returns null
            // for an empty layout, so in that case nothing is set.
            TextView tvMessage = (TextView) message.getChildAt(0);
            if (tvMessage != null) {
                tvMessage.setText(getSecurityRisksMessage(context));
            }
        } else {
            // When no alert is required, the whole layout is hidden and takes no space, not just
            // its text.
            message.setVisibility(View.GONE);
        }
    }

    public static String getSecurityRisksMessage(Context context) {
        return context.getString(R.string.Lbl_SecurityRisksMessage_1) + "\n"
                + context.getString(R.string.Lbl_SecurityRisksMessage_2) + "\n"
                + context.getString(R.string.Lbl_SecurityRisksMessage_3);
    }
}
