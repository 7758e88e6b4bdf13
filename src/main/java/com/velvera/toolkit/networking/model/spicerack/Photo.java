/*
 * A Gson-bound photo record with public fields and no logic. images reuses SubBuzzResponse.Images,
 * so a photo's renditions read the same way as a sub-buzz's.
 */
package com.velvera.toolkit.networking.model.spicerack;

import java.io.Serializable;

/**
 * One photo of a photo-set sub-buzz (SubBuzzResponse.photoSetCollection).
 */
public class Photo implements Serializable {
    public String id;
    public String attribution;
    public String description;
    public String externalLinkText;
    public String externalLinkUrl;
    public String thumbnailSrc;
    public SubBuzzResponse.Images images;
}
