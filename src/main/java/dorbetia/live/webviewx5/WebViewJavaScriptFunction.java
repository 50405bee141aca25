/*
 * Single-method callback contract that receives one string argument named data.
 */
package dorbetia.live.webviewx5;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String data);
}
