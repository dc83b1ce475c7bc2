/*
 * Connects ChatFragment's eight view fields to the views in an inflated layout. The constructor
 * looks up each view by id through Utils.findRequiredViewAsType, which fails if a view is missing
 * or has the wrong type, and assigns it to the matching field of the fragment. unbind() clears the
 * stored fragment reference first and then sets every one of those fields back to null, so no
 * field keeps a view after the layout is released. Calling unbind() a second time throws an
 * IllegalStateException, because the target is already gone. The ids, field names and view classes
 * must match the layout and the annotated fields of ChatFragment exactly.
 */
package com.cyderix.qctt.ui.live.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class ChatFragment_ViewBinding implements Unbinder
{
    
    private ChatFragment target;
    
    public ChatFragment_ViewBinding(ChatFragment target, View source)
    {
        this.target = target;
        
        // The quoted field name appears only in the error raised when the lookup fails.
        target.mListView = Utils.findRequiredViewAsType(source,
                R.id.listView,
                "field 'mListView'",
                ListView.class);
        
        target.mLayoutTopMsg = Utils.findRequiredViewAsType(source,
                R.id.layout_top_msg,
                "field 'mLayoutTopMsg'",
                LinearLayout.class);
        
        target.mTvTopContent = Utils.findRequiredViewAsType(source,
                R.id.tv_top_content,
                "field 'mTvTopContent'",
                TextView.class);
        
        target.mLayoutCar = Utils.findRequiredViewAsType(source,
                R.id.layout_car,
                "field 'mLayoutCar'",
                LinearLayout.class);
        
        target.mIvPhoto = Utils.findRequiredViewAsType(source,
                R.id.iv_photo,
                "field 'mIvPhoto'",
                ImageView.class);
        
        target.mTvName = Utils.findRequiredViewAsType(source,
                R.id.tv_name,
                "field 'mTvName'",
                TextView.class);
        
        target.mTvPrice = Utils.findRequiredViewAsType(source,
                R.id.tv_price,
                "field 'mTvPrice'",
                TextView.class);
        
        target.mIvCarClose = Utils.findRequiredViewAsType(source,
                R.id.iv_car_close,
                "field 'mIvCarClose'",
                ImageView.class);
    }
    
    @Override
    public void unbind()
    {
        ChatFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first is what makes a repeated unbind() fail through the null check
        // above.
        this.target = null;
        
        target.mListView = null;
        target.mLayoutTopMsg = null;
        target.mTvTopContent = null;
        target.mLayoutCar = null;
        target.mIvPhoto = null;
        target.mTvName = null;
        target.mTvPrice = null;
        target.mIvCarClose = null;
    }
}
