/*
 * Shows a paged, searchable list of courseware articles: tapping an article opens its attachment
 * as a PDF, and each row has a download button that collects an e-mail address. The adapter and
 * click handlers are created on first visibility. Pull-to-refresh, load-more and setSearchTag all
 * go through getData, whose flag (0 search, 1 refresh, 2 load more) decides whether page and mList
 * restart and which indicator hideViews closes. page and mList are shared across requests, and
 * each success replaces or extends the rows and advances page. A search set while the fragment is
 * hidden is held in needSearch until it becomes visible again.
 */
package cn.velrenex.doctor.ui.fragment.study;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.FoundArticleResponse;
import cn.velrenex.doctor.model.FoundArtcie;
import cn.velrenex.doctor.ui.adapter.UniversalAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalHolder;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ReadRecordUtil;
import cn.velrenex.doctor.util.StatisticsUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import com.artifex.mupdfdemo.PDFDownUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 学习-课件
 */

public class CoursewareFragment extends BaseHaoFragment {

    /**
     * Filled by the companion view binder after inflation and set back to null by its unbind, so
     * these fields are package-private and only usable while bound.
     */
    @Bind(R.id.lv_main)
    ListView lv_main;
    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;
    /**
     * Created in onFirstUserVisible around mList itself, so changes to mList appear once
     * notifyDataSetChanged is called.
     */
    private UniversalAdapter<FoundArtcie> mAdapter;

    /**
     * Set when setSearchTag runs while the fragment is hidden; onUserVisible consumes it to run
     * the postponed search.
     */
    private boolean needSearch = false;
    private String searchTag = "";
    /**
     * Sent unchanged as the tab parameter of every request.
     */
    private String tab = "6864686424b924b9";
    /**
     * Next page to request; reset to 1 by searches and refreshes and incremented after each
     * successful response. For example, a refresh requests page 1 and leaves page at 2, so the
     * following load-more asks for page 2 and leaves 3.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter; cleared on search or refresh and appended to on load-more.
     */
    private List<FoundArtcie> mList = new ArrayList<>();

