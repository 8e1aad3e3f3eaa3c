/*
 * FragmentActivity base that adds nothing yet; onCreate only delegates to BaseFragmentActivity.
 */
package totem.app;

import android.os.Bundle;

public class BaseBarFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
