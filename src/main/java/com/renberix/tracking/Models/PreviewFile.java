/*
 * Holds a file's URL and display name; it is Serializable so a list of them can travel in an
 * Intent extra.
 */
package com.renberix.tracking.Models;

import java.io.Serializable;

public class PreviewFile implements Serializable {
    private String mUrl;
    private String mName;

    public PreviewFile(String url, String name) {
        mUrl = url;
        mName = name;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getName() {
        return mName;
    }
}
