/*
 * Abstract dialog with one tappable bottom text that reports to okClickCallBack. Subclasses must
 * also implement the cancel callback, though nothing here calls it.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.R;

public abstract class DuihuanFailDialog extends BaseDialog implements View.OnClickListener {


	protected DuihuanFailDialog(Context context) {
		super(context);
	}

	private boolean showImage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_duihuan_fail);
		init();
	}

	private TextView bottom_text;

   /**
    * Runs from onCreate after setContentView, because the view lookup needs the inflated layout.
    */
   private void init(){
		bottom_text = (TextView) findViewById(R.id.bottom_text);
	   bottom_text.setOnClickListener(this);
  }

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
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
