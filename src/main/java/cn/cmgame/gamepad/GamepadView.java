/*
 * Full-screen editor that lets the user drag the ten on-screen gamepad keys and resize them, then
 * keeps their positions. init either restores each key's id, centre and scale from BillingManager
 * storage, or builds a default layout on backgroundBitmap. keyList and bitmapList are read as
 * parallel lists, where index i of each describes one key, and activeIndex picks the key being
 * dragged or scaled. Each touch step redraws the keys into a new frameBuffer, which onDraw shows
 * in place of backgroundBitmap. showDialog shows the view in a dialog whose dismiss listener calls
 * saveLayout and then release.
 */
package cn.cmgame.gamepad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.cmgame.billing.flow.BillingManager;
import cn.cmgame.sdk.util.ResourceUtil;

/**
 * <p>虚拟手柄交互信息</p>
 *
 */
public final class GamepadView extends View {

    /* 校准控制参数  */

    private int zoomInX = 0; // ‘+’按钮X坐标
    private int zoomOutX = 0;// ‘-’按钮X坐标
    private int zoomY = 0;   // ‘+’‘-’按钮Y坐标
    /**
     * Set on a key release to that key's centre. drawScaledKey does nothing while both anchor
     * values are 0, so a key must be released before '+' or '-' has any effect.
     */
    private int anchorX = 0; // 缩放基准点X坐标
    private int anchorY = 0; // 缩放基准点Y坐标
    private int upX;         // 手指抬起时X坐标
    private int upY;         // 手指抬起时Y坐标
    /**
     * Applied to lastSelectedBitmap as a running total rather than per tap. For example, three '+'
     * taps give 1.2, 1.44 and 1.728, and a fourth is capped at 2.0.
     */
    private float zoomScale = 1.0f; // 缩放系数
    private Bitmap lastSelectedBitmap; // 点击的图片对象
    protected boolean isLandscape = false; // 是否横屏显示
    private boolean zoomInPressed = false;  // ‘+’按钮被点击
    private boolean zoomOutPressed = false; // ‘-’按钮被点击

    /* 手柄拖动控制参数 */

    private int downX;           // 手指按下时X坐标
    private int downY;           // 手指按下时Y坐标
    private Bitmap zoomInBitmap; // ‘+’按钮图片
    private Bitmap zoomOutBitmap;// ‘-’按钮图片

    /* 渲染控制参数     */

    private int density = 1;     // 屏幕像素密度
    private Context context;     // 上下文环境
    private Paint paint;         // 画笔
    /**
     * Null until the first touch redraw. renderKeys replaces it on each redraw, and the dismiss
     * listener checks it to decide whether to save the layout.
     */
    Bitmap frameBuffer;          // 中间帧缓冲
    /**
     * Changes only when a press hits a key. Otherwise it keeps its last value, starting at 0.
     */
    private int activeIndex;     // 选中的图片在List中位置
    private int canvasWidth;     // 绘图区域宽度
    private int canvasHeight;    // 绘图区域高度
    /**
     * One KeyPosition per key. saveLayout writes each entry under its id.
     */
    private List keyList = new ArrayList(); // 存储按键布局及位置
    private List bitmapList = new ArrayList();// 存储按键图片
    public Bitmap backgroundBitmap = null; // 图层bitmap对象
    public Canvas canvas = null;  // 画布对象
    /**
     * Bitmap of the key hit by the last press, or null when the press hit no key.
     */
    private Bitmap touchedBitmap = null; // 当前选择的按键图片

    // 选中按键的位置坐标
    private int keyX;
    private int keyY;
    // 左右遥感范围
    private static int stickLeftRadius = 80;
    private static int stickRightRadius = 80;
    // 移动距离
    private int deltaX;
    private int startX;
    private int deltaY;
    private int startY;

    /**
     * 构造函数
     *
     * @param context 上下文环境
     */
    public GamepadView(final Context context) {
        super(context);
        this.context = context;
        // init reads the screen orientation from context, so context must be assigned first.
        init();
    }

