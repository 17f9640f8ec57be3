/*
 * A wheel-style picker view that shows a window of items from a ListSlice around the selected
 * index, wrapping at the ends so the list behaves as a ring. updateElements takes the window from
 * getVisibleElements, lays the cells out in a row or column inside the background padding, and
 * caches the bounds, cell size and selected cell that draw later reads. Touches go to a
 * TouchController, and scrolling is handled by a horizontal or vertical ScrollAnimator chosen from
 * the style at construction. An InputMask can replace the selected cell with typed text while the
 * other cells are drawn with fadeAlpha.
 */
package com.drabedex.ui.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.drabedex.ui.picker.keyboard.KeyboardView;
import com.drabedex.view.util.ViewUtils;

import app.wheel.HorizontalScrollAnimator;
import app.wheel.InputMask;
import app.wheel.ListSlice;
import app.wheel.ScrollAnimator;
import app.wheel.TouchController;
import app.wheel.VerticalScrollAnimator;
import app.wheel.WheelStyle;
import app.wheel.adapter.IndexedValue;

public class Picker<T> extends View {

    private ListSlice<T>        adapter;
    private WheelStyle          style;
    private float               elementWidth;
    private float               elementHeight;
    /**
     * Window of cells laid out by updateElements, holding visibleCount + 2 entries after the first
     * layout.
     */
    private IndexedValue<T>[]   visibleElements;
    /**
     * Visible cell whose index equals selectedIndex, or null if none matched. The draw loops
     * compare it by reference to decide which cell shows input text.
     */
    private IndexedValue<T>     selectedElement;
    private PositionListener    positionListener;
    /**
     * Starts at -1 so that a first notification for any non-negative index is delivered.
     */
    private int                 lastNotifiedIndex = -1;
    private InputMask<T>        pickerInput;
    private KeyboardView        keyboardView;
    /**
     * Stays null until updateElements runs with an adapter and a non-zero size, and
     * drawClippedElements draws nothing while it is null.
     */
    private RectF               bounds;
    ScrollAnimator              scroller;
    private int                 selectedIndex     = 0;
    /** True only while a scroll animator moves the content. */
    public boolean              scrolling;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private TouchController touchController;
    boolean                 scrollBarsEnabled = false;
    /**
     * Alpha for the unselected cells while input is active. resetFadeTimer sets it back to 255.
     */
    int                     fadeAlpha         = 255;
    /**
     * Receives message 0 from resetFadeTimer.
     */
    private Handler         handler           = new FadeHandler(this);
    public static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    private static String[] strings = new String[5];

    public Picker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        style = new WheelStyle(context, attributeSet);
        // Starts empty so that drawing before the first layout loops zero times.
        visibleElements = new IndexedValue[0];

        // The orientation is read once here to pick the animator type.
        if (isHorizontal()) {
            scroller = new HorizontalScrollAnimator(this);
        } else
            scroller = new VerticalScrollAnimator(this);

