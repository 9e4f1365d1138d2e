package com.solmenix.fantasy.psl.utils;

public class ValidationManager {

    /**
     * Check text , text can be empty or not
     *
     * @param text
     * @return Returns boolean value on the that base
     */
    public static boolean isTextEmpty(String text) {

        // Throws NullPointerException on null; whitespace-only text is not treated as empty.
        return text.isEmpty();
    }

    /**
     * Check text , text can contain white space or not
     *
     * @param text_editText
     * @return Returns boolean value on the that base
     */
    public static boolean isValidUserName(String text_editText) {

        // Only the space character is rejected; tabs and other whitespace pass.
        return !text_editText.contains(" ");
    }
}
