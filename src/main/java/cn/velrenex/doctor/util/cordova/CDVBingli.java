package cn.velrenex.doctor.util.cordova;

import android.app.Activity;
import android.content.Intent;

import cn.velrenex.doctor.ui.activity.home.BingliEditActivity;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova plugin that opens native screens for viewing images and editing a record. Results come
 * back through onActivityResult to the most recent callback.
 */
public class CDVBingli extends CordovaPlugin {
    public static final int CODE_EDIT_INFO = 4;
    public static final int CODE_IMAGE_WATCH_VIEW = 5;
    public static final int EDIT_IMAGE_WATCH_VIEW = 6;
    private CallbackContext callbackContext;
    private String picPath = "";
    private List<String> picPathList = new ArrayList<>();

    /**
     * Sets the context of the Command. This can then be used to do things like
     * get file paths associated with the Activity.
     *
     * @param cordova The context of the main Activity.
     * @param webView The CordovaWebView Cordova is running in.
     */
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    /**
     * Executes the request and returns PluginResult.
     *
     * @param action          The action to execute.
     * @param args            The arguments for the plugin.
     * @param callbackContext The callback id used when calling back into JavaScript.
     * @return True if the action was valid, or false if not.
     * @throws JSONException
     */
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        // Only the latest callback is kept, so a result arriving after a newer call is delivered
        // to the newer caller.
        this.callbackContext = callbackContext;
        try {
            if ("showImage".equals(action)) {
                // Index 0 is not read. Argument 1 is the start position and argument 2 is the
                // image URL list.
                showImage(args.getInt(1), args.getJSONArray(2));
                return true;
            } else if ("bingliMark".equals(action)) {
                bingliMark(args);
                return true;
            }
        } catch (Exception e) {
            // Any failure, including a missing or mistyped argument, reports the action as invalid
            // instead of throwing.
            return false;
        }
        return false;
    }

    private void bingliMark(CordovaArgs args) {
        try {
            String bingliTag = args.getString(0);
            String bingliInfo = args.getString(1);
            JSONArray bingliImages = args.getJSONArray(2);
            String editImages = "";
            // Joins the images with commas and no trailing comma, e.g. ["a","b"] becomes "a,b". An
            // empty array gives "".
            for (int i = 0; i < bingliImages.length(); i++) {
                if (i == 0) {
                    editImages += bingliImages.getString(i);
                } else {
                    editImages += "," + bingliImages.getString(i);
                }

            }
            Intent intent = new Intent(cordova.getActivity(), BingliEditActivity.class);
            intent.putExtra("edit_tag", bingliTag);
            intent.putExtra("edit_content", bingliInfo);
            intent.putExtra("edit_imgs", editImages);
            // Registers this plugin so the launched activity's result is routed back here rather
            // than to another plugin.
            cordova.setActivityResultCallback(this);
            cordova.startActivityForResult(this, intent, CODE_EDIT_INFO);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showImage(int index, JSONArray imageList) {
        // Reset on every call so that URLs from an earlier call are not appended again.
        picPath = "";
        for (int i = 0; i < imageList.length(); i++) {
            if (i != 0) {
                picPath += "," + imageList.optString(i);
            } else {
                picPath += imageList.optString(i);
            }
        }
        Intent intent = new Intent(cordova.getActivity(), ShowWebImageActivity.class);
        intent.putExtra("image_urls", picPath);
        intent.putExtra("position", index);
        cordova.setActivityResultCallback(this);
        cordova.startActivityForResult(this, intent, CODE_IMAGE_WATCH_VIEW);
    }

    /**
     * CODE_IMAGE_WATCH_VIEW answers the chosen images, CODE_EDIT_INFO the tag of the saved item.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled screens and results without data send nothing back to JavaScript.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return;
        }
        switch (requestCode) {
            case CODE_IMAGE_WATCH_VIEW:
                try {
                    // If the extra is absent, the null list makes addAll throw. The outer catch
                    // swallows this and no result is sent.
                    List<String> seletectImagelist = intent.getStringArrayListExtra("select_pic_path");
                    picPathList.clear();
                    picPathList.addAll(seletectImagelist);
                    if (callbackContext != null) {
                        JSONArray imgJSONArray = new JSONArray();
                        for (int i = 0; i < seletectImagelist.size(); i++) {
                            try {
                                imgJSONArray.put(i, seletectImagelist.get(i));
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }
                        PluginResult result = new PluginResult(PluginResult.Status.OK, imgJSONArray);
                        // Keeping the callback open lets later results be sent on the same
                        // JavaScript callback.
                        result.setKeepCallback(true);
                        callbackContext.sendPluginResult(result);
                    }
                } catch (Exception e) {

                }
                break;
            case CODE_EDIT_INFO:
                // The edit screen returns the tag of the item it saved.
                if (callbackContext != null) {
                    callbackContext.success(intent.getStringExtra("bingli_marktag"));
                }
                break;
            default:
                break;
        }
    }
}
