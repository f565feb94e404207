// Stand-in for AndroidPdfViewer's OnLoadCompleteListener (its renderer needs native pdfium): called with the number
// of pages once the document is opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
