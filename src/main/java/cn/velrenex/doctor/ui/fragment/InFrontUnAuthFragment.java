/*
 * Shows the item_no_followup layout, whose add button gets an AddFollowupClickListener bound to
 * this fragment, and reports page start and end to MobclickAgent.
 */
package cn.velrenex.doctor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velrenex.doctor.R;

import com.umeng.analytics.MobclickAgent;

import totem.app.BaseFragment;

public class InFrontUnAuthFragment extends BaseFragment {

  int state;

  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated without a parent, so layout attributes on the layout's root are not applied.
    View view = inflater.inflate(R.layout.item_no_followup, null);
    view.findViewById(R.id.ib_add_followup).setOnClickListener(new AddFollowupClickListener(this));
    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("InFrontUnAuthFragment");
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("InFrontUnAuthFragment");
  }


}
