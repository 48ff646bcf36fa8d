/*
 * Stand-in for the iOS-style passcode view's callback (com.ngocbeo1121.iospasscode; the library is
 * not served by the registry), written from the screens that implement it.
 */
package com.ngocbeo1121.iospasscode;

public interface IOSPasscodeCallback {

    /** The last digit was entered; returns whether the passcode is accepted. */
    boolean onPasscodeComplete(IOSPasscodeView view);

    /** A digit was added or deleted. */
    void onPasscodeChanged(IOSPasscodeView view);

    /** The entry was cleared. */
    void onPasscodeCleared(IOSPasscodeView view);

    /** After a complete entry: its status and whether the check accepted it. */
    void onPasscodeStatus(IOSPasscodeView view, int status, boolean accepted);
}
