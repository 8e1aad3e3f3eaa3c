/*
 * Edits a case-record summary made of text plus a row of pictures, each either already online or a
 * local file from the camera or gallery. picPath holds every picture in display order, and
 * urlPicpath holds the ones that are already online. refreshPics redraws the grid from picPath
 * after each add or delete. On save, local files are uploaded from a worker thread through
 * HybSendUtil, remote ones are kept as they are, and picList gathers the resulting names. Once
 * every picture is counted, the handler runs addPicSuccess on the main thread, which posts the
 * form and hands the tag back to the caller.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;
import cn.velrenex.doctor.ui.fragment.home.BingliFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.HorizontalGridView;
import cn.velrenex.doctor.widget.imageview.PicCellImageView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;
import totem.widget.HighlightButton;

/**
 * Implements PicDeleteListener so that each picture cell can report its path back through
 * deletePath.
 */
public class BingliEditActivity extends BaseTitleActivity implements PicCellImageView.PicDeleteListener {

    private static final int PICNUM = 3;
    /**
     * Request code for the gallery. It must differ from CODE_TAKE, because onActivityResult tells
     * the two apart by this value alone.
     */
    private static final int SELECT_PIC = 0; // 返回图片选择
    @Bind(R.id.btn_back)
    HighlightButton btn_back;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.rightBtn)
    TextView rightBtn;
    @Bind(R.id.zongjie_edittext)
    EditText zongjie_edittext;
    @Bind(R.id.bingli_image_grid)
    HorizontalGridView bingli_image_grid;
    @Bind(R.id.bingli_image_layout)
    HorizontalScrollView bingli_image_layout;
    /**
     * Column under the last touch on the picture grid, worked out from the cells' left edges and
     * the touch X in the grid's own coordinates.
     */
    private int select_index = 0;
    /**
     * Filled from the launching intent's extras, and each may be null when its key is absent.
     * initViewsAndEvents checks content and images with TextUtils.isEmpty, while edit_tag is sent
     * as given.
     */
    private String edit_tag = "", edit_content = "", edit_imgs = "";
    /**
     * Side of one picture cell in pixels. It is set once in initViewsAndEvents and reused for
     * every cell that refreshPics builds.
     */
    private int width;

    /**
     * These values double as Message.what codes for handler. The worker thread and the upload
     * callbacks post them so that dialog and network-result work runs on the main thread.
     */
    public static final int ADD_IMG_SUCCESS = 0x01;// 上传图片成功
    public static final int ADD_IMG_FAIL = 0x02;// 上传图片失败
    public static final int CODE_IMAGE_WATCH_VIEW = 0x05;// 查看图片
    public static final int SHOW_DIALOG = 0x12;// 显示提示
    public static final int HIDE_DIALOG = 0x13;// 隐藏提示

    /**
     * Extra keys a caller uses to pass the tag, the existing summary text and a comma-separated
     * list of images.
     */
    public static final String EDIT_TAG = "edit_tag";
    public static final String EDIT_CONTENT = "edit_content";
    public static final String EDIT_IMGS = "edit_imgs";

    @Override
    protected void getBundleExtras(Bundle extras) {
        edit_tag = extras.getString(EDIT_TAG);
        edit_content = extras.getString(EDIT_CONTENT);
        edit_imgs = extras.getString(EDIT_IMGS);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bingli_edit_layout;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Hides the base title bar, since this layout brings its own back button, title and
        // right-hand button.
        hideTitleLayout();
        tvTitle.setText("病历总结"); // 标题
        rightBtn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(edit_content)) {
            zongjie_edittext.setText(edit_content);
            // Puts the cursor after the restored text so that typing continues at its end.
            zongjie_edittext.setSelection(edit_content.length());
        }
        bingli_image_layout.setVisibility(View.VISIBLE);
        // Three cells fit across the screen after 60dp of margins and gaps. On a 1080px screen at
        // density 3, 60dp is 180px, so each cell is (1080 - 180) / 3 = 300px.
        width = (int) ((BaseUtil.getWidth(this) - BaseUtil.dip2px(this, 60)) / 3);
        bingli_image_grid.setWidth(width);
        bingli_image_grid.setSpace(BaseUtil.dip2px(this, 10)); // 图片之间的间距
        if (!TextUtils.isEmpty(edit_imgs)) {
            // Every image passed in counts as a network address. Copying them into urlPicpath
            // makes refreshPics load them with setImagePath instead of decoding a local file; for
            // example, "a,b" gives two cells.
            String[] temp = edit_imgs.split(",");
            picPath.clear();
            urlPicpath.clear();// 这里只有网络地址
            for (String s : temp) {
                picPath.add(s);
            }
            urlPicpath.addAll(picPath);
            refreshPics(picPath);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page start to Umeng analytics, paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Counts the pictures finished during one save, whether kept as remote or uploaded. It is
     * reset to 0 before each save and compared with picPath.size() to decide when to submit.
     */
    private int index = 0;
    /**
     * Names to submit as mark_imgs: remote URLs kept as they are, plus object names returned by
     * uploads, in the order they finish. A new list replaces it on each save.
     */
    private List<String> picList = new ArrayList<>();
    /**
     * refreshPics loads the paths in this list by URL, and deletePath keeps it in step with
     * picPath.
     */
    private ArrayList<String> urlPicpath = new ArrayList<>();// 已在网络上的图片地址
    private final int CODE_TAKE = 0x2;// 拍照返回
    /**
     * A new name is taken each time the camera is opened, so each photo gets its own file.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());// 调用相机获取照片的本地保存路径

    /**
     * 使用当前系统时间作为上传图片名称
     */
    private String getPhotoFileName() {
        // The quoted IMG is literal, so a name reads IMG_, then the date as yyyyMMdd, an
        // underscore, the time as HHmmss, then .jpg. The file sits at the root of external
        // storage.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Offers the camera on the positive button and the gallery on the negative one. Each starts an
     * activity whose picture comes back through onActivityResult.
     */
    private void showDia() {
        new AlertDialog.Builder(this)
                .setTitle("添加图片")
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT tells the camera to write the photo into tempFile, which
                        // onActivityResult later reads by path.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        startActivityForResult(intent, CODE_TAKE);
                    }
                })
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intentFromGallery, SELECT_PIC);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery returns its picture in data. The camera was given EXTRA_OUTPUT, so it is
        // handled in the else branch whether or not it returns data.
        if (requestCode == SELECT_PIC && resultCode == RESULT_OK && null != data) {
            if (requestCode == SELECT_PIC) {
                // The path from getImagePath is not in urlPicpath, so refreshPics decodes it as a
                // local file, and sendImags uploads it unless it contains "http".
                picPath.add(BaseUtil.getImagePath(mContext, data.getData()));
                refreshPics(picPath);
            }

        } else if (requestCode == CODE_TAKE && resultCode == RESULT_OK) {
            try {
                // tempFile still names the file chosen when the camera was opened, because it is
                // reassigned only in showDia.
                picPath.add(tempFile.getAbsolutePath());
                refreshPics(picPath);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Every picture in display order, with local paths and URLs mixed. Cell i of the grid shows
     * picPath.get(i), and the list's size is the total that sendImags and uploadFile count toward.
     */
    private ArrayList<String> picPath = new ArrayList<>();

    /**
     * 将图片加载显示到View
     */
    private void refreshPics(ArrayList<String> picPath1) {
        // Removes cells from the front until only the last child remains. That child is the
        // trailing cell that new pictures are inserted before, so each call rebuilds all the
        // picture cells.
        while (bingli_image_grid.getChildCount() != 1) {
            bingli_image_grid.removeViewAt(0);
        }
        @SuppressWarnings("unused")
        PicCellImageView add_img = new PicCellImageView(this);
        for (String string : picPath1) {
            final PicCellImageView addOrEditor_img = new PicCellImageView(this);
            try {
                // URLs are loaded by path, while local files are processed through
                // BaseUtil.dealimage and set as a ready image.
                if (urlPicpath.contains(string)) {// 包含,直接网络加载
                    addOrEditor_img.setImagePath(string);
                } else {
                    addOrEditor_img.setImage(BaseUtil.dealimage(this, string, 4));
                }
                addOrEditor_img.setImageWidth(width);
                addOrEditor_img.setPath(string);
                addOrEditor_img.setPicDeleteListener(this);
                // Inserting before the last child keeps the trailing cell at the end; with
                // pictures a and b, the grid ends as a, b, trailing cell.
                bingli_image_grid.addView(addOrEditor_img, bingli_image_grid.getChildCount() - 1);
                // Both listeners sit on the grid rather than on cells and are set again for each
                // picture, so the last pair set is the one in effect. With an empty list the loop
                // sets none, and earlier listeners stay.
                bingli_image_grid.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returns false so the touch still reaches the click listener, which reads
                        // this column: the last cell whose left edge lies at or before the touch x
                        // in the grid's own coordinates.
                        float touchX = event.getX() + v.getScrollX();
                        int touched = 0;
                        for (int i = 0; i < bingli_image_grid.getChildCount(); i++) {
                            if (bingli_image_grid.getChildAt(i).getLeft() <= touchX) touched = i;
                        }
                        select_index = touched;
                        return false;
                    }
                });
                bingli_image_grid.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The trailing cell's column equals picPath.size(), so a tap there does
                        // nothing. With two pictures, for example, column 2 returns here.
                        if (select_index >= picPath.size()) {
                            return;
                        }
                        Intent intent = new Intent(mContext, ShowWebImageActivity.class);
                        String smallImages = "";
                        // Joins every path with commas, so a and b give "a,b", and the viewer
                        // opens at the tapped position.
                        for (int i = 0; i < picPath.size(); i++) {
                            if (i == 0) {
                                smallImages = picPath.get(i);
                            } else {
                                smallImages = smallImages + "," + picPath.get(i);
                            }
                        }
                        intent.putExtra("image_urls", smallImages);
                        intent.putExtra("position", select_index);
                        startActivityForResult(intent, CODE_IMAGE_WATCH_VIEW);
                    }
                });
            } catch (Exception e) {
            }

        }
    }

    @Override
    @OnClick({R.id.bingli_addpci_btn, R.id.rightBtn, R.id.btn_back})
    public void onClick(View view) {
        // Only these three ids are bound to this method, so the switch needs no default.
        switch (view.getId()) {
            case R.id.rightBtn:// 完成
                // Pictures are resolved first, and the form is posted only after every picture has
                // been counted.
                addPicToALiYun();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.bingli_addpci_btn:// 添加图片
                showDia();
                break;

        }
    }

    /**
     * 提交病历总结
     */
    private void addPicSuccess() {
        // Runs on the main thread from handler once every picture is resolved, or right away when
        // there are none.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        // user_id is left out, rather than sent empty, when BingliFragment holds no patient id.
        if (!TextUtils.isEmpty(BingliFragment.patient_id)) {
            params.put("user_id", BingliFragment.patient_id);
        }
        params.put("mark_tag", edit_tag);
        params.put("mark_info", zongjie_edittext.getText().toString());
        // mark_imgs is sent only when there are pictures, as a comma-joined list.
        if (!BaseUtil.isEmpty(picList)) {
            params.put("mark_imgs", TextUtils.join(",", picList));
        }
        Call<BaseResponse> call = HttpService.getHybsConnent().postBingliMark(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object obj) {
            }

            @Override
            public void success(Object obj) {
                // Both outcomes close the saving dialog that SHOW_DIALOG opened.
                dismissDialog();
                BaseResponse data = (BaseResponse) obj;
                // On success the caller gets RESULT_OK with the tag. Otherwise the server's
                // message is shown, then msg, then a fixed text, and the screen stays open for
                // another try.
                if (data != null && data.isSuccess()) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("bingli_marktag", edit_tag);
                    setResult(RESULT_OK, mIntent);
                    finish();
                } else if (data != null && data.getMessage() != null) {
                    ToastUtil.toast(mContext, data.getMessage());

                } else if (data != null && data.getMsg() != null) {
                    ToastUtil.toast(mContext, data.getMsg());
                } else {
                    ToastUtil.toast(mContext, "发送失败");
                }
            }

            @Override
            public void fail(String errorType, boolean isError) {
                dismissDialog();
                ToastUtil.toast(mContext, errorType);
            }
        });
    }

    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    /**
     * The handler is created along with the activity and so uses the main thread's looper. This
     * lets the worker thread and the upload callbacks show or hide the dialog and post the form
     * where UI calls must run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    showDialog("保存中...");
                    break;
                case HIDE_DIALOG:
                    dismissDialog();
                    break;
                case ADD_IMG_SUCCESS:
                    addPicSuccess();
                    break;
                // A failed upload only closes the dialog; nothing is posted, and the next save
                // replaces picList.
                case ADD_IMG_FAIL:
                    dismissDialog();
                    break;
            }
            return true;
        }
    });

    /**
     * 使本地的路径变成可访问链接
     */
    private void addPicToALiYun() {
        // A fresh list for each save, so names from an earlier attempt are not submitted twice.
        picList = new ArrayList<>();
        if (!BaseUtil.isEmpty(picPath)) {
            // With pictures, the work moves off the main thread. Without pictures, the form is
            // posted straight away with no mark_imgs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        handler.sendEmptyMessage(SHOW_DIALOG);
                        // index restarts at 0 for each save so that the count lines up with
                        // picPath.size().
                        index = 0;
                        if (picPath != null && picPath.size() > 0) {
                            sendImags(mContext, picPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            handler.sendEmptyMessage(ADD_IMG_SUCCESS);
        }
    }

    /**
     * 上传阿里云
     */
    public void sendImags(Context context, List<String> performPic) {
        // The loop variable shadows the field. this.picPath below is the full list, whose size
        // ends the count.
        for (String picPath : performPic) {
            // Any path containing "http" counts as remote and is kept as it is. Other paths are
            // uploaded and counted in the upload callback.
            if (picPath.contains("http")) {// 已是网络地址,无需上传
                index++;
                picList.add(picPath);
                // Stops once the count reaches the total. With two URLs, the second makes index 2
                // and sends ADD_IMG_SUCCESS; if a local file is still uploading, its callback
                // sends it instead.
                if (index == this.picPath.size()) {
                    handler.sendEmptyMessage(ADD_IMG_SUCCESS);
                    return;
                }
            } else {
                uploadFile(picPath);
            }
        }
    }

    /**
     * 上传阿里云
     */
    public String uploadFile(String filePath) {
        String madoctorpicStrur = filePath;
        // Each file is sent with a .jpg suffix. The result arrives through the callback, not
        // through this method's return value.
        HybSendUtil.getInstance(mContext).uploadFile(new File(madoctorpicStrur), ".jpg", new HybSendUtil.SendPicCallBack() {
            @Override
            public void onFail(String error) {
                handler.sendEmptyMessage(ADD_IMG_FAIL);
            }

            @Override
            public void sendSuccess(String p_objectName) {
                // index and picList are shared with sendImags, and the upload that brings index to
                // picPath.size() triggers the post.
                index++;
                picList.add(p_objectName);
                if (index == picPath.size()) {
                    handler.sendEmptyMessage(ADD_IMG_SUCCESS);
                }
            }
        });
        return "";
    }

    @Override
    public void deletePath(String path) {
        // remove(Object) drops only the first matching path. The path is also taken out of
        // urlPicpath so that list stays within picPath before the grid is redrawn.
        if (picPath != null && picPath.contains(path)) {
            picPath.remove(path);
            if (urlPicpath.contains(path)) {
                urlPicpath.remove(path);// 从网络上加载的
            }
            refreshPics(picPath);
        }
    }

}
