/*
 * Shows a confirmation dialog with no title for deleting one memory from a list. Cancel closes the
 * dialog. Delete hands the stored position and Memory to the listener's removeMemoryFromDB and
 * does not close the dialog itself.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.velverio.fallinlove.CustomeView.BaseCustomDialog;
import com.velverio.fallinlove.CustomeView.RobButton;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.R;

public class DialogConfirmDelete extends BaseCustomDialog implements View.OnClickListener {
    /**
     * Leaves the listener, memory and position unset; only the Activity constructor below fills
     * them.
     */
    public DialogConfirmDelete(Context context) {
        super(context);
    }

    ICLickShowMenuMemory icLickShowMenuMemory;
    Memory memory;
    int pos;
    public DialogConfirmDelete(Activity activity, int pos, ICLickShowMenuMemory ICLickShowMenuMemory, Memory memory) {
        super(activity);
        icLickShowMenuMemory = ICLickShowMenuMemory;
        this.memory = memory;
        this.pos = pos;
    }

    ImageView btnCancel;
    RobButton btnDelete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android refuses window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_memory);
        initView();
    }

    private void initView() {
        btnCancel=findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        btnDelete=findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnDelete:
                // pos is the index given at construction, so it reflects the list as it was when
                // the dialog was created.
                icLickShowMenuMemory.removeMemoryFromDB(pos,memory);
                break;
        }
    }
}
