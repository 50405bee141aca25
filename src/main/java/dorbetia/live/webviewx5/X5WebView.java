package dorbetia.live.webviewx5;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view (X5, falling back to the system web view). setTitle names a text view that
 * shows the title of each page loaded, until a caller sets a chrome client of its own.
 */
public class X5WebView extends WebView {
    private TextView title;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                if (title != null) {
                    title.setText(text);
                }
            }
        });
    }

    public void setTitle(TextView title) {
        this.title = title;
    }
}
