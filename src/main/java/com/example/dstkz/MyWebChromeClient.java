/*
 * Empty WebChromeClient subclass that keeps every default callback unchanged.
 */
package com.example.dstkz;

import android.webkit.WebChromeClient;

public class MyWebChromeClient extends WebChromeClient {
}
