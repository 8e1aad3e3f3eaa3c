/*
 * Shows a horizontal strip of picture thumbnails with an add button and keeps the list of picture
 * paths behind it. The add button opens a camera-or-gallery chooser that starts activities on the
 * hosting Activity with request code CODE_TAKE or SELECT_PIC. Paths enter the list through addPic,
 * addPics or setPicPath, and each of these rebuilds the thumbnails through refreshPics. Tapping a
 * thumbnail opens ShowWebImageActivity at that picture's position.
 */
package cn.velrenex.doctor.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.widget.dialog.ItemDialog;
import cn.velrenex.doctor.widget.imageview.PicCellImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import totem.util.ImageUtils;

public class AddPicLayout extends LinearLayout implements View.OnClickListener, PicCellImageView.PicDeleteListener {
	private ImageView bingli_addpci_btn;

	/**
	 * 拍照标识
	 */
	public final static int CODE_TAKE = 2;
	public final static int PICKER_IMAGE = 199182;
	public final static int PICKER_VIDEO = 1992616;
	public final static int CODE_IMAGE_WATCH_VIEW = 5;//查看图片的标志

	public final static int SELECT_PIC = 0;
	private Activity mContext;
	/**
	 * Shared by reference with the list given to the constructor or setPicPath, so changes made
	 * here show in the caller's list and the reverse.
	 */
	public ArrayList<String> picPath = new ArrayList<String>();
	/**
	 * Paths in this list are shown through setImagePath; any other path is treated as a local file
	 * and decoded with resizeWithRotate at 1024.
	 */
	private ArrayList<String> urlPicpath = new ArrayList<String>();
	private boolean isVideo;

	/**
	 *
	 * 时间格式化格式
	 */
	private final static String DATE_FORMAT = "'IMG'_yyyyMMdd_HHmmss";
	private HorizontalScrollView bingli_image_layout;
	/**
	 * Holds the file last passed to the camera as EXTRA_OUTPUT; each capture replaces it with a
	 * newly named file before the camera starts.
	 */
	public static  File takePhotoFile = new File(
			Environment.getExternalStorageDirectory(), getPhotoFileName());

	private ItemDialog itemDialog;
	private String[] listItems = { "拍照", "相册"};
	private HorizontalGridView bingli_image_grid;
	private int select_index;
	private int width;
	/**
	 * Static, so calling setMaxImageNum on one instance changes the limit for every AddPicLayout.
	 */
	private static int PICNUM = 100;

	public AddPicLayout(Activity activity, ArrayList<String> picPath, ArrayList<String> urlPicpath, boolean isVideo) {
		super(activity);
		this.picPath = picPath;
		this.urlPicpath = urlPicpath;
		this.mContext = activity;
		this.isVideo = isVideo;
		this.isVideo = false;
		init();
	}

