// Stand-in for Umeng U-Share (com.umeng.socialize), which no registry serves: a web link to share.
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title = "";
    private String description = "";

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return (title + "\n" + description + "\n" + url).trim();
    }
}
