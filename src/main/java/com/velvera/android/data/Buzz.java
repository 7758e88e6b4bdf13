package com.velvera.android.data;

/**
 * A post of the oldest app version, as its lists hold it. Only what the built callers use:
 * BuzzList keys its entries by {@link #getListId()}, the post's id; the setters chain, as
 * BuzzListTest builds its posts; {@code bookmarked} is the time the post was bookmarked.
 */
public class Buzz {

    private String id;
    private String name;
    private String blurb;
    private String uri;
    private String thumbnail;
    private String lastUpdated;
    private String category;
    private String body;
    private long bookmarked;

    public String getId() {
        return id;
    }

    /** The key a BuzzList holds this post under: its id. */
    public String getListId() {
        return id;
    }

    public long getBookmarked() {
        return bookmarked;
    }

    public Buzz setId(String id) {
        this.id = id;
        return this;
    }

    public Buzz setName(String name) {
        this.name = name;
        return this;
    }

    public Buzz setBlurb(String blurb) {
        this.blurb = blurb;
        return this;
    }

    public Buzz setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public Buzz setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public Buzz setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
        return this;
    }

    public Buzz setCategory(String category) {
        this.category = category;
        return this;
    }

    public Buzz setBody(String body) {
        this.body = body;
        return this;
    }

    public Buzz setBookmarked(long bookmarked) {
        this.bookmarked = bookmarked;
        return this;
    }
}
