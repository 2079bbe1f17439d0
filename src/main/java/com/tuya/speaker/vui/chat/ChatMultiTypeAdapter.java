/*
 * Keeps the chat list for a RecyclerView, with older pages prepended at the top and new messages
 * appended at the bottom. Two placeholder rows are handled in place: a loading row that is only
 * looked for at index 0 and a sending row that is only looked for at the last index. Each mutation
 * edits tempItems, hands it to setItems, then sends the matching fine-grained notify call so rows
 * animate.
 */
package com.tuya.speaker.vui.chat;

import com.tuya.mobile.speaker.vui.entity.LoadingTemplate;
import com.tuya.mobile.speaker.vui.entity.Message;
import com.tuya.mobile.speaker.vui.entity.MessageBean;
import com.tuya.mobile.speaker.vui.entity.SendingTemplate;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.Preconditions;

public class ChatMultiTypeAdapter extends MultiTypeAdapter {

    /**
     * Live backing list; setItemBeans swaps in the caller's list itself, so later adds and removes
     * change that very list.
     */
    private List<MessageBean> tempItems = new ArrayList<>();

    /**
     * Does nothing if index 0 already holds a loading row, so repeated calls show a single
     * spinner.
     */
    public void showLoadingView() {
        if (getLoadingBean() != null) {
            return;
        }

        Message message = new Message();
        message.temp = new LoadingTemplate();
        MessageBean bean = new MessageBean();
        bean.message = message;
        tempItems.add(0, bean);
        setItems(tempItems);
        notifyItemInserted(0);
    }

    /**
     * Sends no notify call, so the caller must follow with notifyDataSetChanged.
     */
    public void setItemBeans(List<MessageBean> messageBeans) {
        tempItems = messageBeans;
        setItems(tempItems);
    }

    /**
     * Placeholder rows count too, so a list holding only a spinner reports true.
     */
    public boolean hasItems() {
        return tempItems.size() > 0;
    }

    /**
     * The spinner is removed first so older messages land where it was. Example: [loading, m1, m2]
     * plus [o1, o2] removes row 0, becomes [o1, o2, m1, m2], and notifies a range of 2 inserted at
     * 0.
     */
    public void addItemBeans(List<MessageBean> messageBeans) {
        removeLoadingView();
        Preconditions.checkNotNull(messageBeans);
        tempItems.addAll(0, messageBeans);
        setItems(tempItems);
        notifyItemRangeInserted(0, messageBeans.size());
    }

    public void addNewItemBeans(MessageBean messageBean) {
        Preconditions.checkNotNull(messageBean);
        tempItems.add(messageBean);
        setItems(tempItems);
        notifyItemInserted(tempItems.size() - 1);
    }

    public void removeLoadingView() {
        if (getLoadingBean() == null) {
            return;
        }
        tempItems.remove(0);
        setItems(tempItems);
        notifyItemRemoved(0);
    }

    public void showSendingView() {
        if (getSendingBean() != null) {
            return;
        }

        Message message = new Message();
        message.temp = new SendingTemplate();
        MessageBean bean = new MessageBean();
        bean.message = message;
        tempItems.add(bean);
        setItems(tempItems);
        notifyItemInserted(tempItems.size() - 1);
    }

    public void removeSendingView() {
        if (getSendingBean() != null) {
            int index = tempItems.size() - 1;
            tempItems.remove(index);
            setItems(tempItems);
            notifyItemRemoved(index);
        }
    }

    /**
     * Only the last row is examined; an empty list yields null.
     */
    private MessageBean getSendingBean() {
        if (tempItems == null || tempItems.size() <= 0) {
            return null;
        }

        int length = tempItems.size();
        MessageBean bean = tempItems.get(length - 1);
        if (bean.message != null && bean.message.temp instanceof SendingTemplate) {
            return bean;
        }

        return null;
    }

    private MessageBean getLoadingBean() {
        if (tempItems == null || tempItems.size() <= 0) {
            return null;
        }

        MessageBean bean = tempItems.get(0);
        if (bean.message != null && bean.message.temp instanceof LoadingTemplate) {
            return bean;
        }

        return null;
    }
}
