/*
 * Lets each SlideItemView row be dragged left to reveal its second child, or dragged right to run
 * the row's own slide. onInterceptTouchEvent records the touch down, finds the row under it and
 * claims the gesture once it turns horizontal. onTouchEvent then scrolls the row left within 0 to
 * maxSlideWidth, or forwards rightward drags to onSlideMove and finishSlide. On release the row
 * becomes openedView, and the Scroller animates it open or shut, with computeScroll applying each
 * step during drawing. A down on a different row closes the one left open.
 */
package com.garsavia.richeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.lib.common.utils.LogUtils;
import base.lib.common.utils.ObjectUtils;

/**
 * @Description: 可边滑边删的RecyclerView
 **/
public class SlideRecyclerView extends RecyclerView {

    /**
     * Set to -1 when the touched row has no second child, which fails the maxSlideWidth > 0 test
     * and blocks all horizontal handling.
     */
    private int maxSlideWidth; //滑动的最大宽度
    private Scroller scroller;
    private ViewGroup openedView; //开启的Item的view
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int downX;//上一次按下的x坐标
    private int downY;//上一次按下的y坐标
    /**
     * X of the previous move event; each horizontal move scrolls the row by the difference from
     * it.
     */
    private int lastX;
    /**
     * Row under the last touch down, or null when the down lands on empty space.
     */
    private SlideItemView touchedItem;
    /**
     * Set once a gesture is judged horizontal and cleared on release.
     */
    private boolean horizontalMoving;

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchConfig();
    }

    /**
     * Returns the tracker to the pool after each gesture; addVelocityMovement obtains a new one
     * lazily on the next event.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void addVelocityMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void initTouchConfig() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();//获取系统判定滑动的最小距离
        scroller = new Scroller(getContext());
    }

    /**
     * 判断currentItem是否可见
     */
    private boolean isViewVisible(View currentItem) {
        // Compares the row's adapter position with the first and last visible positions; with any
        // other layout manager the row counts as visible.
        boolean isVisible = true;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            int currentPosition = layoutManager.getPosition(currentItem);
            if (currentPosition < firstVisiblePosition || currentPosition > lastVisiblePosition) {
                isVisible = false;
            }
        }
        return isVisible;
    }

    @Override
    public void computeScroll() {
        // Runs on each draw while the scroller animates: the current step is applied to
        // openedView, and invalidate requests the next frame. A row that has left the visible
        // range skips the rest of the animation and jumps to its final offset.
        if (scroller.computeScrollOffset()) {
            if(isViewVisible(openedView)) {
                openedView.scrollTo(scroller.getCurrX(), 0);
                invalidate();
            } else {
                scroller.abortAnimation();
                openedView.scrollTo(scroller.getFinalX(), 0);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtils.debug("SlideRecyclerView", "ACTION_DOWN");
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        addVelocityMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /**
                 * 如果上次滑动还没有结束，就终止滑动动画。
                 */
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = x;
                downY = y;
                lastX = x;
                // The cast requires each row to be a SlideItemView; the value is null when the
                // down hits no child.
                touchedItem = (SlideItemView) findChildViewUnder(x, y);
                // A down on a different row animates the still-open row shut.
                if (openedView != null && openedView != touchedItem && openedView.getScrollX() != 0) {
                    smoothCloseOpen();
                }
                /**
                 * ItemView 有两个子View时，第二个子View的宽度就是滑动的最大距离
                 */
                maxSlideWidth = touchedItem != null && touchedItem.getChildCount() == 2 ? touchedItem.getChildAt(1).getWidth() : -1; //获取滑动的最大宽度
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.computeCurrentVelocity(1000);
                /**
                 * 如果X方向上的Velocity大于500或者X的距离大于Y的距离，就让RecyclerView自己去处理。
                 */
                int xVelocity = (int) Math.abs(velocityTracker.getXVelocity());
                int yVelocity = (int) Math.abs(velocityTracker.getYVelocity());
                int distanceX = Math.abs(x - downX);
                int distanceY = Math.abs(y - downY);
                // Horizontal means a sideways speed of at least 500 px/s that beats the vertical
                // speed, or a sideways distance above both the vertical distance and the touch
                // slop. It also needs a revealable width and an idle list; e.g. distances 30 by 5
                // with a slop of 16 qualify.
                boolean isHorizontalMove = (Math.abs(xVelocity) >= 500 && xVelocity > yVelocity || distanceX > distanceY && distanceX > touchSlop)
                        && maxSlideWidth > 0 && getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
                LogUtils.debug("SlideRecyclerView", "isHorizontalMove:" + isHorizontalMove);
                if (isHorizontalMove) {
                    horizontalMoving = true;
                    // Returning true takes the rest of the gesture away from the row, so the
                    // following events arrive in onTouchEvent.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reached when the gesture was never claimed, such as a tap; any open row snaps
                // shut at once.
                recycleVelocityTracker();
                resetOpenedScroll();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        addVelocityMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.debug("SlideRecyclerView", x + "down" + touchedItem);
                if (!ObjectUtils.isNull(touchedItem)) {
                    LogUtils.debug("ScheduleTitleView", x + "down");
                    touchedItem.onTouchDown(x);
                }
                // Returning true on down keeps the later move and up events coming here when no
                // row consumed the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                LogUtils.debug("ScheduleTitleView", "-----");
                if (horizontalMoving) {  //水平滑动，移除其他动作
                    // Rightward drags on a row that is not scrolled open go to the row's own
                    // slide; a row that is already open is only scrolled.
                    if (touchedItem.getScrollX() == 0 && !ObjectUtils.isNull(touchedItem)) {
                        if (x - downX > 0) {//右滑状态才会响应
                            touchedItem.onSlideMove(x);
                        }
                    }
                    LogUtils.debug("SlideRecyclerView", "移动");
                    // dx is positive when the finger moves left; e.g. lastX 300 and x 280 give dx
                    // 20, scrolling the row from 0 to 20. Steps that would leave 0 to
                    // maxSlideWidth, or that arrive while the row is sliding, are dropped.
                    int dx = lastX - x;
                    if (touchedItem.getScrollX() + dx >= 0 && touchedItem.getScrollX() + dx <= maxSlideWidth
                            && !touchedItem.isMoving()) {//向左滑动
                        touchedItem.scrollBy(dx, 0);
                    }
                    lastX = x;
                    return true;
                } else {
                    // When no row consumed the down, onInterceptTouchEvent is not called for later
                    // moves, so the same horizontal test is repeated here.
                    velocityTracker.computeCurrentVelocity(1000);
                    /**
                     * 如果X方向上的Velocity大于500或者X的距离大于Y的距离，就让RecyclerView自己去处理。
                     */
                    int xVelocity = (int) Math.abs(velocityTracker.getXVelocity());
                    int yVelocity = (int) Math.abs(velocityTracker.getYVelocity());
                    int distanceX = Math.abs(x - downX);
                    int distanceY = Math.abs(y - downY);
                    boolean isHorizontalMove = (Math.abs(xVelocity) >= 500 && xVelocity > yVelocity || distanceX > distanceY && distanceX > touchSlop)
                            && maxSlideWidth > 0 && getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
                    if (isHorizontalMove) {
                        int dx = lastX - x;
                        if (touchedItem.getScrollX() + dx >= 0 && touchedItem.getScrollX() + dx <= maxSlideWidth
                                && !touchedItem.isMoving()) {//向左滑动
                            touchedItem.scrollBy(dx, 0);
                        } else {
                            LogUtils.debug("SlideRecyclerView", "向左滑动");
                        }
                        lastX = x;
                        horizontalMoving = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release with the row still at scroll 0 ends a rightward slide, so the row can
                // fire its callback or restore itself.
                if (horizontalMoving) {
                    if (!ObjectUtils.isNull(touchedItem) && touchedItem.getScrollX() == 0) {
                        touchedItem.finishSlide();
                    }
                    LogUtils.debug("SlideRecyclerView", "mMoving:" + horizontalMoving);
                    // Finishes any animation still running on the previous open row at its end
                    // position before the scroller is reused.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                        openedView.scrollTo(scroller.getFinalX(), 0);
                    }
                    horizontalMoving = false;
                    // The released row becomes the open row whatever its offset, so the settle
                    // animation and computeScroll act on it.
                    openedView = touchedItem;
                    velocityTracker.computeCurrentVelocity(1000);
                    int scrollX = openedView.getScrollX();
                    // A rightward fling of 500 px/s or more closes the row, a leftward one as fast
                    // opens it fully, and a slower release opens it only past half of
                    // maxSlideWidth. The duration in ms equals the distance; e.g. width 200,
                    // offset 120 and a slow release open by 80 px over 80 ms.
                    if (velocityTracker.getXVelocity() >= 500) {
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    } else if (velocityTracker.getXVelocity() <= -500) {
                        scroller.startScroll(scrollX, 0, maxSlideWidth - scrollX, 0, Math.abs(maxSlideWidth - scrollX));
                    } else {
                        if (scrollX > maxSlideWidth / 2) {
                            //展开
                            scroller.startScroll(scrollX, 0, maxSlideWidth - scrollX, 0, Math.abs(maxSlideWidth - scrollX));
                        } else {
                            //自动关闭
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        }
                    }
                    invalidate();
                } else if (openedView != null && openedView.getScrollX() != 0) {
                    smoothCloseOpen();
                }
                recycleVelocityTracker();
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 以动画的形式关闭以打开的view
     */
    public void smoothCloseOpen() {
        // Animates from the current offset back to 0 over a fixed 500 ms, and requires openedView
        // to be set.
        scroller.startScroll(openedView.getScrollX(), 0, -openedView.getScrollX(), 0, 500);
        invalidate();
    }

    /**
     * 以瞬间的形式关闭以打开的view
     */
    public void resetOpenedScroll() {
        // Unlike smoothCloseOpen, this jumps straight to 0 and does nothing when no row is open.
        if (openedView != null && openedView.getScrollX() != 0) {
            openedView.scrollTo(0, 0);
        }
    }
}
