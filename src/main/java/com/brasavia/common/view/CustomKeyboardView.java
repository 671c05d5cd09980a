/*
 * Draws an in-app QWERTY keyboard that edits an EditText directly. Three RecyclerView grids hold
 * the letter or symbol rows, and separate views handle shift, toggle, delete, space, dash,
 * apostrophe, done and hide. Callers open it with showKeyboard, which loads an InputParam into the
 * field and stores the listener. Each key edit then goes through insertText or the delete handlers
 * and restarts a 300 ms debounce on the shared Handler; when it fires, the listener gets a
 * DELAY_ON_KEY item with the trimmed text, while the done key sends KEY_DONE at once. keyState is
 * a bit set whose capital and number/symbol bits decide which rows, spans, labels and side keys
 * setKeyState shows.
 */
package com.brasavia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.DimenRes;
import res.IdRes2;
import res.RLayout;
import res.MipmapRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.decoration.GridSpaceDecoration;
import com.drabelia.mkbase.ext.DimenExt;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CustomKeyboardView extends ConstraintLayout implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener, View.OnLongClickListener {

    /**
     * Bit flags combined in keyState: bit 0 is capitals and bit 1 is the number/symbol page, so 3
     * means symbols are shown with capitals remembered for the return to letters.
     */
    private static final int KEY_STATE_NORMAL = 0;
    private static final int KEY_STATE_CAPITAL = 1;
    private static final int KEY_STATE_NUM_SYM = 2;
    /**
     * Key codes carried by KeyItem. Grid keys keep KEY_NONE, while KEY_DONE and DELAY_ON_KEY mark
     * listener events; DELAY_ON_KEY is also the Handler message code for the debounced callback.
     */
    private static final int KEY_NONE = 0;
    private static final int KEY_DONE = -2;
    private static final int DELAY_ON_KEY = -3;

    private TextView dashView;
    private TextView apostropheView;
    private TextView doneView;
    private TextView toggleView;
    private SuperTextView shiftView;

    private int spacing;
    /**
     * Width of one key in a ten-key row, set in onSizeChanged. It is used to indent the nine-key
     * second letter row by half a key on each side, and stays 0 until the first size change.
     */
    private int keyWidth;

    private RecyclerView rvLevel1;
    private RecyclerView rvLevel2;
    private RecyclerView rvLevel3;
    private GridLayoutManager layoutLevel1;
    private GridLayoutManager layoutLevel2;
    private GridLayoutManager layoutLevel3;
    private KeyAdapter adapterLevel1;
    private KeyAdapter adapterLevel2;
    private KeyAdapter adapterLevel3;

    private EditText inputView;
    private InputParam param;
    private KeyPressListener keyListener;
    /**
     * Assigned only in setKeyState, which rebuilds the grids to match.
     */
    private int keyState = KEY_STATE_NORMAL;

    private List<KeyItem> lettersRow1;
    private List<KeyItem> lettersRow2;
    private List<KeyItem> lettersRow3;
    private List<KeyItem> symbolsRow1;
    private List<KeyItem> symbolsRow2;
    private List<KeyItem> symbolsRow3;

    private View switchView;

    /**
     * Created on the constructing thread's looper, which for a view is the UI thread, so the
     * listener runs where the EditText may be read.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Reads inputView and param at delivery time, not when the edit happened, so the
            // reported text is whatever the field holds when the debounce ends.
            if (msg.what == DELAY_ON_KEY && keyListener != null) {
                keyListener.onKey(new KeyItem(DELAY_ON_KEY, inputView.getText().toString().trim(), param));
            }
            return true;
        }
    });

    /**
     * Adds a 1 px full-width line as the last child; no constraints are set on it here.
     */
    private void addDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#DADADA"));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        addView(divider, params);
    }

    public CustomKeyboardView(Context context) {
        super(context);
        init(context);
    }

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Key data must exist before the views, because setKeyState hands the row lists to the
     * adapters. Posting resetKeyState defers the first grid fill past construction; if it runs
     * before onSizeChanged, keyWidth is still 0 and the second row gets no indent.
     */
    private void init(Context context) {
        initKeyData();
        initViews(context);
        addDivider(context);
        post(this::resetKeyState);
    }

    private void initKeyData() {
        spacing = DimenExt.dimenPx(DimenRes.dp_5);
        lettersRow1 = new ArrayList<>(10);
        lettersRow2 = new ArrayList<>(9);
        lettersRow3 = new ArrayList<>(7);

        symbolsRow1 = new ArrayList<>(10);
        symbolsRow2 = new ArrayList<>(10);
        symbolsRow3 = new ArrayList<>(5);

        // Split by index into rows of 10, 9 and 7 (i < 10, i < 19, rest), giving the three QWERTY
        // letter rows for the 10, 9 and 7 column grids.
        String letters = "qwertyuiopasdfghjklzxcvbnm";

        for (int i = 0, len = letters.length(); i < len; i++) {
            if (i < 10) {
                lettersRow1.add(new KeyItem(String.valueOf(letters.charAt(i))));
            } else if(i<19) {
                lettersRow2.add(new KeyItem(String.valueOf(letters.charAt(i))));
            }else{
                lettersRow3.add(new KeyItem(String.valueOf(letters.charAt(i))));
            }

            // The symbol string has 25 characters against 26 letters, so index 25 is skipped. Its
            // rows split 10, 10 and 5 to match the spans setKeyState uses on the symbol page.
            if (i < 25) {
                String symbols = "1234567890_/:()$?@\"%-.,!'";
                if (i < 10) {
                    symbolsRow1.add(new KeyItem(String.valueOf(symbols.charAt(i))));
                } else if(i<20) {
                    symbolsRow2.add(new KeyItem(String.valueOf(symbols.charAt(i))));
                }else{
                    symbolsRow3.add(new KeyItem(String.valueOf(symbols.charAt(i))));
                }
            }
        }
    }

    private void initViews(Context context) {
        // Inflates into this view, so the findViewById calls below search the keyboard's own
        // layout.
        inflate(context, RLayout.item_custom_keyboard_view, this);

        findViewById(IdRes2.stv_hide_board).setOnClickListener(this);

        inputView = findViewById(IdRes2.tv_input);
        // Applies to the built-in field found just above.
        disableSoftInput();

        rvLevel1 = findViewById(IdRes2.rv_level_1);
        rvLevel2 = findViewById(IdRes2.rv_level_2);
        rvLevel3 = findViewById(IdRes2.rv_level_3);


        adapterLevel1 = new KeyAdapter();
        adapterLevel2 = new KeyAdapter();
        adapterLevel3 = new KeyAdapter();

        adapterLevel1.setOnItemClickListener(this);
        adapterLevel2.setOnItemClickListener(this);
        adapterLevel3.setOnItemClickListener(this);

        rvLevel1.setAdapter(adapterLevel1);
        rvLevel2.setAdapter(adapterLevel2);
        rvLevel3.setAdapter(adapterLevel3);

        // These span counts match the letter page; setKeyState sets them again on every page
        // switch.
        layoutLevel1 = new GridLayoutManager(getContext(), 10);
        layoutLevel2 = new GridLayoutManager(getContext(), 9);
        layoutLevel3 = new GridLayoutManager(getContext(), 7);

        rvLevel1.setLayoutManager(layoutLevel1);
        rvLevel2.setLayoutManager(layoutLevel2);
        rvLevel3.setLayoutManager(layoutLevel3);

        shiftView = findViewById(IdRes2.key_shift);
        shiftView.setOnClickListener(this);

        // Delete takes both a click, which removes one character, and a long click, which resets
        // the text to the hint.
        findViewById(IdRes2.key_delete).setOnClickListener(this);
        findViewById(IdRes2.key_delete).setOnLongClickListener(this);

        toggleView = findViewById(IdRes2.key_toggle);
        toggleView.setOnClickListener(this);

        dashView = findViewById(IdRes2.key_dash);
        dashView.setOnClickListener(this);

        findViewById(IdRes2.key_space).setOnClickListener(this);

        apostropheView = findViewById(IdRes2.key_apostrophe);
        apostropheView.setOnClickListener(this);

        doneView = findViewById(IdRes2.key_done);
        doneView.setOnClickListener(this);
    }

    /**
     * Inserts at the cursor and restarts the debounce. When param.hint is set and appears in the
     * text, a cursor at or before the hint's start blocks the insert: with the hint at index 0 and
     * the cursor at 0, nothing is inserted. If the hint is absent, indexOf gives -1 and nothing is
     * blocked. param must already be set.
     */
    private void insertText(String text) {
        if (inputView != null) {
            int selectionStart = inputView.getSelectionStart();
            if (!TextUtils.isEmpty(param.hint) && selectionStart <= inputView.getText().toString().indexOf(param.hint)) {
                return;
            }
            inputView.getText().insert(selectionStart, text);
            scheduleInputCallback(true);
        }
    }

    private void resetKeyState() {
        setKeyState(KEY_STATE_NORMAL);
    }

    private void refreshItemDecorations() {
        for (int i = 0; i < rvLevel1.getItemDecorationCount(); i++) {
            rvLevel1.removeItemDecorationAt(i);
        }
        for (int i = 0; i < rvLevel2.getItemDecorationCount(); i++) {
            rvLevel2.removeItemDecorationAt(i);
        }
        for (int i = 0; i < rvLevel3.getItemDecorationCount(); i++) {
            rvLevel3.removeItemDecorationAt(i);
        }
        int itemOffset = DimenExt.dimenPx(DimenRes.dp_3);
        rvLevel1.addItemDecoration(new GridSpaceDecoration(itemOffset, 0));
        rvLevel2.addItemDecoration(new GridSpaceDecoration(itemOffset, 0));
        rvLevel3.addItemDecoration(new GridSpaceDecoration(itemOffset, 0));
    }

    /**
     * Dropping any queued DELAY_ON_KEY before sending a new one means rapid keys give one
     * callback, 300 ms after the last key, or on the next loop pass when delay is false.
     */
    private void scheduleInputCallback(boolean delay) {
        handler.removeMessages(DELAY_ON_KEY);
        handler.sendEmptyMessageDelayed(DELAY_ON_KEY, delay ? 300L : 0L);
    }

    /**
     * Hides the built-in field and sends all later edits to the given one. disableSoftInput ran on
     * the built-in field in initViews, so it covers this field only if called again.
     */
    public void setInputView(EditText inputView) {
        this.inputView.setVisibility(View.GONE);
        this.inputView = inputView;
    }

    /**
     * switchView is a caller-supplied view that trades places with the keyboard: it is shown here
     * and hidden in showKeyboard.
     */
    public void hideKeyboard() {
        if (switchView != null) {
            switchView.setVisibility(View.VISIBLE);
        }
        setVisibility(View.GONE);
    }

    public void showKeyboard(InputParam iparam, KeyPressListener listener) {
        // Drops a callback still pending from the previous field, because on delivery it would
        // read the new text and param.
        handler.removeMessages(DELAY_ON_KEY);
        setParam(iparam);
        setKeyListener(listener);
        if (switchView != null) {
            switchView.setVisibility(View.GONE);
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Calls EditText.setShowSoftInputOnFocus(false) through reflection, so focusing the field does
     * not raise the system keyboard. Any exception is swallowed, and the field then keeps its
     * default behaviour.
     */
    public void disableSoftInput() {
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(inputView, false);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == IdRes2.key_shift) {
            // Shift flips only the capital bit and toggle flips only the number/symbol bit, so the
            // other bit survives. For example, state 1 plus toggle gives 3, and toggle again gives
            // 1 with capitals back.
            if ((keyState & KEY_STATE_CAPITAL) != 0) {
                setKeyState(keyState & (~KEY_STATE_CAPITAL));
            } else {
                setKeyState(keyState | KEY_STATE_CAPITAL);
            }
        } else if (vId == IdRes2.key_toggle) {
            if ((keyState & KEY_STATE_NUM_SYM) != 0) {
                setKeyState(keyState & (~KEY_STATE_NUM_SYM));
            } else {
                setKeyState(keyState | KEY_STATE_NUM_SYM);
            }
        } else if (vId == IdRes2.key_delete) {
            // Deletes the character before the cursor unless that would reach into the hint. With
            // the hint at 0 and length 2, a cursor at 2 does nothing and a cursor at 3 removes
            // index 2. At cursor 0 nothing is removed, but the debounce still restarts.
            int selectionStart = inputView.getSelectionStart();
            if (!TextUtils.isEmpty(param.hint) && selectionStart <= inputView.getText().toString().indexOf(param.hint) + param.hint.length()) {
                return;
            }
            if (selectionStart > 0) {
                inputView.getText().delete(selectionStart - 1, selectionStart);
            }
            scheduleInputCallback(true);
        } else if (vId == IdRes2.key_dash) {
            insertText("-");
        } else if (vId == IdRes2.key_space) {
            insertText(" ");
        } else if (vId == IdRes2.key_apostrophe) {
            insertText("'");
        } else if (vId == IdRes2.key_done) {
            // The zero-delay message is only queued, so the listener gets KEY_DONE first and the
            // text callback right after this click returns.
            scheduleInputCallback(false);
            if (keyListener != null) {
                keyListener.onKey(new KeyItem(KEY_DONE, "", param));
            }
        } else if (vId == IdRes2.stv_hide_board) {
            hideKeyboard();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        KeyItem keyItem = (KeyItem) adapter.getItem(position);
        // A null param means showKeyboard has not run, so grid taps are ignored.
        if (keyItem != null && param != null) {
            insertText(keyItem.label);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == IdRes2.key_delete) {
            // Long-pressing delete resets the text to the hint alone, with the cursor at its end.
            // A null hint leaves the text empty.
            inputView.setText(param.hint);
            inputView.setSelection(inputView.getText().length());
            scheduleInputCallback(true);
            return true;
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 横向10列按键，扣除9个按键间隔后平分宽度
        keyWidth = (w - getPaddingStart() - getPaddingEnd() - 9 * spacing) / 10;
    }

    public void setKeyListener(KeyPressListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Applies the state bits. The toggle label switches between "ABC" and "123符号", shift, dash and
     * apostrophe hide on the symbol page, and the grids get new spans, decorations and data.
     * Calling it with the current state just redraws.
     */
    public void setKeyState(int state) {
        keyState = state;
        boolean hasNumSym = (keyState & KEY_STATE_NUM_SYM) != 0;
        boolean isCapital = (keyState & KEY_STATE_CAPITAL) != 0;
        toggleView.setText(hasNumSym ? "ABC" : "123符号");
        shiftView.setVisibility(hasNumSym ? GONE : VISIBLE);
        dashView.setVisibility(hasNumSym ? GONE : VISIBLE);
        apostropheView.setVisibility(hasNumSym ? GONE : VISIBLE);

        if (hasNumSym) {
            layoutLevel1.setSpanCount(10);
            layoutLevel2.setSpanCount(10);
            layoutLevel3.setSpanCount(5);
            refreshItemDecorations();
            adapterLevel1.setNewData(symbolsRow1);
            adapterLevel2.setNewData(symbolsRow2);
            adapterLevel3.setNewData(symbolsRow3);
            // The symbol rows fill 10 or 5 full columns, so the second row's half-key indent is
            // cleared.
            rvLevel2.setPadding(0, 0, 0, 0);
        } else {
            layoutLevel1.setSpanCount(10);
            layoutLevel2.setSpanCount(9);
            layoutLevel3.setSpanCount(7);
            refreshItemDecorations();
            // With keyWidth 94, the second row is inset 47 px on each side, centring nine keys
            // under the ten above.
            rvLevel2.setPadding(keyWidth/2, 0, keyWidth/2, 0);
            // Labels change in place on the shared KeyItem lists, so the lists keep the last
            // chosen case until the next letter-page switch.
            for (KeyItem keyItem : lettersRow1) {
                keyItem.label = (isCapital ? keyItem.label.toUpperCase() : keyItem.label.toLowerCase());
            }
            adapterLevel1.setNewData(lettersRow1);
            for (KeyItem keyItem : lettersRow2) {
                keyItem.label = (isCapital ? keyItem.label.toUpperCase() : keyItem.label.toLowerCase());
            }
            adapterLevel2.setNewData(lettersRow2);
            for (KeyItem keyItem : lettersRow3) {
                keyItem.label = (isCapital ? keyItem.label.toUpperCase() : keyItem.label.toLowerCase());
            }
            adapterLevel3.setNewData(lettersRow3);
            shiftView.G(getContext().getResources().getDrawable(isCapital ? MipmapRes.icon_capital_selected : MipmapRes.icon_capital));
        }
    }

    /**
     * Changes the passed param: the preset prompt text is cut from param.text, and the cursor is
     * clamped to the shorter text. The done key reads "完成" on the last item (index equals total -
     * 1, e.g. 4 of 5) and "下一个" otherwise. param and its text must be non-null.
     */
    public void setParam(InputParam param) {
        this.param = param;
        if (inputView != null) {
            param.text = param.text.replace("点击作答",""); // 剔除预设点击作答
            inputView.setText(param.text);
            inputView.setSelection(Math.min(param.cursorPosition, param.text.length()));
        }
        if (doneView != null) {
            doneView.setText(param.index == param.total - 1 ? "完成" : "下一个");
        }
    }

    public void setSwitchView(View switchView) {
        this.switchView = switchView;
    }

    /**
     * Sets the field directly. Unlike key edits, it does not restart the debounce, so no listener
     * callback follows.
     */
    public void setText(String text) {
        if (inputView != null) {
            inputView.setText(text);
        }
    }

    /**
     * Describes the field being edited. id and index/total identify the item, text is the starting
     * content, hint marks the part of the text that insert and delete refuse to touch, and
     * cursorPosition is where the caret starts.
     */
    public static class InputParam {
        public int id;
        public int index;
        public int total;
        public int cursorPosition;
        public String text;
        public String hint;

        public InputParam(int id, int index, int total, String text, String hint) {
            this.id = id;
            this.index = index;
            this.total = total;
            this.text = text;
            this.hint = hint;
            // The cursor starts at the end; text must be non-null because its length is read.
            this.cursorPosition = text.length();
        }

        public InputParam(int id, int index, int total, String text, String hint, int cursorPosition) {
            this.id = id;
            this.index = index;
            this.total = total;
            this.text = text;
            this.hint = hint;
            // Clamped to the text length, so text "abc" with 10 gives 3.
            this.cursorPosition = Math.min(text.length(), cursorPosition);
        }
    }

    /**
     * Item shown by the grids and also the event passed to KeyPressListener. For DELAY_ON_KEY the
     * label is the trimmed field text; for KEY_DONE it is empty.
     */
    public static class KeyItem {
        public int keyCode = KEY_NONE;
        public String label;
        public InputParam param;

        public KeyItem(String label) {
            this.label = label;
        }

        public KeyItem(int keyCode, String label, InputParam param) {
            this.keyCode = keyCode;
            this.label = label;
            this.param = param;
        }
    }

    public interface KeyPressListener {

        void onKey(KeyItem item);
    }

    /**
     * Binds each KeyItem's label to the key view of the item layout; clicks reach the keyboard
     * through setOnItemClickListener.
     */
    public static class KeyAdapter extends BaseQuickAdapter<KeyItem, BaseViewHolder> {

        public KeyAdapter() {
            super(RLayout.item_custom_keyboard_key);
        }

        @Override
        protected void convert(BaseViewHolder helper, KeyItem item) {
            helper.setText(IdRes2.tv_key, item.label);
        }
    }
}
