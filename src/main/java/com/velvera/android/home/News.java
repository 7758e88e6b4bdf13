/*
 * Wraps one FeedType as a parcelable tab value, passing it to the Tab superclass and also keeping
 * its own reference. Equality and hash depend only on that feed. Parcelling stores the feed by its
 * constant name, which CREATOR turns back into a News.
 */
package com.velvera.android.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvera.android.home.feed.FeedType;

import kotlin.jvm.internal.Intrinsics;

public final class News extends Tab implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name to rebuild News instances from a Parcel.
     */
    public static final Parcelable.Creator<News> CREATOR = new NewsCreator();
    private final FeedType feed;

    public News(FeedType feed) {
        super(feed);
        this.feed = feed;
    }

    @Override
    public FeedType getFeed() {
        return this.feed;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof News)) {
            return false;
        }
        // Intrinsics.areEqual is null-safe, so two News holding null feeds compare equal instead
        // of throwing.
        return Intrinsics.areEqual(getFeed(), ((News) other).getFeed());
    }

    public int hashCode() {
        FeedType feed = getFeed();
        if (feed != null) {
            return feed.hashCode();
        }
        // A null feed hashes to 0, which keeps hashCode consistent with equals treating two null
        // feeds as equal.
        return 0;
    }

    public String toString() {
        return "News(feed=" + getFeed() + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the feed's constant name goes into the parcel, and fromParcel reads exactly one
        // string back, so the write and the read must stay matched.
        parcel.writeString(this.feed.name());
    }

    public static final class NewsCreator implements Parcelable.Creator<News> {
        @Override
        public News[] newArray(int size) {
            return newTypedArray(size);
        }

        @Override
        public News createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        public final News fromParcel(Parcel parcel) {
            // valueOf throws IllegalArgumentException if the string names no FeedType constant,
            // and NullPointerException if the string read is null.
            return new News(FeedType.valueOf(parcel.readString()));
        }

        public final News[] newTypedArray(int size) {
            return new News[size];
        }
    }
}
