package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

import com.obvizo.v2.core.data.models.GBIcon;

/** A navigation link of the content: title, description and icon (none when the entry names no icon). */
public class GBLinkNavigation extends GBItem {

    /**
     * Empty when the entry has none.
     */
    private final String description;
    private final GBIcon icon;

    public GBLinkNavigation(JSONObject json) {
        super(json);
        description = json.optString("description");
        // The icon is never tinted (colour 0). It is null only when the entry has no "icon" key.
        icon = json.has("icon") ? new GBIcon(json.optString("icon"), 0) : null;
    }

    public String getDescription() {
        return description;
    }

    public GBIcon getIcon() {
        return icon;
    }
}
