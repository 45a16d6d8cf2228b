/*
 * Tracks the picture shown in one slot's first child image view, which holds either a server
 * picture id or a local file. addImage shows a file and clears the id, removeImage clears
 * everything, and hasPic reports whether the slot holds a picture.
 */
package com.ralritro.mobile.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class AddPictureView {
    private SimpleDraweeView imageView;
    private String picId;
    private boolean hasPic;
    private File file;

    public AddPictureView(ViewGroup parent) {
        // The parent's first child must be a SimpleDraweeView, or the cast throws.
        imageView = (SimpleDraweeView) parent.getChildAt(0);
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
        // An empty id leaves hasPic as it was, so it cannot clear a slot; removeImage does that.
        if (!TextUtils.isEmpty(picId)) {
            hasPic = true;
        }
    }

    public boolean hasPic() {
        return hasPic;
    }

    public void removeImage() {
        picId = null;
        file = null;
        imageView.setImageURI(null);
        hasPic = false;
    }

    public void addImage(File file) {
        this.picId = null;
        this.file = file;
        imageView.setImageURI(Uri.fromFile(file));
        hasPic = true;
    }

    public File getFile() {
        return file;
    }
}
