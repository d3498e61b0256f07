package com.my.app.player.rest.model;

import com.google.gson.annotations.SerializedName;
import com.my.app.model.ribbon.details.Metadata;

import java.util.ArrayList;

/**
 * A page of episodes or related videos. Kept in Java: its callers read items and metadata both
 * as possibly missing and as present, which only platform types allow.
 */
public class Episode {
    @SerializedName("items")
    private ArrayList<Item> items;

    @SerializedName("metadata")
    private Metadata metadata;

    /** Analytics names of the content, when the server sends them. */
    @SerializedName("stat")
    private Stat stat;

    @SerializedName("media_info")
    private MediaInfo mediaInfo;

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public Stat getStat() {
        return stat;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
