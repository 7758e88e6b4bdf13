/*
 * Click handler that reports an image removal to the bottom sheet's listener. The listener is read
 * at click time, so one set after construction is used, and a click with no listener does nothing.
 */
package comments3;

import android.view.View;

import com.velvera.android.comments.CommentsBottomSheet;

public final class SheetDismissClickListener implements View.OnClickListener {

    public final CommentsBottomSheet bottomSheet;

    public SheetDismissClickListener(CommentsBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        CommentsBottomSheet.CommentBottomSheetListener commentBottomSheetListener = this.bottomSheet.getOnCommentBottomSheetClickListener();
        if (commentBottomSheetListener != null) {
            commentBottomSheetListener.onImageRemoved();
        }
    }
}
