/*
 * Builds one row of the sliding left menu by inflating home_left_item into itself, then filling
 * its icon and label from the LeftItem XML attributes read in the constructors. Callers later
 * switch the row between its selected and unselected looks through changeStyle, which also
 * replaces the icon and the text colour.
 */
package com.prirator.typ.views.home.sliding;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.typ.R;

public class LeftMenuItemView extends RelativeLayout {
    
    private LinearLayout itemBg;
    private ImageView itemPointer;
    private ImageView itemTitle;
    private TextView itemText;
    
    /**
     * Resource ids read from the itemTitle and itemText attributes, or -1 when the attribute is
     * not set on the element.
     */
    private int item_title_drawable;
    private int item_text;

    /**
     * 构造函数一
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public LeftMenuItemView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        
        // The attributes are read and the TypedArray recycled before initView runs, because
        // initView applies these two ids to the inflated children.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.LeftItem);
        item_title_drawable = array.getResourceId(R.styleable.LeftItem_itemTitle, -1);
        item_text = array.getResourceId(R.styleable.LeftItem_itemText, -1);
        array.recycle();
        initView();
    }
    
    public LeftMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.LeftItem);
        item_title_drawable = array.getResourceId(R.styleable.LeftItem_itemTitle, -1);
        item_text = array.getResourceId(R.styleable.LeftItem_itemText, -1);
        array.recycle();

        initView();
    }
    
    /**
     * The layout is inflated with this view as parent, so the children found below live inside
     * this row; the lookups must follow the inflate or they would return null.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(
                R.layout.home_left_item, this);
        
        itemBg = (LinearLayout)findViewById(R.id.leftmenu_item_bg);
        itemPointer = (ImageView)findViewById(R.id.leftmenu_item_pointer);
        itemTitle = (ImageView)findViewById(R.id.leftmenu_item_title);
        itemText = (TextView)findViewById(R.id.leftmenu_item_text);
        
        itemTitle.setBackgroundResource(item_title_drawable);
        itemText.setText(item_text);
    }

    /**
     * change bg && icon && text's state
     * 
     * @param bitmap
     * @param textcolor
     * @param isSelect
     */
    public void changeStyle(int bitmap, int textcolor, boolean isSelect)
    {
        if (isSelect)
        {
            itemBg.setBackgroundResource(R.color.new_left_item_down_color);
            itemPointer.setVisibility(VISIBLE);
        }
        else
        {
            itemBg.setBackgroundResource(R.color.new_left_fragment_bg_color);
            // INVISIBLE rather than GONE keeps the pointer's space, so the row's content does not
            // shift when the selection changes.
            itemPointer.setVisibility(INVISIBLE);
        }
        
        itemTitle.setBackgroundResource(bitmap);
        itemText.setTextColor(textcolor);
    }
}
