// Stand-in for the Trestle library (not served here): a piece of text and the span laid on it.
package com.etiennelawlor.trestle.library;

import android.text.style.ClickableSpan;

public class Span {
    final String text;
    final ClickableSpan clickableSpan;

    private Span(Builder b) {
        text = b.text;
        clickableSpan = b.clickableSpan;
    }

    public static class Builder {
        private final String text;
        private ClickableSpan clickableSpan;

        public Builder(String text) {
            this.text = text == null ? "" : text;
        }

        public Builder clickableSpan(ClickableSpan span) {
            clickableSpan = span;
            return this;
        }

        public Span build() {
            return new Span(this);
        }
    }
}
