// Stand-in for the android-pdfview library (not served here): page change callback (1-based page).
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
