// Stand-in for the barteksc Android PdfViewer (com.github.barteksc:android-pdf-viewer is not served,
// and its native renderer would not load here): only the members the app calls.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy { WIDTH, HEIGHT, BOTH }
