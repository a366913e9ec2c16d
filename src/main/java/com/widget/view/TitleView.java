/*
 * Title bar built from layout_title with a back icon, a title text and a menu icon. The
 * constructor reads styled attributes into fields. initView then applies them through the public
 * setters and wires each of the three views, through ClickUtils.doubleClick, to a Runnable field.
 * The Runnable is read at click time, so listeners set later take effect without wiring them
 * again. By default, back finishes the host when its context is an Activity.
 */
package com.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxzj.bus.sxgj.base.R;
import com.common.util.ClickUtils;
import com.common.util.ColorUtils;

public class TitleView extends RelativeLayout {
    private boolean backHide;
    private ImageView mBackView;
    /**
     * Default back action, replaced by setBackListener; passing null there leaves back clicks with
     * no effect.
     */
    private Runnable mBackRunnable = new Runnable() {
        @Override
        public void run() {
            if (TitleView.this.getContext() instanceof Activity) {
                ((Activity) TitleView.this.getContext()).finish();
            }
        }
    };
    private Runnable mMenuRunnable;
    private ImageView mMenuView;
    private Runnable mTitleRunnable;
    private TextView mTitleView;
    /**
     * Attribute values read in the constructor and applied once in initView.
     */
    private int titleStyle;
    private int backRes;
    private int titleColor;
    private String title;
    private int menuRes;
    private int backgroundCol;

    public TitleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TitleView);
        this.title = typedArray.getString(R.styleable.TitleView_title_txt);
        // Style 0 is Typeface.NORMAL.
        this.titleStyle = typedArray.getInt(R.styleable.TitleView_title_txt_style, 0);
        this.titleColor = typedArray.getColor(R.styleable.TitleView_title_txt_color, ColorUtils.getColor("#333333"));
        // Without the attribute, the back icon is icon_back_black; menu 0 means no menu image.
        this.backRes = typedArray.getResourceId(R.styleable.TitleView_title_back, R.mipmap.icon_back_black);
        this.backHide = typedArray.getBoolean(R.styleable.TitleView_title_back_hide, false);
        this.menuRes = typedArray.getResourceId(R.styleable.TitleView_title_menu, 0);
        // A color of 0 is fully transparent once applied.
        this.backgroundCol = typedArray.getColor(R.styleable.TitleView_title_background, 0);
        // Safe to recycle here because every value has already been copied into a field.
        typedArray.recycle();
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_title, this);
        this.mTitleView = findViewById(R.id.tv_title);
        this.mBackView = findViewById(R.id.iv_back);
        this.mMenuView = findViewById(R.id.iv_menu);
        // The setters use the views found above, so they must run after the findViewById calls.
        this.setTitle(this.title);
        this.setTitleStyle(this.titleStyle);
        this.setTitleColor(this.titleColor);
        this.setBackRes(this.backRes);
        this.setMenuRes(this.menuRes);
        this.setBackgroundCol(this.backgroundCol);
        ClickUtils.INSTANCE.doubleClick(this.mBackView, new ClickUtils.OnEvent() {
            @Override
            public void onEventClick() {
                // Null check is needed because setBackListener accepts null.
                if (TitleView.this.mBackRunnable != null) {
                    TitleView.this.mBackRunnable.run();
                }
            }
        });
        ClickUtils.INSTANCE.doubleClick(this.mMenuView, new ClickUtils.OnEvent() {
            @Override
            public void onEventClick() {
                if (TitleView.this.mMenuRunnable != null) {
                    TitleView.this.mMenuRunnable.run();
                }
            }
        });
        ClickUtils.INSTANCE.doubleClick(this.mTitleView, new ClickUtils.OnEvent() {
            @Override
            public void onEventClick() {
                if (TitleView.this.mTitleRunnable != null) {
                    TitleView.this.mTitleRunnable.run();
                }
            }
        });
    }

    public void setTitle(String title) {
        this.mTitleView.setText(title);
    }

    public void setTitleStyle(int style) {
        // The style goes to Typeface.defaultFromStyle, where 0 is normal, 1 bold, 2 italic and 3
        // bold italic; it is set on the text paint directly.
        this.mTitleView.getPaint().setTypeface(Typeface.defaultFromStyle(style));
    }

    public void setTitleColor(int color) {
        this.mTitleView.setTextColor(color);
    }

    public void setBackgroundCol(int color) {
        setBackgroundColor(color);
    }

    public void setBackRes(int resId) {
        // Once GONE, the view stays hidden: a later call with a valid resId sets the image but
        // does not make the view visible again.
        if (resId == 0 || this.backHide) {
            this.mBackView.setVisibility(View.GONE);
        } else {
            this.mBackView.setImageResource(resId);
        }
    }

    public void setBackListener(Runnable runnable) {
        this.mBackRunnable = runnable;
    }

    public void setMenuListener(Runnable runnable) {
        this.mMenuRunnable = runnable;
    }

    public void setTitleListener(Runnable runnable) {
        this.mTitleRunnable = runnable;
    }

    public void setMenuRes(int resId) {
        // A 0 resId leaves visibility unchanged, so the menu keeps the layout's own visibility
        // unless setMenuVisible is called.
        if (resId != 0) {
            this.mMenuView.setVisibility(View.VISIBLE);
            this.mMenuView.setImageResource(resId);
        }
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setMenuVisible(int visibility) {
        this.mMenuView.setVisibility(visibility);
    }
}
