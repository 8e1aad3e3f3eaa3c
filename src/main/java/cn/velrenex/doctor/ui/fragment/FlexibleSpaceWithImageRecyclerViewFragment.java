/*
 * Builds the RecyclerView form of the flexible-space screen: a header as tall as the flexible
 * space sits above the rows, and scroll offsets move a background and are passed to
 * DoctorHomeActivity. An "ARG_SCROLL_Y" argument restores an earlier scroll position once layout
 * is done.
 */
package cn.velrenex.doctor.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

public class FlexibleSpaceWithImageRecyclerViewFragment extends
    FlexibleSpaceWithImageBaseFragment<ObservableRecyclerView>  {

  @Override
  protected void updateParallax(int scrollY, View contentView) {
    // Uses the same shift as the list fragment, max(0, height - scrollY); the cast requires
    // DoctorHomeActivity as host, and a null activity is skipped.
    int flexibleSpaceImageHeight =
        getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
    com.nineoldandroids.view.ViewHelper.setTranslationY(contentView.findViewById(R.id.list_background),
        Math.max(0, -scrollY + flexibleSpaceImageHeight));

    DoctorHomeActivity activity = (DoctorHomeActivity)getActivity();
    if ( activity != null){
      activity.onScrollChanged( scrollY, (ObservableRecyclerView)contentView.findViewById(R.id.scroll) );
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_flexiblespacewithimagerecyclerview, container, false);
    ObservableRecyclerView recyclerView = (ObservableRecyclerView) view.findViewById(R.id.scroll);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setHasFixedSize(false);

    // The header is inflated without a parent, so its size is set explicitly; it uses only the
    // flexible-space height, without the title height the list version adds.
    View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_header, null) ;
    int lHeaderHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height) ;
    LinearLayout.LayoutParams headerLayoutParams =
        new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, lHeaderHeight ) ;
    headerView.setLayoutParams( headerLayoutParams );
    setDummyDataWithHeader(recyclerView, headerView);
    recyclerView.setTouchInterceptionViewGroup((ViewGroup) view.findViewById(R.id.fragment_root));

    Bundle args = getArguments();
    // With a saved offset, ScrollRestoreTask runs after global layout with the offset, header
    // height and view, and the background is placed to match right away; otherwise it starts at
    // offset 0.
    if (args != null && args.containsKey("ARG_SCROLL_Y")) {
      final int scrollY = args.getInt("ARG_SCROLL_Y", 0);
      ScrollUtils.addOnGlobalLayoutListener(recyclerView,
          new ScrollRestoreTask(this, scrollY, lHeaderHeight, recyclerView));
      updateParallax(scrollY, view);
    } else {
      updateParallax(0, view);
    }

    // Callbacks are attached last, so the setup above triggers no scroll events.
    recyclerView.setScrollViewCallbacks( this ) ;
    return view;
  }
}
