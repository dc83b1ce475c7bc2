/*
 * Displays a list of comments, each with author, time, text, avatar and a praise count, and lets
 * the user praise or unpraise any row. A click on a row's praise area sends the comment id, the
 * user id and that row's state from isCliscks to the server on a pooled thread. It then hands the
 * view update to ThreadUtils.post, which changes the icon, count, colour and stored praiseCount
 * only when JsonJudger accepts the reply. setList must supply the data before any rows appear, and
 * it resets every state to 1. A separate Volley route, submintPraise with its two listeners, works
 * on the holder and position saved by the last click, and isSubmmitInfo blocks a second request
 * while one is pending.
 */
package com.ixtanex.qctt.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.CommentListBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.StringUtils;
import com.solvovo.utils.volley.VolleyDao;
import com.cyderix.qctt.R;

import java.util.HashMap;
import java.util.List;

/**
 * 评论adapter
 */
public class CopyOfCommentAdapter extends BaseAdapter {

    /**
     * Not read by the shown code; the error listener's own int TAG hides this name inside that
     * class.
     */
    private String TAG = getClass().getName();
    private VolleyDao volleyDao;
    private Context context;
    /**
     * Tag applied to the Volley queue after each submintPraise request is queued.
     */
    private static String PAGERTAG = "newComment";
    /**
     * Praise state per row: 1 means the row is drawn unpraised and a successful click raises its
     * count, 0 the reverse. The value itself is sent as praiseType, and the array is one slot
     * longer than the list.
     */
    private int[] isCliscks;
    private List<CommentListBean.Data.CommentList> commentList = null;
    /**
     * Holder and position of the row clicked last, saved by the click handler and read by
     * submintPraise and mRequestListener.
     */
    private ViewHolder myviewHolder;
    private int pos;
    /**
     * True from the moment submintPraise queues a request until either listener receives a result.
     */
    private boolean isSubmmitInfo = false;
    private Dialog processDialog = null;

    private ImageLoader instance;

    /**
     * Reuses the ImageLoader held statically by BaseActivity and initialises it with
     * BaseActivity's brand configuration, so those static fields must be set before the adapter is
     * built.
     */
    public CopyOfCommentAdapter(Context context) {
        this.context = context;
        instance = BaseActivity.instance;
        instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
    }

    /**
     * 设置数据源
     *
     * @param list 数据源
     */
    public void setList(int page, final List<CommentListBean.Data.CommentList> list){
        // The page argument is not read. A null list throws on the size call below. A list of 10
        // comments gives an array of 11 entries, all set to 1, so any praise toggled before a
        // reload is drawn unpraised again.
        this.commentList = list;
        isCliscks = new int[commentList.size()+1];
        for(int i=0;i<isCliscks.length;i++){
            isCliscks[i] = 1;
        }
    }

    /**
     * Stays 0 until setList is called, so the list shows nothing and getView is never asked for a
     * row.
     */
    public int getCount() {
        return commentList == null ? 0 : commentList.size();
    }

