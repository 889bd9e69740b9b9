/*
 * Drives the combined memory feed, where each MemoryAds entry carries a memory field and a
 * native-ad field, and can interleave small native ads. getItemViewType chooses a loading row for
 * entries with neither field set, an ad row at every tenth position when isShowAds is true, and a
 * memory row otherwise. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * dispatches by holder class. Memory rows show the comment or a per-reaction default, a reaction
 * icon from its URL or else from the Base64 copy in reactionDatabaseHelper, the memory_day date
 * and an optional picture. Ad rows start hidden and request a fresh native ad on each bind, so the
 * entry's own UnifiedNativeAd is never used for drawing.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobLightText;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.DatabaseHelper;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.Object.MemoryAds;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import java.util.List;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class RecyclerViewTotalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * getItemViewType returns only these three values, so the trailing null in onCreateViewHolder
     * is not reached for any type this adapter produces.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1, VIEW_AD = 2;
    public List<MemoryAds> mItemList;
    ICLickShowMenuMemory icLickShowMenuMemory;
    /**
     * This helper is not set by the constructor; it stays null until setReactionDatabaseHelper
     * runs, and populateItemRows reads it only when a memory lacks a reaction image.
     */
    DatabaseHelper reactionDatabaseHelper;
    /**
     * Fixed at construction; getItemViewType is the only code that reads it.
     */
    boolean isShowAds;

    public RecyclerViewTotalAdapter(Activity activity , List<MemoryAds> mItemList,ICLickShowMenuMemory iLick,boolean isShowAds) {
        this.activity = activity;
        this.mItemList = mItemList;
        this.icLickShowMenuMemory = iLick;
        this.isShowAds = isShowAds;
    }

    /**
     * Must be called before the first bind of a memory whose reaction or reaction image is empty,
     * because populateItemRows then calls getReactionByID on this helper.
     */
    public void setReactionDatabaseHelper(DatabaseHelper reactionDatabaseHelper) {
        this.reactionDatabaseHelper = reactionDatabaseHelper;
    }

    /**
     * Create view holder (row)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_memory, parent, false);
            return new RecyclerViewTotalAdapter.ItemViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new RecyclerViewTotalAdapter.LoadingViewHolder(view);
        } else if (viewType == VIEW_AD){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_template_small, parent, false);
            return new RecyclerViewTotalAdapter.AdsViewHolder(view);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewTotalAdapter.ItemViewHolder) {
            populateItemRows((RecyclerViewTotalAdapter.ItemViewHolder) holder, position);
        } else if (holder instanceof RecyclerViewTotalAdapter.LoadingViewHolder) {
            showLoadingView((RecyclerViewTotalAdapter.LoadingViewHolder) holder, position);
        } else if (holder instanceof RecyclerViewTotalAdapter.AdsViewHolder){
            showAds((RecyclerViewTotalAdapter.AdsViewHolder) holder,position);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // An entry with neither a memory nor an ad is the loading marker, and this check runs
        // before the ad rule, so a placeholder at position 10 still shows the progress row.
        if (mItemList.get(position).getMemory() == null && mItemList.get(position).getUnifiedNativeAd() == null){
            return VIEW_TYPE_LOADING;
        } else {
            // Every tenth row (except the first) shows an ad when ads are enabled
            if (position != 0 && position % 10 == 0 && isShowAds) {
                // With ads on, positions 10, 20, 30 and so on become ad rows whatever the entry
                // holds, so a memory stored at such an index is bound through showAds and its
                // fields are not displayed; positions 0 and 15 stay memory rows.
                return VIEW_AD;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }
    }

    /**
     * Prefers the id of the attached reaction object, then falls back to the memory's own
     * idReaction, so memories without a reaction object still get a hint. When both ids are
     * missing, the result is "".
     */
    private String getTextDefault(Memory data){
        if (!Utils.isNullOrEmpty(data) && !Utils.isNullOrEmpty(data.getReaction()) &&
                !Utils.isNullOrEmpty(data.getReaction().getId())){
            return setHintSeletecReac(data.getReaction().getId());
        } else {
            if (!Utils.isNullOrEmpty(data.getIdReaction())){
                return setHintSeletecReac(data.getIdReaction());
            } else {
                return "";
            }
        }
    }

    /**
     * Ids 1 to 5 map to the strings default1 to default5; any other id gives "".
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

    private void showAds(AdsViewHolder viewHolder, int position){
        // Hiding first keeps a recycled or still-loading ad row collapsed; the template becomes
        // visible only in the loaded callback.
        viewHolder.ad_template_sm.setVisibility(View.GONE);
        // Every bind builds a new AdLoader and sends a new AdRequest, so scrolling an ad row back
        // into view requests another ad instead of reusing the previous one.
        AdLoader adLoader = new AdLoader.Builder(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        viewHolder.ad_template_sm.setVisibility(View.VISIBLE);
                        // The white main background is applied through NativeTemplateStyle before
                        // the ad is handed to the TemplateView.
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().
                                withMainBackgroundColor(new ColorDrawable(Color.parseColor("#ffffff"))).build();
                        viewHolder.ad_template_sm.setStyles(styles);
                        viewHolder.ad_template_sm.setNativeAd(nativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // On failure only the base handler runs, so the template stays GONE from
                        // the first step of this method.
                        super.onAdFailedToLoad(adError);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void populateItemRows(ItemViewHolder holder, int position) {
        Memory memory = mItemList.get(position).getMemory();
        if (Utils.isNullOrEmpty(memory.getComment())) {
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.tvComment.setText(getTextDefault(memory));
        } else {
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.tvComment.setText(memory.getComment());
        }

        // Glide loads the icon from the reaction's image URL when there is one. Otherwise the icon
        // is decoded from the Base64 image that the database holds for idReaction, which requires
        // reactionDatabaseHelper to be set.
        if (Utils.isNullOrEmpty(memory.getReaction()) || Utils.isNullOrEmpty(memory.getReaction().getImage())){
            // Fall back to the Base64 icon stored in the local database
            byte[] imageAsBytes = Base64.decode(reactionDatabaseHelper.getReactionByID(memory.getIdReaction()).getImage(), Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            holder.imgReaction.setImageBitmap(bmp);
        } else {
            Glide.with(activity).load(memory.getReaction().getImage())
                    .error(R.drawable.default_avatar).into(holder.imgReaction);
        }

        // For example, "2021-03-05T14:30:00" is shown as "5 tháng 3, 2021"; text that is not ISO
        // date-time throws DateTimeParseException during the bind.
        LocalDateTime localDate = LocalDateTime.parse(memory.getMemory_day(), DateTimeFormatter.ISO_DATE_TIME);

        int year = localDate.getYear();
        int month = localDate.getMonthValue();
        int day = localDate.getDayOfMonth();
        String time = day + " tháng " + month + ", " + year;
        holder.tvDateTime.setText(time);

        // Both branches set visibility so a recycled row does not keep the previous memory's
        // picture state.
        if (Utils.isNullOrEmpty(memory.getImageUrl())) {
            holder.imgImage.setVisibility(View.GONE);
        } else {
            holder.imgImage.setVisibility(View.VISIBLE);
            Glide.with(activity).load(memory.getImageUrl()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).
                    into(holder.imgImage);
        }

        // The callback receives the memory bound here and the index captured at bind time, which
        // is not updated if the list shifts without a rebind.
        holder.imgShowMore.setOnClickListener(view -> {
                        icLickShowMenuMemory.iClick(memory,position);
                    });
    }

    private void showLoadingView(RecyclerViewTotalAdapter.LoadingViewHolder viewHolder, int position) {
    }

    /**
     * Looks up the five row_memory views once per holder for reuse across binds.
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

    /**
     * Holds the TemplateView from ad_template_small that showAds hides, styles and fills.
     */
    public class AdsViewHolder extends RecyclerView.ViewHolder{
        TemplateView ad_template_sm;

        public AdsViewHolder(View itemView) {
            super(itemView);
            ad_template_sm = itemView.findViewById(R.id.ad_template_sm);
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
