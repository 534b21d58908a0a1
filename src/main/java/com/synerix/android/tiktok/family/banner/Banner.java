/*
 * Shows a looping, auto-scrolling banner built on ViewPager2, with a row of radio-button dots as
 * the page indicator. With looping on, the code treats adapter position 0 as the last real item
 * and position realCount+1 as the first. PageChangeListener jumps from those edge pages to the
 * matching real page once scrolling stops. It also maps positions to dot indices and reports the
 * shown BannerItem to onShowListener. AutoScrollRunnable advances one page every loopDelayMillis;
 * it is posted on attach, after setData and when a touch ends, and removed on detach and on touch
 * down. setAdapter must come before setData, which copies the list into the adapter and rebuilds
 * the dots.
 */
package com.synerix.android.tiktok.family.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.view.ViewGroupKt;
import androidx.viewpager2.widget.ViewPager2;

import banneradapter.BannerAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import valbefen.BannerItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;


public final class Banner extends LinearLayout {
    public static final int STABLE;
    /**
     * Receives the item shown after each selection that onPageSelected accepts; when null, no
     * callback is made.
     */
    public Function1<? super BannerItem, Unit> onShowListener;
    /**
     * Half the system touch slop in pixels: the horizontal travel a move needs before the banner
     * keeps the gesture.
     */
    public final int touchSlop;
    public final AutoScrollRunnable autoScrollTask;
    /**
     * Start point of the current gesture, recorded on ACTION_DOWN; moves are measured against it,
     * not against the previous move.
     */
    public float lastTouchY;
    /**
     * autoScroll, loopEnabled and startPosition are final and set to true, true and 1 in the
     * constructor, so every Banner loops, auto-scrolls and starts on the first real page.
     */
    public final boolean autoScroll;
    public BannerAdapter adapter;
    /**
     * The list last passed to setData; onPageSelected looks items up in it by dot index.
     */
    public List<BannerItem> items;
    public final int startPosition;
    public final RadioGroup indicatorGroup;
    public float lastTouchX;
    public final boolean loopEnabled;
    /**
     * Delay between auto-scroll steps, 2000 ms unless setLoopTime changes it.
     */
    public long loopDelayMillis;
    public boolean isSwiping;
    public boolean indicatorVisible;
    public final ViewPager2 viewPager;

    static {
        STABLE = 0;
    }

    public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
        /**
         * True from the first dragging or settling state until the next idle state; onPageSelected
         * ignores selections while it is false.
         */
        public boolean isDragging;
        /**
         * Adapter position of the last accepted selection; while it is -1, an idle state triggers
         * no edge jump.
         */
        public int lastSelectedPage = -1;

