/*
 * Stand-in for the iOS-style passcode view (com.ngocbeo1121.iospasscode; not served by the
 * registry): a title, a subtitle, one dot per digit and a keypad with a delete key. Typing the last
 * digit hands the passcode to the callback; a rejected one is emptied and shown in red until the
 * next digit.
 */
package com.ngocbeo1121.iospasscode;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IOSPasscodeView extends LinearLayout {

    public static final int LENGTH = 4;
    public static final int STATUS_ACCEPTED = 0;
    public static final int STATUS_WRONG = 1;

    private final StringBuilder passcode = new StringBuilder();
    private final TextView largeText;
    private final TextView smallText;
    private final TextView[] dots = new TextView[LENGTH];
    private final TextView deleteText;
    private IOSPasscodeCallback callback;
    private boolean wrong;

    public IOSPasscodeView(Context context) {
        this(context, null);
    }

    public IOSPasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        largeText = addText(20);
        smallText = addText(14);
        LinearLayout dotRow = new LinearLayout(context);
        dotRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            dots[i] = new TextView(context);
            dots[i].setTextSize(24);
            dots[i].setPadding(12, 12, 12, 12);
            dotRow.addView(dots[i]);
        }
        addView(dotRow);
        GridLayout keypad = new GridLayout(context);
        keypad.setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0"};
        for (String key : keys) {
            TextView button = new TextView(context);
            button.setText(key);
            button.setTextSize(24);
            button.setGravity(Gravity.CENTER);
            button.setPadding(36, 24, 36, 24);
            if (!key.isEmpty()) {
                button.setOnClickListener(v -> addDigit(key.charAt(0)));
            }
            keypad.addView(button);
        }
        deleteText = new TextView(context);
        deleteText.setText("Delete");
        deleteText.setGravity(Gravity.CENTER);
        deleteText.setPadding(36, 24, 36, 24);
        deleteText.setOnClickListener(v -> deleteDigit());
        keypad.addView(deleteText);
        addView(keypad);
        showDots();
    }

    private TextView addText(int size) {
        TextView text = new TextView(getContext());
        text.setTextSize(size);
        text.setGravity(Gravity.CENTER);
        addView(text);
        return text;
    }

    private void showDots() {
        for (int i = 0; i < LENGTH; i++) {
            dots[i].setText(i < passcode.length() ? "\u25CF" : "\u25CB");
            dots[i].setTextColor(wrong ? Color.RED : Color.DKGRAY);
        }
    }

    public void setCallback(IOSPasscodeCallback callback) {
        this.callback = callback;
    }

    public void setEnterPasscodeText(String text) {
        largeText.setText(text);
    }

    public void setEnterPasscodeSmallText(String text) {
        smallText.setText(text);
    }

    public TextView getEnterPasscodeLargeTextView() {
        return largeText;
    }

    public TextView getEnterPasscodeSmallText() {
        return smallText;
    }

    public TextView getDeleteTextView() {
        return deleteText;
    }

    public String getPasscode() {
        return passcode.toString();
    }

    /** Types a digit; the last one hands the passcode to the callback. */
    public void addDigit(char digit) {
        if (passcode.length() >= LENGTH) {
            return;
        }
        wrong = false;
        passcode.append(digit);
        showDots();
        if (callback != null) {
            callback.onPasscodeChanged(this);
            if (passcode.length() == LENGTH) {
                boolean accepted = callback.onPasscodeComplete(this);
                if (!accepted) {
                    markWrong();
                    passcode.setLength(0);
                    showDots();
                }
                callback.onPasscodeStatus(this, accepted ? STATUS_ACCEPTED : STATUS_WRONG, accepted);
            }
        }
    }

    public void deleteDigit() {
        if (passcode.length() > 0) {
            passcode.setLength(passcode.length() - 1);
            wrong = false;
            showDots();
            if (callback != null) {
                callback.onPasscodeChanged(this);
            }
        }
    }

    /** Shows the entered digits as wrong. */
    public void markWrong() {
        wrong = true;
        showDots();
    }

    /** Clears the entered digits, keeping the wrong mark until the next digit. */
    public void clearPasscode() {
        passcode.setLength(0);
        showDots();
        if (callback != null) {
            callback.onPasscodeCleared(this);
        }
    }

    /** Clears the entry and the wrong mark. */
    public void reset() {
        wrong = false;
        clearPasscode();
    }

    /** Lets a dialog's keyboard type digits and delete. */
    public DialogInterface.OnKeyListener getOnKeyListener() {
        return (dialog, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                addDigit((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                deleteDigit();
                return true;
            }
            return false;
        };
    }
}
