/*
 * Shows one image entry of a send-out list with a delete button. The picture is sized to nearly
 * the full screen width, with its height scaled to keep the aspect ratio. Local paths are measured
 * from the file before display and given a file URI; other contents are resized once the loader
 * returns the bitmap. A tap on delete reports type 2 and the entry's position to the
 * SendoutCallBack.
 */
package com.ixtanex.qctt.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.domain.SendoutContentBean;
import com.ixtanex.qctt.utils.AndToolUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solvovo.utils.volley.ScreenUtils;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 0 1：标题 2：图片 3：文字 4：语音
 */
public class SendoutImgViewHolder extends AbstractSendoutViewHolder {
	private ImageView iv_sendout_img;
	private ImageView iv_sendout_img_delete;
	private Context   context;
	private List<SendoutContentBean.SendoutData> sendListData;
	/**
	 * Display width for every picture: window width minus 20dp, computed once in the constructor.
	 */
	private int picWidth;


	protected SendoutImgViewHolder(Context context, List<SendoutContentBean.SendoutData> sendListData,
			SendoutCallBack sendOutBack) {
		super(context, sendListData, sendOutBack);
		this.context = context;
		this.sendListData = sendListData;
		this.sendOutBack = sendOutBack;
		picWidth = ScreenUtils.getWindowswidth()-AndToolUtils.dp2px(context, 20);
		// Relies on loadBaseDate having bound both image views before this line.
		setOnClickLister();
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView, List<SendoutContentBean.SendoutData> listData) {
		iv_sendout_img = (ImageView) findViewById(R.id.iv_sendout_img);
		iv_sendout_img_delete = (ImageView) findViewById(R.id.iv_sendout_img_delete);
	}

	@Override
	public void loadDate( List<SendoutContentBean.SendoutData> sendListData,final int childPosition) {
		this.sendListData = sendListData;
		// Both views carry the child position for the click listener.
		iv_sendout_img.setTag(childPosition);
		iv_sendout_img_delete.setTag(childPosition);
		BitmapFactory.Options options = new BitmapFactory.Options();
		final ViewGroup.LayoutParams layoutParams = iv_sendout_img.getLayoutParams();
		String pathImg = sendListData.get(childPosition).content;
		// Any content not starting with "http" is treated as a local file path; a null content
		// takes the remote branch.
		if(pathImg!=null && !pathImg.startsWith("http")){
			// Bounds-only decoding fills outWidth and outHeight without allocating pixels, so the
			// height is set before loading. Example: picWidth 1040 and a 2000x1500 file give
			// height 1040*1500/2000 = 780.
			options.inJustDecodeBounds = true; 
			BitmapFactory.decodeFile(pathImg, options); 
			Log.e("Test", "Bitmap Height == "+options.outHeight);
			Log.e("Test", "Bitmap Height == "+options.outWidth);
			layoutParams.width = picWidth;
			layoutParams.height = (layoutParams.width*options.outHeight)/options.outWidth;
			iv_sendout_img.setLayoutParams(layoutParams);
			// The loader takes a URI, so the raw path gets a file scheme prefix.
			pathImg = "file:///"+pathImg;
			instance.displayImage(pathImg, iv_sendout_img,BaseActivity.imageLoaderOptions.options_sendout_pic);
		}else{
			//加载完成后按图片比例调整高度
			instance.displayImage(sendListData.get(childPosition).content, iv_sendout_img,BaseActivity.imageLoaderOptions.options,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// Uses the same ratio as the local branch, taken from the bitmap's own size;
					// layoutParams is the view's params object captured earlier, changed in place
					// and set again.
					layoutParams.width = picWidth;
					layoutParams.height = (layoutParams.width*loadedImage.getHeight())/loadedImage.getWidth();
					iv_sendout_img.setLayoutParams(layoutParams);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}

	/**
	 * The picture itself also gets this listener, but only the delete id has a case, so a tap on
	 * the picture does nothing.
	 */
	private void  setOnClickLister(){
		iv_sendout_img.setOnClickListener(onClickListener);
		iv_sendout_img_delete.setOnClickListener(onClickListener);
	}


	@Override
	protected int getLayoutID() {
		return R.layout.item_sendout_img;
	}

	/**
	 * Reloads the picture with the plain options and no listener, so unlike loadDate it does not
	 * recompute the height.
	 */
	@Override
	public void updateSingleRow(int position, List<SendoutContentBean.SendoutData> sendListData) {
		this.sendListData = sendListData;
		String pathImg = sendListData.get(position).content;
		if(pathImg!=null && !pathImg.startsWith("http")){
			pathImg = "file:///"+pathImg;
			instance.displayImage(pathImg, iv_sendout_img,BaseActivity.imageLoaderOptions.options);
		}else{
			instance.displayImage(sendListData.get(position).content, iv_sendout_img,BaseActivity.imageLoaderOptions.options);
		}
	}

	/**
	 * Sends type 2, the tag position and -1 as the child index; with no callback set, the tap is
	 * dropped.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = -1;
			switch(v.getId()){
			case R.id.iv_sendout_img_delete:
				if(sendOutBack != null){
					 int position = (Integer) v.getTag();
					 int type = 2;
					 sendOutBack.dealWithClick(type,position, v, id);
				}
				break;
			}
			
		}
	};
}
