/*
 * Holds one cell's id, title and image URL, together with a data-source name, algorithm, algorithm
 * version and item type exposed through getters that override its two analytics interfaces. All
 * seven fields are final, so an instance never changes after construction. writeToParcel writes
 * six strings and then the item type's constant name. Creator.readModel reads them back in that
 * order and turns the name back into an ItemType with Enum.valueOf. equals, hashCode and toString
 * reach the overridden fields through their getters and the others directly.
 */
package com.velvera.android.detail.cells;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvera.android.analytics.calrolin.data.model.CalrolinAnalyticsItem;
import com.velvera.common.analytics.calrolin.ItemType;
import com.velvera.common.analytics.calrolin.CalrolinTrackable;

public final class WeaverCellModel implements Parcelable, CalrolinAnalyticsItem, CalrolinTrackable {
    private final String id;
    private final String title;
    private final String imageUrl;
    /**
     * The three data-source strings may be absent: hashCode counts a null one as 0, and
     * Parcel.writeString accepts null.
     */
    private final String dataSourceName;
    private final String dataSourceAlgorithm;
    private final String dataSourceAlgorithmVersion;
    private final ItemType itemType;
    public static final Parcelable.Creator<WeaverCellModel> CREATOR = new Creator();

    public WeaverCellModel(String id, String title, String imageUrl, String dataSourceName, String dataSourceAlgorithm,
                           String dataSourceAlgorithmVersion, ItemType itemType) {

        d.g.b.l.d(id, "id");
        d.g.b.l.d(title, "title");
        d.g.b.l.d(imageUrl, "imageUrl");
        d.g.b.l.d(itemType, "itemType");
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.dataSourceName = dataSourceName;
        this.dataSourceAlgorithm = dataSourceAlgorithm;
        this.dataSourceAlgorithmVersion = dataSourceAlgorithmVersion;
        this.itemType = itemType;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public String getDataSourceName() {
        return this.dataSourceName;
    }

    @Override
    public String getDataSourceAlgorithm() {
        return this.dataSourceAlgorithm;
    }

    @Override
    public String getDataSourceAlgorithmVersion() {
        return this.dataSourceAlgorithmVersion;
    }

    // Applies the default item type when its bit is set in defaultsMask.
    public WeaverCellModel(String id, String title, String imageUrl, String dataSourceName, String dataSourceAlgorithm, String dataSourceAlgorithmVersion, ItemType itemType, int defaultsMask, d.g.b.g_2 marker) {
        // Bit 64 matches the seventh parameter, itemType. A mask containing 64 replaces whatever
        // itemType was passed, even null, with ItemType.STANDARD; no other bit is tested.
        this(id, title, imageUrl, dataSourceName, dataSourceAlgorithm, dataSourceAlgorithmVersion, (defaultsMask & 64) != 0 ? ItemType.STANDARD : itemType);
    }

    @Override
    public ItemType getItemType() {
        return this.itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof WeaverCellModel) {
                WeaverCellModel model = (WeaverCellModel) o;
                // A same-reference check returns true at once. Otherwise all seven fields of
                // another WeaverCellModel are compared, the overridden ones read through their
                // getters.
                if (d.g.b.l.a((Object) this.getId(), (Object) model.getId()) && d.g.b.l.a(title, model.title) && d.g.b.l.a(imageUrl, model.imageUrl) && d.g.b.l.a((Object) this.getDataSourceName(), (Object) model.getDataSourceName()) && d.g.b.l.a((Object) this.getDataSourceAlgorithm(), (Object) model.getDataSourceAlgorithm()) && d.g.b.l.a((Object) this.getDataSourceAlgorithmVersion(), (Object) model.getDataSourceAlgorithmVersion()) && d.g.b.l.a((Object) this.getItemType(), (Object) model.getItemType())) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Starting at 0 means a null item type adds nothing. The six strings before it are folded
        // with the usual multiply-by-31 pattern, and each null string counts as 0.
        int itemTypeHash = 0;
        String value = this.getId();
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = title;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = imageUrl;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.getDataSourceName();
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.getDataSourceAlgorithm();
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.getDataSourceAlgorithmVersion();
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        ItemType type = this.getItemType();
        if (type != null) {
            itemTypeHash = type.hashCode();
        }

        return result + itemTypeHash;
    }

    @Override
    public String toString() {
        return "WeaverCellModel(id=" + this.getId() + ", title=" + title + ", imageUrl=" + imageUrl + ", dataSourceName=" + this.getDataSourceName() + ", dataSourceAlgorithm=" + this.getDataSourceAlgorithm() + ", dataSourceAlgorithmVersion=" + this.getDataSourceAlgorithmVersion() + ", itemType=" + this.getItemType() + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        d.g.b.l.d(parcel, "parcel");
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(imageUrl);
        parcel.writeString(dataSourceName);
        parcel.writeString(dataSourceAlgorithm);
        parcel.writeString(dataSourceAlgorithmVersion);
        // Only the constant's name is written. readModel maps it back with Enum.valueOf, so the
        // name must still match an ItemType constant when read, or valueOf throws
        // IllegalArgumentException.
        parcel.writeString(itemType.name());
    }

    /**
     * Implements the raw Parcelable.Creator; createFromParcel and newArray delegate to the typed
     * readModel and newModelArray.
     */
    public static final class Creator implements Parcelable.Creator {
        public final WeaverCellModel readModel(Parcel in) {
            d.g.b.l.d(in, "in");
            // Each local is read on its own line in writeToParcel's order: id, title, imageUrl,
            // the three data-source strings, then the item type name.
            String id = in.readString();
            String title = in.readString();
            String imageUrl = in.readString();
            String dataSourceName = in.readString();
            String dataSourceAlgorithm = in.readString();
            String dataSourceAlgorithmVersion = in.readString();
            // A model written with ItemType.STANDARD reads back the string "STANDARD" here, which
            // maps to that same constant.
            ItemType itemType = Enum.valueOf(ItemType.class, in.readString());
            return new WeaverCellModel(id, title, imageUrl, dataSourceName, dataSourceAlgorithm, dataSourceAlgorithmVersion, itemType);
        }

        public final WeaverCellModel[] newModelArray(int size) {
            return new WeaverCellModel[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return (Object) this.readModel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return (Object[]) this.newModelArray(size);
        }
    }
}
