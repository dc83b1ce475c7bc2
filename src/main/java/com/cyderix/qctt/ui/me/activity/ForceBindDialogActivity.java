/*
 * Shows a dialog-styled activity with an HTML message from the "content" extra and a single "绑定"
 * button, sized to the screen width minus 60dp. Tapping the button calls the shared static
 * listener if one is set, then closes the activity, and tapping outside also closes it.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.UiHelper;

public class ForceBindDialogActivity extends AppCompatActivity {

    private String banMessage;

    /**
     * Static and shared by every instance, so a caller sets it before launching; when it is null
     * the button only closes the dialog.
     */
    public static View.OnClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_force_bind, null);

        setFinishOnTouchOutside(true);
        setContentView(rootView);

        initViewData();
    }

    private void initViewData() {
        Intent intent = getIntent();
        if (intent != null) {
            // banMessage stays null if the intent or the extra is missing.
            banMessage = intent.getStringExtra("content");
        }
        TextView messageText = findViewById(R.id.message);
        Button yesButton = findViewById(R.id.button2);

        messageText.setText(UiHelper.fromHtml(banMessage));
        yesButton.setText("绑定");
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClick(view);
                }
                // Closes the dialog only after the listener has run.
                onBackPressed();
            }
        });
        // Makes links in the HTML message respond to taps.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        UiHelper.stripTextLine(messageText);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // On a 1080px screen at 3x density this gives 1080 − 180 = 900px.
        lp.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(60.0F);
        dialogWindow.setAttributes(lp);
    }
}
