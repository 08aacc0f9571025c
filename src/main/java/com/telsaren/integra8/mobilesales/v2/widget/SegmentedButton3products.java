/*
 * Shows a horizontal row of equal-width buttons whose titles come from the layout attributes or
 * from addButtons, each tagged with its position. The attribute constructor reads colours, stroke,
 * corner radius, text style and padding, builds rounded gradient state lists for the left, centre
 * and right slots, and then adds the buttons. A click goes through mOnClickListener to
 * handleStateChange2, which uses a per-button click counter to repaint that button with flat on or
 * off colours. It then records the index as selected and passes it to the external listener.
 */
package com.telsaren.integra8.mobilesales.v2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

public class SegmentedButton3products extends LinearLayout {

  private int mColorOnStart;
  private int mColorOnEnd;
  private int mColorOffStart;
  private int mColorOffEnd;
  private int mColorSelectedStart;
  private int mColorSelectedEnd;
  private int mCornerRadius;
  private int mColorStroke;
  private int mStrokeWidth;
  private int mTextStyle;
  private int mBtnPaddingTop;
  private int mBtnPaddingBottom;

  private StateListDrawable mBgLeftOn;
  private StateListDrawable mBgRightOn;
  private StateListDrawable mBgCenterOn;
  private StateListDrawable mBgLeftOff;
  private StateListDrawable mBgRightOff;
  private StateListDrawable mBgCenterOff;
  /**
   * Set to the clicked index after each click and reported by getSelectedButtonIndex.
   */
  private int mSelectedButtonIndex = 0;
  private List<String> mButtonTitles = new ArrayList<String>();
  private OnClickListenerSegmentedButton mOnClickListenerExternal;

  /**
   * Click counters for the first three buttons. Button 0 starts at 0, which handleStateChange2
   * treats as off. Buttons 1 and 2 start at 1, so their first click turns them off.
   */
  private int numClickBtn0 =0;
  private int numClickBtn1 =1;
  private int numClickBtn2 =1;




  /**
   * Builds no drawables and reads no attributes, so the background fields stay null and buttons
   * added later get no background from them.
   */
  public SegmentedButton3products(Context context) {
    super(context);
  }

  public SegmentedButton3products(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.SegmentedButton, 0, 0);

    CharSequence text1 = a.getString(R.styleable.SegmentedButton_btnText1);
    CharSequence text2 = a.getString(R.styleable.SegmentedButton_btnText2);
    if (text1 != null) {
      mButtonTitles.add(text1.toString());
    }
    if (text2 != null) {
      mButtonTitles.add(text2.toString());
    }

    mColorOnStart =
        a.getColor(R.styleable.SegmentedButton_gradientColorOnStart, 0xff0000);
    mColorOnEnd =
        a.getColor(R.styleable.SegmentedButton_gradientColorOnEnd, 0xff0000);
    mColorOffStart =
        a.getColor(R.styleable.SegmentedButton_gradientColorOffStart, 0xff0000);
    mColorOffEnd =
        a.getColor(R.styleable.SegmentedButton_gradientColorOffEnd, 0xff0000);
    mColorStroke =
        a.getColor(R.styleable.SegmentedButton_strokeColor, 0xff0000);
    mColorSelectedStart =
        a.getColor(R.styleable.SegmentedButton_gradientColorSelectedStart, 0xff0000);
    mColorSelectedEnd =
        a.getColor(R.styleable.SegmentedButton_gradientColorSelectedEnd, 0xff0000);
    mStrokeWidth =
        a.getDimensionPixelSize(R.styleable.SegmentedButton_strokeWidth, 1);
    mCornerRadius =
        a.getDimensionPixelSize(R.styleable.SegmentedButton_cornerRadius, 4);
    // -1 means no text appearance was given, and _addButtons then leaves the button's own style.
    mTextStyle =
        a.getResourceId(R.styleable.SegmentedButton_textStyle, -1);
    mBtnPaddingTop =
        a.getDimensionPixelSize(R.styleable.SegmentedButton_btnPaddingTop, 0);
    mBtnPaddingBottom =
        a.getDimensionPixelSize(R.styleable.SegmentedButton_btnPaddingBottom, 0);
    a.recycle();

