/*
 * Shows a list of users with avatar, verification badge, name, title, hospital and a follow or
 * unfollow button. A button click calls addFriend, which sends 1 to the caller's handler, posts an
 * add or delete concern request for that user's uid, and routes the result to the inner handler.
 * That handler sends 2 to the caller's handler, then on success flips the row buttons, stores the
 * new is_concern in the bean and redraws, or on failure shows a toast. The bean list is the
 * caller's own list, so changes to is_concern are visible to the caller.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.BaseFeed;
import cn.velrenex.doctor.model.FriendListBean;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;
import totem.widget.HaoBaseAdapter;

public class FriendListAdapter extends HaoBaseAdapter {

    /**
     * The empty list is replaced by the constructor argument.
     */
    private ArrayList<FriendListBean> friendListBeans = new ArrayList<FriendListBean>();
    private Activity context;
    /**
     * Codes for the inner handler only; the caller's handler receives just 1 and 2 from this
     * class.
     */
    private final static int ADD_ATTENTION_SUCCESS = 3;
    private final static int CANCLE_ATTENTION_SUCCESS = 4;
    private BaseFeed baseFeed;
    /**
     * Caller's handler: gets 1 before each request and 2 once its result arrives, success or
     * failure alike.
     */
    private Handler mHandler;
    public final static int ADD_ATTENTION_FAIL = 9;
    public final static int CANCLE_ATTENTION_FAIL = 11;

    // 加载头像图片
    private DisplayImageOptions mAvatarOpts;

    public FriendListAdapter(Activity context, ArrayList<FriendListBean> friendListBeans, Handler handler) {
        this.context = context;
        this.friendListBeans = friendListBeans;
        this.mHandler = handler;
        // Avatars show the default image while loading and on failure, are cached in memory and on
        // disk, drawn with rounded corners of radius 40, and decoded as RGB_565, which uses 2
        // bytes per pixel instead of 4.
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar).cacheInMemory(true)
                .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(40))
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public int getCount() {
        return friendListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return friendListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions; nothing here needs a stable id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The bean is read before the view so the click listeners below can capture it.
        final FriendListBean friendListBean = friendListBeans.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.friend_item_layout, null);
            holder = new ViewHolder();
            holder.friend_head_image = (ImageView) convertView.findViewById(R.id.friend_head_image);
            holder.mine_v = (ImageView) convertView.findViewById(R.id.mine_v); 
            holder.friend_name_text = (TextView) convertView.findViewById(R.id.friend_name_text);
            holder.friend_zhicheng_text = (TextView) convertView.findViewById(R.id.friend_zhicheng_text);
            holder.friend_hospital_text = (TextView) convertView.findViewById(R.id.friend_hospital_text);
            holder.btn_layout = (FrameLayout) convertView.findViewById(R.id.btn_layout);
            holder.add_btn_layout = (LinearLayout) convertView.findViewById(R.id.add_btn_layout);
            holder.cancle_btn_layout = (LinearLayout) convertView.findViewById(R.id.cancle_btn_layout);
            holder.rl_main = (RelativeLayout) convertView.findViewById(R.id.rl_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Button visibility is reset to the add state on each bind; the is_concern check below
        // then sets the final state.
        holder.add_btn_layout.setVisibility(View.VISIBLE);
        holder.cancle_btn_layout.setVisibility(View.GONE);
        // With an empty avatar the default image is shown.
        if (!TextUtils.isEmpty(friendListBean.getAvatar()))
            ImageLoader.getInstance().displayImage(friendListBean.getAvatar(),holder.friend_head_image,mAvatarOpts);
        else {
            // Cancelling stops an avatar load still running for this recycled view from replacing
            // the default image.
            ImageLoader.getInstance().cancelDisplayTask(holder.friend_head_image);
            holder.friend_head_image.setImageResource(R.drawable.avatar);
        }

        // has_v takes precedence: a verified user shows the blue badge even when zhuanjia is 1.
        if (friendListBean.isHas_v()) { //实名认证  蓝色
            holder.mine_v.setVisibility(View.VISIBLE);
            holder.mine_v.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_v_blue));
        } else {
            if (friendListBean.getZhuanjia() == 1) {//专家  黄色
                holder.mine_v.setVisibility(View.VISIBLE);
                holder.mine_v.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_v_yellow));
            } else { //普通 不显示
                holder.mine_v.setVisibility(View.GONE);
            }
        }

        // The profile click is set again below only for another user's row, so a recycled row
        // loses its old one. With an empty uid the button visibility is not touched.
        holder.rl_main.setOnClickListener(null);
        if(!TextUtils.isEmpty(friendListBean.uid)){
            // The current user is matched by the user_id stored in preferences; for that row the
            // follow buttons are made INVISIBLE, keeping their space in the layout.
            if(!PreferenceUtilsUserInfo.getString(context, "user_id", "").equals(friendListBean.uid)){
                holder.rl_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, DoctorHomeActivity.class);
                        intent.putExtra("user_id", friendListBean.uid);//跳转到用户信息 uid
                        context.startActivity(intent);
                    }
                });
                holder.btn_layout.setVisibility(View.VISIBLE);
            } else {
                holder.btn_layout.setVisibility(View.INVISIBLE);
            }
        }
        holder.friend_name_text.setText(friendListBean.name);
        holder.friend_zhicheng_text.setText(friendListBean.doct_pro);
        holder.friend_hospital_text.setText(friendListBean.hospital);

        // is_concern 1 means already followed and shows the cancel button; any other value shows
        // the add button.
        if (friendListBean.is_concern == 1) {//取消关注
            holder.add_btn_layout.setVisibility(View.GONE);
            holder.cancle_btn_layout.setVisibility(View.VISIBLE);
        } else {//添加关注
            holder.add_btn_layout.setVisibility(View.VISIBLE);
            holder.cancle_btn_layout.setVisibility(View.GONE);
        }
        // The holder is captured so the async result can flip the buttons on this row view. The
        // result also stores the new is_concern in the bean and redraws the list, so a row
        // recycled to another position by then shows that position's own state again.
        final ViewHolder finalHolder = holder;
        holder.add_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFriend(true, finalHolder, position);
            }
        });
        holder.cancle_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFriend(false, finalHolder, position);

            }
        });
        return convertView;
    }

    /**
     * Sends the follow (true) or unfollow (false) request for the bean at position; position
     * indexes the list at click time, so it must still match the row when the click happens.
     */
    private void addFriend(final boolean isAddFlag, final ViewHolder holder, final int position) {
        // 1: 开始加载
        mHandler.sendEmptyMessage(1);
        final FriendListBean bean = friendListBeans.get(position);
        Map<String, String> map = new HashMap<String, String>();
        // Request parameters are the global access token and the target uid, passed through
        // HttpRetrofitUtil.setAppFlag before the call is built.
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("uid", bean.uid);
        Call<BaseResponse> call;
        if (isAddFlag) {//添加关注
            call = HttpService.getDtrConnent().postConcernAdd(HttpRetrofitUtil.setAppFlag(map));
        } else {//取消关注
            call = HttpService.getDtrConnent().postConcernDel(HttpRetrofitUtil.setAppFlag(map));
        }
        HttpRetrofitUtil.httpResponse(context, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object requertData) {
            }

            @Override
            public void success(Object data) {

                // obtainMessage stores the holder as msg.obj; the what set to 0 here is replaced
                // just below.
                Message msg = handler.obtainMessage(0, holder);
                Bundle bundle = new Bundle();
                // The position travels in the bundle so the handler can update the right bean.
                bundle.putInt("position", position);
                msg.setData(bundle);

                if (isAddFlag) {
                    msg.what = ADD_ATTENTION_SUCCESS;
                } else {
                    msg.what = CANCLE_ATTENTION_SUCCESS;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void fail(String error, boolean isNetError) {
                // Failure only sends the code; the error text is not shown, the toast text comes
                // from the handler.
                if (isAddFlag) {
                    handler.sendEmptyMessage(ADD_ATTENTION_FAIL);
                } else {
                    handler.sendEmptyMessage(CANCLE_ATTENTION_FAIL);
                }
            }
        });
    }

    // 2: 结束加载
    private Handler handler = new Handler() {
        // Created with no Looper argument, so it handles messages on the thread that built the
        // adapter; each case ends the caller's loading with 2 before acting.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_ATTENTION_SUCCESS:
                    mHandler.sendEmptyMessage(2);
                    addAttention(msg);
                    break;
                case ADD_ATTENTION_FAIL:
                    mHandler.sendEmptyMessage(2);
                    ToastUtil.toast(context, "添加关注失败");
                    break;
                case CANCLE_ATTENTION_SUCCESS:
                    mHandler.sendEmptyMessage(2);
                    cancleAttention(msg);
                    break;
                case CANCLE_ATTENTION_FAIL:
                    mHandler.sendEmptyMessage(2);
                    ToastUtil.toast(context, "取消关注失败");
                    break;
            }
        }
    };

    /**
     * Both flips the captured row's buttons at once and updates the bean, so the next getView
     * shows followed for that position.
     */
    private void addAttention(Message msg) {
        ViewHolder holder = (ViewHolder) msg.obj;
        holder.add_btn_layout.setVisibility(View.GONE);
        holder.cancle_btn_layout.setVisibility(View.VISIBLE);
        friendListBeans.get(msg.getData().getInt("position")).is_concern = 1;
        notifyDataSetChanged();
    }

    /**
     * Mirror of addAttention: shows the add button and sets is_concern to 0.
     */
    private void cancleAttention(Message msg) {
        ViewHolder holder = (ViewHolder) msg.obj;
        holder.add_btn_layout.setVisibility(View.VISIBLE);
        holder.cancle_btn_layout.setVisibility(View.GONE);
        friendListBeans.get(msg.getData().getInt("position")).is_concern = 0;
        notifyDataSetChanged();
    }

    /**
     * View lookups for one row, made once in getView and kept in the row's tag.
     */
    private class ViewHolder {
        ImageView friend_head_image;
        ImageView mine_v;
        TextView friend_name_text;
        TextView friend_zhicheng_text;
        TextView friend_hospital_text;
        FrameLayout btn_layout;
        LinearLayout add_btn_layout;
        LinearLayout cancle_btn_layout;
        RelativeLayout rl_main;
    }
}
