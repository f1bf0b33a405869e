/*
 * Robolectric tests that drive the app's screens the way a user would: the launcher intent and the
 * main menu buttons, the About screen reached through the options menu, the instructions and
 * high-score screens, the generated resource table, the opening state of a timed game, and the
 * packaged word list. Each test builds its activities through Robolectric and takes the screen
 * that one activity starts from the shadow's next started intent, so tests share nothing beyond
 * the application context. The game test goes through GameScreen, which is closed in a finally
 * block so its surface and activity are torn down even when an assertion fails.
 */
package com.zenmenia.wordel.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.TextView;

import com.zenmenia.util.worddictionary.WordDictionary;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Registering GameScreen.Surface gives every SurfaceView a holder that hands out real bitmap
 * canvases, which the game test needs to draw frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameScreen.Surface.class)
public class AppTest
{
    /**
     * The Robolectric application, used here for the package manager and for the packaged
     * resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The README's start command: the launcher starts WordDrop, which shows its menu. */
    @Test
    public void launcherStartsWordDropWithItsMenu()
    {
        // The launcher intent is resolved from the manifest, and its component must be WordDrop.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WordDrop.class.getName(), launch.getComponent().getClassName());
        WordDrop menu = Robolectric.buildActivity(WordDrop.class, launch).setup().get();

        // The ids and labels are parallel arrays: labels[i] is the text expected on the button
        // with id buttons[i].
        int[] buttons = { R.id.startgamebutton, R.id.startgameclearbutton, R.id.startgamecontinuousbutton,
                R.id.highscoresbutton, R.id.instructionsbutton };
        String[] labels = { "Start Game", "Clear Game", "Continuous Game", "High Scores", "Instructions" };
        // The printout only echoes what is checked and asserts nothing itself.
        System.out.println(menu.getTitle() + " shows:");
        for (int i = 0; i < buttons.length; i++)
        {
            Button button = (Button) menu.findViewById(buttons[i]);
            assertEquals(labels[i], button.getText().toString());
            System.out.println("  [" + button.getText() + "]");
        }
    }

    /**
     * Options item 1 must be titled About, and selecting it must report the event handled (true)
     * and start an activity, which is then built from that same intent.
     */
    @Test
    public void aboutFromTheOptionsMenuShowsVersionAndLinks()
    {
        WordDrop menu = Robolectric.buildActivity(WordDrop.class).setup().get();
        assertEquals("About", shadowOf(menu).getOptionsMenu().findItem(1).getTitle().toString());
        assertTrue(menu.onOptionsItemSelected(shadowOf(menu).getOptionsMenu().findItem(1)));

        Intent next = shadowOf(menu).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertLink(about, R.id.email, "mailto:");
        assertLink(about, R.id.site, "http");
    }

    /**
     * The text must be a Spanned carrying exactly one URLSpan whose URL starts with the given
     * scheme; text set as plain characters without links fails the cast with a ClassCastException.
     */
    private void assertLink(AboutActivity about, int id, String scheme)
    {
        CharSequence text = ((TextView) about.findViewById(id)).getText();
        URLSpan[] links = ((Spanned) text).getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertTrue(links[0].getURL().startsWith(scheme));
    }

    /**
     * getNextStartedActivity takes each intent off the shadow's queue, so the second read sees
     * only the intent started by the high-scores click.
     */
    @Test
    public void instructionsAndHighScoresOpenFromTheMenu()
    {
        WordDrop menu = Robolectric.buildActivity(WordDrop.class).setup().get();
        menu.findViewById(R.id.instructionsbutton).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), next.getComponent().getClassName());
        // The instructions screen is only checked to build and to have a content root.
        assertNotNull(Robolectric.buildActivity(InstructionsActivity.class, next).setup().get()
                .findViewById(android.R.id.content));

        menu.findViewById(R.id.highscoresbutton).performClick();
        next = shadowOf(menu).getNextStartedActivity();
        HighScoreActivity scores = Robolectric.buildActivity(HighScoreActivity.class, next).setup().get();
        // A fresh install shows the timed list first, with 50 in rank one and 5 in rank ten.
        assertEquals("3 Minute Game", ((TextView) scores.findViewById(R.id.highscore_type)).getText().toString());
        assertEquals("50", ((TextView) scores.findViewById(R.id.score1)).getText().toString());
        assertEquals("5", ((TextView) scores.findViewById(R.id.score10)).getText().toString());
    }

    /**
     * Walks every nested class of R, such as R.id or R.layout, and for each public int field asks
     * the resources for the type and entry name of that id; both must equal the class name and the
     * field name, so a stale or mismatched R fails here.
     */
    @Test
    public void everyFieldOfRNamesAPackagedResourceOfItsType() throws Exception
    {
        Resources res = context.getResources();
        int count = 0;
        for (Class<?> type : R.class.getClasses())
        {
            for (Field field : type.getFields())
            {
                int id = field.getInt(null);
                assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                assertEquals(field.getName(), res.getResourceEntryName(id));
                count++;
            }
        }
        // The total pins the number of resources: adding or removing any resource changes it and
        // needs this number updated.
        assertEquals(130, count);
    }

    /**
     * The timed game opens in mode 0 and state 0 with its clock at most 180000 ms; the lower bound
     * of 170000 leaves up to ten seconds for GameScreen's start-up waits to run the clock down.
     */
    @Test
    public void timedGameOpensWithThreeMinutesAndLoadsTheWordList()
    {
        GameScreen game = new GameScreen(GameScreen.intent("single"));
        try
        {
            assertEquals(0, game.view.getGameMode());
            assertEquals(0, game.board.getState());
            assertTrue(game.board.getTime() <= 180000 && game.board.getTime() > 170000);
            assertNotNull(game.view.getWordDictionary());
        }
        finally
        {
            game.close();
        }
    }

    /**
     * The array takes at most 109719 lines, so any word past that point in the list would be cut
     * off and fail lookup; binarySearch also relies on the file being in compareTo order.
     */
    @Test
    public void packagedWordListAnswersLookups() throws Exception
    {
        WordDictionary dict = new WordDictionary();
        dict.initializeWordArrays(109719, 0);
        dict.loadWordArrayShort(context.getResources().openRawResource(R.raw.converted_minlength_maxlength));
        assertTrue(dict.isValidWord("house"));
        assertTrue(dict.isValidWord("zoo"));
        assertFalse(dict.isValidWord("qxzv"));
        // "at" is expected to be absent, and the empty string is not found either.
        assertFalse(dict.isValidWord("at"));
        assertFalse(dict.isValidWord(""));
    }
}
