/*
 * Activity base that adds nothing yet; onCreate only delegates to BaseActivity.
 */
package totem.app;

import android.os.Bundle;

public class BaseBarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
