package cn.velrenex.doctor.ui.activity.base;

/**
 * Base of BaseTActivity (title shell on newbase_title); all behaviour comes from BaseAppCompatActivity.
 */
public abstract class BaseActivity extends BaseAppCompatActivity {
}
