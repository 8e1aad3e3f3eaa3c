/*
 * Progress callbacks for a refresh header or footer, covering the start of a pull, the release,
 * refreshing and completion.
 */
package cn.velrenex.doctor.widget.refresh;

/**
 * Implemented by the header and footer views of HybRefreshLayout. moveDistanceYFactor is 1.0 at
 * the release threshold.
 */
public interface ViewRefreshListener {

    void onBegin(HybRefreshLayout hybRefreshLayout);

    void onPull(HybRefreshLayout hybRefreshLayout, float moveDistanceYFactor);

    void onRelease(HybRefreshLayout hybRefreshLayout, float moveDistanceYFactor);

    void onComlete(HybRefreshLayout hybRefreshLayout);

    void onRefreshing(HybRefreshLayout hybRefreshLayout);
}
