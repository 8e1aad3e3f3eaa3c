package cn.velrenex.doctor.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Action item, displayed as menu with icon and text.
 */
public class ActionItem {
	/**
	 * Icon and title are resolved once at construction from resource ids, so later resource
	 * changes are not picked up.
	 */
	public ActionItem(Context context, int titleId, int icon) {
		this.titleId = titleId;
		this.title = context.getResources().getText(titleId);
		this.drawable = context.getResources().getDrawable(icon);
	}

	/**
	 * @param titleId
	 *            action item title resource ID
	 */
	public ActionItem(Context context, int titleId) {
		this.titleId = titleId;
		this.title = context.getResources().getText(titleId);
	}

	/**
	 * Built from a plain string: titleId and drawable stay null, so getDrawable returns null.
	 */
	public ActionItem(Context context, String string) {
		this.title = string;
	}

	// ================================================================================
	// Accessors
	// ================================================================================

	/**
	 * Get action image.
	 * 
	 * @return Action image
	 */
	public Drawable getDrawable() {
		return drawable;
	}

	/**
	 * Get action title.
	 * 
	 * @return Action title
	 */
	public CharSequence getTitle() {
		return title;
	}

	/**
	 * Action title resource ID.
	 */
	private Integer titleId;

	private Drawable drawable;
	private CharSequence title;
}
