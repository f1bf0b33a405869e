package com.zenmenia.utils.trie;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Top-level nodes hold the distinct first letters. Each later letter is a child, matched through
 * TrieNode.equals, which compares letters only.
 */
public class Trie
{
    Vector<TrieNode> startingNodes = new Vector<TrieNode>();

    public void initializeTrie(File file) throws Exception
    {
        initializeTrie(file, 0);
    }
    
    /*
     * minLength is the minimum length to accept
     */
    public void initializeTrie(File file, int minLength) throws Exception
    {
        // Reads one word per line. Lines shorter than minLength are skipped, but with minLength 0
        // an empty line reaches charAt(0) and throws.
        FileReader fr = new FileReader(file);

        BufferedReader br = new BufferedReader(fr);
        int wordcount = 0;

        try
        {
            // Loading stops once ready() reports no data available without blocking, which for a local
            // file is its end.
            while (br.ready())
            {

                String word = br.readLine();
                if(word.length() >= minLength)
                {
                    // The first letter never gets an end-of-word flag, so a one-letter word adds only
                    // a top-level node and isFullWord never reports it.
                    char firstLetter = word.charAt(0);          // Get the first one for the first TrieNode.
                    TrieNode currentNode;
                
                    // Now see if first letter is in the list.
                    if (startingNodes.contains(new TrieNode(firstLetter)))
                    {
                        currentNode = startingNodes.get(startingNodes.indexOf(new TrieNode(firstLetter)));
                    }
                    else
                    {
                        currentNode = new TrieNode(firstLetter);
                        startingNodes.add(currentNode);
                    }
                
                    for(int i = 1; i < word.length(); i++)
                    {
                        char letter = word.charAt(i);
                        TrieNode node = new TrieNode(letter);
                        // The flag is set before the lookup so that a newly added last node is already
                        // marked.
                        if(i == word.length()-1)
                        {
                            node.setEndOfWord(true);
                        }
                    
                        // The probe node matches any existing child with the same letter, whatever its
                        // flag.
                        if(currentNode.getChildren().contains(node))
                        {
                            // Continues from the stored instance, not the probe, so later letters
                            // attach to the shared path.
                            currentNode = currentNode.getChildren().elementAt(currentNode.getChildren().indexOf(node));
                            // An existing node can also end a word, e.g. a prefix added after a longer word.
                            if(i == word.length()-1)
                            {
                                currentNode.setEndOfWord(true);
                            }
                        }
                        else
                        {
                            currentNode.addChild(node);
                            currentNode = node;
                        }
                    }
                    wordcount++;
                }
            }
        }
        finally
        {
            // Only this variant closes its reader, also when reading fails. The stream variant
            // leaves closing the InputStream to the caller.
            br.close();
        }
    }

    public void initializeTrie(InputStream is, int minLength) throws Exception
    {
        // Same steps as the File variant, but read up to the stream's end, as a stream may not be
        // ready() before more of its data arrives.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        int wordcount = 0;

        String word;
        while ((word = br.readLine()) != null)
        {

            if(word.length() >= minLength)
            {
                char firstLetter = word.charAt(0);          // Get the first one for the first TrieNode.
                TrieNode currentNode;
                
                // Now see if first letter is in the list.
                if (startingNodes.contains(new TrieNode(firstLetter)))
                {
                    currentNode = startingNodes.get(startingNodes.indexOf(new TrieNode(firstLetter)));
                }
                else
                {
                    currentNode = new TrieNode(firstLetter);
                    startingNodes.add(currentNode);
                }
                
                for(int i = 1; i < word.length(); i++)
                {
                    char letter = word.charAt(i);
                    TrieNode node = new TrieNode(letter);
                    if(i == word.length()-1)
                    {
                        node.setEndOfWord(true);
                    }
                    
                    if(currentNode.getChildren().contains(node))
                    {
                        currentNode = currentNode.getChildren().elementAt(currentNode.getChildren().indexOf(node));
                        // An existing node can also end a word, e.g. a prefix added after a longer word.
                        if(i == word.length()-1)
                        {
                            currentNode.setEndOfWord(true);
                        }
                    }
                    else
                    {
                        currentNode.addChild(node);
                        currentNode = node;
                    }
                }
                wordcount++;
            }
        }
    }
    
    public void printNodes()
    {
        int level = 0;
        for(TrieNode node: startingNodes)
        {
            System.out.println(node.getLetter());
            node.printNodes(level+1);
        }
    }
    
    /**
     * Prefix test: true when the letters form a path, whether or not a word ends there. An empty
     * word throws at charAt(0), and a one-letter word is always false.
     */
    public boolean contains(String word)
    {
        boolean contains = false;
            char firstLetter = word.charAt(0);          // Get the first one for the first TrieNode.
            
            // Now see if first letter is in the list.
            if (startingNodes.contains(new TrieNode(firstLetter)))
            {
                TrieNode node = startingNodes.get(startingNodes.indexOf(new TrieNode(firstLetter)));
                contains = node.contains(word.substring(1));
            }
            
        return contains;
    }
    
    /**
     * True only when the node for the last letter carries the end-of-word flag.
     */
    public boolean isFullWord(String word)
    {
        boolean fullWord = false;
            char firstLetter = word.charAt(0);          // Get the first one for the first TrieNode.
            
            // Now see if first letter is in the list.
            if (startingNodes.contains(new TrieNode(firstLetter)))
            {
                TrieNode node = startingNodes.get(startingNodes.indexOf(new TrieNode(firstLetter)));
                fullWord = node.isFullWord(word.substring(1));
            }
            
        return fullWord;
    }
    
    public void countNodes()
    {
       int count = 0; 
       for(TrieNode node: startingNodes)
       {
           count++;
           // Adds the top-level node itself plus every node below it.
           count += node.countChildren();
       }
        System.out.println("Total Nodes: " + count);
    }
}
