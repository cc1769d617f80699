/*
 * Stand-in for the ImagePicker library (not served by the registry): a chosen image.
 */
package com.esafirm.imagepicker.model;

public class Image {
    private final String path;

    /**
     * Holds only a path in this stub; the library's Image also carries an id and a name.
     */
    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
