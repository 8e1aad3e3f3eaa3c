/*
 * Shows follow requests from a list of PatientInfo as rows with ids, name, avatar, group and note,
 * plus either a status label or agree and disagree buttons. getView builds a fresh row on each
 * call from the shared list and the fragment's activity, and loads avatars through the shared
 * ImageLoader using rounded options built once in the constructor. Button clicks go to agree or
 * disagree, which pass the row's chat id and a code to the fragment's submitData; agree also
 * stores a preference flag and opens MainActivity.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.PatientInfo;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.fragment.my.NotificationFollowFragment;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import totem.widget.HaoBaseAdapter;

public class FollowRequestListAdapter extends HaoBaseAdapter {

    private List<PatientInfo> patientInfoList;
    /**
     * Fragment that owns the list; it supplies the activity used for inflating, preferences and
     * intents, and receives the submitData calls.
     */
    private NotificationFollowFragment context;
    /**
     * Shared by every row, so each avatar load uses the same placeholder, caching and corner
     * settings.
     */
    private DisplayImageOptions mAvatarOpts;


    /**
     * Leaves every field null, while getCount, getView and the click handlers all dereference
     * them.
     */
    public FollowRequestListAdapter() {

    }

    public FollowRequestListAdapter(NotificationFollowFragment context, List<PatientInfo> patientInfoList) {
        this.context = context;
        this.patientInfoList = patientInfoList;
        // The default avatar shows both while loading and after a failed load; RGB_565 stores two
        // bytes per pixel instead of four and drops alpha; 60 is the corner radius given to
        // RoundedBitmapDisplayer.
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(60))//圆角图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return patientInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return patientInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay stable when items are reordered or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // A new row is inflated on every call and convertView is not used, so no state carries
        // over from a recycled row.
        view = LayoutInflater.from(context.getActivity()).inflate(R.layout.item_follow_manager, null);
        ((TextView) view.findViewById(R.id.tv_follow_id)).setText("" + patientInfoList.get(position).getChat_id());
        ((TextView) view.findViewById(R.id.tv_patient_id)).setText(patientInfoList.get(position).getPatient_id());
        ((TextView) view.findViewById(R.id.tv_patient_name)).setText(patientInfoList.get(position).getPatient_name());

        ImageView iv_patient_avatar = (ImageView) view.findViewById(R.id.iv_patient_avatar);
        // The image loads asynchronously, so the row can briefly show the loading placeholder.
        ImageLoader.getInstance().displayImage(patientInfoList.get(position).getPatient_avatar(), iv_patient_avatar, mAvatarOpts);

        ((TextView) view.findViewById(R.id.tv_group_name)).setText("分组：" + patientInfoList.get(position).getGroup_name());
        ((TextView) view.findViewById(R.id.tv_diagnose)).setText("备注：" + patientInfoList.get(position).getFollow_result());

        // Status 4 hides only the status label and leaves the buttons as inflated; every other
        // status hides both buttons and shows the label instead.
        if (patientInfoList.get(position).getStatus() == 4) {
            view.findViewById(R.id.tv_status).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_group_name).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_diagnose).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_disagree).setVisibility(View.GONE);
            view.findViewById(R.id.btn_agree).setVisibility(View.GONE);

            TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
            // Codes 0 and 5 set the same label; a status not listed here leaves the label text as
            // inflated.
            switch (patientInfoList.get(position).getStatus()) {
                case 5:
                    tv_status.setText("未通过");
                    break;
                case 0:
                    tv_status.setText("未通过");
                    break;
                case 1:
                    tv_status.setText("已同意");
                    break;
                case 2:
                    tv_status.setText("已拒绝");
                    break;
                case 3:
                    tv_status.setText("已解绑");
                    break;
            }
        }

        // The listener reads the list again at click time with the captured position rather than
        // holding on to the item itself.
        view.findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disagree("" + patientInfoList.get(position).getChat_id());
            }
        });

        view.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree("" + patientInfoList.get(position).getChat_id());
            }
        });

        return view;
    }

    /**
     * 同意
     */
    public void agree(String chat_id) {
        // Code 1 here and 0 in disagree are values that the status switch in getView also labels.
        context.submitData(chat_id, 1);
        // Written right after submitData is called, without waiting for any result from it.
        PreferenceUtilsUserInfo.putString(context.getActivity(), "IsSysn", "yes");

        //关注成功 "followmanager"
        Intent intent = new Intent(context.getActivity(), MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("follow", "followmanager");
        intent.putExtras(bundle);
        // Started through the fragment, with the extra "follow" set to "followmanager" for
        // MainActivity to read.
        context.startActivity(intent);
    }


    /**
     * 拒绝
     */
    public void disagree(String chat_id) {
        // Only reports the refusal; unlike agree, it sets no preference and stays on the current
        // screen.
        context.submitData(chat_id, 0);
    }

}
