/*
 * Groups a list of SubItem under a type string; LoginResult holds a list of these under its items
 * key.
 */
package com.velverio.fallinlove.Object;

import java.util.List;

public class ItemGroup {
    private String type;
    private List<SubItem> item_group;

    public ItemGroup() {
    }

    /**
     * Leaves item_group null, so getItem_group returns null until setItem_group is called.
     */
    public ItemGroup(String type) {
        this.type = type;
    }

    public ItemGroup(String type, List<SubItem> item_group) {
        this.type = type;
        this.item_group = item_group;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<SubItem> getItem_group() {
        return item_group;
    }

    public void setItem_group(List<SubItem> item_group) {
        this.item_group = item_group;
    }
}
