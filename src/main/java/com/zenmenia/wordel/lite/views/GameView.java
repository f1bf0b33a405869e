/*
 * Game surface that builds a GameBoard and a PaintThread that draws it, starts and joins that
 * thread as the surface comes and goes, and turns touches into board actions. What a touch does
 * depends on the board state: while running, touches select or deselect tiles and press the
 * submit, shuffle, clear, swap and hint buttons whose rectangles come from the paint thread; in
 * the other states a tap after the display time reaches 0 moves the game on. loadDictionary loads
 * the words and sets the starting state for the current mode, and setTracker must be called before
 * any touch or level change, since those paths report to the tracker.
 */
package com.zenmenia.wordel.lite.views;

import static com.zenmenia.wordel.lite.gameobjects.GameBoard.GAME_STATE_GAME_OVER;
import static com.zenmenia.wordel.lite.gameobjects.GameBoard.GAME_STATE_LEVEL_COMPLETE;
import static com.zenmenia.wordel.lite.gameobjects.GameBoard.GAME_STATE_PRE_GAME_START;
import static com.zenmenia.wordel.lite.gameobjects.GameBoard.GAME_STATE_RUNNING;
import static com.zenmenia.wordel.lite.gameobjects.WordDropConstants.GAME_MODE_CLEAR;
import static com.zenmenia.wordel.lite.gameobjects.WordDropConstants.GAME_MODE_CONTINUOUS;
import static com.zenmenia.wordel.lite.gameobjects.WordDropConstants.GAME_MODE_SINGLE;
import static com.zenmenia.wordel.lite.gameobjects.WordDropConstants.GAME_TIME_1_MINUTE;
import static com.zenmenia.wordel.lite.gameobjects.WordDropConstants.GAME_TIME_3_MINUTE;
import static com.zenmenia.wordel.lite.gameobjects.WordDropConstants.GAME_TIME_5_MINUTE;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.zenmenia.util.worddictionary.WordDictionary;
import com.zenmenia.wordel.lite.PaintThread;
import com.zenmenia.wordel.lite.R;
import com.zenmenia.wordel.lite.gameobjects.GameBoard;

