/*
 * Robolectric tests of high scores. A finished game handed back to WordDrop asks for a name when
 * its score qualifies, saves it to the "highscores" preferences, and shows it on
 * HighScoreActivity, whose arrow buttons cycle between the two lists. HighScore is also tested
 * directly: it must keep the top ten and read stored entries back. finishGame starts a game from
 * the menu and feeds its result back with receiveResult, the same path a GameActivity result
 * takes.
 */
package com.zenmenia.wordel.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmenia.util.highscore.HighScore;
import com.zenmenia.util.highscore.Score;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest
{
    /** Hands WordDrop a game's result the way GameActivity does, for a game started from its menu. */
    private static void finishGame(WordDrop menu, int score, int mode)
    {
        // The intent passed to receiveResult is the one the menu actually started for a result, so
        // WordDrop sees the result under its own request code. The clear-game button is used
        // whatever mode the result reports.
        menu.findViewById(R.id.startgameclearbutton).performClick();
        Intent game = shadowOf(menu).getNextStartedActivityForResult().intent;
        shadowOf(menu).receiveResult(game, Activity.RESULT_OK,
                new Intent().putExtra("score", score).putExtra("mode", mode).putExtra("time", 0));
    }

    private static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Both 60 in mode 1 and 47 in mode 0 beat the defaults, so each one opens the name dialog; the
     * looper is idled after OK so the save work posted there runs.
     */
    @Test
    public void aQualifyingScoreIsNamedSavedAndShownAtItsRank()
    {
        WordDrop menu = Robolectric.buildActivity(WordDrop.class).setup().get();
        finishGame(menu, 60, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Final Score - 60"));
        ((EditText) shadowOf(dialog).getView()).setText("a;b");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        finishGame(menu, 47, 0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Timo");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The entry is stored as mode;name;score with the name's semicolon kept, so reading it
        // back must take the first and last fields and leave the middle whole.
        assertEquals("1;a;b;60", RuntimeEnvironment.getApplication()
                .getSharedPreferences("highscores", 0).getString("HIGHSCORE_9_1", null));
        Robolectric.buildActivity(WordDrop.class).setup();
        HighScoreActivity scores = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
        // 47 comes second on the timed list, below the default 50.
        assertEquals("Timo", text(scores, R.id.name2));
        assertEquals("47", text(scores, R.id.score2));
        // Forward switches to the Clear Game list, where 60 leads and the default 50 drops to
        // second.
        scores.findViewById(R.id.highscore_difficulty_forward).performClick();
        assertEquals("a;b", text(scores, R.id.name1));
        assertEquals("60", text(scores, R.id.score1));
        assertEquals("50", text(scores, R.id.score2));
    }

    /**
     * 5 equals the lowest default score and is not above it, so no dialog opens.
     */
    @Test
    public void aScoreNotAboveTheLowestAsksNothing()
    {
        WordDrop menu = Robolectric.buildActivity(WordDrop.class).setup().get();
        finishGame(menu, 5, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Cancelling the first dialog must not block the dialog for the next result.
     */
    @Test
    public void aDismissedDialogGivesWayToTheNextScore()
    {
        WordDrop menu = Robolectric.buildActivity(WordDrop.class).setup().get();
        finishGame(menu, 60, 0);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        finishGame(menu, 70, 0);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Final Score - 70"));
    }

    /**
     * There are two lists, so either arrow alternates between them; each loop starts at 3 Minute
     * Game and returns to it, so both arrows are tested from the same place.
     */
    @Test
    public void arrowsSwitchBetweenTheListsAndWrapAround()
    {
        HighScoreActivity scores = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
        String[] sequence = { "Clear Game", "3 Minute Game" };
        for (int id : new int[] { R.id.highscore_difficulty_back, R.id.highscore_difficulty_forward })
        {
            assertEquals("3 Minute Game", text(scores, R.id.highscore_type));
            for (String expected : sequence)
            {
                scores.findViewById(id).performClick();
                assertEquals(expected, text(scores, R.id.highscore_type));
            }
        }
    }

    @Test
    public void highScoreKeepsTheTopTenInOrderAndReadsNamesWhole()
    {
        HighScore highscores = new HighScore(2);
        // Twelve scores in mode 0 keep only the ten highest, sorted ascending, so 10 and 20 are
        // dropped and 30 becomes the bar that must be beaten.
        for (int score : new int[] { 30, 10, 120, 50, 20, 110, 70, 40, 90, 60, 100, 80 })
        {
            highscores.addScore("p" + score, score, 0);
        }
        List<Score> top = highscores.getScoresSorted(0);
        assertEquals(10, top.size());
        assertEquals(30, top.get(0).getScore());
        assertEquals(120, top.get(9).getScore());
        assertFalse(highscores.validHighScore(30, 0));
        assertTrue(highscores.validHighScore(31, 0));

        // Mode 1 holds only this one entry, so any score qualifies there, even 5.
        highscores.addScoreFromPreference("1;a;b;60");
        assertEquals("a;b", highscores.getScoresSorted(1).get(0).getName());
        assertEquals(60, highscores.getScoresSorted(1).get(0).getScore());
        assertTrue(highscores.validHighScore(5, 1));
    }
}
