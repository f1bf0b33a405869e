/*
 * Robolectric tests that play the game through its screens. They check the time dialog and the
 * continuous-game dialog on the menu, then play full games in GameScreen: words are tapped tile by
 * tile, the shuffle, swap and clear buttons are pressed, the clock is run out, and a clear game is
 * played to its end through hints. The game tests take their expected words from the board's own
 * hint, so they hold for whatever letters the board deals, and each one closes its GameScreen in
 * finally. A finished game's result is read back from the activity's result intent through its
 * shadow.
 */
package com.zenmenia.wordel.lite;

import static com.zenmenia.wordel.lite.GameScreen.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenmenia.util.worddictionary.WordDictionary;
import com.zenmenia.wordel.lite.gameobjects.GameBoard;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameScreen.Surface.class)
public class PlayTest
{
    /**
     * Only item 1 of the dialog starts a game. Items 0 and 2 start nothing, and the game is
     * started for a result with MODE "single" and TIME 1.
     */
    @Test
    public void selectTimeStartsOnlyTheThreeMinuteGame()
    {
        WordDrop menu = Robolectric.buildActivity(WordDrop.class).setup().get();
        menu.findViewById(R.id.startgamebutton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Time", shadowOf(dialog).getTitle().toString());

        shadowOf(dialog).clickOnItem(0);
        shadowOf(dialog).clickOnItem(2);
        // Null here shows that neither the first nor the third item launched anything.
        assertNull(shadowOf(menu).getNextStartedActivity());

        shadowOf(dialog).clickOnItem(1);
        Intent game = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("single", game.getStringExtra("MODE"));
        assertEquals(1, game.getIntExtra("TIME", -1));
    }

    /**
     * The continuous button only shows the full-version message and starts no activity.
     */
    @Test
    public void continuousGameShowsTheFullVersionDialogOnly()
    {
        WordDrop menu = Robolectric.buildActivity(WordDrop.class).setup().get();
        menu.findViewById(R.id.startgamecontinuousbutton).performClick();
        assertEquals(menu.getString(R.string.fullversion),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void aWordScoresItsTilesAndTheColumnsRefill()
    {
        GameScreen game = new GameScreen(GameScreen.intent("single"));
        GameBoard board = game.board;
        try
        {
            Vector<int[]> path = game.hintPath();
            String word = board.getWord(path);
            // The score is predicted from the hint path before any tap, by summing each tile's
            // letter score times its modifier; a tile scoring 3 under a modifier of 2 adds 6.
            int expected = 0;
            for (int[] tile : path)
            {
                expected += board.getLetterScore(board.getLetter(tile[0], tile[1])) * board.getModifier(tile[0], tile[1]);
            }

            // A tile that is no neighbour of the last is refused; the last one tapped again is dropped.
            int[] first = path.get(0);
            game.tap(first[0], first[1]);
            // (c+2)%5 is always two or three columns from c, and the same holds for rows, so this
            // tile is never a neighbour of the first; for example (3,4) maps to (0,1).
            game.tap((first[0] + 2) % 5, (first[1] + 2) % 5);
            assertFalse(board.isHighlighted((first[0] + 2) % 5, (first[1] + 2) % 5));
            game.tap(first[0], first[1]);
            assertEquals("", board.getSelectedWord());

            // Tapping the hint path in order selects exactly the hinted word.
            for (int[] tile : path)
            {
                game.tap(tile[0], tile[1]);
            }
            assertEquals(word, board.getSelectedWord());
            // Submitting adds the predicted score and empties the selection; the refilling of the
            // board is then awaited with boardFull.
            game.press(game.thread().getSubmitButton());
            assertEquals(expected, board.getScore());
            assertEquals("", board.getSelectedWord());
            waitFor(game::boardFull);

            // A word that is not in the list clears the selection and scores nothing.
            WordDictionary dict = game.view.getWordDictionary();
            // Finds the first column whose three bottom tiles, read upward, spell no listed word.
            int column = 0;
            while (dict.isValidWord("" + board.getLetter(column, 0) + board.getLetter(column, 1) + board.getLetter(column, 2)))
            {
                column++;
            }
            game.tap(column, 0);
            game.tap(column, 1);
            game.tap(column, 2);
            assertEquals(3, board.getSelectedLetterCount());
            game.press(game.thread().getSubmitButton());
            // Clearing the selection is waited for rather than checked at once; the score must
            // still equal the first word's score.
            waitFor(() -> board.getSelectedWord().isEmpty());
            assertEquals(expected, board.getScore());
        }
        finally
        {
            game.close();
        }
    }

    /**
     * Shuffle must change the letters' order but keep the same letters, which the test compares as
     * sorted arrays.
     */
    @Test
    public void shuffleSwapAndClearWorkTheBoard()
    {
        GameScreen game = new GameScreen(GameScreen.intent("single"));
        GameBoard board = game.board;
        PaintThread thread = game.thread();
        try
        {
            String before = letters(board);
            game.press(thread.getShuffleButton());
            String after = letters(board);
            assertNotEquals(before, after);
            assertArrayEquals(sorted(before), sorted(after));

            // A q tile spells "qu" but swaps like any other tile, with one that is no neighbour.
            ReflectionHelpers.<char[][]>getField(board, "board")[0][0] = 'q';
            char other = board.getLetter(3, 3);
            // In swap mode, tapping two tiles and pressing submit exchanges their letters and
            // leaves swap mode.
            game.press(thread.getSwapButton());
            game.tap(0, 0);
            game.tap(3, 3);
            game.press(thread.getSubmitButton());
            assertEquals(other, board.getLetter(0, 0));
            assertEquals('q', board.getLetter(3, 3));
            assertFalse(thread.isSwapMode());

            // Pressing clear during swap mode drops the selection and its highlight, and also
            // leaves swap mode.
            game.press(thread.getSwapButton());
            game.tap(1, 1);
            game.press(thread.getClearButton());
            assertEquals("", board.getSelectedWord());
            assertFalse(board.isHighlighted(1, 1));
            assertFalse(thread.isSwapMode());
        }
        finally
        {
            game.close();
        }
    }

    /**
     * Reads the board column by column, bottom row first, into one string of columns × height
     * chars, with empty tiles kept as whatever char the board stores for them.
     */
    private static String letters(GameBoard board)
    {
        StringBuilder letters = new StringBuilder();
        for (int column = 0; column < board.getColumns(); column++)
        {
            for (int row = 0; row < board.getColumnHeight(); row++)
            {
                letters.append(board.getLetter(column, row));
            }
        }
        return letters.toString();
    }

    /**
     * A sorted copy lets two boards be compared as the same letters in any order.
     */
    private static char[] sorted(String letters)
    {
        char[] chars = letters.toCharArray();
        Arrays.sort(chars);
        return chars;
    }

    /**
     * setTime(1) leaves one millisecond, so the board soon reaches state 1, and at that point the
     * continuous score must equal the game score. Once the shown time is 0, a touch anywhere on
     * the activity must finish it with RESULT_OK and extras for the score, mode 0 and time 1.
     */
    @Test
    public void whenTheClockRunsOutATouchHandsTheScoreBack()
    {
        GameScreen game = new GameScreen(GameScreen.intent("single"));
        try
        {
            game.board.setTime(1);
            waitFor(() -> game.board.getState() == 1);
            assertEquals(game.board.getScore(), game.board.getScoreContinuous());
            waitFor(() -> game.thread().getDisplayTime() == 0);

            long now = SystemClock.uptimeMillis();
            int x = game.view.getWidth() / 2;
            int y = game.view.getHeight() / 2;
            game.activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            game.activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));

            assertTrue(game.activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(game.activity).getResultCode());
            Intent result = shadowOf(game.activity).getResultIntent();
            assertEquals(game.board.getScoreContinuous(), result.getIntExtra("score", -1));
            assertEquals(0, result.getIntExtra("mode", -1));
            assertEquals(1, result.getIntExtra("time", -1));
        }
        finally
        {
            game.close();
        }
    }

    /**
     * The clear game runs in mode 1 and starts with 25 tiles. Each submitted hint takes away its
     * length, so at the end tiles holds the count still on the board.
     */
    @Test
    public void clearGamePlaysHintsUntilTheBoardIsEmptyOrHasNoWord()
    {
        WordDrop menu = Robolectric.buildActivity(WordDrop.class).setup().get();
        menu.findViewById(R.id.startgameclearbutton).performClick();
        GameScreen game = new GameScreen(shadowOf(menu).getNextStartedActivityForResult().intent);
        GameBoard board = game.board;
        PaintThread thread = game.thread();
        try
        {
            assertEquals(1, game.view.getGameMode());
            int tiles = 25;
            while (true)
            {
                // Before each hint the test waits until the game is over, or until the board has
                // settled: no clear-mode check pending, and both columns and rows compressed.
                waitFor(() -> board.getState() == 1 || (!thread.isClearModeRequiresCheck()
                        && board.isCompressed() && board.isCompressedRows()));
                if (board.getState() == 1)
                {
                    break;
                }
                game.press(thread.getHintButton());
                int length = board.getSelectedLetterCount();
                // The expected score is taken before submitting, from the selected word's own
                // score.
                int score = board.getScore() + board.getSelectedWordScore();
                assertTrue(game.view.getWordDictionary().isValidWord(board.getSelectedWord()));
                game.press(thread.getSubmitButton());
                assertEquals(score, board.getScore());
                tiles -= length;
            }
            // At the end the clock reads 0, and the letters left, with '\0' chars removed, match
            // the running count.
            assertEquals(0, board.getTime());
            assertEquals(tiles, letters(board).replace("\0", "").length());
            // A cleared board adds a bonus of 50 to the continuous score; otherwise the game ended
            // because the board had no word left.
            if (board.isClear())
            {
                assertEquals(board.getScore() + 50, board.getScoreContinuous());
            }
            else
            {
                assertEquals(board.getScore(), board.getScoreContinuous());
                assertFalse(board.hasWord(game.view.getWordDictionary()));
            }
        }
        finally
        {
            game.close();
        }
    }
}
