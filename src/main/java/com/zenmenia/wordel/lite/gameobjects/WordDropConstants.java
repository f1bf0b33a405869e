/*
 * Shared integer codes for game modes, time choices and high score lists, plus the name of the
 * high score preference file.
 */
package com.zenmenia.wordel.lite.gameobjects;

public class WordDropConstants
{
	public static final int GAME_MODE_SINGLE = 0;
	public static final int GAME_MODE_CLEAR = 1;
	public static final int GAME_MODE_CONTINUOUS = 2;
	
	public static final int GAME_TIME_1_MINUTE	= 0;
	public static final int GAME_TIME_3_MINUTE	= 1;
	public static final int GAME_TIME_5_MINUTE	= 2;
	
	public static final int CLEAR_MODE_BONUS = 50;
	
	public static final String HIGHSCORE_PREF = "highscores";
	
	/**
	 * High score list indexes; GAME_TYPE_COUNT is the number of lists and bounds the load and save
	 * loops.
	 */
	public static final int GAME_TYPE_3_MINUTE_SINGLE	= 0;
	public static final int GAME_TYPE_CLEAR				= 1;
	public static final int GAME_TYPE_COUNT				= 2;
}
