/*
 * Builds a confirmation dialog with a title, a message, up to two buttons, an optional close icon,
 * a hint image, an event image or a premium layout. The constructors only store values in fields.
 * onCreate sets the base_dialog layout and then calls initView, which looks up the views and
 * registers the dialog as their click listener. initView then sets text and visibility according
 * to which fields were filled. Clicks go through onClick to the OnDialogClick listener, which can
 * be attached through setOnDialogClick at any point before a click.
 */
package com.velverio.fallinlove;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.velverio.fallinlove.CustomeView.BaseCustomDialog;
import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobButton;
import com.velverio.fallinlove.CustomeView.RobLightText;

/**
 * NDialogConfirm: - Dialog Confirm : XAC NHAN HOAC KHONG - co ban
 */
public class NDialogConfirm extends BaseCustomDialog implements View.OnClickListener {

  /**
   * Stays null until setOnDialogClick is called; onClick null-checks it, so the left and right
   * buttons still dismiss the dialog without a listener.
   */
  OnDialogClick onDialogClick;

  // Components
  RobButton btnLeft;
  LinearLayout btnPremium;
  RobButton btnRight;
  ImageView imgClose;
  ImageView imgEvent;
  ImageView imgHint;
  LinearLayout layoutButton;
  RobLightText tvMessage;
  RobLightText tvMessageHTML;
  RobBoldText tvTitle;
  RobBoldText tvTitleSmall;

  /**
   * A value of 0 makes the close icon INVISIBLE, so it keeps its space; any other value shows it.
   */
  int isShowIconClose = 1;
  boolean isPremium = false;
  // Data
  String title;
  String message;
  String textBtnLeft;
  String textBtnRight;
  String titleSmall;

  Integer drawableImage;
  /**
   * This is boxed and stays null in every constructor except the one that takes it.
   */
  Boolean isShowImage;

  /**
   * No button labels are set here, so initView hides the whole button row, and the dialog closes
   * only through imgClose.
   */
  public NDialogConfirm(Context context, Integer drawableImage, String title, String message) {
    super(context, R.style.dialogFragment);
    this.title = title;
    this.drawableImage = drawableImage;
    this.message = message;
  }

  public NDialogConfirm(Context context, String title, String message, Boolean isShowImage) {
    super(context, R.style.dialogFragment);
    this.title = title;
    this.isShowImage = isShowImage;
    this.message = message;
  }

  /**
   * NDialogConfirm: 3 - tieu de, noi dung va 1 BUTTON
   */
  public NDialogConfirm(Context context, String title, String message, String textBtnRight) {
    super(context, R.style.dialogFragment);
    this.title = title;
    this.message = message;
    this.textBtnRight = textBtnRight;
  }

  /**
   * NDialogConfirm: 4 - tieu de, noi dung, 1 BUTTON va Show hide icon Close
   */
  public NDialogConfirm(Context context, String title, String message, String textBtnRight, int isShowIconClose) {
    super(context, R.style.dialogFragment);
    this.title = title;
    this.message = message;
    this.textBtnRight = textBtnRight;
    this.isShowIconClose = isShowIconClose;
  }

  /**
   * NDialogConfirm: 5 - tieu de, noi dung va 2 BUTTON
   */
  public NDialogConfirm(Context context, String title, String message, String textBtnLeft, String textBtnRight) {
    super(context, R.style.dialogFragment);
    this.title = title;
    this.message = message;
    this.textBtnLeft = textBtnLeft;
    this.textBtnRight = textBtnRight;
  }

  /**
   * NDialogConfirm: 6 - tieu de, noi dung, tieu de nho
   * Case Premium
   */
  public NDialogConfirm(Context context, String title, String message, String titleSmall, boolean isPremium) {
    super(context, R.style.dialogFragment);
    this.title = title;
    this.message = message;
    this.titleSmall = titleSmall;
    this.isPremium = isPremium;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must run before setContentView, because Android rejects window feature requests once
    // content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.base_dialog);
    initView();
  }

