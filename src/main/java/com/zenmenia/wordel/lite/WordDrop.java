/*
 * Main menu activity for the lite game: its buttons open the time picker, start a clear game, show
 * the full-version notice, or open the instructions, high score and about screens, and each tap is
 * reported to the analytics tracker. Games are started for a result, and onActivityResult checks
 * the returned score against the loaded lists; a qualifying score opens a name dialog whose OK
 * button adds the entry and writes the lists back to preferences. One HighScore object is shared
 * by that dialog and onStop; it is filled from the "highscores" preferences in onCreate and saved
 * again on every stop.
 */
package com.zenmenia.wordel.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.zenmenia.util.highscore.HighScore;
import com.zenmenia.util.highscore.Score;
import com.zenmenia.wordel.lite.gameobjects.WordDropConstants;

import java.util.List;

public class WordDrop extends Activity
{	
	/**
	 * Request code checked in onActivityResult; only the game launches use it, so the
	 * instructions, high score and about screens never reach the score check.
	 */
	static final int GAME_REQUEST = 0;
	/**
	 * Dialog ids given to showDialog and switched on in onCreateDialog; the value 0 here and in
	 * GAME_REQUEST never meet, because request codes and dialog ids go to different calls.
	 */
	static final int DIALOG_SINGLE_GAME = 0;
	static final int DIALOG_HIGH_SCORE = 1;
	static final int DIALOG_FULL_VERSION = 2;
	
	/**
	 * One list per game type, indexed by the GAME_TYPE constants; it is filled by initHighScores
	 * and changed only through the high score dialog.
	 */
	HighScore highscores = new HighScore(WordDropConstants.GAME_TYPE_COUNT);
	/**
	 * Score and list of the pending high score, set in onActivityResult before the dialog is shown
	 * and read by the dialog message and its OK button.
	 */
	long returnedFinalScore = 0;
	int highScoreDifficulty;
	GoogleAnalyticsTracker tracker; 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		/** Called when the activity is first created. */
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		
		// The tracker is started here and stopped in onDestroy, and every click handler below
		// reports to it.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-00000000-0", 20, this);
		
		// Scores are loaded before any button can start a game, so onActivityResult compares
		// against the stored lists.
		initHighScores();

