// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer; its renderer needs native pdfium, which
// can't be loaded here): shows nothing, but opens the file it is given. load() reads it on the next main-loop turn
// and then calls the OnLoadCompleteListener with the page count (the "/Type /Page" objects, "/Pages" not counted;
// pages inside compressed object streams are not seen), or logs an error and calls the OnErrorListener when the file
// is missing, unreadable or not a PDF (doesn't start with "%PDF").
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Pages of the loaded document (0 before a load completes). */
    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onError = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public void load() {
            pageCount = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int pages;
                    try {
                        pages = countPages(file);
                    } catch (IOException e) {
                        Log.e("PDFView", "load pdf error", e);
                        if (onError != null) {
                            onError.onError(e);
                        }
                        return;
                    }
                    pageCount = pages;
                    if (onLoad != null) {
                        onLoad.loadComplete(pages);
                    }
                }
            });
        }
    }

    private static int countPages(File file) throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("File not found: " + file);
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("Not a PDF file: " + file);
        }
        int count = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            count++;
        }
        return count;
    }
}
