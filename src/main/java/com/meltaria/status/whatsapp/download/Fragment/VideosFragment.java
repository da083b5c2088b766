/*
 * Reuses PicturesFragment's grid, tap handling and resume listing. Its overridden hooks name the
 * tab Videos, keep only .mp4 files in a separate static list and take each thumbnail from the
 * video itself.
 */
package com.meltaria.status.whatsapp.download.Fragment;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Grid of the status videos, in PicturesFragment's grid.
 */
public class VideosFragment extends PicturesFragment {
    /**
     * Hides the parent's field of the same name. statusList returns this one, so the two tabs
     * never share a list.
     */
    public static ArrayList<String> picturesArrayList = new ArrayList<>();

    @Override
    String tab() {
        return "Videos";
    }

    @Override
    ArrayList<String> statusList() {
        return picturesArrayList;
    }

    @Override
    boolean isOfKind(String name) {
        return name.endsWith(".mp4");
    }

    @Override
    Bitmap thumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
