package com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras;

/**
 * Preference names; the video grid adapter writes PrefData and arrayListCount literally.
 */
public interface PrefKeys
{
    String shKeyPrefData = "PrefData";
    String shKeyArrayListCount = "arrayListCount";
    String keyNotificationPref="notificationKey";
    String shKeyLongClickState = "longClickState";
    String shKeyCheckBox = "checkBox";
}
