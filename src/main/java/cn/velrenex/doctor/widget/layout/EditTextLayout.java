/*
 * Creates an EditText and a clear button in a horizontal row and reads hint, maxLength and
 * inputType from the layout's XML attributes into the field. A text watcher and a focus listener
 * both call updateClear, so the button's visibility always reflects focus and text together.
 * Callers reach the field through getEditText, getText and setText.
 */
package cn.velrenex.doctor.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An input row: an EditText plus a clear button that shows while the field has focus and text.
 * android:hint, android:inputType and android:maxLength set on this layout go to the EditText.
 */
public class EditTextLayout extends LinearLayout {

    /**
     * Indexes 0, 1 and 2 in the constructor follow this order: hint, maxLength, inputType.
     */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.maxLength, android.R.attr.inputType};

    private final EditText editText;
    private final ImageView clearView;

    public EditTextLayout(Context context) {
        this(context, null);
    }

    public EditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        // The field has no background of its own, so the row's background shows through.
        editText.setBackgroundDrawable(null);
        editText.setSingleLine(true);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        editText.setHint(a.getText(0));
        // TYPE_NULL as the default means the attribute is absent, and the EditText keeps its own
        // input type.
        int inputType = a.getInt(2, InputType.TYPE_NULL);
        if (inputType != InputType.TYPE_NULL) {
            editText.setInputType(inputType);
        }
        // Only a positive maxLength installs a length filter. The filter replaces any filters the
        // field already had.
        int maxLength = a.getInt(1, -1);
        if (maxLength > 0) {
            editText.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)});
        }
        a.recycle();
        // Width 0 with weight 1 lets the field take whatever width the clear button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        clearView = new ImageView(context);
        clearView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Hidden at first. updateClear shows it once the field has focus and text.
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides the button again because the length
                // is now 0.
                editText.setText("");
                editText.requestFocus();
            }
        });
        // 32 dp in pixels. Example: density 3 gives 96 px.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        addView(clearView, new LayoutParams(size, size));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClear();
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClear();
            }
        });
    }

    private void updateClear() {
        // The button is shown only when both conditions hold: the field is focused and its text is
        // not empty.
        clearView.setVisibility(editText.hasFocus() && editText.length() > 0 ? VISIBLE : GONE);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The current text (never null).
     */
    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        if (text != null) {
            // Puts the cursor after the new text. A null text leaves the field empty and the
            // selection untouched.
            editText.setSelection(editText.length());
        }
    }
}
