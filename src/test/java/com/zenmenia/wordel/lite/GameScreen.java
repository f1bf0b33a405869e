/*
 * A test harness that starts a GameActivity under Robolectric, draws its frames onto a real
 * bitmap, and touches the board at screen points computed from the view's size. The constructor
 * builds the activity, calls surfaceCreated on every callback registered with the holder, then
 * waits until the board leaves state 2 and, while it is still in state 0, until the paint thread
 * has placed its clear button. After that, tap, press and hintPath act on the live game, and close
 * must come last to destroy the surface and the activity. waitFor idles the main looper between
 * polls, so work posted there runs while a condition is awaited.
 */
package com.zenmenia.wordel.lite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenmenia.wordel.lite.gameobjects.GameBoard;
import com.zenmenia.wordel.lite.views.GameView;

import java.util.Vector;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * A GameActivity on Robolectric's phone, with a surface that PaintThread can draw on, and touches
 * placed where GameView's own arithmetic puts tiles and buttons.
 */
class GameScreen
{
    /** The phone's surface: a canvas of the view's size, and the surface callbacks called for real. */
    @Implements(SurfaceView.class)
    public static class Surface extends ShadowSurfaceView
    {
        /**
         * Created on the first lockCanvas, once the view has a size, and reused after that so
         * every frame draws into the same bitmap.
         */
        private Bitmap bitmap;
        /**
         * The holder records the callbacks the view adds, and GameScreen fires them by hand; only
         * lockCanvas is overridden.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder()
        {
            @Override
            public Canvas lockCanvas(Rect dirty)
            {
                if (bitmap == null)
                {
                    // realView is the shadowed SurfaceView; createBitmap throws
                    // IllegalArgumentException for a zero width or height, so a canvas must not be
                    // locked before layout.
                    bitmap = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
                }
                return new Canvas(bitmap);
            }
        };

        /**
         * Each shadowed SurfaceView returns its own fake holder instead of the framework's.
         */
        @Implementation
        protected SurfaceHolder getHolder()
        {
            return holder;
        }
    }

    final ActivityController<GameActivity> controller;
    final GameActivity activity;
    final GameView view;
    final GameBoard board;
    private final Surface surface;

    GameScreen(Intent intent)
    {
        // setup runs create, start, resume and visible, so the view is laid out before tap reads
        // its width and height.
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
        view = (GameView) activity.findViewById(R.id.gameview);
        board = view.getGameBoard();
        // Shadow.extract returns the Surface shadow, which reaches the holder the view registered
        // its callbacks on.
        surface = Shadow.extract(view);
        // Calling surfaceCreated on each registered callback does what the phone does when the
        // surface appears.
        for (SurfaceHolder.Callback callback : surface.holder.getCallbacks())
        {
            callback.surfaceCreated(surface.holder);
        }
        // The second wait ends as soon as the state has left 0, or once the clear button's top is
        // no longer -1, so press never reads a button rectangle before one is set.
        waitFor(() -> board.getState() != 2);
        waitFor(() -> board.getState() != 0 || thread().getClearButton().top != -1);
    }

    /**
     * Timed games ("single") also carry TIME 1; any other mode gets only the MODE extra.
     */
    static Intent intent(String mode)
    {
        Intent intent = new Intent().putExtra("MODE", mode);
        return "single".equals(mode) ? intent.putExtra("TIME", 1) : intent;
    }

    /**
     * Reads GameView's private mThread by reflection on every call, so it returns whichever thread
     * the view holds at that moment.
     */
    PaintThread thread()
    {
        return ReflectionHelpers.getField(view, "mThread");
    }

    /** Ends the paint thread, as the phone does when the surface goes. */
    void close()
    {
        for (SurfaceHolder.Callback callback : surface.holder.getCallbacks())
        {
            callback.surfaceDestroyed(surface.holder);
        }
        // Pause, stop and destroy run in the order the lifecycle requires after setup.
        controller.pause().stop().destroy();
    }

    /**
     * Repeats the view's layout arithmetic: a margin of width/15, a board band that starts at
     * height/10 and fills 6/10 of the height less two margins, and equal tiles, with row 0 at the
     * bottom. For a 480x800 view on a 5x5 board: offset 32, board height 480-64 = 416, tiles 83 by
     * 83, so tap(0, 0) touches (32+41, 80+32+4*83+41) = (73, 485). Integer division rounds each
     * step down.
     */
    void tap(int column, int row)
    {
        int offset = view.getWidth() / 15;
        int boardHeight = (view.getHeight() / 10) * 6 - offset * 2;
        int tileWidth = (view.getWidth() - offset * 2) / board.getColumns();
        int tileHeight = boardHeight / board.getColumnHeight();
        int x = offset + column * tileWidth + tileWidth / 2;
        int y = view.getHeight() / 10 + offset + (board.getColumnHeight() - 1 - row) * tileHeight + tileHeight / 2;
        touch(x, y);
    }

    /**
     * Touches the middle of a button rectangle as the paint thread laid it out.
     */
    void press(Rect button)
    {
        touch(button.centerX(), button.centerY());
    }

    /**
     * DOWN followed by UP at the same point and time makes one tap, dispatched to the view and not
     * to the activity.
     */
    private void touch(int x, int y)
    {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The tiles of the word that hasWord found, in their order, with nothing left selected. */
    Vector<int[]> hintPath()
    {
        // hasWord must find a word first, and applyHint then selects its tiles in order.
        assertTrue(board.hasWord(view.getWordDictionary()));
        board.applyHint();
        // Copied so the path stays intact whatever clearSelection does to the board's own vector.
        Vector<int[]> path = new Vector<int[]>(ReflectionHelpers.<Vector<int[]>>getField(board, "selectedLetters"));
        board.clearSelection();
        return path;
    }

    /**
     * Full means every column reports full and the board is compressed; the first column that is
     * not full returns false at once.
     */
    boolean boardFull()
    {
        for (int column = 0; column < board.getColumns(); column++)
        {
            if (!board.isColumnFull(column))
            {
                return false;
            }
        }
        return board.isCompressed();
    }

    /** Runs the main looper, as the phone does, until the condition holds. */
    static void waitFor(BooleanSupplier condition)
    {
        // The 20-second limit turns a hang into a "timed out" failure.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling the main looper runs what the game posted to it, and the 10 ms park gives the
            // paint thread time to move between polls.
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10000000L);
        }
    }
}
