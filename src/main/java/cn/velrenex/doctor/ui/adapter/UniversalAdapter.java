/*
 * Base for list adapters whose rows all come from one layout. It serves count, items and ids
 * straight from a list, and each getView gets a UniversalHolder for the row and passes it to the
 * subclass's convert together with that row's item and position.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class UniversalAdapter<T> extends BaseAdapter {  
    protected Context mContext;  
    protected List<T> mDatas;  
    protected LayoutInflater mInflater;  
    private int layoutId;  
    //param1、上下文
    //param2、数据源
    //param3、布局资源id
    public UniversalAdapter(Context context, List<T> mDatas, int layoutId) {  
        this.mContext = context;  
        mInflater = LayoutInflater.from(mContext);  
        this.mDatas = mDatas;  
        this.layoutId = layoutId;  
    }  
  
    @Override  
    public int getCount() {  
        // mDatas must be non-null, since the count is read straight from its size.
        return mDatas.size();  
    }  
  
    @Override  
    public T getItem(int position) {  
        return mDatas.get(position);  
    }  
  
    @Override  
    public long getItemId(int position) {  
        // The row position doubles as the id, so an id follows the slot and not the item when the
        // list changes.
        return position;  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
        final UniversalHolder holder = UniversalHolder.get(mContext, convertView,  
                parent, layoutId, position);  
        // convert runs on every getView, for new and recycled rows alike, so it must set every
        // view it uses.
        convert(holder, getItem(position),position);  
        return holder.getConvertView();  
    }  
  
    public abstract void convert(UniversalHolder holder, T t,int position);  
}
