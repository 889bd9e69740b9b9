package com.velverio.fallinlove.Home.MainScreen.LoveCount.Inteface;

/**
 * Click callbacks from the bottom dialog for editing dates and gender.
 */
public interface IClickChangeInfoBottomDialog {

    /**
     * thay đổi ngày
     * @param isChangeStart là thay đổi ngày bắt đầu hay kết thúc
     */
    void clickChangeDate(boolean isChangeStart);

    /**
     * thay đổi giới tính
     * @param isMale là nam hay nữ
     */
    void clickChangeGender(boolean isMale);
}
