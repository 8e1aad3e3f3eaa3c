package totem.widget;

import android.widget.BaseAdapter;

/** Common base of the app's list adapters; subclasses implement the BaseAdapter methods. */
public abstract class HaoBaseAdapter extends BaseAdapter {
}
