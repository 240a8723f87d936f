package com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras;

/**
 * Preference names; the grid adapters' putArrayCountInSharedPref uses the first two.
 */
public interface PrefKeys
{
    String shKeyPrefData = "PrefData";
    String shKeyArrayListCount = "arrayListCount";
    String keyNotificationPref="notificationKey";
    String shKeyLongClickState = "longClickState";
    String shKeyCheckBox = "checkBox";
}