    /**
     * Rows are not exposed as items: every position gives null and id 0.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // A row's child views are looked up once, when it is first inflated, and cached in its
        // tag; recycled rows read them back from there.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_comment, null);
            holder.tv_num_comment = (TextView) view.findViewById(R.id.tv_num_comment);
            holder.rl_praise = (RelativeLayout) view.findViewById(R.id.rl_praise);
            holder.tv_name_comment = (TextView) view.findViewById(R.id.tv_name_comment);
            holder.tv_time_comment = (TextView) view.findViewById(R.id.tv_time_comment);
            holder.tv_content_comment = (TextView) view.findViewById(R.id.tv_content_comment);
            holder.iv_headview_comment = (ImageView) view.findViewById(R.id.iv_headview_comment);
            holder.iv_prise_comment = (ImageView) view.findViewById(R.id.iv_prise_comment);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // 点赞发送接口处理
        holder.rl_praise.setOnClickListener(new View.OnClickListener() {
            // A new listener is attached on every bind, so a recycled view always captures the
            // position and holder it is showing now, not those of its earlier row.
            @Override
            public void onClick(View v) {
                // 提交该条点赞请求
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("commentId", commentList.get(position).commentId);
                hashMap.put("userId", BaseApplication.userID);
                // Sends the state as it was at click time; the state is flipped only after a
                // successful reply, so a second tap before the reply arrives sends the same value
                // again.
                hashMap.put("praiseType", String.valueOf(isCliscks[position]));

                //将viewHolder变为一个全局变量，并将position也变成全局变量。
                myviewHolder = holder;
                pos = position;

                ThreadUtils.newCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A blocking HTTP post, which is why it runs on the thread pool and not in
                        // onClick itself.
                        String httpClientPost = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Comment/setPraise", hashMap);

                        // Only a true result from JsonJudger for the reply's statusCode checked
                        // against "400" changes anything below; otherwise the row stays as it was.
                        final boolean flag = JsonJudger.JsonJudger(httpClientPost, "statusCode", "400");
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                // flag with state 1 counts as a new praise: the displayed count
                                // goes up, e.g. "12" becomes "13", the text turns red and the
                                // state flips to 0. flag with state 0 lowers the count and resets
                                // the state to 1; a failed request changes nothing.
                                if (flag && isCliscks[position] == 1) {
                                    holder.iv_prise_comment.setImageResource(R.drawable.zan1);
                                    String s_num = holder.tv_num_comment.getText().toString().trim();
                                    // A blank or non-numeric count, such as the single space
                                    // getView shows for zero, is treated as 0, so the first praise
                                    // on such a row shows 1.
                                    if (StringUtils.isBlank(s_num) || !QcttGlobal.isNumeric(s_num)){
                                        s_num = "0";
                                    }
                                    int num = Integer.valueOf(s_num);
                                    num++;
                                    holder.tv_num_comment.setTextColor(context.getResources().getColor(R.color.red));
                                    holder.tv_num_comment.setText(String.valueOf(num));
                                    // Writing the count back to the data keeps it after the row is
                                    // scrolled away and bound again.
                                    commentList.get(position).praiseCount = String.valueOf(num);
                                    isCliscks[position] = 0;
                                } else if (flag) {
                                    holder.iv_prise_comment.setImageResource(R.drawable.praise);
                                    String s_num = holder.tv_num_comment.getText().toString().trim();
                                    if (StringUtils.isBlank(s_num) || !QcttGlobal.isNumeric(s_num)) {
                                        s_num = "0";
                                    }
                                    int num = Integer.valueOf(s_num);
                                    // The count never goes below 0. For example, "1" becomes 0,
                                    // which is shown as a single space, the same way getView shows
                                    // zero.
                                    if (num > 0) {
                                        num--;
                                    }
                                    holder.tv_num_comment.setTextColor(context.getResources().getColor(R.color.text_other));
                                    if (num == 0){
                                        holder.tv_num_comment.setText(" ");
                                    } else {
                                        holder.tv_num_comment.setText(String.valueOf(num));
                                    }
                                    commentList.get(position).praiseCount = String.valueOf(num);
                                    isCliscks[position] = 1;
                                }
                            }
                        });
                    }
                });
            }
        });

        if (null != commentList) {
            // A blank count or "0" is shown as a single space, so a comment with no praise shows
            // no number; for example, "0" becomes " " while "5" stays "5".
            String praiseNum = commentList.get(position).praiseCount;
            if (StringUtils.isBlank(praiseNum) || (praiseNum !=null && praiseNum.equals("0"))) {
                praiseNum = " ";
            }
            holder.tv_num_comment.setText(praiseNum);
            // The icon and colour follow this row's own praise state, so a recycled view does not
            // keep those of the row it showed before.
            if (isCliscks[position] == 0) {
                holder.iv_prise_comment.setImageResource(R.drawable.zan1);
                holder.tv_num_comment.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.iv_prise_comment.setImageResource(R.drawable.praise);
                holder.tv_num_comment.setTextColor(context.getResources().getColor(R.color.text_other));
            }

            holder.tv_name_comment.setText(commentList.get(position).name);
            holder.tv_content_comment.setText(commentList.get(position).content);
            holder.tv_time_comment.setText(commentList.get(position).publishTime);
            // A blank URL is passed as null, so the options_head settings choose the image, and no
            // avatar is left over from the row a recycled view showed before.
            if (!StringUtils.isBlank(commentList.get(position).headicUrl)) {
                instance.displayImage(commentList.get(position).headicUrl, holder.iv_headview_comment, BaseActivity.imageLoaderOptions.options_head);
            } else {
                instance.displayImage(null, holder.iv_headview_comment, BaseActivity.imageLoaderOptions.options_head);
            }
        }
        return view;
    }

    /**
     * Holds the child views of one inflated row, found once in getView and reused while that view
     * is recycled.
     */
    public class ViewHolder {
        TextView tv_num_comment;
        RelativeLayout rl_praise;
        TextView tv_name_comment;
        TextView tv_time_comment;
        TextView tv_content_comment;
        ImageView iv_headview_comment;
        ImageView iv_prise_comment;
    }

