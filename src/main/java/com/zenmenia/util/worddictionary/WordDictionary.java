package com.zenmenia.util.worddictionary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * Word list kept as sorted arrays, so a lookup is a binary search. The list is read one word a
 * line in sorted (String.compareTo) order.
 */
public class WordDictionary
{
    private String[] wordArrayShort = new String[0];
    private int shortWordCount = 0;

    /**
     * Sizes the short word array; a list longer than it is cut at its size. Only the short list
     * is ever loaded, so longWords sizes nothing.
     */
    public void initializeWordArrays(int shortWords, int longWords)
    {
        wordArrayShort = new String[shortWords];
        shortWordCount = 0;
    }

    public void loadWordArrayShort(InputStream is) throws IOException
    {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String word;
        while (shortWordCount < wordArrayShort.length && (word = br.readLine()) != null)
        {
            wordArrayShort[shortWordCount++] = word;
        }
        br.close();
    }

    public boolean isValidWord(String word)
    {
        return Arrays.binarySearch(wordArrayShort, 0, shortWordCount, word) >= 0;
    }
}
