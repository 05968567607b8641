/*
 * Response shape with a success flag, an error code and a list of brand id and name pairs. Both
 * Brand and BrandData can be created empty and then filled through their public fields.
 */
package com.lormerel.cheguansuo.entity;

import java.util.List;

public class Brand {
    public boolean success;
    public String errorCode;
    public List<BrandData> data;

    public Brand() {
        super();
    }

    @Override
    public String toString() {
        return "Brand [success=" + success + ", errorCode=" + errorCode
                + ", data=" + data + "]";
    }

    public Brand(boolean success, String errorCode, List<BrandData> data) {
        super();
        this.success = success;
        this.errorCode = errorCode;
        this.data = data;
    }

    /**
     * This is a non-static inner class, so Java code constructs it through an existing Brand, as
     * brand.new BrandData(bid, bname).
     */
    public class BrandData {
        //品牌ID
        public String bid;
        //品牌名称
        public String bname;

        public BrandData(String bid, String bname) {
            super();
            this.bid = bid;
            this.bname = bname;
        }

        public BrandData() {
            super();
        }

        @Override
        public String toString() {
            return "BrandData [bid=" + bid + ", bname=" + bname + "]";
        }


    }
}
