/*
 * Holds a player name with a long score. Scores order ascending by score value alone, so a sort
 * puts the lowest first, and names play no part in the order.
 */
package com.zenmenia.util.highscore;

public class Score implements Comparable<Score>
{
    private long score;
    private String name;
    
    public Score(String name, long score)
    {
       this.score = score;
       this.name = name;
    }
    
    public Score(String name, String score)
    {
       this.score = Long.parseLong(score);
       this.name = name;
    }

    public long getScore()
    {
        return score;
    }

    public String getName()
    {
        return name;
    }
    
    @Override
    public String toString()
    {
        StringBuffer retVal = new StringBuffer();
        retVal.append(name);
        retVal.append(" - ");
        retVal.append(score);
        
        return retVal.toString();
    }

    @Override
    public int compareTo(Score another)
    {
        // Returns -1, 0 or 1 from a direct comparison. For example, 300 against 500 gives -1, and
        // equal scores give 0 whatever the names.
        return (this.score < another.score ? -1 : (this.score > another.score ? 1 : 0)); 
    }
}