/**
 * Board surface. Owns the PaintThread and GameBoard and turns touches into tile and button actions
 * while the board is running.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
	private PaintThread mThread;
	private GameBoard mGameboard;
	private WordDictionary mDict;
	/**
	 * Starts at 0, GAME_MODE_SINGLE, until setGameMode is called; loadDictionary and onTouchEvent
	 * branch on it.
	 */
	private int gameMode = 0;
	Context context;
	GoogleAnalyticsTracker tracker;
	SurfaceHolder surfaceHolder;

	public GameView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public GameView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView();
	}

	public GameView(Context context)
	{
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Shared by all three constructors. The board is created once and handed to the thread, so
	 * drawing and touch handling work on the same board.
	 */
	void initView()
	{
		// register our interest in hearing about changes to our surface
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		
		// create gameboard
		mGameboard = new GameBoard();

		// create thread only; it's started in surfaceCreated()
		mThread = new PaintThread(holder, context, new Handler(), mGameboard,
				this);

		setFocusable(true); // make sure we get key events
	}

	/**
	 * Converts a GAME_TIME code to milliseconds, e.g. GAME_TIME_3_MINUTE (1) gives 180000; any
	 * other value leaves the board's time unchanged.
	 */
	public void setSingleTime(int time)
	{
		switch(time)
		{
		case GAME_TIME_1_MINUTE:
			mGameboard.setTime(60000);
			break;
		case GAME_TIME_3_MINUTE:
			mGameboard.setTime(180000);
			break;
		case GAME_TIME_5_MINUTE:
			mGameboard.setTime(300000);
			break;
		}
	}
	
	/**
	 * Advances the level and resets the tiles before reporting, so the tracker gets the new level
	 * number.
	 */
	public void setContinuousStart()
	{
		mGameboard.newLevel();
		mGameboard.resetBoard();
		tracker.trackEvent("Level", Integer.toString(mGameboard.getLevel()), null, 0);
	}
	
	public void loadDictionary()
	{
		// The load is posted to the main looper, so it runs on the UI thread and touches wait
		// until it finishes.
		Handler mHandler = new Handler(Looper.getMainLooper());
		
		mHandler.post(new Runnable()
		{
			
			@Override
			public void run()
			{
				// The loading flag is cleared after the try even when loading throws, and the
				// state below is set either way, so a failed load still starts the game.
				mThread.setLoadingDictionary(true);
				
				mDict = new WordDictionary();
				try
				{
					mDict.initializeWordArrays(109719, 0);
					mDict.loadWordArrayShort(context.getResources().openRawResource(R.raw.converted_minlength_maxlength));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				mThread.setLoadingDictionary(false);
					// Single and clear modes run at once; continuous waits in PRE_GAME_START with
					// a countdown before a tap is accepted.
					if(getGameMode() == GAME_MODE_SINGLE)
					{
						mGameboard.setState(GAME_STATE_RUNNING);
					}
					else if(getGameMode() == GAME_MODE_CONTINUOUS)
					{
						mGameboard.setState(GAME_STATE_PRE_GAME_START);
						// 1000 / getDelay() divides whole numbers, e.g. a delay of 30 gives 33.
						mThread.setDisplayTime((int) (1000 / mThread.getDelay()));
					}
					else if(getGameMode() == GAME_MODE_CLEAR)
					{
						mGameboard.setState(GAME_STATE_RUNNING);
					}


			}
		
		});
	}
	
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height)
    {
        
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {

        // A terminated thread cannot be restarted, so create a new one
        if(mThread.state == PaintThread.PAUSED)
        {
            // PAUSED is set only by surfaceDestroyed. A surface recreated after that gets a new
            // thread that shares the same board.
            mThread = new PaintThread(getHolder(), context,
                    new Handler(), mGameboard, this);
            mThread.start();
        }
        else
        {
            // On the first creation the thread built in initView is started here.
            mThread.start();
        }
        
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        
        // Should terminate our thread complete.
        
                boolean retry = true;
                // PAUSED tells surfaceCreated to build a new thread. join waits for this one to
                // end, and an interruption just retries, so the method returns only after the
                // thread has finished.
                mThread.state = PaintThread.PAUSED;
                while (retry)
                {
                    try
                    {
                        mThread.join();
                        retry = false;
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
  
    }
    
	/**
	 * Every event is consumed except the game-over tap. This matters because a view that declines
	 * ACTION_DOWN receives no later events of that gesture, including the ACTION_UP that the tile
	 * and state code wait for.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int touchX, touchY;
		
		touchX = (int) event.getX();
		touchY = (int) event.getY();

		if (mGameboard.getState() == GAME_STATE_RUNNING)
		{
			int gameBoardOffsetX, gameBoardOffsetY, gameBoardWidth, gameBoardHeight, tileWidth, tileHeight;

			// Worked example on a 480x800 surface: offset 480/15 = 32, width 480 - 64 = 416,
			// height 80*6 - 64 = 416. The touch rect then spans x 32..448 and y 32..528, with tile
			// rows starting at y 112.
			gameBoardOffsetX = getWidth() / 15;
			gameBoardOffsetY = gameBoardOffsetX;

			gameBoardWidth = getWidth() - (gameBoardOffsetX * 2);
			gameBoardHeight = (getHeight() / 10) * 6 - (gameBoardOffsetY * 2);

			Rect gameBoard = new Rect(gameBoardOffsetX, gameBoardOffsetY,
					gameBoardOffsetX + gameBoardWidth, gameBoardOffsetY
							+ getHeight() / 10 + gameBoardHeight);

			// Integer division drops leftover pixels, e.g. 416 / 7 columns gives 59, so a touch in
			// the last 3 pixels gives column 7, which the bounds check rejects.
			tileWidth = gameBoardWidth / mGameboard.getColumns();
			tileHeight = gameBoardHeight / mGameboard.getColumnHeight();


			// Process tile touches.
			if (gameBoard.contains(touchX, touchY) && (event.getAction() == MotionEvent.ACTION_UP))
			{
				int column, row;
	
				// Tile rows start at offsetY + height/10, lower than the rect's top edge; a touch
				// above them gives a negative row, which is removed below.
				column = (touchX - gameBoardOffsetX) / tileWidth;
				row = (int) Math.floor((touchY - getHeight() / 10 - gameBoardOffsetY)
						/ (double) tileHeight);
	
				// Flips the row so 0 is the bottom. With 8 rows of 52 px, y 200 gives floor(88/52)
				// = 1, then 8 - 1 - 1 = 6; y 50 gives floor(-62/52) = -2, then row 9, which fails
				// the bounds check.
				row = mGameboard.getColumnHeight() - 1 - row;
	
				// Remove outside tiles.
				if (column >= 0 && row >= 0 && column < mGameboard.getColumns()
						&& row < mGameboard.getColumnHeight())
				{
					// In swap mode the first two taps are added without the selection check; once
					// two are selected, taps take the normal path.
					if (mThread.isSwapMode() && mGameboard.getSelectedLetterCount() < 2)
					{
						mGameboard.addSelectedLetter(column, row);
						mGameboard.changeHighlight(column, row);
					}
					else
					{
						// Check to see if this tile is a valid addition to
						// our
						// selection.
						if (mGameboard.isValidSelection(column, row))
						{
							mGameboard.addSelectedLetter(column, row);
							mGameboard.changeHighlight(column, row);
						} // Possible removal.
						else
						{
							if (mGameboard.isHighlighted(column, row))
							{
								// A highlighted tile loses its highlight only if
								// removeSelectedLetter reports success.
								if (mGameboard.removeSelectedLetter(column, row))
								{
									mGameboard.changeHighlight(column, row);
								}
							}
						}
					}
				}
			}
		

			if (mThread.getSubmitButton().contains(touchX, touchY))
			{
				// Each button acts once per press: its flag is set on ACTION_DOWN and cleared on
				// ACTION_UP over the button, or by any event outside it in the else branch.
				if (event.getAction() == MotionEvent.ACTION_DOWN && !mThread.isSubmitPressed())
				{
					mThread.setSubmitPressed(true);

					if(mThread.isSwapMode())
					{
						// The swap happens only with exactly two tiles selected. With fewer,
						// swap mode stays on.
						if(mGameboard.getSelectedLetterCount() == 2)
						{
							mGameboard.swap();
							mGameboard.clearSelection();
							mThread.setSwapMode(false);
						}
					}
					else
					{
						// A valid word adds its score, records it as the last score and removes
						// its tiles; in clear mode the paint thread is also flagged for its
						// clear-mode check.
						if (mGameboard.isValidWord(mDict))
						{
							tracker.trackEvent("Word Length", Integer.toString(mGameboard.getSelectedWord().length()), null, 0);
							tracker.trackEvent("Word Score", Integer.toString(mGameboard.getSelectedWordScore()), null, 0);
							
							mGameboard.increaseScore(mGameboard.getSelectedWordScore());
							mGameboard.setLastScore(mGameboard.getSelectedWordScore());
							mGameboard.setNeedToAddModifier(true);
							mGameboard.removeSelectedWord();
							if(getGameMode() == GAME_MODE_CLEAR)
							{
								mThread.setClearModeRequiresCheck(true);
							}
							tracker.trackEvent("Word Validity", "Valid", null, 0);
						}
						else
						{
							mGameboard.invalidWord();
							tracker.trackEvent("Word Validity", "Invalid", null, 0);
						}
					}

				}

				if (event.getAction() == MotionEvent.ACTION_UP && mThread.isSubmitPressed())
				{
					mThread.setSubmitPressed(false);
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{

				}
			}
			else
			{
				mThread.setSubmitPressed(false);
			}

			// Process the button touches.
			// Shuffle Button
			if (mThread.getShuffleButton().contains(touchX, touchY))
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN && !mThread.isShufflePressed())
				{
					mThread.setShufflePressed(true);

					// Shuffle is ignored in swap mode, though the press flag is still set.
					if (!mThread.isSwapMode())
					{
						mGameboard.clearSelection();
						mGameboard.shuffle();
						tracker.trackEvent("Button", "Shuffle", null, 0);
					}
					
				}

				if (event.getAction() == MotionEvent.ACTION_UP && mThread.isShufflePressed())
				{
					mThread.setShufflePressed(false);
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{

				}
			}
			else
			{
				mThread.setShufflePressed(false);
			}

			// Clear Button
			if (mThread.getClearButton().contains(touchX, touchY))
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN && !mThread.isClearPressed())
				{
					mThread.setClearPressed(true);

					// Clear drops the selection and also leaves swap mode.
					mGameboard.clearSelection();

					if(mThread.isSwapMode())
					{
						mThread.setSwapMode(false);
					}
					
					tracker.trackEvent("Button", "Clear", null, 0);
				}

				if (event.getAction() == MotionEvent.ACTION_UP && mThread.isClearPressed())
				{
					mThread.setClearPressed(false);
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{

				}
			}
			else
			{
				mThread.setClearPressed(false);
			}

			// Swap Button
			if (mThread.getSwapButton().contains(touchX, touchY))
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN && !mThread.isSwapPressed())
				{
					mThread.setSwapPressed(true);

					// Entering swap mode clears any selection so that the next two taps pick the
					// tiles to swap.
					mGameboard.clearSelection();
					mThread.setSwapMode(true);
					tracker.trackEvent("Button", "Swap", null, 0);
				}

				if (event.getAction() == MotionEvent.ACTION_UP && mThread.isSwapPressed())
				{
					mThread.setSwapPressed(false);
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{

				}
			}
			else
			{
				mThread.setSwapPressed(false);
			}

			// Hint Button
			if (mThread.getHintButton().contains(touchX, touchY))
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN && !mThread.isHintPressed())
				{
					mThread.setHintPressed(true);

					mGameboard.applyHint();
					
					tracker.trackEvent("Button", "Hint", null, 0);
				}

				if (event.getAction() == MotionEvent.ACTION_UP && mThread.isHintPressed())
				{
					mThread.setHintPressed(false);
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{

				}
			}
			else
			{
				mThread.setHintPressed(false);
			}

		}
		else if (mGameboard.getState() == GAME_STATE_PRE_GAME_START)
		{
			// Before a level, after it and after game over, a tap counts only once display
			// time reaches 0, and only on ACTION_UP.
			if (mThread.getDisplayTime() == 0)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// The first tap after the countdown starts the level.
					mGameboard.setState(GAME_STATE_RUNNING);
				}
			}
		}
		else if (mGameboard.getState() == GAME_STATE_LEVEL_COMPLETE)
		{
			if (mThread.getDisplayTime() == 0)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					mGameboard.setState(GAME_STATE_PRE_GAME_START);
					// Level complete advances the level and returns to the level start with the
					// same countdown used at continuous start.
					mGameboard.newLevel();
					mGameboard.resetBoard();
					mThread.setDisplayTime((int) (1000 / mThread.getDelay()));
					tracker.trackEvent("Level", Integer.toString(mGameboard.getLevel()), null, 0);
				}
			}
		}
		else if (mGameboard.getState() == GAME_STATE_GAME_OVER)
		{
			if (mThread.getDisplayTime() == 0)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// The only false return; the board stays in GAME_OVER.
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * Null until loadDictionary's task runs or setWordDictionary sets it.
	 */
	public WordDictionary getWordDictionary()
	{
		return mDict;
	}
	
	public void setWordDictionary(WordDictionary dict)
	{
		mDict = dict;
	}
	
	public void setGameMode(int mode)
	{
		gameMode = mode;
	}
	
	public int getGameMode()
	{
		return gameMode;
	}
	
	public GameBoard getGameBoard()
	{
		return mGameboard;
	}
	
	/**
	 * Must be set before touches or setContinuousStart, which call the tracker without a null
	 * check.
	 */
	public void setTracker(GoogleAnalyticsTracker tracker)
	{
		this.tracker = tracker;
	}

}