	public void setMaxImageNum(int num) {
		if (num <= 0) return;
		PICNUM = num;
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.add_pic_layout, null);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bingli_addpci_btn = (ImageView) view.findViewById(R.id.addpci_btn);
		bingli_addpci_btn.setOnClickListener(this);
		bingli_image_layout = (HorizontalScrollView) view.findViewById(R.id.image_layout);
		bingli_image_layout.setVisibility(VISIBLE);
		bingli_image_grid = (HorizontalGridView) view.findViewById(R.id.image_grid);
		// Sizes each cell to a third of the screen width less 60dp; for example, a 1080-pixel
		// screen where 60dp is 180 pixels gives (1080 - 180) / 3 = 300-pixel cells.
		width = (BaseUtil.getWidth(mContext) - BaseUtil.dip2px(mContext, 60)) / 3;
		bingli_image_grid.setWidth(width);
		bingli_image_grid.setSpace(BaseUtil.dip2px(mContext, 10));
		refreshPics(picPath);
		addView(view, params);
	}

	private void refreshPics(final ArrayList<String> picPath) {
		// Removes every child except the last, which stays as the tail; new cells are inserted
		// before it at getChildCount() - 1, so it stays at the end.
		while (bingli_image_grid.getChildCount() != 1) {
			bingli_image_grid.removeViewAt(0);
		}
		PicCellImageView picCellImageView = new PicCellImageView(mContext);
		for (String path : picPath) {
			PicCellImageView imageView = new PicCellImageView(mContext);
			// If decoding a path throws, that cell is never added and the loop continues with the
			// next path.
			try {
				if (urlPicpath.contains(path))
					imageView.setImagePath(path);
				else
					imageView.setImage(ImageUtils.resizeWithRotate(path, 1024));
				imageView.setImageWidth(width);
				imageView.setPath(path);
				imageView.setPicDeleteListener(this);
				bingli_image_grid.addView(imageView, bingli_image_grid.getChildCount() - 1);
				bingli_image_grid.setOnTouchListener((view, motionEvent) -> {
					// Index is the last cell whose left edge lies at or before the touch x in the
					// grid's own coordinates, so scroll offset and spacing are accounted for.
					float touchX = motionEvent.getX() + view.getScrollX();//在按下getx，getY
					// For example, if the cells' left edges are 0, 310 and 620, a touch at x 100
					// with the strip scrolled by 250 gives 350, which selects index 1.
					int touched = 0;
					for (int i = 0; i < bingli_image_grid.getChildCount(); i++) {
						if (bingli_image_grid.getChildAt(i).getLeft() <= touchX) touched = i;
					}
					select_index = touched;
					// Returning false leaves the event unconsumed, so the click listener below
					// still fires and uses the index set here.
					return false;
				});

                /** 图片点击事件 **/
                bingli_image_grid.setOnClickListener((view) -> {
                    // When every path has loaded, the tail child sits at index picPath.size(), so
                    // a tap on it opens nothing.
                    if(select_index>=picPath.size()){
                        return;
                    }
                    Intent intent_viewpic = new Intent(mContext, ShowWebImageActivity.class);
                    /**设置图片集合**/
                    String urls = "";
					// Joins the paths with commas, so a and b become "a,b"; the viewer receives
					// this string and the starting index.
					for (int i=0;i<picPath.size();i++) {
						if(i==0){
							urls=picPath.get(i);
						}else{
							urls+=","+picPath.get(i);
						}
					}
					intent_viewpic.putExtra("image_urls", urls);
					intent_viewpic.putExtra("position", select_index);
					mContext.startActivityForResult(intent_viewpic,CODE_IMAGE_WATCH_VIEW);
				});

			} catch (Exception e) {
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addpci_btn:
			// Counts only pictures already in the list, before the chooser opens.
			if (picPath.size() >= PICNUM) {
				ToastUtil.toast(mContext, "最多可添加" + PICNUM + "张图片");
				return;
			}
			if (isVideo) {
				showVideo();
			} else {
				showDia();
			}
			break;

		default:
			break;
		}

	}

	public void showVideo() {
		itemDialog = new ItemDialog(mContext) {
			@Override
			public void itemClickCallBack(int which) {
				// Item 0 starts the camera writing into a new takePhotoFile, and item 1 opens the
				// gallery filtered to images; the dialog closes after either choice.
				switch (which) {
				case 0:
					takePhotoFile = new File(
							Environment.getExternalStorageDirectory(),
							getPhotoFileName());
					Intent intent1 = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent1.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(takePhotoFile));
					AddPicLayout.this.mContext.startActivityForResult(intent1, CODE_TAKE);
					break;
				case 1:{
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				AddPicLayout.this.mContext.startActivityForResult(intent, SELECT_PIC);
				break;}
				}
				itemDialog.dismiss();
			}
		};

		itemDialog.setItems(listItems);
		itemDialog.show();


	}

	public void showDia() {

		// The positive button takes a photo and the negative button opens the gallery, with the
		// same request codes and output file handling as showVideo.
		new AlertDialog.Builder(mContext)
				.setTitle("添加图片")
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						takePhotoFile = new File(
								Environment.getExternalStorageDirectory(),
								getPhotoFileName());
						Intent intent1 = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent1.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(takePhotoFile));
						mContext.startActivityForResult(intent1, CODE_TAKE);
					}
				})
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						mContext.startActivityForResult(intent, SELECT_PIC);

					}
				}).show();

	}


	/**
	 * Formats the current time with the quoted IMG literal, giving IMG_, then date and time
	 * digits, then .jpg; two captures within the same second get the same name.
	 */
	private static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		return dateFormat.format(date) + ".jpg";
	}

	public void setPicPath(ArrayList<String> picPath) {
		// Replaces the list reference and copies every given path into urlPicpath, so all of them
		// are shown through setImagePath instead of being decoded as local files.
		this.picPath = picPath;
		this.urlPicpath.clear();
		this.urlPicpath.addAll(picPath);
		refreshPics(this.picPath);
	}

	/**
	 * Added paths are not put in urlPicpath, so refreshPics decodes them as local files.
	 */
	public void addPic(String picpath) {
		picPath.add(picpath);
		refreshPics(picPath);
	}
	public void addPics(List<String> picpath) {
		picPath.addAll(picpath);
		refreshPics(picPath);
	}

	public void removePics(){
		// Clears only the path list; the thumbnails and urlPicpath stay as they are until the next
		// refresh or removeAllPic.
		picPath.clear();
	}
	public void removeAllPic(){
		while (bingli_image_grid.getChildCount() != 1) {
			bingli_image_grid.removeViewAt(0);
		}
		picPath.clear();
		urlPicpath.clear();
	}

	/**
	 * Returns the live list rather than a copy; the caller's changes alter this view's data but
	 * not its thumbnails until a refresh.
	 */
	public ArrayList<String> getPics(){
		return picPath;
	}
	public ArrayList<String> getUrlPics(){
		return urlPicpath;
	}

	@Override
	public void deletePath(String path) {
		if (picPath != null && picPath.contains(path)) {
			picPath.remove(path);
			if (urlPicpath.contains(path)) {
				urlPicpath.remove(path);
			}
			refreshPics(picPath);
		}
	}

}
