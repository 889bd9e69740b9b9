/*
 * Shows a list of EventObject items in a RecyclerView, one event_item row each, holding a single
 * image that Glide loads. isGot picks either the got image or the not-yet image, and
 * default_avatar is shown when the load fails.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.LoveClock;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velverio.fallinlove.Object.EventObject;
import com.velverio.fallinlove.R;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {

    /**
     * The adapter keeps the caller's list object, and both item count and binding read it
     * directly.
     */
    private List<EventObject> lstEvent;
    /**
     * Passed to Glide.with, so image loads follow this Activity's lifecycle.
     */
    private Activity activity;


    public EventAdapter(List<EventObject> lstEvent, Activity activity) {
        this.lstEvent = lstEvent;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent only supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EventObject event = lstEvent.get(position);
        if (event.isGot())
            Glide.with(activity).load(event.getImgGot()).error(R.drawable.default_avatar).into(holder.imgEventDay);
        else
            Glide.with(activity).load(event.getImgNotYet()).error(R.drawable.default_avatar).into(holder.imgEventDay);

    }

    @Override
    public int getItemCount() {
        return lstEvent.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgEventDay;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding reuses this reference.
            imgEventDay = itemView.findViewById(R.id.imgEventDay);
        }
    }

}
