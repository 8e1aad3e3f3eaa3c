/*
 * Shows a single-choice list of option strings, each with a text label and a selection icon. The
 * type tag picks a unit suffix for each label, and the first and last entries of most types are
 * shown bare. A row's icon is marked when its position equals the one set through selectItem, and
 * also when its string equals the item tag given at construction.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;

import totem.widget.HaoBaseAdapter;

public class ConsultChoseAdapter extends HaoBaseAdapter {

    private String[] arr;
    private Context context;
    /**
     * Picks the label format in getView: types 1, 3, 4, 5 and 7 leave the first and last entries
     * bare and add a suffix to the rest, types 2 and 6 add a suffix to every entry, and any other
     * value leaves the label unchanged.
     */
    private int typeTag;
    /**
     * Compared with each entry in getView; a match always shows the marked icon, even when another
     * position is selected.
     */
    private String itemTag;

    public ConsultChoseAdapter(Context context, String[] arr, int typeTag, String itemTag) {
        this.arr = arr;
        this.context = context;
        this.typeTag = typeTag;
        this.itemTag = itemTag;
    }

    @Override
    public int getCount() {
        return arr.length;
    }

    @Override
    public Object getItem(int position) {
        return arr[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Starts at -1, which matches no position, so no row is marked until selectItem is called.
     */
    private int selectPositon = -1;

    /**
     * Only stores the position; the list redraws once the caller notifies the adapter.
     */
    public void selectItem(int position) {
        selectPositon = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.con_chose_item, null);

            holder = new ViewHolder();

            holder.chose_text = (TextView) convertView.findViewById(R.id.chose_text);
            holder.selset_img = (ImageView) convertView.findViewById(R.id.selset_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the icon, so a recycled row never keeps another row's mark.
        if (position == selectPositon) {
            holder.selset_img.setBackgroundResource(R.drawable.ico_chose_two);
        } else {
            holder.selset_img.setBackgroundResource(R.drawable.ico_chose_one);
        }

        switch (typeTag) {
            case 1:
                // For arr {"A", "10", "20", "B"} and type 1, the labels are "A", "10元/次", "20元/次"
                // and "B".
                if (position == 0 || position == arr.length - 1) {
                    holder.chose_text.setText(arr[position]);
                } else {
                    holder.chose_text.setText(arr[position] + "元/次");
                }
                break;
            case 2:
                // Types 2 and 6 add the same suffix to every entry, the first and last included.
                holder.chose_text.setText(arr[position] + "h/次");
                break;
            case 3:

                if (position == 0 || position == arr.length - 1) {

                    holder.chose_text.setText(arr[position]);
                } else {
                    holder.chose_text.setText(arr[position] + "个/次");
                }
                break;
            case 4:
                if (position == 0 || position == arr.length - 1) {
                    holder.chose_text.setText(arr[position]);
                } else {
                    holder.chose_text.setText(arr[position] + "次/天");
                }
                break;
            case 5:

                if (position == 0 || position == arr.length - 1) {
                    holder.chose_text.setText(arr[position]);
                } else {
                    holder.chose_text.setText(arr[position] + "元/次");
                }
                break;
            case 6:
                holder.chose_text.setText(arr[position] + "h/次");
                break;
            case 7:
                if (position == 0 || position == arr.length - 1) {
                    holder.chose_text.setText(arr[position]);
                } else {
                    holder.chose_text.setText(arr[position] + "次/天");
                }
                break;

            // An unknown type sets no text, so a recycled row keeps the label it had before.
            default:
                break;
        }


        // Runs after the position check, so it can only turn a mark on, never off; two rows can
        // show marked at once.
        if (itemTag.equals(arr[position])) {
            holder.selset_img.setBackgroundResource(R.drawable.ico_chose_two);
        }
        return convertView;
    }

    class ViewHolder {
        TextView chose_text;
        ImageView selset_img;
    }
}
