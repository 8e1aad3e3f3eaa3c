/*
 * Abstract single-line input dialog. OK passes the trimmed text to okClickCallBack, an empty entry
 * shows a toast instead, and cancel dismisses the dialog.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.ToastUtil;

/**
 * 单行输入的dialog
 */
public abstract class EditDialog extends BaseDialog implements
		View.OnClickListener {

	private TextView edit_title;
	private TextView edit_text;
	private Context context;
	private String editTitle;

	protected EditDialog(Context context, String edit_title) {
		super(context);
		this.context = context;
		this.editTitle = edit_title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_dialog_layout);
		initView();
	}

	private void initView() {
		edit_title = (TextView) findViewById(R.id.edit_title);
		edit_text = (EditText) findViewById(R.id.edit_text);
		edit_text.setFocusable(true);
		
		// The title is set only when it is non-null and non-empty; otherwise the layout's own
		// title text stays.
		if(editTitle != null && !editTitle.equals("")) {
			edit_title.setText(editTitle);
		}
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.cancle_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ok_btn:
				// Input made only of whitespace counts as empty. Example: "  abc " reaches
				// okClickCallBack as "abc".
				if(!edit_text.getText().toString().trim().equals("")){
					okClickCallBack(edit_text.getText().toString().trim());
				}else{
					ToastUtil.toast(context, "请输入邮箱");
				}
				break;
			case R.id.cancle_btn:
				// Cancel dismisses the dialog directly; cancleClickCallBack is not called from
				// here.
				dismiss();
				break;
		}
	}

	public abstract void okClickCallBack(String msg);

	public abstract void cancleClickCallBack();
}
