package com.zenmevex.whatscantwentywhatswebscanqrcodescan.models;

/**
 * One image or video file of a grid: its path, its name and whether it is checked.
 */
public class WSCANAPPS_FileModel {

    String imageFilePath;
    String imageFileName;
    public boolean isImageChecked;

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public boolean getImageChecked() {
        return isImageChecked;
    }

    public void setImageChecked(boolean imageChecked) {
        isImageChecked = imageChecked;
    }
}
