/*
 * Shows a word as a 15-column grid of character cells, one ChoiceViewAdapter item per character,
 * for a spelling exercise. setWord lays out the word with splitIntoLines, padding each
 * 15-character line with '#' so that pieces of the word are not split across rows. Letters, '.'
 * and apostrophes become editable cells, while every other character, such as space, hyphen or
 * '#', becomes a fixed cell. Callers write characters with setItemText, clear them with
 * setFocusPosition, read the typed word with getAnswer and call showResult to change the
 * background and icon.
 */
package com.brasavia.word.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.word.adapter.ChoiceViewAdapter;

import java.util.ArrayList;
import java.util.List;

import app.res.Drawable2;
import app.res.Id;
import app.res.Layout;

public class SpellingView extends ConstraintLayout {
    private RecyclerView rvChoices;
    private ChoiceViewAdapter choiceAdapter;
    private GridLayoutManager layoutManager;
    private Context context;
    private ImageView iconView;
    private ConstraintLayout backgroundView;
    private String currentWord;

    public SpellingView(Context context) {
        this(context, null);
    }

    public SpellingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SpellingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, Layout.item_spelling_view, this);
        initViews();
    }

    private void initViews() {
        rvChoices = findViewById(Id.rv_recyclerViews);
        // The 15 columns match the lineLength of 15 used in setWord, so each padded line fills
        // exactly one grid row.
        this.layoutManager = new GridLayoutManager(context, 15, RecyclerView.VERTICAL, false);

        rvChoices.setLayoutManager(layoutManager);

        choiceAdapter = new ChoiceViewAdapter(new ArrayList<>());
        choiceAdapter.bindToRecyclerView(rvChoices);

        rvChoices.setAdapter(choiceAdapter);
        iconView = findViewById(Id.iv_choose);
        iconView.setVisibility(GONE);
        backgroundView = findViewById(Id.cl_back);
        backgroundView.setBackgroundResource(Drawable2.back_green_bg);
        choiceAdapter.setOnItemClickListener((adapterIns, view, position) -> onChoiceClick(adapterIns, view, position));
    }

    private void onChoiceClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        ChoiceViewAdapter.ChoiceItem clickItem = choiceAdapter.getItem(position);
        // Fixed cells such as spaces, hyphens and '#' padding can never take the selection.
        if (clickItem.isFixed()) {
            return;
        }
        choiceAdapter.setSelectedPosition(position);
        choiceAdapter.notifyDataSetChanged();
    }

    /**
     * Returns false for ASCII letters, '.' and apostrophe, and true for anything else, including '
     * ', '-' and the '#' padding.
     */
    private Boolean isSeparator(char s) {
        if (('a' <= s && s  <= 'z') || ('A' <= s && s  <= 'Z')) {
            return false;
        } else if (s == '.' || s == '\'') {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Adds n '#' characters, with the smaller half on the left; for example, n=3 and "ab" give
     * "#ab##", and n<=0 returns the name unchanged.
     */
    public static String padHashes(int n, String name) {
        if (n > 0) {
            int leftHash = n / 2;
            int rightHalf = n - leftHash;
            for(int i = 0; i < leftHash; ++i) {
                name = "#" + name;
            }

            for(int i = 0; i < rightHalf; ++i) {
                name = name + "#";
            }
        }
        return name;
    }

    /**
     * Returns null when start is past the end and clamps end to the length; for example, "abcdef"
     * with 4 and 8 gives "ef".
     */
    public static String safeSubstring(String str, int start, int end) {
        if (start > str.length()) {
            return null;
        } else {
            return end > str.length() ? str.substring(start, str.length()) : str.substring(start, end);
        }
    }

    public void setItemText(int position, String character) {
        if (choiceAdapter != null) {
            choiceAdapter.inputChar(position, character);
        }
    }

    public int getFocusPosition() {
        if (choiceAdapter != null) {
            return choiceAdapter.getSelectedPosition();
        } else {
            return -1;
        }
    }

    /**
     * Skips '#' padding and keeps cells that are shown or fixed, so separators such as spaces stay
     * in the answer while hidden editable cells are left out.
     */
    public String getAnswer() {
        String word = "";
        for (int i = 0; i < choiceAdapter.getData().size(); i++) {
            if (choiceAdapter.getData().get(i).getCharacter() == '#') {
                continue;
            } else if (!choiceAdapter.getData().get(i).isHidden() || choiceAdapter.getData().get(i).isFixed()) {
                word = word + choiceAdapter.getData().get(i).getCharacter();
            }
        }
        return word;
    }

    /**
     * Passes the position to the adapter's eraseChar.
     */
    public void setFocusPosition(int position) {
        if (choiceAdapter != null) {
            choiceAdapter.eraseChar(position);
        }
    }

    /**
     * Splits on '-' if the word has one, otherwise on spaces, then packs the pieces greedily into
     * lines padded with '#' to exactly lineLength characters.
     */
    public List<String> splitIntoLines(String inputWord, int lineLength) {
        List<String> lines = new ArrayList<>();
        char[] stringChars = inputWord.toCharArray();
        List<Integer> indexList = new ArrayList<>();
        int i;
        String[] splittedArray;
        if (inputWord.contains("-")) {
            for (i  = 0; i < stringChars.length; i++) {
                if (stringChars[i] == '-') {
                    indexList.add(i);
                }
            }
            splittedArray = inputWord.split("-");
        } else {
            for (i  = 0; i < stringChars.length; i++) {
                if (stringChars[i] == ' ') {
                    indexList.add(i);
                }
            }
            splittedArray = inputWord.split(" ");
        }

        // Re-attaches each delimiter to the piece before it; for example, "ice cream" becomes "ice
        // " and "cream".
        for (i  = 0; i< indexList.size(); i++) {
            splittedArray[i] = splittedArray[i] + stringChars[indexList.get(i)];
        }
        // 将分割后的数组转换为 List
        List<String> splittedWords = new ArrayList<>();
        for (String word  : splittedArray) {
            splittedWords.add(word);
        }
        String currentLine = "";
        int len = 0;
        for (String word : splittedWords) {
            // Example with lineLength 15: for "good morning world", "good " and "morning " fit
            // (13), "world" does not, so the lines are "#good morning #" and "#####world#####".
            if (len + word.length() <= lineLength) {
                len = len + word.length();
                currentLine = currentLine+ word;
            } else {
                // A piece longer than a line discards the lines built so far and slices the whole
                // input into lineLength chunks; for a 20-character word this gives 15 characters,
                // then the remaining 5 padded to "#####xxxxx#####".
                if (word.length() > lineLength) {
                    // 单词超过一行时，整段按行长度切分
                    lines.clear();
                    int whole = inputWord.length() / lineLength;
                    int last = inputWord.length() - lineLength * whole;
                    int needPad = last == 0 ? 0 : lineLength - last;
                    if (inputWord.length() % lineLength != 0) {
                        whole ++;
                    }
                    for (int j=0; j<whole; j++) {
                        if (j == whole - 1) {
                            lines.add(padHashes(needPad, safeSubstring(inputWord, j * lineLength, (j +1) * lineLength)));
                        } else {
                            lines.add(safeSubstring(inputWord, j * lineLength, (j +1) * lineLength));
                        }
                    }
                    return lines;
                }

                // Closes the current line when the next piece would overflow it, and starts a new
                // line with that piece.
                lines.add(padHashes(lineLength - len, currentLine));
                len = word.length();
                currentLine = word;
            }
        }
        // The last open line is padded and added once all pieces are placed.
        lines.add(padHashes(lineLength - len, currentLine));
        return lines;
    }

    public void setWord(String word) {
        this.currentWord = word;
        String temp = "";
        String word1 = word ;
        // Every line is padded to 15 characters, so the joined text is a whole number of grid
        // rows.
        List<String> splittedParts = splitIntoLines(word1, 15);
        for (String line : splittedParts) {
            temp = temp + line ;
        }
        char[] chars = temp.toCharArray();
        List<ChoiceViewAdapter.ChoiceItem> characters = new ArrayList<>();
        for (char c  : chars) {
            ChoiceViewAdapter.ChoiceItem item = new ChoiceViewAdapter.ChoiceItem();
            // Every cell starts hidden and unselected; only isSeparator decides whether a cell is
            // fixed.
            item.setFixed(isSeparator(c));
            item.setHidden(true);
            item.setCharacter(c);
            item.setSelected(false);
            characters.add(item);
        }
        choiceAdapter.setNewData(characters);
        // The first editable cell becomes the first editable mark and the selected cell, and the
        // edit index starts at the last editable cell.
        choiceAdapter.setFirstEditable(choiceAdapter.getFirstEditablePosition());
        choiceAdapter.setEditIndex(choiceAdapter.getLastEditablePosition());
        iconView.setVisibility(GONE);
        // Clears any earlier result: hides the icon and restores the neutral background.
        backgroundView.setBackgroundResource(Drawable2.background_green_bg);
        choiceAdapter.setSelectedPosition(choiceAdapter.getFirstEditablePosition());
    }

    /**
     * Shows the icon and switches to the green background with the right icon if correct, or to
     * the red background with the mistake icon if not.
     */
    public void showResult(boolean isCorrect) {
        iconView.setVisibility(VISIBLE);
        if (isCorrect) {
            backgroundView.setBackgroundResource(Drawable2.green_bg);
            iconView.setImageResource(Drawable2.icon_right_pre);
        } else {
            backgroundView.setBackgroundResource(Drawable2.red_bg);
            iconView.setImageResource(Drawable2.icon_mistake_pre);
        }
    }


}
