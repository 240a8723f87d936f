/*
 * Shared constants; the video grid adapter compares its activity type with RECENT_VIDEO to pick
 * which player to open.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras;

public interface Constants
{
    String titleConfirm = "Confirm";
    int RECENT_IMAGE = 72;
    int RECENT_VIDEO = 323;
    int SAVED_VIDEO = 195;
    int SAVED_IMAGE = 387;
    String IMAGE_NAME = "barcode_image.jpg";
}