    // The drawables have to exist before _addButtons hands them to the buttons.
    buildDrawables(mColorOnStart, mColorOnEnd,
        mColorOffStart, mColorOffEnd,
        mColorSelectedStart, mColorSelectedEnd,
        mCornerRadius, mColorStroke, mStrokeWidth);
    if (mButtonTitles.size() > 0) {
      String[] texts = mButtonTitles.toArray(new String[mButtonTitles.size()]);
      _addButtons(texts);
    }
  }

  /**
   * Only the child views go. The click counters and the selected index keep their values.
   */
  public void clearButtons() {
    this.removeAllViews();
  }

  public void addButtons(String... texts) {
    _addButtons(texts);
  }

  /**
   * Each tag is the index within this call. handleStateChange2 looks a button up with
   * getChildAt(tag), so tags match positions only when the row was empty before the call.
   */
  private void _addButtons(String[] texts) {

    int length = texts.length;

    for (int i = 0; i < length; i++) {
      Button btn = new Button(getContext());
      btn.setText(texts[i]);
      btn.setTag(new Integer(i));
      btn.setOnClickListener(mOnClickListener);
      if (mTextStyle != -1) {
        btn.setTextAppearance(getContext(), mTextStyle);
      }

      // With two or more buttons, the first gets the "off" state list and the others the "on" one,
      // so the first starts in the off colours and the rest in the on colours.
      if (length == 1) {
        // A single button keeps its default background.
      } else if (length == 2) {
        if (i == 0) {
          btn.setBackgroundDrawable(mBgLeftOff);
        } else {
          btn.setBackgroundDrawable(mBgRightOn);
        }
      } else {
        if (i == 0) {
          btn.setBackgroundDrawable(mBgLeftOff);
        } else if (i == length - 1) {
          btn.setBackgroundDrawable(mBgRightOn);
        } else {
          btn.setBackgroundDrawable(mBgCenterOn);
        }
      }

      // Zero width with weight 1 splits the row's width equally among the buttons.
      addView(btn, new LinearLayout.LayoutParams(
          0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
      // Applied after the background is set. handleStateChange2 applies it again after it swaps
      // the background.
      btn.setPadding(0, mBtnPaddingTop, 0, mBtnPaddingBottom);

    }
  }

  private void buildDrawables(int colorOnStart, int colorOnEnd,
                              int colorOffStart, int colorOffEnd,
                              int colorSelectedStart, int colorSelectedEnd,
                              float radius, int strokeColor,
                              int strokeWidth) {
    // GradientDrawable reads eight values as x/y radius pairs for top-left, top-right,
    // bottom-right and bottom-left. Here only the outer left corners are rounded, and the right
    // array mirrors that.
    float[] cornerRadiiLeft = new float[] {
        radius, radius,
        0, 0,
        0, 0,
        radius, radius
    };
    float[] cornerRadiiRight = new float[] {
        0, 0,
        radius, radius,
        radius, radius,
        0, 0
    };
    float[] cornerRadiiCenter = new float[] {
        0, 0,
        0, 0,
        0, 0,
        0, 0
    };

    GradientDrawable onLeft =
        buildGradientDrawable(colorOnStart, colorOnEnd,
            strokeWidth, strokeColor);
    onLeft.setCornerRadii(cornerRadiiLeft);
    GradientDrawable offLeft =
        buildGradientDrawable(colorOffStart, colorOffEnd,
            strokeWidth, strokeColor);
    offLeft.setCornerRadii(cornerRadiiLeft);
    GradientDrawable selLeft =
        buildGradientDrawable(colorSelectedStart, colorSelectedEnd,
            strokeWidth, strokeColor);
    selLeft.setCornerRadii(cornerRadiiLeft);

    GradientDrawable onRight =
        buildGradientDrawable(colorOnStart, colorOnEnd,
            strokeWidth, strokeColor);
    onRight.setCornerRadii(cornerRadiiRight);
    GradientDrawable offRight =
        buildGradientDrawable(colorOffStart, colorOffEnd,
            strokeWidth, strokeColor);
    offRight.setCornerRadii(cornerRadiiRight);
    GradientDrawable selRight =
        buildGradientDrawable(colorSelectedStart, colorSelectedEnd,
            strokeWidth, strokeColor);
    selRight.setCornerRadii(cornerRadiiRight);

    GradientDrawable onCenter =
        buildGradientDrawable(colorOnStart, colorOnEnd,
            strokeWidth, strokeColor);
    onCenter.setCornerRadii(cornerRadiiCenter);
    GradientDrawable offCenter =
        buildGradientDrawable(colorOffStart, colorOffEnd,
            strokeWidth, strokeColor);
    offCenter.setCornerRadii(cornerRadiiCenter);
    GradientDrawable selCenter =
        buildGradientDrawable(colorSelectedStart, colorSelectedEnd,
            strokeWidth, strokeColor);
    selCenter.setCornerRadii(cornerRadiiCenter);

    // StateListDrawable uses the first state set that matches, so the focused and pressed sets are
    // added before the plain enabled ones. Added the other way round, {enabled} would match first
    // and the selected gradient would never show.
    List<int[]> onStates = buildOnStates();
    List<int[]> offStates = buildOffStates();

    mBgLeftOn = new StateListDrawable();
    mBgRightOn = new StateListDrawable();
    mBgCenterOn = new StateListDrawable();
    mBgLeftOff = new StateListDrawable();
    mBgRightOff = new StateListDrawable();
    mBgCenterOff = new StateListDrawable();

    // Every slot, on or off, shows the selected gradient while focused or pressed.
    for (int[] states : onStates) {
      mBgLeftOn.addState(states, selLeft);
      mBgRightOn.addState(states, selRight);
      mBgCenterOn.addState(states, selCenter);
      mBgLeftOff.addState(states, selLeft);
      mBgRightOff.addState(states, selRight);
      mBgCenterOff.addState(states, selCenter);
    }
    // In the normal enabled state, the "On" lists show the on gradient and the "Off" lists the off
    // gradient.
    for (int[] states : offStates) {
      mBgLeftOn.addState(states, onLeft);
      mBgRightOn.addState(states, onRight);
      mBgCenterOn.addState(states, onCenter);
      mBgLeftOff.addState(states, offLeft);
      mBgRightOff.addState(states, offRight);
      mBgCenterOff.addState(states, offCenter);
    }
  }

  private List<int[]> buildOnStates() {
    List<int[]> states = new ArrayList<int[]>();
    states.add(new int[] {
        android.R.attr.state_focused,
        android.R.attr.state_enabled
    });
    states.add(new int[] {
        android.R.attr.state_focused,
        android.R.attr.state_selected,
        android.R.attr.state_enabled
    });
    states.add(new int[] {
        android.R.attr.state_pressed
    });
    return states;
  }

  private List<int[]> buildOffStates() {
    List<int[]> states = new ArrayList<int[]>();
    states.add(new int[] {
        android.R.attr.state_enabled
    });
    states.add(new int[] {
        android.R.attr.state_selected,
        android.R.attr.state_enabled
    });
    return states;
  }

  private GradientDrawable buildGradientDrawable(int colorStart, int colorEnd,
                                                 int strokeWidth, int strokeColor) {
    GradientDrawable drawable =
        new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] { colorStart, colorEnd });
    drawable.setShape(GradientDrawable.RECTANGLE);
    drawable.setStroke(strokeWidth, strokeColor);
    return drawable;
  }

  /**
   * The state change runs before the index is stored and before the external listener is called,
   * so the listener sees the button already repainted.
   */
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      Button btn = (Button) v;
      int newSelectedIndex = (Integer) btn.getTag();
      int previousSelectedIndex = mSelectedButtonIndex;

      handleStateChange2(previousSelectedIndex, newSelectedIndex);
      mSelectedButtonIndex = newSelectedIndex;

      if (mOnClickListenerExternal != null) {
        mOnClickListenerExternal.onClick(newSelectedIndex);
      }
    }
  };

  // Toggles the colours of the clicked button; the first button never switches off.
  private void handleStateChange2(int x, int y) {
    Button button = (Button) this.getChildAt(y);

    switch (y){
      // Button 0 counts 0 to 1 and turns on, then 1 to 2 and resets to 0 with no repaint. So
      // clicks alternate between repainting it on and doing nothing, and it is never painted off.
      case 0:
        numClickBtn0 = numClickBtn0 + 1;
        if (numClickBtn0 ==1){
          button.setTextColor(getResources().getColor(R.color.color_bright_text_on));
          button.setBackgroundColor(getResources().getColor(R.color.color_bright_pin1));
        }else if (numClickBtn0 ==2) {
          numClickBtn0 = 0;
        }
        break;
      // Buttons 1 and 2 run 1 to 2 (paint off, reset to 0), then 0 to 1 (paint on). From the start
      // counter of 1, the first click turns the button off and the second turns it on again.
      case 1:
        numClickBtn1 = numClickBtn1 + 1;
        if (numClickBtn1 ==1){
          button.setTextColor(getResources().getColor(R.color.color_bright_text_on));
          button.setBackgroundColor(getResources().getColor(R.color.color_bright_pin2));
        }else if (numClickBtn1 ==2) {
          button.setTextColor(getResources().getColor(R.color.color_bright_text_off));
          button.setBackgroundColor(getResources().getColor(R.color.color_bright_off));
          numClickBtn1 = 0;
        }
        break;
      case 2:
        numClickBtn2 = numClickBtn2 + 1;
        if (numClickBtn2 ==1){
          button.setTextColor(getResources().getColor(R.color.color_bright_text_on));
          button.setBackgroundColor(getResources().getColor(R.color.color_bright_pin3));
        }else if (numClickBtn2 ==2) {
          button.setTextColor(getResources().getColor(R.color.color_bright_text_off));
          button.setBackgroundColor(getResources().getColor(R.color.color_bright_off));
          numClickBtn2 = 0;
        }
        break;
    }
    button.setPadding(0, mBtnPaddingTop, 0, mBtnPaddingBottom);

  }





  public int getSelectedButtonIndex() {
    return mSelectedButtonIndex;
  }

  /**
   * Repaints the button the same way a click does but leaves mSelectedButtonIndex unchanged and
   * does not call the external listener.
   */
  public void setPushedButtonIndex(int index) {
    handleStateChange2(mSelectedButtonIndex, index);
  }

  /**
   * An overload that takes the index callback. It does not replace the layout's own View click
   * listener.
   */
  public void setOnClickListener(OnClickListenerSegmentedButton listener) {
    mOnClickListenerExternal = listener;
  }

  public interface OnClickListenerSegmentedButton {
    public void onClick(int index);
  }
}
