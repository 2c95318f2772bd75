package com.solletor.BirthdayMovieMaker.activity;

/**
 * Values shared across screens: the app's name and link for the share text, and the position
 * the slideshow preview resumes from.
 */
public class Glob {
    public static String app_name = "Birthday Movie Maker";
    public static String app_link = "market://details?id=com.solletor.BirthdayMovieMaker";
    public static int CountValue = 0;
}
