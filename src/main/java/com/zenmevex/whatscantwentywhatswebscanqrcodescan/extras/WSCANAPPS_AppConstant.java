package com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras;

import java.util.Arrays;
import java.util.List;

public class WSCANAPPS_AppConstant {

    /**
     * Photo album name.
     */
    public static final String PHOTO_ALBUM = "InstaGallery";
    /**
     * Supported image file extensions.
     */

    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
    /**
     * Num of columns -holds the number of the columns in the grid.
     */
    public static final int NUM_OF_COLUMNS = 2;

}
