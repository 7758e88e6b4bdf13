/*
 * Holds the data for a quiz-hub invite row (an invite state, the opponent's user model and a room
 * id) and moves it across a Parcel. writeToParcel and ParcelCreator.createFromParcel must agree on
 * field order: the state as its name string, then the opponent's own parcel data, then the room id
 * as a long.
 */
package com.velvera.android.common.cells.quiz.quizhub;

import invites.InviteState;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import enums.OrdinalHelper;

public final class InviteRoomCellModel implements Parcelable {
    public final int inviteState;
    public final UserCellModel opponent;
    public final long roomId;
    public static final Parcelable.Creator<InviteRoomCellModel> CREATOR = new ParcelCreator();

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads in the same order writeToParcel writes; reordering either side misreads every
            // later field.
            return new InviteRoomCellModel(InviteState.valueOf(parcel.readString()), UserCellModel.CREATOR.createFromParcel(parcel), parcel.readLong());
        }

        @Override
        public Object[] newArray(int size) {
            return new InviteRoomCellModel[size];
        }
    }

    public InviteRoomCellModel(int inviteState, UserCellModel opponent, long roomId) {
        EnumParameterCheck.checkNotNull(inviteState, "inviteState");
        Intrinsics.checkNotNullParameter(opponent, "opponent");
        this.inviteState = inviteState;
        this.opponent = opponent;
        this.roomId = roomId;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InviteRoomCellModel)) {
            return false;
        }
        InviteRoomCellModel inviteRoomCellModel = (InviteRoomCellModel) other;
        return this.inviteState == inviteRoomCellModel.inviteState && Intrinsics.areEqual(this.opponent, inviteRoomCellModel.opponent) && this.roomId == inviteRoomCellModel.roomId;
    }

    @Override
    public int hashCode() {
        // Equivalent to ((stateHash * 31 + opponentHash) * 31) + roomIdHash. For example, state
        // hash 2, opponent hash 5 and roomId 7 give (67 * 31) + 7 = 2084.
        return Long.hashCode(this.roomId) + ((this.opponent.hashCode() + (OrdinalHelper.hashOf(this.inviteState) * 31)) * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("InviteRoomCellModel(inviteState=");
        builder.append(InviteState.stringOf(this.inviteState));
        builder.append(", opponent=");
        builder.append(this.opponent);
        builder.append(", roomId=");
        return builder.append(this.roomId).append(")").toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // The state is written by name, not by number, and is read back with InviteState.valueOf.
        out.writeString(InviteState.nameOf(this.inviteState));
        this.opponent.writeToParcel(out, flags);
        out.writeLong(this.roomId);
    }
}
