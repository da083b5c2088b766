/*
 * Binds each catalog entry to a row_app row by setting its name text and having Picasso fetch its
 * image into the row's ImageView.
 */
package com.meltaria.status.whatsapp.download.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltaria.status.whatsapp.download.Model.Categories_pojo;
import com.meltaria.status.whatsapp.download.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row per app of the catalog: its image, loaded by Picasso, and its name.
 */
public class Categories_adapter extends ArrayAdapter<Categories_pojo> {

    public Categories_adapter(Context context, ArrayList<Categories_pojo> appsList) {
        super(context, R.layout.row_app, appsList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView passes a recycled row once one scrolls away, so a new row is inflated only
        // when none is given; attachToRoot false leaves adding the row to the parent to the
        // ListView itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_app, parent, false);
        }
        Categories_pojo app = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_app)).setText(app.getCategories_name());
        // Picasso loads in the background, so the image shows up after getView returns. When a row
        // is reused, the new load into the same ImageView replaces the earlier request.
        Picasso.with(getContext()).load(app.getCategories_images()).into((ImageView) convertView.findViewById(R.id.iv_app));
        return convertView;
    }
}
