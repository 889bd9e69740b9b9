/*
 * Callbacks through which a fingerprint check reports success, an error or help text, or a failed
 * match.
 */
package com.velverio.fallinlove.LockScreen.fingerprint;

public interface FingerPrintListener {
    void onSuccess();
    void onError(CharSequence errString);
    void onHelp(CharSequence helpString);
    void onFailed();
}
