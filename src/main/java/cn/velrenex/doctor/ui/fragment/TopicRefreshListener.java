/*
 * Pull-to-refresh callbacks for DocPageItemFragment; the page counter lives on the fragment and is
 * shared with whichever load method runs.
 */
package cn.velrenex.doctor.ui.fragment;

import totem.widget.PullToRefreshListView;

/** 医生主页旧版列表：刷新从第一页重取，上拉取下一页；第 3 类取关注的医生，其余取话题 */
class TopicRefreshListener implements PullToRefreshListView.PullToRefreshListener {

    private final DocPageItemFragment fragment;

    TopicRefreshListener(DocPageItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so page 1 followed by a pull-up requests page 2.
        fragment.page++;
        load();
    }

    private void load() {
        if (fragment.listType == 3) {
            fragment.loadTopicUsers(fragment.page);
        } else {
            fragment.loadTopics(fragment.page);
        }
    }
}
