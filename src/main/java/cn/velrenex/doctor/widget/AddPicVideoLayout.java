/*
 * Shows follow-up files as a horizontal strip of cells followed by an add button, with a total
 * limit of MAX_FILES. The pics list is the shared state. setPicPath replaces it and records the
 * same beans as server files in urlPics, addPic and addPics append beans the host built from
 * activity results, and deletePath removes a bean from both lists. Every change rebuilds all cells
 * through refreshPics. Tapping a cell plays a video in an outside app, or opens every picture in
 * ShowWebImageActivity starting at the tapped one.
 */
package cn.velrenex.doctor.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.SuifangFileBean;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.widget.imageview.PicVideoCellImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.iwf.photopicker.utils.PhotoPickerIntent;
import totem.util.ImageUtils;

/**
 * AddPicLayout for follow-up files: a strip of picture/video cells (SuifangFileBean, type "img"
 * with url or "video" with video_url) and an add button. The button offers the camera (result
 * CODE_TAKE, file AddPicLayout.takePhotoFile), the photo picker (PICKER_IMAGE) and, when isVideo,
 * the picker for videos (PICKER_VIDEO); the host activity turns the results into beans and calls
 * addPic / addPics. urlPics are the files already on the server (from setPicPath).
 */
public class AddPicVideoLayout extends LinearLayout implements View.OnClickListener, PicVideoCellImageView.PicVidDeleteListener {

    public static final int CODE_TAKE = 2;
    public static final int PICKER_IMAGE = 16512;
    public static final int PICKER_VIDEO = 51216;
    /**
     * Limit on pics.size(): the add button refuses at 9, and the picker may return only the
     * remaining number.
     */
    private static final int MAX_FILES = 9;

    private final Activity mContext;
    private ArrayList<SuifangFileBean> pics;
    /**
     * urlPics is final and only edited in place, so a caller holding getUrlPics() sees every
     * change. pics, by contrast, is replaced by setPicPath.
     */
    private final ArrayList<SuifangFileBean> urlPics;
    private final boolean isVideo;
    private HorizontalGridView imageGrid;
    /**
     * Width of each cell: the screen width minus 60 dp, split in three. At 1080 px and density 3
     * that is (1080 - 180) / 3 = 300 px.
     */
    private int width;

