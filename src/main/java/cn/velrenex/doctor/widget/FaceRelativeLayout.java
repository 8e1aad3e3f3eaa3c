/*
 * Builds all emoji pages once in the constructor and shows them in a ViewPager three rows tall,
 * with one GridView per page. buildPages turns each BiaoqingUtil.FACES entry that has a drawable
 * into a ChatBiaoqing holding the drawable id and the face's text, then pads every page to 21
 * cells. The pager adapter builds a grid when a page comes into view and removes it when the page
 * leaves. Taps use the listener current at tap time, so it may be set after construction.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ChatBiaoqing;
import cn.velrenex.doctor.ui.adapter.FaceAdapter;
import cn.velrenex.doctor.util.BiaoqingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel: pages of 20 faces (BiaoqingUtil.FACES, pictures drawable/face_N) plus a delete key
 * in a 7-column grid. A face tap calls onCorpusSelected, the delete key onCorpusDeleted.
 */
public class FaceRelativeLayout extends RelativeLayout {

    public interface OnCorpusSelectedListener {
        void onCorpusSelected(ChatBiaoqing chatBiaoqing);

        void onCorpusDeleted();
    }

    private static final int PAGE_SIZE = 20;
    private static final int COLUMNS = 7;

    private OnCorpusSelectedListener listener;
    private final List<List<ChatBiaoqing>> pages = new ArrayList<>();

    public FaceRelativeLayout(Context context) {
        this(context, null);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildPages(context);
        float density = context.getResources().getDisplayMetrics().density;
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new FacePagerAdapter());
        // Three rows of 48dp each hold the 21 cells of a page in seven columns.
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * 48 * density)));
    }

    public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
        this.listener = listener;
    }

    private void buildPages(Context context) {
        List<ChatBiaoqing> page = null;
        for (int i = 0; i < BiaoqingUtil.FACES.length; i++) {
            int resId = context.getResources().getIdentifier("face_" + i, "drawable", context.getPackageName());
            // Indexes without a drawable are skipped, so a position on a page need not match the
            // FACES index.
            if (resId == 0) {
                continue;
            }
            // A new page starts at the first face and whenever the current one already holds 20.
            if (page == null || page.size() == PAGE_SIZE) {
                page = new ArrayList<>();
                pages.add(page);
            }
            page.add(face(resId, BiaoqingUtil.FACES[i]));
        }
        for (List<ChatBiaoqing> p : pages) {
            // Only the last page can be short: with 45 faces the pages hold 20, 20 and 5 plus 15
            // blanks. Each page then gets the delete key as its 21st cell.
            while (p.size() < PAGE_SIZE) {
                // A blank has id 0 and empty text, so taps on it are ignored.
                p.add(face(0, ""));
            }
            p.add(face(R.drawable.face_del_icon, ""));
        }
    }

    private static ChatBiaoqing face(int resId, String character) {
        ChatBiaoqing face = new ChatBiaoqing();
        face.setId(resId);
        face.setCharacter(character);
        return face;
    }

    private class FacePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final List<ChatBiaoqing> page = pages.get(position);
            GridView grid = new GridView(getContext());
            grid.setNumColumns(COLUMNS);
            grid.setGravity(Gravity.CENTER);
            grid.setAdapter(new FaceAdapter(getContext(), page));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // index is the grid position, which is also the position in the page list the
                    // FaceAdapter shows.
                    ChatBiaoqing face = page.get(index);
                    if (listener == null) {
                        return;
                    }
                    // The delete key is recognised by its drawable id, and this is checked before
                    // the text because its text is empty too.
                    if (face.getId() == R.drawable.face_del_icon) {
                        listener.onCorpusDeleted();
                    } else if (face.getCharacter() != null && face.getCharacter().length() > 0) {
                        listener.onCorpusSelected(face);
                    }
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
