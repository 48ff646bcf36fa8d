// Stand-in for the barteksc Android PdfViewer (com.github.barteksc:android-pdf-viewer is not served,
// and its native renderer would not load here): only the members the app calls. It opens the file, reads the page count from the PDF's own page
// objects, and draws each page as a plain white sheet, one after another along the swipe direction.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private final Paint pagePaint = new Paint();
    private int pageCount;
    private int currentPage;
    private boolean swipeHorizontal;
    private int spacingPx;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setWillNotDraw(false);
        pagePaint.setColor(Color.WHITE);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Counts the page objects of the file; a page tree whose pages sit in compressed streams gives its /Count. */
    static int countPages(byte[] bytes) throws IOException {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) throw new IOException("File is not a PDF");
        int pages = 0;
        Matcher page = PAGE.matcher(text);
        while (page.find()) pages++;
        if (pages == 0) {
            Matcher count = COUNT.matcher(text);
            while (count.find()) pages = Math.max(pages, Integer.parseInt(count.group(1)));
        }
        if (pages == 0) throw new IOException("The PDF has no pages");
        return pages;
    }

    /**
     * Draws only blank white sheets, and nothing ever changes currentPage after load, so no
     * scrolling or page swiping happens, unlike the library, which renders page content and
     * scrolls between pages.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.LTGRAY);
        int width = getWidth(), height = getHeight();
        for (int i = 0; i < pageCount; i++) {
            int offset = (i - currentPage) * ((swipeHorizontal ? width : height) + spacingPx);
            if (swipeHorizontal) canvas.drawRect(offset, 0, offset + width, height, pagePaint);
            else canvas.drawRect(0, offset, width, offset + height, pagePaint);
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean swipeHorizontal;
        private int spacing;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnErrorListener onErrorListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * Ignored in this stub, like the other flags that return at once, while the library
         * applies each of them.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /**
         * Reads and counts pages at once on the calling thread, while the library decodes in a
         * background task and reports loading or errors later.
         */
        public void load() {
            try {
                pageCount = countPages(Files.readAllBytes(file.toPath()));
            } catch (IOException | RuntimeException e) {
                pageCount = 0;
                if (onErrorListener != null) onErrorListener.onError(e);
                return;
            }
            currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
            PDFView.this.swipeHorizontal = swipeHorizontal;
            spacingPx = Math.round(spacing * getResources().getDisplayMetrics().density);
            invalidate();
            if (onLoadCompleteListener != null) onLoadCompleteListener.loadComplete(pageCount);
            if (onPageChangeListener != null) onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }
}
