/*
 * Shows a ten-row high score table for each game type. onCreate loads the stored entries from the
 * high score preferences into a HighScore object and starts at the 3-minute single type. The
 * forward and back buttons step highScoreDifficulty through the types with wraparound and redraw
 * the table each time. Each type is read through ten preference keys whose values are
 * semicolon-separated strings of type, name and score. A missing key falls back to a "Player"
 * default, so the table can show ten rows even before any score is saved.
 */
package com.zenmenia.wordel.lite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmenia.util.highscore.HighScore;
import com.zenmenia.util.highscore.Score;
import com.zenmenia.wordel.lite.gameobjects.WordDropConstants;

import java.util.List;

public class HighScoreActivity extends Activity {

	/**
	 * Index of the game type whose table and heading are shown. It is passed straight to
	 * getScoresSorted and getDifficultyText.
	 */
	private int highScoreDifficulty;
	/**
	 * One table per game type, indexed by the GAME_TYPE_* values; the back button wraps to the
	 * last of them, the clear list.
	 */
	private HighScore highscores = new HighScore(WordDropConstants.GAME_TYPE_COUNT);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.highscore);
		
		// Scores must be loaded before updateHighScoreDisplay runs below, because the display
		// reads the lists that initHighScores fills.
		initHighScores();
		
		highScoreDifficulty = WordDropConstants.GAME_TYPE_3_MINUTE_SINGLE;
		
		TextView difficulty = (TextView) findViewById(R.id.highscore_type);
		difficulty.setText(getDifficultyText(highScoreDifficulty));
		
		updateHighScoreDisplay();

		final Button diffForward = (Button) findViewById(R.id.highscore_difficulty_forward);
		diffForward.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				// Stepping forward past the last index (GAME_TYPE_COUNT - 1) wraps back to the
				// 3-minute single type, the same type the screen opens on.
				highScoreDifficulty++;
				if (highScoreDifficulty >= WordDropConstants.GAME_TYPE_COUNT) {
					highScoreDifficulty = WordDropConstants.GAME_TYPE_3_MINUTE_SINGLE;
				}
				updateHighScoreDisplay();

			}

		});

		final Button diffBack = (Button) findViewById(R.id.highscore_difficulty_back);
		diffBack.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				// Stepping back from the first index wraps to GAME_TYPE_CLEAR.
				highScoreDifficulty--;
				if (highScoreDifficulty < 0) {
					highScoreDifficulty = WordDropConstants.GAME_TYPE_CLEAR;
				}
				updateHighScoreDisplay();

			}

		});
	}

	/**
	 * A number that is no game type yields an empty string.
	 */
	private CharSequence getDifficultyText(int number) {
		String difficulty = new String();
		switch(number) {
			case WordDropConstants.GAME_TYPE_3_MINUTE_SINGLE:
				difficulty = getString(R.string.highscore_3minute);
				break;
			case WordDropConstants.GAME_TYPE_CLEAR:
				difficulty = getString(R.string.highscore_clear);
				break;
			default:
				break;
		}
		return difficulty;
	}
	
	/**
	 * Keys follow the pattern "HIGHSCORE_<rank>_<type>", with ranks 0 to 9. Default scores fall by
	 * 5 from 50 at rank 0 to 5 at rank 9. For example, type 1 at rank 2 with no stored value adds
	 * "1;Player;40".
	 */
	private void initHighScores() {
		SharedPreferences pref = this.getSharedPreferences(WordDropConstants.HIGHSCORE_PREF, MODE_PRIVATE);
		
		for (int i=0; i < WordDropConstants.GAME_TYPE_COUNT; i++) {
			// jokaiseen scokeriin string jossa erotin ;
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_" + 0 + "_" + i, "" + i + ";Player;" + 50));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_" + 1 + "_" + i, "" + i + ";Player;" + 45));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_" + 2 + "_" + i, "" + i + ";Player;" + 40));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_" + 3 + "_" + i, "" + i + ";Player;" + 35));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_" + 4 + "_" + i, "" + i + ";Player;" + 30));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_" + 5 + "_" + i, "" + i + ";Player;" + 25));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_" + 6 + "_" + i, "" + i + ";Player;" + 20));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_" + 7 + "_" + i, "" + i + ";Player;" + 15));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_" + 8 + "_" + i, "" + i + ";Player;" + 10));
			highscores.addScoreFromPreference(pref.getString("HIGHSCORE_" + 9 + "_" + i, "" + i + ";Player;" + 5));
		}
		
	}
	
	/**
	 * Redraws both the heading and the rows, because the button handlers call only this method
	 * after changing highScoreDifficulty.
	 */
	private void updateHighScoreDisplay() {
		TextView difficulty = (TextView) findViewById(R.id.highscore_type);
		difficulty.setText(getDifficultyText(highScoreDifficulty));

		// The fixed reads of indexes 0 to 9 below need at least ten entries for the current type.
		// Index 0 goes to the name10/score10 row and index 9 to the name1/score1 row.
		List<Score> scorelist = highscores.getScoresSorted(highScoreDifficulty);

		((TextView) findViewById(R.id.name10)).setText(scorelist.get(0).getName());
		((TextView) findViewById(R.id.score10)).setText(Long.toString(scorelist.get(0).getScore()));
		((TextView) findViewById(R.id.name9)).setText(scorelist.get(1).getName());
		((TextView) findViewById(R.id.score9)).setText(Long.toString(scorelist.get(1).getScore()));
		((TextView) findViewById(R.id.name8)).setText(scorelist.get(2).getName());
		((TextView) findViewById(R.id.score8)).setText(Long.toString(scorelist.get(2).getScore()));
		((TextView) findViewById(R.id.name7)).setText(scorelist.get(3).getName());
		((TextView) findViewById(R.id.score7)).setText(Long.toString(scorelist.get(3).getScore()));
		((TextView) findViewById(R.id.name6)).setText(scorelist.get(4).getName());
		((TextView) findViewById(R.id.score6)).setText(Long.toString(scorelist.get(4).getScore()));
		((TextView) findViewById(R.id.name5)).setText(scorelist.get(5).getName());
		((TextView) findViewById(R.id.score5)).setText(Long.toString(scorelist.get(5).getScore()));
		((TextView) findViewById(R.id.name4)).setText(scorelist.get(6).getName());
		((TextView) findViewById(R.id.score4)).setText(Long.toString(scorelist.get(6).getScore()));
		((TextView) findViewById(R.id.name3)).setText(scorelist.get(7).getName());
		((TextView) findViewById(R.id.score3)).setText(Long.toString(scorelist.get(7).getScore()));
		((TextView) findViewById(R.id.name2)).setText(scorelist.get(8).getName());
		((TextView) findViewById(R.id.score2)).setText(Long.toString(scorelist.get(8).getScore()));
		((TextView) findViewById(R.id.name1)).setText(scorelist.get(9).getName());
		((TextView) findViewById(R.id.score1)).setText(Long.toString(scorelist.get(9).getScore()));
	}
}
