package com.solletor.BirthdayMovieMaker.Model;

/**
 * One cell of the filter strip: the drawable id of its thumbnail.
 */
public class FilterModel {
    private final int thumbId;

    /**
     * The thumbnail id is fixed when the cell is made.
     */
    public FilterModel(int thumbId) {
        this.thumbId = thumbId;
    }

    public int getThumbId() {
        return thumbId;
    }
}
