/*
 * Keeps one shared slide offset, from 0 (collapsed) to 1 (expanded), and one panel state, and
 * derives the whole layout from them. setPanelState, dragTo and settle each follow the same steps:
 * set the offset, request layout and redraw, tell listeners of the new offset, and change the
 * state (dragTo changes the state first). onLayout turns the offset into the panel's top edge.
 * drawChild then fades the main content down to that edge. The two touch methods decide on the
 * down event whether a gesture belongs to the fade or to the strip. Only then does a move become a
 * drag or a release become a tap.
 */
package com.telsaren.integra8.mobilesales.v2.Library.SlidingView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of two children: the first is the main content, the second a panel that slides up over
 * it from the bottom. Collapsed, only the panel's top strip (68dp) shows under the main content;
 * anchored, the panel covers half the layout; expanded, all of it. The strip can be dragged, and
 * the panel settles in the nearest of the three states when let go. While the panel is up, the main
 * content is faded, and a tap there goes to the fade click listener.
 *
 * Children are placed by this layout itself, so any MarginLayoutParams suits them (the screens
 * give the main content LinearLayout.LayoutParams with a gravity).
 */
public class SlidingUpPanelLayout extends FrameLayout {

    /**
     * HIDDEN and DRAGGING both map to offset 0 in offsetFor, but HIDDEN also gives the panel no
     * visible height and stops the main content from making room for the strip.
     */
    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    /**
     * Both callbacks get the second child, which is null when the layout has fewer than two
     * children.
     */
    public interface PanelSlideListener {
        /** slideOffset: 0 collapsed, 1 expanded. */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * Converted to pixels in the constructor and used in three places: the collapsed height of the
     * panel, the space left under the main content, and the touch band at the panel's top.
     */
    private static final int PANEL_HEIGHT_DP = 68;
    private static final float ANCHOR_POINT = 0.5f;
    /**
     * Alpha 0x99 black; drawChild scales only this alpha by the offset, so at offset 0.5 the alpha
     * is 153 * 0.5 = 76.
     */
    private static final int FADE_COLOR = 0x99000000;

    /**
     * Copied before each dispatch, so a listener that adds another listener during a callback does
     * not break the loop.
     */
    private final List<PanelSlideListener> panelSlideListeners = new ArrayList<>();
    private OnClickListener fadeOnClickListener;

    private final int panelHeight;
    private final int touchSlop;
    private final Paint fadePaint = new Paint();

    /**
     * Together with slideOffset this is the state every layout, draw and touch step reads; the
     * offset stays within 0..1 because it is set only by offsetFor or clamped in dragTo.
     */
    private PanelState panelState = PanelState.COLLAPSED;
    private float slideOffset = 0f;

