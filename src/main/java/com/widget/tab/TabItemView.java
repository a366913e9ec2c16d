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

/**
 * One tab cell showing an icon and a label whose look follows the selected state.
 */
public class TabItemView extends RelativeLayout {
    private ImageView mImageView;
    private TabBean mTabBean;
    private TextView mTextView;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TabItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_tab, this);
        this.mTextView = (TextView) findViewById(R.id.tab_msg);
        this.mImageView = (ImageView) findViewById(R.id.tab_image);
    }

    /**
     * A null or empty txt leaves the label from the layout unchanged, but the bean is still
     * stored.
     */
    public void init(TabBean tabBean) {
        this.mTabBean = tabBean;
        if (tabBean != null && !TextUtils.isEmpty(tabBean.txt) && this.mTextView != null) {
            this.mTextView.setText(tabBean.txt);
        }
    }

    /**
     * Requires init to have been given a non-null bean; otherwise this throws when the views
     * exist.
     */
    public void onSelectChange(boolean z) {
        if (z) {
            ImageView imageView = this.mImageView;
            if (imageView != null) {
                imageView.setImageResource(this.mTabBean.selectImgRes);
            }
            TextView textView = this.mTextView;
            if (textView != null) {
                textView.setTextColor(this.mTabBean.selectColor);
                // Selected state uses selectImgRes and selectColor; unselected uses normalImgRes
                // and normalColor.
                return;
            }
            return;
        }
        ImageView imageView2 = this.mImageView;
        if (imageView2 != null) {
            imageView2.setImageResource(this.mTabBean.normalImgRes);
        }
        TextView textView2 = this.mTextView;
        if (textView2 != null) {
            textView2.setTextColor(this.mTabBean.normalColor);
        }
    }
}
