/*
 * Binds a list of Memory objects into row_memory rows for a RecyclerView, taking each row's
 * reaction icon from the local DatabaseHelper. onCreateViewHolder inflates a row, and ViewHolder
 * looks up its five views once. onBindViewHolder then fills those views from the memory at that
 * position. The comment and the attached picture appear only when present, and the creation time
 * is reduced to a day-month-year label. Tapping the more icon passes the memory and its position
 * to the ICLickShowMenuMemory callback.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobLightText;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.DatabaseHelper;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class MemoryAdapter extends RecyclerView.Adapter<MemoryAdapter.ViewHolder> {
    List<Memory> memoryList = new ArrayList<Memory>();
    Activity activity;
    DatabaseHelper databaseHelper;
    ICLickShowMenuMemory icLickShowMenuMemory;

    /**
     * The caller's list is stored by reference and replaces the empty default from the field
     * initializer, so getItemCount reflects whatever the caller later puts in it.
     */
    public MemoryAdapter(Activity activity, List<Memory> memoryList,
                         DatabaseHelper databaseHelper,ICLickShowMenuMemory myClickMemory) {
        this.activity = activity;
        this.memoryList = memoryList;
        this.databaseHelper = databaseHelper;
        this.icLickShowMenuMemory = myClickMemory;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_memory, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemoryAdapter.ViewHolder holder, final int position) {
        Memory memory = memoryList.get(position);
        // Both branches set visibility because holders are recycled: a row that hid its comment
        // for one memory must show it again when rebound to a memory that has one.
        if (Utils.isNullOrEmpty(memory.getComment())) {
            holder.tvComment.setVisibility(View.GONE);
        } else {
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.tvComment.setText(memory.getComment());
        }

        // Reaction icons are stored as Base64 in the local database
        byte[] imageAsBytes = Base64.decode(databaseHelper.getReactionByID(memory.getIdReaction()).getImage(), Base64.DEFAULT);
        // The Base64 text is decoded to bytes and then to a full Bitmap at every bind; nothing
        // here caches the result between binds of the same reaction.
        Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        holder.imgReaction.setImageBitmap(bmp);

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
        // The created-at text must match the pattern exactly, for example "2021/03/05 14:30:00";
        // any other shape makes LocalDateTime.parse throw DateTimeParseException during the bind.
        LocalDateTime localDate = LocalDateTime.parse(memory.getCreatedAt(), formatter);
        int year = localDate.getYear();
        int month = localDate.getMonthValue();
        int day = localDate.getDayOfMonth();
        // Only the date part reaches the label: the example above becomes "5 tháng 3, 2021", and
        // the time of day is dropped.
        String time = day + " tháng " + month + ", " + year;
        holder.tvDateTime.setText(time);

        if (Utils.isNullOrEmpty(memory.getImage())) {
            holder.imgImage.setVisibility(View.GONE);
        } else {
            holder.imgImage.setVisibility(View.VISIBLE);
            // The attached picture is kept on the memory as raw encoded image bytes rather than
            // Base64, so it goes straight to BitmapFactory.
            Bitmap bmp1 = BitmapFactory.decodeByteArray(memory.getImage(), 0, memory.getImage().length);
            holder.imgImage.setImageBitmap(bmp1);
        }

        holder.imgShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured at bind time; if the list changes and this row is
                // not rebound, it no longer matches where the memory now sits.
                icLickShowMenuMemory.iClick(memory,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return memoryList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgReaction;
        RoundedImageView imgImage;
        ImageView imgShowMore;
        RobBoldText tvComment;
        RobLightText tvDateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            imgReaction = itemView.findViewById(R.id.imgReaction);
            imgImage = itemView.findViewById(R.id.imgImage);
            imgShowMore = itemView.findViewById(R.id.imgShowMore);
            tvComment = itemView.findViewById(R.id.tvComment);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);

        }
    }

}
