package com.velvera.android.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvera.android.home.feed.FeedType;

import kotlin.jvm.internal.Intrinsics;

public final class News extends Tab implements Parcelable {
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

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof News)) {
            return false;
        }
        // Equality depends only on the feed, so two News for the same FeedType are equal, which
        // agrees with hashCode.
        return Intrinsics.areEqual(getFeed(), ((News) obj).getFeed());
    }

    public int hashCode() {
        FeedType feed2 = getFeed();
        if (feed2 != null) {
            return feed2.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "News(feed=" + getFeed() + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the enum constant's name is written. fromParcel rebuilds it with FeedType.valueOf,
        // so the name must still match a FeedType constant when the parcel is read.
        parcel.writeString(this.feed.name());
    }

    public static final class NewsCreator implements Parcelable.Creator<News> {
        @Override
        public News[] newArray(int i) {
            return newTypedArray(i);
        }

        @Override
        public News createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        public final News fromParcel(Parcel parcel) {
            // valueOf throws IllegalArgumentException on a name that is not a FeedType constant,
            // and NullPointerException if readString returns null.
            return new News(FeedType.valueOf(parcel.readString()));
        }

        public final News[] newTypedArray(int i) {
            return new News[i];
        }
    }
}
