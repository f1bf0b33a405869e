/*
 * Runs a word game on a grid of letter tiles indexed [column][row], with row 0 at the bottom, plus
 * per-tile score multipliers, the current selection, and score, time, level and state counters.
 * The player picks adjacent tiles, which are read as a word, checked against a WordDictionary or
 * Trie, scored as letter value times multiplier, and removed. compressColumns and compressRows
 * then slide tiles down and toward column 0, and addLetter refills the top row. hasWord searches
 * the board depth-first for any playable word and stores it for applyHint. Selection methods lock
 * the board, while multiplier access locks the modifiedLetters list.
 */
package com.zenmenia.wordel.lite.gameobjects;

import com.zenmenia.util.worddictionary.WordDictionary;
import com.zenmenia.utils.trie.Trie;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class GameBoard {
	

	/**
	 * Marks a cell with no tile; getLetterScore scores it 0, and the emptiness checks compare
	 * against it.
	 */
	public static final char EMPTY_TILE = '\0';
	
	public static final int DEFAULT_COLUMNS = 5;
	public static final int DEFAULT_ROWS = 5;
	
	/**
	 * Game-state codes held in state through setState; the board only sets the initial LOADING
	 * value itself.
	 */
	public static final int GAME_STATE_RUNNING = 0;
	public static final int GAME_STATE_GAME_OVER = 1;
	public static final int GAME_STATE_LOADING = 2;
	public static final int GAME_STATE_PRE_GAME_START = 3;
	public static final int GAME_STATE_LEVEL_COMPLETE = 4;
	/**
	 * Tile letters indexed [column][row]. Row 0 is the bottom, since addLetter fills row
	 * columnHeight-1 and compressColumns moves tiles toward row 0.
	 */
	private char[][] board;
	/**
	 * Parallel to board; true marks a tile that is in the current selection until resetHighlighted
	 * clears it.
	 */
	private boolean[][] highlighted;
	/**
	 * Multiplier entries stored as {x, y, multiplier}; a cell with no entry counts as 1. Reads and
	 * writes synchronize on this list.
	 */
	private Vector<int[]> modifiedLetters = new Vector<int[]>();
	/**
	 * Selected tiles stored as {column, row} in the order picked; getWord reads them in that order
	 * and isValidSelection compares each new pick with the last one.
	 */
	private Vector<int[]> selectedLetters = new Vector<int[]>();
	/**
	 * Path of the last word found by a hasWord search, kept so applyHint can select it.
	 */
	private Vector<int[]> hintWord;
	/**
	 * When true, debug() prints to standard output; it starts enabled.
	 */
	public boolean debug = true;
	private int columns;
	private int columnHeight;
	private boolean invalidWord = false;
	private int score = 0;
	private long time = 0;
	private int scoreGoal = 0;
	/**
	 * A running total kept apart from score; newLevel resets score but leaves this unchanged.
	 */
	private int scoreContinuous = 0;
	private int level = 0;
	private int state = GAME_STATE_LOADING;
	private int lastScore = 0;
	private boolean needToAddModifier = false;
	
	/**
	 * Builds a 5 by 5 board already filled with random letters and carrying no multipliers.
	 */
	public GameBoard(){
		board = new char[DEFAULT_ROWS][DEFAULT_COLUMNS];
		highlighted = new boolean[DEFAULT_ROWS][DEFAULT_COLUMNS];
		columns = DEFAULT_COLUMNS;
		columnHeight = DEFAULT_ROWS;
		resetBoard();
		this.setScore(0);
	}
	
	/**
	 * Takes rows first but allocates [numCols][numRows], which matches the [column][row] indexing
	 * used by every other method.
	 */
	public GameBoard(int numRows, int numCols){
		board = new char[numCols][numRows];
		highlighted = new boolean[numCols][numRows];
		columns = numCols;
		columnHeight = numRows;
		resetBoard();
		this.setScore(0);
	}
	
	/**
	 * Clears letters and highlights, then gives every cell a fresh random letter, so the board
	 * ends up full. Multipliers and the pending-modifier flag are dropped.
	 */
	public void resetBoard(){
		initializeBoard();
		fillBoard();
		clearModifiers();
		this.setNeedToAddModifier(false);
	}
	
	/**
	 * The level must rise before the goal and time are read, because getLevelScoreGoal and
	 * getLevelTime switch on the level field. Going from level 0 gives a goal of 50 and 60000 ms.
	 */
	public void newLevel() {
		this.setLevel(getLevel() + 1);
		this.setScoreGoal(getLevelScoreGoal());
		this.setTime(getLevelTime());
		this.setScore(0);
	}
	
	private void clearModifiers() {
		synchronized (modifiedLetters){
			modifiedLetters.clear();
		}
	}
	
	private void initializeBoard(){
		for (int column=0; column < columns; column++){
			for (int row=0; row < columnHeight; row++){
				board[column][row] = EMPTY_TILE;
				highlighted[column][row] = false;
			}
		}
	}
	
	/**
	 * Overwrites every cell, so after this call no cell holds EMPTY_TILE.
	 */
	private void fillBoard(){
		for (int column=0; column < columns; column++){
			for (int row=0; row < columnHeight; row++){
				board[column][row] = getNewLetter();
			}
		}
	}
	
	public char getLetter(int column, int row){
		return board[column][row];
	}
	
	public void resetHighlighted(){
		for (int column=0; column < columns; column++){
			for (int row=0; row < columnHeight; row++){
				highlighted[column][row] = false;
			}
		}
	}
	
	public void changeHighlight(int column, int row){
		highlighted[column][row] = !(highlighted[column][row]);
	}
	
	public boolean isHighlighted(int column, int row){
		return highlighted[column][row];
	}
	
	
	/**
	 * True when no column has an empty cell directly below a tile, which is the condition
	 * compressColumns works toward.
	 */
	public boolean isCompressed(){
		for (int column=0; column < columns; column++){
			for (int row=0; row < columnHeight-1; row++){
				if (board[column][row] == EMPTY_TILE){
					if (board[column][row+1] != EMPTY_TILE){
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * One pass scans each column upward and moves a tile down one cell into an empty cell below
	 * it, and a multiplier above 1 moves with its tile. For a column reading empty, empty, 'a'
	 * from the bottom, one pass leaves 'a' in row 1, so the pass must be repeated until
	 * isCompressed returns true.
	 */
	public void compressColumns(){
		for (int column=0; column < columns; column++){
			for (int row=0; row < columnHeight-1; row++){
				if (board[column][row] == EMPTY_TILE){
					if (board[column][row+1] != EMPTY_TILE){
						board[column][row] = board[column][row+1];
						board[column][row+1] = EMPTY_TILE;
						// Only real multipliers are moved; a cell with no entry reports 1, so
						// there is nothing to carry.
						if (this.getModifier(column,row + 1) > 1) {
							int modifier = this.getModifier(column,row + 1);
							this.removeModifier(column,row + 1);
							this.addModifier(column,row, modifier);
						}
					}
				}
			}
		}
	}
	
	/**
	 * The same test across columns: false if any empty cell has a tile directly to its right.
	 */
	public boolean isCompressedRows(){
		for (int column=0; column < columns-1; column++){
			for (int row=0; row < columnHeight; row++){
				if (board[column][row] == EMPTY_TILE){
					if (board[column+1][row] != EMPTY_TILE){
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Slides tiles one cell toward column 0 per gap in each pass, carrying multipliers the same
	 * way compressColumns does; repeat until isCompressedRows holds.
	 */
	public void compressRows(){
		for (int column=0; column < columns-1; column++){
			for (int row=0; row < columnHeight; row++){
				if (board[column][row] == EMPTY_TILE){
					if (board[column+1][row] != EMPTY_TILE){
						board[column][row] = board[column+1][row];
						board[column+1][row] = EMPTY_TILE;
						if (this.getModifier(column+1,row) > 1) {
							int modifier = this.getModifier(column+1,row);
							this.removeModifier(column+1,row);
							this.addModifier(column,row, modifier);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Drops a new random letter into the top cell only; if that cell already holds a tile, the
	 * call does nothing.
	 */
	public void addLetter(int column){
		if (!isColumnFull(column)){
			board[column][columnHeight-1] = getNewLetter();
		}
	}
	
	/**
	 * Draws a percentage in [0, 100) and walks cumulative thresholds, so each letter's chance is
	 * the gap from the previous bound. For example, 15.0 passes 11.42 and stops below 19.98,
	 * giving 'a'; values of 99.83 and above give 'j'.
	 */
	private char getNewLetter(){
		double percent =  100 * Math.random();
		char letter;
		if (percent < 11.42){
			letter = 'e';
		} else if (percent < 19.98){
			letter = 'a';
		} else if (percent < 27.92){
			letter = 'i';
		} else if (percent < 35.43){
			letter = 'r';
		} else if (percent < 42.89){
			letter = 't';
		} else if (percent < 50.01){
			letter = 'o';
		} else if (percent < 56.42){
			letter = 'n';
		} else if (percent < 61.97){
			letter = 's';
		} else if (percent < 67.49){
			letter = 'l';
		} else if (percent < 72.23){
			letter = 'c';
		} else if (percent < 75.89){
			letter = 'u';
		} else if (percent < 79.16){
			letter = 'p';
		} else if (percent < 82.38){
			letter = 'm';
		} else if (percent < 85.51){
			letter = 'd';
		} else if (percent < 88.27){
			letter = 'h';
		} else if (percent < 90.57){
			letter = 'g';
		} else if (percent < 92.69){
			letter = 'b';
		} else if (percent < 94.69){
			letter = 'y';
		} else if (percent < 96.16){
			letter = 'f';
		} else if (percent < 97.23){
			letter = 'v';
		} else if (percent < 98.17){
			letter = 'w';
		} else if (percent < 99.01){
			letter = 'k';
		} else if (percent < 99.36){
			letter = 'x';
		} else if (percent < 99.6){
			letter = 'z';
		} else if (percent < 99.83){
			letter = 'q';
		} else {
			letter = 'j';
		}
		return letter;
	}
	
	/**
	 * Sums letter value times tile multiplier over the selection. For example, c, a, t with a
	 * multiplier of 2 on t scores 2 + 1 + 1*2 = 5.
	 */
	public synchronized int getSelectedWordScore(){
		int score = 0;
		for (int[] letterLoc : selectedLetters){
			score += this.getLetterScore(board[letterLoc[0]][letterLoc[1]])*this.getModifier(letterLoc[0], letterLoc[1]);
		}
		return score;
	}
	
	/**
	 * Maps lowercase letters to point values; anything else, including EMPTY_TILE and uppercase
	 * letters, scores 0.
	 */
	public int getLetterScore(char letter){
		int letterScore;
		switch (letter){
		case 'e':
		case 'a':
		case 'i':
		case 'r':
		case 't':
		case 'o':
		case 'n':
		case 's':
		case 'l': letterScore = 1;
			break;
		case 'c':
		case 'u':
			letterScore = 2;
			break;
		case 'p':
		case 'm':
		case 'd':
		case 'h':
			letterScore = 2;
			break;
		case 'g':
		case 'b':
			letterScore = 2;
			break;
		case 'y':
			letterScore = 3;
			break;
		case 'f':
		case 'v':
		case 'w':
			letterScore = 3;
			break;
		case 'k':
			letterScore = 4;
			break;
		case 'x':
			letterScore = 4;
			break;
		case 'z':
			letterScore = 5;
			break;
		case 'q':
			letterScore = 4;
			break;
		case 'j':
			letterScore = 5;
			break;
			
		default: letterScore = 0;
			break;
		}
		return letterScore;
	}
	
	/**
	 * Looks only at the top cell, so it relies on the column having been compressed so that tiles
	 * sit from the bottom up.
	 */
	public boolean isColumnFull(int column){
		return board[column][columnHeight-1] != EMPTY_TILE;
	}
	
	/**
	 * Empties the selection and clears every highlight together, so the two stay in step.
	 */
	public synchronized void clearSelection(){
		selectedLetters.clear();
		resetHighlighted();
	}
	
	/**
	 * Appends without checking adjacency; that rule is applied separately by isValidSelection.
	 */
	public synchronized void addSelectedLetter(int column, int row){
		int[] selected = {column, row};
		selectedLetters.add(selected);
	}
	
	public synchronized int getSelectedLetterCount(){
		return selectedLetters.size();
	}
	
	public synchronized String getSelectedWord(){
		return getWord(selectedLetters);
	}
	
	/**
	 * Builds the string from tile letters in list order and turns 'q' into "qu". Tiles q, i, t
	 * therefore read "quit", so a word can be longer than its tile count.
	 */
	public String getWord(Vector<int[]> letters) {
		String word = new String();
		for (int[] letter : letters){
			if (board[letter[0]][letter[1]] == 'q') {
				word += "qu";
			} else {
				word += board[letter[0]][letter[1]];
			}
		}
		return word;
	}
	
	/**
	 * A tile can be selected when it holds a letter, is not highlighted, and is one of the eight
	 * neighbours of the last selected tile; any tile is accepted as the first pick. From a last
	 * pick at (2,2), (3,3) passes through the diagonal branch, while (2,4) fails the same-column
	 * test.
	 */
	public synchronized boolean isValidSelection(int column, int row){
		try {
			if (board[column][row] != EMPTY_TILE && !highlighted[column][row]){
				if (selectedLetters.size() == 0){
					return true;
				}
				
				int[] lastSelected = selectedLetters.lastElement();
				if (column == lastSelected[0]){
					return ((row+1 == lastSelected[1]) || (row-1 == lastSelected[1]));
				} else if (row == lastSelected[1]){
					return ((column+1 == lastSelected[0]) || (column-1 == lastSelected[0]));
				} else if ((column+1 == lastSelected[0]) || (column-1 == lastSelected[0])) {
					return ((row+1 == lastSelected[1]) || (row-1 == lastSelected[1]));
				}
			}
			return false;
		} catch (ArrayIndexOutOfBoundsException ex){
			System.out.println("isValidSelection: ArrayIndexOutOfBoundsException when trying to click " + column + "," + row);
			System.out.println("isValidSelection: current board");
			for (int i = columnHeight-1; i >= 0; i--){
				String rowString = new String();
				for (int j = 0; j < columns; j++){
					rowString += board[j][i];
				}
				System.out.println("row " + i + ": " + rowString);
			}
			throw ex;
		}
	}
	
	/**
	 * Looks up the current selection as one string, so 'q' tiles are checked as "qu".
	 */
	public boolean isValidWord(WordDictionary dict){
		return dict.isValidWord(getSelectedWord());
	}
	
	public boolean isValidWord(Trie trie){
		return trie.isFullWord(getSelectedWord());
	}
	
	/**
	 * Starts a depth-first search from each non-empty tile in column-major order and stops at the
	 * first playable word; isInDict stores that word's path in hintWord.
	 */
	public boolean hasWord(WordDictionary dict){
		debug("Checking for word");
    	for (int column = 0; column < columns; column++){
			for (int row = 0; row < columnHeight; row++){
				if (board[column][row] != EMPTY_TILE){
					Vector<int[]> testWord = new Vector<int[]>();
					int[] firstLetter = {column, row};
					testWord.add(firstLetter);
					if (hasWordContinued(testWord, dict)){
						debug("has word: " + getWord(hintWord));
						return true;
					}
				}
			}
    	}
    	debug("no word");
    	return false;
	}
	
	/**
	 * Tries each in-range neighbour of the path's last tile that is non-empty and not already on
	 * the path, returning true as soon as one branch finds a word. The edge flags pick which of
	 * the eight neighbours lie on the board. Horizontal neighbours are tried first, then those
	 * above, then those below.
	 */
	private boolean hasWordContinued(Vector<int[]> testWord, WordDictionary dict){
		int[] lastLetter = testWord.lastElement();
		boolean leftEdge;
		if (lastLetter[0] == 0){
			leftEdge = true;
		} else {
			leftEdge = false;
		}
		boolean rightEdge;
		if (lastLetter[0] == columns-1){
			rightEdge = true;
		} else {
			rightEdge = false;
		}
		boolean bottomEdge;
		if (lastLetter[1] == 0){
			bottomEdge = true;
		} else {
			bottomEdge = false;
		}
		boolean topEdge;
		if (lastLetter[1] == columnHeight-1){
			topEdge = true;
		} else {
			topEdge = false;
		}
		// All eight coordinates are computed here and may be -1 or past the edge; only those the
		// edge flags allow are ever used.
		int[] upLetter = {lastLetter[0], lastLetter[1]+1};
		int[] upRightLetter = {lastLetter[0]+1, lastLetter[1]+1};
		int[] rightLetter = {lastLetter[0]+1, lastLetter[1]};
		int[] downRightLetter = {lastLetter[0]+1, lastLetter[1]-1};
		int[] downLetter = {lastLetter[0], lastLetter[1]-1};
		int[] downLeftLetter = {lastLetter[0]-1, lastLetter[1]-1};
		int[] leftLetter = {lastLetter[0]-1, lastLetter[1]};
		int[] upLeftLetter = {lastLetter[0]-1, lastLetter[1]+1};
		
		if (leftEdge){
			if (validLetter(rightLetter) && !letterUsed(testWord, rightLetter)){
				if (isInDict(testWord, rightLetter, dict)){
					return true;
				}
			}
			if (bottomEdge){
				if (validLetter(upLetter) && !letterUsed(testWord, upLetter)){
					if (isInDict(testWord, upLetter, dict)){
						return true;
					}
				}
				if (validLetter(upRightLetter) && !letterUsed(testWord, upRightLetter)){
					if (isInDict(testWord, upRightLetter, dict)){
						return true;
					}
				}
			} else if (topEdge){
				if (validLetter(downRightLetter) && !letterUsed(testWord, downRightLetter)){
					if (isInDict(testWord, downRightLetter, dict)){
						return true;
					}
				}
				if (validLetter(downLetter) && !letterUsed(testWord, downLetter)){
					if (isInDict(testWord, downLetter, dict)){
						return true;
					}
				}
				
			} else {
					if (validLetter(upLetter) && !letterUsed(testWord, upLetter)){
						if (isInDict(testWord, upLetter, dict)){
							return true;
						}
					}
					if (validLetter(upRightLetter) && !letterUsed(testWord, upRightLetter)){
						if (isInDict(testWord, upRightLetter, dict)){
							return true;
						}
					}
					if (validLetter(downRightLetter) && !letterUsed(testWord, downRightLetter)){
						if (isInDict(testWord, downRightLetter, dict)){
							return true;
						}
					}
					if (validLetter(downLetter) && !letterUsed(testWord, downLetter)){
						if (isInDict(testWord, downLetter, dict)){
							return true;
						}
					}
			}
		} else if (rightEdge){
			if (validLetter(leftLetter) && !letterUsed(testWord, leftLetter)){
				if (isInDict(testWord, leftLetter, dict)){
					return true;
				}
			}
			if (bottomEdge){
				if (validLetter(upLeftLetter) && !letterUsed(testWord, upLeftLetter)){
					if (isInDict(testWord, upLeftLetter, dict)){
						return true;
					}
				}
				if (validLetter(upLetter) && !letterUsed(testWord, upLetter)){
					if (isInDict(testWord, upLetter, dict)){
						return true;
					}
				}
				
			} else if (topEdge){
				if (validLetter(downLeftLetter) && !letterUsed(testWord, downLeftLetter)){
					if (isInDict(testWord, downLeftLetter, dict)){
						return true;
					}
				}
				if (validLetter(downLetter) && !letterUsed(testWord, downLetter)){
					if (isInDict(testWord, downLetter, dict)){
						return true;
					}
				}
				
			} else {
					if (validLetter(upLeftLetter) && !letterUsed(testWord, upLeftLetter)){
						if (isInDict(testWord, upLeftLetter, dict)){
							return true;
						}
					}
					if (validLetter(upLetter) && !letterUsed(testWord, upLetter)){
						if (isInDict(testWord, upLetter, dict)){
							return true;
						}
					}
					if (validLetter(downLeftLetter) && !letterUsed(testWord, downLeftLetter)){
						if (isInDict(testWord, downLeftLetter, dict)){
							return true;
						}
					}
					if (validLetter(downLetter) && !letterUsed(testWord, downLetter)){
						if (isInDict(testWord, downLetter, dict)){
							return true;
						}
					}
					
			}
		} else {
			if (validLetter(rightLetter) && !letterUsed(testWord, rightLetter)){
				if (isInDict(testWord, rightLetter, dict)){
					return true;
				}
			}
			if (validLetter(leftLetter) && !letterUsed(testWord, leftLetter)){
				if (isInDict(testWord, leftLetter, dict)){
					return true;
				}
			}
			if (bottomEdge){
				if (validLetter(upLeftLetter) && !letterUsed(testWord, upLeftLetter)){
					if (isInDict(testWord, upLeftLetter, dict)){
						return true;
					}
				}
				if (validLetter(upLetter) && !letterUsed(testWord, upLetter)){
					if (isInDict(testWord, upLetter, dict)){
						return true;
					}
				}
				if (validLetter(upRightLetter) && !letterUsed(testWord, upRightLetter)){
					if (isInDict(testWord, upRightLetter, dict)){
						return true;
					}
				}
				
			} else if (topEdge){
				if (validLetter(downLeftLetter) && !letterUsed(testWord, downLeftLetter)){
					if (isInDict(testWord, downLeftLetter, dict)){
						return true;
					}
				}
				if (validLetter(downLetter) && !letterUsed(testWord, downLetter)){
					if (isInDict(testWord, downLetter, dict)){
						return true;
					}
				}
				if (validLetter(downRightLetter) && !letterUsed(testWord, downRightLetter)){
					if (isInDict(testWord, downRightLetter, dict)){
						return true;
					}
				}
				
			} else {
					if (validLetter(upLeftLetter) && !letterUsed(testWord, upLeftLetter)){
						if (isInDict(testWord, upLeftLetter, dict)){
							return true;
						}
					}
					if (validLetter(upLetter) && !letterUsed(testWord, upLetter)){
						if (isInDict(testWord, upLetter, dict)){
							return true;
						}
					}
					if (validLetter(upRightLetter) && !letterUsed(testWord, upRightLetter)){
						if (isInDict(testWord, upRightLetter, dict)){
							return true;
						}
					}
					
					if (validLetter(downLeftLetter) && !letterUsed(testWord, downLeftLetter)){
						if (isInDict(testWord, downLeftLetter, dict)){
							return true;
						}
					}
					if (validLetter(downLetter) && !letterUsed(testWord, downLetter)){
						if (isInDict(testWord, downLetter, dict)){
							return true;
						}
					}
					if (validLetter(downRightLetter) && !letterUsed(testWord, downRightLetter)){
						if (isInDict(testWord, downRightLetter, dict)){
							return true;
						}
					}
			
			}
		}
		return false;
	}
	
	/**
	 * Expects in-range coordinates and only tests the cell for emptiness.
	 */
	private boolean validLetter(int[] letter){
		return board[letter[0]][letter[1]] != EMPTY_TILE;
	}
	
	/**
	 * Extends a copy of the path, so the caller's path stays unchanged while it goes on to try its
	 * other neighbours.
	 */
	private boolean isInDict(Vector<int[]> testWord, int[] letterLocation, WordDictionary dict){
		Vector<int[]> tempTestWord = (Vector<int[]>) testWord.clone();
		tempTestWord.add(letterLocation);
		// Paths of 3 to 5 tiles are looked up and extended further if they are not words; shorter
		// paths are only extended. A 6-tile path ends its branch, so a 5-tile miss costs one more
		// level of calls that all return false.
		if (tempTestWord.size() >= 3 && tempTestWord.size() <=5){
			if (dict.isValidWord(getWord(tempTestWord))){
				hintWord = tempTestWord;
				return true;
			} else {
				return hasWordContinued(tempTestWord, dict);
			}
		} else if (tempTestWord.size() < 3) {
			return hasWordContinued(tempTestWord, dict);
		}
		return false;
	}
	
	/**
	 * Runs the same search against a Trie with no fixed length limit; a branch goes deeper only
	 * while trie.contains accepts the string so far. hintWord is reset to an empty list first, and
	 * every cell is used as a start.
	 */
	public boolean hasWord(Trie trie){
		hintWord = new Vector<int[]>();
		for (int column = 0; column < columns; column++){
			for (int row = 0; row < columnHeight; row++){
				Vector<int[]> testWord = new Vector<int[]>();
				int[] firstLetter = {column, row};
				testWord.add(firstLetter);
				if (hasWordContinued(testWord, trie)){
					debug("found a word");
					return true;
				}
			}
    	}
		return false;
	}
	
	/**
	 * Visits in-range neighbours in the same order as the dictionary version, skipping only tiles
	 * already on the path, and logs each partial word when debug is on.
	 */
	private boolean hasWordContinued(Vector<int[]> testWord, Trie trie){
		debug("contains " + getWord(testWord));
		int[] lastLetter = testWord.lastElement();
		boolean leftEdge;
		if (lastLetter[0] == 0){
			leftEdge = true;
		} else {
			leftEdge = false;
		}
		boolean rightEdge;
		if (lastLetter[0] == columns-1){
			rightEdge = true;
		} else {
			rightEdge = false;
		}
		boolean bottomEdge;
		if (lastLetter[1] == 0){
			bottomEdge = true;
		} else {
			bottomEdge = false;
		}
		boolean topEdge;
		if (lastLetter[1] == columnHeight-1){
			topEdge = true;
		} else {
			topEdge = false;
		}
		int[] upLetter = {lastLetter[0], lastLetter[1]+1};
		int[] upRightLetter = {lastLetter[0]+1, lastLetter[1]+1};
		int[] rightLetter = {lastLetter[0]+1, lastLetter[1]};
		int[] downRightLetter = {lastLetter[0]+1, lastLetter[1]-1};
		int[] downLetter = {lastLetter[0], lastLetter[1]-1};
		int[] downLeftLetter = {lastLetter[0]-1, lastLetter[1]-1};
		int[] leftLetter = {lastLetter[0]-1, lastLetter[1]};
		int[] upLeftLetter = {lastLetter[0]-1, lastLetter[1]+1};
		
		if (leftEdge){
			if (!letterUsed(testWord, rightLetter)){
				if (isInTrie(testWord, rightLetter, trie)){
					return true;
				}
			}
			if (bottomEdge){
				if (!letterUsed(testWord, upLetter)){
					if (isInTrie(testWord, upLetter, trie)){
						return true;
					}
				}
				if (!letterUsed(testWord, upRightLetter)){
					if (isInTrie(testWord, upRightLetter, trie)){
						return true;
					}
				}
			} else if (topEdge){
				if (!letterUsed(testWord, downRightLetter)){
					if (isInTrie(testWord, downRightLetter, trie)){
						return true;
					}
				}
				if (!letterUsed(testWord, downLetter)){
					if (isInTrie(testWord, downLetter, trie)){
						return true;
					}
				}
				
			} else {
					if (!letterUsed(testWord, upLetter)){
						if (isInTrie(testWord, upLetter, trie)){
							return true;
						}
					}
					if (!letterUsed(testWord, upRightLetter)){
						if (isInTrie(testWord, upRightLetter, trie)){
							return true;
						}
					}
					if (!letterUsed(testWord, downRightLetter)){
						if (isInTrie(testWord, downRightLetter, trie)){
							return true;
						}
					}
					if (!letterUsed(testWord, downLetter)){
						if (isInTrie(testWord, downLetter, trie)){
							return true;
						}
					}
			}
		} else if (rightEdge){
			if (!letterUsed(testWord, leftLetter)){
				if (isInTrie(testWord, leftLetter, trie)){
					return true;
				}
			}
			if (bottomEdge){
				if (!letterUsed(testWord, upLeftLetter)){
					if (isInTrie(testWord, upLeftLetter, trie)){
						return true;
					}
				}
				if (!letterUsed(testWord, upLetter)){
					if (isInTrie(testWord, upLetter, trie)){
						return true;
					}
				}
				
			} else if (topEdge){
				if (!letterUsed(testWord, downLeftLetter)){
					if (isInTrie(testWord, downLeftLetter, trie)){
						return true;
					}
				}
				if (!letterUsed(testWord, downLetter)){
					if (isInTrie(testWord, downLetter, trie)){
						return true;
					}
				}
				
			} else {
					if (!letterUsed(testWord, upLeftLetter)){
						if (isInTrie(testWord, upLeftLetter, trie)){
							return true;
						}
					}
					if (!letterUsed(testWord, upLetter)){
						if (isInTrie(testWord, upLetter, trie)){
							return true;
						}
					}
					if (!letterUsed(testWord, downLeftLetter)){
						if (isInTrie(testWord, downLeftLetter, trie)){
							return true;
						}
					}
					if (!letterUsed(testWord, downLetter)){
						if (isInTrie(testWord, downLetter, trie)){
							return true;
						}
					}
					
			}
		} else {
			if (!letterUsed(testWord, rightLetter)){
				if (isInTrie(testWord, rightLetter, trie)){
					return true;
				}
			}
			if (!letterUsed(testWord, leftLetter)){
				if (isInTrie(testWord, leftLetter, trie)){
					return true;
				}
			}
			if (bottomEdge){
				if (!letterUsed(testWord, upLeftLetter)){
					if (isInTrie(testWord, upLeftLetter, trie)){
						return true;
					}
				}
				if (!letterUsed(testWord, upLetter)){
					if (isInTrie(testWord, upLetter, trie)){
						return true;
					}
				}
				if (!letterUsed(testWord, upRightLetter)){
					if (isInTrie(testWord, upRightLetter, trie)){
						return true;
					}
				}
				
			} else if (topEdge){
				if (!letterUsed(testWord, downLeftLetter)){
					if (isInTrie(testWord, downLeftLetter, trie)){
						return true;
					}
				}
				if (!letterUsed(testWord, downLetter)){
					if (isInTrie(testWord, downLetter, trie)){
						return true;
					}
				}
				if (!letterUsed(testWord, downRightLetter)){
					if (isInTrie(testWord, downRightLetter, trie)){
						return true;
					}
				}
				
			} else {
					if (!letterUsed(testWord, upLeftLetter)){
						if (isInTrie(testWord, upLeftLetter, trie)){
							return true;
						}
					}
					if (!letterUsed(testWord, upLetter)){
						if (isInTrie(testWord, upLetter, trie)){
							return true;
						}
					}
					if (!letterUsed(testWord, upRightLetter)){
						if (isInTrie(testWord, upRightLetter, trie)){
							return true;
						}
					}
					
					if (!letterUsed(testWord, downLeftLetter)){
						if (isInTrie(testWord, downLeftLetter, trie)){
							return true;
						}
					}
					if (!letterUsed(testWord, downLetter)){
						if (isInTrie(testWord, downLetter, trie)){
							return true;
						}
					}
					if (!letterUsed(testWord, downRightLetter)){
						if (isInTrie(testWord, downRightLetter, trie)){
							return true;
						}
					}
			
			}
		}
		return false;
	}
	
	/**
	 * Compares coordinates, not letters, so two tiles with the same letter can both be on a path,
	 * but no tile is used twice.
	 */
	public boolean letterUsed(Vector<int[]> testWord, int[] letterLocation){
		for (int[] testLetterLocation : testWord){
			if ( testLetterLocation[0] == letterLocation[0]
			  && testLetterLocation[1] == letterLocation[1]){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A full word ends the search and becomes the hint. A string the Trie contains but does not
	 * accept as a word is extended further, and anything else prunes the branch. Paths arrive here
	 * with at least two tiles, so two-tile words can be found.
	 */
	public boolean isInTrie(Vector<int[]> testWord, int[] letterLocation, Trie trie){
		Vector<int[]> tempTestWord = (Vector<int[]>) testWord.clone();
		tempTestWord.add(letterLocation);
		if (trie.isFullWord(getWord(tempTestWord))){
			hintWord = tempTestWord;
			return true;
		} else if (trie.contains(getWord(tempTestWord))) {
			return hasWordContinued(tempTestWord, trie);
		}
		return false;
	}
	
	public void debug(String message) {
    	if (debug){
    		System.out.println(message);
    	}
    }

	public int getColumns() {
		return columns;
	}

	/**
	 * Changes loop bounds only; board and highlighted keep the size they were given at
	 * construction.
	 */
	public void setColumns(int columns) {
		this.columns = columns;
	}

	public int getColumnHeight() {
		return columnHeight;
	}

	public void setColumnHeight(int columnHeight) {
		this.columnHeight = columnHeight;
	}
	
	/**
	 * Only the most recently selected tile can be deselected, which keeps the selection a
	 * connected path. lastElement throws NoSuchElementException when the selection is empty.
	 */
	public synchronized boolean removeSelectedLetter(int tileX, int tileY) {
		int[] lastLetter = selectedLetters.lastElement();
		if (lastLetter[0] == tileX && lastLetter[1] == tileY) {
			// remove matches by array identity, which works here because lastLetter is the stored
			// array itself.
			this.selectedLetters.remove(lastLetter);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Clears the letter only; any multiplier entry for the cell stays in place.
	 */
	public void makeTileEmpty(int tileX, int tileY) {
		this.board[tileX][tileY] = GameBoard.EMPTY_TILE;
	}

	/**
	 * Empties each selected tile and drops its multiplier, then starts a new selection and clears
	 * highlights. The gaps left behind are closed by the compress methods.
	 */
	public synchronized void removeSelectedWord() {
		for (int[] letter:selectedLetters) {
			this.makeTileEmpty(letter[0],letter[1]);
			this.removeModifier(letter[0],letter[1]);
		}
		selectedLetters = new Vector<int[]>();
		resetHighlighted();
	}

	public void invalidWord() {
		this.setInvalidWord(true);
	}

	public void setInvalidWord(boolean invalidWord) {
		this.invalidWord = invalidWord;
	}

	public boolean isInvalidWord() {
		return invalidWord;
	}
	
	/**
	 * Moves each cell's content to a random free cell of a new grid by retrying random
	 * coordinates, carrying multipliers above 1 along. The new multiplier list is swapped in under
	 * the old list's lock.
	 */
	public void shuffle() {
		char[][] newboard = new char[columns][columnHeight];
		Vector<int[]> newModifiedLetters = new Vector<int[]>();
		for (int column=0; column < columns; column++){
			for (int row=0; row < columnHeight; row++){
				newboard[column][row] = EMPTY_TILE;
			}
		}
		
		for (int column=0; column < columns; column++){
			for (int row=0; row < columnHeight; row++){
				boolean placed = false;
				char letter = board[column][row];
				int modifier = getModifier(column, row);
				while (!placed) {
					int x = (int)(columns*Math.random());
					int y = (int)(columnHeight*Math.random());
					// A destination counts as free while it still holds EMPTY_TILE.
					if (newboard[x][y] == EMPTY_TILE){
						newboard[x][y] = letter;
						if (modifier > 1) {
							int[] modifiedLetter = {x, y, modifier};
							newModifiedLetters.add(modifiedLetter);
						}
						placed = true;
					}
				}
			}
		}
		synchronized (modifiedLetters){
			modifiedLetters = newModifiedLetters;
		}
		board = newboard;
	}
	
	/**
	 * Needs at least two selected tiles and swaps the first two. Multipliers are lifted off both
	 * cells before the letters move and put back on the opposite cells, so a 3x on the first tile
	 * follows its letter to the second cell.
	 */
	public synchronized void swap() {
		int selectedX = selectedLetters.elementAt(0)[0];
		int selectedY = selectedLetters.elementAt(0)[1];
		int modifier1 = getModifier(selectedX, selectedY);
		this.removeModifier(selectedX, selectedY);
		int selectedX2 = selectedLetters.elementAt(1)[0];
		int selectedY2 = selectedLetters.elementAt(1)[1];
		int modifier2 = getModifier(selectedX2, selectedY2);
		removeModifier(selectedX2, selectedY2);
		
		char tempLetter = board[selectedX][selectedY];
		board[selectedX][selectedY] = board[selectedX2][selectedY2];
		board[selectedX2][selectedY2] = tempLetter;
		if (modifier1 > 1) {
			this.addModifier(selectedX2, selectedY2, modifier1);
		}
		if (modifier2 > 1) {
			this.addModifier(selectedX, selectedY, modifier2);
		}
		
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}
	
	public void increaseScore(int increase) {
		score += increase;
	}
	
	public void increaseContinuousScore(int increase) {
		// Adds to the running total that newLevel never resets.
		scoreContinuous += increase;
	}
	
	/**
	 * Left-pads with zeros to at least four digits: 42 becomes "0042", while 12345 is left
	 * unchanged.
	 */
	public String getScoreString() {
		String scoreString = Integer.toString(score);
		while (scoreString.length() < 4){
			scoreString = "0" + scoreString;
		}
		return scoreString;
	}
	
	public String getScoreContinuousString() {
		String scoreString = Integer.toString(scoreContinuous);
		while (scoreString.length() < 4){
			scoreString = "0" + scoreString;
		}
		return scoreString;
	}

	/**
	 * Time is held in milliseconds, which is how getTimeString and getLevelTime treat it.
	 */
	public void setTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}
	
	public void addTime(long add) {
		time += add;
	}
	
	public void removeTime(long remove){
		time -= remove;
	}
	
	/**
	 * Formats the millisecond count as minutes and seconds. The UTC zone keeps the local offset
	 * out, so 90000 shows as "1:30". The minute field is minute-of-hour, so 3660000 shows as
	 * "1:00".
	 */
	public String getTimeString(){
		SimpleDateFormat sdf= new SimpleDateFormat ("m:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date timeDate = new Date(time);
        return sdf.format(timeDate);
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
	
	/**
	 * Returns the multiplier of the first entry for the cell, or 1 when none exists; 1 leaves the
	 * letter value unchanged in getSelectedWordScore.
	 */
	public int getModifier(int x, int y) {
		synchronized (modifiedLetters){
			for (int[] modifiedLetter : modifiedLetters) {
				if (modifiedLetter[0] == x && modifiedLetter[1] == y){
					return modifiedLetter[2];
				}
			}
			return 1;
		}
	}
	
	/**
	 * Appends an entry. getModifier reads only the first entry for a cell, so swap and the
	 * compress methods remove the old entry before adding the new one.
	 */
	public void addModifier(int x, int y, int modifier) {
		int[] modifiedLetter = {x, y, modifier};
		synchronized (modifiedLetters){
			modifiedLetters.add(modifiedLetter);
		}
	}
	
	/**
	 * Removes the first entry for the cell. Breaking right after the removal stops the for-each
	 * iterator from advancing over a changed list, which would throw
	 * ConcurrentModificationException.
	 */
	public void removeModifier(int x, int y) {
		synchronized (modifiedLetters){
			for (int[] modifiedLetter : modifiedLetters) {
				if (modifiedLetter[0] == x && modifiedLetter[1] == y){
					modifiedLetters.remove(modifiedLetter);
					break;
				}
			}
		}
	}

	/**
	 * Scores above 4 earn a multiplier on a random cell that has none: 5 to 6 gives 2, 7 to 8
	 * gives 3, 9 to 12 gives 4, and higher scores give 5. No entry is created once there are as
	 * many entries as cells; otherwise random cells are drawn until one reports 1.
	 */
	public void createModifier(int score) {
		if (score > 4 && modifiedLetters.size() < columns*columnHeight) {
			int modifier;
			if (score > 4 && score <= 6) {
				modifier = 2;
			} else if (score > 6 && score <= 8) {
				modifier = 3;
			} else if (score > 8 && score <= 12) {
				modifier = 4;
			} else {
				modifier = 5;
			}
			boolean created = false;
			while (!created) {
				int x = (int)(columns*Math.random());
				int y = (int)(columnHeight*Math.random());
				if (getModifier(x, y) == 1) {
					addModifier(x, y, modifier);
					created = true;
				}
			}
		}
	}
	
	public void setLastScore(int lastScore) {
		this.lastScore = lastScore;
	}

	public int getLastScore() {
		return lastScore;
	}

	/**
	 * Flag for a pending multiplier; the board only stores it, and resetBoard clears it.
	 */
	public void setNeedToAddModifier(boolean needToAddModifier) {
		this.needToAddModifier = needToAddModifier;
	}

	public boolean isNeedToAddModifier() {
		return needToAddModifier;
	}
	
	public void setScoreGoal(int scoreGoal) {
		this.scoreGoal = scoreGoal;
	}

	public int getScoreGoal() {
		return scoreGoal;
	}
	
	/**
	 * Reached at equality, so a score of 50 meets a goal of 50.
	 */
	public boolean hitScoreGoal(){
		return score >= scoreGoal;
	}

	public void setScoreContinuous(int scoreContinuous) {
		this.scoreContinuous = scoreContinuous;
	}

	public int getScoreContinuous() {
		return scoreContinuous;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
	
	/**
	 * Milliseconds allowed per level: 1 minute at level 1, 2 minutes at levels 2 to 4, and 3
	 * minutes for any other level, including 0.
	 */
	public long getLevelTime() {
		long time;
		switch (level) {
		case 1: time = 1*60*1000;
			break;
		case 2: time = 2*60*1000; 
			break;
		case 3: time = 2*60*1000; 
			break;
		case 4: time = 2*60*1000;
			break;
		default: time = 3*60*1000;
			break;
		}
		return time;
	}
	
	/**
	 * The goal rises with each level up to 6; any other level, 0 included, uses 150.
	 */
	public int getLevelScoreGoal() {
		int goal;
		switch (level){
		case 1: goal = 50;
			break;
		case 2: goal = 80;
			break;
		case 3: goal = 90;
			break;
		case 4: goal = 100;
			break;
		case 5: goal = 120;
			break;
		case 6: goal = 135;
			break;
		default: goal = 150;
			break;
		}
		return goal;
		
	}

	/**
	 * True only when every cell holds EMPTY_TILE.
	 */
	public boolean isClear() {
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < columnHeight; y++) {
				if (board[x][y] != EMPTY_TILE) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Copies the last found path into the selection and highlights its tiles; hintWord must have
	 * been set by an earlier successful hasWord call. Copying means later edits to the selection
	 * leave the stored hint unchanged.
	 */
	public void applyHint() {
		selectedLetters = (Vector<int[]>) hintWord.clone();
		for (int[] letter : hintWord) {
			highlighted[letter[0]][letter[1]] = true;
		}
	}
	
}
