/*
 * Stand-in for the ImagePicker library (not served by the registry). It hands on to the device's
 * own picker: start() asks for images with ACTION_GET_CONTENT, getImages() reads the chosen ones
 * back from the result. Theme, folder mode and camera tile have no meaning for that picker.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    private final Activity activity;
    private boolean returnAfterFirst;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker theme(int theme) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker returnAfterFirst(boolean returnAfterFirst) {
        this.returnAfterFirst = returnAfterFirst;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !returnAfterFirst);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The images of a picker's result: its data uri, or each uri of its clip data.
     */
    public static List<Image> getImages(Intent data) {
        // Reads the uris of a system picker's result, unlike ImagePicker, whose own picker
        // activity returns the chosen images as a list in an intent extra.
        ArrayList<Image> images = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++)
                images.add(new Image(clipData.getItemAt(i).getUri().getPath()));
        } else if (data.getData() != null) {
            images.add(new Image(data.getData().getPath()));
        }
        return images;
    }
}
