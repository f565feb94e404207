// Stand-in for AndroidPdfViewer's OnErrorListener (its renderer needs native pdfium): called when the document
// can't be opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