        touchController = new TouchController(context, this);
    }

    public TouchController getTouchController() {
        return touchController;
    }

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    public static interface PositionListener {
        void onPositionChanged(int newPosition);
    }

    /**
     * Returns the flag without calling super, so scroll bars count as awakened only when
     * scrollBarsEnabled is set.
     */
    @Override
    protected boolean awakenScrollBars() {
        return scrollBarsEnabled;
    }

    /**
     * Logs every call but invokes the listener only when an index differs from the last one
     * delivered, so repeated calls for the same position are dropped.
     */
    public void notifyPositionChanged() {
        Log.i("Picker", "callPositionChangedListener : " + selectedIndex);
        if (positionListener != null && lastNotifiedIndex != selectedIndex) {
            lastNotifiedIndex = selectedIndex;
            positionListener.onPositionChanged(selectedIndex);
        }
    }

    /**
     * Left empty because the view has no children; all painting happens in draw.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
    }

    /**
     * The order matters: background first, then the items, then the foreground drawable on top of
     * them.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawBackground(canvas);
        drawClippedElements(canvas);
        drawForeground(canvas);
    }

    private void drawClippedElements(Canvas canvas) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        if (bounds == null) {
            return;
        }
        canvas.save();

        // The clip is offset by the current scroll so it stays fixed on screen while the content
        // moves. It is inset by marginStart at both ends of the scroll axis, e.g. left 10, right
        // 210, margin 20 and scrollX 5 give a clip from x 35 to 195.
        if (isHorizontal()) {
            canvas.clipRect(bounds.left + scrollX + style.marginStart, bounds.top + scrollY, bounds.right +
                    scrollX - style.marginStart, bounds.bottom + scrollY);
            drawHorizontalElements(canvas);
        } else {
            canvas.clipRect(bounds.left + scrollX, bounds.top + scrollY + style.marginStart,
                            bounds.right + scrollX, bounds.bottom + scrollY - style.marginStart);
            drawVerticalElements(canvas);
        }
        canvas.restore();
    }

    private void drawForeground(Canvas canvas) {
        if (style.foregroundDrawable != null) {
            int scrollX = getScrollX();
            int scrollY = getScrollY();

            // The OR is zero only when both offsets are zero, so the translations are skipped.
            // Otherwise the canvas is moved by the scroll and moved back, keeping the drawable
            // fixed on screen.
            if ((scrollX | scrollY) == 0) {
                style.foregroundDrawable.draw(canvas);
            } else {
                canvas.translate((float) scrollX, (float) scrollY);
                style.foregroundDrawable.draw(canvas);
                canvas.translate((float) (-scrollX), (float) (-scrollY));
            }
        }

    }

    private void drawBackground(Canvas canvas) {
        if (style.background != null) {
            int scrollX = getScrollX();
            int scrollY = getScrollY();

            // Same scroll compensation as the foreground, so the background does not move with the
            // items.
            if ((scrollX | scrollY) == 0) {
                style.background.draw(canvas);
            } else {
                canvas.translate((float) scrollX, (float) scrollY);
                style.background.draw(canvas);
                canvas.translate((float) (-scrollX), (float) (-scrollY));
            }
        }

    }

    /**
     * Each cell draws in its own coordinates: the canvas is translated to the cell's x,y and
     * restored afterwards. A vertical divider is drawn along the cell's left edge.
     */
    private void drawHorizontalElements(Canvas canvas) {
        IndexedValue[] elements    = visibleElements;
        int             count       = visibleElements.length;
        boolean         inputActive = isInputActive();

        for (int i = 0; i < count; ++i) {
            IndexedValue pickerElement = elements[i];
            canvas.translate(pickerElement.x, pickerElement.y);
            // While input is active, the selected cell draws the typed text and the other cells
            // use fadeAlpha. Otherwise alpha is set back to 255 because the text paint is shared.
            if (inputActive) {
                if (pickerElement == selectedElement) {
                    pickerInput.drawText(canvas, pickerElement.getWidth(), pickerElement
                            .getHeight());
                } else {
                    style.textPaint.setAlpha(fadeAlpha);
                    pickerElement.draw(canvas);
                }
            } else {
                style.textPaint.setAlpha(255);
                pickerElement.draw(canvas);
            }

            canvas.drawLine(0.0F, 0.0F, 0.0F, pickerElement.getHeight(), style.dividerPaint);
            canvas.translate(-pickerElement.x, -pickerElement.y);
        }
    }

    /**
     * Same as the horizontal loop, except the divider is a horizontal line along each cell's top
     * edge.
     */
    private void drawVerticalElements(Canvas canvas) {
        IndexedValue[] elements    = visibleElements;
        int             count       = visibleElements.length;
        boolean         inputActive = isInputActive();

        for (int i = 0; i < count; ++i) {
            IndexedValue pickerElement = elements[i];
            canvas.translate(pickerElement.x, pickerElement.y);
            if (inputActive) {
                if (pickerElement == selectedElement) {
                    pickerInput.drawText(canvas, pickerElement.getWidth(), pickerElement
                            .getHeight());
                } else {
                    style.textPaint.setAlpha(fadeAlpha);
                    pickerElement.draw(canvas);
                }
            } else {
                style.textPaint.setAlpha(255);
                pickerElement.draw(canvas);
            }

            canvas.drawLine(0.0F, 0.0F, pickerElement.getWidth(), 0.0F, style.dividerPaint);
            canvas.translate(-pickerElement.x, -pickerElement.y);
        }
    }

    public ListSlice<T> getAdapter() {
        return adapter;
    }

    /**
     * Sets the adapter's back-reference, so a null adapter throws here. No relayout is triggered;
     * the next onLayout does it.
     */
    public void setAdapter(ListSlice<T> newAdapter) {
        adapter = newAdapter;
        adapter.view = this;
    }

    /**
     * Java's % keeps the sign of the dividend, so negative results are shifted up. With 10 items,
     * -2 gives 8 and 23 gives 3. An empty adapter causes division by zero.
     */
    private int wrapIndex(int i) {
        int itemCount = adapter.size();
        i %= itemCount;
        return i < 0 ? i + itemCount : i;
    }

    public float getElementHeight() {
        return elementHeight;
    }

    public float getElementWidth() {
        return elementWidth;
    }

    private int getHorizontalDrawablePadding() {
        return style.backgroundPadding.left + style.backgroundPadding.right;
    }

    public InputMask<T> getPickerInput() {
        return pickerInput;
    }

    public void setPickerInput(InputMask<T> input) {
        pickerInput = input;
        // Gives the input its back-reference to this wheel.
        pickerInput.wheelView = this;
    }

    public ScrollAnimator getScroller() {
        return scroller;
    }

    public IndexedValue<T> getSelected() {
        return adapter.subList(selectedIndex);
    }

    public WheelStyle getStyle() {
        return style;
    }

    /**
     * Takes the larger of the foreground drawable's minimum and the content plus vertical padding.
     * foregroundDrawable must be non-null here.
     */
    @Override
    protected int getSuggestedMinimumHeight() {
        return Math.max(style.foregroundDrawable.getMinimumHeight(), (adapter != null ?
                measureContentHeight() : 0) + getVerticalDrawablePadding());
    }

    /**
     * A horizontal wheel is one row, so the height comes from item 0. A vertical wheel uses the
     * tallest item plus the truncated lineSpacing, times visibleCount, e.g. heights 30 and 40 with
     * spacing 4 and 5 visible give 220.
     */
    private int measureContentHeight() {
        int height;
        if (isHorizontal()) {
            height = adapter.subList(0).getMeasuredHeight();
        } else {
            height = 0;
            int itemCount = adapter.size();

            for (int i = 0; i < itemCount; ++i) {
                height = Math.max(height, adapter.subList(i).getMeasuredHeight
                        () + (int) style.lineSpacing);
            }

            height *= style.visibleCount;
        }

        return height;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return Math.max(style.foregroundDrawable.getMinimumWidth(), (adapter != null ?
                measureContentWidth() : 0) + getHorizontalDrawablePadding());
    }

    /**
     * Mirrors measureContentHeight: a horizontal wheel uses the widest item plus padding, times
     * visibleCount, e.g. widths 50 and 60 with padding 10 and 3 visible give 210.
     */
    private int measureContentWidth() {
        int width;
        if (isHorizontal()) {
            width = 0;
            int itemCount = adapter.size();

            for (int i = 0; i < itemCount; ++i) {
                width = Math.max(width, adapter.subList(i).getMeasuredWidth
                        () + style.padding);
            }

            width *= style.visibleCount;
        } else {
            width = adapter.subList(0).getMeasuredWidth();
        }

        return width;
    }

    public T getValue() {
        return adapter.subList(selectedIndex).getValue();
    }

    private int getVerticalDrawablePadding() {
        return style.backgroundPadding.top + style.backgroundPadding.bottom;
    }

    /**
     * Builds visibleCount + 2 wrapped entries, so one extra cell lies beyond each end of the
     * bounds, as laid out by updateElements. With 3 visible and 10 items, the count is 5 and the
     * center is 2, so selected index 0 yields items 8, 9, 0, 1, 2.
     */
    public IndexedValue<T>[] getVisibleElements() {
        int selectedIndex     = this.selectedIndex;
        int visibleCount      = style.visibleCount + 2;
        int visibleCenter     = (int) (visibleCount * 0.5F);
        int highestVisibleIdx = selectedIndex - visibleCenter + visibleCount - 1;
        IndexedValue[] allElements = new IndexedValue[visibleCount];
        int ix = 0;

        // ix advances in the loop header and i in the body.
        for (int i = selectedIndex - visibleCenter; i <= highestVisibleIdx; ++ix) {
            int iw = wrapIndex(i);
            allElements[ix] = adapter.subList(iw);
            ++i;
        }

        return allElements;
    }

    public boolean isHorizontal() {
        return style.edgeStyle == Orientation.HORIZONTAL;
    }

    boolean isInputActive() {
        return pickerInput == null ? false : pickerInput.editing;
    }

    /**
     * The target is wrapped, so moving past the last item lands on the first. If the target equals
     * the current index, for example when the amount is a multiple of the size, the flags are not
     * toggled and no relayout happens. The listener is not notified here.
     */
    public void shiftSelection(int amount) {
        int newIndex = wrapIndex(selectedIndex + amount);
        if (newIndex != selectedIndex) {
            adapter.subList(selectedIndex).setSelected(false);
            adapter.subList(newIndex).setSelected(true);
            selectedIndex = newIndex;
            updateElements();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A visibility of 0 is View.VISIBLE. The keyboard is looked up by the style's id and bound
        // only when an input is set.
        if (pickerInput != null && this.getVisibility() == 0) {
            this.keyboardView = (KeyboardView) ViewUtils.findView(this, this.style.keyboardViewId);
            if (this.keyboardView != null) {
                this.keyboardView.bind(pickerInput);
            }
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /**
     * resetScroll calls pickerInput.clearInput, so taps require an input to be set.
     */
    public void onTouchTap(MotionEvent event) {
        // The keyboard types into the wheel tapped last.
        if (keyboardView != null)
            keyboardView.bind(pickerInput);
        resetScroll();
    }

    void hideInput() {
        pickerInput.setEditing(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The foreground is sized to the whole view before the cells are laid out. super is not
        // called because there are no children.
        style.foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        updateElements();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view always requests its suggested minimum size.
        setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }

    /**
     * Returns the content to the origin, clears the typed input and restarts the fade.
     */
    private void resetScroll() {
        scrollTo(0, 0);
        pickerInput.clearInput();
        resetFadeTimer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchController.handleEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The animator is refreshed whenever window focus changes.
        scroller.refresh();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        scroller.refresh();
    }

    public void updateElements() {
        int width = getWidth();
        int height = getHeight();

        // Layout is skipped until there is an adapter and a non-zero size, which leaves bounds and
        // the cell cache unset.
        if (adapter != null && width != 0 && height != 0) {
            IndexedValue<T>[] visibleElements = getVisibleElements();

            // These hold the inner width and height, meaning the view size minus the background
            // padding.
            float startX       = (float)width - (float)getHorizontalDrawablePadding();
            float startY       = (float)height - (float)getVerticalDrawablePadding();
            float paddingDiffX = (float)style.backgroundPadding.left;
            float paddingDiffY = (float)style.backgroundPadding.top;
            this.bounds = new RectF(paddingDiffX, paddingDiffY, (float)width - (float)style.backgroundPadding
                    .right, (float)height - (float)style.backgroundPadding.bottom);
            float elementWidth;
            float elementHeight;
            // Along the scroll axis the inner extent is split by visibleCount. For a vertical
            // wheel with height 300, padding 10 and 10, and 5 visible, each cell is 56 high and
            // the 7 cells start at -46, 10, 66, 122, 178, 234 and 290, so the selected cell spans
            // 122 to 178 around the center at 150.
            if (isHorizontal()) {
                elementWidth = startX / (float)style.visibleCount;
                elementHeight = startY;
                // The start moves back by one cell so the extra leading entry sits just outside
                // the bounds.
                paddingDiffX -= (float) ((double) elementWidth * 1.0D);
                paddingDiffY -= 0.0F;
            } else {
                elementWidth = startX;
                elementHeight = startY / (float)style.visibleCount;
                paddingDiffX -= 0.0F;
                paddingDiffY -= (float) ((double) elementHeight * 1.0D);
            }

            float currentX = paddingDiffX;
            float currentY = paddingDiffY;
            IndexedValue selectedElement = null;
            int count = visibleElements.length;

            for (int i = 0; i < count; ++i) {
                IndexedValue pickerElement = visibleElements[i];
                pickerElement.setBounds(currentX, currentY, currentX + elementWidth, currentY +
                        elementHeight);
                if (isHorizontal())
                    currentX += elementWidth;
                else
                    currentY += elementHeight;

                // If no visible cell has selectedIndex, selectedElement stays null and no cell
                // shows input text.
                if (pickerElement.getIndex() == selectedIndex) {
                    selectedElement = pickerElement;
                }
            }

            // The cache fields are assigned together after the loop, so draw never sees a
            // half-built window.
            this.selectedElement = selectedElement;
            this.visibleElements = visibleElements;
            this.elementHeight = elementHeight;
            this.elementWidth = elementWidth;
        }

    }

    /**
     * Restores full alpha, then replaces any pending message 0 with a fresh one.
     */
    public void resetFadeTimer() {
        fadeAlpha = 255;
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public void setPickerChangedListener(PositionListener listener) {
        positionListener = listener;
    }

    void setForegroundDrawableResId(int drawableResId) {
        style.setForegroundDrawableResId(drawableResId);
    }

    public void setSelectedValue(T value) {
        setSelectedIndex(adapter.indexOf(value));
    }

    /**
     * Unlike shiftSelection, the index is taken as given: it is not wrapped, the cells' selected
     * flags are not changed, and the listener is not notified. Scroll is reset before the
     * relayout.
     */
    public void setSelectedIndex(int index) {
        scrollTo(0, 0);
        selectedIndex = index;
        updateElements();
    }

}
