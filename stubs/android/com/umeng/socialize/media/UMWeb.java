// Stand-in for Umeng U-Share (com.umeng.socialize), which no registry serves: a web link to share.
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title = "";
    private String description = "";
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The card's picture; the shared text names it by its url. */
    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return (title + "\n" + description + "\n" + url + (thumb == null ? "" : "\n" + thumb.url)).trim();
    }
}
