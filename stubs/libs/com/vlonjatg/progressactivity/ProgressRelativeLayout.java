// Stand-in for the ProgressActivity library's ProgressRelativeLayout
// (com.vlonjatg.progressactivity), written for this project's host build: that library is not
// available here. The state views are built in code; no layout resources are used.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A RelativeLayout that shows either its own children (the content) or one state view: a
 * spinner while loading, or an image with a title and a description when empty.
 *
 * <p>Leaving the content state hides every content child (those added from XML or code) and
 * remembers its visibility; {@link #showContent()} gives each child back the visibility it had,
 * unless the child was made visible or invisible meanwhile, which is kept. Children added while a
 * state view is shown start hidden the same way.
 */
public class ProgressRelativeLayout extends RelativeLayout {

    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;

    private int state = STATE_CONTENT;

    private ProgressBar loadingView;
    private LinearLayout emptyView;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptyDescription;

    /** True while this class adds its own state views, so onViewAdded leaves them alone. */
    private boolean addingStateView;

    /** Visibility each content child had before a state view hid it. */
    private final Map<View, Integer> hiddenContent = new IdentityHashMap<>();

    public ProgressRelativeLayout(Context context) {
        super(context);
    }

    public ProgressRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the content children and hides any state view. */
    public void showContent() {
        state = STATE_CONTENT;
        hideStateViews();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStateView(child)) {
                continue;
            }
            Integer saved = hiddenContent.get(child);
            // A child still GONE was hidden here; one changed meanwhile keeps its new visibility.
            if (saved != null && child.getVisibility() == View.GONE) {
                child.setVisibility(saved);
            }
        }
        hiddenContent.clear();
    }

    /** Hides the content and shows a spinner. */
    public void showLoading() {
        state = STATE_LOADING;
        hideContent();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        ensureLoadingView().setVisibility(View.VISIBLE);
    }

    /**
     * Hides the content and shows the empty state: the image (none when 0), the title and the
     * description (each hidden when null or empty).
     */
    public void showEmpty(int emptyImageDrawable, String emptyTextTitle, String emptyTextContent) {
        state = STATE_EMPTY;
        hideContent();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        ensureEmptyView();
        if (emptyImageDrawable != 0) {
            emptyImage.setImageResource(emptyImageDrawable);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setImageDrawable(null);
            emptyImage.setVisibility(View.GONE);
        }
        setText(emptyTitle, emptyTextTitle);
        setText(emptyDescription, emptyTextContent);
        emptyView.setVisibility(View.VISIBLE);
    }

    public boolean isLoadingCurrentState() {
        return state == STATE_LOADING;
    }

    public boolean isEmptyCurrentState() {
        return state == STATE_EMPTY;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (addingStateView || isStateView(child)) {
            return;
        }
        if (state != STATE_CONTENT) {
            hide(child);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        hiddenContent.remove(child);
    }

    private boolean isStateView(View child) {
        return child != null && (child == loadingView || child == emptyView);
    }

    private void hideStateViews() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void hideContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isStateView(child)) {
                hide(child);
            }
        }
    }

    private void hide(View child) {
        if (!hiddenContent.containsKey(child)) {
            hiddenContent.put(child, child.getVisibility());
        } else if (child.getVisibility() != View.GONE) {
            // Made visible while hidden: that is now the visibility to give back.
            hiddenContent.put(child, child.getVisibility());
        }
        child.setVisibility(View.GONE);
    }

    private static void setText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setText("");
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    private ProgressBar ensureLoadingView() {
        if (loadingView == null) {
            ProgressBar bar = new ProgressBar(getContext());
            bar.setIndeterminate(true);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            loadingView = bar;
            addStateView(bar, params);
        }
        return loadingView;
    }

    private void ensureEmptyView() {
        if (emptyView != null) {
            return;
        }
        Context context = getContext();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);

        emptyImage = new ImageView(context);
        box.addView(emptyImage, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        emptyTitle = new TextView(context);
        emptyTitle.setGravity(Gravity.CENTER);
        box.addView(emptyTitle, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        emptyDescription = new TextView(context);
        emptyDescription.setGravity(Gravity.CENTER);
        box.addView(emptyDescription, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        emptyView = box;
        addStateView(box, params);
    }

    private void addStateView(View view, LayoutParams params) {
        addingStateView = true;
        try {
            addView(view, params);
        } finally {
            addingStateView = false;
        }
    }
}
