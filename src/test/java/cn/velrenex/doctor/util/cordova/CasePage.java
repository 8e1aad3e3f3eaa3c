/*
 * Acts as the case page's script toward the app's Cordova bridge, since the Robolectric web view
 * runs no script. show brings up the conversation's last tab and waits until the BingliFragment's
 * web view has been given a URL. The constructor replays page start and finish on the web view's
 * client, then asks the bridge for its secret with gap_init. exec sends plugin calls as gap
 * prompts carrying that secret, and result polls with gap_poll. Every reply is unpacked into
 * received, keyed by callback id, so a call's result can still be read after later calls.
 */
package cn.velrenex.doctor.util.cordova;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.JsPromptResult;
import android.webkit.WebViewClient;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.home.ChatTabActivity;
import cn.velrenex.doctor.ui.fragment.home.BingliFragment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The patient's case page in the conversation's 病历 tab, and what its script does there as cordova.js does it (a
 * WebView under Robolectric runs no script): starts the bridge, calls the plugin CDVBingli, reads what the app
 * sends back. Everything goes through the web view's Cordova clients, as the page's prompts reach them.
 */
public final class CasePage {

    public final CordovaWebView web;
    public final String url;
    private final String origin;
    private final int secret;
    /**
     * Numbers exec calls so each gets its own callback id: the first is CDVBingli1, the next
     * CDVBingli2.
     */
    private int calls;
    /**
     * Maps a callback id to "S<keep><status> PAYLOAD"; a later message for the same id replaces
     * the earlier one.
     */
    private final Map<String, String> received = new HashMap<>();

    /** Shows the 病历 tab of a conversation and waits until its web view was given the page. */
    public static CordovaWebView show(AppDriver app, ChatTabActivity chat) {
        ViewPager pager = (ViewPager) chat.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        app.idle(10);
        CordovaWebView[] web = {null};
        app.await(() -> {
            for (Fragment f : ((FragmentActivity) chat).getSupportFragmentManager().getFragments()) {
                if (f instanceof BingliFragment && f.getView() != null) web[0] = (CordovaWebView) f.getView().findViewById(R.id.bingli_webview);
            }
            // Waits for a loaded URL as well as the view, since the constructor reads that URL.
            return web[0] != null && shadowOf(web[0]).getLastLoadedUrl() != null;
        }, 5000);
        // The answer from await is ignored; a view still missing after 5000 ms fails here with the
        // driver's description of the screen.
        if (web[0] == null) throw new AssertionError("no case page\n" + app.describe());
        return web[0];
    }

    /** The page has arrived (the web view's client hears it start and finish) and its script starts the bridge. */
    public CasePage(AppDriver app, CordovaWebView web) {
        this.web = web;
        url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Robolectric loads nothing, so the client hears of the page only through these two calls.
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        app.idle(10);
        Uri u = Uri.parse(url);
        origin = u.getScheme() + "://" + u.getAuthority();
        // A reply that is not a number throws NumberFormatException and fails the test at once.
        secret = Integer.parseInt(prompt("", "gap_init:0")); // polling bridge mode
    }

    private String prompt(String message, String defaultValue) {
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsPrompt(web, origin, message, defaultValue, result);
        return result.getStringResult();
    }

    /** cordova.exec(success, fail, "CDVBingli", action, args): returns the call's callback id. */
    public String exec(String action, Object... args) {
        String callbackId = "CDVBingli" + (++calls);
        JSONArray call = new JSONArray().put(secret).put("CDVBingli").put(action).put(callbackId);
        // The arguments travel as the prompt's message, so exec("showImage", "", 1, urls) sends
        // ["",1,[...]]. Replies already queued come back in the prompt's answer and are read at
        // once.
        read(prompt(new JSONArray(java.util.Arrays.asList(args)).toString(), "gap:" + call));
        return callbackId;
    }

    /** What the app has sent back to a call so far (the script polls the bridge): "S&lt;keep&gt;&lt;status&gt; PAYLOAD", or null. */
    public String result(String callbackId) {
        read(prompt("0", "gap_poll:" + secret));
        return received.get(callbackId);
    }

    /** Messages as the bridge packs them: "LEN S<keep><status> CALLBACKID PAYLOAD" one after another. */
    private void read(String packed) {
        // Reads length-prefixed messages until the end of the string, a '*' or a null answer. For
        // "16 S11 CDVBingli1 x", the space is at 2 and len is 16, so m is "S11 CDVBingli1 x". It
        // is stored under CDVBingli1 as "S11 x", and the next message would start at 19.
        for (int at = 0; packed != null && at < packed.length() && packed.charAt(at) != '*'; ) {
            int space = packed.indexOf(' ', at), len = Integer.parseInt(packed.substring(at, space));
            String m = packed.substring(space + 1, space + 1 + len);
            at = space + 1 + len;
            String[] parts = m.split(" ", 3);
            // A message without a payload splits into fewer than three parts and is not stored.
            if (parts.length == 3) received.put(parts[1], parts[0] + " " + parts[2]);
        }
    }
}
