/*
 * Searches five content categories at once from one text field. The five fragments are created
 * with the activity and registered with a view pager in the same order as the tab titles, and the
 * tab strip follows that pager. Submitting non-empty text, by the keyboard's search or Enter key
 * or by the right-hand button, passes the text to every fragment and hides the keyboard.
 * Submitting empty text closes the screen. The right-hand button reads as search while there is
 * text and as cancel when there is none.
 */
package cn.velrenex.doctor.ui.activity.study;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseSwipeBackActivity;
import cn.velrenex.doctor.ui.adapter.viewpager.UniversalVPAdapter;
import cn.velrenex.doctor.ui.fragment.study.CoursewareFragment;
import cn.velrenex.doctor.ui.fragment.study.InformationFragment;
import cn.velrenex.doctor.ui.fragment.study.MeetingFragment;
import cn.velrenex.doctor.ui.fragment.study.PeriodicalFragment;
import cn.velrenex.doctor.ui.fragment.study.VideoFragment;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import io.karim.MaterialTabs;

public class StudySearchActivity extends BaseSwipeBackActivity {

    @Bind(R.id.et_text)
    EditText et_text;
    @Bind(R.id.iv_clean)
    ImageView iv_clean;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.mt_title)
    MaterialTabs mt_title;
    @Bind(R.id.vp_main)
    ViewPager vp_main;

    /**
     * Fetched in initViewsAndEvents; it shows the keyboard on entry and hides it after a search.
     */
    private InputMethodManager mInputManager;//软键盘管理类
    /**
     * Created with the activity so the same instances sit in the pager and receive every search
     * tag.
     */
    private InformationFragment fInformation = InformationFragment.newInstance();
    private VideoFragment fVideo = VideoFragment.newInstance();
    private CoursewareFragment fCourseware = CoursewareFragment.newInstance();
    private MeetingFragment fMeeting = MeetingFragment.newInstance();
    private PeriodicalFragment fPeriodical = PeriodicalFragment.newInstance();

    @Override
    protected void initViewsAndEvents() {
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Titles and fragments are paired by order, so the fifth title labels fPeriodical;
        // changing one list means changing the other.
        UniversalVPAdapter.newInstance(this).setTitles(new String[]{"资讯", "视频", "课件", "会议", "期刊"})
                .setFragment(fInformation).setFragment(fVideo).setFragment(fCourseware).setFragment(fMeeting).setFragment(fPeriodical)
                .setViewPager(vp_main);

        mt_title.setViewPager(vp_main);

        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including clearing by the clean icon, so the icon and the
                // button label track whether the field is empty.
                if (s.length() > 0) {
                    iv_clean.setVisibility(View.VISIBLE);
                    tv_right.setText("搜索");
                } else {
                    iv_clean.setVisibility(View.GONE);
                    tv_right.setText("取消");
                }
            }
        });

        et_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action or an Enter key event; event can be null for IME
                // actions, hence the check. Returning true consumes both paths, including the
                // empty case that finishes the screen.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (et_text.getText().toString().length() > 0) {
                        fInformation.setSearchTag(et_text.getText().toString());
                        fVideo.setSearchTag(et_text.getText().toString());
                        fCourseware.setSearchTag(et_text.getText().toString());
                        fMeeting.setSearchTag(et_text.getText().toString());
                        fPeriodical.setSearchTag(et_text.getText().toString());
                        mInputManager.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
                    } else {
                        finish();
                    }
                    return true;
                }
                return false;
            }
        });

        // Requests the keyboard for the search field as the screen opens.
        mInputManager.showSoftInput(et_text, 0);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_study_search;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @OnClick({R.id.iv_clean, R.id.tv_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            // Empties the field and resets the clear icon and the button label to the empty state.
            case R.id.iv_clean: //清除
                et_text.setText("");
                tv_right.setText("取消");
                iv_clean.setVisibility(View.GONE);
                break;
            case R.id.tv_right:
                // Follows the same rule as the keyboard submit: text goes to all five fragments,
                // and empty text leaves the screen.
                if (et_text.getText().toString().length() > 0) {
                    fInformation.setSearchTag(et_text.getText().toString());
                    fVideo.setSearchTag(et_text.getText().toString());
                    fCourseware.setSearchTag(et_text.getText().toString());
                    fMeeting.setSearchTag(et_text.getText().toString());
                    fPeriodical.setSearchTag(et_text.getText().toString());
                    mInputManager.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
                } else {
                    finish();
                }
                break;
        }
    }
}
