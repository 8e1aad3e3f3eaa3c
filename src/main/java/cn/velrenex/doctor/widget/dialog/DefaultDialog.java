/*
 * Abstract configurable dialog. Its title, content, button labels, single bottom text and cancel
 * visibility are set through setters and applied once in onCreate. An empty string hides the title
 * or content block or keeps the layout's own button label, and a non-empty bottom text replaces
 * the OK and cancel row. Taps on OK or the bottom text go to okClickCallBack, and taps on cancel
 * go to cancleClickCallBack.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;

/**
 * 默认样式的dialog
 *
 * 添加title跟内容两种模式
 * #1#title,content可单独设置
 * #2#text,ok,cancle可单独设置
 */
public abstract class DefaultDialog extends BaseDialog implements View.OnClickListener {
    private LinearLayout title_text_layout;
    private TextView title_text;
    private LinearLayout content_text_layout;
    private TextView content_text;
    /**
     * 不可取消时  取消按钮隐藏  分割线隐藏
     */
    private View v_line;

    /**
     * 当取消按钮跟OK按钮布局切换
     */
    private LinearLayout bottom_layout; // 存放okbtn跟cancle
    private TextView ok_btn;
    private TextView cancle_btn;

    /**
     * 单独一行布局 !优先级高于bottom_layout
     */
    private TextView bottom_text;

    protected DefaultDialog(Context context){
        super(context);
    }

    /**
     * The setters only store these values and init reads them once from onCreate, so they must be
     * set before the dialog is first shown.
     */
    private String title = "";
    private String content = "";
    private String ok = "";
    private String cancle = "";
    private String bottom = "";
    /**
     * True hides the cancel button and its divider.
     */
    private boolean canleFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_dialog_layout);
        init();
    }

    private void init() {
        title_text = (TextView) findViewById(R.id.title_text);
        v_line = findViewById(R.id.v_line);
        title_text_layout = (LinearLayout) findViewById(R.id.title_text_layout);
        if (!TextUtils.isEmpty(title)) {
            title_text.setText(title);
            title_text_layout.setVisibility(View.VISIBLE);
        } else {
            title_text_layout.setVisibility(View.GONE);
        }
        content_text_layout = (LinearLayout) findViewById(R.id.content_text_layout);
        content_text = (TextView) findViewById(R.id.content_text);
        if (!TextUtils.isEmpty(content)) {
            content_text_layout.setVisibility(View.VISIBLE);
            content_text.setText(content);
        } else {
            content_text_layout.setVisibility(View.GONE);
        }
        ok_btn = (TextView) findViewById(R.id.ok_btn);
        // The listener is attached whatever the label, so the OK button reacts even with the
        // layout's default text.
        ok_btn.setOnClickListener(this);
        if (!TextUtils.isEmpty(ok)) {
            ok_btn.setText(ok);
            ok_btn.setOnClickListener(this);
        }
        cancle_btn = (TextView) findViewById(R.id.cancle_btn);
        cancle_btn.setOnClickListener(this);
        if (!TextUtils.isEmpty(cancle)) {
            cancle_btn.setText(cancle);
            cancle_btn.setOnClickListener(this);
        }
        bottom_text = (TextView) findViewById(R.id.bottom_text);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottom_text.setOnClickListener(this);
        // When bottom is empty, neither bottom_text's nor bottom_layout's visibility is changed
        // here, so the layout's defaults decide.
        if (!TextUtils.isEmpty(bottom)) {
            bottom_text.setText(bottom);
            bottom_text.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.GONE);
        }
        //设置不可取消模式
        if(canleFlag){
            cancle_btn.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        }else{
            cancle_btn.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * dialog不可取消模式
     * @param canleFlag
     */
    public void setCancleGoneVise(boolean canleFlag){
        this.canleFlag = canleFlag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOKBtn(String ok) {
        this.ok = ok;
    }

    public void setCancleBtn(String cancle) {
        this.cancle = cancle;
    }

    public void setBottomText(String bottom) {
        this.bottom = bottom;
    }

    @Override
    public void onClick(View v) {
        // The bottom text shares okClickCallBack with OK, so subclasses cannot tell the two apart.
        // No branch dismisses the dialog.
        switch(v.getId()){
            case R.id.ok_btn:
                okClickCallBack();
                break;
            case R.id.cancle_btn:
                cancleClickCallBack();
                break;
            case R.id.bottom_text:
                okClickCallBack();
                break;
            default:
                break;
        }
    }

    public abstract void okClickCallBack();

    public abstract void cancleClickCallBack();
}
