/*
 * The end screen of the manual setup path, with one button that returns to MainActivity. It does
 * not finish itself; FLAG_ACTIVITY_CLEAR_TOP removes it together with any other activities above
 * an existing MainActivity in the task.
 */
package com.epson.tmutility.wifisetupwizard.manualsetup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.mainmenu.MainActivity;

public class FinishManualSetupActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_finish_manual_setup);
        {
            Button button = findViewById(R.id.MSF_Id_Btn_Next);
            button.setOnClickListener((view) -> {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // Without this flag, a new MainActivity would be stacked on top of the finished
                // wizard screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        }
    }
}
