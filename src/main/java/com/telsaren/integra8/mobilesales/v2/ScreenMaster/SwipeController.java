/*
 * Lets a row be dragged left to reveal a 400-pixel strip of two buttons, delete on the far right
 * and submit or unsubmit beside it, and routes taps on them to a SwipeControllerActions. Rows
 * whose holder reports synced cannot be swiped. The strip stays open because onChildDraw clamps dX
 * and the direction check refuses the swipe after release. Meanwhile a chain of touch listeners on
 * the RecyclerView moves from waiting for release, to waiting for a press, to handling the lift
 * that closes the row and tests which button was hit. Buttons are painted and their hit rectangles
 * set only when the owner calls onDraw.
 */
package com.telsaren.integra8.mobilesales.v2.ScreenMaster;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import com.telsaren.integra8.mobilesales.v2.R;

class SwipeController extends ItemTouchHelper.Callback {

    /**
     * True from a release, or from clearView, until the next direction query finds no buttons
     * showing. While it is true, convertToAbsoluteDirection returns 0.
     */
    private boolean swipeBack = false;

    /**
     * Open width of the strip and the drag distance a release must exceed. It equals the two
     * 200-pixel buttons drawn side by side.
     */
    private static final float buttonWidth = 400;
    /**
     * Flags of the holder last passed to getMovementFlags. They choose the submit label and action
     * and block swipes on synced rows.
     */
    private boolean isSubmit;
    private boolean isSync;

    private ButtonsState buttonShowedState = ButtonsState.GONE;
    private ButtonsState buttonSubmitShowedState = ButtonsState.GONE;
    private ButtonsState buttonUnsubmitShowedState = ButtonsState.GONE;

    /**
     * Hit rectangles set by drawButtons only while the strip is open on the right. They are null
     * otherwise, which turns off the tap checks.
     */
    private RectF buttonInstance = null;
    private RectF submitInstance = null;
    private RectF unsubmitInstance = null;

    /**
     * Row last drawn during a swipe. onDraw paints buttons beside it and the lift handler clears
     * it.
     */
    private RecyclerView.ViewHolder currentItemViewHolder = null;
    private SwipeControllerActions buttonsActions = null;

