/*
 * A single tab cell built from the item_tab layout, with a text label and an icon. init stores the
 * TabBean and sets the label. onSelectChange switches the icon and text color between the bean's
 * selected and normal values. The icon is set only by onSelectChange, so until the first selection
 * update the cell shows the layout's own image.
 */
package com.widget.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxzj.bus.sxgj.base.R;
import com.model.tab.TabBean;

public class TabItemView extends RelativeLayout {
    private ImageView mImageView;
    /**
     * onSelectChange reads images and colors from this bean, so init must first be given a
     * non-null bean.
     */
    private TabBean mTabBean;
    private TextView mTextView;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TabItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root makes the layout's views children of this cell, which lets
        // findViewById below reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_tab, this);
        this.mTextView = findViewById(R.id.tab_msg);
        this.mImageView = findViewById(R.id.tab_image);
    }

    public void init(TabBean tabBean) {
        this.mTabBean = tabBean;
        // A null or empty label leaves the layout's own text in place.
        if (tabBean != null && !TextUtils.isEmpty(tabBean.txt) && this.mTextView != null) {
            this.mTextView.setText(tabBean.txt);
        }
    }

    public void onSelectChange(boolean selected) {
        // The selected and unselected branches set the same two views; a missing view is skipped.
        if (selected) {
            if (this.mImageView != null) {
                this.mImageView.setImageResource(this.mTabBean.selectImgRes);
            }
            if (this.mTextView != null) {
                this.mTextView.setTextColor(this.mTabBean.selectColor);
            }
            return;
        }
        if (this.mImageView != null) {
            this.mImageView.setImageResource(this.mTabBean.normalImgRes);
        }
        if (this.mTextView != null) {
            this.mTextView.setTextColor(this.mTabBean.normalColor);
        }
    }
}
