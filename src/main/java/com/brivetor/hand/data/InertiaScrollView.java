package com.brivetor.hand.data;

/**
 * 惯性滚动图片组参数
 */
public class InertiaScrollView {

    public float waittime; // 等待时间
    public float changePageDistance; // 翻页距离
    public float offsetX; // X偏移
    public float offsetY; // Y偏移
    public float inertia; // 惯性
    public float movetime; // 移动时间
    public int width; // 宽
    public int height; // 高
    public int imageCount; // 图片数
    public int mode; // 模式
    public int page; // 页码
    public int direction; // 方向
    public int repeat; // 重复
    public ImgInfo[] imgInfos; // 图片

    /**
     * 图片信息
     */
    public static class ImgInfo {
        private String imgUrl; // 图片地址

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
