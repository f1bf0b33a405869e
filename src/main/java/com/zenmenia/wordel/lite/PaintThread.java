/*
 * Runs the game's update-and-draw loop on its own thread. Each pass first advances the shared
 * GameBoard according to the mode from GameView: it compresses and refills columns, creates
 * modifiers, and checks for level complete, a cleared board, no word left and time up. It then
 * locks the SurfaceHolder's canvas and paints one screen chosen by priority: loading animation,
 * game over, level start, level complete or the running board. All text is cut from one letter-map
 * bitmap by drawText and getLetterRect. Button rectangles are laid out on the first running frame
 * and returned by getters, so hit tests and drawing share the same Rect objects.
 */
package com.zenmenia.wordel.lite;

import static com.zenmenia.wordel.lite.gameobjects.GameBoard.GAME_STATE_GAME_OVER;
import static com.zenmenia.wordel.lite.gameobjects.GameBoard.GAME_STATE_LEVEL_COMPLETE;
import static com.zenmenia.wordel.lite.gameobjects.GameBoard.GAME_STATE_PRE_GAME_START;
import static com.zenmenia.wordel.lite.gameobjects.GameBoard.GAME_STATE_RUNNING;
import static com.zenmenia.wordel.lite.gameobjects.WordDropConstants.CLEAR_MODE_BONUS;
import static com.zenmenia.wordel.lite.gameobjects.WordDropConstants.GAME_MODE_CLEAR;
import static com.zenmenia.wordel.lite.gameobjects.WordDropConstants.GAME_MODE_CONTINUOUS;
import static com.zenmenia.wordel.lite.gameobjects.WordDropConstants.GAME_MODE_SINGLE;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.zenmenia.wordel.lite.gameobjects.GameBoard;
import com.zenmenia.wordel.lite.views.GameView;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A Thread whose whole life is the loop in run, so it stops for good once state leaves RUNNING; a
 * Java Thread object cannot be started a second time.
 */
public class PaintThread extends Thread {

    /*
     * Thread states
     */
    public static final int RUNNING = 1;
    /**
     * The loop only tests for RUNNING, so setting state to PAUSED or any other value ends run
     * after the current frame rather than suspending it.
     */
    public static final int PAUSED = 2;
    private SurfaceHolder mSurfaceHolder;
    private Handler mHandler;
    /**
     * Used to fetch resources both at construction and on every frame.
     */
    private Context mContext;
    /**
     * Supplies the game mode and the word dictionary, and is asked to start loading the
     * dictionary.
     */
    private GameView mGameView;
    private Paint mLinePaint;
    private Paint blackPaint;
    /**
     * Target frame period in milliseconds, about 20 frames a second. It also converts seconds into
     * frame counts: 1000 / 50 gives 20 frames per second.
     */
    private long delay = 50;
    /**
     * Recomputed each frame as delay minus the milliseconds the frame took. It is negative when a
     * frame overruns, and then no sleep happens.
     */
    private long sleepTime;
    /**
     * A countdown in frames, decremented once per loop until it reaches 0. It is set to 20 when a
     * level completes or time runs out, and is readable through getDisplayTime.
     */
    private int displayTime = 0;
    /**
     * Public and read once per iteration by the while condition, so a change takes effect at the
     * start of the next frame.
     */
    public int state = RUNNING;
    /**
     * The board passed in at construction. The update step mutates it each frame, and every screen
     * reads it.
     */
    GameBoard mGameboard;
    // drawable resources
    Drawable tile_base;
    Drawable tile_base_selected;
    Drawable tile_base_modifier2;
    Drawable tile_base_modifier3;
    Drawable tile_base_modifier4;
    Drawable tile_base_modifier5;
    Drawable tile_base_modifier2_selected;
    Drawable tile_base_modifier3_selected;
    Drawable tile_base_modifier4_selected;
    Drawable tile_base_modifier5_selected;
    Drawable tile_transparent;
    /**
     * A sheet of letters, digits and a colon, cut into a 5 by 8 grid by getLetterRect. Every glyph
     * on screen comes from it.
     */
    BitmapDrawable tile_lettermap;
    // button drawables, loaded lazily while drawing
    Drawable submit_up;
    Drawable submit_down;
    Drawable shuffle_up;
    Drawable shuffle_down;
    Drawable swap_up;
    Drawable swap_down;
    Drawable clear_up;
    Drawable clear_down;
    Drawable hint_up;
    Drawable hint_down;
    Drawable loading_1;
    Drawable loading_2;
    Drawable loading_3;
    Drawable loading_4;
    Drawable loading_5;
    Drawable loading_6;
    Drawable loading_7;
    Drawable loading_8;
    /**
     * Used to compute the letter map's scaled size, which getLetterRect splits into grid cells for
     * the source rectangle.
     */
    DisplayMetrics mDisplayMetrics;
    /**
     * A top of -1 means not yet laid out. The running screen fills the rectangle on its first
     * frame and never recomputes it, so later canvas size changes keep the first layout. Until
     * then the rectangle is empty.
     */
    Rect submitButton = new Rect(-1, -1, -1, -1);
    /**
     * Only selects the up or down image. The new value shows on the next drawn frame.
     */
    boolean submitPressed = false;
    Rect shuffleButton = new Rect(-1, -1, -1, -1);
    boolean shufflePressed = false;
    Rect clearButton = new Rect(-1, -1, -1, -1);
    boolean clearPressed = false;
    Rect swapButton = new Rect(-1, -1, -1, -1);
    boolean swapPressed = false;
    /**
     * While true, the word row shows "swap mode" instead of the selected word.
     */
    boolean swapMode = false;
    Rect hintButton = new Rect(-1, -1, -1, -1);
    boolean hintPressed = false;
    /**
     * Current loading frame, 0 to 7, mapped to an image by getLoadingImage and wrapped back to 0
     * after 7.
     */
    int loadingIndex = 0;
    /**
     * Ticks since the last frame change. Because it starts at 0, the first drawn tick advances at
     * once; after that it runs 1 to 10, so each image stays for 10 ticks, about 500 ms at a 50 ms
     * delay.
     */
    int loadingIndexCounter = 0;
    /**
     * Set by run when it asks GameView to load, and otherwise changed only through the public
     * setter. While true, only the loading animation is drawn and no game time is removed.
     */
    boolean loadingDictionary = false;
    /**
     * Frames left to show "invalid word". It is set to 8, roughly 400 ms.
     */
    private int invalidWordCounter = 0;
    /**
     * Arms the once-only clear-mode scan for a remaining word. It is cleared after one scan or
     * after a clear win, and setClearModeRequiresCheck re-arms it.
     */
    boolean clearModeRequiresCheck = true;

