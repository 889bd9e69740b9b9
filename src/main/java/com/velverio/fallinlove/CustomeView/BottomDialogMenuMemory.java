/*
 * Bottom sheet with edit, delete and close actions for one memory. Edit and delete pass the
 * position and Memory given at construction to ICLickShowMenuMemory and leave the sheet open;
 * close dismisses it.
 */
package com.velverio.fallinlove.CustomeView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList.ICLickShowMenuMemory;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.R;

public class BottomDialogMenuMemory extends BottomSheetDialogFragment implements View.OnClickListener {
    RobLightText btnEditMemory, btnDeleteMemory, btnClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_show_menu_memory, container, false);
        initView(v);
        return v;
    }

    /**
     * Set only by the constructor. The empty constructor, which the framework uses to re-create
     * the sheet, leaves it null: edit and delete then do nothing, and only close still works.
     */
    ICLickShowMenuMemory iClick;
    /**
     * Memory and position are stored as given and returned unchanged with either action; pos
     * defaults to 0 with the empty constructor.
     */
    Memory memory;
    int pos;

    public BottomDialogMenuMemory() {
    }

    /**
     * For example, when built with pos 4, a delete tap calls deleteMemory(4, memory).
     */
    public BottomDialogMenuMemory(ICLickShowMenuMemory iClick, Memory memory, int pos) {
        this.iClick = iClick;
        this.memory = memory;
        this.pos = pos;
    }

    /**
     * The three buttons share this fragment as their click listener and are matched by view id in
     * onClick.
     */
    private void initView(View v) {
        btnDeleteMemory = v.findViewById(R.id.btnDeleteMemory);
        btnDeleteMemory.setOnClickListener(this);
        btnEditMemory = v.findViewById(R.id.btnEditMemory);
        btnEditMemory.setOnClickListener(this);
        btnClose = v.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDeleteMemory:
                // Neither edit nor delete dismisses the sheet here, so closing it after the action
                // is left to the listener or the close button.
                if (iClick != null) {
                    iClick.deleteMemory(pos, memory);
                }
                break;
            case R.id.btnEditMemory:
                if (iClick != null) {
                    iClick.editMemory(pos, memory);
                }
                break;
            case R.id.btnClose:
                dismiss();
                break;
        }
    }
}
