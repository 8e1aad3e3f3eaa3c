/*
 * Supplies parallel lookups for a two-tab bar: labels, icon drawables and fragment classes share
 * one index order. getTabView inflates one tab item and fills its label and icon from those arrays
 * at the given position. Each getter builds a new array on every call.
 */
package cn.velrenex.doctor.widget.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.fragment.home.HomeFragment;
import cn.velrenex.doctor.ui.fragment.my.MineFragment;

public class TabUtil {

    public static final String TAB_HOME = "工作台";
    public static final String TAB_MY = "个人";

    public static String[] getTabText() {
        String[] texts = new String[]{TAB_HOME, TAB_MY};
        return texts;
    }

    public static int[] getTabImg() {
        int[] imgs = new int[]{R.drawable.tab_icon_0, R.drawable.tab_icon_2
        };
        return imgs;
    }

    public static Class[] getFragments() {
        Class[] cls = new Class[]{HomeFragment.class, MineFragment.class};
        return cls;
    }

    /**
     * position must be 0 or 1, or the array lookup throws ArrayIndexOutOfBoundsException; the
     * arrays must keep the same length and order.
     */
    public static View getTabView(Context context, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item,
                null);
        TextView textView = (TextView) view.findViewById(R.id.tab_title);
        textView.setText(getTabText()[position]);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_icon);
        imageView.setImageResource(getTabImg()[position]);
        return view;
    }

}
