/*
 * Runnable that slides the drawer on the callback's side (callback.a) to where peekWidth pixels of
 * it show, but only if it shows less and drawerLayout.f returns 0 for it. After the move it calls
 * drawerLayout.b on the opposite-side drawer. Unless drawerLayout.A is already set, it then sends
 * one ACTION_CANCEL to every child and sets A.
 */
package app.drawer2;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerPeekCancel implements Runnable
{
    public final DrawerLayout.g dragCallback;

    public DrawerPeekCancel(DrawerLayout.g drawerViewDragCallback)
    {
        this.dragCallback = drawerViewDragCallback;
    }

    @Override
    public final void run() {
        DrawerLayout.g callback = this.dragCallback;
        DrawerLayout drawerLayout = callback.this$0;

        int peekWidth = callback.b.o;
        final int drawerSide = callback.a;
        boolean leftSide = drawerSide == Gravity.LEFT;

        final int offset;
        final View toPeekDrawer;
        if (leftSide)
        {
            toPeekDrawer = drawerLayout.d(Gravity.LEFT);
            // This is the left edge that leaves peekWidth pixels on screen; for example, width 300
            // and peekWidth 20 give -280.
            offset = ((toPeekDrawer != null ? -toPeekDrawer.getWidth() : 0) + peekWidth);
        }
        else
        {
            toPeekDrawer = drawerLayout.d(Gravity.RIGHT);
            // On the right side the edge is measured from the layout's width; for example, 1080
            // minus 20 gives 1060.
            offset = (drawerLayout.getWidth() - peekWidth);
        }

        if (toPeekDrawer != null)
        {
            // Only a drawer showing less than that moves: on the left when its left edge is below
            // offset, on the right when it is above.
            if(((leftSide && toPeekDrawer.getLeft() < offset)
                    || (!leftSide && toPeekDrawer.getLeft() > offset)))
            {
                if (drawerLayout.f(toPeekDrawer) == 0)
                {
                    DrawerLayout.e_2 lp = (DrawerLayout.e_2) toPeekDrawer.getLayoutParams();
                    // The top is passed back unchanged, so only the horizontal position moves.
                    callback.b.r(toPeekDrawer, offset, toPeekDrawer.getTop());
                    lp.c = true;
                    drawerLayout.invalidate();

                    final int activeDrawerGravity = drawerSide == Gravity.LEFT ? Gravity.RIGHT : Gravity.LEFT;
                    View otherDrawer = drawerLayout.d(activeDrawerGravity);
                    if (otherDrawer != null)
                    {
                        drawerLayout.b(otherDrawer, true);
                    }

                    // Once A is true, later runs skip the cancel dispatch.
                    if (drawerLayout.A) {
                        return;
                    }
                    // Cancel any touch the children are handling while the drawer peeks
					long now = SystemClock.uptimeMillis();
                        MotionEvent cancelEv = MotionEvent.obtain(now, now,
                                MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    int childCount = drawerLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        drawerLayout.getChildAt(i).dispatchTouchEvent(cancelEv);
                    }
                    // One event is shared by all children and is recycled only after the loop.
                    cancelEv.recycle();
                    drawerLayout.A = true;
                }
            }
        }
    }
}
