package com.telsaren.integra8.mobilesales.v2.Library.lib_swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A ListView whose rows can be swiped to the left to show a menu of buttons behind them.
 *
 * setAdapter wraps every row the adapter returns in a row view that holds the adapter's view and,
 * to its right, the buttons of a SwipeMenu that the SwipeMenuCreator filled for the row's view
 * type. Dragging a row sideways moves it with the finger; on release it snaps open when more than
 * half of the menu shows, and closed otherwise. Tapping a button calls the
 * OnMenuItemClickListener with the row position, the row's menu and the button index, then closes
 * the row unless the listener returns true. A tap anywhere else while a row is open only closes
 * it. Taps on a closed row still reach setOnItemClickListener as on a plain ListView, and
 * getAdapter returns the wrapping adapter, whose rows measure like the adapter's own.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * Returns true to keep the menu open after the click.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);

        /**
         * direction is "left": the row moved left and its menu shows on the right.
         */
        void onOpened(int position, String direction);
    }

    private static final String DIRECTION_LEFT = "left";
    private static final int ANIMATION_MS = 200;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private MenuAdapter mMenuAdapter;

    private int mTouchSlop;
    private float mDownX, mDownY;
    private int mStartOffset;
    // row under the finger, the row whose menu is open, and the state of the current gesture
    private SwipeRow mTouchRow;
    private SwipeRow mOpenRow;
    private boolean mSwiping;
    private boolean mSwallow;
    private boolean mVerticalDrag;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        // Rows already on screen were built with the previous creator: rebuild them.
        if (mMenuAdapter != null) {
            closeOpenMenuNow();
            mMenuAdapter.notifyDataSetChanged();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mMenuAdapter != null) {
            mMenuAdapter.release();
        }
        mOpenRow = null;
        mMenuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(mMenuAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mMenuAdapter != null) {
            mMenuAdapter.register();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mMenuAdapter != null) {
            mMenuAdapter.release();
        }
        super.onDetachedFromWindow();
    }

    private void openRow(SwipeRow row) {
        if (mOpenRow != null && mOpenRow != row) {
            mOpenRow.animateOffset(0);
        }
        mOpenRow = row;
        row.animateOffset(row.mMenuWidth);
        if (mOnSwipeListener != null) {
            mOnSwipeListener.onOpened(row.mPosition, DIRECTION_LEFT);
        }
    }

    private void closeRow(SwipeRow row) {
        row.animateOffset(0);
        if (mOpenRow == row) {
            mOpenRow = null;
        }
    }

    private void closeOpenMenuNow() {
        if (mOpenRow != null) {
            mOpenRow.jumpTo(0);
            mOpenRow = null;
        }
    }

    private void onMenuItemClick(SwipeRow row, int index) {
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        if (!keepOpen) {
            closeRow(row);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                if (mSwallow) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && isHorizontalDrag(ev)) {
                    beginSwipe(ev);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mSwallow) {
            // This gesture only closed an open menu.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwallow = false;
            }
            return true;
        }
        if (!mSwiping && action == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            beginSwipe(ev);
        }
        if (mSwiping) {
            if (action == MotionEvent.ACTION_MOVE) {
                mTouchRow.jumpTo(mStartOffset + (int) (mDownX - ev.getX()));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                finishSwipe();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        mSwallow = false;
        mVerticalDrag = false;
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
        if (mOpenRow != null) {
            boolean onOpenMenu = mTouchRow == mOpenRow
                    && mDownX >= mOpenRow.getWidth() - mOpenRow.mOffset;
            if (!onOpenMenu) {
                closeRow(mOpenRow);
                mSwallow = true;
            }
        }
        mStartOffset = mTouchRow != null ? mTouchRow.mOffset : 0;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        if (mTouchRow == null || mTouchRow.mMenuWidth == 0 || mVerticalDrag) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (dy > mTouchSlop && dy >= dx) {
            // The list scrolls this gesture; it stays a scroll.
            mVerticalDrag = true;
            return false;
        }
        return dx > mTouchSlop && dx > dy;
    }

    private void beginSwipe(MotionEvent ev) {
        mSwiping = true;
        // Stop the list's own press, click and scroll handling of this gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (mOnSwipeListener != null) {
            mOnSwipeListener.onSwipeStart(mTouchRow.mPosition);
        }
    }

    private void finishSwipe() {
        mSwiping = false;
        SwipeRow row = mTouchRow;
        if (row.mOffset > row.mMenuWidth / 2) {
            openRow(row);
        } else {
            closeRow(row);
        }
        if (mOnSwipeListener != null) {
            mOnSwipeListener.onSwipeEnd(row.mPosition);
        }
    }

    /**
     * Hands every call to the caller's adapter, and wraps each row view in a SwipeRow.
     */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter mInner;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                closeOpenMenuNow();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                closeOpenMenuNow();
                notifyDataSetInvalidated();
            }
        };

        private boolean mRegistered;

        MenuAdapter(ListAdapter inner) {
            mInner = inner;
            register();
        }

        void register() {
            if (!mRegistered) {
                mInner.registerDataSetObserver(mObserver);
                mRegistered = true;
            }
        }

        void release() {
            if (mRegistered) {
                mInner.unregisterDataSetObserver(mObserver);
                mRegistered = false;
            }
        }

        @Override
        public int getCount() {
            return mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mInner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mInner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mInner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mInner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mInner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mInner.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            View content = mInner.getView(position, row != null ? row.mContent : null, parent);
            if (row == null) {
                row = new SwipeRow(getContext());
            }
            row.setContent(content);
            int viewType = mInner.getItemViewType(position);
            if (row.mMenu == null || row.mMenu.getViewType() != viewType || row.mCreator != mMenuCreator) {
                SwipeMenu menu = new SwipeMenu(viewType);
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row.setMenu(menu, mMenuCreator);
            }
            // A row view reused for another position starts closed.
            if (row != mOpenRow || row.mPosition != position) {
                if (row == mOpenRow) {
                    mOpenRow = null;
                }
                row.jumpTo(0);
            }
            row.mPosition = position;
            return row;
        }
    }

    /**
     * One list row: the adapter's view over the full width, and the menu buttons laid out just
     * past its right edge. Opening moves both left by up to the menu's width.
     */
    private class SwipeRow extends ViewGroup {

        View mContent;
        final LinearLayout mMenuView;
        SwipeMenu mMenu;
        SwipeMenuCreator mCreator;
        int mPosition = INVALID_POSITION;
        int mMenuWidth;
        int mOffset;
        private ValueAnimator mAnimator;

        SwipeRow(Context context) {
            super(context);
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(mMenuView);
        }

        void setContent(View content) {
            if (content == mContent) {
                return;
            }
            if (mContent != null) {
                removeView(mContent);
            }
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            mContent = content;
            addView(content, 0);
            applyOffset();
        }

        void setMenu(SwipeMenu menu, SwipeMenuCreator creator) {
            mMenu = menu;
            mCreator = creator;
            mMenuView.removeAllViews();
            mMenuWidth = 0;
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setGravity(Gravity.CENTER);
                button.setSingleLine(true);
                button.setBackground(item.getBackground());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(SwipeRow.this, index);
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                mMenuWidth += item.getWidth();
            }
            jumpTo(0);
            requestLayout();
        }

        void jumpTo(int offset) {
            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator = null;
            }
            setOffset(offset);
        }

        void animateOffset(int target) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mAnimator = ValueAnimator.ofInt(mOffset, target);
            mAnimator.setDuration(ANIMATION_MS);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Integer) animation.getAnimatedValue());
                }
            });
            mAnimator.start();
        }

        private void setOffset(int offset) {
            mOffset = Math.max(0, Math.min(offset, mMenuWidth));
            applyOffset();
        }

        private void applyOffset() {
            if (mContent != null) {
                mContent.setTranslationX(-mOffset);
            }
            mMenuView.setTranslationX(-mOffset);
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (mContent != null) {
                LayoutParams lp = mContent.getLayoutParams();
                mContent.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
                height = mContent.getMeasuredHeight();
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    width = mContent.getMeasuredWidth();
                }
            }
            height = resolveSize(height, heightMeasureSpec);
            mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            if (mContent != null) {
                mContent.layout(0, 0, width, height);
            }
            mMenuView.layout(width, 0, width + mMenuWidth, height);
            applyOffset();
        }
    }
}
