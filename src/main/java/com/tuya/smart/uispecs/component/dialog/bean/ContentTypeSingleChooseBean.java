package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A single-choice list: the items and the index chosen. The current value is that index.
 */
public class ContentTypeSingleChooseBean extends AbsContentTypeViewBean {
    private String[] items;
    private int chooseItem;

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getChooseItem() {
        return chooseItem;
    }

    public void setChooseItem(int chooseItem) {
        this.chooseItem = chooseItem;
    }

    @Override
    public Object getCurrentObject() {
        return chooseItem;
    }
}
