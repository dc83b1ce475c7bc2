/*
 * Shows one picture in a list of send-out content with a delete icon, scaled to nearly full screen
 * width with its aspect ratio kept. loadDate uses the content string to decide whether the picture
 * is a local file or a remote URL. A local file is measured up front and sized before loading; a
 * remote one is sized in the loader's completion callback. The child position stored as each
 * view's tag is what the delete tap hands to the SendoutCallBack.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.SendoutContentBean;
import com.ixtanex.qctt.util.AndToolUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyderix.qctt.R;

import java.util.List;

public class SendoutImgViewHolder extends AbstractSendoutViewHolder {
	private Context context;
	private ImageView iv_sendout_img;
	private ImageView iv_sendout_img_delete;
	private List<SendoutContentBean.SendoutData> sendListData;
	private int picWidth;

	protected SendoutImgViewHolder(Context context,
			List<SendoutContentBean.SendoutData> sendListData, SendoutCallBack sendOutBack) {
		super(context, sendListData, sendOutBack);
		this.context = context;
		this.sendListData = sendListData;
		this.sendOutBack = sendOutBack;
		// Picture width in pixels: the screen width less 20dp, e.g. 1080 - 60 = 1020 at density 3.
		picWidth = ScreenUtils.getWindowswidth()
				- AndToolUtils.dp2px(context, 20);
		setOnClickLister();
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView,
			List<SendoutContentBean.SendoutData> sendListData) {
		iv_sendout_img = (ImageView) findViewById(R.id.iv_sendout_img);
		iv_sendout_img_delete = (ImageView) findViewById(R.id.iv_sendout_img_delete);
	}

	@Override
	public void loadDate(List<SendoutContentBean.SendoutData> sendListData, int childPosition) {
		this.sendListData = sendListData;
		iv_sendout_img.setTag(childPosition);
		iv_sendout_img_delete.setTag(childPosition);

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The same params object is changed in both branches, including later inside the load
		// callback, which is why it is final.
		final ViewGroup.LayoutParams layoutParams = iv_sendout_img.getLayoutParams();
		String pathImg = sendListData.get(childPosition).content;
		if (pathImg != null && !pathImg.startsWith("http")) {
			// 先试着decode下图片的长宽，笨办法
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathImg, options);

			Log.e("Test", "Bitmap Height == " + options.outHeight);
			Log.e("Test", "Bitmap Height == " + options.outWidth);

			layoutParams.width = picWidth;
			// Keeps the aspect ratio: a 4000 x 3000 photo at width 1020 gets height 1020 * 3000 /
			// 4000 = 765. An unreadable file leaves outWidth at or below zero, so the height falls
			// back to WRAP_CONTENT.
			if (options.outWidth > 0) {
				layoutParams.height = layoutParams.width * options.outHeight
						/ options.outWidth;
			} else {
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}

			iv_sendout_img.setLayoutParams(layoutParams);
			// The loader takes a URI with a scheme, so the plain path gets a file prefix.
			pathImg = "file:///" + pathImg;
			ImageLoader.getInstance().displayImage(pathImg, iv_sendout_img,
					BaseApplication.options);
		} else {
			// A null content also lands here, since only non-null, non-http strings take the local
			// branch. The view is resized only once the bitmap has loaded, from its real width and
			// height.
			ImageLoader.getInstance().displayImage(
					sendListData.get(childPosition).content, iv_sendout_img,
					BaseApplication.options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							layoutParams.width = picWidth;
							layoutParams.height = layoutParams.width
									* loadedImage.getHeight() / loadedImage.getWidth();
							iv_sendout_img.setLayoutParams(layoutParams);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

					});
		}

	}

	private void setOnClickLister() {
		iv_sendout_img.setOnClickListener(onClickListener);
		iv_sendout_img_delete.setOnClickListener(onClickListener);

	}

	@Override
	protected int getLayoutID() {
		return R.layout.item_sendout_img;
	}

	// 创建点击事件
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			int emun = -1;
			switch (id) {
			case R.id.iv_sendout_img_delete:
				// Only the delete icon reports, as type 2 with child -1; the image view shares
				// this listener but falls to default.
				if (sendOutBack != null) {
					int posi = (Integer) v.getTag();
					emun = 2;
					sendOutBack.dealWithClick(emun, posi, v, -1);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void updateSingleRow(int position, List<SendoutContentBean.SendoutData> sendListData) {
		this.sendListData = sendListData;
		String pathImg = sendListData.get(position).content;
		// Reloads the picture with the same local/remote split but keeps the layout size from the
		// last loadDate.
		if (pathImg != null && !pathImg.startsWith("http")) {
			pathImg = "file:///" + pathImg;
			ImageLoader.getInstance().displayImage(pathImg, iv_sendout_img,
					BaseApplication.options);
		} else {
			ImageLoader.getInstance().displayImage(
					sendListData.get(position).content, iv_sendout_img,
					BaseApplication.options);
		}

	}
}
