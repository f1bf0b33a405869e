/*
 * Plain JUnit tests of GameBoard and Trie, run without Robolectric. Each board is written as five
 * strings read from the top row down and placed into the private board array by reflection, and
 * the tests then check selection, compression, scoring, modifiers, the clock and word finding on
 * it. Coordinates are (column, row) with row 0 at the bottom, so the first string is row 4. The
 * trie is loaded from a stream, from a two-part stream and from a temporary file, and is then used
 * with hasWord, applyHint and isValidWord.
 */
package com.zenmenia.wordel.lite.gameobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenmenia.utils.trie.Trie;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class GameBoardTest
{
    /** A board whose rows read, from the top row down, as the given strings; '.' is an empty tile. */
    private static GameBoard board(String... rowsFromTop)
    {
        GameBoard board = new GameBoard();
        board.debug = false;
        char[][] cells = ReflectionHelpers.getField(board, "board");
        for (int i = 0; i < rowsFromTop.length; i++)
        {
            for (int column = 0; column < 5; column++)
            {
                char letter = rowsFromTop[i].charAt(column);
                cells[column][4 - i] = letter == '.' ? GameBoard.EMPTY_TILE : letter;
            }
        }
        return board;
    }

    /**
     * Adds the tile to the selected word and then flips its highlight, the two steps a selection
     * takes in these tests.
     */
    private static void select(GameBoard board, int column, int row)
    {
        board.addSelectedLetter(column, row);
        board.changeHighlight(column, row);
    }

    @Test
    public void selectionTakesEightNeighboursAndDropsOnlyTheLastTile()
    {
        // (4,4) is 'e' and can start a word; (4,0) is the empty tile and is refused.
        GameBoard board = board("abcde", "fghij", "klmno", "pqrst", "uvwx.");
        assertTrue(board.isValidSelection(4, 4));
        assertFalse(board.isValidSelection(4, 0));

        // From 'm' at (2,2), (3,3) diagonally, (1,2) and (2,1) beside it are all neighbours. (4,2)
        // is two columns away, (0,0) is two steps diagonally, and (2,2) is already selected.
        select(board, 2, 2);
        assertFalse(board.isValidSelection(2, 2));
        assertTrue(board.isValidSelection(3, 3));
        assertTrue(board.isValidSelection(1, 2));
        assertTrue(board.isValidSelection(2, 1));
        assertFalse(board.isValidSelection(4, 2));
        assertFalse(board.isValidSelection(0, 0));

        // (3,1) is 's', a diagonal neighbour, which gives "ms". Only the last tile can be removed,
        // so (2,2) is refused and (3,1) comes off.
        select(board, 3, 1);
        assertEquals("ms", board.getSelectedWord());
        assertFalse(board.removeSelectedLetter(2, 2));
        assertTrue(board.removeSelectedLetter(3, 1));
        assertEquals("m", board.getSelectedWord());
    }

    /**
     * With the bottom-left tile empty, compressing moves column 0 down by one: 'p' falls from row
     * 1 to row 0 with its x3 modifier, leaving 1 behind and an empty tile on top.
     */
    @Test
    public void compressingMovesAMultiplierWithItsTile()
    {
        GameBoard board = board("abcde", "fghij", "klmno", "pqrst", ".vwxy");
        board.addModifier(0, 1, 3);
        // Loops on compressColumns until isCompressed holds, assuming nothing about how far one
        // call moves the tiles.
        while (!board.isCompressed())
        {
            board.compressColumns();
        }
        assertEquals('p', board.getLetter(0, 0));
        assertEquals(3, board.getModifier(0, 0));
        assertEquals(1, board.getModifier(0, 1));
        assertEquals(GameBoard.EMPTY_TILE, board.getLetter(0, 4));

        // An empty column 0 shifts every row left by one: 'l' at (1,2) moves to (0,2) with its x4
        // modifier, and column 4 ends up empty.
        board = board(".bcde", ".ghij", ".lmno", ".qrst", ".vwxy");
        board.addModifier(1, 2, 4);
        while (!board.isCompressedRows())
        {
            board.compressRows();
        }
        assertEquals('l', board.getLetter(0, 2));
        assertEquals(4, board.getModifier(0, 2));
        assertEquals(1, board.getModifier(1, 2));
        assertEquals(GameBoard.EMPTY_TILE, board.getLetter(4, 2));
    }

    /**
     * Letter values are multiplied by modifiers. Doubled 'y' at 3 gives 6, plus 1 for 'e', making
     * 7. 'q' reads as "qu" but scores once, so q 4, i 1 and t 1 make 6.
     */
    @Test
    public void wordScoreMultipliesLetterValuesAndQSpellsQu()
    {
        GameBoard board = board("yeqit", "abcde", "fghij", "klmno", "prstu");
        board.addModifier(0, 4, 2);
        select(board, 0, 4);
        select(board, 1, 4);
        assertEquals("ye", board.getSelectedWord());
        assertEquals(3 * 2 + 1, board.getSelectedWordScore());

        board.clearSelection();
        select(board, 2, 4);
        select(board, 3, 4);
        select(board, 4, 4);
        assertEquals("quit", board.getSelectedWord());
        assertEquals(4 + 1 + 1, board.getSelectedWordScore());
    }

    @Test
    public void createModifierPicksTheBandOfTheScore()
    {
        // Each pair is a score and the only modifier value expected. Scores up to 4 place none,
        // and the samples place 2 at 5–6, 3 at 7–8, 4 at 9–12 and 5 from 13 up to 40, always on a
        // single tile.
        int[][] bands = { { 4, 1 }, { 5, 2 }, { 6, 2 }, { 7, 3 }, { 8, 3 }, { 9, 4 }, { 12, 4 }, { 13, 5 }, { 40, 5 } };
        for (int[] band : bands)
        {
            GameBoard board = new GameBoard();
            board.createModifier(band[0]);
            // highest ends as the last cell above 1 that was found; count checks there was at most
            // one.
            int highest = 1;
            int count = 0;
            for (int column = 0; column < 5; column++)
            {
                for (int row = 0; row < 5; row++)
                {
                    if (board.getModifier(column, row) > 1)
                    {
                        highest = board.getModifier(column, row);
                        count++;
                    }
                }
            }
            assertEquals("score " + band[0], band[1], highest);
            assertEquals(band[1] > 1 ? 1 : 0, count);
        }
    }

    /**
     * The clock formats milliseconds as minutes and seconds, unaffected by the half-hour offset of
     * the default zone: 180000 reads 3:00 and 59000 reads 0:59. The zone is restored in finally so
     * later tests are unaffected.
     */
    @Test
    public void clockShowsMinutesAndSecondsInAnyTimeZone()
    {
        TimeZone zone = TimeZone.getDefault();
        try
        {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            GameBoard board = new GameBoard();
            board.setTime(180000);
            assertEquals("3:00", board.getTimeString());
            board.setTime(59000);
            assertEquals("0:59", board.getTimeString());
        }
        finally
        {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void trieFromAStreamOrAFileFindsWordsAndPrefixesOnTheBoard() throws Exception
    {
        Trie trie = new Trie();
        // With 3 passed in, the two-letter "to" is not found as a word, while "car", "cart" and
        // "dog" are.
        trie.initializeTrie(new ByteArrayInputStream("cart\ncar\ndog\nto\n".getBytes()), 3);
        assertTrue(trie.isFullWord("car"));
        assertTrue(trie.isFullWord("cart"));
        assertFalse(trie.isFullWord("ca"));
        assertFalse(trie.isFullWord("to"));
        // contains checks prefixes: "ca" starts car, while "cx" and "ox" start no word.
        assertTrue(trie.contains("ca"));
        assertFalse(trie.contains("cx"));
        assertFalse(trie.contains("ox"));

        // A stream of two parts is not ready between them, yet the second still holds words.
        Trie joined = new Trie();
        joined.initializeTrie(new SequenceInputStream(new ByteArrayInputStream("cart\n".getBytes()),
                new ByteArrayInputStream("dog\n".getBytes())), 3);
        assertTrue(joined.isFullWord("dog"));

        // A temporary file feeds the File overload of initializeTrie and is deleted after loading.
        File file = File.createTempFile("words", ".txt");
        Files.write(file.toPath(), "cat\ncow\n".getBytes());
        Trie fromFile = new Trie();
        fromFile.initializeTrie(file);
        assertTrue(fromFile.isFullWord("cow"));
        assertFalse(fromFile.isFullWord("dog"));
        file.delete();

        // "dog" runs diagonally from the top-left, with d at (0,4), o at (1,3) and g at (2,2);
        // hasWord finds it among the z's and applyHint selects it in order.
        GameBoard board = board("dzzzz", "zozzz", "zzgzz", "zzzzz", "zzzzz");
        assertTrue(board.hasWord(trie));
        board.applyHint();
        assertEquals("dog", board.getSelectedWord());
        assertTrue(board.isValidWord(trie));
        board.clearSelection();
        // d then o spells "do", a prefix of dog but not a word in the trie, so isValidWord is
        // false.
        select(board, 0, 4);
        select(board, 1, 3);
        assertFalse(board.isValidWord(trie));
    }
}
