/*
 * Shows a ban notice as a small window. The HTML text from the "content" extra is rendered with
 * clickable links. The button closes the window as back would, and a touch outside it also
 * finishes it. The window is as wide as the screen less 60dp.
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

public class UserBannedActivity extends AppCompatActivity {
    /**
     * Null when the Intent lacks the extra, and passed to UiHelper.fromHtml as it is.
     */
    private String       banMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_user_banned,null);
        setFinishOnTouchOutside(true);
        setContentView(view);
        initViewData();
    }

    private void initViewData() {
        Intent intent= getIntent();
        if(intent!=null){
            banMessage=intent.getStringExtra("content");
        }
        TextView textView=(TextView)findViewById(R.id.message);
        Button button=(Button)findViewById(R.id.button2);
        textView.setText(UiHelper.fromHtml(banMessage));
        button.setText("知道啦");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //文字可以点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        UiHelper.stripTextLine(textView);

        Window window= getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // E.g. on a 1080-pixel-wide screen where dp2px(60f) gives 180, the width is 900 pixels.
        layoutParams.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(60f);

        // The edited params take effect only once they are set back on the window.
        window.setAttributes(layoutParams);

    }
}
