/*
 * Feeds a RecyclerView of background tiles from a list of Background entries. Each entry that
 * Utils.isNullOrEmpty reports as non-empty shows its image loaded by Glide, and any other entry
 * shows an add tile instead. Tapping a tile calls chooseImage with that entry, or clickCreateImage
 * for an add tile.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveCount;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velverio.fallinlove.Home.MainScreen.LoveCount.Inteface.IChooseImageBackground;
import com.velverio.fallinlove.Object.Background;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import java.util.List;

public class ImageBackgroundAdapter extends RecyclerView.Adapter<ImageBackgroundAdapter.ViewHolder> {
    Activity activity;
    List<Background> lstBackground;
    IChooseImageBackground iChooseImageBackground;

    public ImageBackgroundAdapter(Activity activity, List<Background> lstBackground, IChooseImageBackground iChooseImageBackground) {
        this.activity = activity;
        // The list is held by reference, not copied, so getItemCount and each bind read its
        // current contents.
        this.lstBackground = lstBackground;
        this.iChooseImageBackground = iChooseImageBackground;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Background background = lstBackground.get(position);

        // The same check decides both the visible view here and the click action below, so a
        // tile's look and its action match.
        if (!Utils.isNullOrEmpty(background)) {
            holder.imgBackground.setVisibility(View.VISIBLE);
            // If the URL fails to load, default_avatar is shown instead.
            Glide.with(activity).load(background.getUrl()).error(R.drawable.default_avatar).into(holder.imgBackground);
            holder.imgAdd.setVisibility(View.GONE);
        } else {
            holder.imgAdd.setVisibility(View.VISIBLE);
            holder.imgBackground.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so a recycled holder acts on its current entry
        // rather than one captured earlier.
        holder.itemView.setOnClickListener(view -> {
            if (!Utils.isNullOrEmpty(background)) {
                iChooseImageBackground.chooseImage(background);
            }else {
                iChooseImageBackground.clickCreateImage();
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstBackground.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imgBackground;
        LinearLayout imgAdd;

        public ViewHolder(View view) {
            super(view);
            imgBackground = view.findViewById(R.id.imgBackground);
            imgAdd = view.findViewById(R.id.imgAdd);
        }
    }
}
