/*
 * Gson-mapped response for a device list. key, records and groups are read from the JSON names in
 * their @SerializedName annotations, while carInfos and moreCarToMap fall back to Gson's field
 * naming. Key holds one int per name, and 17 of its 21 names match CarInfo properties. records
 * holds lists of strings, and each groups entry pairs an id with a name. The two CarInfo lists
 * have setters, so they can be filled after parsing, and toString nests the toString of Key, each
 * Groups and each CarInfo.
 */
package com.lormerel.cheguansuo.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceListByCustomId {

    /**
     * The annotation repeats the field name, so renaming the Java field keeps the JSON key "key"
     * unchanged.
     */
    @SerializedName("key")
    private Key key;
    /**
     * Nested lists: the outer list holds inner lists of strings, so [["a","b"],["c","d"]] gives
     * two inner lists of two strings each.
     */
    @SerializedName("records")
    private List<List<String>> records;
    @SerializedName("groups")
    private List<Groups> groups;
    /**
     * With no annotation, Gson reads and writes this under the key carInfos; if that key is
     * missing from the JSON, the field stays null.
     */
    private List<CarInfo> carInfos;
    private List<CarInfo> moreCarToMap;

    public Key getKey() {
        return key;
    }

    public void setKey(Key key) {
        this.key = key;
    }

    /**
     * Returns the raw List type, so callers get no generic type checks and must cast each element
     * to List<String>.
     */
    public List getRecords() {
        return records;
    }

    /**
     * Accepts a raw List and stores it in the List<List<String>> field with only an unchecked
     * warning. A wrong element type surfaces later, as a ClassCastException, when an element is
     * read as List<String>.
     */
    public void setRecords(List records) {
        this.records = records;
    }

    public List<Groups> getGroups() {
        return groups;
    }

    public void setGroups(List<Groups> groups) {
        this.groups = groups;
    }

    public List<CarInfo> getCarInfos() {
        return carInfos;
    }

    public void setCarInfos(List<CarInfo> carInfos) {
        this.carInfos = carInfos;
    }

    /**
     * moreCarToMap is a second, independent CarInfo list; nothing here copies entries between it
     * and carInfos.
     */
    public List<CarInfo> getMoreCarToMap() {
        return moreCarToMap;
    }

    public void setMoreCarToMap(List<CarInfo> moreCarToMap) {
        this.moreCarToMap = moreCarToMap;
    }

    @Override
    public String toString() {
        return "DeviceListByCustomId{" +
                "key=" + key +
                ", records=" + records +
                ", groups=" + groups +
                ", carInfos=" + carInfos +
                ", moreCarToMap=" + moreCarToMap +
                '}';
    }

    /**
     * Static nested class with an implicit no-argument constructor, so Gson can create it without
     * an outer instance.
     */
    public static class Groups {
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @Override
        public String toString() {
            // Prints id without quotes and name in single quotes, for example Groups{id=7,
            // name='A'}.
            return "Groups{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    public static class Key {

        /**
         * user_name is an int here, though CarInfo stores a String of the same name. The JSON
         * value must be a number or numeric text, or Gson throws JsonSyntaxException.
         */
        @SerializedName("user_name")
        private int user_name;
        @SerializedName("datetime")
        private int datetime;
        @SerializedName("heart_time")
        private int heart_time;
        @SerializedName("su")
        private int su;
        @SerializedName("status")
        private int status;
        @SerializedName("hangxiang")
        private int hangxiang;
        @SerializedName("sim_id")
        private int sim_id;
        @SerializedName("user_id")
        private int user_id;
        @SerializedName("sale_type")
        private int sale_type;
        @SerializedName("iconType")
        private int iconType;
        @SerializedName("server_time")
        private int server_time;
        @SerializedName("sys_time")
        private int sys_time;
        @SerializedName("product_type")
        private int product_type;
        @SerializedName("expire_date")
        private int expire_date;
        @SerializedName("group_id")
        private int group_id;
        /**
         * The JSON key is lower-case statenumber, matching CarInfo's statenumber property rather
         * than its Statenumber field.
         */
        @SerializedName("statenumber")
        private int statenumber;
        /**
         * jingdu, weidu, ljingdu and lweidu have no same-named CarInfo property, unlike the other
         * 17.
         */
        @SerializedName("jingdu")
        private int jingdu;
        @SerializedName("weidu")
        private int weidu;
        @SerializedName("ljingdu")
        private int ljingdu;
        @SerializedName("lweidu")
        private int lweidu;
        @SerializedName("electric")
        private int electric;

        public int getSys_time() {
            return sys_time;
        }

        public void setSys_time(int sys_time) {
            this.sys_time = sys_time;
        }

        public int getUser_name() {
            return user_name;
        }

        public void setUser_name(int user_name) {
            this.user_name = user_name;
        }

        public int getJingdu() {
            return jingdu;
        }

        public void setJingdu(int jingdu) {
            this.jingdu = jingdu;
        }

        public int getWeidu() {
            return weidu;
        }

        public void setWeidu(int weidu) {
            this.weidu = weidu;
        }

        public int getLjingdu() {
            return ljingdu;
        }

        public void setLjingdu(int ljingdu) {
            this.ljingdu = ljingdu;
        }

        public int getLweidu() {
            return lweidu;
        }

        public void setLweidu(int lweidu) {
            this.lweidu = lweidu;
        }

        public int getDatetime() {
            return datetime;
        }

        public void setDatetime(int datetime) {
            this.datetime = datetime;
        }

        public int getHeart_time() {
            return heart_time;
        }

        public void setHeart_time(int heart_time) {
            this.heart_time = heart_time;
        }

        public int getSu() {
            return su;
        }

        public void setSu(int su) {
            this.su = su;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getHangxiang() {
            return hangxiang;
        }

        public void setHangxiang(int hangxiang) {
            this.hangxiang = hangxiang;
        }

        public int getSim_id() {
            return sim_id;
        }

        public void setSim_id(int sim_id) {
            this.sim_id = sim_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getSale_type() {
            return sale_type;
        }

        public void setSale_type(int sale_type) {
            this.sale_type = sale_type;
        }

        public int getIconType() {
            return iconType;
        }

        public void setIconType(int iconType) {
            this.iconType = iconType;
        }

        public int getServer_time() {
            return server_time;
        }

        public void setServer_time(int server_time) {
            this.server_time = server_time;
        }

        public int getProduct_type() {
            return product_type;
        }

        public void setProduct_type(int product_type) {
            this.product_type = product_type;
        }

        public int getExpire_date() {
            return expire_date;
        }

        public void setExpire_date(int expire_date) {
            this.expire_date = expire_date;
        }

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public int getStatenumber() {
            return statenumber;
        }

        public void setStatenumber(int statenumber) {
            this.statenumber = statenumber;
        }

        public int getElectric() {
            return electric;
        }

        public void setElectric(int electric) {
            this.electric = electric;
        }

        /**
         * Prints under the label DeviceListByCustomId{, the same prefix as the outer class, and
         * lists all 21 fields in accessor order. Inside the outer toString the text therefore
         * reads DeviceListByCustomId{key=DeviceListByCustomId{sys_time=...
         */
        @Override
        public String toString() {
            return "DeviceListByCustomId{" +
                    "sys_time=" + sys_time +
                    ", user_name=" + user_name +
                    ", jingdu=" + jingdu +
                    ", weidu=" + weidu +
                    ", ljingdu=" + ljingdu +
                    ", lweidu=" + lweidu +
                    ", datetime=" + datetime +
                    ", heart_time=" + heart_time +
                    ", su=" + su +
                    ", status=" + status +
                    ", hangxiang=" + hangxiang +
                    ", sim_id=" + sim_id +
                    ", user_id=" + user_id +
                    ", sale_type=" + sale_type +
                    ", iconType=" + iconType +
                    ", server_time=" + server_time +
                    ", product_type=" + product_type +
                    ", expire_date=" + expire_date +
                    ", group_id=" + group_id +
                    ", statenumber=" + statenumber +
                    ", electric=" + electric +
                    '}';
        }
    }
}