		Button start = (Button) findViewById(R.id.startgamebutton);
		start.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The Start button opens the time picker, and the picker's handler launches the
				// game.
				showDialog(DIALOG_SINGLE_GAME);
			}
		});

		Button startclear = (Button) findViewById(R.id.startgameclearbutton);
		startclear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				tracker.trackPageView("/startGameClear");
				startGameClear();
			}
		});
		
		Button startcontinuous = (Button) findViewById(R.id.startgamecontinuousbutton);
		startcontinuous.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// In the lite build the continuous button only shows the full-version notice; no
				// game is launched from here.
				showDialog(DIALOG_FULL_VERSION);
			}
		});

		Button highscore = (Button) findViewById(R.id.highscoresbutton);
		highscore.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				tracker.trackPageView("/highScores");
				startHighScore();
			}
		});
		
		Button instructions = (Button) findViewById(R.id.instructionsbutton);
		instructions.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				tracker.trackPageView("/instructions");
				startInstructions();
			}
		});
	}
	
	private void startInstructions()
	{
		Intent instructions = new Intent(this, InstructionsActivity.class);
		startActivity(instructions);
	}
	
	/**
	 * time is a GAME_TIME code, not milliseconds; the picker passes its item index 1, which equals
	 * GAME_TIME_3_MINUTE.
	 */
	private void startSingleGame(int time)
	{
		Intent start = new Intent(this, GameActivity.class);
		start.putExtra("MODE", "single");
		start.putExtra("TIME", time);
		
		startActivityForResult(start, GAME_REQUEST);
	}

	private void startGameClear()
	{
		Intent start = new Intent(this, GameActivity.class);
		start.putExtra("MODE", "clear");
		startActivityForResult(start, GAME_REQUEST);
	}
	
	private void startGameContinuous()
	{
		Intent start = new Intent(this, GameActivity.class);
		start.putExtra("MODE", "continuous");
		startActivityForResult(start, GAME_REQUEST);
	}
	
	private void startHighScore()
	{
		Intent highscore = new Intent(this, HighScoreActivity.class);
		startActivity(highscore);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// See which child activity is calling us back.
		if (requestCode == GAME_REQUEST)
		{
			if (resultCode == RESULT_OK)
			{
				// Both extras fall back to 0 when absent, which means a score of 0 and
				// GAME_MODE_SINGLE.
				int finalScore = data.getIntExtra("score", 0);
				int mode = data.getIntExtra("mode", 0);

				int difficulty = WordDropConstants.GAME_TYPE_3_MINUTE_SINGLE;
				// Clear mode maps to the clear list. Every other mode goes to the 3 minute list,
				// including a missing extra, which defaults to GAME_MODE_SINGLE.
				if (mode == WordDropConstants.GAME_MODE_CLEAR)
				{
					difficulty = WordDropConstants.GAME_TYPE_CLEAR;
				}

				// Only a score that qualifies for the chosen list opens the dialog; otherwise the
				// result is dropped and nothing is saved.
				if (highscores.validHighScore(finalScore, difficulty))
				{
					returnedFinalScore = finalScore;
					highScoreDifficulty = difficulty;
					removeDialog(DIALOG_HIGH_SCORE);
					showDialog(DIALOG_HIGH_SCORE);
				}
			}
		}
	}
	
	/**
	 * Reads ten ranked entries per game type from keys HIGHSCORE_<rank>_<type>. A missing key
	 * falls back to a string in the same type;name;score form that updateHighScoreLists writes,
	 * e.g. rank 3 of type 1 gives "1;Ace;35", so an empty store starts each list at 50 down to 5
	 * in steps of 5.
	 */
	private void initHighScores()
	{
		SharedPreferences pref = getSharedPreferences(WordDropConstants.HIGHSCORE_PREF, MODE_PRIVATE);

		int games = WordDropConstants.GAME_TYPE_COUNT;

		for (int j = 0; j < games; j++)
		{
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_0_"
					+ j, j + (";Ace;" + 50)));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_1_"
					+ j, j + (";Ace;" + 45)));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_2_"
					+ j, j + (";Ace;" + 40)));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_3_"
					+ j, j + (";Ace;" + 35)));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_4_"
					+ j, j + (";Ace;" + 30)));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_5_"
					+ j, j + (";Ace;" + 25)));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_6_"
					+ j, j + (";Ace;" + 20)));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_7_"
					+ j, j + (";Ace;" + 15)));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_8_"
					+ j, j + (";Ace;" + 10)));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_9_"
					+ j, j + (";Ace;" + 5)));
		}
	}
	
	/**
	 * Rewrites the whole preference file from the sorted lists. The editor is cleared first so
	 * keys from the old contents do not survive, then each score is written under
	 * HIGHSCORE_<position>_<type>, the keys initHighScores reads; nothing is stored until commit.
	 */
	private void updateHighScoreLists()
	{
		SharedPreferences pref = getSharedPreferences(WordDropConstants.HIGHSCORE_PREF, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();

		int games = WordDropConstants.GAME_TYPE_COUNT;

		for (int j = 0; j < games; j++)
		{
			List<Score> scores = highscores.getScoresSorted(j);
			for (int i = 0; i < scores.size(); i++)
			{
				Score score = scores.get(i);
				editor.putString("HIGHSCORE_" + i + "_" + j, j + ";"
						+ score.getName() + ";" + score.getScore());
			}
		}

		editor.commit();
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;

		switch (id)
		{
		case DIALOG_HIGH_SCORE:
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle(R.string.highscore);
			alert.setIcon(R.drawable.icon);
			// The message is built only when the dialog is created. onActivityResult removes
			// any earlier dialog first, so each showDialog rebuilds it with the new score.
			alert.setMessage("Final Score - " + returnedFinalScore + "\n"
					+ getString(R.string.highscoremessage));

			final EditText input = new EditText(this);
			// The three input type constants are separate bits, so adding them equals OR-ing them:
			// a text field for person names that capitalizes each word.
			input.setInputType(InputType.TYPE_CLASS_TEXT
					+ InputType.TYPE_TEXT_VARIATION_PERSON_NAME
					+ InputType.TYPE_TEXT_FLAG_CAP_WORDS);

			alert.setView(input);

			alert.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,
								int whichButton)
						{
							Editable value = input.getText();

							// The typed name is passed unchecked, and the entry goes to the list
							// chosen in onActivityResult.
							highscores.addScore(value.toString(),
									returnedFinalScore, highScoreDifficulty);

							// Saved at once instead of waiting for onStop.
							updateHighScoreLists();

							removeDialog(DIALOG_HIGH_SCORE);
						}
					});

			dialog = alert.create();
			break;
		}
		case DIALOG_SINGLE_GAME:
		{
			// Only index 1 does anything; choosing index 0 or 2 just closes the list.
			final CharSequence[] items = { "Available In Full Version", "3 minutes", "Available In Full Version" };
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Time");
			builder.setIcon(R.drawable.icon);
			
			builder.setItems(items, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					if(which == 1)
					{
						tracker.trackPageView("/startGameTimed3Minute");
						// which is 1 here, the value of GAME_TIME_3_MINUTE, so GameActivity
						// receives the 3 minute setting.
						startSingleGame(which);					
					}

				}
			});
			dialog = builder.create();

			break;

		}
		case DIALOG_FULL_VERSION:
		{
			AlertDialog.Builder fullversion = new AlertDialog.Builder(this);
			
			fullversion.setTitle(R.string.highscore_continuous);
			fullversion.setMessage(R.string.fullversion);
			fullversion.setIcon(R.drawable.icon);

			fullversion.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog,
								int which)
						{
							dialog.cancel();
						}
					});
			
			dialog = fullversion.create();
		}

		}
		return dialog;
	}
	
	@Override
	protected void onStop()
	{
		// The menu stops whenever a game activity is started over it, so the lists are written at
		// that point too.
		super.onStop();

		// Save our high scores.
		updateHighScoreLists();
	}
	
	private static final int MENU_ABOUT = 1;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean result = super.onCreateOptionsMenu(menu);
		// Adds the single About item, which onOptionsItemSelected matches by MENU_ABOUT.
		menu.add(0, MENU_ABOUT, 0, "About").setIcon(
				R.drawable.ic_menu_info_details);
		return result;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Items other than About keep whatever the superclass returned.
		boolean result = super.onOptionsItemSelected(item);

		switch (item.getItemId())
		{

		case MENU_ABOUT:
			tracker.trackEvent("Menu", "About", null, 0);
			showAbout();
			result = true;
			break;
		}
		return result;

	}
	
	private void showAbout()
	{
		Intent about = new Intent(this, AboutActivity.class);
		startActivity(about);
	}
	
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the tracker started in onCreate.
        tracker.stop();
    }
}
