/*
 * Holds the strings that describe one download. The three-argument constructor fills the url,
 * folder and file name that DownloadManager reads, and the setters cover the rest.
 */
package com.evtanix.optimize;

/** One file to download: its URL, the folder and file name to save it as, and what the notice shows. */
public class DownloadTask {

    private String url;
    private String savePath;
    private String fileName;
    /**
     * Title, description and icon path are only stored here; DownloadManager reads none of them.
     */
    private String title;
    private String description;
    private String iconPath;

    /**
     * Leaves every field null until the setters fill them.
     */
    public DownloadTask() {
    }

    public DownloadTask(String url, String savePath, String fileName) {
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Returns the same value as getSavePath; DownloadManager uses it as the folder it creates and
     * saves into.
     */
    public String getDirectory() {
        return savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
