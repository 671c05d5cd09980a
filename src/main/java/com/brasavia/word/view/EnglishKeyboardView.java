/*
 * Builds a three-row QWERTY keyboard from an inflated layout and three grid RecyclerViews holding
 * 10, 9 and 7 letters, and reports each press to one KeyListener as a KeyItem. Letter taps arrive
 * through the shared onItemClick, while the shift, toggle, delete, dash, space and done buttons
 * arrive through onClick. Text keys send code 0 with their text, delete sends -1 and done sends
 * -2. Bit 0 of keyState is the capital flag, and setKeyState applies it by rewriting every letter
 * label's case, resetting spans and spacing, and rebinding the adapters. The first setKeyState
 * call is posted so that it runs after construction has finished.
 */
package com.brasavia.word.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.decoration.GridSpaceDecoration;
import com.drabelia.mkbase.ext.DimenExt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.res.Dimen;
import app.res.Id;
import app.res.Layout;
import app.res.Mipmap;

/**
 * 自定义26键英文键盘视图
 */
public class EnglishKeyboardView extends ConstraintLayout implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    /** 按键的宽度 */
    private int keyWidth;
    /** 按键的默认空白宽度 */
    private int keySpacing;
    /**
     * Bit flags for the keyboard; only bit 0 (1 means capitals) is read here, by setKeyState,
     * clearShift and the shift click.
     */
    private int keyState = 0;
    private RecyclerView rvLevel1;
    private RecyclerView rvLevel2;
    private RecyclerView rvLevel3;
    private GridLayoutManager layoutLevel1;
    private GridLayoutManager layoutLevel2;
    private GridLayoutManager layoutLevel3;
    private KeyAdapter adapterLevel1;
    private KeyAdapter adapterLevel2;
    private KeyAdapter adapterLevel3;
    private SuperTextView shiftView;
    private TextView toggleView;
    private TextView dashView;
    private TextView doneView;
    private List<KeyItem> keysLevel1;
    private List<KeyItem> keysLevel2;
    private List<KeyItem> keysLevel3;
    /**
     * Receives every key press; while it is null, presses are dropped without effect.
     */
    private KeyListener keyListener;
    private View switchView;

    public EnglishKeyboardView(Context context) {
        super(context);
        init(context);
    }

    public EnglishKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * setKeyState needs shiftView, dashView and the layout managers created in initViews, so the
     * reset is posted to run after init instead of being called directly.
     */
    private void init(Context context) {
        initKeys();
        // 初始化键盘视图
        initViews(context);
        // 添加分隔线
        addDivider(context);
        // 初始化按键的状态
        post(this::resetState);
    }

    private void initKeys() {
        // keySpacing is the gap used in onSizeChanged to work out how wide each key is.
        keySpacing = DimenExt.getDimen(Dimen.dp_5);
        keysLevel1 = new ArrayList<>(10);
        keysLevel2 = new ArrayList<>(9);
        keysLevel3 = new ArrayList<>(7);
        // Splits the 26 letters by index: 0-9 go to row 1, 10-18 to row 2 and 19-25 to row 3, so
        // index 10 is 'a' and index 19 is 'z'.
        for (int i = 0; i < 26; i++) {
            if (i < 10) {
                KeyItem keyItem = new KeyItem("qwertyuiopasdfghjklzxcvbnm".charAt(i) + "");
                keysLevel1.add(keyItem);
            } else if (i < 19) {
                KeyItem keyItem = new KeyItem("qwertyuiopasdfghjklzxcvbnm".charAt(i) + "");
                keysLevel2.add(keyItem);
            } else {
                KeyItem keyItem = new KeyItem("qwertyuiopasdfghjklzxcvbnm".charAt(i) + "");
                keysLevel3.add(keyItem);
            }
        }
    }

    private void initViews(Context context) {
        // Inflates the keyboard layout into this view, so the findViewById calls below search its
        // children.
        inflate(context, Layout.item_english_keyboard_view, this);

        rvLevel1 = findViewById(Id.rv_level_1);
        rvLevel2 = findViewById(Id.rv_level_2);
        rvLevel3 = findViewById(Id.rv_level_3);
        adapterLevel1 = new KeyAdapter();
        adapterLevel2 = new KeyAdapter();
        adapterLevel3 = new KeyAdapter();
        adapterLevel1.setOnItemClickListener(this);
        adapterLevel2.setOnItemClickListener(this);
        adapterLevel3.setOnItemClickListener(this);
        rvLevel1.setAdapter(adapterLevel1);
        rvLevel2.setAdapter(adapterLevel2);
        rvLevel3.setAdapter(adapterLevel3);
        // Each span count equals the number of letters in that row, so every row lays out on a
        // single grid line.
        layoutLevel1 = new GridLayoutManager(getContext(), 10);
        layoutLevel2 = new GridLayoutManager(getContext(), 9);
        layoutLevel3 = new GridLayoutManager(getContext(), 7);
        rvLevel1.setLayoutManager(layoutLevel1);
        rvLevel2.setLayoutManager(layoutLevel2);
        rvLevel3.setLayoutManager(layoutLevel3);

        shiftView = findViewById(Id.key_shift);
        shiftView.setOnClickListener(this);
        // 删除按键
        findViewById(Id.key_delete).setOnClickListener(this);
        toggleView = findViewById(Id.key_toggle);
        toggleView.setOnClickListener(this);
        // 点号
        dashView = findViewById(Id.key_dash);
        dashView.setOnClickListener(this);
        // 空格
        findViewById(Id.key_space).setOnClickListener(this);
        // 完成按键
        doneView = findViewById(Id.key_done);
        doneView.setOnClickListener(this);
    }

    private void addDivider(Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#DADADA"));
        // The -1 width is MATCH_PARENT, giving a full-width grey line one pixel high that is added
        // after the inflated children.
        addView(view, new LayoutParams(-1, 1));
    }

    private void resetState() {
        // Clears every flag, which means lowercase letters.
        setKeyState(0);
    }

    private void updateDecorations() {
        for (int i = 0; i < rvLevel1.getItemDecorationCount(); i++) {
            rvLevel1.removeItemDecorationAt(i);
        }
        for (int i = 0; i < rvLevel2.getItemDecorationCount(); i++) {
            rvLevel2.removeItemDecorationAt(i);
        }
        for (int i = 0; i < rvLevel3.getItemDecorationCount(); i++) {
            rvLevel3.removeItemDecorationAt(i);
        }
        // Each row then gets one fresh GridSpaceDecoration with a 3dp gap, so the gap is rebuilt
        // on every state change.
        int gridSpace = DimenExt.getDimen(Dimen.dp_3);
        rvLevel1.addItemDecoration(new GridSpaceDecoration(gridSpace, 0));
        rvLevel2.addItemDecoration(new GridSpaceDecoration(gridSpace, 0));
        rvLevel3.addItemDecoration(new GridSpaceDecoration(gridSpace, 0));
    }

    /** 复位大小写状态 */
    public void clearShift() {
        // Only rebinds when the capital bit is set; other bits are kept.
        if ((keyState & 1) != 0) {
            setKeyState(keyState & (~1));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == Id.key_shift) {
            // Flips only bit 0 and leaves any other state bits as they are.
            if ((keyState & 1) != 0) {
                setKeyState(keyState & (~1));
            } else {
                setKeyState(keyState | 1);
            }
        } else if (id == Id.key_toggle) {
            if (keyListener != null) {
                // The toggle key sends an apostrophe as ordinary text with code 0.
                keyListener.onKey(new KeyItem(0, "\'"));
            }
        } else if (id == Id.key_delete) {
            // 点击删除
            if (keyListener != null) {
                // Code -1 with an empty label marks a delete press for the listener.
                keyListener.onKey(new KeyItem(-1, ""));
            }
        } else if (id == Id.key_dash) {
            // 点号
            if (keyListener != null) {
                keyListener.onKey(new KeyItem(0, "."));
            }
        } else if (id == Id.key_space) {
            // 点击空格
            if (keyListener != null) {
                keyListener.onKey(new KeyItem(0, " "));
            }
        } else if (id == Id.key_done) {
            // 点击完成
            if (keyListener != null) {
                // Code -2 with an empty label marks the done press.
                keyListener.onKey(new KeyItem(-2, ""));
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The listener gets a new KeyItem copied from the adapter item, so it sees the label in
        // its current case and changing the copy leaves the keyboard data untouched.
        KeyItem item = (KeyItem) adapter.getItem(position);
        if (keyListener != null) {
            keyListener.onKey(new KeyItem(item.code, item.label));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fits 10 keys with 9 gaps into the inner width using integer division; for example,
        // w=1080, no padding and spacing 15 give (1080-135)/10 = 94.
        this.keyWidth = (w - getPaddingStart() - getPaddingEnd() - keySpacing * 9) / 10;
    }

    public void setKeyListener(KeyListener listener) {
        this.keyListener = listener;
    }

    public void setKeyState(int keyState) {
        this.keyState = keyState;
        boolean isCapital = (keyState & 1) != 0;
        // Shift and dash are forced visible on every state change.
        shiftView.setVisibility(View.VISIBLE);
        dashView.setVisibility(View.VISIBLE);
        layoutLevel1.setSpanCount(10);
        layoutLevel2.setSpanCount(9);
        layoutLevel3.setSpanCount(7);
        updateDecorations();
        // Indents the 9-key row by half a key on each side so it sits centred under the 10-key
        // row; keyWidth stays 0 until onSizeChanged has run.
        rvLevel2.setPadding(keyWidth / 2, 0, keyWidth / 2, 0);
        // 更新第一排按键的大小写
        for (KeyItem keyItem : keysLevel1) {
            String label = keyItem.label;
            if (isCapital) {
                keyItem.label = label.toUpperCase(Locale.ROOT);
            } else {
                keyItem.label = label.toLowerCase(Locale.ROOT);
            }
        }
        // The same list object is handed back to the adapter so it redraws with the new labels.
        adapterLevel1.setNewData(keysLevel1);
        // 更新第二排按键的大小写
        for (KeyItem keyItem : keysLevel2) {
            String label = keyItem.label;
            if (isCapital) {
                keyItem.label = label.toUpperCase(Locale.ROOT);
            } else {
                keyItem.label = label.toLowerCase(Locale.ROOT);
            }
        }
        adapterLevel2.setNewData(keysLevel2);
        // 更新第三排按键的大小写
        for (KeyItem keyItem : keysLevel3) {
            String label = keyItem.label;
            if (isCapital) {
                keyItem.label = label.toUpperCase(Locale.ROOT);
            } else {
                keyItem.label = label.toLowerCase(Locale.ROOT);
            }
        }
        adapterLevel3.setNewData(keysLevel3);
        // isCapital picks icon_capital_selected or icon_capital as the drawable passed to
        // shiftView.
        shiftView.G(getContext().getResources().getDrawable(isCapital ? Mipmap.icon_capital_selected : Mipmap.icon_capital));
    }

    public void setSwitchView(View switchView) {
        this.switchView = switchView;
    }

    /**
     * Callback for key presses; text keys carry their characters in label, and codes -1 and -2
     * carry no text.
     */
    public interface KeyListener {
        /**
         * 有按键输入
         *
         * @param keyItem
         */
        void onKey(KeyItem keyItem);
    }

    /**
     * Binds each KeyItem's label to the tv_key text of the key item layout.
     */
    public static class KeyAdapter extends BaseQuickAdapter<KeyItem, BaseViewHolder> {

        public KeyAdapter() {
            super(Layout.item_custom_keyboard_key);
        }

        @Override
        protected void convert(BaseViewHolder helper, KeyItem item) {
            helper.setText(Id.tv_key, item.label);
        }
    }

    /**
     * Key value passed to the listener; label is mutable so setKeyState can switch its case, and
     * code defaults to 0 for letters.
     */
    public static class KeyItem {
        public int code = 0;
        public String label;

        public KeyItem(String label) {
            this.label = label;
        }

        public KeyItem(int code, String label) {
            this.code = code;
            this.label = label;
        }
    }
}
