// Stand-in for the android-pdfview library (not served here; the original is GPL with a native
// renderer). Pages are drawn with android.graphics.pdf.PdfRenderer, one at a time, fitted to the
// view; a tap on the right/left half goes to the next/previous page. Where the file cannot be
// rendered, a plain page with the file name is drawn. Pages are 1-based as in the callers.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;

public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File file;
    private PdfRenderer renderer;
    private Bitmap page;
    private int current = 1, pageCount;
    private OnPageChangeListener listener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChange;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener l) {
            onPageChange = l;
            return this;
        }

        public void load() {
            PDFView.this.load(file, defaultPage, onPageChange);
        }
    }

    private void load(File f, int defaultPage, OnPageChangeListener l) {
        recycle();
        file = f;
        listener = l;
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY));
            pageCount = renderer.getPageCount();
        } catch (Throwable e) { // IOException, or no native renderer on this host
            renderer = null;
            pageCount = f.exists() ? 1 : 0;
        }
        jumpTo(defaultPage);
    }

    public void jumpTo(int pageNb) {
        if (pageCount == 0) return;
        current = Math.max(1, Math.min(pageNb, pageCount));
        page = null;
        invalidate();
        if (listener != null) listener.onPageChanged(current, pageCount);
    }

    public int getCurrentPage() { return current; }
    public int getPageCount() { return pageCount; }

    public void recycle() {
        if (renderer != null) renderer.close();
        renderer = null;
        page = null;
        pageCount = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Each ACTION_UP moves one page toward the half tapped, clamped by jumpTo; unlike
        // android-pdfview, there is no swiping, scrolling or pinch zoom.
        if (e.getAction() == MotionEvent.ACTION_UP) jumpTo(e.getX() > getWidth() / 2f ? current + 1 : current - 1);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        if (page == null && renderer != null && getWidth() > 0) {
            try {
                PdfRenderer.Page p = renderer.openPage(current - 1);
                int w = getWidth(), h = Math.max(1, w * p.getHeight() / Math.max(1, p.getWidth()));
                page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                page.eraseColor(Color.WHITE);
                p.render(page, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                p.close();
            } catch (Throwable e) {
                renderer = null;
            }
        }
        if (page != null) {
            canvas.drawBitmap(page, 0, Math.max(0, (getHeight() - page.getHeight()) / 2f), null);
        } else if (file != null) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(getWidth() * 0.1f, getHeight() * 0.1f, getWidth() * 0.9f, getHeight() * 0.9f, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(file.getName() + "  " + current + "/" + pageCount, getWidth() * 0.15f, getHeight() * 0.2f, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }
}
