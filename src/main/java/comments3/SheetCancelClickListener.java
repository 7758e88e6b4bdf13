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
        // A click does nothing while the sheet has no listener; otherwise it is reported as
        // onDismissed.
        CommentsBottomSheet.CommentBottomSheetListener commentBottomSheetListener = this.bottomSheet.getOnCommentBottomSheetClickListener();
        if (commentBottomSheetListener != null) {
            commentBottomSheetListener.onDismissed();
        }
    }
}
