/*
 * Subclasses FileProvider under the app's own class name, with no added behavior.
 */
package com.example.dzh.smalltown.utils;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {

}
