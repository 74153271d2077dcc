package com.example.marketcommercial.model;

import java.util.List;

/**
 * The ad server's feed as Gson reads it: {"data":{"MARKET":[...],"QUIT":[...]}}. Field names are
 * the feed's keys.
 */
public class ProductsUser {
    /**
     * Gson fills this from the "data" key and leaves it null when the key is absent; MARKET and
     * QUIT below stay null the same way.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Gson maps by field name, so these names must match the feed's keys exactly. A renamed
         * field is simply left null.
         */
        private List<MARKETBean> MARKET;
        private List<QUITBean> QUIT;

        public List<MARKETBean> getMARKET() {
            return MARKET;
        }

        public List<QUITBean> getQUIT() {
            return QUIT;
        }

        /**
         * A shop item: prod_category 1 is a game, 2 an app; position "1" is a top banner, "2" a
         * grid item.
         */
        public static class MARKETBean {
            private String packageName;
            private int prod_category;
            /**
             * A string in the feed, so compare it with "1" or "2", not with an int.
             */
            private String position;
            private String title;
            private String logo;
            private String banner;
            private String url;

            public String getPackageName() {
                return packageName;
            }

            public int getProd_category() {
                return prod_category;
            }

            public String getPosition() {
                return position;
            }

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }

            public String getBanner() {
                return banner;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * An exit list and unlock popup item: a shop item with a description and a button text.
         */
        public static class QUITBean extends MARKETBean {
            /**
             * QUIT items carry every MARKET field as well, so one item shape serves both lists;
             * the tests build both from the same JSON.
             */
            private String description;
            private String buttonText;

            public String getDescription() {
                return description;
            }

            public String getButtonText() {
                return buttonText;
            }
        }
    }
}
