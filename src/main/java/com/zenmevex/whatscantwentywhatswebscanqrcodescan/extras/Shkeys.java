/*
 * Groups preference key names as string constants so every caller spells each key the same way.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras;

public interface Shkeys {

    String shKeyArray = "arraylist";
    String shKeyFilePath = "filePath";
    String prefData = "prefData";
    String shKeyFilePosition = "filePosition";
    String shKeyFileName = "fileName";
    String clickCount = "clickCount";

}
