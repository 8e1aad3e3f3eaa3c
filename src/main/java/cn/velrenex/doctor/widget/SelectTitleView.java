/*
 * A horizontal filter bar with four tabs: region, hospital, specialty and an optional "other". On
 * construction it inflates and binds its layout, sets default titles and requests the hospital
 * list. The response fills the region and specialty options, maps each region to its child entries
 * and builds one wheel dialog per tab. Tapping a tab opens its dialog only after that build, and
 * the hospital tab insists on a chosen region. Confirming or clearing in a dialog updates the
 * tab's SelectTitleBean and text, then notifies the CallBack. The getters hand the current
 * selections to the host.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.HosListResponse;
import cn.velrenex.doctor.model.ChildsBean;
import cn.velrenex.doctor.model.LocationBean;
import cn.velrenex.doctor.model.SelectTitleBean;
import cn.velrenex.doctor.model.ZhuanchangBean;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.dialog.WheelSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SelectTitleView extends LinearLayout {


    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.iv_address)
    ImageView iv_address;
    @Bind(R.id.tv_hospital)
    TextView tv_hospital;
    @Bind(R.id.iv_hospital)
    ImageView iv_hospital;
    @Bind(R.id.view_accomplished)
    View view_accomplished;
    @Bind(R.id.ll_accomplished)
    LinearLayout ll_accomplished;
    @Bind(R.id.tv_accomplished)
    TextView tv_accomplished;
    @Bind(R.id.iv_accomplished)
    ImageView iv_accomplished;
    @Bind(R.id.view_ohter)
    View view_ohter;
    @Bind(R.id.ll_other)
    LinearLayout ll_other;
    @Bind(R.id.tv_other)
    TextView tv_other;
    @Bind(R.id.iv_other)
    ImageView iv_other;

    /**
     * Each bean holds one tab's title, its option list, its current selection and its dialog; a
     * tab shows its selection, or its title when nothing is chosen. mOther gets no title here,
     * only from showOtherTab.
     */
    private SelectTitleBean mAddress = new SelectTitleBean(); //地区
    private SelectTitleBean mHospital = new SelectTitleBean(); //医院
    private SelectTitleBean mAccomplished = new SelectTitleBean(); //专长
    private SelectTitleBean mOther = new SelectTitleBean(); //其他

    /**
     * Region name to that region's child entries, read when a region is confirmed to rebuild the
     * hospital options. It is never cleared, so a later response only adds or replaces keys.
     */
    private HashMap<String, ArrayList<ChildsBean>> hashMap = new HashMap<>();

    /**
     * Called directly by every dialog confirm and clear handler, so setCallBack has to run before
     * the user can finish a choice.
     */
    private CallBack callBack;

    /**
     * Stays false until the region dialog exists, and onViewClick ignores taps while it is false.
     */
    private boolean initFinish = false; //初始化是否完成

    /**
     * Field initializers run after the super constructor call, so this already holds the context
     * the view was built with when initView reads it.
     */
    private Context mContext = getContext();

    public SelectTitleView(Context context) {
        super(context);
        initView();
    }

    public SelectTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor. The order matters: the layout is inflated and bound first,
     * because getData's callbacks and the dialogs write to the bound views.
     */
    public void initView() {
        setOrientation(LinearLayout.HORIZONTAL);

        // With this as the root, the layout's children are added to this bar, and the returned
        // view is this bar itself.
        View view = inflate(mContext, R.layout.view_select_title, this);
        ButterKnife.bind(this, view);

        mAddress.setTitle("地区");
        mHospital.setTitle("医院");
        mAccomplished.setTitle("专长");

        getData();
    }

    @OnClick({R.id.ll_address, R.id.ll_hospital, R.id.ll_accomplished, R.id.ll_other})
    public void onViewClick(View view) {
        // Without this guard, a tap before the response arrives would call show() on a dialog that
        // has not been built yet.
        if (!initFinish) { //如果数据没有获取成功
            return;
        }
        switch (view.getId()) {
            case R.id.ll_address: //地区
                mAddress.getDialog().show();
                iv_address.setSelected(true);
                break;
            case R.id.ll_hospital: //医院
                // No region yet: the hospital list would be empty, so the user is told to pick a
                // region and the region dialog opens instead.
                if (TextUtils.isEmpty(mAddress.getSelect())) {
                    ToastUtil.showToast(mContext, "请先选择地区");
                    iv_address.setSelected(true);
                    mAddress.getDialog().show();
                } else {
                    mHospital.getDialog().show();
                    iv_hospital.setSelected(true);
                }
                break;
            case R.id.ll_accomplished: //专长
                mAccomplished.getDialog().show();
                iv_accomplished.setSelected(true);
                break;
            case R.id.ll_other: //其他
                mOther.getDialog().show();
                iv_other.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        Map<String, String> param = new HashMap<String, String>();
        // The request sends only the access token.
        param.put("accesstoken", GlobalConstant.ACCESS_TOKEN);

        Call<HosListResponse> hosListResponseCall = HttpService.getHybsConnent().postHospatalList(param);
        HttpRetrofitUtil.<HosListResponse>httpResponse(mContext, true, hosListResponseCall, HosListResponse.class, new RetrofItResponse<HosListResponse>() {
            // Builds the dialogs from the value handed to beforeConnect, and again on success.
            // Each call refills the lists, so both paths running list every name once.
            @Override
            public void beforeConnect(HosListResponse hosListResponse) {
                initDialog(hosListResponse);
                // initDialog returns early when the response has no data, so this stays true only
                // if an earlier answer already built the region dialog.
                initFinish = mAddress.getDialog() != null;
            }

            @Override
            public void success(HosListResponse hosListResponse) {
                initDialog(hosListResponse);
                initFinish = mAddress.getDialog() != null;
            }

            @Override
            public void fail(String errorMsg, boolean network) {
                // A failure turns the tabs off even if an earlier answer built the dialogs.
                initFinish = false;
            }
        });

    }

    /**
     * 初始化dialog列表
     */
    private void initDialog(HosListResponse hosListResponse) {
        // With no data, no dialog is created, and the caller leaves initFinish false unless an
        // earlier answer built the dialogs.
        if (hosListResponse.getData() == null) return;
        // Only the region and specialty lists are refilled here. The hospital list is rebuilt only
        // when a region is confirmed.
        mAddress.getList().clear();
        mAccomplished.getList().clear();
        if (BaseUtil.isNotEmpty(hosListResponse.getData().getLocation())) { //地区
            for (LocationBean bean : hosListResponse.getData().getLocation()) {
                mAddress.getList().add(bean.getName());
                // A region name that appears twice keeps the child entries of its last occurrence.
                hashMap.put(bean.getName(), bean.getChilds());
            }
        }
        if (BaseUtil.isNotEmpty(hosListResponse.getData().getZhuanchang())) { //专长
            for (ZhuanchangBean bean : hosListResponse.getData().getZhuanchang()) {
                mAccomplished.getList().add(bean.getName());
            }
        }
        // New dialogs replace any built by an earlier call, so they always use the latest lists
        // and titles.
        mAddress.setDialog(new WheelSelectDialog(mContext, mAddress.getTitle(), mAddress.getList(), true) {
            // The confirmed position is treated as one-based: position 1 picks list element 0. For
            // example, regions [A, B] and position 2 select B.
            @Override
            public void okClickCallBack(int position) {
                // Offline, the choice is refused with a toast, and the selection, texts and
                // listener stay as they were.
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    ToastUtil.toast(mContext, mContext.getResources().getString(R.string.no_net_connet));
                    return;
                }
                //同步地址
                mAddress.setSelect(mAddress.getList().get(position - 1));
                //清空医院
                mHospital.setSelect("");
                // A new region invalidates the hospital choice, so the hospital tab falls back to
                // its title.
                tv_address.setText(mAddress.getSelect());
                tv_hospital.setText(mHospital.getTitle());
                //生成新的医院数据
                mHospital.getList().clear();

                // Rebuilds the hospital options from the children stored for the chosen region.
                // Region A with children X and Y gives the list [X, Y].
                for (ChildsBean bean : hashMap.get(mAddress.getSelect())) {
                    mHospital.getList().add(bean.getName());
                }

                // The hospital dialog was built earlier, so it is told to reload after its list
                // changed.
                mHospital.getDialog().resetData();

                callBack.selectCallBack();
                // The arrow's selected state marks the open dialog: set when it opens, cleared
                // here once the choice is made.
                iv_address.setSelected(false);
            }

            @Override
            public void clearClickCallBack() {
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    ToastUtil.toast(mContext, mContext.getResources().getString(R.string.no_net_connet));
                    return;
                }
                // Clearing the region also clears the hospital choice, but the hospital options
                // keep the last region's entries. They are not shown until a region is chosen
                // again.
                mAddress.setSelect("");
                //清空医院
                mHospital.setSelect("");
                tv_address.setText(mAddress.getTitle());
                tv_hospital.setText(mHospital.getTitle());

                callBack.selectCallBack();
                iv_address.setSelected(false);
            }
        });

        mHospital.setDialog(new WheelSelectDialog(mContext, mHospital.getTitle(), mHospital.getList(), true) {
            @Override
            public void okClickCallBack(int position) {
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    ToastUtil.toast(mContext, mContext.getResources().getString(R.string.no_net_connet));
                    return;
                }
                // Same one-based position as in the region dialog.
                mHospital.setSelect(mHospital.getList().get(position - 1));
                tv_hospital.setText(mHospital.getSelect());

                callBack.selectCallBack();
                iv_hospital.setSelected(false);
            }

            @Override
            public void clearClickCallBack() {
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    ToastUtil.toast(mContext, mContext.getResources().getString(R.string.no_net_connet));
                    return;
                }
                mHospital.setSelect("");
                tv_hospital.setText(mHospital.getTitle());

                callBack.selectCallBack();
                iv_hospital.setSelected(false);
            }
        });
        mAccomplished.setDialog(new WheelSelectDialog(mContext, mAccomplished.getTitle(), mAccomplished.getList(), true) {
            @Override
            public void okClickCallBack(int position) {
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    ToastUtil.toast(mContext, mContext.getResources().getString(R.string.no_net_connet));
                    return;
                }
                // Same one-based position as in the region dialog.
                mAccomplished.setSelect(mAccomplished.getList().get(position - 1));
                tv_accomplished.setText(mAccomplished.getSelect());

                callBack.selectCallBack();
                iv_accomplished.setSelected(false);
            }

            @Override
            public void clearClickCallBack() {
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    ToastUtil.toast(mContext, mContext.getResources().getString(R.string.no_net_connet));
                    return;
                }
                mAccomplished.setSelect("");
                tv_accomplished.setText(mAccomplished.getTitle());

                callBack.selectCallBack();
                iv_accomplished.setSelected(false);
            }
        });

        // The "other" dialog is built from whatever title and list mOther holds at this point,
        // which showOtherTab may set before or after this call.
        mOther.setDialog(new WheelSelectDialog(mContext, mOther.getTitle(), mOther.getList(), true) {
            @Override
            public void okClickCallBack(int position) {
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    ToastUtil.toast(mContext, mContext.getResources().getString(R.string.no_net_connet));
                    return;
                }
                mOther.setSelect(mOther.getList().get(position - 1));
                tv_other.setText(mOther.getSelect());

                callBack.selectCallBack();
                iv_other.setSelected(false);
            }

            @Override
            public void clearClickCallBack() {
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    ToastUtil.toast(mContext, mContext.getResources().getString(R.string.no_net_connet));
                    return;
                }
                mOther.setSelect("");
                tv_other.setText(mOther.getTitle());

                callBack.selectCallBack();
                iv_other.setSelected(false);
            }
        });
    }

    /**
     * 设置标题
     */
    public void setTitle(String addressTitle, String hospitalTitle, String accomplished) {
        // Null or empty arguments leave that title as it was. The tab text does not change here;
        // it shows a new title only after a clear writes it.
        if (!TextUtils.isEmpty(addressTitle)) {
            mAddress.setTitle(addressTitle);
        }
        if (!TextUtils.isEmpty(hospitalTitle)) {
            mHospital.setTitle(hospitalTitle);
        }
        if (!TextUtils.isEmpty(accomplished)) {
            mAccomplished.setTitle(accomplished);
        }
    }

    /**
     * 还原筛选条件
     */
    public void clearSelect() {
        // Resets all four tabs to no choice without a network check and without calling the
        // CallBack, so the host must refresh its own results.
        mAddress.setSelect("");
        tv_address.setText(mAddress.getTitle());

        mHospital.setSelect("");
        tv_hospital.setText(mHospital.getTitle());

        mAccomplished.setSelect("");
        tv_accomplished.setText(mAccomplished.getTitle());

        mOther.setSelect("");
        tv_other.setText(mOther.getTitle());
    }

    /**
     * 显示专长筛选栏
     */
    public void showAccomplishedTab() {
        view_accomplished.setVisibility(VISIBLE);
        ll_accomplished.setVisibility(VISIBLE);
    }

    /**
     * 隐藏专长筛选栏
     */
    public void hideAccomplishedTab() {
        view_accomplished.setVisibility(GONE);
        ll_accomplished.setVisibility(GONE);
    }

    /**
     * 显示其他筛选栏
     */
    public void showOtherTab(String title, List<String> list) {
        mOther.setTitle(title);
        // A null or empty list keeps the previous options and changes only the title.
        if (BaseUtil.isNotEmpty(list)) {
            mOther.getList().clear();
            mOther.getList().addAll(list);
        }
        view_ohter.setVisibility(VISIBLE);
        ll_other.setVisibility(VISIBLE);
    }

    /**
     * 隐藏其他筛选栏
     */
    public void hideOtherTab() {
        view_ohter.setVisibility(GONE);
        ll_other.setVisibility(GONE);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        /**
         * 选中后的回调
         */
        void selectCallBack();
    }

    /**
     * Each getter returns the tab's current selection, which is the empty string after a clear.
     */
    public String getAddress() {
        return mAddress.getSelect();
    }

    public String getHospital() {
        return mHospital.getSelect();
    }

    public String getAccomplished() {
        return mAccomplished.getSelect();
    }

    public String getOther() {
        return mOther.getSelect();
    }
}
