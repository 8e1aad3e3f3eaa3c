/*
 * Abstract dialog that shows the user's points total and a required amount, leaving confirm and
 * cancel handling to subclasses. The two strings are kept from the constructor and written into
 * the views in onCreate, after initView has looked the views up.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.R;

public abstract class CounseDialog extends BaseDialog implements View.OnClickListener {
	private TextView mine_bang_num;
	private TextView cut_scose;
	private TextView cancel;
	private TextView ensure;
	private String needMoney = "";
	private String allMoney = "";
	private Context context;

	protected CounseDialog(Context context, String needMoney,
			String allMoney) {
		super(context);
		this.needMoney = needMoney;
		this.allMoney = allMoney;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_counse);
		// initView must run first, because initData writes into the views it finds.
		initView();
		initData();
	}

	private void initData() {
		// allMoney is shown after a fixed label; needMoney is shown as given.
		mine_bang_num.setText("我的积分:" + allMoney);

		cut_scose.setText(needMoney);
	}

	private void initView() {
		ensure = (TextView) findViewById(R.id.ensure);
		cancel = (TextView) findViewById(R.id.cancel);
		mine_bang_num = (TextView) findViewById(R.id.mine_bang_num);
		cut_scose = (TextView) findViewById(R.id.cut_scose);
		ensure.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Neither branch dismisses the dialog; subclasses decide what happens.
		switch (v.getId()) {
		case R.id.cancel:
			cancleClickCallBack();
			break;
		case R.id.ensure:
			okClickCallBack();
			break;
		default:
			break;
		}
	}

	public abstract void okClickCallBack();

	public abstract void cancleClickCallBack();

}