    /**
     * Sends the same praise request as the click handler, but through Volley, for the row stored
     * in pos. While an earlier request is still pending it only shows a toast.
     */
    private void submintPraise() {
        if(isSubmmitInfo){
            QcttGlobal.showToast(context,"请稍候");
        }else{
            isSubmmitInfo = true;
            volleyDao = VolleyDao.getInstance(context);
            // Both listeners are set before volleyUtil queues the request, so its result reaches
            // them.
            volleyDao.setRequestListener(new mRequestListener());
            volleyDao.setErrorListener(new myErrorListener());
            String url = Constants.HOST_URL + "/Comment/setPraise";
            HashMap<String, String> upParamsMap = new HashMap<String, String>();
            upParamsMap.put("commentId", commentList.get(pos).commentId);
            upParamsMap.put("userId", BaseApplication.userID);
            upParamsMap.put("praiseType", String.valueOf(isCliscks[pos]));
            volleyDao.volleyUtil(url,upParamsMap);
            volleyDao.setQueueTag(PAGERTAG);
        }
    }

    /**
     * 请求监听
     */
    private class mRequestListener implements VolleyDao.MyListener {
        /**
         * Applies the same toggle as the click handler to myviewHolder and pos. It does not write
         * praiseCount back, and on unpraise it sets the count text black.
         */
        @Override
        public Response.Listener<String> getMylistener() {
            return new Response.Listener<String>() {
                public void onResponse(String response) {
                    // Cleared first, so any reply, accepted or not, allows the next submission.
                    isSubmmitInfo = false;
                    if (processDialog != null && processDialog.isShowing()) {
                        processDialog.cancel();
                    }
                    final boolean flag = JsonJudger.JsonJudger(response, "statusCode", "400");
                    if (flag && isCliscks[pos] == 1) {
                        myviewHolder.iv_prise_comment.setImageResource(R.drawable.zan1);
                        String s_num = myviewHolder.tv_num_comment.getText().toString().trim();
                        if (StringUtils.isBlank(s_num) || !QcttGlobal.isNumeric(s_num)){
                            s_num = "0";
                        }
                        int num = Integer.valueOf(s_num);
                        num++;
                        myviewHolder.tv_num_comment.setTextColor(context.getResources().getColor(R.color.red));
                        myviewHolder.tv_num_comment.setText(String.valueOf(num));
                        isCliscks[pos] = 0;
                    } else if (flag) {
                        myviewHolder.iv_prise_comment.setImageResource(R.drawable.praise);
                        String s_num = myviewHolder.tv_num_comment.getText().toString().trim();
                        if (StringUtils.isBlank(s_num) || !QcttGlobal.isNumeric(s_num)) {
                            s_num = "0";
                        }
                        int num = Integer.valueOf(s_num);
                        if (num > 0) {
                            num--;
                        }
                        myviewHolder.tv_num_comment.setTextColor(context.getResources().getColor(R.color.black));
                        if (num == 0){
                            myviewHolder.tv_num_comment.setText(" ");
                        } else {
                            myviewHolder.tv_num_comment.setText(String.valueOf(num));
                        }
                        isCliscks[pos] = 1;
                    }
                }
            };
        }
    }

    /**
     * 异常监听
     */
    public class myErrorListener implements VolleyDao.MyErrorListener {
        private int TAG;

        @Override
        public Response.ErrorListener getMyErrorListener() {
            return new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    // On failure the flag and dialog are cleared and a toast is shown; praise
                    // state and row views are left unchanged.
                    isSubmmitInfo = false;
                    if (processDialog != null && processDialog.isShowing()) {
                        processDialog.cancel();
                    }
                    QcttGlobal.showToast(context, "获取数据失败！");
                }
            };
        }
    }
}
