/*
 * Shows a quiz result card whose parts appear only when the model supplies them, then fits the
 * card to the space left on screen. onCreate reads title and model from the required arguments,
 * letting saved state replace them. onViewCreated finds the views and binds the model; inside a
 * DetailPageActivity, binding then schedules BottomOffsetAction for the next pre-draw. That action
 * reaches fitCardToContent through the static accessors, which wraps or keeps the card height and
 * reveals description lines when room remains. The resulting bottom may be stored in resultBottom,
 * which is saved with title and model.
 */
package com.velvera.android.detail.quiz;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velvera.android.detail.cells.ResultCellModel;
import com.velvera.android.detail.common.DetailPageActivity;
import com.velvera.android.detail.res.R;
import com.velvera.common.ui.glide.GlideApp;
import com.velvera.common.ui.glide.GlideRequest;
import com.velvera.common.ui.layout.ConstraintLayoutUtils;
import com.velvera.commonutils.view.ViewUtils;

import d.g.b.l;

import java.util.HashMap;

public final class QuizResultFragment extends Fragment {

    public static final Companion Companion = new Companion(null);
    /**
     * Card bottom computed for the result sheet; 0 means not yet computed. BottomOffsetAction
     * fills it once, and it is restored only from saved state, never from the arguments.
     */
    private int resultBottom;
    /**
     * Optional heading; when null or empty, bindModel leaves the title view's text untouched.
     */
    private String title;
    private TextView titleTextView;
    private CardView resultCardView;
    private ConstraintLayout resultCardContainer;
    private ConstraintLayout fragmentContainer;
    private ImageView image;
    private TextView text;
    private TextView header;
    private TextView description;
    private TextView attribution;
    /**
     * When null, onViewCreated binds nothing and no card fitting is scheduled.
     */
    private ResultCellModel resultModel;
    /**
     * Its bottom minus the spacing offset is the limit the card is fitted to when the result sheet
     * is enabled; the fragment container's bottom is used otherwise.
     */
    private Guideline guideline;
    private HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object argumentsCompanion = QuizResultArguments.Companion;
        Bundle args = getArguments();
        // Arguments are mandatory even when saved state exists, because they are read first and
        // only then replaced by saved values.
        if (args == null) {
            throw new IllegalArgumentException("Required value was null.");
        } else {
            QuizResultArguments results = new QuizResultArguments(args);
            this.title = results.getTitle();
            this.resultModel = results.getResultModel();
            // Saved state wins for all three values; a key missing from the bundle yields null or
            // 0 instead of falling back to the argument value.
            if (savedInstanceState != null) {
                this.title = savedInstanceState.getString("KEY_TITLE");
                this.resultBottom = savedInstanceState.getInt("KEY_RESULT_BOTTOM");
                this.resultModel = (ResultCellModel) savedInstanceState.getParcelable("KEY_RESULT_MODEL");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        l.d(inflater, "inflater");
        // Inflating with attachToRoot false leaves adding the view to the container to the
        // fragment manager.
        return inflater.inflate(R.layout.fragment_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        l.d(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Every view is looked up before bindModel runs, since binding and later fitting read
        // these fields.
        View findViewById = view.findViewById(R.id.title);
        l.b(findViewById, "view.findViewById(R.id.title)");
        this.titleTextView = (TextView) findViewById;
        findViewById = view.findViewById(R.id.resultCardContainer);
        l.b(findViewById, "view.findViewById(R.id.resultCardContainer)");
        this.resultCardContainer = (ConstraintLayout) findViewById;
        findViewById = view.findViewById(R.id.resultCardView);
        l.b(findViewById, "view.findViewById(R.id.resultCardView)");
        this.resultCardView = (CardView) findViewById;
        findViewById = view.findViewById(R.id.image);
        l.b(findViewById, "view.findViewById(R.id.image)");
        this.image = (ImageView) findViewById;
        findViewById = view.findViewById(R.id.text);
        l.b(findViewById, "view.findViewById(R.id.text)");
        this.text = (TextView) findViewById;
        findViewById = view.findViewById(R.id.header);
        l.b(findViewById, "view.findViewById(R.id.header)");
        this.header = (TextView) findViewById;
        findViewById = view.findViewById(R.id.description);
        l.b(findViewById, "view.findViewById(R.id.description)");
        this.description = (TextView) findViewById;
        findViewById = view.findViewById(R.id.attribution);
        l.b(findViewById, "view.findViewById(R.id.attribution)");
        this.attribution = (TextView) findViewById;
        findViewById = view.findViewById(R.id.guideline);
        l.b(findViewById, "view.findViewById(R.id.guideline)");
        this.guideline = (Guideline) findViewById;
        findViewById = view.findViewById(R.id.fragmentContainer);
        l.b(findViewById, "view.findViewById(R.id.fragmentContainer)");
        this.fragmentContainer = (ConstraintLayout) findViewById;
        // The model is null when neither arguments nor saved state supplied one; the layout then
        // stays as inflated.
        ResultCellModel resultModel = this.resultModel;
        if (resultModel != null) {
            this.bindModel(resultModel);
        }
    }

    /**
     * Each optional part except the title follows one rule: a null or empty value hides its view
     * with GONE, otherwise the view is shown and filled. A rebind with fewer values therefore
     * hides what was shown before. Visibility set here also decides which view fitCardToContent
     * measures against.
     */
    private final void bindModel(ResultCellModel resultModel) {

        CharSequence titleText = (CharSequence) this.title;
        boolean isEmpty;
        if (titleText != null && titleText.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            TextView titleView = this.titleTextView;
            if (titleView == null) {
                l.b("titleTextView");
            }
            titleView.setText((CharSequence) this.title);
        }

        CharSequence imageUrl = (CharSequence) resultModel.getImageUrl();
        ImageView imageView;
        if (imageUrl != null && imageUrl.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (!isEmpty) {
            imageView = this.image;
            if (imageView == null) {
                l.b("image");
            }
            imageView.setVisibility(View.VISIBLE);
            String url = resultModel.getImageUrl();
            l.a((Object) url);
            this.loadImage(url);
        } else {
            imageView = this.image;
            if (imageView == null) {
                l.b("image");
            }
            imageView.setVisibility(View.GONE);
        }

        // The ratio is applied only to landscape images with both sizes known. For 1200 by 800 the
        // image gets a 1200:800 ratio in the card container, while square, portrait or unknown
        // sizes keep the layout's own sizing.
        if (resultModel.getImageHeight() > 0 && resultModel.getImageWidth() > 0) {
            if (resultModel.getImageHeight() < resultModel.getImageWidth()) {
                ConstraintLayout cardContainer = this.resultCardContainer;
                if (cardContainer == null) {
                    l.b("resultCardContainer");
                }

                imageView = this.image;
                if (imageView == null) {
                    l.b("image");
                }
                ConstraintLayoutUtils.setDimensionRatio(cardContainer, imageView.getId(), resultModel.getImageWidth(), resultModel.getImageHeight());
            }
        }

        CharSequence value = (CharSequence) resultModel.getResultText();

        TextView textView;
        if (value != null && value.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            textView = this.text;
            if (textView == null) {
                l.b("text");
            }

            textView.setVisibility(View.VISIBLE);
            textView = this.text;
            if (textView == null) {
                l.b("text");
            }

            textView.setText((CharSequence) resultModel.getResultText());
        } else {
            textView = this.text;
            if (textView == null) {
                l.b("text");
            }

            textView.setVisibility(View.GONE);
        }

        value = (CharSequence) resultModel.getHeader();

        if (value != null && value.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            textView = this.header;
            if (textView == null) {
                l.b("header");
            }

            textView.setVisibility(View.VISIBLE);
            textView = this.header;
            if (textView == null) {
                l.b("header");
            }

            textView.setText((CharSequence) resultModel.getHeader());
        } else {
            textView = this.header;
            if (textView == null) {
                l.b("header");
            }

            textView.setVisibility(View.GONE);
        }

        value = (CharSequence) resultModel.getDescription();

        if (value != null && value.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            textView = this.description;
            if (textView == null) {
                l.b("description");
            }

            textView.setVisibility(View.VISIBLE);
            textView = this.description;
            if (textView == null) {
                l.b("description");
            }

            textView.setText((CharSequence) resultModel.getDescription());
            textView = this.description;
            if (textView == null) {
                l.b("description");
            }

            // Makes the description scrollable, so text beyond the max lines set in
            // fitCardToContent can still be reached.
            textView.setMovementMethod((MovementMethod) (new ScrollingMovementMethod()));
        } else {
            textView = this.description;
            if (textView == null) {
                l.b("description");
            }

            textView.setVisibility(View.GONE);
        }

        CharSequence attributionText = (CharSequence) resultModel.getAttribution();

        if (attributionText != null && attributionText.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            textView = this.attribution;
            if (textView == null) {
                l.b("attribution");
            }

            textView.setVisibility(View.VISIBLE);
            textView = this.attribution;
            if (textView == null) {
                l.b("attribution");
            }

            textView.setText((CharSequence) resultModel.getAttribution());
        } else {
            textView = this.attribution;
            if (textView == null) {
                l.b("attribution");
            }

            textView.setVisibility(View.GONE);
        }

        FragmentActivity hostActivity = this.getActivity();
        // Any other host skips the result sheet and card fitting entirely.
        if (!(hostActivity instanceof DetailPageActivity)) {
            hostActivity = null;
        }

        final DetailPageActivity activity = (DetailPageActivity) hostActivity;
        if (activity != null) {
            activity.prepareResultSheet();
            // BottomOffsetAction subtracts this offset from the guideline or container bottom to
            // get the limit the card is fitted to.
            final int offset = this.getResources().getDimensionPixelOffset(R.dimen.spacing_unit_xl);
            CardView cardView = this.resultCardView;
            if (cardView == null) {
                l.b("resultCardView");
            }

            // Card bounds are only known once the card is laid out
            ViewUtils.doOnPreDraw((View) cardView, (d.g.a.a_2) new BottomOffsetAction(activity, offset, this));
        }

    }

    /**
     * Sizes the result card and the description's visible lines against the given bottom edge
     * and returns the resulting bottom of the card.
     */
    private final int fitCardToContent(int screenBottom) {
        CardView cardView = this.resultCardView;
        if (cardView == null) {
            l.b("resultCardView");
        }

        // Card bottom as currently laid out; it is the starting value of the returned bottom.
        int cardBottom = cardView.getBottom();
        int selectedBottom;
        TextView textView = this.description;
        if (textView == null) {
            l.b("description");
        }

        // The reference is the first visible view in the order description, header, text, image.
        // The title is the fallback when none of them is shown.
        if (textView.getVisibility() == View.VISIBLE) {
            textView = this.description;
            if (textView == null) {
                l.b("description");
            }

            selectedBottom = textView.getBottom();
        } else {
            textView = this.header;
            if (textView == null) {
                l.b("header");
            }

            if (textView.getVisibility() == View.VISIBLE) {
                textView = this.header;
                if (textView == null) {
                    l.b("header");
                }

                selectedBottom = textView.getBottom();
            } else {
                textView = this.text;
                if (textView == null) {
                    l.b("text");
                }

                if (textView.getVisibility() == View.VISIBLE) {
                    textView = this.text;
                    if (textView == null) {
                        l.b("text");
                    }

                    selectedBottom = textView.getBottom();
                } else {
                    ImageView imageView = this.image;
                    if (imageView == null) {
                        l.b("image");
                    }

                    if (imageView.getVisibility() == View.VISIBLE) {
                        imageView = this.image;
                        if (imageView == null) {
                            l.b("image");
                        }

                        selectedBottom = imageView.getBottom();
                    } else {
                        textView = this.titleTextView;
                        if (textView == null) {
                            l.b("titleTextView");
                        }

                        selectedBottom = textView.getBottom();
                    }
                }
            }
        }

        // Example: card bottom 1500, limit 1200, reference bottom 900 gives a shift of 300 and a
        // content bottom of 1200. Since 1201 > 1200, the card wraps and the result becomes margin
        // plus 1200. With a reference bottom of 1000 the content bottom is 1300, inside the range,
        // so the card keeps its height and the result stays 1500.
        int bottomShrink = cardBottom - screenBottom;
        int contentBottom = selectedBottom + bottomShrink;
        // Outside the range between the given bottom and the card bottom, the card wraps its content
        if (screenBottom + 1 > contentBottom || cardBottom <= contentBottom) {
            int margin = this.getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_margin);
            cardView = this.resultCardView;
            if (cardView == null) {
                l.b("resultCardView");
            }

            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. The params are set again so the view
            // picks up the new height.
            layoutParams.height = -2;
            cardView = this.resultCardView;
            if (cardView == null) {
                l.b("resultCardView");
            }

            cardView.setLayoutParams(layoutParams);
            // The returned bottom is derived from the content bottom plus the sheet margin,
            // because the wrapped card has not been laid out again yet.
            cardBottom = margin + contentBottom;
        }

        textView = this.description;
        if (textView == null) {
            l.b("description");
        }

        if (textView.getVisibility() == View.VISIBLE) {
            textView = this.description;
            if (textView == null) {
                l.b("description");
            }

            // Three lines is the baseline, and only lines beyond it count as hidden. More are
            // revealed only if at least one whole line fits between the card bottom and the limit.
            if (textView.getLineCount() > 3) {
                textView = this.description;
                if (textView == null) {
                    l.b("description");
                }

                int hiddenLines = textView.getLineCount() - 3;
                textView = this.description;
                if (textView == null) {
                    l.b("description");
                }

                if (textView.getLineHeight() + cardBottom < screenBottom) {
                    int shrinkAmount = screenBottom - cardBottom;
                    textView = this.description;
                    if (textView == null) {
                        l.b("description");
                    }

                    // Example: 8 lines, line height 40, card bottom 1000, limit 1130. Since 1040 <
                    // 1130, 130 / 40 = 3 extra lines fit; 3 < 5 hidden, so max lines becomes 6 and
                    // the bottom grows to 1120. With a limit of 1300, 7 lines fit, so all 5 hidden
                    // lines are shown and the bottom becomes 1200.
                    int extraLinesCount = shrinkAmount / textView.getLineHeight();
                    if (extraLinesCount < hiddenLines) {
                        textView = this.description;
                        if (textView == null) {
                            l.b("description");
                        }

                        textView.setMaxLines(extraLinesCount + 3);
                        textView = this.description;
                        if (textView == null) {
                            l.b("description");
                        }

                        cardBottom += textView.getLineHeight() * extraLinesCount;
                    } else {
                        textView = this.description;
                        if (textView == null) {
                            l.b("description");
                        }

                        textView.setMaxLines(Integer.MAX_VALUE);
                        textView = this.description;
                        if (textView == null) {
                            l.b("description");
                        }

                        cardBottom += textView.getLineHeight() * hiddenLines;
                    }
                }
            }
        }

        // With the result sheet enabled, BottomOffsetAction stores this value and passes it to the
        // activity as peek height; otherwise it is discarded.
        return cardBottom;
    }

    /**
     * Both branches load the URL into the image view with the same color resource; only the GIF
     * request decodes with asGif, picked by testing the URL against ".gif". requireContext throws
     * if the fragment is no longer attached.
     */
    private final void loadImage(String url) {
        if (d.l.h.c((CharSequence) url, ".gif", false, 2, (Object) null)) {
            GlideRequest<com.bumptech.glide.load.d.e.c_2> gifRequest = GlideApp.with(this.requireContext())
                    .asGif().load(url).b(com.velvera.android.detail.cells.R.color.black_004);
            ImageView imageView = this.image;

            if (imageView == null) {
                l.b("image");
            }

            l.b(gifRequest.into(imageView), "GlideApp.with(requireCon…             .into(image)");
        } else {
            GlideRequest<Drawable> request = GlideApp.with(this.requireContext())
                    .load(url).b(com.velvera.android.detail.cells.R.color.black_004);
            ImageView imageView = this.image;

            if (imageView == null) {
                l.b("image");
            }

            l.b(request.into(imageView), "GlideApp.with(requireCon…             .into(image)");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        l.d(outState, "outState");
        // Keys match those read in onCreate. Saving resultBottom lets a recreated fragment with
        // the result sheet enabled skip the fit and reuse that bottom as peek height.
        outState.putString("KEY_TITLE", this.title);
        outState.putInt("KEY_RESULT_BOTTOM", this.resultBottom);
        outState.putParcelable("KEY_RESULT_MODEL", (Parcelable) this.resultModel);
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * These static accessors let BottomOffsetAction read and write private state from its pre-draw
     * callback, which runs after onViewCreated has set the views.
     */
    public static final int getResultBottom(QuizResultFragment quizResultFragment) {
        return quizResultFragment.resultBottom;
    }

    public static final void setResultBottom(QuizResultFragment quizResultFragment, int resultBottom) {
        quizResultFragment.resultBottom = resultBottom;
    }

    public static final int fitCardFor(QuizResultFragment quizResultFragment, int screenBottom) {
        return quizResultFragment.fitCardToContent(screenBottom);
    }

    /**
     * The guideline and container fields are set in onViewCreated, so these getters are meaningful
     * only once the view exists.
     */
    public static final Guideline getGuideline(QuizResultFragment quizResultFragment) {
        Guideline guideline = quizResultFragment.guideline;
        if (guideline == null) {
            l.b("guideline");
        }
        return guideline;
    }

    public static final ConstraintLayout getFragmentContainer(QuizResultFragment quizResultFragment) {
        ConstraintLayout fragmentContainer = quizResultFragment.fragmentContainer;
        if (fragmentContainer == null) {
            l.b("fragmentContainer");
        }
        return fragmentContainer;
    }

    /**
     * Holds no members; the constructor taking a marker ignores it and delegates to the private
     * one.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(d.g.b.g_2 marker) {
            this();
        }
    }
}
