/*
 * Stand-in for io.github.kexanie.library's MathView (not served here): a WebView that shows the
 * text it is given. TeX is shown as written; the library's TeX renderer is not rebuilt.
 */
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {
    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        loadDataWithBaseURL(null, "<html><body>" + text + "</body></html>", "text/html", "utf-8", null);
    }
}
