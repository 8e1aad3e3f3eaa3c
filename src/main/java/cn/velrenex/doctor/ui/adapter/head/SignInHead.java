/*
 * Builds the sign-in header: it shows the stored user's avatar, name, total and consecutive-day
 * count from user preferences, fills a grid from the adapter it is given, and opens
 * SourceTabActivity when the user row is tapped. refreshText re-reads the two counters so callers
 * can update them after they change.
 */
package cn.velrenex.doctor.ui.adapter.head;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.my.SourceTabActivity;
import cn.velrenex.doctor.ui.adapter.SignInDaysAdapter;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.facebook.drawee.view.SimpleDraweeView;

public class SignInHead extends BaseHead {

    @Bind(R.id.iv_avatar)
    SimpleDraweeView iv_avatar;
    @Bind(R.id.tv_userName)
    TextView tv_userName;
    @Bind(R.id.tv_stickNum)
    TextView tv_stickNum;
    @Bind(R.id.tv_signDays)
    TextView tv_signDays;
    @Bind(R.id.gv_signin)
    GridView gv_signin;
    private SignInDaysAdapter signInAdpter;

    @Override
    protected int getViewID() {
        return R.layout.item_gift_head;
    }

    /**
     * The base constructor has already inflated item_gift_head and bound the fields, so they can
     * be written here; missing preference values show as empty text and a null adapter leaves the
     * grid empty.
     */
    public SignInHead(Context context, SignInDaysAdapter signInAdpter) {
        super(context);
        String photo = PreferenceUtilsUserInfo.getString(context, "avatar", "");
        if (!TextUtils.isEmpty(photo)) {
            iv_avatar.setImageURI(Uri.parse(photo));
        }
        tv_userName.setText(PreferenceUtilsUserInfo.getString(context, "name", ""));
        tv_stickNum.setText(PreferenceUtilsUserInfo.getString(context, "user_velrenex_total", ""));
        tv_signDays.setText(PreferenceUtilsUserInfo.getString(context, "user_continual_punch_day", ""));
        if (signInAdpter != null) {
            this.signInAdpter = signInAdpter;
            gv_signin.setAdapter(this.signInAdpter);
        }
    }

    public void refreshText() {
        // Returns without writing when the fields are null, as they are after the binder's unbind.
        if (tv_stickNum == null || tv_signDays == null)
            return;
        tv_stickNum.setText(PreferenceUtilsUserInfo.getString(mContext, "user_velrenex_total", ""));
        tv_signDays.setText(PreferenceUtilsUserInfo.getString(mContext, "user_continual_punch_day", ""));
    }

    @OnClick(R.id.ll_userinfo)
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_userinfo:
                Intent intent = new Intent(mContext, SourceTabActivity.class);
                // The extra is passed with the same string as key and value.
                intent.putExtra("bingxi", "bingxi");
                mContext.startActivity(intent);
                break;
        }

    }
}