    public SwipeController(SwipeControllerActions buttonsActions) {
        this.buttonsActions = buttonsActions;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerViewAdapter.ViewHolder holder = (RecyclerViewAdapter.ViewHolder) viewHolder;
        isSubmit = holder.isSubmitted();
        isSync = holder.isSync();
        // The holder's flags are cached first for the later calls. Only leftward swipes are
        // allowed, with no drag.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Synced rows never swipe, because 0 means no direction.
        if (isSync) return 0;

        // After a release this returns 0 once, so the helper does not treat the row as swiped.
        // swipeBack stays set only while buttons remain showing.
        if (swipeBack) {
            swipeBack = buttonShowedState != ButtonsState.GONE;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            if (buttonShowedState != ButtonsState.GONE) {
                // Clamps the offset so an open strip stays fully shown while the row moves. For
                // example, with the strip open on the right, a dX of -150 is drawn as -400.
                if (buttonShowedState == ButtonsState.LEFT_VISIBLE) dX = Math.max(dX, buttonWidth);
                if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) dX = Math.min(dX, -buttonWidth);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            } else {
                // With no strip open, the listener is reinstalled on every frame so it captures
                // the latest dX for the release check.
                setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        if (buttonShowedState == ButtonsState.GONE) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
        currentItemViewHolder = viewHolder;
    }

    private void setTouchListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP or ACTION_CANCEL ends the drag. Returning false lets the RecyclerView
                // still handle every event.
                swipeBack = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;
                if (swipeBack) {
                    // A release more than 400 pixels left opens the right strip. For example, dX
                    // -450 opens it, while -300 leaves it closed and the row returns.
                    if (dX < -buttonWidth) {
                        buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                        buttonSubmitShowedState = ButtonsState.SUBMIT_VISIBLE;
                        buttonUnsubmitShowedState = ButtonsState.UNSUBMIT_VISIBLE;
                    } else if (dX > buttonWidth) buttonShowedState = ButtonsState.LEFT_VISIBLE;

                    // Once the strip is open, the next listener waits for a press, and item clicks
                    // are turned off so a tap on the strip does not also open the order.
                    if (buttonShowedState != ButtonsState.GONE) {
                        setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                        setItemsClickable(recyclerView, false);
                    }
                }
                return false;
            }
        });
    }

    private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The press only arms the lift handler; the button test happens on lift.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setTouchUpListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
                return false;
            }
        });
    }

    private void setTouchUpListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Draws the row back at offset 0 and swaps in a listener that ignores every
                    // event, ending the chain until the next swipe.
                    SwipeController.super.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, false);
                    recyclerView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    setItemsClickable(recyclerView, true);
                    swipeBack = false;

                    // Event points are in RecyclerView coordinates, matching rectangles built from
                    // the item's edges within its parent. Delete is tested first; the submit
                    // rectangle then calls unsubmit or submit according to the cached isSubmit
                    // flag.
                    if (buttonsActions != null && buttonInstance != null && buttonInstance.contains(event.getX(), event.getY())) {
                        if (buttonShowedState == ButtonsState.LEFT_VISIBLE) {
                            // the left button has no action
                        } else if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                            buttonsActions.onRightClicked(viewHolder.getAdapterPosition());
                        }
                    } else if (buttonsActions != null && submitInstance != null && submitInstance.contains(event.getX(), event.getY())) {
                        if (isSubmit) {
                            buttonsActions.onUnSubmitClicked(viewHolder.getAdapterPosition());
                        } else {
                            buttonsActions.onSubmitClicked(viewHolder.getAdapterPosition());
                        }
                    }

                    // State is reset after any lift, whether or not a button was hit.
                    buttonShowedState = ButtonsState.GONE;
                    currentItemViewHolder = null;
                }
                return false;
            }
        });
    }

    /**
     * Changes only the children laid out right now.
     */
    private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
            recyclerView.getChildAt(i).setClickable(isClickable);
        }
    }

    private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        Paint p = new Paint();

        // Delete takes the rightmost 200 pixels. The submit and unsubmit rectangles both cover the
        // 200 pixels to its left, so only the label and color differ.
        RectF deleteRect = new RectF(itemView.getRight() - 200, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        p.setColor(Color.rgb(249, 63, 37));
        c.drawRoundRect(deleteRect, 0, 0, p);
        drawText(viewHolder.itemView.getContext().getString(R.string.delete), c, deleteRect, p);

        RectF unsubmitRect = new RectF(itemView.getRight() - 400, itemView.getTop(), itemView.getRight() - 200, itemView.getBottom());
        RectF submitRect = new RectF(itemView.getRight() - 400, itemView.getTop(), itemView.getRight() - 200, itemView.getBottom());
        if (isSubmit) {
            p.setColor(Color.parseColor("#7f0099cc"));
            c.drawRoundRect(unsubmitRect, 0, 0, p);
            drawText(viewHolder.itemView.getContext().getString(R.string.unsubmit), c, unsubmitRect, p);
        } else {
            p.setColor(Color.parseColor("#047ccc"));
            c.drawRoundRect(submitRect, 0, 0, p);
            drawText(viewHolder.itemView.getContext().getString(R.string.submit), c, submitRect, p);
        }

        // Rectangles are cleared on every draw and kept only while the right strip is open, so
        // taps are tested against what is showing.
        buttonInstance = null;
        submitInstance = null;
        unsubmitInstance = null;

        if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
            buttonInstance = deleteRect;
            submitInstance = submitRect;
            unsubmitInstance = unsubmitRect;
        }
    }

    private void drawText(String text, Canvas c, RectF button, Paint p) {
        float textSize = 30;
        p.setColor(Color.WHITE);
        p.setAntiAlias(true);
        p.setTextSize(textSize);

        float textWidth = p.measureText(text);
        // Centers the text by its measured width. Adding half of the 30-pixel size to centerY puts
        // the baseline 15 pixels below center, so the text sits roughly in the middle.
        c.drawText(text, button.centerX() - (textWidth / 2), button.centerY() + (textSize / 2), p);
    }

    public void onDraw(Canvas c) {
        if (currentItemViewHolder != null) {
            drawButtons(c, currentItemViewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Marks the next direction query as post-release so that it returns 0.
        swipeBack = true;
    }
}