    /**
     * Stores the collaborators, builds the paints and loads the tile drawables before the thread
     * starts, so the first frame can draw at once.
     */
    public PaintThread(SurfaceHolder surfaceHolder, Context context,
            Handler handler, GameBoard gameboard, GameView gameview) {

        // get handles to some important objects
        mSurfaceHolder = surfaceHolder;
        mHandler = handler;
        mContext = context;
        mGameView = gameview;

        // Fetched once, so later display changes are not reflected in the letter-map scaling.
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        mLinePaint = new Paint();
        mLinePaint.setARGB(255, 0, 255, 0);
        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);

        mGameboard = gameboard;
        // Must run before run starts, because getTile and drawText dereference tile_base,
        // tile_transparent and tile_lettermap without null checks.
        loadResources();
    }

    /**
     * Fetches each tile plate once and can be called again to reload them. The cast requires the
     * letter-map resource to be a bitmap drawable, otherwise it throws ClassCastException.
     */
    public void loadResources() {
        Resources res = mContext.getResources();
        tile_base = res.getDrawable(R.drawable.tile_base_normal);
        tile_base_selected = res.getDrawable(R.drawable.tile_base_selected);
        tile_base_modifier2 = res.getDrawable(R.drawable.tile_base_modifier2);
        tile_base_modifier3 = res.getDrawable(R.drawable.tile_base_modifier3);
        tile_base_modifier4 = res.getDrawable(R.drawable.tile_base_modifier4);
        tile_base_modifier5 = res.getDrawable(R.drawable.tile_base_modifier5);
        tile_base_modifier2_selected = res.getDrawable(R.drawable.tile_base_modifier2_selected);
        tile_base_modifier3_selected = res.getDrawable(R.drawable.tile_base_modifier3_selected);
        tile_base_modifier4_selected = res.getDrawable(R.drawable.tile_base_modifier4_selected);
        tile_base_modifier5_selected = res.getDrawable(R.drawable.tile_base_modifier5_selected);
        tile_transparent = res.getDrawable(R.drawable.tile_transparent);
        tile_lettermap = (BitmapDrawable) res.getDrawable(R.drawable.lettertilemap);
    }
    /**
     * Wall-clock milliseconds at the end of the previous update step, used to charge elapsed time
     * to the board.
     */
    private long lastUpdate;

    /**
     * Each iteration updates the board, paints one frame, then sleeps out the rest of the frame
     * period. Because the method is synchronized, the thread holds this object's monitor for as
     * long as the loop runs.
     */
    @Override
    public synchronized void run() {

        // track previous timestamp for the elapsed game time
        lastUpdate = System.currentTimeMillis();

        while (state == RUNNING) {

            // Monotonic start time for frame pacing, so wall-clock changes do not affect the
            // sleep.
            long beforeTime = System.nanoTime();
            // Left null until the canvas is locked, so the finally block posts only a canvas that
            // was actually obtained.
            Canvas c = null;
            // actual logic goes here
            try {
                // start loading the dictionary if it is not there yet
                if (mGameView.getWordDictionary() == null && !isLoadingDictionary()) {
                    mGameView.loadDictionary();
                    setLoadingDictionary(true);
                }
                /////////////////////////////////////////////////////////////////////////////////////
                // check for ongoing move / modifier creation here, create new tiles if neccessary,
                // should also take care of clearmode win check.
                /////////////////////////////////////////////////////////////////////////////////////
                if (mGameView.getGameMode() == GAME_MODE_SINGLE) {
                    // compress gameboard
                    if (!mGameboard.isCompressed()) {
                        // Compression runs before refilling so addLetter sees columns with gaps
                        // closed. Each pass adds at most one letter per non-full column, so a
                        // column missing three tiles refills over three frames.
                        mGameboard.compressColumns();
                    }

                    // fill columns that are not full with new tiles
                    for (int i = 0; i < mGameboard.getColumns(); i++) {
                        if (!mGameboard.isColumnFull(i)) {
                            mGameboard.addLetter(i);
                        }
                    }
                    // if compression complete, create a new modifier if necessary
                    if (mGameboard.isCompressed() && mGameboard.isNeedToAddModifier()) {
                        // A modifier is created only once the board has settled, using the last
                        // score. The flag is then reset so each request yields exactly one
                        // modifier.
                        mGameboard.createModifier(mGameboard.getLastScore());
                        mGameboard.setNeedToAddModifier(false);
                    }
                } else if (mGameView.getGameMode() == GAME_MODE_CONTINUOUS) {
                   // behave like classic as long as the state of the game allows it
                    if (mGameboard.getState() == GAME_STATE_RUNNING) {
                        // compress gameboard
                        if (!mGameboard.isCompressed()) {
                            // Same refill as single mode, but only while the board is running, so
                            // the board stays frozen behind the level start and level complete
                            // screens.
                            mGameboard.compressColumns();
                        }

                        // fill columns that are not full with new tiles
                        for (int i = 0; i < mGameboard.getColumns(); i++) {
                            if (!mGameboard.isColumnFull(i)) {
                                mGameboard.addLetter(i);
                            }
                        }
                        // if compression complete, create a new modifier if necessary
                        if (mGameboard.isCompressed() && mGameboard.isNeedToAddModifier()) {
                            mGameboard.createModifier(mGameboard.getLastScore());
                            mGameboard.setNeedToAddModifier(false);
                        }
                        // level complete condition
                        if (mGameboard.hitScoreGoal()) {
                            mGameboard.setState(GAME_STATE_LEVEL_COMPLETE);
                            // The bonus is whole seconds left, e.g. 12,345 ms gives 12. It is
                            // added after the level score. The level-complete screen recomputes
                            // the same figure from getTime, which this loop no longer changes
                            // because time is only removed while the board is running.
                            int levelBonus = (int) (mGameboard.getTime() / 1000);
                            // Level score first, then the bonus: a level score of 340 with 7,900
                            // ms left raises the total by 340 and then 7.
                            mGameboard.increaseContinuousScore(mGameboard.getScore());
                            mGameboard.increaseContinuousScore(levelBonus);
                            // One second of display turned into frames: 1 * (1000 / 50) gives 20.
                            // Integer division truncates, and delay must be nonzero.
                            long scoreTime = 1;
                            setDisplayTime((int) (scoreTime * (1000L / getDelay())));
                        }
                    } else if (mGameboard.getState() == GAME_STATE_GAME_OVER) {
                    }
                } else if (mGameView.getGameMode() == GAME_MODE_CLEAR) {
                    // Clear mode never adds tiles. Removed tiles only leave holes, which columns
                    // and then rows close up.
                    if (!mGameboard.isCompressed()) {
                            mGameboard.compressColumns();
                    }
                    //check if compressed rows necessary
                    if (mGameboard.isCompressed() && !mGameboard.isCompressedRows()) {
                        // Rows are compressed only after column compression is complete, so the
                        // two steps never run in the same pass on an unsettled board.
                        mGameboard.compressRows();
                    }
                    // check clear win conditon
                    if (mGameboard.isClear() && mGameboard.getState() != GAME_STATE_GAME_OVER) {
                        // The state test makes the win score, level score plus CLEAR_MODE_BONUS,
                        // count once. Clearing the check flag stops the dictionary scan after a
                        // win.
                        mGameboard.setState(GAME_STATE_GAME_OVER);
                        mGameboard.increaseContinuousScore(mGameboard.getScore());
                        mGameboard.increaseContinuousScore(CLEAR_MODE_BONUS);
                        clearModeRequiresCheck = false;
                    }
                    // check whether any known word is left on the board
                    if (clearModeRequiresCheck && mGameboard.isCompressed() && mGameboard.isCompressedRows()) {
                        if (mGameView.getWordDictionary() != null && !isLoadingDictionary()) {
                            // No playable word left ends the game with the level score added but
                            // no bonus.
                            if (!mGameboard.hasWord(mGameView.getWordDictionary())) {
                                mGameboard.setState(GAME_STATE_GAME_OVER);
                                mGameboard.increaseContinuousScore(mGameboard.getScore());
                            }
                            clearModeRequiresCheck = false;
                        }
                    }
                }
                // count down the display counter
                if (displayTime > 0) {
                    displayTime--;
                }
                // check for timeup in running state
                if (mGameboard.getState() == GAME_STATE_RUNNING &&
                        mGameView.getGameMode() != GAME_MODE_CLEAR) {
                    // Time up moves the level score into the total, ends the game and sets a
                    // one-second display countdown.
                    if (mGameboard.getTime() <= 0) {
                        mGameboard.increaseContinuousScore(mGameboard.getScore());
                        mGameboard.setState(GAME_STATE_GAME_OVER);
                        long scoreTime = 1;
                        setDisplayTime((int) (scoreTime * (1000L / getDelay())));
                    } else {
                        // No time is charged while the dictionary loads. Because lastUpdate is
                        // still refreshed below, that interval is skipped, not charged later.
                        if (!isLoadingDictionary()) {
                            // Normally about one frame period, plus any overrun from the previous
                            // frame.
                            long timeElapsed = System.currentTimeMillis() - lastUpdate;
                            mGameboard.removeTime(timeElapsed);
                        }
                    }
                }
                // timestamp update
                lastUpdate = System.currentTimeMillis();

                // start the graphics, we'll need the canvas
                c = mSurfaceHolder.lockCanvas(null);

                // synchronize
                synchronized (mSurfaceHolder) {

                    // start graphics op here

                    // OBTAIN RESOURCES
                    Resources res = mContext.getResources();

                    Rect bgRect = new Rect(0, 0, c.getWidth(),
                            c.getHeight());
                    NinePatchDrawable background = (NinePatchDrawable) res.getDrawable(R.drawable.screenbackground);

                    background.setBounds(bgRect);
                    background.draw(c);

                    // Screens are tried in priority order. While loading, nothing else is drawn
                    // whatever the board state.
                    if (isLoadingDictionary()) {
                        Drawable loading = getLoadingImage();
                        int loadingWidth = loading.getIntrinsicWidth();
                        int loadingHeight = loading.getIntrinsicHeight();
                        // Centers the frame. On a 480-wide canvas a 100-pixel image starts at x =
                        // 240 - 50 = 190.
                        int loadingX = c.getWidth()/2 - loadingWidth/2;
                        int loadingY = c.getHeight()/2 - loadingHeight/2;

                        Rect loadingRect = new Rect(loadingX, loadingY, loadingX + loadingWidth, loadingY + loadingHeight);
                        loading.setBounds(loadingRect);
                        loading.draw(c);

                        // advance the animation frame every 10 ticks
                        if (loadingIndexCounter % 10 == 0) {
                            loadingIndex++;
                            if (loadingIndex > 7) {
                                loadingIndex = 0;
                            }
                            loadingIndexCounter = 1;
                        } else {
                            loadingIndexCounter++;
                        }
                    } else if (mGameboard.getState() == GAME_STATE_GAME_OVER) {
                        // general overlay metrics
                        int borderWidth = c.getWidth() / 24;
                        int wordHeight = c.getHeight() / 17;
                        int startY = c.getHeight() / 2 - wordHeight;

                        // game over slide
                        Rect rect1 = new Rect(borderWidth * 2, startY, c.getWidth() - borderWidth * 2, startY + wordHeight);

                        startY += wordHeight;
                        Rect rect2 = new Rect(borderWidth * 2, startY, c.getWidth() - borderWidth * 2, startY + wordHeight);

                        startY += wordHeight;

                        // game over slide text
                        drawText(c, "game", rect1, true);
                        drawText(c, "over", rect2, true);

                        Rect scoretitle = new Rect(borderWidth * 2, startY, c.getWidth() - borderWidth * 2, startY + wordHeight);
                        startY += wordHeight;
                        drawText(c, "final score", scoretitle, false);

                        Rect scorerect = new Rect(borderWidth * 2, startY, c.getWidth() - borderWidth * 2, startY + wordHeight);
                        startY += wordHeight;
                        // Shows the running total, which already includes whatever level score and
                        // bonus were added when the game ended.
                        drawText(c, mGameboard.getScoreContinuousString(), scorerect, false);
                    } else if (mGameboard.getState() == GAME_STATE_PRE_GAME_START) {
                        int borderWidth = c.getWidth() / 24;
                        int wordHeight = c.getHeight() / 17;

                        // The level start and level complete screens are 13 rows tall, with an
                        // empty row between groups, starting six rows above center. Since a row is
                        // a seventeenth of the height, the block spans rows 2.5 to 15.5 and stays
                        // on screen.
                        int startY = c.getHeight() / 2 - wordHeight * 6;

                        // Rows here are inset by one border instead of two, which leaves more
                        // width for longer labels.
                        Rect leveltitle = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        drawText(c, "level", leveltitle, true);

                        Rect levelrect = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        // The level number becomes a string, so its digits are drawn from the
                        // digit cells of the letter map.
                        drawText(c, "" + mGameboard.getLevel(), levelrect, true);

                        startY += wordHeight;
                        Rect goaltitle = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        drawText(c, "goal", goaltitle, true);

                        Rect goalrect = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        drawText(c, "" + mGameboard.getScoreGoal(), goalrect, false);

                        startY += wordHeight;
                        Rect timetitle = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        drawText(c, "time", timetitle, true);

                        Rect timerect = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        drawText(c, mGameboard.getTimeString(), timerect, false);

                        startY += wordHeight;
                        Rect scoretitle = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        drawText(c, "total score", scoretitle, true);

                        Rect scorerect = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        drawText(c, mGameboard.getScoreContinuousString(), scorerect, false);

                        startY += wordHeight;
                        Rect touchto = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        // The space gets a transparent plate, so the three words appear as
                        // separate tile groups.
                        drawText(c, "touch to start", touchto, true);
                    } else if (mGameboard.getState() == GAME_STATE_LEVEL_COMPLETE) {
                        // Uses the same 13-row grid as the level start screen: two title rows,
                        // then three label and value pairs and the prompt, each group after one
                        // blank row.
                        int borderWidth = c.getWidth() / 24;
                        int wordHeight = c.getHeight() / 17;

                        int startY = c.getHeight() / 2 - wordHeight * 6;

                        Rect leveltitle = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        Rect completetitle = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        drawText(c, "level", leveltitle, true);
                        drawText(c, "complete", completetitle, true);

                        startY += wordHeight;
                        Rect levelscoretitle = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        drawText(c, "level score", levelscoretitle, true);

                        Rect levelscorerect = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        // Shows the board's level score, the same value that was added to the
                        // total when the level completed.
                        drawText(c, mGameboard.getScoreString(), levelscorerect, false);

                        startY += wordHeight;
                        Rect levelbonustitle = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        drawText(c, "level bonus", levelbonustitle, true);

                        Rect levelbonusrect = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        // Recomputes the bonus with the formula used when it was added; the two
                        // agree because time stops decreasing once the board stops running.
                        drawText(c, "" + (int) (mGameboard.getTime() / 1000), levelbonusrect, false);

                        startY += wordHeight;
                        Rect scoretitle = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        drawText(c, "total score", scoretitle, true);

                        Rect scorerect = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        drawText(c, mGameboard.getScoreContinuousString(), scorerect, false);

                        startY += wordHeight;
                        Rect touchto = new Rect(borderWidth, startY, c.getWidth() - borderWidth, startY + wordHeight);
                        startY += wordHeight;
                        drawText(c, "touch to continue", touchto, true);
                    } else if (mGameboard.getState() == GAME_STATE_RUNNING) {
                        // UPDATE SCORES
                        NinePatchDrawable score = (NinePatchDrawable) res.getDrawable(R.drawable.timescoreback);
                        NinePatchDrawable time = (NinePatchDrawable) res.getDrawable(R.drawable.timescoreback);

                        // The top tenth of the height holds score and time. On an 800-high canvas
                        // the panels span y = 10 to 80, each half the width with 10-pixel margins.
                        int scoreArea = c.getHeight() / 10;
                        int sectionHeight = scoreArea;
                        Rect scoreRect = new Rect(10, 10, c.getWidth() / 2 - 10, scoreArea);

                        score.setBounds(scoreRect);
                        score.draw(c);
                        drawText(c, mGameboard.getScoreString(), scoreRect, false);
                        Rect timeRect = new Rect(c.getWidth() / 2 + 10, 10, c.getWidth() - 10, scoreArea);
                        time.setBounds(timeRect);
                        time.draw(c);
                        drawText(c, mGameboard.getTimeString(), timeRect, false);

                        // PAINT THE TILES!!!
                        int boardWidth = c.getWidth();
                        // The board takes six score areas, 60% of the height. On 480 by 800 with 7
                        // columns: border 32, tile width (480 - 64) / 7 = 59. Truncation leaves a
                        // few pixels unused, and tiles need not be square.
                        int boardHeight = sectionHeight * 6;
                        int borderLeftAndRight = boardWidth / 15;
                        int tilewidth = (boardWidth - borderLeftAndRight - borderLeftAndRight) / mGameboard.getColumns();
                        int tileheight = (boardHeight - borderLeftAndRight - borderLeftAndRight) / mGameboard.getColumnHeight();
                        Rect boardRect = new Rect(0, scoreArea, boardWidth, scoreArea + boardHeight);
                        NinePatchDrawable ninePatchBackground = (NinePatchDrawable) res.getDrawable(R.drawable.boardbackground_new);
                        ninePatchBackground.setBounds(boardRect);
                        ninePatchBackground.draw(c);

                        // draw the tiles first
                        for (int i = 0; i < mGameboard.getColumns(); i++) {
                            for (int j = 0; j < mGameboard.getColumnHeight(); j++) {
                                int startX = i * tilewidth + borderLeftAndRight;
                                // Row 0 is the bottom. With 8 rows of 52 pixels, a border of 32
                                // and a score area of 80, row 0 starts at 7 * 52 + 32 + 80 = 476
                                // and row 7 at 112.
                                int startY = (mGameboard.getColumnHeight() - 1) * tileheight - j * tileheight + borderLeftAndRight + scoreArea;
                                Rect rect = new Rect(startX, startY, startX + tilewidth, startY + tileheight);

                                Drawable db = getTile(i, j);
                                db.setBounds(rect);
                                db.draw(c);
                            }
                        }

                        // draw letter scores / modifiers
                        for (int i = 0; i < mGameboard.getColumns(); i++) {
                            for (int j = 0; j < mGameboard.getColumnHeight(); j++) {
                                int startX = i * tilewidth + borderLeftAndRight;
                                int startY = (mGameboard.getColumnHeight() - 1) * tileheight - j * tileheight + borderLeftAndRight + scoreArea;
                                // The letter score goes in the top third of the tile at alpha 150
                                // of 255, so it shows faintly over the plate.
                                Rect rect = new Rect(startX, startY, startX + tilewidth, startY + tileheight / 3);

                                if (mGameboard.getLetter(i, j) != GameBoard.EMPTY_TILE) {
                                    drawText(c, "" + mGameboard.getLetterScore(mGameboard.getLetter(i, j)), rect, false, 150);
                                }

                                // Only modifiers above 1 get an "x" label, placed in the bottom
                                // third of the tile.
                                if (mGameboard.getModifier(i, j) > 1) {
                                    rect = new Rect(startX, startY + tileheight - tileheight / 3, startX + tilewidth, startY + tileheight);
                                    drawText(c, "x" + mGameboard.getModifier(i, j), rect, false, 150);
                                }
                            }
                        }

                        // draw the letters last
                        for (int i = 0; i < mGameboard.getColumns(); i++) {
                            for (int j = 0; j < mGameboard.getColumnHeight(); j++) {
                                int startX = i * tilewidth + borderLeftAndRight;
                                int startY = (mGameboard.getColumnHeight() - 1) * tileheight - j * tileheight + borderLeftAndRight + scoreArea;
                                Rect rect = new Rect(startX, startY, startX + tilewidth, startY + tileheight);

                                // The scaled sheet size, recomputed per cell, defines the grid
                                // that getLetterRect cuts into source rectangles.
                                tile_lettermap.setTargetDensity(c);
                                int theHeight = tile_lettermap.getBitmap().getScaledHeight(mDisplayMetrics);
                                int theWidth = tile_lettermap.getBitmap().getScaledWidth(mDisplayMetrics);
                                // antialiased bitmap paint
                                Paint paint = new Paint();
                                paint.setFilterBitmap(true);
                                paint.setDither(true);
                                paint.setAntiAlias(true);
                                // Drawn for every cell, empty ones included. Any character absent
                                // from getLetterRect's table uses its default cell.
                                c.drawBitmap(tile_lettermap.getBitmap(), getLetterRect(mGameboard.getLetter(i, j), theHeight, theWidth), rect, paint);
                            }
                        }

                        // PAINT THE WORDS!
                        sectionHeight = (c.getHeight() - scoreArea - boardHeight) / 3;

                        String selectedWord = mGameboard.getSelectedWord();
                        int leftRight = c.getWidth() / 15;
                        int top = scoreArea + boardHeight + 5;
                        // Inset 5 pixels from the board and ending 10 pixels before the next row.
                        Rect r = new Rect(leftRight, top, c.getWidth() - leftRight, top + sectionHeight - 10);
                        if (isSwapMode()) {
                            drawText(c, "swap mode", r, false);
                        } else {
                            drawText(c, selectedWord, r, true);
                        }

                        // invalid word
                        if (invalidWordCounter > 0) {
                            drawText(c, "invalid word", r, false);
                            invalidWordCounter--;
                        }
                        // The invalid-word flag is only consumed here, which happens only while
                        // the board is running and no dictionary is loading, since only that branch
                        // reaches this code.
                        if (mGameboard.isInvalidWord()) {
                            // The selection is cleared and the flag reset at once, so each invalid
                            // submission starts exactly one 8-frame message.
                            invalidWordCounter = 8;
                            mGameboard.clearSelection();
                            mGameboard.setInvalidWord(false);
                        }

                        // DRAW SUBMIT BUTTON
                        if (submit_up == null) {
                            submit_up = res.getDrawable(R.drawable.submitbutton_up);
                        }
                        Drawable submitButtonDrawable = submit_up;
                        if (isSubmitPressed()) {
                            if (submit_down == null) {
                                submit_down = res.getDrawable(R.drawable.submitbutton_down);
                            }
                            submitButtonDrawable = submit_down;
                        }

                        // Button metrics.
                        float submitRatio = (float) sectionHeight / submitButtonDrawable.getIntrinsicHeight();
                        int buttonWidth = (int) (submitButtonDrawable.getIntrinsicWidth() * submitRatio);
                        int buttonHeight = sectionHeight;
                        // Centers the button in the left half and shifts it 10 pixels right. With
                        // a 480-wide board and a 200-wide button that is 120 - 100 + 10 = 30.
                        int buttonStartX = boardWidth / 2 / 2 - buttonWidth / 2 + 10;
                        int buttonStartY = top + sectionHeight;

                        // Laid out once. Later frames reuse this rectangle even if sectionHeight
                        // or the pressed image changes.
                        if (submitButton.top == -1) {
                            submitButton = new Rect(buttonStartX, buttonStartY,
                                    buttonStartX + buttonWidth, buttonStartY + buttonHeight - 10);
                        }
                        submitButtonDrawable.setBounds(submitButton);
                        submitButtonDrawable.draw(c);

                        // DRAW SELECTED WORD SCORE
                        Rect scorerect = new Rect(boardWidth / 2, buttonStartY, boardWidth - 10, buttonStartY + sectionHeight - 10);
                        drawText(c, Integer.toString(mGameboard.getSelectedWordScore()), scorerect, false);

                        // DRAW HINT / CLEAR or SHUFFLE / SWAP / CLEAR BUTTONS
                        if (mGameView.getGameMode() == GAME_MODE_CLEAR) {
                            // buttons!
                            int borderx = 10;
                            // On a 480-wide canvas each half is (480 - 20) / 2 = 230, so hint
                            // spans 13 to 237 and clear spans 243 to 467.
                            int selectionwidth = (c.getWidth() - borderx * 2) / 2;

                            if (hint_up == null) {
                                hint_up = res.getDrawable(R.drawable.hintbutton_up);
                            }
                            Drawable hintButtonDrawable = hint_up;
                            if (isHintPressed()) {
                                if (hint_down == null) {
                                    hint_down = res.getDrawable(R.drawable.hintbutton_down);
                                }
                                hintButtonDrawable = hint_down;
                            }

                            // Height follows the hint image's aspect ratio at its drawn width. The
                            // bottom is then held at least 5 pixels above the canvas edge.
                            float ratio = (float) (selectionwidth - 6) / hintButtonDrawable.getIntrinsicWidth();
                            int buttonHeight2 = (int) (hintButtonDrawable.getIntrinsicHeight() * ratio);

                            // Buttons start directly below the submit row, using the full row
                            // height rather than the 10-pixel-shorter submit rectangle.
                            int ytop = buttonStartY + buttonHeight;
                            int ybot = ytop + buttonHeight2;

                            if (ybot > c.getHeight() - 5) {
                                ybot = c.getHeight() - 5;
                            }

                            if (hintButton.top == -1) {
                                hintButton = new Rect(borderx + 3, ytop, borderx + selectionwidth - 3, ybot);
                            }
                            hintButtonDrawable.setBounds(hintButton);
                            hintButtonDrawable.draw(c);

                            // clearButton is one field for both layouts and is laid out only once,
                            // so it keeps whichever position was computed first.
                            if (clearButton.top == -1) {
                                clearButton = new Rect(borderx + selectionwidth + 3, ytop, selectionwidth * 2 + borderx - 3, ybot);
                            }

                            if (clear_up == null) {
                                clear_up = res.getDrawable(R.drawable.clearbutton_up);
                            }
                            Drawable clearButtonDrawable = clear_up;
                            if (isClearPressed()) {
                                if (clear_down == null) {
                                    clear_down = res.getDrawable(R.drawable.clearbutton_down);
                                }
                                clearButtonDrawable = clear_down;
                            }
                            clearButtonDrawable.setBounds(clearButton);
                            clearButtonDrawable.draw(c);
                        } else {
                            // buttons!
                            int borderx = 10;
                            // On a 480-wide canvas each third is 153: shuffle spans 13 to 160,
                            // swap 166 to 313 and clear 319 to 466.
                            int selectionwidth = (c.getWidth() - borderx * 2) / 3;

                            if (shuffle_up == null) {
                                shuffle_up = res.getDrawable(R.drawable.shufflebutton_up);
                            }
                            Drawable shuffleButtonDrawable = shuffle_up;
                            if (isShufflePressed()) {
                                if (shuffle_down == null) {
                                    shuffle_down = res.getDrawable(R.drawable.shufflebutton_down);
                                }
                                shuffleButtonDrawable = shuffle_down;
                            }

                            // All three buttons take their height from the shuffle image's aspect
                            // ratio.
                            float ratio = (float) (selectionwidth - 6) / shuffleButtonDrawable.getIntrinsicWidth();
                            int buttonHeight2 = (int) (shuffleButtonDrawable.getIntrinsicHeight() * ratio);

                            int ytop = buttonStartY + buttonHeight;
                            int ybot = ytop + buttonHeight2;

                            if (ybot > c.getHeight() - 5) {
                                ybot = c.getHeight() - 5;
                            }

                            if (shuffleButton.top == -1) {
                                shuffleButton = new Rect(borderx + 3, ytop, borderx + selectionwidth - 3, ybot);
                            }
                            shuffleButtonDrawable.setBounds(shuffleButton);
                            shuffleButtonDrawable.draw(c);

                            if (swapButton.top == -1) {
                                swapButton = new Rect(borderx + selectionwidth + 3, ytop, selectionwidth * 2 + borderx - 3, ybot);
                            }

                            if (swap_up == null) {
                                swap_up = res.getDrawable(R.drawable.swapbutton_up);
                            }
                            Drawable swapButtonDrawable = swap_up;
                            if (isSwapPressed()) {
                                if (swap_down == null) {
                                    swap_down = res.getDrawable(R.drawable.swapbutton_down);
                                }
                                swapButtonDrawable = swap_down;
                            }
                            swapButtonDrawable.setBounds(swapButton);
                            swapButtonDrawable.draw(c);

                            if (clearButton.top == -1) {
                                clearButton = new Rect(selectionwidth * 2 + borderx + 3, ytop, selectionwidth * 3 + borderx - 3, ybot);
                            }

                            if (clear_up == null) {
                                clear_up = res.getDrawable(R.drawable.clearbutton_up);
                            }
                            Drawable clearButtonDrawable = clear_up;
                            if (isClearPressed()) {
                                if (clear_down == null) {
                                    clear_down = res.getDrawable(R.drawable.clearbutton_down);
                                }
                                clearButtonDrawable = clear_down;
                            }
                            clearButtonDrawable.setBounds(clearButton);
                            clearButtonDrawable.draw(c);
                        }
                    }
                }
            } finally {
                // do this in a finally so that if an exception is thrown
                // during the above, we don't leave the Surface in an
                // inconsistent state
                if (c != null) {
                    mSurfaceHolder.unlockCanvasAndPost(c);
                }
            }
            // to regulate FPS
            sleepTime = delay - ((System.nanoTime() - beforeTime) / 1000000L);
            try {
                if (sleepTime > 0) {
                    Thread.sleep(sleepTime);
                }
            } catch (InterruptedException ex) {
                Logger.getLogger(PaintThread.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Picks a plate from the cell's modifier 1 to 5 and whether it is highlighted. Any other
     * modifier value uses the plain plates, like 1.
     */
    private Drawable getTile(int i, int j) {
        int modifier = mGameboard.getModifier(i, j);
        Drawable db = null;
        switch (modifier) {
            case 1:
                db = tile_base;
                if (mGameboard.isHighlighted(i, j)) {
                    db = tile_base_selected;
                }
                break;
            case 2:
                db = tile_base_modifier2;
                if (mGameboard.isHighlighted(i, j)) {
                    db = tile_base_modifier2_selected;
                }
                break;
            case 3:
                db = tile_base_modifier3;
                if (mGameboard.isHighlighted(i, j)) {
                    db = tile_base_modifier3_selected;
                }
                break;
            case 4:
                db = tile_base_modifier4;
                if (mGameboard.isHighlighted(i, j)) {
                    db = tile_base_modifier4_selected;
                }
                break;
            case 5:
                db = tile_base_modifier5;
                if (mGameboard.isHighlighted(i, j)) {
                    db = tile_base_modifier5_selected;
                }
                break;
            default:
                db = tile_base;
                if (mGameboard.isHighlighted(i, j)) {
                    db = tile_base_selected;
                }
        }

        // empty cells are drawn transparent
        if (mGameboard.getLetter(i, j) == GameBoard.EMPTY_TILE) {
            db = tile_transparent;
        }
        return db;
    }

    /**
     * Draws at full opacity, alpha 255.
     */
    private void drawText(Canvas c, String s, Rect r, boolean tileBack) {
        drawText(c, s, r, tileBack, 255);
    }

    /**
     * Lays the string out as square cells centered in r. "quiz" in a 300 by 60 rect uses 3 cells
     * of 60, starting at left + 60. "final score" in a 400 by 47 rect needs 517 pixels, so cells
     * shrink to 400 / 11 = 36. An empty string draws nothing and never divides.
     */
    private void drawText(Canvas c, String s, Rect r, boolean tileBack, int transparency) {

        // "qu" is drawn as a single tile
        int w = s.length();
        for (int i = 0; i < s.length(); i++) {
            // Guards the lookahead so charAt(i + 1) never reads past the end.
            if (i != s.length() - 1) {
                if ('q' == s.charAt(i) && 'u' == s.charAt(i + 1)) {
                    w--;
                }
            }
        }

        int tilesize = r.height();
        if (tilesize * w > r.width()) {
            tilesize = r.width() / w;
        }
        int startX = r.left + r.width() / 2 - (tilesize * w) / 2;
        int startY = r.top + r.height() / 2 - (tilesize) / 2;

        for (int i = 0; i < s.length(); i++) {
            char letter = s.charAt(i);

            boolean drawU = true;
            if (i > 0) {
                // The 'u' after a 'q' is skipped without advancing startX, so the pair takes one
                // cell drawn from the 'q' cell.
                if ('u' == letter && 'q' == s.charAt(i - 1)) {
                    drawU = false;
                }
            }

            if (drawU) {
                Rect temprect = new Rect(startX, startY, startX + tilesize, startY + tilesize);
                // back plate
                if (tileBack) {
                    // The plate is always plain, whatever the board holds. Spaces get the
                    // transparent plate so words stay visually apart.
                    Drawable db = tile_base;
                    if (' ' == letter) {
                        db = tile_transparent;
                    }
                    db.setBounds(temprect);
                    db.draw(c);
                }
                // antialiased text
                Paint lerpPaint = new Paint();
                // The paint's alpha applies to the bitmap draw. Tile labels pass 150.
                lerpPaint.setAlpha(transparency);
                lerpPaint.setFilterBitmap(true);
                lerpPaint.setAntiAlias(true);
                lerpPaint.setDither(true);

                int theWidth = tile_lettermap.getBitmap().getScaledWidth(mDisplayMetrics);
                int theHeight = tile_lettermap.getBitmap().getScaledHeight(mDisplayMetrics);
                // the letters
                c.drawBitmap(tile_lettermap.getBitmap(), getLetterRect(letter, theHeight, theWidth), temprect, lerpPaint);

                // Advances only for drawn cells, which keeps the count consistent with w above.
                startX += tilesize;
            }
        }
    }

    /**
     * Maps indices 0 to 7 to the eight animation images, fetched from resources on every call. Any
     * other index falls back to the first image.
     */
    private Drawable getLoadingImage() {
        Resources res = mContext.getResources();
        Drawable toRet;

        switch (loadingIndex) {
            case 0:
                toRet = res.getDrawable(R.drawable.loadanimation_1);
                break;
            case 1:
                toRet = res.getDrawable(R.drawable.loadanimation_2);
                break;
            case 2:
                toRet = res.getDrawable(R.drawable.loadanimation_3);
                break;
            case 3:
                toRet = res.getDrawable(R.drawable.loadanimation_4);
                break;
            case 4:
                toRet = res.getDrawable(R.drawable.loadanimation_5);
                break;
            case 5:
                toRet = res.getDrawable(R.drawable.loadanimation_6);
                break;
            case 6:
                toRet = res.getDrawable(R.drawable.loadanimation_7);
                break;
            case 7:
                toRet = res.getDrawable(R.drawable.loadanimation_8);
                break;
            default:
                toRet = res.getDrawable(R.drawable.loadanimation_1);
        }
        return toRet;
    }

    // the letter map is a grid of 5 columns and 8 rows
    private Rect getLetterRect(char letter, int theHeight, int theWidth) {
        Rect rect;
        // Width and height of one grid cell. Integer division drops any remainder, so for a sheet
        // width not divisible by 5 the rightmost pixels are never sampled.
        int div1 = theWidth / 5;
        int div2 = theHeight / 8;

        // Letters run row by row: a to e, f to j, k to o, p to t, u to y. Row 5 holds z and 1 to
        // 4, row 6 holds 5 to 9, and row 7 holds 0 and ':'. On a 500 by 800 sheet, 'm' maps to
        // (200, 200, 300, 300).
        switch (letter) {
            case 'a':
                rect = new Rect(0, 0, div1 * 1, div2 * 1);
                break;
            case 'b':
                rect = new Rect(div1 * 1, 0, div1 * 2, div2 * 1);
                break;
            case 'c':
                rect = new Rect(div1 * 2, 0, div1 * 3, div2 * 1);
                break;
            case 'd':
                rect = new Rect(div1 * 3, 0, div1 * 4, div2 * 1);
                break;
            case 'e':
                rect = new Rect(div1 * 4, 0, div1 * 5, div2 * 1);
                break;
            case 'f':
                rect = new Rect(0, div2 * 1, div1 * 1, div2 * 2);
                break;
            case 'g':
                rect = new Rect(div1 * 1, div2 * 1, div1 * 2, div2 * 2);
                break;
            case 'h':
                rect = new Rect(div1 * 2, div2 * 1, div1 * 3, div2 * 2);
                break;
            case 'i':
                rect = new Rect(div1 * 3, div2 * 1, div1 * 4, div2 * 2);
                break;
            case 'j':
                rect = new Rect(div1 * 4, div2 * 1, div1 * 5, div2 * 2);
                break;
            case 'k':
                rect = new Rect(0, div2 * 2, div1 * 1, div2 * 3);
                break;
            case 'l':
                rect = new Rect(div1 * 1, div2 * 2, div1 * 2, div2 * 3);
                break;
            case 'm':
                rect = new Rect(div1 * 2, div2 * 2, div1 * 3, div2 * 3);
                break;
            case 'n':
                rect = new Rect(div1 * 3, div2 * 2, div1 * 4, div2 * 3);
                break;
            case 'o':
                rect = new Rect(div1 * 4, div2 * 2, div1 * 5, div2 * 3);
                break;
            case 'p':
                rect = new Rect(0, div2 * 3, div1 * 1, div2 * 4);
                break;
            case 'q':
                rect = new Rect(div1 * 1, div2 * 3, div1 * 2, div2 * 4);
                break;
            case 'r':
                rect = new Rect(div1 * 2, div2 * 3, div1 * 3, div2 * 4);
                break;
            case 's':
                rect = new Rect(div1 * 3, div2 * 3, div1 * 4, div2 * 4);
                break;
            case 't':
                rect = new Rect(div1 * 4, div2 * 3, div1 * 5, div2 * 4);
                break;
            case 'u':
                rect = new Rect(0, div2 * 4, div1 * 1, div2 * 5);
                break;
            case 'v':
                rect = new Rect(div1 * 1, div2 * 4, div1 * 2, div2 * 5);
                break;
            case 'w':
                rect = new Rect(div1 * 2, div2 * 4, div1 * 3, div2 * 5);
                break;
            case 'x':
                rect = new Rect(div1 * 3, div2 * 4, div1 * 4, div2 * 5);
                break;
            case 'y':
                rect = new Rect(div1 * 4, div2 * 4, div1 * 5, div2 * 5);
                break;
            case 'z':
                rect = new Rect(0, div2 * 5, div1 * 1, div2 * 6);
                break;
            case '0':
                rect = new Rect(0, div2 * 7, div1 * 1, div2 * 8);
                break;
            case '1':
                rect = new Rect(div1 * 1, div2 * 5, div1 * 2, div2 * 6);
                break;
            case '2':
                rect = new Rect(div1 * 2, div2 * 5, div1 * 3, div2 * 6);
                break;
            case '3':
                rect = new Rect(div1 * 3, div2 * 5, div1 * 4, div2 * 6);
                break;
            case '4':
                rect = new Rect(div1 * 4, div2 * 5, div1 * 5, div2 * 6);
                break;
            case '5':
                rect = new Rect(0, div2 * 6, div1 * 1, div2 * 7);
                break;
            case '6':
                rect = new Rect(div1 * 1, div2 * 6, div1 * 2, div2 * 7);
                break;
            case '7':
                rect = new Rect(div1 * 2, div2 * 6, div1 * 3, div2 * 7);
                break;
            case '8':
                rect = new Rect(div1 * 3, div2 * 6, div1 * 4, div2 * 7);
                break;
            case '9':
                rect = new Rect(div1 * 4, div2 * 6, div1 * 5, div2 * 7);
                break;
            case ':':
                rect = new Rect(div1 * 1, div2 * 7, div1 * 2, div2 * 8);
                break;
            // Any other character, including capitals and space, uses column 2 of row 7.
            default:
                rect = new Rect(div1 * 2, div2 * 7, div1 * 3, div2 * 8);
                break;
        }

        return rect;
    }

    /**
     * Returns the field itself, the same object drawn. Before the first running frame it is the
     * empty -1 rectangle.
     */
    public Rect getSubmitButton() {
        return submitButton;
    }

    public boolean isSubmitPressed() {
        return submitPressed;
    }

    public void setSubmitPressed(boolean submitPressed) {
        this.submitPressed = submitPressed;
    }

    /**
     * While true, run shows only the loading animation and removes no game time.
     */
    public boolean isLoadingDictionary() {
        return loadingDictionary;
    }

    /**
     * Setting false lets the game screens draw and the clock resume. Setting true while the
     * dictionary is null stops run from requesting a load.
     */
    public void setLoadingDictionary(boolean loadingDictionary) {
        this.loadingDictionary = loadingDictionary;
    }

    public boolean isShufflePressed() {
        return shufflePressed;
    }

    public void setShufflePressed(boolean shufflePressed) {
        this.shufflePressed = shufflePressed;
    }

    public boolean isClearPressed() {
        return clearPressed;
    }

    public void setClearPressed(boolean clearPressed) {
        this.clearPressed = clearPressed;
    }

    public boolean isSwapPressed() {
        return swapPressed;
    }

    public void setSwapPressed(boolean swapPressed) {
        this.swapPressed = swapPressed;
    }

    /**
     * Laid out only in non-clear modes, so it stays the empty rectangle if only clear mode has
     * run.
     */
    public Rect getShuffleButton() {
        return shuffleButton;
    }

    /**
     * Laid out by whichever mode draws the running board first.
     */
    public Rect getClearButton() {
        return clearButton;
    }

    /**
     * Laid out only in non-clear modes, like the shuffle button.
     */
    public Rect getSwapButton() {
        return swapButton;
    }

    public boolean isSwapMode() {
        return swapMode;
    }

    /**
     * Only changes what the word row shows.
     */
    public void setSwapMode(boolean swapMode) {
        this.swapMode = swapMode;
    }

    /**
     * Value is in frames, and run decrements it once per loop.
     */
    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    /**
     * Frame period in milliseconds. run divides 1000 by it to turn seconds into frames.
     */
    public long getDelay() {
        return delay;
    }

    public boolean isHintPressed() {
        return hintPressed;
    }

    public void setHintPressed(boolean hintPressed) {
        this.hintPressed = hintPressed;
    }

    /**
     * Laid out only in clear mode, so it stays the empty rectangle otherwise.
     */
    public Rect getHintButton() {
        return hintButton;
    }

    public boolean isClearModeRequiresCheck() {
        return clearModeRequiresCheck;
    }

    /**
     * Setting true schedules one more word scan, which runs once the board has settled and the
     * dictionary is ready.
     */
    public void setClearModeRequiresCheck(boolean clearModeRequiresCheck) {
        this.clearModeRequiresCheck = clearModeRequiresCheck;
    }
}
