/*
 * Turns one Message into the values a list row binds to: a formatted creation time, the message
 * text, a read or unread status icon and a type icon. The list binding calls updateData with each
 * row's Message, which sets every field through the setters, and the row's views then read them
 * through the getters.
 */
package com.syvero.baby.pm.msg;

import android.text.TextUtils;

import com.syvero.baby.R;
import com.syvero.baby.model.Message;

import java.text.SimpleDateFormat;

import org.robobinding.itempresentationmodel.ItemPresentationModel;

public class MessageItemPM implements ItemPresentationModel<Message> {

    private String time;
    private String msg_description;
    private int msg_status_img;
    private int msg_type_img;

    /**
     * Start with the read icon and the activity icon so a row has images before updateData first
     * runs.
     */
    public MessageItemPM() {
        msg_status_img = R.drawable.message_readed;
        msg_type_img = R.drawable.msg_active;
    }

    @Override
    public void updateData(int position, Message bean) {
        // Formats the creation time to the minute in the device's default time zone, dropping
        // seconds; a new formatter is built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        setTime(sdf.format(bean.getCreateTime()));
        // Both branches set the status icon, so a reused row never keeps the previous message's
        // read state.
        if (bean.isReaded()) {
            setMsg_status_img(R.drawable.message_readed);
        } else {
            setMsg_status_img(R.drawable.message_unread);
        }

        setMsg_description(bean.getMsg());

        // An empty or unrecognised type shows the activity icon, the row's default.
        setMsg_type_img(R.drawable.msg_active);
        String msgtype = bean.getMsgtype();
        if (!TextUtils.isEmpty(msgtype)) {
            // Type strings match exactly and case-sensitively, so a value such as "Expert" falls
            // through to the default activity icon.
            if ("expert".equals(msgtype)) {
                setMsg_type_img(R.drawable.msg_expert);
            } else if ("activity".equals(msgtype)) {
                setMsg_type_img(R.drawable.msg_active);
            } else if ("bodyExam".equals(msgtype)) {
                setMsg_type_img(R.drawable.msgnews_preview);
            }
        }
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMsg_status_img() {
        return msg_status_img;
    }

    public void setMsg_status_img(int msg_status_img) {
        this.msg_status_img = msg_status_img;
    }

    public int getMsg_type_img() {
        return msg_type_img;
    }

    public void setMsg_type_img(int msg_type_img) {
        this.msg_type_img = msg_type_img;
    }

    public String getMsg_description() {
        return msg_description;
    }

    public void setMsg_description(String msg_description) {
        this.msg_description = msg_description;
    }

}