  // Khoi tao cac Components
  private void initView() {
    imgEvent = findViewById(R.id.imgEvent);
    imgEvent.setOnClickListener(this);
    imgHint = findViewById(R.id.imgHint);
    tvMessageHTML = findViewById(R.id.tvMessageHTML);
    layoutButton = findViewById(R.id.layoutButton);
    tvTitleSmall = findViewById(R.id.tvTitleSmall);
    btnPremium = findViewById(R.id.btnPremium);
    btnPremium.setOnClickListener(this);
    imgClose = findViewById(R.id.imgClose);
    btnLeft = findViewById(R.id.btnLeft);
    btnLeft.setOnClickListener(this);
    btnRight = findViewById(R.id.btnRight);
    btnRight.setOnClickListener(this);
    imgClose = findViewById(R.id.imgClose);
    imgClose.setOnClickListener(this);

    tvMessage = findViewById(R.id.tvMessage);
    tvTitle = findViewById(R.id.tvTitle);
    tvTitle.setText(title);

    tvMessage.setText(message);
    btnLeft.setText(textBtnLeft);

    // A null or empty label hides btnRight, but its text is still assigned on the next line.
    if (Utils.isNullOrEmpty(textBtnRight)) {
      btnRight.setVisibility(View.GONE);
    }
    btnRight.setText(textBtnRight);


    if (Utils.isNullOrEmpty(textBtnLeft)) {
      btnLeft.setVisibility(View.GONE);
    }

    // For example, constructor 4 with 0 hides the icon, while the default 1 from the other
    // constructors shows it.
    if (isShowIconClose == 0) {
      imgClose.setVisibility(View.INVISIBLE);
    } else {
      imgClose.setVisibility(View.VISIBLE);
    }

    // Premium mode swaps the button row for btnPremium and shows the message through
    // tvMessageHTML, parsed by Utils.getSpannedText, in place of the plain tvMessage.
    if (isPremium) {
      layoutButton.setVisibility(View.GONE);
      btnPremium.setVisibility(View.VISIBLE);
      tvTitleSmall.setVisibility(View.VISIBLE);

      tvTitleSmall.setText(Utils.isNullOrEmpty(titleSmall) ? "" : titleSmall);
      tvMessageHTML.setVisibility(View.VISIBLE);
      tvMessageHTML.setText(Utils.getSpannedText(message));
      tvMessage.setVisibility(View.GONE);

    } else {
      layoutButton.setVisibility(View.VISIBLE);
      btnPremium.setVisibility(View.GONE);
      tvTitleSmall.setVisibility(View.GONE);
    }

    // This runs after the premium branch, so it can undo the VISIBLE set there for the button row
    // when both labels are null or empty.
    if (Utils.isNullOrEmpty(textBtnLeft) && Utils.isNullOrEmpty(textBtnRight)) {
      layoutButton.setVisibility(View.GONE);
    }

    // imgHint is shown only when isShowImage is true; otherwise it keeps the visibility it has in
    // the layout.
    if (!Utils.isNullOrEmpty(isShowImage) && isShowImage == true) {
      imgHint.setVisibility(View.VISIBLE);
    }

    // Glide falls back to default_avatar if the resource fails to load. Hiding btnRight here
    // overrides the earlier visibility check, so an image dialog never shows a right button.
    if (drawableImage != null) {
      imgEvent.setVisibility(View.VISIBLE);
      Glide.with(getContext())
          .load(drawableImage)
          .error(R.drawable.default_avatar)
          .into(imgEvent);
      btnRight.setVisibility(View.GONE);
    }
  }

  // Set Events
  public void setOnDialogClick(OnDialogClick onDialogClick) {
    this.onDialogClick = onDialogClick;
  }

  // Data Interface
  public interface OnDialogClick {
    void onClickLeftButton();

    void onClickRightButton();
  }

  // Xu ly khi click
  @Override
  public void onClick(View view) {

    // Dispatch is by view id. imgEvent is registered as a listener but has no case, so clicks on
    // it do nothing.
    switch (view.getId()) {

      case R.id.imgClose:  // icon close
        dismiss();
        break;

      case R.id.btnLeft: // BUTTON LEFT
        if (onDialogClick != null) {
          onDialogClick.onClickLeftButton();
        }
        dismiss();
        break;

      case R.id.btnRight: // BUTTON RIGHT
        if (onDialogClick != null) {
          onDialogClick.onClickRightButton();
        }
        dismiss();

        break;
      // This reuses onClickRightButton and does not call dismiss, so the dialog stays open unless
      // the listener closes it.
      case R.id.btnPremium: // CASE: PREMIUM
        if (onDialogClick != null) {
          onDialogClick.onClickRightButton();
        }
        break;

    }
  }
}
