/*
 * Lets the user type a free-text specialty and pick preset specialties from a grid, then returns
 * both as one "strong_point" string. The saved form is the trimmed text plus "|" when text is
 * present, followed by the selected presets joined by commas. onCreate parses an incoming string
 * of that same form into the text field and selectedPoints. Only after that does initGrid hand the
 * selections to the adapter, so the grid opens already marked. Grid taps go to a
 * StrongPointItemClickListener, and text edits go to a StrongPointTextWatcher; both receive this
 * activity.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 专长
 *
 */
public class StrongPointActivity extends BaseTitleActivity {

    private EditText strongText;
    private GridView pointGrid;
    PointAdapter pointAdapter;
    /**
     * Preset labels chosen so far; filled from the incoming extra in onCreate and read by Save to
     * build the result.
     */
    ArrayList<String> selectedPoints;
    private String initialPoint = "";
    /**
     * Fixed grid labels; a label shows as selected when it equals a stored selection string
     * exactly.
     */
    private String[] presetPoints = {"输卵管不通", "卵巢早衰", "宫腔镜", "腹腔镜", "子宫内膜疾病", "多囊卵巢",
            "习惯流产", "促排卵", "辅助生殖", "试管婴儿", "排卵障碍", "内膜异位", "中医治疗", "男科不育"};
    ArrayList<String> allPoints;
    Boolean enabled = true;
    /**
     * Built by appending on Save; the activity finishes right after, so it is filled only once.
     */
    String resultPoint = "";

    /**
     * selectedPoints must already exist, because it is read here; onCreate creates it before
     * calling this.
     */
    private void initGrid(){
        pointGrid = (GridView) findViewById(R.id.point_grid);
        allPoints = new ArrayList<String>();
        for(int i=0;i<presetPoints.length;i++){
            allPoints.add(presetPoints[i]);
        }
        pointAdapter = new PointAdapter(StrongPointActivity.this,allPoints);
        if(selectedPoints.size() > 0){
            // setSelectedItems copies the entries, so later changes to selectedPoints reach the
            // adapter only if this is called again.
            pointAdapter.setSelectedItems(selectedPoints);
        }
        pointGrid.setAdapter(pointAdapter);
        pointGrid.setOnItemClickListener(new StrongPointItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        super.onClick(v);
        switch (id) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn2://保存
                // The empty if-branch lets Save go on when there is non-blank text or at least one
                // selection; otherwise the toast shows and break skips saving.
                if(!"".equals(strongText.getText().toString().trim()) || selectedPoints.size() > 0){
                }
                else{
                    ToastUtil.show(this,"请输入或选择专长");
                    break;
                }
                if(!"".equals(strongText.getText().toString().trim())){
                    // For example, text "不孕" with selections 促排卵 and 宫腔镜 gives "不孕|促排卵,宫腔镜". Text
                    // alone gives "不孕|", and selections alone give "促排卵,宫腔镜".
                    resultPoint = strongText.getText().toString().trim() + "|";
                }
                if(selectedPoints.size() > 0) {
                    for(int i=0;i<selectedPoints.size();i++) {
                        // The last selection gets no trailing comma.
                        if (i == selectedPoints.size() - 1) {
                            resultPoint += selectedPoints.get(i);
                        } else {
                            resultPoint += selectedPoints.get(i) + ",";
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("strong_point",resultPoint);
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strong_point_layout);
        setTitleVal("专长");
        setRightBtn2Text("保存");
        selectedPoints = new ArrayList<String>();
        strongText = (EditText) findViewById(R.id.strong_text);
        // Parsing runs only when the extra exists and is non-empty; otherwise the screen starts
        // blank.
        if(getIntent().getExtras() != null && getIntent().getExtras().getString("strong_point") != null && !"".equals(getIntent().getExtras().getString("strong_point"))){
            initialPoint = getIntent().getExtras().getString("strong_point");
            Pattern stronPattern = Pattern.compile("\\|");
            Pattern pointPattern = Pattern.compile(",");
            if(!"".equals(initialPoint)) {
                String[] strongContent = stronPattern.split(initialPoint, -1);
                // With no "|" the whole string is treated as presets. Free text saved without
                // presets ("text|") keeps its empty trailing part, so it comes back here as text
                // with no selected items.
                if(strongContent.length > 1) {
                    // If the text itself held a "|", only the first two parts are read and
                    // anything after the second "|" is dropped.
                    strongText.setText(strongContent[0]);
                    if(!"".equals(strongContent[1])) {
                        // The default split drops trailing empty strings, so a trailing comma adds
                        // no blank selection.
                        String[] pointContent = pointPattern.split(strongContent[1]);
                        for (int i = 0; i < pointContent.length; i++) {
                            selectedPoints.add(pointContent[i]);
                        }
                    }
                }
                else {
                    // With no "|", each comma-separated part becomes a selection, even one that
                    // matches no preset.
                    String[] pointContent = pointPattern.split(strongContent[0]);
                    if(pointContent.length > 0){
                        for (int i = 0; i < pointContent.length; i++) {
                            selectedPoints.add(pointContent[i]);
                        }
                    }
                    else{
                        // Reached only when the string is made of commas alone, for example ","
                        // splits to an empty array. The raw string then goes into the text field.
                        strongText.setText(strongContent[0]);
                    }
                }
            }
        }
        // The watcher is added after setText, so the restored text does not trigger it.
        strongText.addTextChangedListener(new StrongPointTextWatcher(this));
        initGrid();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Grid adapter over the preset labels; it keeps its own copy of the selections to mark chosen
     * cells.
     */
    class PointAdapter extends BaseAdapter {

        private Activity activity;
        private ArrayList<String> items;
        private ArrayList<String> selectedItems;

        private PointAdapter(Activity a, ArrayList<String> list) {
            activity = a;
            // items is the same list object as allPoints, not a copy.
            items = list;
            selectedItems = new ArrayList<String>();
        }

        public void setSelectedItems(ArrayList<String> list){
            // Clearing first makes this a replace rather than a merge.
            if(selectedItems.size() > 0){
                selectedItems.clear();
            }
            selectedItems.addAll(list);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int arg0) {
            return items.get(arg0);
        }

        public long getItemId(int arg0) {
            // Every item reports id 0, so ids cannot tell cells apart.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup arg2) {
            View view = convertView;
            PointViewHolder pointHolder = null;
            // Reuses a recycled cell and its holder when one is given; inflates a new cell only
            // when convertView is null.
            if (view == null) {
                view = View.inflate(activity, R.layout.strong_point_item, null);
                pointHolder = new PointViewHolder();
                pointHolder.titleView = (TextView) view.findViewById(R.id.point_text);
                pointHolder.selectIcon = (ImageView) view.findViewById(R.id.select_image);
                view.setTag(pointHolder);
            } else {
                pointHolder = (PointViewHolder) view.getTag();
            }

            pointHolder.titleView.setText(items.get(position));
            // The colour and icon are reset on every bind because a recycled cell may still show
            // the selected state of another label.
            pointHolder.titleView.setTextColor(0xff333333);
            pointHolder.selectIcon.setVisibility(View.GONE);

            if (presetPoints != null && selectedItems.size() > 0) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    // Every selection is compared with this label; any match turns on the icon and
                    // the highlight colour.
                    if (selectedItems.get(i).equals(items.get(position))) {
                        pointHolder.selectIcon.setVisibility(View.VISIBLE);
                        pointHolder.titleView.setTextColor(0xff0ac3c5);
                    }
                }
            }
            return view;
        }

        class PointViewHolder {
            TextView titleView;
            ImageView selectIcon;
        }

    }
}