    // Touch tracking.
    private boolean touchOnFade;
    /**
     * Set on each down event; the values hold for the rest of that gesture, and downPanelTop is
     * the base the drag moves from.
     */
    private boolean touchOnStrip;
    private boolean dragging;
    private float downY;
    private int downPanelTop;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, at density 2 the strip is 136 pixels high.
        panelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PANEL_HEIGHT_DP,
                getResources().getDisplayMetrics());
        // The distance a finger must move before a strip touch counts as a drag, and the most a
        // fade tap may move.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.add(listener);
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        fadeOnClickListener = listener;
    }

    /** Moves the panel to the state at once. DRAGGING can only come from a drag. */
    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING) {
            throw new IllegalArgumentException("Panel state cannot be null or DRAGGING.");
        }
        // Setting the current state again fires no callbacks.
        if (state == panelState) {
            return;
        }
        slideOffset = offsetFor(state);
        requestLayout();
        invalidate();
        // Listeners get the new offset while panelState still holds the previous state; the state
        // callback follows.
        dispatchSlide();
        changeState(state);
    }

    /* ---------------- layout ---------------- */

    private View mainView() {
        // Child 0 is the main content and child 1 the panel; any further children are neither
        // measured nor laid out here.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View panelView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private static float offsetFor(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return ANCHOR_POINT;
            default:
                return 0f;
        }
    }

    /** How much of the panel shows above the bottom edge. */
    private int visiblePanelHeight() {
        View panel = panelView();
        if (panel == null || panelState == PanelState.HIDDEN) {
            return 0;
        }
        int full = panel.getMeasuredHeight();
        int collapsed = Math.min(panelHeight, full);
        // Example: measured height 800, strip 136, offset 0.5 gives 136 + 0.5 * 664 = 468 pixels
        // shown; a panel shorter than the strip shows whole at every offset.
        return collapsed + (int) (slideOffset * (full - collapsed));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the spec sizes as they come, whatever their mode.
        setMeasuredDimension(width, height);

        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());

        View panel = panelView();
        View main = mainView();
        if (main != null && main.getVisibility() != GONE) {
            int available = innerHeight;
            if (panel != null && panel.getVisibility() != GONE && panelState != PanelState.HIDDEN) {
                // The main content always ends above the collapsed strip, whatever the offset; the
                // open panel overlays it instead of pushing it.
                available = Math.max(0, innerHeight - panelHeight);
            }
            measureInside(main, innerWidth, available);
        }
        if (panel != null && panel.getVisibility() != GONE) {
            // The panel may be as tall as the whole inner area, which is the height it reaches at
            // offset 1.
            measureInside(panel, innerWidth, innerHeight);
        }
    }

    private static void measureInside(View child, int width, int height) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int horizontalMargins = 0;
        int verticalMargins = 0;
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams mlp = (MarginLayoutParams) lp;
            horizontalMargins = mlp.leftMargin + mlp.rightMargin;
            verticalMargins = mlp.topMargin + mlp.bottomMargin;
        }
        // The parent size is passed as EXACTLY, so MATCH_PARENT fills the area less the margins
        // and WRAP_CONTENT is capped at it.
        int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                horizontalMargins, lp.width);
        int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                verticalMargins, lp.height);
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        View panel = panelView();
        View main = mainView();
        if (main != null && main.getVisibility() != GONE) {
            int available = innerHeight;
            if (panel != null && panel.getVisibility() != GONE && panelState != PanelState.HIDDEN) {
                available = Math.max(0, innerHeight - panelHeight);
            }
            ViewGroup.LayoutParams lp = main.getLayoutParams();
            int leftMargin = 0, topMargin = 0, bottomMargin = 0;
            if (lp instanceof MarginLayoutParams) {
                leftMargin = ((MarginLayoutParams) lp).leftMargin;
                topMargin = ((MarginLayoutParams) lp).topMargin;
                bottomMargin = ((MarginLayoutParams) lp).bottomMargin;
            }
            int childTop = top + topMargin;
            // Only the vertical gravity is honoured; horizontally the child starts at its left
            // margin.
            int vertical = verticalGravity(lp);
            if (vertical == Gravity.BOTTOM) {
                // Bottom gravity puts the child above the strip. Example: top 0, available 1064,
                // bottom margin 0 and height 400 give a child top of 664.
                childTop = top + available - bottomMargin - main.getMeasuredHeight();
            } else if (vertical == Gravity.CENTER_VERTICAL) {
                // Centering ignores the margins: available 1000 and height 400 give a child top
                // 300 below the padding.
                childTop = top + (available - main.getMeasuredHeight()) / 2;
            }
            main.layout(left + leftMargin, childTop, left + leftMargin + main.getMeasuredWidth(),
                    childTop + main.getMeasuredHeight());
        }
        if (panel != null && panel.getVisibility() != GONE) {
            // The panel hangs below the bottom edge by its hidden part. Example: inner height 1200
            // with 136 pixels visible puts its top at 1064 below the padding.
            int panelTop = top + innerHeight - visiblePanelHeight();
            int leftMargin = 0;
            if (panel.getLayoutParams() instanceof MarginLayoutParams) {
                leftMargin = ((MarginLayoutParams) panel.getLayoutParams()).leftMargin;
            }
            panel.layout(left + leftMargin, panelTop, left + leftMargin + panel.getMeasuredWidth(),
                    panelTop + panel.getMeasuredHeight());
        }
    }

    private static int verticalGravity(ViewGroup.LayoutParams lp) {
        int gravity = -1;
        if (lp instanceof LinearLayout.LayoutParams) {
            gravity = ((LinearLayout.LayoutParams) lp).gravity;
        } else if (lp instanceof FrameLayout.LayoutParams) {
            gravity = ((FrameLayout.LayoutParams) lp).gravity;
        }
        // -1 is the unset value of both LayoutParams types and, like any other type, falls back to
        // TOP.
        return gravity == -1 ? Gravity.TOP : gravity & Gravity.VERTICAL_GRAVITY_MASK;
    }

    /* ---------------- fade ---------------- */

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Runs right after the main content is drawn and before the panel, so the fade covers the
        // content only down to the panel's top.
        if (child == mainView() && slideOffset > 0f && panelView() != null) {
            int alpha = (int) (((FADE_COLOR >>> 24) & 0xFF) * slideOffset);
            fadePaint.setColor((alpha << 24) | (FADE_COLOR & 0x00FFFFFF));
            canvas.drawRect(0, 0, getWidth(), panelTop(), fadePaint);
        }
        return result;
    }

    private int panelTop() {
        View panel = panelView();
        // With no panel the fade would reach the full height.
        return panel != null ? panel.getTop() : getHeight();
    }

    /* ---------------- touch ---------------- */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = panelView();
        if (panel == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downPanelTop = panelTop();
                dragging = false;
                // The fade counts only while the panel is at least partly open, and only above its
                // current top.
                touchOnFade = slideOffset > 0f && ev.getY() < downPanelTop;
                // The strip is the top band of the panel wherever that top currently is, so a
                // dragged or open panel can be grabbed there too.
                touchOnStrip = ev.getY() >= downPanelTop && ev.getY() < downPanelTop + panelHeight;
                // A tap on the faded content belongs to this layout, not to the content.
                return touchOnFade;
            case MotionEvent.ACTION_MOVE:
                // Children under the strip keep the touch until it moves past the slop up or down;
                // intercepting then sends them a cancel and routes the rest here.
                if (touchOnStrip && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = panelView();
        if (panel == null || !isEnabled()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downPanelTop = panelTop();
                dragging = false;
                touchOnFade = slideOffset > 0f && ev.getY() < downPanelTop;
                touchOnStrip = ev.getY() >= downPanelTop && ev.getY() < downPanelTop + panelHeight;
                // Returning true keeps the remaining events of this gesture; other touches fall
                // through.
                return touchOnFade || touchOnStrip;
            case MotionEvent.ACTION_MOVE:
                if (touchOnStrip && !dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The panel's top follows the finger's move from where it started, and dragTo
                    // turns that top back into an offset.
                    dragTo(downPanelTop + (int) (ev.getY() - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    settle();
                } else if (touchOnFade && Math.abs(ev.getY() - downY) <= touchSlop) {
                    if (fadeOnClickListener != null) {
                        playSoundEffect(android.view.SoundEffectConstants.CLICK);
                        fadeOnClickListener.onClick(this);
                    }
                } else if (touchOnStrip) {
                    // A tap on the strip opens a collapsed panel and closes an open one.
                    setPanelState(panelState == PanelState.COLLAPSED ? PanelState.EXPANDED : PanelState.COLLAPSED);
                }
                // Cleared so the next gesture starts from its own down event.
                touchOnFade = touchOnStrip = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still snaps to a resting state, so the panel is not left
                // between states.
                if (dragging) {
                    dragging = false;
                    settle();
                }
                touchOnFade = touchOnStrip = false;
                return true;
            default:
                return true;
        }
    }

    private void dragTo(int newPanelTop) {
        View panel = panelView();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int full = panel.getMeasuredHeight();
        int collapsed = Math.min(panelHeight, full);
        int range = full - collapsed;
        // A panel no taller than the strip cannot move, so the drag leaves both offset and state
        // unchanged.
        if (range <= 0) {
            return;
        }
        int visible = getPaddingTop() + innerHeight - newPanelTop;
        // Inverts the formula of visiblePanelHeight. Example: top 0, inner height 1200, panel 800,
        // strip 136, new top 800 gives visible 400 and offset (400 - 136) / 664, about 0.40,
        // clamped to 0..1.
        slideOffset = Math.max(0f, Math.min(1f, (visible - collapsed) / (float) range));
        if (panelState != PanelState.DRAGGING) {
            // Only the first move of a drag changes the state; later moves only update the offset.
            changeState(PanelState.DRAGGING);
        }
        requestLayout();
        invalidate();
        dispatchSlide();
    }

    /** After a drag, the nearest of collapsed, anchored and expanded. */
    private void settle() {
        PanelState target;
        // The limits are the midpoints between the three resting offsets: below 0.25 collapses,
        // below 0.75 anchors, otherwise expands. Example: 0.40 anchors.
        if (slideOffset < ANCHOR_POINT / 2f) {
            target = PanelState.COLLAPSED;
        } else if (slideOffset < (ANCHOR_POINT + 1f) / 2f) {
            target = PanelState.ANCHORED;
        } else {
            target = PanelState.EXPANDED;
        }
        // The panel jumps to the resting offset on the next layout without animating.
        slideOffset = offsetFor(target);
        requestLayout();
        invalidate();
        dispatchSlide();
        changeState(target);
    }

    /* ---------------- listeners ---------------- */

    private void changeState(PanelState newState) {
        PanelState previous = panelState;
        // The field is updated before the callbacks, so a listener reading the state sees the new
        // one.
        panelState = newState;
        List<PanelSlideListener> listeners = new ArrayList<>(panelSlideListeners);
        for (PanelSlideListener listener : listeners) {
            listener.onPanelStateChanged(panelView(), previous, newState);
        }
    }

    private void dispatchSlide() {
        List<PanelSlideListener> listeners = new ArrayList<>(panelSlideListeners);
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(panelView(), slideOffset);
        }
    }
}
