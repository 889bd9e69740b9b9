/*
 * Shows a dialog that edits either the two nicknames or a single person's name, with the mode
 * picked by isChangeUserInfo and isUpdateInfoHost. initView prefills all four fields from the
 * constructor values and hides those the mode does not use. Save reads the trimmed text, shows a
 * toast when a required field is empty, and otherwise passes the values to changeInfo with empty
 * strings in the unused slots. The dialog does not dismiss itself after Save; only Cancel calls
 * dismiss.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveCount;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velverio.fallinlove.CustomeView.BaseCustomDialog;
import com.velverio.fallinlove.CustomeView.RobButton;
import com.velverio.fallinlove.CustomeView.RobEditText;
import com.velverio.fallinlove.Home.MainScreen.LoveCount.Inteface.IClickChangeBackgroundAndInfo;
import com.velverio.fallinlove.R;

public class DialogChangeInfo extends BaseCustomDialog implements View.OnClickListener {
    ImageView btnCancel;
    RobEditText edtNicknameAbove, edtNicknameBelow, edtNameLeft, edtNameRight;
    RobButton btnSave;

    Activity activity;
    String nameAb, nameBl, nameLeft, nameRight;
    IClickChangeBackgroundAndInfo iClickChangeBackgroundAndInfo;
    private boolean isChangeUserInfo =false;

    /**
     * Boxed so it can be null: true edits the left name, false the right name, and null leaves
     * both name fields visible while Save makes no call.
     */
    Boolean isUpdateInfoHost;

    public DialogChangeInfo(Activity activity, IClickChangeBackgroundAndInfo iClickChangeBackgroundAndInfo,String nameAb, String nameBl, String nameLeft, String nameRight, boolean isChangeUserInfo, Boolean isUpdateInfoHost) {
        super(activity);
        this.activity = activity;
        this.iClickChangeBackgroundAndInfo = iClickChangeBackgroundAndInfo;
        this.nameAb = nameAb;
        this.nameBl = nameBl;
        this.nameLeft = nameLeft;
        this.nameRight = nameRight;
        this.isChangeUserInfo = isChangeUserInfo;
        this.isUpdateInfoHost = isUpdateInfoHost;
    }

    /**
     * Leaves the activity, the callback and the names unset, and isChangeUserInfo false, so only
     * the nickname fields show and Save does nothing.
     */
    public DialogChangeInfo(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_info);

        // Runs after setContentView so findViewById can resolve the layout's views.
        initView();
    }

    private void initView() {
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        edtNicknameAbove = findViewById(R.id.edtNicknameAbove);
        edtNicknameBelow = findViewById(R.id.edtNicknameBelow);
        edtNameLeft = findViewById(R.id.edtNameLeft);
        edtNameRight = findViewById(R.id.edtNameRight);

        edtNicknameAbove.setText(nameAb);
        edtNicknameBelow.setText(nameBl);
        edtNameLeft.setText(nameLeft);
        edtNameRight.setText(nameRight);

        // Nickname mode hides both name fields; user-info mode hides the nicknames and, when
        // isUpdateInfoHost is set, the name not being edited.
        if(isChangeUserInfo){
            edtNicknameBelow.setVisibility(View.GONE);
            edtNicknameAbove.setVisibility(View.GONE);
            if(isUpdateInfoHost!=null){
                if(isUpdateInfoHost){
                    edtNameRight.setVisibility(View.GONE);
                }else {
                    edtNameLeft.setVisibility(View.GONE);
                }
            }
        }else {
            edtNameLeft.setVisibility(View.GONE);
            edtNameRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnCancel) {
            dismiss();
        } else if (id == R.id.btnSave) {
            validateInfo();
        }
    }

    private void validateInfo() {
        // Returning before any field is read also keeps the toasts below from using activity,
        // which the Context-only constructor leaves unset.
        if (iClickChangeBackgroundAndInfo == null) {
            return;
        }
        // Trimming makes whitespace-only input count as empty, so a field holding only spaces
        // triggers the toast.
        String nicknameAbove = edtNicknameAbove.getText().toString().trim();
        String nicknameBelow = edtNicknameBelow.getText().toString().trim();
        String nameLeft = edtNameLeft.getText().toString().trim();
        String nameRight = edtNameRight.getText().toString().trim();

        if(isChangeUserInfo){
            if(isUpdateInfoHost!=null){
                if(isUpdateInfoHost){
                    if(nameLeft.equals("")) {
                        Toast.makeText(activity, activity.getString(R.string.enter_your_name), Toast.LENGTH_SHORT).show();
                    }else {
                        // Only the left slot carries data: a name N is sent as ("", "", N, "").
                        iClickChangeBackgroundAndInfo.changeInfo("", "", nameLeft, "");
                    }
                }else{
                    if(nameRight.equals("")) {
                        Toast.makeText(activity, activity.getString(R.string.enter_that_person_name), Toast.LENGTH_SHORT).show();
                    }else {

                        // Mirror of the host case: a name N is sent as ("", "", "", N).
                        iClickChangeBackgroundAndInfo.changeInfo("", "", "", nameRight);
                    }
                }

            }
        }else {
            // Both nicknames are required; if either is empty the toast shows and no callback is
            // made.
            if (nicknameAbove.equals("") || nicknameBelow.equals("")) {
                Toast.makeText(activity, activity.getString(R.string.enter_info_update), Toast.LENGTH_SHORT).show();
                return;
            }
            iClickChangeBackgroundAndInfo.changeInfo(nicknameAbove, nicknameBelow, "", "");
        }
    }
}
