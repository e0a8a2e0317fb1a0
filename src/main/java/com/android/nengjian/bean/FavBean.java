/*
 * Models a response with an int code and a nested FavSubBean whose isFavorite flag is held as an
 * int rather than a boolean.
 */
package com.android.nengjian.bean;

public class FavBean {

    private int code;
    private FavSubBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FavSubBean getData() {
        return data;
    }

    public void setData(FavSubBean data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each FavSubBean instance is tied to an enclosing FavBean
     * instance.
     */
    public class FavSubBean {

        private int isFavorite;

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }
    }
}
