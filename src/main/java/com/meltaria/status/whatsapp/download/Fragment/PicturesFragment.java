/*
 * Shows the files of one kind from the status folder as a grid of thumbnails and opens
 * SingleItemActivity when a cell is tapped. Each onResume lists the folder again and refills a
 * static list, then binds a new adapter over it. The intent carries only the tab name and the
 * position as text, not the path. Subclasses change the kind through four hooks: tab, statusList,
 * isOfKind and thumbnail.
 */
package com.meltaria.status.whatsapp.download.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.meltaria.status.whatsapp.download.Activity.SingleItemActivity;
import com.meltaria.status.whatsapp.download.Activity.WhatsupPath;
import com.meltaria.status.whatsapp.download.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the status pictures; a tap opens SingleItemActivity on it. VideosFragment shares this
 * grid and its adapter, with its own list, tab name, kind of file and thumbnail.
 */
public class PicturesFragment extends Fragment {
    /**
     * Static, so the listed paths outlive this fragment and are shared by every instance. onResume
     * refills it, and the order follows listFiles, which has no set order.
     */
    public static ArrayList<String> picturesArrayList = new ArrayList<>();
    GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = (GridView) inflater.inflate(R.layout.fragment_status, container, false);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), SingleItemActivity.class);
            // tab() lets a subclass send its own name. The position goes as a String, so a tap on
            // the second cell sends "1".
            intent.putExtra("ctab", tab());
            intent.putExtra("sposition", String.valueOf(position));
            startActivity(intent);
        });
        return gridView;
    }

    /**
     * Lists the files anew each time, so a file deleted in the viewer is gone on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        ArrayList<String> list = statusList();
        // Clearing first stops entries from an earlier resume from being listed twice.
        list.clear();
        // listFiles returns null when the folder is missing or can't be read. The list then stays
        // empty and the grid has zero cells.
        File[] files = new File(WhatsupPath.status).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only names that pass isOfKind are kept. From a.jpg, b.png, c.mp4 and e.txt, for
                // example, the pictures tab keeps only the first two.
                if (isOfKind(file.getName())) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
        // A new adapter on each resume binds the grid to the refilled list. Resource id 0 is never
        // inflated, because getView builds its own ImageView.
        gridView.setAdapter(new ArrayAdapter<String>(getActivity(), 0, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // Each cell fills the column width and is 300 pixels tall, and CENTER_CROP fills
                // the cell without stretching the image.
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The thumbnail is made again each time a cell is bound; nothing caches it.
                imageView.setImageBitmap(thumbnail(getItem(position)));
                return imageView;
            }
        });
    }

    String tab() {
        return "Pictures";
    }

    ArrayList<String> statusList() {
        return picturesArrayList;
    }

    boolean isOfKind(String name) {
        return name.endsWith(".jpg") || name.endsWith(".png");
    }

    Bitmap thumbnail(String path) {
        // Decodes the whole image, then crops its center to 300 by 300 pixels.
        return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path), 300, 300);
    }
}
