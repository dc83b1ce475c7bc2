/*
 * Lists the user's saved car models in a pull-to-refresh list that loads page by page, and lets a
 * row be removed after a confirm dialog. getCollectionCarData posts the page number, and
 * setCollectionData merges the reply into collectionList inside a ThreadUtils.post task before
 * setCollectionList redraws. PAGE, collectionList and selDelPos are shared across requests: PAGE
 * is the next page to ask for, collectionList also backs the adapter, and selDelPos marks the row
 * chosen for removal until the removal reply arrives. Pulling down resets PAGE to 1 so that the
 * next reply replaces the list; pulling up asks for the following page and appends it.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.CollectionCarEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.CollectionCarAdapter;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.ixtanex.qctt.util.ThreadUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * ClassName: CollectionCarActivity <br>
 * Function: 车型收藏. <br>
 */
public class CollectionCarActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	private Context context;
	private ImageView goBack;
	private TextView tvTitle;
	
	
	private CollectionCarAdapter collectionCarAdapter;
	private List<CollectionCarEntity.CollectionCarInfo> collectionList;
	
	private RelativeLayout rl_noresult_drive;
	private PullToRefreshListView ptr_my_colletion;
	
	/**
	 * Next page to request; starts at 1, grows only after an accepted reply, and goes back to 1 on
	 * pull down.
	 */
	private int PAGE = 1;
	
	/**
	 * Index of the row picked for removal, -1 until a row is tapped; read when the dialog is
	 * confirmed and again when the server answers.
	 */
	private int selDelPos = -1;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_car);
        this.context = this;
        initView();
        initData();
    }
	
	private void initView() {
		goBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		rl_noresult_drive = (RelativeLayout) findViewById(R.id.rl_noresult_drive);
		ptr_my_colletion = (PullToRefreshListView) findViewById(R.id.ptr_my_colletion);
	}
	
	private void initData() {
		tvTitle.setText("车型收藏");
		
		collectionList = new ArrayList<CollectionCarEntity.CollectionCarInfo>();
		
		ptr_my_colletion.setOnRefreshListener(this);
		
		goBack.setOnClickListener(this);
		
		getCollectionCarData(true);
		
	}
	
	/**
	 * Fucntion: 获取收藏的车型
	 */
	private void getCollectionCarData(boolean isShowDialog) {
		// When offline, the refresh indicator is still ended through ThreadUtils.post so a pull
		// gesture does not keep spinning; PAGE and the list stay unchanged.
		if (!QcttGlobal.isNetworkAvailable(context)) {
            QcttGlobal.showToast(context,
                    getResources().getString(R.string.networkerror));
            ThreadUtils.post(new Runnable() {
				@Override
				public void run() {
					ptr_my_colletion.onRefreshComplete();
				}
			});
            return;
        }
		
		// Only the first load passes true; pulls pass false because the list already shows its own
		// indicator.
		if (isShowDialog) DialogUtils.showLoadingMessage(context, "正在加载...", true,onCancelListener);
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("page", "" + PAGE);
		QcttHttpClient.post("/AppCar/mycollection", upParamsMap,new TypeStringHttpHandler() {
	        @Override
	        public void onFailure(String errorCode, String errorMsg) {
	        	DialogUtils.dismiss();
	        	// Passing "0" to setCollectionData sends failures through the same handler as
	        	// replies, so the refresh still ends and the list is redrawn.
	        	setCollectionData("0");
	        }
	        @Override
	        public void onSuccess(String result) {
	        	DialogUtils.dismiss();
	        	setCollectionData(result);
	        }
	    });
	}
	
	private void setCollectionData(final String info) {
		ThreadUtils.post(new Runnable() {
			
			@Override
			public void run() {
				// The refresh indicator is ended first, whatever the reply holds.
				ptr_my_colletion.onRefreshComplete();
				
				boolean judger = JsonJudger.JsonJudger(info, "statuses_code", "400");
				if (judger) {
					CollectionCarEntity collectionCarEntity = JsonUtils.parser(info,CollectionCarEntity.class);
					List<CollectionCarEntity.CollectionCarInfo> tempList = collectionCarEntity.data;
					
					// Clearing only for page 1 makes a pull down replace the rows and later pages
					// append to them; after page 1 PAGE is 2, a pull up fetches page 2 and adds
					// it, and a pull down resets PAGE to 1 so this line empties the list first.
					if (PAGE == 1) collectionList.clear();
					
					// A null data field adds nothing, but PAGE still advances below.
					if (tempList != null) collectionList.addAll(tempList);
					
					PAGE++;
					// BOTH turns pull-up paging on after an accepted reply, while a "401" reply
					// limits the list to pull down only; other replies leave the mode as it was.
					ptr_my_colletion.setMode(PullToRefreshBase.Mode.BOTH);
					
				} else if (JsonJudger.JsonJudger(info, "statuses_code", "401")) {
					ptr_my_colletion.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}
				setCollectionList();
			}
		});
	}
	
	/**
	 * The empty-result view shows whenever there are no rows; the adapter is made once and later
	 * only given the list again and notified.
	 */
	private void setCollectionList() {
		if (collectionList == null || collectionList.isEmpty()) rl_noresult_drive.setVisibility(View.VISIBLE);
		else rl_noresult_drive.setVisibility(View.GONE);
		if (collectionCarAdapter == null) {
			collectionCarAdapter = new CollectionCarAdapter(context, collectionList, onAdapterClickListener);
			ptr_my_colletion.setAdapter(collectionCarAdapter);
		} else {
			collectionCarAdapter.setCollectionList(collectionList);
			collectionCarAdapter.notifyDataSetChanged();
		}
	}
	
	private View.OnClickListener onAdapterClickListener = new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	            // Each row's clickable view must carry its list position as its tag text, since
	            // that is how the tapped item is found.
	            int pos = Integer.valueOf(view.getTag().toString());
	            selDelPos = pos;
	            
	            //弹出取消收藏
	            final Dialog dialog_hint = ProcessDialogTool.showProcessDialog(context, R.layout.view_push_hint, null);
				TextView tv_hint_content = (TextView) dialog_hint.findViewById(R.id.tv_hint_content);
				tv_hint_content.setText("取消收藏?");
				Button btn_cancel = (Button) dialog_hint.findViewById(R.id.btn_cancel);
				Button btn_ok = (Button) dialog_hint.findViewById(R.id.btn_ok);
				
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_hint.dismiss();
					}
				});
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_hint.dismiss();
						// The item is looked up by selDelPos when the user confirms, not when the
						// row was tapped.
						CollectionCarEntity.CollectionCarInfo tempGroup = collectionList.get(selDelPos);
			            cancleCollection(tempGroup.model_id,tempGroup.model_name);
					}
				});
	        }
	    };
	    
	    
	    /**
		 * 取消收藏
		 */
		private void cancleCollection(String modelId,String modelName) {
			if (!QcttGlobal.isNetworkAvailable(context)) {
	            QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
	            return;
	        }
			
	        DialogUtils.showLoadingMessage(context, "正在加载...", true,onCancelListener);
	        HashMap<String, String> upParamsMap = new HashMap<String, String>();
	        upParamsMap.put("modelId", modelId);
	        upParamsMap.put("modelName", modelName);
	        // The model's id and name go to the collection endpoint with type "2".
	        upParamsMap.put("type", "2");
	        QcttHttpClient.post("/AppCar/carcollection", upParamsMap,
	                new TypeStringHttpHandler() {
	                    @Override
	                    public void onFailure(String errorCode, String errorMsg) {
	                    	// Network failures share dealAfterCancle with server replies, passing
	                    	// "0" in place of a body.
	                    	dealAfterCancle("0");
	                    }

	                    @Override
	                    public void onSuccess(String result) {
	                    	dealAfterCancle(result);
	                    }
	                });
		}
		
		/**
		 * Dismisses the loading dialog, removes the row at selDelPos only when JsonJudger accepts
		 * the reply, then redraws so the empty view appears if the last row was removed.
		 */
		private void dealAfterCancle(String info) {
			DialogUtils.dismiss();
    		boolean judger = JsonJudger.JsonJudger(info, "statuses_code", "400");
			if (judger) {
				collectionList.remove(selDelPos);
			} else {
				QcttGlobal.showToast(context, "删除失败!");
			}
			
			setCollectionList();
		}	    
	
	/*
	 * 取消对话框
	 * */
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			DialogUtils.dismiss();
		}
	};
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    	getCollectionCarData(false);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // PAGE is reset before the request so that setCollectionData clears the old rows when the
        // reply comes in.
        PAGE = 1;
        getCollectionCarData(false);
    }
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
