/*
 * Feeds a RecyclerView with memories that carry their own reaction objects and image URLs, plus an
 * optional progress row. A null entry in mItemList marks a loading placeholder. getItemViewType
 * maps that entry to VIEW_TYPE_LOADING, onCreateViewHolder inflates item_loading for it, and
 * onBindViewHolder routes each row by holder class. Non-null entries go through populateItemRows,
 * which fills the comment or a per-reaction default text, loads the icon and picture with Glide,
 * formats memory_day and wires the more icon to the callback. mItemList is public and held by
 * reference, so its owner edits it directly and must notify the adapter afterwards.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobLightText;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import java.util.List;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * getItemViewType only ever returns these two values, so the else branch in onCreateViewHolder
     * covers every non-item row.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    public List<Memory> mItemList;
    ICLickShowMenuMemory icLickShowMenuMemory;

    public RecyclerViewAdapter(Activity activity , List<Memory> mItemList,ICLickShowMenuMemory iLick) {
        this.activity = activity;
        this.mItemList = mItemList;
        this.icLickShowMenuMemory = iLick;
    }

    /**
     * Create view holder (row)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_memory, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new RecyclerViewAdapter.LoadingViewHolder(view);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewAdapter.ItemViewHolder) {
            populateItemRows((RecyclerViewAdapter.ItemViewHolder) holder, position);
        } else if (holder instanceof RecyclerViewAdapter.LoadingViewHolder) {
            showLoadingView((RecyclerViewAdapter.LoadingViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType, which indexes mItemList directly, is
        // only called for positions below a real size.
        return mItemList == null ? 0 : mItemList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading marker: for example, [m1, m2, null] yields item, item,
        // loading.
        return mItemList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Returns the default hint for the attached reaction's id. The result is "" when
     * Utils.isNullOrEmpty reports the memory, its reaction or that reaction's id as empty.
     */
    private String getTextDefault(Memory data){
        if (!Utils.isNullOrEmpty(data) && !Utils.isNullOrEmpty(data.getReaction()) &&
                !Utils.isNullOrEmpty(data.getReaction().getId())){
            return setHintSeletecReac(data.getReaction().getId());
        } else {
            return "";
        }
    }

    /**
     * Ids 1 to 5 map to the strings default1 to default5 in order; any other id, including 0 or a
     * negative value, gives "".
     */
    private String setHintSeletecReac (int idReac){
        if (idReac == 1){
            return activity.getString(R.string.default1);
        } else if (idReac == 2){
            return activity.getString(R.string.default2);
        } else if (idReac == 3){
            return activity.getString(R.string.default3);
        } else if (idReac == 4){
            return activity.getString(R.string.default4);
        } else if (idReac == 5){
            return activity.getString(R.string.default5);
        } else
            return "";
    }

    private void populateItemRows(ItemViewHolder holder, int position) {
        Memory memory = mItemList.get(position);
        // The comment view is visible in both branches: an empty comment is replaced by the
        // reaction's default hint, which can itself be "".
        if (Utils.isNullOrEmpty(memory.getComment())) {
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.tvComment.setText(getTextDefault(memory));
        } else {
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.tvComment.setText(memory.getComment());
        }

        // A memory without a reaction passes a null model to Glide, so the icon ends on the
        // default_avatar error drawable.
        Glide.with(activity).load(memory.getReaction() != null ? memory.getReaction().getImage() : null).error(R.drawable.default_avatar).into(holder.imgReaction);

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
        // memory_day is read as an ISO date-time. For example, "2021-03-05T14:30:00" is shown as
        // "5 tháng 3, 2021", and text in any other shape throws DateTimeParseException.
        LocalDateTime localDate = LocalDateTime.parse(memory.getMemory_day(), DateTimeFormatter.ISO_DATE_TIME);

        int year = localDate.getYear();
        int month = localDate.getMonthValue();
        int day = localDate.getDayOfMonth();
        String time = day + " tháng " + month + ", " + year;
        holder.tvDateTime.setText(time);

        // Visibility is reset in both branches because recycled rows keep their last state. Glide
        // shows the placeholder until the URL loads and the same drawable again if the load fails.
        if (Utils.isNullOrEmpty(memory.getImageUrl())) {
            holder.imgImage.setVisibility(View.GONE);
        } else {
            holder.imgImage.setVisibility(View.VISIBLE);
            Glide.with(activity).load(memory.getImageUrl()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).
                    into(holder.imgImage);
        }

        holder.imgShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index at bind time and is not refreshed when the list shifts,
                // unless the row is rebound.
                icLickShowMenuMemory.iClick(memory,position);
            }
        });


    }

    private void showLoadingView(RecyclerViewAdapter.LoadingViewHolder viewHolder, int position) {
    }

    /**
     * Looks up the five row_memory views once per holder, so binding never repeats findViewById.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imgReaction;
        RoundedImageView imgImage;
        ImageView imgShowMore;
        RobBoldText tvComment;
        RobLightText tvDateTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imgReaction = itemView.findViewById(R.id.imgReaction);
            imgImage = itemView.findViewById(R.id.imgImage);
            imgShowMore = itemView.findViewById(R.id.imgShowMore);
            tvComment = itemView.findViewById(R.id.tvComment);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);

        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
