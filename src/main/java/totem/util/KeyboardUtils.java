package totem.util;

/**
 * Same helpers as the app's KeyboardUtils (hideSoftInput(Activity), showSoftInput(EditText), ...),
 * which this class inherits.
 */
public class KeyboardUtils extends cn.velrenex.doctor.util.KeyboardUtils {
}
