/*
 * Supplies fixed sample values for filter menus: two arrays of labels, two sort options that each
 * pair two images with a label, and three place groups with seven child entries each. The nested
 * classes are plain holders with public fields and constructors that set them. The static arrays
 * are therefore built in place when TestData is initialised.
 */
package com.example.perfectlmc.culturecloud.model;

import android.support.annotation.DrawableRes;

import com.example.perfectlmc.culturecloud.R;

/**
 * 测试数据
 */
public class TestData {

    /**
     * Plain public static string arrays with five entries each, so a change made to them by any
     * caller is seen by all callers.
     */
    public static String[] FILTER_TYPES = new String[]{"全部类型", "文艺展览", "文艺演出", "音乐会", "文艺讲座"};
    public static String[] FILTER_TIMES = new String[]{"全部时间", "今天", "明天", "一周内", "一月内"};
    /**
     * Each option passes a normal drawable resource, a sorted drawable resource and a label, in
     * the constructor's order img, selectedImg, text.
     */
    public static HartFilterVO[] FILTER_HARTS = new HartFilterVO[]{
            new HartFilterVO(R.drawable.ic_act_hart, R.drawable.ic_act_hart_sort, "按热度排序"),
            new HartFilterVO(R.drawable.ic_act_time, R.drawable.ic_act_time_sort, "按时间排序")
    };
    /**
     * Three groups with ids 100, 200 and 300, where each group's child ids begin at the group id
     * plus one, for example 101 under 100.
     */
    public static PlaceFilterVO[] FILTER_PLACES = new PlaceFilterVO[]{
            new PlaceFilterVO(100L, "全部", new PlaceItemFilterVO[]{
                    new PlaceItemFilterVO(101L, "全部1"),
                    new PlaceItemFilterVO(102L, "测试数据1"),
                    new PlaceItemFilterVO(102L, "测试数据1"),
                    new PlaceItemFilterVO(104L, "测试数据1"),
                    new PlaceItemFilterVO(105L, "测试数据1"),
                    new PlaceItemFilterVO(106L, "测试数据1"),
                    new PlaceItemFilterVO(107L, "测试数据1")
            }),
            new PlaceFilterVO(200L, "测试数据2", new PlaceItemFilterVO[]{
                    new PlaceItemFilterVO(201L, "全部2"),
                    new PlaceItemFilterVO(202L, "测试数据2"),
                    new PlaceItemFilterVO(203L, "测试数据2"),
                    new PlaceItemFilterVO(204L, "测试数据2"),
                    new PlaceItemFilterVO(205L, "测试数据2"),
                    new PlaceItemFilterVO(206L, "测试数据2"),
                    new PlaceItemFilterVO(207L, "测试数据2")
            }),
            new PlaceFilterVO(300L, "测试数据3", new PlaceItemFilterVO[]{
                    new PlaceItemFilterVO(301L, "全部3"),
                    new PlaceItemFilterVO(302L, "测试数据3"),
                    new PlaceItemFilterVO(303L, "测试数据3"),
                    new PlaceItemFilterVO(304L, "测试数据3"),
                    new PlaceItemFilterVO(305L, "测试数据3"),
                    new PlaceItemFilterVO(306L, "测试数据3"),
                    new PlaceItemFilterVO(307L, "测试数据3")
            })
    };

    public static class HartFilterVO {
        @DrawableRes
        public int img;

        @DrawableRes
        public int selectedImg;

        public String text;

        /**
         * The no-argument constructors leave resource ids at 0 and text null.
         */
        public HartFilterVO() {
        }

        public HartFilterVO(@DrawableRes int img, @DrawableRes int selectedImg, String text) {
            this.img = img;
            this.selectedImg = selectedImg;
            this.text = text;
        }
    }

    public static class PlaceFilterVO {
        public Long id;
        public String title;
        /**
         * Starts false and nothing in this class sets it. Because these objects live in static
         * arrays, a value set on one is kept for the life of the process.
         */
        public boolean selected;
        public PlaceItemFilterVO[] items;

        public PlaceFilterVO() {
        }

        /**
         * Keeps the given items array itself, not a copy.
         */
        public PlaceFilterVO(Long id, String title, PlaceItemFilterVO[] items) {
            this.id = id;
            this.title = title;
            this.items = items;
        }
    }

    public static class PlaceItemFilterVO {

        public Long id;
        public String title;

        public PlaceItemFilterVO() {
        }

        public PlaceItemFilterVO(Long id, String title) {
            this.id = id;
            this.title = title;
        }
    }
}
