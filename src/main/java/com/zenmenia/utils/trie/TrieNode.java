/*
 * One letter of a trie: each node keeps its children in a Vector and a flag marking that a word
 * ends here. Nodes are equal by letter alone, so a child is found with contains and indexOf on a
 * probe node holding just that letter. contains and isFullWord walk down one letter per recursive
 * call, consuming the string from the front, while countChildren and printNodes recurse over all
 * descendants.
 */
package com.zenmenia.utils.trie;

import java.util.Vector;

public class TrieNode
{

    boolean endOfWord = false;

    Vector<TrieNode> children = new Vector<TrieNode>();

    int numberOfChildren = 0;

    int maxChildDepth = 0;

    char letter;

    public TrieNode(char letter)
    {
        this.letter = letter;
    }

    public void addChild(TrieNode node)
    {
        children.add(node);
    }

    public boolean isEndOfWord()
    {
        return endOfWord;
    }

    public void setEndOfWord(boolean endOfWord)
    {
        this.endOfWord = endOfWord;
    }

    public char getLetter()
    {
        return letter;
    }

    public void setLetter(char letter)
    {
        this.letter = letter;
    }

    public Vector<TrieNode> getChildren()
    {
        return children;
    }

    public void setChildren(Vector<TrieNode> children)
    {
        this.children = children;
    }

    public int getNumberOfChildren()
    {
        return numberOfChildren;
    }

    public void setNumberOfChildren(int numberOfChildren)
    {
        this.numberOfChildren = numberOfChildren;
    }

    public int getMaxChildDepth()
    {
        return maxChildDepth;
    }

    public void setMaxChildDepth(int maxChildDepth)
    {
        this.maxChildDepth = maxChildDepth;
    }

    /**
     * Equality by letter alone lets a probe new TrieNode('a') match an existing child with letter
     * 'a', whatever its children or end flag.
     */
    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof TrieNode ? letter == ((TrieNode)obj).getLetter() : false);
    }

    public void printNodes(int level)
    {
        for(TrieNode node: children)
        {
            System.out.println(level + ":" + node.letter);
            if(node.isEndOfWord())
            {
                System.out.println("EOW");
            }
            node.printNodes(level+1);
        }
    }
    
    /**
     * Reports whether the word is a path of letters below this node, whether or not a word ends
     * there; an empty word gives false.
     */
    public boolean contains(String word)
    {
        if(word.length() > 0)
        {
            char firstLetter = word.charAt(0);
            if(children.contains(new TrieNode(firstLetter)))
            {
                // The last letter only has to exist as a child, so the end-of-word flag is not
                // checked here.
                if(word.length() == 1)
                {
                    return true;
                }
                else
                {
                    TrieNode node = children.get(children.indexOf(new TrieNode(firstLetter)));
                    return node.contains(word.substring(1));
                }
            }
            else
            {
                return false;
            }
        }
        return false;
    }
    
    /**
     * Like contains, but the last letter's node must carry the end flag. With children b->c where
     * only c ends a word, "bc" gives true, while "b" goes on to b.isFullWord("") and so gives
     * false.
     */
    public boolean isFullWord(String word)
    {
        if(word.length() > 0)
        {
            char firstLetter = word.charAt(0);
            if(children.contains(new TrieNode(firstLetter)))
            {
                TrieNode node = children.get(children.indexOf(new TrieNode(firstLetter)));
                if(node.isEndOfWord() && word.length() == 1)
                {
                    return true;
                }
                else
                {
                    return node.isFullWord(word.substring(1));
                }
            }
            else
            {
                return false;
            }
        }
        return false;
    }
    
    /**
     * Counts all descendants but not this node itself, so a leaf gives 0 and Trie.countNodes adds
     * 1 for each starting node.
     */
    public int countChildren()
    {
        int count = 0;
        for(TrieNode node: children)
        {
            count++;
            count += node.countChildren();
        }
        return count;
    }
}
