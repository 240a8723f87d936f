/*
 * Wraps the private "Whats_scan" preferences file, holding one editor created in the constructor
 * and reused by every setter. Each setter writes one key and calls commit(), which writes
 * synchronously before returning; clearSession removes all keys the same way. Getters return false
 * or 0.0f when a key was never set.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private static String TAG = SessionManager.class.getSimpleName();
    public static final String PREF_NAME = "Whats_scan";
    public SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    /*Shared content*/
    public String transparency = "transparency";
    public String transparency_value = "transparency_value";

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
    public void clearSession() {
        editor.clear();
        editor.commit();
    }



    public float getTransparency_value() {
        return pref.getFloat(transparency_value, 0.0f);
    }

    public void setTransparency_value(float value) {
        editor.putFloat(transparency_value, value);
        editor.commit();
    }

    public boolean getTransparency() {
        return pref.getBoolean(transparency, false);
    }

    public void setTransparency(boolean value) {
        editor.putBoolean(transparency,value);
        editor.commit();
    }

}
