package com.prirator.typ.views.home.common;

/**
 * 控制焦点移动的接口
 * 
 */
public interface HomeBannerSelectPoint {
    /**
     * 改变点的位置
     * 
     * @param position
     */
    public void changeSelectedPoint(int position);
}
