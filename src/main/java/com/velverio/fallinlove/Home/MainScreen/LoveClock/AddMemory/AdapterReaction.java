/*
 * Binds a list of Reaction items into RecyclerView rows, loading each reaction's image with Glide
 * and showing either the zoomed view or the plain and clone images depending on the item's
 * selected flag. Clicks take one of two paths, chosen by which constructor built the adapter. The
 * fragment path shakes the image, disables the optional comment field and reports the reaction
 * after a timer. The dialog path reports the reaction and its position at once. The public
 * isClickable flag is shared by all rows, so one pending fragment click blocks clicks on every row
 * until its timer ends.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.AddMemory;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velverio.fallinlove.Animation.ZiczacAnimation;
import com.velverio.fallinlove.CustomeView.RobEditText;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.Interface.IClickReactionFromDialog;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.Interface.IClickReactionFromFragment;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.Reaction;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import java.util.List;

public class AdapterReaction extends RecyclerView.Adapter<AdapterReaction.ViewHolder> {

    List<Reaction> lstReaction;
    Activity activity;
    IClickReactionFromFragment iClickReaction;
    IClickReactionFromDialog iClickReactionFromDialog;
    /**
     * Cleared when a fragment click starts and set again in the timer's onFinish; public so
     * callers can also read or change it.
     */
    public boolean isClickable = true;
    /**
     * Set only by the fragment constructor; it stays null for the dialog adapter, so every use is
     * null-checked.
     */
    RobEditText edtComment;


    /**
     * Leaves iClickReaction null, so row clicks always fall through to the dialog branch.
     */
    public AdapterReaction(Activity activity, List<Reaction> lstReaction, IClickReactionFromDialog iClickReactionFromDialog) {
        this.activity = activity;
        this.lstReaction = lstReaction;
        this.iClickReactionFromDialog = iClickReactionFromDialog;
    }

    /**
     * Leaves iClickReactionFromDialog null, so when isClickable is false a click matches neither
     * branch and is dropped.
     */
    public AdapterReaction(Activity activity, List<Reaction> lstReaction, IClickReactionFromFragment iClickReaction, RobEditText edtComment) {
        this.activity = activity;
        this.lstReaction = lstReaction;
        this.iClickReaction = iClickReaction;
        this.edtComment = edtComment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reaction_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterReaction.ViewHolder holder, int position) {
        Reaction reaction = lstReaction.get(position);
        // The same image is loaded into both the plain and clone views, so either can be shown
        // without a reload; a failed load falls back to the default avatar.
        Glide.with(activity).load(reaction.getImage()).error(R.drawable.default_avatar).into(holder.imgReaction);
        Glide.with(activity).load(reaction.getImage()).error(R.drawable.default_avatar).into(holder.imgCloneReaction);
        if (reaction.isSelected()) {
            holder.viewImageZoom.setVisibility(View.VISIBLE);
            holder.imgZoom.setVisibility(View.VISIBLE);
            holder.imgCloneReaction.setVisibility(View.GONE);
            holder.imgReaction.setVisibility(View.GONE);
            // The zoomed image is only loaded for selected items, since it stays hidden otherwise.
            Glide.with(activity).load(reaction.getImage()).error(R.drawable.default_avatar).into(holder.imgZoom);
        } else {
            holder.viewImageZoom.setVisibility(View.GONE);
            holder.imgZoom.setVisibility(View.GONE);
            holder.imgCloneReaction.setVisibility(View.VISIBLE);
            holder.imgReaction.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(view -> {

            if (iClickReaction != null && isClickable) {
                // Cleared before the timer starts so taps made during the shake are ignored
                // instead of queuing extra callbacks.
                isClickable = false;
                ZiczacAnimation ziczacAnimation = new ZiczacAnimation();
                holder.imgReaction.startAnimation(ziczacAnimation);
                if (edtComment != null) {
                    edtComment.setEnabled(false);
                }
                // Deliver the click once the shake animation has finished
                new CountDownTimer(Utils.DURATION_ANIMATION_TIME, Utils.DURATION_ANIMATION_TIME) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        iClickReaction.clickReaction(reaction);
                        // Re-enabling here, after the callback, keeps the row locked until the
                        // listener has handled the reaction.
                        isClickable = true;
                        if (edtComment != null) {
                            edtComment.setEnabled(true);
                        }
                    }
                }.start();

            } else if (iClickReactionFromDialog != null) {
                // Passes the position captured by the bind that installed this listener.
                iClickReactionFromDialog.clickReaction(reaction, position);

            }

        });
    }

    @Override
    public int getItemCount() {
        return lstReaction.size();
    }


    /**
     * Looks up the four views once per inflated row so that binding does not repeat findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgReaction;
        ImageView imgCloneReaction;
        ImageView imgZoom;
        LinearLayout viewImageZoom;


        public ViewHolder(View view) {
            super(view);
            imgZoom = view.findViewById(R.id.imgZoomed);
            imgReaction = view.findViewById(R.id.imgReaction);
            imgCloneReaction = view.findViewById(R.id.imgCloneReaction);
            viewImageZoom = view.findViewById(R.id.viewImageZoom);
        }
    }
}