        @Override
        public final void onPageScrollStateChanged(int state) {
            // isDragging covers both moving states, dragging and settling, so smooth programmatic
            // scrolls count too.
            if (state != ViewPager2.SCROLL_STATE_IDLE) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING || state == ViewPager2.SCROLL_STATE_SETTLING) {
                    this.isDragging = true;
                }
            } else {
                this.isDragging = false;
                int lastPage = this.lastSelectedPage;
                if (lastPage != -1) {
                    Banner banner = Banner.this;
                    // Once scrolling settles on a loop edge page, jump to the matching real page
                    if (banner.loopEnabled) {
                        // With 3 real items and 5 adapter pages, settling on 0 jumps to 3 (the
                        // last real item) and settling on 4 jumps to 1, both without animation.
                        if (lastPage == 0) {
                            banner.scrollToPage(banner.getRealCount(), false);
                        } else if (lastPage == banner.getItemCount() - 1) {
                            banner.scrollToPage(1, false);
                        }
                    }
                }
            }
        }

        @Override
        public final void onPageSelected(int position) {
            if (this.isDragging) {
                this.lastSelectedPage = position;
                Banner banner = Banner.this;
                boolean loopEnabled = banner.loopEnabled;
                // Map the adapter position to the indicator index
                int index = banner.getRealCount();
                // With looping and 3 real items, position 0 gives dot 2, position 4 gives dot 0
                // and position 2 gives dot 1; without looping the position is the dot index.
                if (!loopEnabled) {
                    index = position;
                } else if (position == 0) {
                    index--;
                } else if (position == index + 1) {
                    index = 0;
                } else {
                    index = position - 1;
                }
                // A negative index, such as position 0 with no real items, skips the dots; an
                // index at or past the dot count, as when no dots were built, skips them too.
                if (index > -1) {
                    RadioGroup radioGroup = banner.indicatorGroup;
                    if (radioGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mIndicatorContainer");
                        throw null;
                    } else if (index < radioGroup.getChildCount()) {
                        // An exception while checking the dot is only printed, so the show
                        // callback below still runs.
                        try {
                            RadioGroup radioGroup2 = banner.indicatorGroup;
                            if (radioGroup2 != null) {
                                radioGroup2.check(ViewGroupKt.get(radioGroup2, index).getId());
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mIndicatorContainer");
                                throw null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                List<BannerItem> items = banner.items;
                if (items != null) {
                    // getOrNull returns null for an index outside the list, and then no callback
                    // is made.
                    BannerItem item = CollectionsKt.getOrNull(items, index);
                    if (item != null) {
                        Function1<BannerItem, Unit> onShowListener = banner.getOnShowListener();
                        if (onShowListener != null) {
                            onShowListener.invoke(item);
                        }
                    }
                }
            }
        }
    }

    public static final class AutoScrollRunnable implements Runnable {
        /**
         * Holds the banner weakly, so a pending post of this runnable does not keep the Banner in
         * memory.
         */
        public final WeakReference<Banner> bannerRef;

        public AutoScrollRunnable(Banner banner) {
            Intrinsics.checkNotNullParameter(banner, "banner");
            this.bannerRef = new WeakReference<>(banner);
        }

        @Override
        public final void run() {
            Banner banner = this.bannerRef.get();
            if (banner != null) {
                int itemCount = banner.getItemCount();
                // With no pages the runnable stops rescheduling itself; attaching, setData or the
                // end of a touch starts it again.
                if (itemCount != 0) {
                    int currentItem = banner.getCurrentItem();
                    // Steps one page forward and wraps to 0 after the last adapter page; with 5
                    // pages, 3 goes to 4 and 4 goes to 0.
                    banner.setCurrentItem((currentItem + 1) % itemCount);
                    banner.postDelayed(banner.autoScrollTask, banner.loopDelayMillis);
                }
            }
        }
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        this.indicatorVisible = true;
        PageChangeListener pageChangeListener = new PageChangeListener();
        this.loopEnabled = true;
        this.autoScroll = true;
        this.loopDelayMillis = 2000L;
        this.startPosition = 1;
        // The inflated layout must contain bannerPage and indicatorContainer, which are looked up
        // right after.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_banner, this, true);
        ViewPager2 viewPager2 = findViewById(R.id.bannerPage);
        Intrinsics.checkNotNullExpressionValue(viewPager2, "findViewById(...)");
        this.viewPager = viewPager2;
        // The pager's own saved state is off, so after recreation setAdapter and setData place it
        // at startPosition rather than a restored page.
        viewPager2.setSaveEnabled(false);
        if (this.viewPager != null) {
            // Keeps one page bound on each side, so the next page is ready when a swipe or an
            // auto-scroll starts.
            this.viewPager.setOffscreenPageLimit(1);
            this.viewPager.registerOnPageChangeCallback(pageChangeListener);
            RadioGroup indicatorGroup = findViewById(R.id.indicatorContainer);
            Intrinsics.checkNotNullExpressionValue(indicatorGroup, "findViewById(...)");
            this.indicatorGroup = indicatorGroup;
            this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() / 2;
            this.autoScrollTask = new AutoScrollRunnable(this);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mViewPager2");
        throw null;
    }

    public final void scrollToPage(int position, boolean smoothScroll) {
        // Any exception from setCurrentItem is sent to Crashlytics and swallowed, so callers such
        // as setAdapter, setData and the edge jumps never see it.
        try {
            ViewPager2 viewPager2 = this.viewPager;
            if (viewPager2 != null) {
                viewPager2.setCurrentItem(position, smoothScroll);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mViewPager2");
                throw null;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewPager2");
            throw null;
        } else if (!viewPager2.isUserInputEnabled()) {
            // With user input disabled, touches pass straight through and auto-scroll keeps
            // running.
            return super.dispatchTouchEvent(ev);
        } else {
            // Pause auto scrolling while touched and restart it once the touch ends
            int actionMasked = ev.getActionMasked();
            if (actionMasked != MotionEvent.ACTION_DOWN) {
                if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_OUTSIDE) {
                    if (this.autoScroll) {
                        // Removing before posting keeps at most one step pending, and the next
                        // step comes a full loopDelayMillis after the finger lifts.
                        removeCallbacks(this.autoScrollTask);
                        postDelayed(this.autoScrollTask, this.loopDelayMillis);
                    }
                }
            } else {
                removeCallbacks(this.autoScrollTask);
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    public final int getCurrentItem() {
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            return viewPager2.getCurrentItem();
        }
        Intrinsics.throwUninitializedPropertyAccessException("mViewPager2");
        throw null;
    }

    public final int getItemCount() {
        BannerAdapter adapter = this.adapter;
        // Adapter pages, loop edge pages included; 0 before setAdapter.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public final Function1<BannerItem, Unit> getOnShowListener() {
        return (Function1<BannerItem, Unit>) this.onShowListener;
    }

    public final int getRealCount() {
        BannerAdapter adapter = this.adapter;
        // Real items in the adapter's own list, which is also the dot count when dots are built; 0
        // before setAdapter.
        return adapter == null ? 0 : adapter.items.size();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.autoScroll) {
            // Restarts the timer on each attach; onDetachedFromWindow removes it, so a detached
            // banner stops paging.
            removeCallbacks(this.autoScrollTask);
            postDelayed(this.autoScrollTask, this.loopDelayMillis);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this.autoScrollTask);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewPager2");
            throw null;
        } else if (!viewPager2.isUserInputEnabled()) {
            return super.onInterceptTouchEvent(event);
        } else {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        float xDiff = Math.abs(event.getX() - this.lastTouchX);
                        float yDiff = Math.abs(event.getY() - this.lastTouchY);
                        // Keep the gesture from the parent only for a clearly horizontal swipe
                        this.isSwiping = xDiff > this.touchSlop && xDiff > yDiff;
                        // With a touch slop of 8 px, a move of 10 px across and 3 px down keeps
                        // the gesture, while 10 px across and 12 px down releases it so the parent
                        // can scroll.
                        getParent().requestDisallowInterceptTouchEvent(this.isSwiping);
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    // Up and cancel give interception back to the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                this.lastTouchX = event.getX();
                this.lastTouchY = event.getY();
                // On down the banner first claims the whole gesture; the move branch may then hand
                // it back.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.onInterceptTouchEvent(event);
        }
    }

    public final void setAdapter(BannerAdapter adapter) {
        // A null adapter is ignored and the previous one stays.
        if (adapter != null) {
            this.adapter = adapter;
            ViewPager2 viewPager2 = this.viewPager;
            if (viewPager2 != null) {
                viewPager2.setAdapter(adapter);
                // Jumps without animation to startPosition, the first real page.
                scrollToPage(this.startPosition, false);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mViewPager2");
            throw null;
        }
    }

    /**
     * Clears the dots and records indicatorVisible, which setData checks before building new ones.
     * The dot container is shown only while indicatorVisible is set.
     */
    public final void setBannerConfig(boolean indicatorVisible) {
        this.indicatorVisible = indicatorVisible;
        RadioGroup radioGroup = this.indicatorGroup;
        if (radioGroup != null) {
            radioGroup.removeAllViews();
            RadioGroup radioGroup2 = this.indicatorGroup;
            if (radioGroup2 != null) {
                radioGroup2.setVisibility(indicatorVisible ? View.VISIBLE : View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mIndicatorContainer");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mIndicatorContainer");
            throw null;
        }
    }

    public final void setCurrentItem(int position) {
        // Always animates; AutoScrollRunnable steps through here, so its scrolls pass through the
        // settling state that PageChangeListener tracks.
        scrollToPage(position, true);
    }

    public final void setData(List<BannerItem> list) {
        int margin;
        BannerAdapter adapter = this.adapter;
        // Without an adapter the call does nothing, and the list is not stored either.
        if (adapter != null) {
            this.items = list;
            ArrayList<BannerItem> adapterItems = adapter.items;
            // The adapter's list is refilled with the caller's elements, so later changes to the
            // caller's list are not seen until setData runs again; a null list leaves it empty.
            adapterItems.clear();
            if (this.items != null) {
                adapterItems.addAll(this.items);
            }
            adapter.notifyDataSetChanged();
            // Every data change returns to the first real page and restarts the auto-scroll timer.
            scrollToPage(this.startPosition, false);
            if (this.autoScroll) {
                removeCallbacks(this.autoScrollTask);
                postDelayed(this.autoScrollTask, this.loopDelayMillis);
            }
            if (this.indicatorVisible) {
                List<BannerItem> items = this.items;
                if (items != null) {
                    RadioGroup radioGroup = this.indicatorGroup;
                    if (radioGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mIndicatorContainer");
                        throw null;
                    }
                    radioGroup.removeAllViews();
                    // One item or none gets no dots, and the just-cleared container stays empty.
                    if (items.size() <= 1) {
                        return;
                    }
                    // One 4dp dot per item, spaced 8dp apart
                    int size = items.size();
                    int index = 0;
                    while (index < size) {
                        if (index > 0) {
                            Context context = getContext();
                            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                            // dp is rounded to pixels: at density 2.0 the 8dp gap is (int)16.5 =
                            // 16 px and a 4dp dot is 8 px; at density 1.5 they are 12 px and 6 px.
                            // The first dot has no gap.
                            margin = (int) ((8.0f * context.getResources().getDisplayMetrics().density) + 0.5f);
                        } else {
                            margin = 0;
                        }
                        Context context2 = getContext();
                        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                        int dotWidth = (int) ((4.0f * context2.getResources().getDisplayMetrics().density) + 0.5f);
                        Context context3 = getContext();
                        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
                        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(dotWidth, (int) ((4.0f * context3.getResources().getDisplayMetrics().density) + 0.5f));
                        layoutParams.setMargins(margin, 0, 0, 0);
                        RadioButton radioButton = new RadioButton(getContext());
                        radioButton.setButtonDrawable(null);
                        radioButton.setBackgroundResource(R.drawable.circler_green_selector);
                        radioButton.setLayoutParams(layoutParams);
                        RadioGroup radioGroup2 = this.indicatorGroup;
                        if (radioGroup2 != null) {
                            radioGroup2.addView(radioButton);
                            index++;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mIndicatorContainer");
                            throw null;
                        }
                    }
                    RadioGroup radioGroup3 = this.indicatorGroup;
                    if (radioGroup3 != null) {
                        // The first dot starts checked, matching startPosition 1, which maps to
                        // dot 0.
                        radioGroup3.check(ViewGroupKt.get(radioGroup3, 0).getId());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mIndicatorContainer");
                        throw null;
                    }
                } else {
                    RadioGroup radioGroup4 = this.indicatorGroup;
                    if (radioGroup4 != null) {
                        // A null list clears any dots left from earlier data.
                        radioGroup4.removeAllViews();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mIndicatorContainer");
                        throw null;
                    }
                }
            }
        }
    }

    public final void setLoopTime(long loopDelayMillis) {
        // Takes effect on the next post; a step already pending keeps its old delay.
        this.loopDelayMillis = loopDelayMillis;
    }

    public final void setOnShowListener(Function1<? super BannerItem, Unit> listener) {
        // onPageSelected calls this with the item at the mapped dot index; null turns the callback
        // off.
        this.onShowListener = listener;
    }
}
