package com.zenmevex.whatscantwentywhatswebscanqrcodescan.models;

/**
 * One sent audio file; size and last-modified time are kept as decimal strings.
 */
public class WSCANAPPS_AudioProperties {

    String fileName;
    String lastModified;
    String fileSize;
    String filePath;

    public WSCANAPPS_AudioProperties(String fileName, String lastModified, String fileSize, String filePath) {
        this.fileName = fileName;
        this.lastModified = lastModified;
        this.fileSize = fileSize;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }
}
