package com.zenmenia.util.highscore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Keeps one score list per difficulty; the difficulty argument is the index into scoreLists, and
 * an index outside 0..lists-1 makes Vector.get throw.
 */
public class HighScore
{
   Vector<List> scoreLists = new Vector<List>();
   
   public HighScore()
   {
      scoreLists.add(new ArrayList<Score>());
   }
   
   public HighScore(int lists)
   {
      for(int i = 0; i < lists; i++)
      {
         scoreLists.add(new ArrayList<Score>());
      }
      
   }
   
   public void addScore(Score score, int difficulty)
   {
       List<Score> scores = scoreLists.get(difficulty);
       scores.add(score);
   }
   
   public void addScore(String name, String score, int difficulty)
   {
       List<Score> scores = scoreLists.get(difficulty);
       scores.add(new Score(name, score));
   }
   
   public void addScore(String name, long score, int difficulty)
   {
       List<Score> scores = scoreLists.get(difficulty);
       scores.add(new Score(name, score));
   }
   
   public void addScoreFromPreference(String nameScore)
   {
      // Expects "difficulty;name;score", e.g. "1;abc;500" adds score 500 for abc to list 1. The
      // name is all between the first and the last ';', so it may hold ';' itself.
      int first = nameScore.indexOf(';');
      int last = nameScore.lastIndexOf(';');
      List<Score> scores = scoreLists.get(Integer.parseInt(nameScore.substring(0, first)));
      scores.add(new Score(nameScore.substring(first + 1, last), nameScore.substring(last + 1)));
   }
   
   public List<Score> getScoresSorted(int difficulty)
   {
       return getScoresSorted(difficulty, 10);
   }
   
   public List<Score> getScoresSorted(int difficulty, int itemsToReturn)
   {
       List<Score> scores = scoreLists.get(difficulty);
       // Sorting reorders the stored list itself, ascending, so the highest scores end up last.
       Collections.sort(scores);
       // Returns the last itemsToReturn entries, which are the top scores, still in ascending
       // order. With 15 scores and 10 requested, that is indices 5..14 as a view backed by the
       // stored list.
       return scores.size() != -1 && scores.size() > itemsToReturn ? scores.subList(scores.size()-itemsToReturn, scores.size()) : scores;
   }
   
   public boolean validHighScore(long returnedFinalScore, int difficulty)
   {
      List<Score> sortedScores = this.getScoresSorted(difficulty);
      // With fewer than ten scores every score has a free place. Otherwise index 0 is the lowest
      // of the top ten, and a score equal to it does not qualify.
      return sortedScores.size() < 10 || sortedScores.get(0).getScore() < returnedFinalScore;
   }
}
