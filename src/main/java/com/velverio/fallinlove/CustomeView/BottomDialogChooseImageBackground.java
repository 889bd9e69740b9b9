/*
 * Shows a horizontal list of background images in a bottom sheet through ImageBackgroundAdapter,
 * which reports picks back through the IChooseImageBackground methods here. Each pick or
 * create-image request is relayed to IClickChangeBackgroundAndInfo, and close relays clickClose
 * and dismisses. The list handed to the adapter begins with one null entry ahead of the supplied
 * backgrounds.
 */
package com.velverio.fallinlove.CustomeView;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.velverio.fallinlove.Home.MainScreen.LoveCount.ImageBackgroundAdapter;
import com.velverio.fallinlove.Home.MainScreen.LoveCount.Inteface.IChooseImageBackground;
import com.velverio.fallinlove.Home.MainScreen.LoveCount.Inteface.IClickChangeBackgroundAndInfo;
import com.velverio.fallinlove.Object.Background;
import com.velverio.fallinlove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal picker of background images. Choices go to iClickChangeBackground; with a null
 * listener a choice does nothing and the other actions only dismiss the sheet.
 */
public class BottomDialogChooseImageBackground extends BottomSheetDialogFragment implements View.OnClickListener, IChooseImageBackground {
    RobLightText btnClose;
    RecyclerView recBackgroundItem;
    ImageBackgroundAdapter adapter;
    /**
     * Backgrounds supplied by the caller; if this is null, the list shown holds only the leading
     * null entry.
     */
    List<Background> lstBackground;
    /**
     * This is the list actually handed to the adapter; it is filled in initView.
     */
    List<Background> lstTotalBackground = new ArrayList<>();
    IClickChangeBackgroundAndInfo iClickChangeBackground;
    private static final String TAG = BottomDialogChooseImageBackground.class.getSimpleName();

    public BottomDialogChooseImageBackground() {
    }

    public BottomDialogChooseImageBackground(IClickChangeBackgroundAndInfo iClickChangeBackground, List<Background> lstBackground) {
        this.iClickChangeBackground = iClickChangeBackground;
        this.lstBackground = lstBackground;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_show_background_dialog, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        btnClose = v.findViewById(R.id.tvClose);
        recBackgroundItem = v.findViewById(R.id.recBackgroundItem);
        btnClose.setOnClickListener(this);
        // The null entry goes in first, so it takes position 0. With three supplied backgrounds
        // the adapter gets four items: null, then the three in order.
        lstTotalBackground.add(null);
        if (lstBackground != null) {
            lstTotalBackground.addAll(lstBackground);
        }
        adapter = new ImageBackgroundAdapter(getActivity(), lstTotalBackground, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recBackgroundItem.setLayoutManager(linearLayoutManager);
        recBackgroundItem.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvClose:
                // With no listener, close only dismisses the sheet.
                if (iClickChangeBackground != null) {
                    iClickChangeBackground.clickClose();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void chooseImage(Background background) {
        if (iClickChangeBackground != null) {
            iClickChangeBackground.changeBackGround(background);
        }
    }

    @Override
    public void clickCreateImage() {
        // dismiss() can throw IllegalStateException once the fragment's state has been saved. The
        // catch logs it, and in that case openGallery is skipped because it comes after dismiss.
        try {
            dismiss();
            if (iClickChangeBackground != null) iClickChangeBackground.openGallery();
        } catch (IllegalStateException e) {
            Log.e(TAG, "clickCreateImage: " + e.toString());
        }
    }
}
