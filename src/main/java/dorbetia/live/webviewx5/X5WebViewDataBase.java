/*
 * Declares an empty public class with no fields or methods.
 */
package dorbetia.live.webviewx5;

public class X5WebViewDataBase {
}
