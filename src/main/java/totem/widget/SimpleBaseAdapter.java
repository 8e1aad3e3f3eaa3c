/*
 * Base for list adapters in which every row is inflated from one layout. getView inflates a row
 * only when there is none to reuse, attaches a ViewHolder as the row's tag, and hands row,
 * position and holder to reuseItemView, which the subclass fills in. The holder looks up child
 * views by id on first use and caches them, so repeated binds of a recycled row skip findViewById.
 */
package totem.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one row layout: getView inflates resId once per row, keeps a ViewHolder in
 * the row's tag and lets the subclass fill it in reuseItemView.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Public and read at each call, so callers may change the list in place and then call
     * notifyDataSetChanged.
     */
    public List<T> data;
    protected int resId;

    public SimpleBaseAdapter(Context context, List<T> data, int resId) {
        this.context = context;
        this.data = data;
        this.resId = resId;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow items when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating without a parent is done only for a fresh row; recycled rows keep the
            // views and holder they already have.
            convertView = View.inflate(context, resId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row is assumed to come from this adapter, so its tag is this adapter's
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        reuseItemView(position, convertView, holder);
        return convertView;
    }

    /**
     * Called for every row shown, new or recycled, so it has to set every field it uses and not
     * rely on what the row showed before.
     */
    public abstract void reuseItemView(int position, View convertView, ViewHolder holder);

    /** Caches the row's child views by id. */
    public class ViewHolder {
        private final View itemView;
        /**
         * Cache of child views by id, owned by one row and living as long as it does.
         */
        private final SparseArray<View> views = new SparseArray<View>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            // A null result is stored as well, but SparseArray.get also returns null for it, so an
            // id that is absent from the row is searched again on each call.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // The cast is unchecked; asking for the wrong view type fails with a
            // ClassCastException where the caller assigns the result.
            return (V) view;
        }
    }
}
