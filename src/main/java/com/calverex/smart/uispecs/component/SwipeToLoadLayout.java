/*
 * Wraps a list so that scrolling it down to its end asks an OnLoadMoreListener for more and shows
 * a footer until the owner ends the load. The loadingMore flag both blocks repeat requests and
 * sets the footer's visibility.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.R;

/**
 * Container of a list (child {@code swipe_target}) that asks for more when the list is scrolled
 * to its end; the child {@code swipe_load_more_footer} shows while more is loading.
 */
public class SwipeToLoadLayout extends FrameLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled = true;
    /**
     * Stays true from a request until the owner calls setLoadingMore(false).
     */
    private boolean loadingMore = false;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list may be swipe_target itself or nested inside it; without one, no scroll hook is
        // added.
        RecyclerView list = findList(findViewById(R.id.swipe_target));
        if (list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Only a downward scroll that cannot go further triggers a request: dy = 12 at
                    // the bottom asks for more, dy = -12 at the bottom does not.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
        showFooter();
    }

    /**
     * Depth-first search that returns the first RecyclerView met, or null for a null view or a
     * tree without one.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Asks the listener for more, once, while loading more is on and nothing is loading. */
    public void startLoadMore() {
        if (loadMoreEnabled && !loadingMore && onLoadMoreListener != null) {
            // The flag is set before the call, so a listener that finishes at once and calls
            // setLoadingMore(false) leaves it cleared.
            setLoadingMore(true);
            onLoadMoreListener.onLoadMore();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadingMore(boolean loading) {
        this.loadingMore = loading;
        showFooter();
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * A layout without swipe_load_more_footer skips the visibility change.
     */
    private void showFooter() {
        View footer = findViewById(R.id.swipe_load_more_footer);
        if (footer != null) {
            footer.setVisibility(loadingMore ? VISIBLE : GONE);
        }
    }
}
