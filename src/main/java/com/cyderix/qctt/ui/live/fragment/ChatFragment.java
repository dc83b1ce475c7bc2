/*
 * Shows the chat for one live stream over a raw TCP socket, along with an anchor banner and a car
 * card that slides in. initViewData reads host, port and liveId and starts connects() on a pool
 * thread. connects() sends a handshake and then loops, reading JSON messages and posting them to
 * the main thread. The anchor's messages go to the banner, and all other messages are added to the
 * list. sendMsg writes on another pool thread, or starts a reconnect if there is no connection.
 * The volatile flags bConnected and bConnecting are shared across these threads: disconnects()
 * stops the read loop, and bConnecting stops two connection attempts from running at once.
 */
package com.cyderix.qctt.ui.live.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.live.adapter.LiveChatAdapter;
import com.cyderix.qctt.ui.live.entity.LiveChatEntity;
import com.cyderix.qctt.util.AppUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ThreadScheduler;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.google.gson.JsonIOException;
import com.google.gson.JsonStreamParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseCustomFragment
{
    
    @BindView(R.id.listView)
    ListView mListView;
    
    @BindView(R.id.layout_top_msg)
    LinearLayout mLayoutTopMsg;
    
    @BindView(R.id.tv_top_content)
    TextView mTvTopContent;
    
    @BindView(R.id.layout_car)
    LinearLayout mLayoutCar;
    
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    
    @BindView(R.id.tv_name)
    TextView mTvName;
    
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    
    @BindView(R.id.iv_car_close)
    ImageView mIvCarClose;
    
    private List<LiveChatEntity> dataList = new ArrayList<>();
    
    private LiveChatAdapter mAdapter;
    
    private String host;
    
    private int port;
    
    private String liveId;
    
    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflates with no parent, so the layout parameters in the root of the layout file are not
        // applied.
        return inflater.inflate(R.layout.fragment_live_chat, null);
    }
    
    @Override
    protected void onClickEvent(View view)
    {
        
    }
    
    @Override
    protected void initViewData()
    {
        Bundle bundle = getArguments();
        // Assumes the arguments bundle holds host, port and liveId. liveId is sent in the
        // handshake and also filters the incoming messages.
        host = bundle.getString("host");
        port = bundle.getInt("port");
        liveId = bundle.getString("liveId");
        mAdapter = new LiveChatAdapter(context, dataList);
        mListView.setAdapter(mAdapter);
        
        // Set before the thread starts, so a sendMsg call made during this first attempt does not
        // open a second connection.
        bConnecting = true;
        ThreadScheduler.newCachedThreadPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                connects();
            }
        });
        
        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount)
            {
                // Stores the scroll position on the main thread. The message handler in connects()
                // uses it to decide whether to follow new messages.
                ChatFragment.this.firstVisibleItem = firstVisibleItem;
                ChatFragment.this.visibleItemCount = visibleItemCount;
                ChatFragment.this.totalItemCount = totalItemCount;
            }
        });
    }
    
    @Override
    protected void setListener()
    {
        mIvCarClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Stops later showCar calls from bringing the card back until hideCar resets this
                // flag.
                carClicked = true;
                // Slides the card 280dp to the left over 400ms, then hides it once the same 400ms
                // have passed.
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(mLayoutCar, "translationX", 0f,
                        -DisplayUtils.dp2px(280f));
                animator4.setDuration(400);
                animator4.start();
                mLayoutCar.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mLayoutCar.setVisibility(View.GONE);
                    }
                }, 400);
            }
        });
    }
    
    /** DataOutputStream 流变量 */
    private DataOutputStream dos = null;
    
    /**
     * The input side of the socket. connects() reads it only through a JsonStreamParser.
     */
    private DataInputStream dis = null;
    
    /** 聊天客户端Socket对象 */
    private Socket socket = null;
    
    /** 是否已经连接上的标志 */
    private volatile boolean bConnected = false;
    
    /**
     * True while an attempt is in progress, from before the thread starts until connects()
     * succeeds or fails. sendMsg checks it so it does not start another attempt.
     */
    private volatile boolean bConnecting = false;
    
    /** 发送消息 */
    public void sendMsg(EditText editText, int userType)
    {
        final LiveChatEntity chatEntity;
        // Surrounding whitespace is trimmed, so input made only of spaces counts as empty and only
        // shows a toast.
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content))
        {
            ToastUtils.showShort("请输入内容");
            return;
        }
        chatEntity = new LiveChatEntity();
        chatEntity.setLiveId(liveId);
        chatEntity.setUserType(userType);
        // A logged-in user sends with their account name and id. Otherwise the id comes from
        // UserHelper.getUserId() and the name is a fixed prefix followed by that id.
        if (UserHelper.isLogin())
        {
            UserInfoEntity userInfo = UserHelper.getUserInfo();
            chatEntity.setContent(content);
            chatEntity.setUserName(userInfo.getUserName());
            chatEntity.setUserId(userInfo.getUserId());
        }
        else
        {
            chatEntity.setContent(content);
            chatEntity.setUserName("游客" + UserHelper.getUserId());
            chatEntity.setUserId(UserHelper.getUserId());
        }
        // When connected, the write runs on a pool thread and the box is cleared without waiting
        // for it. Otherwise the message is not sent, a reconnect starts unless one is already in
        // progress, and the text stays so it can be sent again.
        if (bConnected)
        {
            ThreadScheduler.newCachedThreadPool().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (dos != null)
                        {
                            dos.write(JsonUtils.object2Json(chatEntity).getBytes());
                            LogUtils.d(TAG, "发送消息：" + JsonUtils.object2Json(chatEntity));
                            dos.flush();
                        }
                    }
                    catch (Exception e)
                    {
                        LogUtils.d(TAG, "发送消息发生异常：" + e.getCause() + ":" + e.getMessage());
                        disconnects();
                        e.printStackTrace();
                    }
                }
            });
            editText.setText("");
        }
        else if (!bConnecting)
        {
            // 重新连接
            LogUtils.d(TAG, "连接已断开,正在重连...");
            bConnecting = true;
            ThreadScheduler.newCachedThreadPool().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    connects();
                }
            });
        }
        // Runs for every non-empty message, whether it was sent or only started a reconnect.
        UiHelper.hideSoftKeyboard2(getActivity());
    }
    
    /** 连接 */
    public void connects()
    {
        // Blocks for the whole life of the connection, so it must only run on a background thread
        // as the two callers do.
        try
        {
            // 根据服务器地址解析出InetAddress对象
            InetAddress inetAddress = InetAddress.getByName(host);
            LogUtils.d(TAG, inetAddress.getHostAddress());
            // 创建socket客户端对象,参数为服务器的ip地址和端口号
            socket = new Socket(inetAddress, port);
            // 修改连接标志
            bConnected = true;
            // Cleared here on success. On failure the outer catch clears it.
            bConnecting = false;
            // 创建流变量
            dos = new DataOutputStream(socket.getOutputStream()); // 用于发送数据
            dis = new DataInputStream(socket.getInputStream()); // 用于接收数据
            LogUtils.d(TAG, "connected");
            
            try
            {
                if (dos != null)
                {
                    // The handshake is the user id and the live id joined by an underscore, for
                    // example user 42 and live 7 give "42_7". It is written as raw bytes with no
                    // terminator.
                    String firstMgs = UserHelper.getUserId() + "_" + liveId;
                    dos.write(firstMgs.getBytes());
                    LogUtils.d(TAG, "首次连接发送消息:" + firstMgs);
                    dos.flush();
                }
            }
            catch (Exception e)
            {
                LogUtils.d(TAG, "发送消息发生异常:" + e.getCause() + ":" + e.getMessage());
                // A failed handshake is only logged, and the read loop below still starts.
                e.printStackTrace();
            }
            
            // Runs until disconnects() clears bConnected. A failed read is logged and closes the
            // connection.
            JsonStreamParser parser = new JsonStreamParser(new InputStreamReader(dis));
            while (bConnected)
            {
                try
                {
                    // The service sends its messages as JSON objects one after another, with no
                    // separator: each is taken whole, however the reads split or join them.
                    String msg = parser.next().toString();
                    LogUtils.d(TAG, "收到消息:" + msg);
                    final LiveChatEntity entity = JsonUtils.json2Object(msg, LiveChatEntity.class);
                    // Messages that fail to map, or that carry a different liveId, are dropped
                    // without being shown.
                    if (entity != null && TextUtils.equals(liveId, entity.getLiveId()))
                    {
                        // Views may only be touched on the main thread, so each accepted message
                        // is posted there.
                        new Handler(Looper.getMainLooper()).post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (entity != null)
                                {
                                    if (entity.isAnchor())
                                    {
                                        mLayoutTopMsg.setVisibility(View.VISIBLE);
                                        mTvTopContent.setText(entity.getContent());
                                        // Removing the pending hide first means the banner
                                        // disappears 5 seconds after the most recent anchor
                                        // message, not after the first one.
                                        mTopMsgHandler.removeCallbacks(mTopMsgRunnable);
                                        mTopMsgHandler.postDelayed(mTopMsgRunnable, 5000);
                                    }
                                    else
                                    {
                                        dataList.add(entity);
                                        // Follows new messages only when the list was near the
                                        // bottom. With 50 rows, first visible 40 and 8 visible, 2
                                        // rows lie below the view, which is under 3, so it
                                        // scrolls. With first visible 30, 12 rows lie below, so it
                                        // only refreshes. These counts come from the last scroll
                                        // event, from before this add.
                                        if (totalItemCount
                                                - (firstVisibleItem + visibleItemCount) < 3)
                                        {
                                            mAdapter.notifyDataSetChanged();
                                            mListView.smoothScrollToPosition(dataList.size() - 1);
                                        }
                                        else
                                        {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
                catch (JsonIOException e)
                {
                    e.printStackTrace();
                    LogUtils.d(TAG, "接收消息发生异常:" + e.getCause() + ":" + e.getMessage());
                    // Clears bConnected, so the loop ends after this pass. Any other exception
                    // thrown in the loop leaves through the outer catch.
                    disconnects();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Closing clears the flag, so the next sendMsg starts a reconnect.
            disconnects();
            bConnecting = false;
            // Posts a log line to the main thread. No message is shown to the user.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    LogUtils.d(TAG, "聊天服务连接失败");
                }
            });
            LogUtils.d(TAG, "聊天服务连接失败:" + e.getCause() + ":" + e.getMessage());
        }
    }
    
    /** 关闭聊天 */
    public void disconnects()
    {
        try
        {
            LogUtils.d(TAG, "关闭连接");
            // Cleared before closing, so the read loop sees the flag and stops instead of looping
            // again.
            bConnected = false;
            // The socket is closed only when dos exists. Any error while closing is printed and
            // swallowed, so callers never see it.
            if (dos != null)
            {
                dos.close();
                socket.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void hideCar()
    {
        // Hides at once with no animation and re-enables showCar.
        mLayoutCar.setVisibility(View.GONE);
        carClicked = false;
    }
    
    private boolean carClicked;
    
    /**
     * Waits 2 seconds, then shows the card for this car and binds its tap action. new Handler()
     * binds to the calling thread's Looper, so this must be called from a thread that has one,
     * such as the main thread.
     */
    public void showCar(final CarModelEntity entity)
    {
        if (!carClicked)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!AppUtils.isDestroyed(getActivity()))
                    {
                        // Slides in only when the card is hidden. If it is already showing, only
                        // its text and image are swapped.
                        if (mLayoutCar.getVisibility() != View.VISIBLE)
                        {
                            mLayoutCar.setVisibility(View.VISIBLE);
                            ObjectAnimator animator4 =
                                    ObjectAnimator.ofFloat(mLayoutCar, "translationX",
                                            -DisplayUtils.dp2px(280f), 0f);
                            animator4.setDuration(400);
                            animator4.start();
                        }
                        mTvName.setText(entity.getModelName());
                        mTvPrice.setText(entity.getPrice());
                        ImageLoadHelper.loadSmallCornerImage(context, entity.getPic(), mIvPhoto);
                    }
                    // Sits outside the destroyed check, so the tap action is replaced even when
                    // the activity is gone.
                    mLayoutCar.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Type 0 opens the web page at the item's url with the model name as
                            // title. Type 19 opens car details by model id and name. Any other
                            // type does nothing on tap.
                            switch (entity.getType())
                            {
                                case 0:
                                    Intent intentWeb =
                                            new Intent(context, CommonWebViewActivity.class);
                                    intentWeb.putExtra("title", entity.getModelName());
                                    intentWeb.putExtra("url", entity.getUrl());
                                    context.startActivity(intentWeb);
                                    break;
                                case 19:
                                    Intent intentCar = new Intent(context, CarDetailActivity.class);
                                    intentCar.putExtra("model_id", entity.getModelId());
                                    intentCar.putExtra("model_name", entity.getModelName());
                                    context.startActivity(intentCar);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }, 2000);
        }
    }
    
    /**
     * These three counts are written by the scroll listener and read by the message handler, both
     * on the main thread.
     */
    private int firstVisibleItem;
    
    private int visibleItemCount;
    
    private int totalItemCount;
    
    /**
     * Created when the fragment is built, on the Looper of that thread, and used only to schedule
     * the banner hide.
     */
    Handler mTopMsgHandler = new Handler();
    
    Runnable mTopMsgRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            mLayoutTopMsg.setVisibility(View.GONE);
        }
    };
    
    /**
     * Messages keep arriving while the list is hidden. Showing the list again after it was hidden
     * first clears everything it collected. Hiding uses INVISIBLE, so the list keeps its space in
     * the layout.
     */
    public void showChat(boolean isVisibility)
    {
        if (isVisibility)
        {
            if (mListView.getVisibility() != View.VISIBLE)
            {
                dataList.clear();
                mAdapter.notifyDataSetChanged();
            }
            mListView.setVisibility(View.VISIBLE);
        }
        else
        {
            mListView.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops the read loop and closes the socket when the fragment is destroyed.
        disconnects();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Jumps back to the newest message on return. An empty list is skipped because position -1
        // would be invalid.
        if (dataList.size() > 0)
        {
            mListView.smoothScrollToPosition(dataList.size() - 1);
        }
    }
}
