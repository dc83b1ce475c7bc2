/*
 * Opens a screen for a jump type using loose string fields instead of an ArticleJumpInfo: 0 opens
 * a web page, 1 an article, and 2 a special, or a title column when resourceLoc contains "@".
 */
package com.ixtanex.qctt.dao;

import android.content.Context;
import android.content.Intent;

import com.ixtanex.qctt.ui.activity.NewsActivity;
import com.ixtanex.qctt.ui.activity.ShowActivity;
import com.ixtanex.qctt.ui.activity.SpecialActivity;
import com.ixtanex.qctt.ui.activity.TitleColumnActivity;
import com.ixtanex.qctt.util.StringUtils;

public class JumpTypeDao {


    public static void getJumpPage(Context context, int jumpType, String resourceLoc, String commentNums, String toptitle) {

        // Any other jumpType starts nothing.
        switch (jumpType) {
            case 0://站外
                Intent intent_html = new Intent(context, ShowActivity.class);
                intent_html.putExtra("url", resourceLoc);
                // Web pages opened here are always marked not shareable, whatever the url.
                intent_html.putExtra("isNotShare",true);
                context.startActivity(intent_html);
                break;
            case 1://文章
                // Only resourceLoc and commentNums are passed; toptitle is used only by type 2.
                Intent intent = new Intent(context, NewsActivity.class);
                intent.putExtra("resourceLoc", resourceLoc);
                intent.putExtra("commentNums", commentNums);
                context.startActivity(intent);

                break;
            case 2://专题
                Intent intent_splecial = new Intent(context, SpecialActivity.class);
                // A null or blank resourceLoc keeps SpecialActivity.
                if (!StringUtils.isBlank(resourceLoc) && resourceLoc.contains("@")) {
                    intent_splecial.setClass(context, TitleColumnActivity.class);
                }
                intent_splecial
                        .putExtra("columnId", resourceLoc);
                intent_splecial.putExtra("toptitle", toptitle);
                context.startActivity(intent_splecial);
                break;
        }
    }
}
