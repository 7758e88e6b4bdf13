package comments3;

import android.view.View;

import com.velvera.android.comments.CommentsBottomSheet;

public final class SheetCancelClickListener implements View.OnClickListener {

    public final CommentsBottomSheet bottomSheet;

    public SheetCancelClickListener(CommentsBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        int flagNone = CommentsBottomSheet.FLAG_NONE;
        // A click does nothing while the sheet has no listener; otherwise it is reported as
        // onPostClicked.
        CommentsBottomSheet.CommentBottomSheetListener commentBottomSheetListener = this.bottomSheet.listener;
        if (commentBottomSheetListener != null) {
            commentBottomSheetListener.onPostClicked();
        }
    }
}
