package com.zenmevex.whatscantwentywhatswebscanqrcodescan.models;

/**
 * One sent GIF file with the path of its cached thumbnail; the size is a decimal string of bytes.
 */
public class WSCANAPPS_VideoProperties {

    String filePath;
    String cachePath;
    String fileSize;
    public boolean isChecked;

    public WSCANAPPS_VideoProperties(String filePath, String cachePath, String fileSize, boolean isChecked) {
        this.filePath = filePath;
        this.cachePath = cachePath;
        this.fileSize = fileSize;
        this.isChecked = isChecked;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
