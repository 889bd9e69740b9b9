package com.velverio.fallinlove.Home.MainScreen.LoveCount.Inteface;

/**
 * Click callbacks from the bottom dialog for editing dates and gender.
 */
public interface IClickChangeInfoBottomDialog {

    /**
     * thay đổi ngày
     * @param isLeft là bên trái (chủ) hay bên phải (người ấy)
     */
    void clickChangeDate(boolean isLeft);

    /**
     * thay đổi giới tính
     * @param isLeft là bên trái (chủ) hay bên phải (người ấy)
     */
    void clickChangeGender(boolean isLeft);
}
