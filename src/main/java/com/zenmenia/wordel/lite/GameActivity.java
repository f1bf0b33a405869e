/*
 * Hosts one game round. onCreate starts an analytics session, reads the "MODE" extra from the
 * launching intent and sets up the GameView for single play (with the "TIME" extra), clear play or
 * continuous play. Each touch that reaches the activity checks the board state. Once the board
 * reports game over, the continuous score, the game mode and the time are returned as the activity
 * result and the activity finishes. onDestroy sends any queued analytics hits and stops the
 * tracker, so the tracker lives from onCreate to onDestroy.
 */
package com.zenmenia.wordel.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.zenmenia.wordel.lite.gameobjects.GameBoard;
import com.zenmenia.wordel.lite.gameobjects.WordDropConstants;
import com.zenmenia.wordel.lite.views.GameView;

public class GameActivity extends Activity {
	
	String mode = new String();
	/**
	 * Stays 0 unless the mode is "single", so results from the clear and continuous modes report a
	 * time of 0.
	 */
	int time = 0;
	
	GoogleAnalyticsTracker tracker;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game);
		 
	    // Get the tracker instance and start a new session.
	    tracker = GoogleAnalyticsTracker.getInstance();
	    tracker.start("UA-00000000-0", this);
		
		// Moodi erottamaan kolmelle pelimoodille
	    Bundle bundle = getIntent().getExtras();
		mode = bundle.getString("MODE");
		
		GameView gv = (GameView) findViewById(R.id.gameview);
		// The view gets the same tracker that onDestroy later dispatches and stops.
		gv.setTracker(tracker);
		// A mode string other than these three leaves the view's game mode and timing as they
		// were.
		if ("single".equals(mode)) {
			gv.setGameMode(WordDropConstants.GAME_MODE_SINGLE);
			this.time = bundle.getInt("TIME");
			gv.setSingleTime(time);
		}
		else if ("clear".equals(mode)) {
			gv.setGameMode(WordDropConstants.GAME_MODE_CLEAR);
		}
		else if ("continuous".equals(mode)) {
			gv.setGameMode(WordDropConstants.GAME_MODE_CONTINUOUS);
			gv.setContinuousStart();
		}
	}
	
	
	/**
	 * Returns true for every event, so each touch counts as handled. Before game over a touch does
	 * nothing else.
	 */
	public boolean onTouchEvent (MotionEvent event) {
		GameView gv = (GameView) findViewById(R.id.gameview);
		
		if (gv.getGameBoard().getState() == GameBoard.GAME_STATE_GAME_OVER)	{
			Intent returnIntent = new Intent();
			returnIntent.putExtra("score", gv.getGameBoard().getScoreContinuous());
			returnIntent.putExtra("mode", gv.getGameMode());
			returnIntent.putExtra("time", this.time);
			setResult(RESULT_OK, returnIntent);
			finish();
		}
		return true;	
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Dispatch comes before stop so that hits still queued in this session are sent before the
		// tracker shuts down.
		tracker.dispatch();

        // Stop the tracker when it is no longer needed.
		tracker.stop();
	}

}
