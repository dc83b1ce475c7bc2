/*
 * Handles taps on the information news lists. The tag given at construction picks which fragment's
 * static newsList to read. The tapped row becomes a list index by subtracting the leading rows,
 * and the chosen entry's fields go as an ArticleJumpInfo to JumpTypeAddOtherDao.getJumpPage. For
 * the first list only, the entry's resourceLoc is also appended to a comma-separated read list
 * kept in the qctt_settings store.
 */
package com.ixtanex.qctt.dao;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.NewsListBean;
import com.ixtanex.qctt.frangment.Infomation_ColumFrangment;
import com.ixtanex.qctt.frangment.Infomation_GuideFrangment;
import com.ixtanex.qctt.frangment.Infomation_HeadLineFrangment;
import com.ixtanex.qctt.frangment.Infomation_IndustryFrangment;
import com.ixtanex.qctt.frangment.Infomation_NewCarFrangment;
import com.ixtanex.qctt.frangment.Infomation_SearchFrangment;
import com.ixtanex.qctt.frangment.Infomation_SpecialFrangment;
import com.ixtanex.qctt.frangment.Infomation_TTKFrangment;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.StringUtils;

import java.util.ArrayList;

/**
 * 描述：资讯列表条目点击监听.
 */
public class InfomationOnItmeClickListener implements AdapterView.OnItemClickListener {
    private int tag;
    private int item;
    private Context context;
    private ArrayList<NewsListBean.Data.NewsList> newsList;
    private Boolean HAVEHEAD = true;

    public InfomationOnItmeClickListener(Context context, int tag) {
        this.context = context;
        // Stored tags are offset by 4, so a constructor tag of 4 selects case 0
        // (Infomation_HeadLineFrangment) and 11 selects case 7 (Infomation_SearchFrangment).
        this.tag = tag - 4;
    }

    /**
     * Tells onItemClick whether the list has the extra leading row; the default is true.
     */
    public void setHead(Boolean hEADVIEW) {
        HAVEHEAD = hEADVIEW;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (HAVEHEAD) {
            // With the extra row, two leading rows come before the data, so row 2 maps to entry 0;
            // without it, row 1 does.
            item = position - 2;

        } else {
            item = position - 1;

        }
        Log.i("message", HAVEHEAD + ":" + item);
        switch (tag) {
            case 0:
                newsList = Infomation_HeadLineFrangment.newsList;
                break;
            case 1:
                newsList = Infomation_NewCarFrangment.newsList;
                break;
            case 2:
                newsList = Infomation_IndustryFrangment.newsList;
                break;
            case 3:
                newsList = Infomation_GuideFrangment.newsList;
                break;
            case 4:
                newsList = Infomation_TTKFrangment.newsList;
                break;
            case 5:
                newsList = Infomation_SpecialFrangment.newsList;
                break;
            case 6:
                newsList = Infomation_ColumFrangment.newsList;
                break;
            case 7:
                newsList = Infomation_SearchFrangment.newsList;
                break;
            default:
                // An unmatched tag leaves newsList as an earlier click set it, or null if there
                // was none.
                break;
        }
        // Taps on leading rows give a negative index and are ignored, as are indexes past the end
        // of the list.
        if(null!=newsList&&item>=0&&newsList.size()>item){
            NewsListBean.Data.NewsList tempInfo = newsList.get(item);
            ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
            articleJumpInfo.resourceLoc =tempInfo.resourceLoc ;
            articleJumpInfo.jumpType =tempInfo.jumpType ;
            articleJumpInfo.commentNums =tempInfo.CommuntCount ;
            articleJumpInfo.title = tempInfo.title;
            // The first picture of the entry, if it has one, is used as the jump image.
            if (tempInfo.picUrlList.length > 0) {
                articleJumpInfo.picUrl =tempInfo.picUrlList[0];
            }
            // 学院打赏
            if(!StringUtils.isBlank(tempInfo.articleType) && tempInfo.articleType.equals("6")){
                articleJumpInfo.rewardType = "6";
            }
            JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);

//          保存点击后的访问记录
            if (tag == 0) {
                // Only the headline list (stored tag 0) records read entries.
                saveReadFlag(newsList.get(item).resourceLoc);
            }
        }	
    }

    /**
     * 保存点击后的访问记录
     */
    private void saveReadFlag(String resourceLoc) {
        String READ_FLAG_INFO = QcttGlobal.read(context, "qctt_settings", "READ_LIST_ID");
        boolean isRead = false;
        // Membership is checked by exact match against each comma-separated id.
        String[] infos = READ_FLAG_INFO.split(",");
        for (String eachInfo : infos) {
            if (eachInfo.equals(resourceLoc)) {
                isRead = true;
                break;
            }
        }

        if (!isRead) {
            // Example: stored "a,b" plus "c" becomes "a,b,c", and an empty store becomes just "c";
            // an id already present is not written again.
            if (StringUtils.isBlank(READ_FLAG_INFO)) {
                READ_FLAG_INFO = resourceLoc;
            } else {
                READ_FLAG_INFO += "," + resourceLoc;
            }
            QcttGlobal.write(context, "qctt_settings", "READ_LIST_ID", READ_FLAG_INFO);
        }

    }
}
