/*
 * Builds a JavaScript-enabled WebView and loads the base URL picked by the type argument, with
 * carId appended as a query parameter; with no arguments nothing is loaded.
 */
package com.ixtanex.qctt.ui.frangment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.util.StringUtils;

/**
 * 车型详情的一页（参数 type：0 综述、1 口碑、2 竞争车型、3 资讯、4 参数配置）：
 * 在 WebView 中打开服务端配置的对应 H5 地址，带上 carId。
 */
public class BrandDetailsFragment extends BaseFragment {

	private WebView webView;

	public static BrandDetailsFragment getInstance() {
		return new BrandDetailsFragment();
	}

	@Override
	public View initView() {
		webView = new WebView(mActivity);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		return webView;
	}

	@Override
	public void initData() {
		Bundle args = getArguments();
		if (args == null) {
			return;
		}
		String base;
		switch (args.getInt("type")) {
		case 0:
			base = Constants.APP_DETAILS_CAR_INDEX_URL;
			break;
		case 1:
			base = Constants.APP_DETAILS_CAR_COMMENT_URL;
			break;
		case 2:
			base = Constants.APP_DETAILS_CAR_COMPETITIVE_URL;
			break;
		case 3:
			base = Constants.APP_DETAILS_CAR_NEWS_LIST_URL;
			break;
		// Type 4 and any unknown value land here; a missing type reads as 0 and loads the overview
		// page.
		default:
			base = Constants.APP_DETAILS_CAR_PARAMETER_LIST_URL;
			break;
		}
		if (!StringUtils.isBlank(base)) {
			// The separator is & when the base already has a query, so a base of a?x=1 becomes
			// a?x=1&carId=12.
			webView.loadUrl(base + (base.contains("?") ? "&" : "?") + "carId=" + args.getString("carId"));
		}
	}
}
