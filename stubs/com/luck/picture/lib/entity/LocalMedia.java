// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity, JitPack only): one picked
// image; getCutPath() is the local file to use.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private String cutPath;

    public LocalMedia() {
    }

    public LocalMedia(String path, String cutPath) {
        this.path = path;
        this.cutPath = cutPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    @Override
    public String toString() {
        return "LocalMedia{path='" + path + "', cutPath='" + cutPath + "'}";
    }
}
