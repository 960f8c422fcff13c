/*
 * A fixed-length digit field that draws its own grid of cells with one dot per typed character,
 * and forwards the parent field's input and keyboard events to an optional
 * GridSipEditTextDelegator. Each override calls the superclass first and then notifies the
 * delegator, so the delegator sees the state after the change. Input, delete and clear each report
 * a GridSipEditStateType, and an insert that fills the last cell also reports completion. The
 * finish key also fires IME_ACTION_DONE. The cell count is the password max length, which is set
 * to GRID_COUNT at construction.
 */
package com.lorvatix.mobile.sipedit.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;

/**
 * 网格安全控件：支付密码等定长数字输入，每位一格，输入显示为圆点。
 */
public class GridSipEditText extends SipEditText {
    /** 默认格数 */
    public static final int GRID_COUNT = 6;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private GridSipEditTextDelegator gridDelegator;
    private int gridRimWidth = 1;

    public GridSipEditText(Context context) {
        super(context);
        initGrid();
    }

    public GridSipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGrid();
    }

    public GridSipEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGrid();
    }

    /**
     * Runs from every constructor after super, so the number keyboard and the six-cell length are
     * in place before the first draw. A later setPasswordMaxLength changes the cell count that
     * onDraw uses.
     */
    private void initGrid() {
        setSipKeyBoardType(SIPKeyboardType.NUMBER_KEYBOARD);
        setPasswordMaxLength(GRID_COUNT);
        // The grid draws its own frame, so the EditText underline goes.
        setBackground(null);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
    }

    public void setGridSipEditTextDelegator(@Nullable GridSipEditTextDelegator delegator) {
        this.gridDelegator = delegator;
    }

    public GridSipEditTextDelegator getGridSipEditTextDelegator() {
        return gridDelegator;
    }

    /**
     * 设置网格线颜色
     */
    public void setGridColor(int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置网格线宽度（像素）
     */
    public void setGridRimWidth(int width) {
        // Widths below 1, for example 0 or -3, become 1, so the frame and divider strokes never
        // disappear.
        gridRimWidth = Math.max(1, width);
        invalidate();
    }

    private void notifySizeChange(GridSipEditStateType type) {
        if (gridDelegator != null) {
            gridDelegator.onTextSizeChange(type);
        }
    }

    @Override
    public void onInsertCharacters(String value) {
        super.onInsertCharacters(value);
        notifySizeChange(GridSipEditStateType.INPUT);
        // This check runs after the INPUT notice, so the delegator gets onTextSizeChange before
        // onInputComplete. The equality fires on the insert that makes the length reach the max,
        // for example the sixth digit of six.
        if (gridDelegator != null && keyboard.getInputLength() == getPasswordMaxLength()) {
            gridDelegator.onInputComplete(this);
        }
    }

    @Override
    public void onLastCharacterDeleted() {
        super.onLastCharacterDeleted();
        notifySizeChange(GridSipEditStateType.DELETE);
    }

    @Override
    public void clear() {
        super.clear();
        notifySizeChange(GridSipEditStateType.CLEAR);
    }

    @Override
    public void onKeyboardShown() {
        super.onKeyboardShown();
        if (gridDelegator != null) {
            // screenHeight is the inherited field's value, passed on unchanged.
            gridDelegator.beforeKeyboardShow(this, screenHeight);
        }
    }

    @Override
    public void onKeyboardDismiss() {
        super.onKeyboardDismiss();
        if (gridDelegator != null) {
            gridDelegator.afterKeyboardHidden(this, screenHeight);
        }
    }

    /**
     * The finish key also runs the field's editor action (IME_ACTION_DONE), as a system
     * keyboard's done key would, so a screen's OnEditorActionListener submits from it.
     */
    @Override
    public void afterClickDown() {
        super.afterClickDown();
        if (gridDelegator != null) {
            gridDelegator.afterClickDown(this);
        }
        // Runs after the delegator's afterClickDown, so both the delegator and any editor-action
        // listener hear about the same finish press.
        onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Draws the grid and one dot per typed digit instead of the text and cursor.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Clamped to at least 1 so a max length of 0 or less never divides the width by zero.
        int count = Math.max(1, getPasswordMaxLength());
        // A stroke is centred on its path, so offsetting everything by half the rim keeps the
        // outer edge inside the view. For example, a 300 px wide view with rim 2 gives half 1, a
        // drawn width of 298 and cells of about 49.67 px for six cells.
        float half = gridRimWidth / 2f;
        float width = getWidth() - gridRimWidth;
        float height = getHeight() - gridRimWidth;
        float cell = width / count;
        gridPaint.setStrokeWidth(gridRimWidth);
        canvas.drawRect(half, half, half + width, half + height, gridPaint);
        for (int i = 1; i < count; i++) {
            canvas.drawLine(half + i * cell, half, half + i * cell, half + height, gridPaint);
        }
        // Set on every draw from the field's text colour, so setTextColor recolours the dots and
        // the black from initGrid is overwritten.
        dotPaint.setColor(getCurrentTextColor());
        // The radius is an eighth of the smaller of cell width and height, for example cell 50 and
        // height 48 give 6.
        float radius = Math.min(cell, height) / 8f;
        // Capped at the cell count, so an input length above the max still draws no dot outside
        // the grid.
        for (int i = 0; i < Math.min(count, keyboard.getInputLength()); i++) {
            canvas.drawCircle(half + (i + 0.5f) * cell, half + height / 2f, radius, dotPaint);
        }
    }
}
