// Stand-in for the Trestle library (not served here): turns a Span into styled text.
package com.etiennelawlor.trestle.library;

import android.text.SpannableString;
import android.text.Spanned;

public class Trestle {
    public static SpannableString getFormattedText(Span span) {
        SpannableString s = new SpannableString(span.text);
        if (span.clickableSpan != null) s.setSpan(span.clickableSpan, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
