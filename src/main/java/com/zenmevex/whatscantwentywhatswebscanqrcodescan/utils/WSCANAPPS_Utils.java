package com.zenmevex.whatscantwentywhatswebscanqrcodescan.utils;

import android.content.Context;
import android.widget.Toast;

public class WSCANAPPS_Utils {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
