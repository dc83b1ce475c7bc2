/*
 * Gathers view helpers: compound drawables on TextViews, showing and hiding the soft keyboard,
 * colouring search-key matches with HTML font tags, dial intents, HTML parsing, a title bar that
 * fades in as a list scrolls, the status bar height and news label icons. The scroll helpers
 * attach a listener that passes the first visible position to setTitleBarColor. That method
 * compares the scroll offset with the two dp thresholds kept in static fields. The keyboard
 * helpers post their work to a Handler, some after a 300 ms delay, so they take effect after the
 * call returns.
 */
package com.cyderix.qctt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.TitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiHelper {
    /**
     * Scroll thresholds for the title bar, converted to pixels once when the class loads. Up to
     * minHeight the bar is transparent, between the two thresholds it fades in, and past
     * targetHeight it is opaque.
     */
    private static int targetHeight = DisplayUtils.dp2px(130);
    private static int minHeight    = DisplayUtils.dp2px(100);

	public static void addDrawableRight(Context ctx, TextView tv, int resId) {
		Drawable drawable = ContextCompat.getDrawable(ctx, resId);
		// setCompoundDrawables draws with the drawable's own bounds, so without this line the icon
		// would have zero size. The other three sides are cleared.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		tv.setCompoundDrawables(null, null, drawable, null);
	}

	public static void addDrawableLeft(Context ctx, TextView tv, int resId) {
		Drawable drawable = ContextCompat.getDrawable(ctx, resId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
	}

	public static void addDrawableTop(Context ctx, TextView tv, int resId) {
		Drawable drawable = ContextCompat.getDrawable(ctx, resId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		tv.setCompoundDrawables(null, drawable, null, null);
	}

	public static void clearDrawable(Context ctx, TextView tv) {
		tv.setCompoundDrawables(null, null, null, null);
	}

	public static void hideSoftKeyboard(Activity context) {
		// Posting to the main Looper lets any thread call this. The focus check runs when the
		// message is handled, and if there is no focused view or window token nothing is hidden.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (context.getCurrentFocus() != null && context.getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param context
	 * @param edit
	 */
	public static void hideSoftKeyboard(Context context, View edit) {
		edit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	/**
	 * 隐藏键盘
	 */
	public static void hideSoftKeyboard2(final Activity context) {
		// new Handler() binds to the calling thread's Looper, so the caller must be on a thread
		// that has one, such as the main thread. After 300 ms, peekDecorView returns null if the
		// window's decor does not yet exist, and then nothing happens.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				View view = context.getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}, 300);

	}

	/**
	 * 显示键盘
	 * 
	 * @param edit
	 */
	public static void showSoftKeyboard(EditText edit) {

		/**
		 * 供软键盘弹出直接调用
		 * 
		 * 注：此方法弹出软键盘并不是立即的，延时300ms后执行
		 */
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// This runs on the Looper of the thread that called showSoftKeyboard, since new
				// Handler() takes that thread's Looper. The input method manager comes from edit's
				// own context.
				InputMethodManager imm = (InputMethodManager) edit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edit, 0);
			}
		}, 300);
	}

	/**
	 * 显示键盘
	 * 
	 * @param context
	 */
	public static void showSoftKeyboard(final Context context) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the current state, so if the keyboard is already up when
				// the 300 ms delay ends, this hides it instead of showing it.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 300);
	}

	/**
	 * 把title中与key匹配的字符串标识为红色，并忽略大小写
	 *
	 * @param title
	 * @param key
	 * @return
	 */
	public static String markTitleRed(String title, String key) {
		// key is matched literally, so characters such as '.' or '(' match themselves, and an
		// empty key matches at every position. Example: title "Audi A4" with
		// key "a" wraps both "A"s.
		String replaceKey = "(?i)" + Pattern.quote(key);
		StringBuffer sb = new StringBuffer();
		Pattern pattern = Pattern.compile(replaceKey);
		Matcher matcher = pattern.matcher(title);
		while (matcher.find()) {
			// quoteReplacement stops any $ or backslash in the matched text from being read as a
			// group reference. appendReplacement copies the text between matches, and appendTail
			// below adds whatever follows the last match.
			matcher.appendReplacement(sb, "<font color=\"#EB3D3D\">" + Matcher.quoteReplacement(matcher.group()) + "</font>");
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 清除标题中的红色标识
	 *
	 * @param title
	 * @return
	 */
	public static String clearTitleRedMark(String title) {
		if (!TextUtils.isEmpty(title)) {
			// Removes the red opening tag and every closing font tag, including closing tags left
			// by markTitleBlue, whose opening tag stays. Null or empty input gives an empty
			// string.
			return title.replace("<font color=\"#EB3D3D\">", "").replace("</font>", "");
		}
		return "";
	}

	/**
	 * 把title中与key匹配的字符串标识为蓝色，并忽略大小写
	 *
	 * @param title
	 * @param key
	 * @return
	 */
	public static String markTitleBlue(String title, String key) {
		// Matches the same way as markTitleRed, with only the colour changed: key is taken
		// literally and case is ignored.
		String replaceKey = "(?i)" + Pattern.quote(key);
		StringBuffer sb = new StringBuffer();
		Pattern pattern = Pattern.compile(replaceKey);
		Matcher matcher = pattern.matcher(title);
		while (matcher.find()) {
			matcher.appendReplacement(sb, "<font color=\"#00C7E5\">" + Matcher.quoteReplacement(matcher.group()) + "</font>");
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	public static void callPhone(Context ctx, String tel) {
		try {
			// ACTION_DIAL opens the dialer with the number filled in, rather than placing the
			// call. Any exception from starting it, such as there being no dialer, is swallowed.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + tel));
			ctx.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public static void callPhoneUrl(Context ctx, String tel) {
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// Unlike callPhone, tel must already be a full URI such as tel:123456.
			intent.setData(Uri.parse(tel));
			ctx.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public static Spanned fromHtml(String html) {
		if(html == null) {
			html = "";
		}
		// On API 24 and later the flags are passed explicitly. Older releases use the one-argument
		// form, which takes no flags.
		if (Build.VERSION.SDK_INT >= 24) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT);
		} else {
			return Html.fromHtml(html);
		}
	}

    public static void scrollTitleBar(final Context context, final ListView listView, final TitleBar titleBar, final String titleText) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll callback works out the bar state again from the first visible
                // position.
                setTitleBarColor(context, listView, titleBar, titleText, firstVisibleItem);
            }
        });
    }

    public static void setTitleBarColor(Context context, ListView listView, TitleBar titleBar, String titleText, int firstVisibleItem) {
        // The top offset decides the state only while row 0 is the first visible row. Once it has
        // scrolled away the bar is fully opaque, and a negative position changes nothing.
        if (firstVisibleItem == 0) {
            View firstVisibleView = listView.getChildAt(0);
            if (firstVisibleView != null) {
                // getTop is zero or negative as the row scrolls up, so negating it gives the
                // number of pixels scrolled.
                int scrollHeight = -firstVisibleView.getTop();
                if (scrollHeight <= minHeight) {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    titleBar.setSelected(false);
                    titleBar.setTitle("");
                } else if (scrollHeight > minHeight && scrollHeight <= targetHeight) {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    // Alpha grows with scroll depth. At density 2 the band is 200 to 260 px, and
                    // 230 px gives (int)(255 × 230 / 260) = 225. Just past minHeight the alpha
                    // starts near 196, not at zero.
                    titleBar.getLayoutBg().getBackground().setAlpha((int) (255f * scrollHeight / targetHeight));
                    titleBar.setSelected(true);
                    titleBar.setTitle(titleText);
                } else {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    titleBar.setSelected(true);
                    titleBar.setTitle(titleText);
                }
            }
        } else if (firstVisibleItem >= 1) {
            titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
            titleBar.setSelected(true);
            titleBar.setTitle(titleText);
        }
    }

    public static void scrollTitleBar(final Context context, final RecyclerView recyclerView, final TitleBar titleBar, final String titleText) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The layout manager must be a LinearLayoutManager or a subclass such as
                // GridLayoutManager; any other type makes this cast throw.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // This is NO_POSITION (-1) when the list has no items, and setTitleBarColor
                    // then changes nothing.
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    UiHelper.setTitleBarColor(context, recyclerView, titleBar, titleText, firstVisibleItem);
                }
            }
        });
    }

    /**
     * Applies the same rules and thresholds as the ListView form above, taking the offset from the
     * RecyclerView's first attached child.
     */
    public static void setTitleBarColor(Context context, RecyclerView listView, TitleBar titleBar, String titleText, int firstVisibleItem) {
        if (firstVisibleItem == 0) {
            View firstVisibleView = listView.getChildAt(0);
            if (firstVisibleView != null) {
                int scrollHeight = -firstVisibleView.getTop();
                if (scrollHeight <= minHeight) {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    titleBar.setSelected(false);
                    titleBar.setTitle("");
                } else if (scrollHeight > minHeight && scrollHeight <= targetHeight) {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    titleBar.getLayoutBg().getBackground().setAlpha((int) (255f * scrollHeight / targetHeight));
                    titleBar.setSelected(true);
                    titleBar.setTitle(titleText);
                } else {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    titleBar.setSelected(true);
                    titleBar.setTitle(titleText);
                }
            }
        } else if (firstVisibleItem >= 1) {
            titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
            titleBar.setSelected(true);
            titleBar.setTitle(titleText);
        }
    }

    /**
     * 去除下滑线
     */
    public static void stripTextLine(TextView tv) {
        CharSequence text = tv.getText();
        // Only Spannable text can take a span, so other text keeps its underlines.
        if (text instanceof Spannable) {
            Spannable sp = (Spannable) tv.getText();
            // This span turns underlining off across the whole text. INCLUSIVE_EXCLUSIVE covers
            // text later inserted at the start but not text added at the end.
            sp.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

            }, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

	/**
	 * 获取状态条高度
	 */
	public static int getStatusBarHeight(Context context) {
		try {
			// Looks up the platform's status_bar_height dimension. An id of 0 means the platform
			// does not define it.
			int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
			if(resourceId <= 0) {
				return 0;
			} else {
                // The same dimension is read twice: once through the app's resources, scaled by
                // the app's density, and once through the system resources, scaled by the system
                // density. When the system value is at least as large, it is returned.
                int resourceId2 = context.getResources().getDimensionPixelSize(resourceId);
                int resourceId3 = Resources.getSystem().getDimensionPixelSize(resourceId);
                // 大于正常值
                if (resourceId3 >= resourceId2) {
                    return resourceId3;
                }
                float defaultStatusBarHeight = context.getResources().getDisplayMetrics().density;
                // Otherwise the app value is rescaled from the app density to the system density
                // and rounded half away from zero. For example, 48 px at app density 3.0 with
                // system density 2.75 gives 44.
                float realStatusBarHeight = resourceId2 * Resources.getSystem().getDisplayMetrics().density / defaultStatusBarHeight;
                return (int) (realStatusBarHeight >= 0 ? realStatusBarHeight + 0.5f : realStatusBarHeight - 0.5f);
			}
		} catch (Resources.NotFoundException e) {
			return 0;
		}
	}

	/**
	 * 获取标题栏和状态栏高度
	 */
	public static int getTitleStatusBarHeight(Context context) {
		int titleStatusBarHeight = context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
		// The status bar height is added only on API 19 and later; earlier releases get the title
		// bar height alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = getStatusBarHeight(context);
			titleStatusBarHeight += statusBarHeight;
		}
		return titleStatusBarHeight;
	}

	public static int getNewsLabelResId(int label) {
		int resId = 0;
		// Maps a label code to its icon. Codes 3 and 7 share one icon, and any code not listed,
		// such as 4, returns 0 for no icon.
		switch (label) {
		case 1: //热门
			resId = R.mipmap.news_label_hot;
			break;
		case 2: //原创
			resId = R.mipmap.news_label_yuanchuang;
			break;
		case 3: //推广
		case 7:
			resId = R.mipmap.news_label_tuiguang;
			break;
		case 5:
			resId = R.mipmap.news_label_tuijian;
			break;
        case 6:
            resId = R.mipmap.news_label_ttk;
            break;
        case 8:
            resId = R.mipmap.news_label_top;
            break;
        case 15:
            resId = R.mipmap.news_label_rewind;
            break;
		default:
			break;
		}
		return resId;
	}
}
