// Stand-in for AndroidTVWidget (com.open.androidtvwidget), which no registry serves: only the
// members this app calls. A soft keyboard for the D-pad: the keys come from an XML layout
// (setSkbLayout), the arrows move the selection, OK presses the selected key.
//
// Key layout format (res/xml):
//   <keyboard>
//       <row>
//           <key label="A" />                 pressing it calls onCommitText
//           <key label="DEL" code="67" />     KeyEvent.KEYCODE_DEL: onDelete; code="4" (BACK): onBack
//       </row>
//   </keyboard>
package com.open.androidtvwidget.keyboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class SkbContainer extends FrameLayout {
    private static final int KEY_COLOR = 0x33FFFFFF;
    private static final int SELECT_COLOR = 0xFFFFA000;

    private final List<List<SoftKey>> rows = new ArrayList<>();
    private SoftKey selectKey;
    private SoftKeyBoardListener listener;
    private boolean moveSoftKey;
    private int moveDuration = 300;
    private boolean selectSoftKeyFront;

    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 选中框当前画的位置（移动动画中介于两个键之间） */
    private final RectF selectRect = new RectF();
    private ValueAnimator moveAnimator;
    private final float gap;
    private final float corner;

    public SkbContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkbContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        gap = 3 * density;
        corner = 4 * density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 从 res/xml 读入键盘布局 */
    public void setSkbLayout(int xmlResId) {
        rows.clear();
        selectKey = null;
        XmlResourceParser parser = getResources().getXml(xmlResId);
        try {
            List<SoftKey> row = null;
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("row".equals(parser.getName())) {
                    row = new ArrayList<>();
                    rows.add(row);
                } else if ("key".equals(parser.getName()) && row != null) {
                    String label = parser.getAttributeValue(null, "label");
                    int code = parser.getAttributeIntValue(null, "code", 0);
                    row.add(new SoftKey(label, code, rows.size() - 1, row.size()));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad keyboard layout " + getResources().getResourceName(xmlResId), e);
        } finally {
            parser.close();
        }
        layoutKeys();
        invalidate();
    }

    public void setOnSoftKeyBoardListener(SoftKeyBoardListener listener) {
        this.listener = listener;
    }

    /** 选中框是否以动画移动到新键 */
    public void setMoveSoftKey(boolean moveSoftKey) {
        this.moveSoftKey = moveSoftKey;
    }

    public void setMoveDuration(int moveDuration) {
        this.moveDuration = moveDuration;
    }

    /** 选中的键是否放大画在最上层 */
    public void setSelectSofkKeyFront(boolean selectSoftKeyFront) {
        this.selectSoftKeyFront = selectSoftKeyFront;
        invalidate();
    }

    public void setDefualtSelectKey(int row, int column) {
        if (row >= 0 && row < rows.size() && column >= 0 && column < rows.get(row).size()) {
            setKeySelected(rows.get(row).get(column));
        }
    }

    /** null 取消选中 */
    public void setKeySelected(SoftKey softKey) {
        SoftKey old = selectKey;
        selectKey = softKey;
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
        if (softKey != null && old != null && moveSoftKey && moveDuration > 0) {
            final RectF from = new RectF(selectRect);
            final RectF to = softKey.rect;
            moveAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(moveDuration);
            moveAnimator.addUpdateListener(animation -> {
                float f = (float) animation.getAnimatedValue();
                selectRect.set(from.left + (to.left - from.left) * f, from.top + (to.top - from.top) * f,
                        from.right + (to.right - from.right) * f, from.bottom + (to.bottom - from.bottom) * f);
                invalidate();
            });
            moveAnimator.start();
        } else if (softKey != null) {
            selectRect.set(softKey.rect);
        }
        invalidate();
    }

    public SoftKey getSelectKey() {
        return selectKey;
    }

    /** 方向键移动选中的键（到边缘时不处理，焦点可以移出键盘），确定键按下选中的键 */
    public boolean onSoftKeyDown(int keyCode, KeyEvent event) {
        if (rows.isEmpty()) {
            return false;
        }
        if (selectKey == null) {
            if (isOkKey(keyCode) || isArrowKey(keyCode)) {
                setDefualtSelectKey(0, 0);
                return true;
            }
            return false;
        }
        int row = selectKey.row;
        int column = selectKey.column;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return moveTo(row, column - 1);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return moveTo(row, column + 1);
            case KeyEvent.KEYCODE_DPAD_UP:
                return moveTo(row - 1, column);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return moveTo(row + 1, column);
            default:
                if (isOkKey(keyCode)) {
                    pressKey(selectKey);
                    return true;
                }
                return false;
        }
    }

    public boolean onSoftKeyUp(int keyCode, KeyEvent event) {
        return selectKey != null && (isOkKey(keyCode) || isArrowKey(keyCode));
    }

    private boolean moveTo(int row, int column) {
        if (row < 0 || row >= rows.size()) {
            return false;
        }
        List<SoftKey> keys = rows.get(row);
        if (keys.isEmpty() || column < 0 || (row == selectKey.row && column >= keys.size())) {
            return false;
        }
        // 换行时列数不够，停在该行最后一个键
        setKeySelected(keys.get(Math.min(column, keys.size() - 1)));
        return true;
    }

    private void pressKey(SoftKey key) {
        if (listener == null) {
            return;
        }
        if (key.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            listener.onDelete(key);
        } else if (key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            listener.onBack(key);
        } else {
            listener.onCommitText(key);
        }
    }

    private static boolean isOkKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    private static boolean isArrowKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutKeys();
    }

    /** 每行等高，每个键等宽（按最长的一行） */
    private void layoutKeys() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (rows.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        int columns = 1;
        for (List<SoftKey> row : rows) {
            columns = Math.max(columns, row.size());
        }
        float keyWidth = width / (float) columns;
        float keyHeight = height / (float) rows.size();
        for (List<SoftKey> row : rows) {
            for (SoftKey key : row) {
                float left = getPaddingLeft() + key.column * keyWidth;
                float top = getPaddingTop() + key.row * keyHeight;
                key.rect.set(left + gap, top + gap, left + keyWidth - gap, top + keyHeight - gap);
            }
        }
        textPaint.setTextSize(keyHeight * 0.45f);
        if (selectKey != null) {
            selectRect.set(selectKey.rect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        keyPaint.setColor(KEY_COLOR);
        for (List<SoftKey> row : rows) {
            for (SoftKey key : row) {
                if (key == selectKey && selectSoftKeyFront) {
                    continue;
                }
                canvas.drawRoundRect(key.rect, corner, corner, keyPaint);
            }
        }
        if (selectKey != null) {
            keyPaint.setColor(SELECT_COLOR);
            canvas.save();
            if (selectSoftKeyFront) {
                canvas.scale(1.15f, 1.15f, selectRect.centerX(), selectRect.centerY());
            }
            canvas.drawRoundRect(selectRect, corner, corner, keyPaint);
            canvas.restore();
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineOffset = -(fm.ascent + fm.descent) / 2;
        for (List<SoftKey> row : rows) {
            for (SoftKey key : row) {
                if (key.getKeyLabel() != null) {
                    canvas.drawText(key.getKeyLabel(), key.rect.centerX(), key.rect.centerY() + baselineOffset, textPaint);
                }
            }
        }
    }
}
