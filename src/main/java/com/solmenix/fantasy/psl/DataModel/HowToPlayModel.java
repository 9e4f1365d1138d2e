package com.solmenix.fantasy.psl.DataModel;

/**
 * One page of the how-to-play tutorial: a title, a drawable resource id and a description.
 */
public class HowToPlayModel {
    String title, description;
    int image;

    /**
     * Arguments go title, image, description; swapping the two strings still compiles and shows
     * the text as the title.
     */
    public HowToPlayModel(String title, int image, String description) {
        this.title = title;
        this.image = image;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
