// Stand-in for the Umeng push SDK: a received push message.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
    public int builder_id;
}