    /**
     * 根据keyCode载入对应的图片
     *
     * @param keycode keycode值
     * @return 按键图片
     */
    private Bitmap loadKeyBitmap(final int keycode) {
        // Decodes a new Bitmap on each call. A key code with no case here returns null, and
        // drawBitmapCentered skips null bitmaps.
        Bitmap bitmap = null;
        switch (keycode) {
            case KeyEvent.KEYCODE_BUTTON_A: // A
                bitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId("gc_key_a"));
                break;
            case KeyEvent.KEYCODE_BUTTON_B: // B
                bitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId("gc_key_b"));
                break;
            case KeyEvent.KEYCODE_BUTTON_X: // X
                bitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId("gc_key_x"));
                break;
            case KeyEvent.KEYCODE_BUTTON_Y: // Y
                bitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId("gc_key_y"));
                break;
            case KeyEvent.KEYCODE_BUTTON_L1: // L1
                bitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId("gc_key_lb"));
                break;
            case KeyEvent.KEYCODE_BUTTON_R1: // R1
                bitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId("gc_key_rb"));
                break;
            case KeyEvent.KEYCODE_BUTTON_L2: // L2
                bitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId("gc_key_l2"));
                break;
            case KeyEvent.KEYCODE_BUTTON_R2: // R2
                bitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId("gc_key_r2"));
                break;
            case KeyEvent.KEYCODE_BUTTON_THUMBL: // LStick
                bitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId("gc_stick_l"));
                break;
            case KeyEvent.KEYCODE_BUTTON_THUMBR: // RStick
                bitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId("gc_stick_r"));
                break;
            default:
                break;
        }
        return bitmap;
    }

    /**
     * 渲染所有图片
     *
     * @param withoutVKey 是否绘制指定检索的虚拟按键图片
     * @return Canvas实例
     */
    private Canvas renderKeys(final boolean withoutVKey) {
        // Creates a new full-screen ARGB_8888 bitmap on every call and stores it in frameBuffer,
        // so the next onDraw shows the frame built on the returned canvas.
        frameBuffer = Bitmap.createBitmap(canvasWidth, canvasHeight,
                Bitmap.Config.ARGB_8888);
        Canvas frameCanvas = new Canvas(frameBuffer);
        // true draws every key. false leaves out the key at activeIndex so the caller can draw it
        // once at its live or final position. Both loops read keyList at each bitmapList index.
        if (withoutVKey) {
            for (int i = 0; i < this.bitmapList.size(); i++) {
                this.drawBitmapCentered((Bitmap) bitmapList.get(i),
                        ((KeyPosition) keyList.get(i)).getX(),
                        (((KeyPosition) keyList.get(i)).getY()),
                        frameCanvas);
            }
        } else {
            for (int i = 0; i < bitmapList.size(); i++) {
                if (activeIndex != i) {
                    drawBitmapCentered((Bitmap) bitmapList.get(i),
                            ((KeyPosition) keyList.get(i)).getX(),
                            (((KeyPosition) keyList.get(i)).getY()),
                            frameCanvas);
                }
            }
        }
        return frameCanvas;
    }

    /**
     * 按比例缩放按键图片
     *
     * @param baseX     锚点X坐标
     * @param baseY     锚点Y坐标
     * @param baseRatio 缩放系数
     * @param canvas    画布对象
     */
    private void drawScaledKey(final int baseX, final int baseY, final float baseRatio,
                               final Canvas canvas) {
        // Needs a key chosen by an earlier release: lastSelectedBitmap set and the anchor not (0,
        // 0). A ratio outside [0.5, 2.0], or a size that truncates to 0, draws the image unscaled.
        // Otherwise the scaled copy is drawn and kept. For example, an 80x80 key at 1.2 becomes
        // 96x96.
        if (lastSelectedBitmap != null && (anchorX != 0 || anchorY != 0)) {
            int width = (int) (lastSelectedBitmap.getWidth() * baseRatio);
            int height = (int) (lastSelectedBitmap.getHeight() * baseRatio);
            if (height == 0 || width == 0 || baseRatio < 0.5
                    || baseRatio > 2.0f) {
                this.drawBitmapCentered(lastSelectedBitmap, baseX, baseY, canvas);
            } else {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                        this.lastSelectedBitmap, width, height, false);
                // Removing and re-inserting at the same index keeps bitmapList aligned with
                // keyList. Storing the ratio in keyList lets saveLayout save it.
                this.bitmapList.remove(activeIndex);
                this.bitmapList.add(activeIndex, scaledBitmap);
                ((KeyPosition) keyList.get(activeIndex))
                        .setScale(baseRatio);
                this.drawBitmapCentered(scaledBitmap, baseX, baseY, canvas);
            }
        }
    }

    /**
     * <p>绘制按键，并居中处理</p>
     *
     * @param bitmap 按键图片实例
     * @param posX   原始图片的X坐标
     * @param posY   原始图片的Y坐标
     * @param canvas 画布对象
     */
    private void drawBitmapCentered(final Bitmap bitmap, final int posX,
                                    final int posY, final Canvas canvas) {
        // posX/posY are the image centre, with integer halves: an 81-pixel-wide bitmap at x 100
        // starts at x 60. Each draw calls invalidate so onDraw repaints.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, posX - bitmap.getWidth() / 2, posY
                    - bitmap.getHeight() / 2, paint);
            invalidate();
        }
    }

    /**
     * <p>按原有比例缩放所有按键</p>
     *
     * @param bitmaps   保存的位图数据
     * @param positions 保存的手柄元素布局数据
     * @param canvas    画布对象
     */
    private void drawScaledKeys(final List bitmaps,
                                final List positions, final Canvas canvas) {
        // Draws nothing unless both lists are non-empty and the same length. A stored scale of 0,
        // the default for a KeyPosition whose scale was never set, gives width 0, so the key is
        // drawn at its natural size. A scale of 1.5 turns an 80 px key into 120 px, and that copy
        // replaces the entry in bitmaps.
        if (bitmaps != null && bitmaps.size() > 0 && keyList != null
                && keyList.size() > 0 && bitmaps.size() == keyList.size()) {
            Bitmap bitmap = null;
            for (int i = 0; i < bitmaps.size(); i++) {
                float scale = ((KeyPosition) positions.get(i)).getScale();
                int x = ((KeyPosition) positions.get(i)).getX();
                int y = ((KeyPosition) positions.get(i)).getY();
                int width = (int) (((Bitmap) bitmaps.get(i)).getWidth() * scale);
                int height = (int) (((Bitmap) bitmaps.get(i)).getHeight() * scale);
                if (height == 0 || width == 0 || scale < 0.5 || scale > 2.0f) {
                    this.drawBitmapCentered((Bitmap) bitmaps.get(i), x, y,
                            canvas);
                } else {
                    bitmap = Bitmap.createScaledBitmap(
                            (Bitmap) bitmaps.get(i), width, height,
                            false);
                    bitmaps.remove(i);
                    bitmaps.add(i, bitmap);
                    this.drawBitmapCentered(bitmap, x, y, canvas);
                }
            }
        }
    }

    /**
     * <p>触屏事件命中检测</p>
     *
     * @param x  触屏点X坐标
     * @param y  触屏点Y坐标
     * @param bx 触屏目标bitmap的X坐标
     * @param by 触屏目标bitmap的Y坐标
     * @param bw 触屏目标bitmap的宽度
     * @param bh 触屏目标bitmap的高度
     * @return 如果最终可以命中目标Bitmap，返回true；否则返回false
     */
    private static boolean hitTest(final int x, final int y, final int bx,
                                   final int by, final int bw, final int bh) {
        // Inclusive box centred on (bx, by). For example, bx 100 and bw 80 accept x from 60 to 140
        // (integer halves).
        return x >= bx - bw / 2 && x <= bw / 2 + bx && y >= by - bh / 2
                && y <= bh / 2 + by;
    }

    /**
     * 初始化虚拟手柄配置
     */
    private void init() {
        // 加载手柄按键布局
        for (int i = 0; i < GamepadConfig.keyCodes.length; i++) {
            // Each key code is looked up in storage by its decimal text. The stored value must
            // split on '-' into exactly four parts (id, x, y, scale), as KeyPosition.toString
            // writes them; otherwise the key is skipped. A negative x or y adds an empty part, so
            // that entry is skipped too. A part that is not a number throws NumberFormatException
            // out of the constructor.
            KeyPosition keyPosition = null;
            int keyCode = GamepadConfig.keyCodes[i];
            String preKey = String.valueOf(keyCode);
            String tempString = BillingManager.getStoredValue(preKey);
            if (!TextUtils.isEmpty(tempString)) {
                String[] tempStrings = tempString.split("-");
                if (tempStrings.length == 4) {
                    keyPosition = new KeyPosition();
                    keyPosition.setId(Integer
                            .parseInt(tempStrings[0]));
                    keyPosition.setX(Integer
                            .parseInt(tempStrings[1]));
                    keyPosition.setY(Integer
                            .parseInt(tempStrings[2]));
                    keyPosition.setScale(Float
                            .parseFloat(tempStrings[3]));
                }
            }
            if (keyPosition != null) {
                keyList.add(keyPosition);
            }
        }
        zoomInBitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId("gc_zoom_in"));
        zoomOutBitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId("gc_zoom_out"));
        // Chooses between the two default layouts.
        isLandscape = context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // Truncated to an int here.
        density = (int) BillingManager.getDensity();
        canvasHeight = BillingManager.getInstance().getScreenHeight();
        canvasWidth = BillingManager.getInstance().getScreenWidth();
        // '+' is centred 100 px left of one icon width from the right edge, and '-' 100 px to the
        // right of it, both at y 150. For example, a width of 1280 with a 64 px icon puts '+' at x
        // 1116 and '-' at x 1216.
        zoomInX = canvasWidth - zoomInBitmap.getWidth() - 100;
        zoomY = 150;
        zoomOutX = zoomInX + 100;
        // The field starts as null, so construction always allocates the background layer at
        // screen size.
        if (backgroundBitmap == null) {
            backgroundBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(backgroundBitmap);
        }
        // Alpha 180 makes every key and button draw partly transparent.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(180);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.DARKEN);
        // If any key had a valid stored entry, only the stored keys are shown; otherwise the full
        // default layout is built. Entries with id 0 get no bitmap.
        if (keyList != null && keyList.size() > 0) {
            for (KeyPosition position : (List<KeyPosition>) keyList) {
                if (position.getId() != 0) {
                    bitmapList.add(loadKeyBitmap(position.getId()));
                }
            }
            drawScaledKeys(bitmapList, keyList, canvas);
        } else {
            initDefaultLayout();
        }
    }

    /**
     * 初始化默认的手柄布局
     */
    private void initDefaultLayout() {
        // The order of images matches GamepadConfig.keyCodes, and setId below relies on that
        // through the shared index i.
        bitmapList.clear();
        bitmapList.add(loadKeyBitmap(KeyEvent.KEYCODE_BUTTON_A));
        bitmapList.add(loadKeyBitmap(KeyEvent.KEYCODE_BUTTON_B));
        bitmapList.add(loadKeyBitmap(KeyEvent.KEYCODE_BUTTON_X));
        bitmapList.add(loadKeyBitmap(KeyEvent.KEYCODE_BUTTON_Y));
        bitmapList.add(loadKeyBitmap(KeyEvent.KEYCODE_BUTTON_L1));
        bitmapList.add(loadKeyBitmap(KeyEvent.KEYCODE_BUTTON_L2));
        bitmapList.add(loadKeyBitmap(KeyEvent.KEYCODE_BUTTON_R1));
        bitmapList.add(loadKeyBitmap(KeyEvent.KEYCODE_BUTTON_R2));
        bitmapList.add(loadKeyBitmap(KeyEvent.KEYCODE_BUTTON_THUMBL));
        bitmapList.add(loadKeyBitmap(KeyEvent.KEYCODE_BUTTON_THUMBR));
        // width grows before each key is placed, starting from 60*density. Even indexes sit on the
        // row at column2. Odd indexes sit 40 px left of the current step, on the row at height. In
        // landscape at density 1: i=0 gives (120, 300) and i=1 gives (140, 150).
        int width = 60 * density;
        int height = 150 * density;
        int column2 = 300 * density;
        if (isLandscape) {
            for (int i = 0; i < bitmapList.size(); i++) {
                width += (int) (60);
                KeyPosition keyPosition = new KeyPosition();
                keyPosition.setId(GamepadConfig.keyCodes[i]);
                if (i % 2 != 0) {
                    keyPosition.setX(width - 40);
                    keyPosition.setY(height);
                } else {
                    keyPosition.setX(width);
                    keyPosition.setY(column2);
                }
                keyList.add(keyPosition);
                this.drawBitmapCentered((Bitmap) bitmapList.get(i),
                        keyPosition.getX(), keyPosition.getY(), canvas);
            }
        } else {
            // Portrait swaps x and y and steps by 50. At density 1: i=0 gives (300, 110) and i=1
            // gives (150, 120).
            for (int i = 0; i < bitmapList.size(); i++) {
                width += (int) (50);
                KeyPosition keyPosition = new KeyPosition();
                keyPosition.setId(GamepadConfig.keyCodes[i]);
                if (i % 2 != 0) {
                    keyPosition.setX(height);
                    keyPosition.setY(width - 40);
                } else {
                    keyPosition.setX(column2);
                    keyPosition.setY(width);
                }
                keyList.add(keyPosition);
                this.drawBitmapCentered((Bitmap) bitmapList.get(i),
                        keyPosition.getX(), keyPosition.getY(), canvas);
            }
        }
    }

    /**
     * 保存手柄布局
     */
    public final void saveLayout() {
        // Writes each key under its id as 'id-x-y-scale', the format init parses. Entries that
        // share an id keep only the last one written.
        if (keyList != null && keyList.size() > 0) {
            for (KeyPosition position : (List<KeyPosition>) keyList) {
                String preKey = String.valueOf(position.getId());
                BillingManager.storeValue(preKey, position.toString());
            }
        }
        // Decodes both stick images again only to read their widths. For example, a 160 px stick
        // gives a radius of 80.
        stickLeftRadius = loadKeyBitmap(KeyEvent.KEYCODE_BUTTON_THUMBL)
                .getWidth() / 2;
        stickRightRadius = loadKeyBitmap(KeyEvent.KEYCODE_BUTTON_THUMBR)
                .getWidth() / 2;
    }

    /**
     * 释放占用资源
     */
    @SuppressWarnings("unchecked")
    public final void release() {
        // Frees the background, every key bitmap and frameBuffer, but keeps keyList. After this
        // onDraw has no bitmap to draw, so it runs only from the dismiss listener.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (this.bitmapList != null) {
            for (int i = 0; i < bitmapList.size(); i++) {
                Bitmap bitmap = (Bitmap) bitmapList.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            this.bitmapList.clear();
        }
        if (frameBuffer != null) {
            frameBuffer.recycle();
            frameBuffer = null;
        }
        if (canvas != null) {
            canvas = null;
        }
    }

    /**
     * 显示虚拟手柄Dialog
     *
     * @return Dialog实例
     */
    public final Dialog showDialog() {
        // The dismiss listener ties saveLayout and release to the dialog's life. Because the
        // dialog is cancelable, Back also closes it and runs the same listener.
        Dialog dialog = new Dialog(context,
                ResourceUtil.getStyleId("Dialog_Fullscreen"));
        dialog.setContentView(this);
        dialog.setOnDismissListener(new GamepadDismissListener(this));
        dialog.show();
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * 渲染虚拟手柄
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // backgroundBitmap holds only the layout drawn at start. Once a touch has produced
        // frameBuffer, that is drawn instead.
        if (frameBuffer != null) {
            canvas.drawBitmap(frameBuffer, 0, 0, paint);
        } else {
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        }
    }

    /**
     * 监听触摸事件
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // Uses getAction rather than the masked action, so secondary-pointer events match no case
        // and fall through to return true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下点坐标
                downX = (int) event.getX();
                downY = (int) event.getY();
                startX = downX;
                startY = downY;
                deltaX = 0;
                deltaY = 0;
                Bitmap bitmap = null;
                // Stops at the first key whose box holds the touch, so with overlapping keys the
                // lower index wins. bitmapList is read at each keyList index.
                if (keyList != null && keyList.size() > 0) {
                    for (int i = 0; i < keyList.size(); i++) {
                        keyX = ((KeyPosition) keyList.get(i)).getX();
                        keyY = ((KeyPosition) keyList.get(i)).getY();
                        bitmap = (Bitmap) bitmapList.get(i);
                        if (hitTest(downX, downY, keyX, keyY,
                                bitmap.getWidth(), bitmap.getHeight())) {
                            activeIndex = i;
                            break;
                        } else {
                            bitmap = null;
                        }
                    }
                }
                touchedBitmap = bitmap;
                zoomInPressed = false;
                zoomOutPressed = false;
                // A press on empty space redraws all keys, tests the '+' and '-' buttons, and on a
                // button hit shows both buttons and rescales the key chosen by the last release.
                if (touchedBitmap == null) {
                    zoomInPressed = hitTest(downX, downY, zoomInX, zoomY, zoomInBitmap.getWidth(), zoomInBitmap.getHeight());
                    zoomOutPressed = hitTest(downX, downY, zoomOutX, zoomY, zoomOutBitmap.getWidth(), zoomOutBitmap.getHeight());
                    Canvas keysCanvas = renderKeys(true);
                    if (zoomInPressed || zoomOutPressed) {
                        drawBitmapCentered(zoomInBitmap, zoomInX, zoomY, keysCanvas);
                        drawBitmapCentered(zoomOutBitmap, zoomOutX, zoomY, keysCanvas);
                    }
                    if (zoomInPressed) {
                        // '+' multiplies the scale by 1.2 (it grows), with a ceiling of 2.0; '-'
                        // multiplies by 0.8 (it shrinks), with a floor of 0.5.
                        zoomScale = (float) (zoomScale * 1.2);
                        if (zoomScale > 2.0f) {
                            zoomScale = 2.0f;
                        }
                        drawScaledKey(anchorX, anchorY, zoomScale, keysCanvas);
                    } else if (zoomOutPressed) {
                        zoomScale = (float) (zoomScale * 0.8);
                        if (zoomScale < 0.5) {
                            zoomScale = 0.5f;
                        }
                        drawScaledKey(anchorX, anchorY, zoomScale, keysCanvas);
                    } else {
                        // Tapping elsewhere resets the factor, so the next '+' starts again at
                        // 1.2. The key's current image and stored scale stay as they are.
                        zoomScale = 1.0f;
                    }
                    // 未选中按键时不再接收本次手势的后续事件
                    return false;
                }
                break;
            // Only reached after a press that hit a key, because a miss returns false. For
            // example, a key at (200, 300) with the finger moving from (210, 310) to (250, 290) is
            // drawn at (240, 280), while its stored position stays unchanged until release.
            case MotionEvent.ACTION_MOVE:
                deltaX = (int) (event.getX() - startX);
                deltaY = (int) (event.getY() - startY);
                ((KeyPosition) keyList.get(activeIndex)).setX(keyX);
                ((KeyPosition) keyList.get(activeIndex)).setY(keyY);

                Canvas frameCanvas = renderKeys(false);
                // A press that hits a key clears both zoom flags, so a drag takes the else branch.
                if (zoomInPressed || zoomOutPressed) {
                    drawBitmapCentered(zoomInBitmap, zoomInX, zoomY, frameCanvas);
                    drawBitmapCentered(zoomOutBitmap, zoomOutX, zoomY, frameCanvas);
                } else {
                    drawBitmapCentered(touchedBitmap, deltaX + keyX, deltaY + keyY, frameCanvas);
                }
                break;
            // renderKeys(false) leaves out the active key so it is drawn only once, at its
            // committed position.
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                // Commits the drag; a tap with no move leaves the key where it is.
                keyX += deltaX;
                keyY += deltaY;
                Canvas withoutCanvas = renderKeys(false);
                ((KeyPosition) keyList.get(activeIndex)).setX(keyX);
                ((KeyPosition) keyList.get(activeIndex)).setY(keyY);
                this.drawBitmapCentered(touchedBitmap, keyX, keyY, withoutCanvas);
                // Records the released key as the target of later '+'/'-' taps and as the centre
                // drawScaledKey uses.
                if (touchedBitmap != null) {
                    lastSelectedBitmap = touchedBitmap;
                    anchorX = keyX;
                    anchorY = keyY;
                }
                // A release within 20 px of the press horizontally counts as a tap and shows the
                // zoom buttons. Vertical travel is not checked.
                if (Math.abs(upX - downX) < 20 && lastSelectedBitmap != null) {
                    drawBitmapCentered(zoomInBitmap, zoomInX, zoomY, withoutCanvas);
                    drawBitmapCentered(zoomOutBitmap, zoomOutX, zoomY, withoutCanvas);
                }
                break;
        }

        // Returning true keeps move and release events coming while a key is dragged.
        return true;
    }
}