    /**
     * Both lists are kept as passed in, so until setPicPath runs, additions and deletions also
     * change the caller's lists.
     */
    public AddPicVideoLayout(Activity activity, ArrayList<SuifangFileBean> pics, ArrayList<SuifangFileBean> urlPics, boolean isVideo) {
        super(activity);
        this.mContext = activity;
        this.pics = pics;
        this.urlPics = urlPics;
        this.isVideo = isVideo;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.add_pic_layout, null);
        view.findViewById(R.id.addpci_btn).setOnClickListener(this);
        ((HorizontalScrollView) view.findViewById(R.id.image_layout)).setVisibility(VISIBLE);
        imageGrid = (HorizontalGridView) view.findViewById(R.id.image_grid);
        width = (BaseUtil.getWidth(mContext) - BaseUtil.dip2px(mContext, 60)) / 3;
        imageGrid.setWidth(width);
        imageGrid.setSpace(BaseUtil.dip2px(mContext, 10));
        refreshPics();
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void refreshPics() {
        // The add button (if the layout put it in the grid) stays as the last child.
        View addButton = imageGrid.findViewById(R.id.addpci_btn);
        imageGrid.removeAllViews();
        // Every cell is rebuilt on each refresh, so each video thumbnail is extracted again every
        // time.
        for (final SuifangFileBean file : pics) {
            PicVideoCellImageView cell = new PicVideoCellImageView(mContext);
            try {
                boolean video = "video".equals(file.getType());
                // Server files load by URL. A local video gets a thumbnail from its file, and any
                // other local file goes through ImageUtils.resizeWithRotate with 1024. A bean with
                // no usable path keeps the default picture.
                if (urlPics.contains(file) && !TextUtils.isEmpty(file.getUrl())) {
                    cell.setImagePath(file.getUrl());
                } else if (video && !TextUtils.isEmpty(file.getVideo_url())) {
                    cell.setImage(ThumbnailUtils.createVideoThumbnail(file.getVideo_url(), MediaStore.Images.Thumbnails.MINI_KIND));
                } else if (!TextUtils.isEmpty(file.getUrl())) {
                    cell.setImage(ImageUtils.resizeWithRotate(file.getUrl(), 1024));
                }
            } catch (Exception ignored) {
                // An unreadable file keeps the placeholder picture.
            }
            cell.setImageWidth(width);
            cell.setPath(file);
            cell.setPicVidDeleteListener(this);
            // The listener captures this bean, so open receives the file that was tapped.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(file);
                }
            });
            imageGrid.addView(cell);
        }
        if (addButton != null) {
            imageGrid.addView(addButton);
        }
    }

    private void open(SuifangFileBean file) {
        if ("video".equals(file.getType())) {
            // A video without video_url falls back to url.
            String path = !TextUtils.isEmpty(file.getVideo_url()) ? file.getVideo_url() : file.getUrl();
            if (!TextUtils.isEmpty(path)) {
                try {
                    // Paths starting with "http" open as web URIs; any other path is a local file
                    // shared through fileUri.
                    Uri uri = path.startsWith("http") ? Uri.parse(path) : fileUri(new File(path));
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                } catch (Exception e) {
                    ToastUtil.toast(mContext, "无法播放该视频");
                }
            }
            return;
        }
        // Builds the picture URLs in pics order, skipping videos and empty URLs, and records the
        // tapped bean's index in that filtered list. With [image A, video, image B], tapping B
        // gives position 1.
        ArrayList<String> urls = new ArrayList<>();
        int position = 0;
        for (SuifangFileBean bean : pics) {
            if (!"video".equals(bean.getType()) && !TextUtils.isEmpty(bean.getUrl())) {
                // The check compares references, so another bean with equal fields never takes the
                // tapped bean's position.
                if (bean == file) {
                    position = urls.size();
                }
                urls.add(bean.getUrl());
            }
        }
        Intent intent = new Intent(mContext, ShowWebImageActivity.class);
        // The viewer receives the URLs as a single comma-joined string.
        intent.putExtra("image_urls", TextUtils.join(",", urls));
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (pics.size() >= MAX_FILES) {
            ToastUtil.toast(mContext, "最多可添加" + MAX_FILES + "个文件");
            return;
        }
        // The item's index becomes which: 0 is the camera, 1 the gallery, and 2 the video picker,
        // which is offered only when isVideo.
        final String[] items = isVideo ? new String[]{"拍照", "相册", "视频"} : new String[]{"拍照", "相册"};
        new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    // The name is stamped to the second, so photos taken in successive seconds
                    // don't overwrite each other.
                    String name = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
                    // The camera's result carries no path, so the file is kept in the static
                    // AddPicLayout.takePhotoFile for the host to read when CODE_TAKE returns.
                    AddPicLayout.takePhotoFile = new File(Environment.getExternalStorageDirectory(), name);
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri(AddPicLayout.takePhotoFile));
                    mContext.startActivityForResult(camera, CODE_TAKE);
                } else {
                    PhotoPickerIntent picker = new PhotoPickerIntent(mContext);
                    // The picker may return only the remaining room: with 6 files already present,
                    // it allows 3.
                    picker.setPhotoCount(MAX_FILES - pics.size());
                    picker.setShowCamera(false);
                    if (which == 2) {
                        picker.setType("video/*");
                    }
                    mContext.startActivityForResult(picker, which == 1 ? PICKER_IMAGE : PICKER_VIDEO);
                }
            }
        }).show();
    }

    /** From Android 7 a file: URI may not leave the app; other apps get a local file through the FileProvider. */
    private Uri fileUri(File file) {
        return Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(mContext, "cn.velrenex.doctor.fileprovider", file) : Uri.fromFile(file);
    }

    /**
     * Shows the files already on the server; they are also remembered as urlPics.
     */
    public void setPicPath(List<SuifangFileBean> files) {
        // files is copied into a new list, so later edits don't touch the caller's list. urlPics
        // is cleared and refilled in place to keep its identity.
        pics = new ArrayList<>(files);
        urlPics.clear();
        urlPics.addAll(files);
        refreshPics();
    }

    public void addPic(SuifangFileBean file) {
        pics.add(file);
        refreshPics();
    }

    public void addPics(List<SuifangFileBean> files) {
        pics.addAll(files);
        refreshPics();
    }

    public ArrayList<SuifangFileBean> getPics() {
        return pics;
    }

    public ArrayList<SuifangFileBean> getUrlPics() {
        return urlPics;
    }

    @Override
    public void deletePath(SuifangFileBean path) {
        // remove uses equals and removes the first equal bean. urlPics changes only when the bean
        // was found in pics.
        if (pics.remove(path)) {
            urlPics.remove(path);
            refreshPics();
        }
    }
}
