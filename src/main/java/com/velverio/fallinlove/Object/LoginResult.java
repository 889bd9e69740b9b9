/*
 * Gson target for login data: account info, a role, an ads_block value, a list of pet strings and
 * a list of ItemGroup. UserResponse exposes it under the data key.
 */
package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginResult {

    @SerializedName("list_pet")
    private List<String> list_pet;

    @SerializedName("items")
    private List<ItemGroup> items;

    public List<ItemGroup> getItems() {
        return items;
    }

    public void setItems(List<ItemGroup> items) {
        this.items = items;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    /**
     * Fields declared after the accessors still bind by their SerializedName keys; declaration
     * order does not affect Gson.
     */
    @SerializedName("role")
    private Integer role;
    /**
     * Nullable Integer, so null when ads_block is absent from the JSON, which is distinct from 0.
     */
    @SerializedName("ads_block")
    private Integer ads_block;
    @SerializedName("account")
    private AccountInfo account;

    /**
     * Sets only role and list_pet; items, ads_block and account stay null.
     */
    public LoginResult(Integer role, List<String> list_pet) {
        this.role = role;
        this.list_pet = list_pet;
    }

    public LoginResult() {
    }

    public Integer getRole() {
        return role;
    }

    public Integer getAds_block() {
        return ads_block;
    }

    public void setAds_block(Integer ads_block) {
        this.ads_block = ads_block;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public List<String> getList_pet() {
        return list_pet;
    }

    public void setList_pet(List<String> list_pet) {
        this.list_pet = list_pet;
    }
}
