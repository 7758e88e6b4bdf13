package com.velvera.toolkit.networking.model.spicerack;

import java.io.Serializable;

/**
 * One author of a spice-rack page (SpiceRackResponse.bylines), bound by GsonFactory's naming
 * policy (displayName reads "display_name").
 */
public class Byline implements Serializable {
    public String id;
    public String username;
    public String displayName;
    public String title;
    public String avatar;
}