    public static CoursewareFragment newInstance() {
        return new CoursewareFragment();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_only_list_refresh;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Pull-to-refresh reloads from page 1; load-more fetches the next page.
        refresh_Layout.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onRefresh() {
                getData(1);
            }

            @Override
            public void onLoadMore() {
                // Flag 2 leaves page as the last success advanced it, so this continues from where
                // the list ended.
                getData(2);
            }

            @Override
            public void onLoadMorefinish() {

            }

            @Override
            public void onRefreshfinish() {

            }
        });
    }

    @Override
    protected void onFirstUserVisible() {

        lv_main.setAdapter(mAdapter = new UniversalAdapter<FoundArtcie>(mContext, mList, R.layout.found_article_item) {
            @Override
            public void convert(UniversalHolder holder, FoundArtcie mBean, int position) {
                // Rows without a timestamp show an empty time instead of passing an empty value to
                // the date conversion.
                String time = TextUtils.isEmpty(mBean.getArt_datetime()) ? "" : BaseUtil.getHYYMMDDHHMM(BaseUtil.yymmddThhToLong(mBean.getArt_datetime()));
                // Read articles get the lighter title colour; read records are looked up by the id
                // as a string.
                int colorRes = ReadRecordUtil.isReaded(mContext, mBean.getId() + "") ? R.color.light_notes_color : R.color.font_black;
                // english_word is shown only when the article has no attachment; the download icon
                // is always shown and opens the e-mail dialog for this row's article id.
                holder.setVisible(R.id.english_word, TextUtils.isEmpty(mBean.getArt_attach()))
                        .setVisible(R.id.iv_download,true)
                        .setText(R.id.article_time_text, time)
                        .setVisible(R.id.new_bar, mBean.getIsnew() == 1)
                        .setTextColor(R.id.article_title_text, mResources.getColor(colorRes))
                        .setText(R.id.article_title_text, mBean.getArt_title())
                        .setText(R.id.article_from_text, mBean.getArt_summary())
                        .setImageURL(R.id.article_image, mBean.getArt_img())
                        .setOnClickListener(R.id.iv_download, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showMyDialog(mBean.getId()+"");
                            }
                        });
            }
        });

        lv_main.setOnItemClickListener((parent, view, position, id) -> {
            FoundArtcie item = mAdapter.getItem(position);
            // getItem may yield null, and in that case the click does nothing.
            if (item == null) {
                return;
            }
            // Recording the read before notifyDataSetChanged makes the row redraw with the read
            // title colour.
            ReadRecordUtil.onRead(mContext, item.getId() + "");
            mAdapter.notifyDataSetChanged();
            PDFDownUtil.openZaZhiPdfView(mContext, item.getArt_attach(), "", item.getId()+"", false);
        });

        // Runs a search that setSearchTag postponed while the fragment was hidden; with nothing
        // pending, no request is made here.
        onUserVisible();
    }

    /**
     * Most recently built e-mail dialog; the OK and cancel handlers dismiss whatever this field
     * refers to when they run.
     */
    private Dialog dialog;

    /**
     * Builds and shows a centred, untitled dialog asking for an e-mail address for article art_id,
     * prefilled with the value stored under email_text in the private "email" preferences.
     */
    private void showMyDialog(final String art_id) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_dialog_layout);

        SharedPreferences sp = getActivity().getSharedPreferences("email", Context.MODE_PRIVATE); //私有数据
        final String email = sp.getString("email_text", "");
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        final EditText edit_text = (EditText) dialog.findViewById(R.id.edit_text);
        final TextView textView = ((TextView) dialog.findViewById(R.id.ok_btn));

        // The watcher is attached before the prefill below, so a stored address already gives the
        // OK button its active colour; an empty field turns it grey.
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) textView.setTextColor(0xFF2DCBCC);
                else textView.setTextColor(0xFFAAAAAA);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (email != null) edit_text.setText(email);
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A blank or whitespace-only entry keeps the dialog open and asks for an address.
                // Otherwise the trimmed address and article id are reported through StatisticsUtil
                // as a pdf_download click, and a toast says the mail will follow.
                if (!edit_text.getText().toString().trim().equals("")) {
                    dialog.dismiss();
                    StatisticsUtil.statistics(getActivity(), "pdf_download", "click", art_id, "pdf", edit_text.getText().toString().trim());
                    ToastUtil.toast(getActivity(), "邮件后续会发送到您的邮箱，请注意查收");
                } else {
                    ToastUtil.toast(getActivity(), "请输入邮箱");
                }
            }
        });
        dialog.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Window attributes are applied after the content is set: centred, height wrapped to
        // content, fully opaque.
        mWindow.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        mWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {
        if (needSearch) {
            // Clearing the flag before loading makes the postponed search run only once per
            // setSearchTag call.
            needSearch = false;
            getData(0);
        }
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    /**
     * Stores the term for all later requests, including refresh and load-more. The search runs now
     * when the fragment is visible; otherwise it is left for onUserVisible.
     */
    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
        if (isVisibleToUser) {
            getData(0);
        } else {
            needSearch = true;
        }
    }

    /**
     * Sends one article search for the current page with 20 rows per page. Flags 0 and 1 show the
     * loading view and restart at page 1; flag 2 and any other value keep page unchanged.
     */
    private void getData(final int flag) {
        switch (flag) {
            case 0:
            case 1:
                refresh_Layout.showLoad();
                page = 1;
                break;
            case 2:
            default:
                break;
        }

        Map<String, String> map = new HashMap<>();
        map.put("tab", tab);
        map.put("search", searchTag);
        map.put("page", page + "");
        map.put("limit", "20");

        // Load-more stays off while the request is in flight, and only a success can turn it back
        // on, so a second page request cannot start meanwhile.
        refresh_Layout.setCanLoadMore(false);


        Call<FoundArticleResponse> call = HttpService.getDtrConnent().postArticleSearch(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, FoundArticleResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object bean) {

            }

            @Override
            public void success(Object o) {
                // page moves forward only on success, so after a failed load-more the next attempt
                // asks for the same page.
                page ++;
                FoundArticleResponse res = (FoundArticleResponse) o;
                // When BaseUtil.isEmpty reports no data, a fresh empty list is used, so the size
                // check and addAll below work on a real list.
                if (BaseUtil.isEmpty(res.data)) {
                    res.data = new ArrayList<>();
                }

                // Only a full page keeps paging open. For example, 20 rows enable load-more, while
                // 7 rows or none disable it.
                refresh_Layout.setCanLoadMore(res.data.size() >= 20);

                // Flags 0 and 1 fall through from clear into addAll and replace the rows; flag 2
                // only appends.
                switch (flag) {
                    case 0:
                    case 1:
                        mList.clear();
                    case 2:
                        mList.addAll(res.data);
                        break;
                    default:
                        break;
                }
                mAdapter.notifyDataSetChanged();

                hideViews(flag);
            }

            @Override
            public void fail(String msg, boolean isNet) {
                showToast(msg);
                hideViews(flag);
            }
        });

    }

    /**
     * Closes the indicator that matches the flag. A search (0) hides the loading view and shows a
     * "nothing found" message if the list ended up empty, 1 ends the refresh, and 2 ends the
     * load-more.
     */
    private void hideViews(int flag) {
        switch (flag) {
            case 0:
                refresh_Layout.hideLoad();
                if (BaseUtil.isEmpty(mList)) {
                    refresh_Layout.showEmpty("什么都没有找到。。。", null);
                }
                break;
            case 1:
                refresh_Layout.finishRefresh();
                break;
            case 2:
                refresh_Layout.finishLoadMore();
                break;
        }
    }
}
