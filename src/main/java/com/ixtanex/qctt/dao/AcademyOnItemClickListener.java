/*
 * Opens the academy article for a tapped list row by copying its link, title, picture and jump
 * type into an ArticleJumpInfo and passing it to JumpTypeAddOtherDao.getJumpPage.
 */
package com.ixtanex.qctt.dao;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ixtanex.qctt.domain.AcademyBean;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AcademyOnItemClickListener implements AdapterView.OnItemClickListener{

    private Context context;
    private List<AcademyBean.Data> acadeList = new ArrayList<AcademyBean.Data>();
    private int pos;
    public AcademyOnItemClickListener(Context context,List<AcademyBean.Data> acadeList){

        this.acadeList = acadeList;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position,
                            long arg3) {
        // Row 0 is not backed by acadeList, so row n maps to entry n - 1 and a tap on row 0 does
        // nothing.
        pos = position -1;
        if (pos < 0) {
            return;
        }
        AcademyBean.Data tempInfo = acadeList.get(pos);
        ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
        articleJumpInfo.resourceLoc = tempInfo.resourceLoc ;
        articleJumpInfo.title = tempInfo.title ;
        articleJumpInfo.picUrl = tempInfo.picUrl;
        articleJumpInfo.jumpType = tempInfo.jumpType;
        // 学院打赏
        if(!StringUtils.isBlank(tempInfo.articleType) && tempInfo.articleType.equals("6")){
            articleJumpInfo.rewardType = "6";

        }
        JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
    }
}
