/*
 * Handles taps on a share panel's item grid: position 0 sends a like request and position 1 adds
 * or removes a favourite, first showing a login dialog when the user is not logged in. Both flows
 * show a cancellable loading dialog and POST to a URL held in shareLoginInfo. When JsonJudger
 * accepts the response, they update that same ShareLoginEntity in place, rewrite the adapter's
 * title and image arrays, refresh the adapter and pass the updated entity to the
 * ZanCollectionListener. The login callback reads the favourite flag later, so it sees whatever
 * state earlier actions left.
 */
package com.ixtanex.qctt.dao;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.callback.ZanCollectionListener;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.ShareRecyclerAdapter;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.util.HashMap;

/**
 * 点赞收藏的监听事件
 */
public class OnZanCollectionClickListener implements ShareRecyclerAdapter.OnItemClickLitener {
    private Context context;
    private Dialog dialog;
    /**
     * Holds the entity id, the like and favourite URLs, the like count and both flags; success
     * handlers change it in place, so the caller's object and the callback argument are the same
     * instance.
     */
    private ShareLoginEntity shareLoginInfo;
    private ZanCollectionListener callback;
    /**
     * Slot 0 of its title and image arrays is the like item and slot 1 the favourite item; while
     * this is null, onItemClick starts neither action.
     */
    private ShareRecyclerAdapter adapter;
    /**
     * Only the six-argument constructor sets this; when it is null the login dialog is opened
     * through the overload without a dismiss listener.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public OnZanCollectionClickListener(Context context, Dialog dialog, ShareLoginEntity shareLoginInfo, ZanCollectionListener callback, ShareRecyclerAdapter adapter, DialogInterface.OnDismissListener onDismissListener) {
        this.context = context;
        this.dialog = dialog;
        this.shareLoginInfo = shareLoginInfo;
        this.callback = callback;
        this.adapter = adapter;
        this.onDismissListener = onDismissListener;
    }

    /**
     * Leaves onDismissListener null.
     */
    public OnZanCollectionClickListener(Context context, Dialog dialog, ShareLoginEntity shareLoginInfo, ZanCollectionListener callback, ShareRecyclerAdapter adapter) {
        this.context = context;
        this.dialog = dialog;
        this.shareLoginInfo = shareLoginInfo;
        this.callback = callback;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions other than 0 and 1 are ignored.
        switch (position) {
            case 0://点赞操作
                if (adapter != null) {
                    dealWithZan(shareLoginInfo.entityId, shareLoginInfo.isZan);
                }
                break;
            case 1://收藏操作
                if (adapter != null) {
                    dealWithCollection();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 改变Adapter的文字说明和图片
     */
    public void changeOtherAdapterTitlesAndPics(ShareRecyclerAdapter adapter, String[] titles, int[] images) {
        if (adapter != null) {
            adapter.setTitles(titles);
            adapter.setImages(images);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 改变Adapter的图片
     */
    public void changeOtherAdapterPics(ShareRecyclerAdapter adapter, int[] images) {
        if (adapter != null) {
            adapter.setImages(images);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理点赞操作
     */
    private void dealWithZan(String videoId, boolean isZan) {
        // An entity already marked as liked only gets a toast and sends no request.
        if (isZan) {
            QcttGlobal.showToast(context, "已经点过赞了");
        } else {
            // The loading dialog opens before the URL check, so the blank-URL branch below has to
            // dismiss it again.
            DialogUtils.showLoadingMessage(context, "正在加载...", true, onCancelListener);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("id", videoId);
            if (StringUtils.isBlank(shareLoginInfo.zanUrl)) {
                DialogUtils.dismiss();
                QcttGlobal.showToast(context, "点赞操作失败！");
            } else {
                QcttHttpClient.post(shareLoginInfo.zanUrl, hashMap, new TypeStringHttpHandler() {
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        QcttGlobal.showToast(context, "点赞操作失败！");
                        DialogUtils.dismiss();
                    }

                    @Override
                    public void onSuccess(String result) {
                        DialogUtils.dismiss();
                        // A response that JsonJudger does not accept closes the dialog with no
                        // toast, no state change and no callback.
                        boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
                        if (judger) {
                            JsonJudger.getKeyValue(result, "message");
                            //改变shareLoginInfo的isZan
                            if (adapter != null && adapter.getTitles() != null && adapter.getImages() != null) {
                                //改变文字
                                String[] titles = adapter.getTitles();
                                // Example: zanCount "5" gives countNum 6, stores "6" and sets the
                                // title to 赞6; non-numeric text leaves countNum at 0, so the title
                                // reads 赞0 and zanCount keeps its old text.
                                if (!StringUtils.isBlank(shareLoginInfo.zanCount)) {
                                    titles[0] = "赞";
                                    int countNum = 0;
                                    try {
                                        countNum = Integer.valueOf(shareLoginInfo.zanCount) + 1;
                                        shareLoginInfo.zanCount = countNum + "";
                                        shareLoginInfo.isZan = true;
                                    } catch (Exception e) {
                                    } finally {
                                        titles[0] = "赞" + countNum;
                                    }
                                } else {
                                    // With a blank count the title shows 赞1, but zanCount itself
                                    // stays blank.
                                    titles[0] = "赞1";
                                }
                                //改变图片
                                shareLoginInfo.isZan = true;
                                // The array returned by the adapter is edited in place and handed
                                // back through changeOtherAdapterTitlesAndPics, which also
                                // triggers the refresh.
                                int[] images = adapter.getImages();
                                images[0] = R.drawable.share_zan_sel;
                                changeOtherAdapterTitlesAndPics(adapter, titles, images);
                            }
                            QcttGlobal.showToast(context, "点赞成功！");
                            //回调
                            if (callback != null) {
                                // Receives the entity with isZan already true and the incremented
                                // count.
                                callback.onZanSucess(shareLoginInfo);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Only closes the loading dialog; it does not stop the request, so its handler still runs and
     * may show a toast later.
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            DialogUtils.dismiss();
        }
    };


    /**
     * Resumes the favourite toggle after a login started by dealWithCollection; only type 0
     * proceeds, and onFail does nothing.
     */
    private ShareLoginDialogListener collectLoginListener=
            new ShareLoginDialogListener() {
                @Override
                public void onSucess(Platform selPlatform, int type) {
                    if (type == 0) {//第三方登录成功
                        selPlatform.getName();
                        // Same rule as in dealWithCollection: a flag of 1 removes the favourite,
                        // any other value adds it.
                        if (shareLoginInfo.isCollection==1) {
                            //取消收藏
                            collection("0");
                        } else {
                            //收藏
                            collection("1");
                        }
                    }
                }

                @Override
                public void onFail(Platform selPlatform, int type) {

                }
            };
    /**
     * 处理用户收藏
     */
    private void dealWithCollection() {
        // The share dialog is dismissed before the login dialog opens, so dialog must be non-null
        // on this path.
        if (!UserInfoHelper.isLogin()) {//不是属于登录成功的状态
            //关闭原来
            dialog.dismiss();
            if (onDismissListener != null) {
                ShowShareLogionDialog.showLoginDialog(context, shareLoginInfo, collectLoginListener, onDismissListener);
            } else {
                ShowShareLogionDialog.showLoginDialog(context, shareLoginInfo, collectLoginListener);
            }
        } else {//属于登录成功的状态
            // isCollection 1 means the item is currently a favourite, so "0" is sent to remove it;
            // any other value sends "1".
            if (shareLoginInfo.isCollection==1) {
                //取消收藏
                collection("0");
            } else {
                //收藏
                collection("1");
            }
        }
    }

    /**
     * collectype "1" adds the favourite and "0" removes it; it is sent as collectionType together
     * with the entity id as newsId.
     */
    private void collection(final String collectype) {
        DialogUtils.showLoadingMessage(context, "正在加载...", true, onCancelListener);
        HashMap<String, String> upParamsMap = new HashMap<String, String>();
        upParamsMap.put("newsId", shareLoginInfo.entityId);
        upParamsMap.put("collectionType", collectype);
        // Same pattern as the like flow: the loading dialog shown above must be closed when no URL
        // is available.
        if (StringUtils.isBlank(shareLoginInfo.collectionUrl)) {
            DialogUtils.dismiss();
            QcttGlobal.showToast(context, "收藏操作失败！");
        } else {
            QcttHttpClient.post(shareLoginInfo.collectionUrl, upParamsMap, new TypeStringHttpHandler() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    DialogUtils.dismiss();
                    QcttGlobal.showToast(context, "收藏操作失败！");
                }

                @Override
                public void onSuccess(String result) {
                    DialogUtils.dismiss();
                    boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
                    if (judger) {//操作成功
                        // The new local state follows the requested type, not any value read back
                        // from the response.
                        if (collectype.equals("1")) {
                            QcttGlobal.showToast(context, "收藏成功！");
                            setCollection("1");
                        } else {
                            QcttGlobal.showToast(context, "取消收藏成功！");
                            setCollection("0");
                        }
                    } else {
                        // Uses the server's message as the toast, falling back to a fixed text
                        // when it is blank.
                        String hintInfoString = JsonJudger.getKeyValue(result, "message");
                        if (StringUtils.isBlank(hintInfoString)) {
                            hintInfoString = "操作失败！";
                        }
                        QcttGlobal.showToast(context, hintInfoString);
                    }
                }
            });
        }
    }

    /**
     * Reads adapter without a null check; both call paths start from onItemClick, which only
     * proceeds when adapter is non-null.
     */
    private void setCollection(String collectionTypeStr) {
        int[] images = adapter.getImages();
        if (collectionTypeStr.equals("1")) {
            images[1] = R.drawable.share_shoucang_sel;
            shareLoginInfo.isCollection = 1;
        } else {
            images[1] = R.drawable.share_shoucang;
            shareLoginInfo.isCollection = 0;
        }
        // Slot 1 now holds the selected or unselected favourite icon and isCollection is 1 or 0 to
        // match, before the adapter refreshes.
        changeOtherAdapterPics(adapter, images);
        //回调
        if(callback!=null){
            callback.onCollectionSucess(shareLoginInfo);
        }
    }

}
