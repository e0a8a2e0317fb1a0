package com.android.nengjian.bean;

/**
 * 信息列表进行分类
 */
public enum ListItemEnumType {

    /**
     * ParseInformationItemSubBean picks only the first three, based on the media count.
     */
    ItemTypeNoImg,//没有图片
    ItemTypeImgLeft,//图片在左边，分为一张图，两张图
    ItemTypeImgMulti,//多张图
    ItemTypeImgBottom,//图在下
    ItemTypeImgColumn,//图片在一边占满上下

}
